/*
 * Lets a partner-site user link a local account. The form binds username, garvizoUserId and
 * garvizoPwd onto a TzjRelevanceUser that already carries the bid from the page parameters. On
 * submit, TzjRelevanceUserBiz receives that object with the servlet session. Success redirects to
 * the URL in the result entity; failure re-renders the form with the returned message.
 */
package com.garvizo.touzhijia.page;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.request.flow.RedirectToUrlException;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.BasePage;
import com.garvizo.common.OpEntityResult;
import com.garvizo.touzhijia.biz.TzjRelevanceUserBiz;
import com.garvizo.touzhijia.entity.account.TzjNotificationBindUserBean;
import com.garvizo.touzhijia.entity.account.TzjRelevanceUser;

/**
 * 投之家用户绑定本站账户: 本站用户名/手机号/邮箱 + 密码, 登录后转到返回的地址
 */
public class TzjLoginPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private TzjRelevanceUserBiz relevanceUserBiz;

    public TzjLoginPage(PageParameters parameters) {
        super(parameters);
        TzjRelevanceUser user = new TzjRelevanceUser();
        user.setUsername(parameters.get("username").toString());
        user.setBid(parameters.get("bid").toString());
        // CompoundPropertyModel binds each child component by its id to the same-named property of
        // the user, so the component ids must match TzjRelevanceUser's property names.
        Form<TzjRelevanceUser> form = new Form<TzjRelevanceUser>("form", new CompoundPropertyModel<TzjRelevanceUser>(user)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                OpEntityResult<TzjNotificationBindUserBean> result;
                try {
                    // onSubmit cannot throw checked exceptions, so any failure is rethrown
                    // unchecked and the request ends in an error.
                    result = relevanceUserBiz.BindUserFromTzj(getModelObject(),
                            ((HttpServletRequest) getRequest().getContainerRequest()).getSession());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                if (result.isStatus()) {
                    throw new RedirectToUrlException(result.getEntity().getUrl());
                }
                // Reached only when status is false, because the redirect above leaves the method.
                error(result.getMsg());
            }
        };
        form.add(new TextField<String>("username").setRequired(true), new TextField<String>("garvizoUserId").setRequired(true),
                new PasswordTextField("garvizoPwd"));
        add(form);
    }
}

/*
 * Login page whose form has a required account field and a password field. On submit it fills a
 * LoginBean and asks LoginMediator to check it against the HTTP session. An empty reply sends the
 * user back to the page that required login, or to MyPage when there is none. Any other reply is
 * shown as a form error.
 */
package com.fenravik.loan.web.login.page;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.Model;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.login.bean.LoginBean;
import com.fenravik.loan.web.login.mediator.LoginMediator;
import com.fenravik.loan.web.mypage.page.MyPage;

/**
 * 登录页: 用户名、手机号或邮箱 + 密码
 */
public class LoginPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private LoginMediator loginMediator;

    @Inject
    private HImRequestContext requestContext;

    public LoginPage() {
        final TextField<String> userId = new TextField<String>("userId", Model.of(""));
        final PasswordTextField userPwd = new PasswordTextField("userPwd", Model.of(""));
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                LoginBean bean = new LoginBean();
                String name = userId.getModelObject();
                // Any input containing "@" is taken as a mail address; everything else, phone
                // numbers included, goes into the user id.
                if (name != null && name.contains("@")) {
                    bean.setMailAddress(name);
                } else {
                    bean.setUserId(name);
                }
                bean.setUserPwd(userPwd.getModelObject());
                bean.setLoginIp(requestContext.getClientIp());
                // An empty message means success, so the mediator must never return null.
                String msg = loginMediator.isLogin(bean,
                        ((HttpServletRequest) getRequest().getContainerRequest()).getSession());
                if (msg.isEmpty()) {
                    // When UserPage stored an intercepted URL, this call redirects there by
                    // throwing, and only otherwise does setResponsePage to MyPage run.
                    continueToOriginalDestination();
                    setResponsePage(MyPage.class);
                } else {
                    error(msg);
                }
            }
        };
        // The password needs no setRequired call, as PasswordTextField is required by Wicket's
        // default.
        form.add(userId.setRequired(true), userPwd);
        add(form);
    }
}

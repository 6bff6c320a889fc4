/*
 * Performs single sign-on for an already bound partner user. Username, usernamep and bid from the
 * page parameters go to TzjSSOBiz.Login together with the servlet session. A successful result
 * carrying a non-empty URL triggers a redirect to that URL.
 */
package com.garvizo.touzhijia.page;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.request.flow.RedirectToUrlException;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.BasePage;
import com.garvizo.common.OpEntityResult;
import com.garvizo.touzhijia.biz.TzjSSOBiz;
import com.garvizo.touzhijia.entity.account.TzjSSO;

/**
 * 投之家单点登录: 已绑定用户登录后转到返回的地址
 */
public class TzjSsoPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private TzjSSOBiz ssoBiz;

    public TzjSsoPage(PageParameters parameters) {
        super(parameters);
        TzjSSO sso = new TzjSSO();
        sso.setUsername(parameters.get("username").toString());
        sso.setUsernamep(parameters.get("usernamep").toString());
        sso.setBid(parameters.get("bid").toString());
        OpEntityResult<String> result = ssoBiz.Login(sso, ((HttpServletRequest) getRequest().getContainerRequest()).getSession());
        // Both checks are needed: a true status with an empty URL still counts as failure and
        // falls through to the error message.
        if (result.isStatus() && !result.getEntity().isEmpty()) {
            throw new RedirectToUrlException(result.getEntity());
        }
        error("单点登录失败");
    }
}

/*
 * Handles the activation link: it takes the id query parameter, keeps the text before the first
 * semicolon, and asks the mediator to approve it. Result 1 means activated, 2 means already
 * active, and any other value shows the expired-link error.
 */
package com.fenravik.loan.web.regist.page;

import javax.inject.Inject;

import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.regist.mediator.RegistMediator;

/**
 * 邮箱激活页: 激活邮件中的链接 useremail.page?id=验证码;加密用户名
 */
public class UserEmailPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private RegistMediator registMediator;

    public UserEmailPage(PageParameters parameters) {
        super(parameters);
        int result = registMediator.userEmailApprove(parameters.get("id").toString("").split(";")[0]);
        if (result == 1) {
            info("邮箱激活成功, 您已登录");
        } else if (result == 2) {
            info("该邮箱已经激活");
        } else {
            error("此链接已失效，请重新发送。");
        }
    }
}

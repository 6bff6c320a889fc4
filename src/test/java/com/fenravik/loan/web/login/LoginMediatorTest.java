/*
 * Logs in through the support class's login helper by user id, phone number or mail, and reads the
 * result from the session the login mediator exposes. An empty string means success; otherwise the
 * helper returns the message shown to the user.
 */
package com.fenravik.loan.web.login;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.login.mediator.LoginMediator;

class LoginMediatorTest extends CdiTestSupport {

    @Test
    void logsInByUserIdPhoneOrMail() {
        LoginMediator mediator = bean(LoginMediator.class);
        // The mediator was fetched before these logins, yet its session reflects each one.
        assertEquals("", login("demo", null, "demo123"));
        assertEquals("demo", mediator.getAppSession().getStringValue("USER_ID"));
        assertEquals("", login("13800000000", null, "demo123"));
        assertEquals("13800000000", mediator.getAppSession().getStringValue("phonenumber"));
        assertEquals("", login(null, "demo@example.com", "demo123"));
        assertEquals("demo", mediator.getAppSession().getStringValue("USER_ID"));
    }

    @Test
    void wrongPasswordIsRefused() {
        assertEquals("输入的用户名密码不正确，请重新输入并登录。", login("demo", null, "wrong"));
        // A refused login leaves USER_ID empty in the session.
        assertEquals("", bean(LoginMediator.class).getAppSession().getStringValue("USER_ID"));
    }
}

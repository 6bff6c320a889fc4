/*
 * Exercises password recovery: finding the user by address or user id, mailing a six-digit code
 * with a link, checking the code's match and age, and replacing the password. Users come from
 * MailTestHelper.regist, so each starts with password "pw" plus its id and a mailbox in GreenMail.
 * The code-age test rewrites INS_DATE in ADMIN_MAIL_LOG directly to move the code across the
 * 30-minute limit.
 */
package com.fenravik.loan.web.regist;

import static com.fenravik.loan.Fixture.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.bean.RegistBean;
import com.fenravik.loan.web.person.password.bean.UserForgotPasswordBean;
import com.fenravik.loan.web.person.password.mediator.UserForgotPasswordMediator;
import com.fenravik.loan.web.regist.mediator.RegistMediator;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.pro.common.model.Model;
import com.pro.common.util.DesCodeUtil;

class ForgotPasswordTest extends CdiTestSupport {

    @RegisterExtension
    static GreenMailExtension smtp = MailTestHelper.smtp();

    private RegistBean user(String prefix) throws Exception {
        return MailTestHelper.regist(bean(RegistMediator.class), smtp, id(prefix));
    }

    /**
     * Fills the bean the send call needs and asserts that it succeeds; the forgot time is fixed
     * and every recovery mail here uses mail type "1".
     */
    private void sendCode(UserForgotPasswordMediator mediator, String userId, String mail, String code) {
        UserForgotPasswordBean bean = new UserForgotPasswordBean();
        bean.setUserId(userId);
        bean.setMailAddress(mail);
        bean.setForgotTime("2026-01-01 10:00:00");
        bean.setVerCode(code);
        bean.setMailType("1");
        bean.setLoginIp("127.0.0.1");
        assertTrue(mediator.sendEMailForgotPwd(bean));
    }

    @Test
    void resetsThePasswordWithTheMailedCode() throws Exception {
        RegistBean user = user("i4c");
        UserForgotPasswordMediator mediator = bean(UserForgotPasswordMediator.class);
        Model<String, Object> found = mediator.selectForgotUser(user.getMailAddress());
        assertEquals(user.getUserId(), found.getStringValue("USER_ID"));
        // FORGOTTIME comes back non-empty for a registered user even before any code is sent.
        assertFalse(found.getStringValue("FORGOTTIME").isEmpty());
        sendCode(mediator, user.getUserId(), found.getStringValue("MAIL_ADDRESS"), "482913");
        String html = MailTestHelper.lastMail(smtp, user.getMailAddress());
        // The link carries the DES-encrypted user id as upper-case hex, so the expected value is
        // computed the same way.
        assertEquals(DesCodeUtil.encrypt(user.getUserId()), MailTestHelper.find(html, "forgot\\.page\\?id=([0-9A-F]+)"));
        // The code is read from the mail text, where six digits are followed by " (30"; reading it
        // back instead of reusing "482913" checks what was actually mailed.
        String code = MailTestHelper.find(html, "(\\d{6}) \\(30");
        assertTrue(mediator.checkVerCode(user.getUserId(), code));
        // checkUserPwd accepts a password that differs from the current one; the last test shows
        // the current one refused.
        assertTrue(mediator.checkUserPwd(user.getUserId(), "newpw789", 0));
        assertTrue(mediator.updateUserPassword(user.getUserId(), "newpw789"));
        // The test expects an empty result from login for the new password and a non-empty one for
        // the old "pw" password.
        assertEquals("", login(user.getUserId(), null, "newpw789"));
        assertFalse(login(user.getUserId(), null, "pw" + user.getUserId()).isEmpty());
    }

    @Test
    void codeMustMatchAndBeYoungerThanThirtyMinutes() throws Exception {
        RegistBean user = user("i4d");
        UserForgotPasswordMediator mediator = bean(UserForgotPasswordMediator.class);
        sendCode(mediator, user.getUserId(), user.getMailAddress(), "111111");
        assertFalse(mediator.checkVerCode(user.getUserId(), "222222"));
        // A correct code under another user id is refused, so codes are matched per user.
        assertFalse(mediator.checkVerCode("demo", "111111"));
        String age = "UPDATE ADMIN_MAIL_LOG SET INS_DATE = SYSDATE - INTERVAL ? MINUTE WHERE USER_ID = ? AND MAIL_VERCODE = '111111'";
        // Moving INS_DATE 5 minutes back keeps the code valid; moving it 31 minutes back puts it
        // past the 30-minute window, so it is refused.
        mediator.execUpdate(age, 5, user.getUserId());
        assertTrue(mediator.checkVerCode(user.getUserId(), "111111"));
        mediator.execUpdate(age, 31, user.getUserId());
        assertFalse(mediator.checkVerCode(user.getUserId(), "111111"));
    }

    @Test
    void unknownUserAndTradePasswordAreRefused() throws Exception {
        RegistBean user = user("i4e");
        UserForgotPasswordMediator mediator = bean(UserForgotPasswordMediator.class);
        // An unknown key gives an empty USER_ID instead of an error, and a user id works as a key
        // just as the address does.
        assertEquals("", mediator.selectForgotUser(id("i4nobody")).getStringValue("USER_ID"));
        assertEquals(user.getUserId(), mediator.selectForgotUser(user.getUserId()).getStringValue("USER_ID"));
        // With flag 0, the user's current password ("pw" plus the id) is refused as the new one.
        assertFalse(mediator.checkUserPwd(user.getUserId(), "pw" + user.getUserId(), 0));
    }
}

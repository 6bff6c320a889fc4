/*
 * Covers registration through RegistMediator: a full sign-up with mobile number and inviter, the
 * existence checks the register page uses, and email activation. Mail goes to the GreenMail server
 * from MailTestHelper, and each test reads the link back from it. Login is checked both by user id
 * and by mobile number.
 */
package com.fenravik.loan.web.regist;

import static com.fenravik.loan.Fixture.id;
import static com.fenravik.loan.Fixture.phone;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.bean.RegistBean;
import com.fenravik.loan.web.regist.mediator.RegistMediator;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.pro.common.util.DesCodeUtil;

class RegistMediatorTest extends CdiTestSupport {

    @RegisterExtension
    static GreenMailExtension smtp = MailTestHelper.smtp();

    @Test
    void registersWithMobileAndInviterMailsTheLinkAndLogsIn() throws Exception {
        RegistMediator mediator = bean(RegistMediator.class);
        String tel = phone();
        RegistBean bean = MailTestHelper.registBean(id("i4a"), "pw12345");
        // The SMS flag from selectSmsPanel is copied into the bean, as the register page would do.
        bean.setSysMobile(mediator.selectSmsPanel());
        bean.setMobileNumber(tel);
        bean.setInviteUserId("demo");
        assertTrue(mediator.registUser(bean));
        String html = MailTestHelper.lastMail(smtp, bean.getMailAddress());
        String link = MailTestHelper.find(html, "href=\"(http://localhost:8084/useremail\\.page\\?id=[^\"]+)\"");
        // The link's id is two parts joined by ";", the second being the DES-encrypted user id;
        // the other tests take the part before ";" as the approval id.
        assertTrue(link.endsWith(";" + DesCodeUtil.encrypt(bean.getUserId())), link);
        assertTrue(mediator.isExistUser(bean.getUserId()));
        assertTrue(mediator.isExistsTel(tel));
        assertEquals(bean.getUserId(), mediator.getUserIdByMobile(tel));
        // After registering with inviter demo, two USERS_FRIENDS rows mention the new user, in
        // either column.
        assertEquals(2, mediator.executeQuery("SELECT * FROM USERS_FRIENDS WHERE FRIENDS_USER_ID = ? OR USER_ID = ?",
                bean.getUserId(), bean.getUserId()).size());
        assertEquals("", login(bean.getUserId(), null, "pw12345"));
        // The new user can log in by mobile number as well as by id; both give the empty result
        // the test reads as success.
        assertEquals("", login(tel, null, "pw12345"));
    }

    @Test
    void refusalsTheRegisterPageChecks() throws Exception {
        RegistMediator mediator = bean(RegistMediator.class);
        // demo, its address and 13800000000 are seeded rows; the unknown phone number and ids are
        // expected to be free.
        assertTrue(mediator.isExistUser("demo"));
        assertTrue(mediator.isExistMail("demo@example.com"));
        assertTrue(mediator.isExistsTel("13800000000"));
        assertFalse(mediator.isExistUser(id("i4none")));
        assertFalse(mediator.isExistMail(id("i4none") + "@example.com"));
        assertFalse(mediator.isExistsTel("13700000004"));
        assertTrue(mediator.selectSmsPanel());
        RegistBean taken = MailTestHelper.registBean("demo", "pw12345");
        // Registering an existing id fails before any mail is sent, so the server holds no
        // message.
        assertFalse(mediator.registUser(taken));
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    void activationLinkVerifiesOnceAndLogsTheUserIn() throws Exception {
        RegistMediator mediator = bean(RegistMediator.class);
        RegistBean bean = MailTestHelper.regist(mediator, smtp, id("i4b"));
        // The first received message is the registration mail sent by regist above.
        String oid = MailTestHelper.find((String) smtp.getReceivedMessages()[0].getContent(), "useremail\\.page\\?id=([^;\"]+);");
        // An unknown id returns 0 and leaves the session without a user.
        assertEquals(0, mediator.userEmailApprove("i4-invalid"));
        assertEquals("", mediator.getAppSession().getStringValue("USER_ID"));
        assertEquals(1, mediator.userEmailApprove(oid));
        assertEquals(bean.getUserId(), mediator.getAppSession().getStringValue("USER_ID"));
        assertEquals("1", mediator.selectUserEMail(bean.getUserId()).getStringValue("VERIFY_FLG"));
        // A second approval of the same id returns 2, so an already used link is reported apart
        // from a bad one.
        assertEquals(2, mediator.userEmailApprove(oid));
    }
}

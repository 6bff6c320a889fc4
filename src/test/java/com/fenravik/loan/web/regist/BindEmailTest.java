/*
 * Checks binding a changed mail address through the mailed confirmation link, and how the two
 * address lookups tell a user's own address from another user's. The first test registers a user
 * and asks for a new address. It pulls the link id from the mail sent to that address and approves
 * it; the address and its flag change only at approval.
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
import com.fenravik.loan.web.person.attest.mediator.UserAttestEmailMediator;
import com.fenravik.loan.web.regist.mediator.RegistMediator;
import com.icegreen.greenmail.junit5.GreenMailExtension;

class BindEmailTest extends CdiTestSupport {

    @RegisterExtension
    static GreenMailExtension smtp = MailTestHelper.smtp();

    @Test
    void bindsANewAddressOnceTheMailedLinkIsOpened() throws Exception {
        RegistMediator regist = bean(RegistMediator.class);
        RegistBean bean = MailTestHelper.regist(regist, smtp, id("i4f"));
        UserAttestEmailMediator mediator = bean(UserAttestEmailMediator.class);
        String userId = bean.getUserId();
        String newMail = id("i4f") + ".new@example.com";
        assertFalse(mediator.isExistMail(newMail, userId));
        bean.setMailAddress(newMail);
        bean.setMailType("4");
        // With mail type "4" set, the request mails a link to the new address; lastMail fails if
        // the last mail went anywhere else.
        assertTrue(mediator.updateEmailVerifyCode(userId, bean));
        String oid = MailTestHelper.find(MailTestHelper.lastMail(smtp, newMail), "useremail\\.page\\?id=([^;\"]+);");
        // Before the link is opened the flag stays "0" and the new address does not yet count as
        // this user's.
        assertEquals("0", mediator.selectUserEMail(userId).getStringValue("VERIFY_FLG"));
        assertFalse(mediator.isExistUserMail(newMail, userId));
        // Approval returns 1 here, and the rows then carry the new address with flag "1".
        assertEquals(1, regist.userEmailApprove(oid));
        assertEquals(newMail, mediator.selectUserEMail(userId).getStringValue("MAIL_ADDRESS"));
        assertEquals("1", mediator.selectUserEMail(userId).getStringValue("VERIFY_FLG"));
        assertTrue(mediator.isExistUserMail(newMail, userId));
    }

    @Test
    void addressOfAnotherUserIsRefused() {
        UserAttestEmailMediator mediator = bean(UserAttestEmailMediator.class);
        // isExistMail reports an address held by another user, so demo's own address is free for
        // demo; isExistUserMail is the reverse, true only for the address's owner.
        assertTrue(mediator.isExistMail("demo@example.com", id("i4g")));
        assertFalse(mediator.isExistMail("demo@example.com", "demo"));
        assertTrue(mediator.isExistUserMail("demo@example.com", "demo"));
        assertFalse(mediator.isExistUserMail("demo@example.com", id("i4g")));
    }
}

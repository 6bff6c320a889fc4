package com.fenravik.loan.web.regist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import com.fenravik.loan.web.common.bean.RegistBean;
import com.fenravik.loan.web.regist.mediator.RegistMediator;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;
import com.pro.common.util.DesCodeUtil;

/** Shared setup of the registration and mail tests: SMTP server on the seeded port, users, mail links. */
final class MailTestHelper {

    private MailTestHelper() {
    }

    static GreenMailExtension smtp() {
        return new GreenMailExtension(new ServerSetup(2525, "127.0.0.1", "smtp"))
                .withConfiguration(GreenMailConfiguration.aConfig().withUser("noreply@loan.example", "mailpwd"));
    }

    static RegistBean registBean(String userId, String pwd) {
        RegistBean bean = new RegistBean();
        bean.setUserId(userId);
        // The password is stored DES-encrypted, so callers pass plain text and later logins use
        // the plain form.
        bean.setUserPwd(DesCodeUtil.encrypt(pwd));
        bean.setMailAddress(userId + "@example.com");
        bean.setMailType("0");
        bean.setLoginIp("127.0.0.1");
        // This host URL is what the activation link in the mail starts with; RegistMediatorTest
        // matches it.
        bean.setHostUrl("http://localhost:8084");
        return bean;
    }

    static RegistBean regist(RegistMediator mediator, GreenMailExtension smtp, String userId) throws Exception {
        // The plain password is "pw" plus the user id, which ForgotPasswordTest relies on when
        // logging in with the old password.
        RegistBean bean = registBean(userId, "pw" + userId);
        assertTrue(mediator.registUser(bean));
        // Only asserts that the registration mail went to the user's address; the returned text is
        // discarded.
        lastMail(smtp, bean.getMailAddress());
        return bean;
    }

    /** the last mail received (sending is synchronous), checked for its recipient, as HTML */
    static String lastMail(GreenMailExtension smtp, String to) throws Exception {
        MimeMessage[] received = smtp.getReceivedMessages();
        assertTrue(received.length > 0);
        MimeMessage message = received[received.length - 1];
        // Only the first recipient is compared, and the content cast assumes a single-part text
        // body.
        assertEquals(to, message.getAllRecipients()[0].toString());
        return (String) message.getContent();
    }

    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The pattern doubles as the failure message; the result is group 1 of the first match, so
        // every pattern passed in needs a capture group.
        assertTrue(m.find(), regex);
        return m.group(1);
    }
}

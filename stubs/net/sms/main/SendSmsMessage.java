// Stand-in for the SMS gateway client net.sms.main (not served by any registry): nothing is sent, each
// message (phone, template type, values) is written to the log.
package net.sms.main;

import net.sms.main.bean.SendSmsBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SendSmsMessage {

    private static final Logger logger = LoggerFactory.getLogger(SendSmsMessage.class);

    private SendSmsMessage() {
    }

    public static void makeSmsMessage(SendSmsBean bean) {
        logger.info("SMS (not sent, stand-in gateway): {}", bean);
    }
}

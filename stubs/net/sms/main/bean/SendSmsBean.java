// Stand-in for the SMS gateway client net.sms.main (not served by any registry): one SMS request; the
// values set are kept in order and shown by toString.
package net.sms.main.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sms.main.enums.SendTypeEnum;
import net.sms.main.enums.SmsTypeEnum;

public class SendSmsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setSendType(SendTypeEnum sendType) {
        values.put("sendType", sendType);
    }

    public void setSmsType(SmsTypeEnum smsType) {
        values.put("smsType", smsType);
    }

    public void setPhoneNumber(String phoneNumber) {
        values.put("phoneNumber", phoneNumber);
    }

    public void setUserId(String userId) {
        values.put("userId", userId);
    }

    public void setBorrowTitle(String borrowTitle) {
        values.put("borrowTitle", borrowTitle);
    }

    public void setMoney(String money) {
        values.put("money", money);
    }

    public void setTime(String time) {
        values.put("time", time);
    }

    public void setVerifyCode(String verifyCode) {
        values.put("verifyCode", verifyCode);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

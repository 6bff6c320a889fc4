// Stand-in for the SMS gateway client net.sms.main (not served by any registry): SMS template types.
package net.sms.main.enums;

public enum SmsTypeEnum {
    CASH_APPLY,
    RECHARGE_OFFLINE,
    RECHARGE_ONLINE,
    RECOVER_SUCC,
    SMS_REGISTER_NOTIFY_REWARD,
    TZJ_REGISTER_SUCCESS
}

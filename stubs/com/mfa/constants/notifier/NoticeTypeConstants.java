// Stand-in for the partner-notification client com.mfa (not served by any registry): notice types.
package com.mfa.constants.notifier;

public enum NoticeTypeConstants {
    BANKCARD_OPERATE_CHANGE,
    BORROW_STATUS_CHANGE,
    CASHCHARGE_CHANGE,
    IDENTIFICATION,
    TENDER_STATUS_CHANGE,
    USER_ACCOUNT_CHANGE;

    public String getType() {
        return name();
    }
}

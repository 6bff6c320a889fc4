// Stand-in for the partner-notification client com.mfa (not served by any registry): result of a push.
package com.mfa.common.notifier;

public class MfaResult {

    private final boolean status;

    private final String msg;

    public MfaResult(boolean status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

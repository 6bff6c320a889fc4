// Stand-in for the partner-notification client com.mfa (not served by any registry): notice payload.
package com.mfa.domain.notifier;

public class CashChargeNotifier extends Notifier {

    private static final long serialVersionUID = 1L;

    public void setOperate(int operate) {
        set("operate", operate);
    }

    public void setSn(String sn) {
        set("sn", sn);
    }

    public void setType(int type) {
        set("type", type);
    }
}

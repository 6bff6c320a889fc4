// Stand-in for the partner-notification client com.mfa (not served by any registry): notice payload.
package com.mfa.domain.notifier;

public class BorrowNotifier extends Notifier {

    private static final long serialVersionUID = 1L;

    public void setBorrowId(String borrowId) {
        set("borrowId", borrowId);
    }

    public void setType(int type) {
        set("type", type);
    }
}

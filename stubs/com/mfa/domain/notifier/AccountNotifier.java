// Stand-in for the partner-notification client com.mfa (not served by any registry): notice payload.
package com.mfa.domain.notifier;

public class AccountNotifier extends Notifier {

    private static final long serialVersionUID = 1L;

    public void setUserId(String userId) {
        set("userId", userId);
    }
}

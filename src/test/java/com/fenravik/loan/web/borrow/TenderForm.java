/*
 * Builds the tender bean the loan tests share, for a user, a loan and an amount, sent from the
 * loopback address.
 */
package com.fenravik.loan.web.borrow;

import com.fenravik.loan.web.borrow.information.bean.BorrowTenderBean;

/** The tender form of the loan tests. */
final class TenderForm {

    private TenderForm() {
    }

    static BorrowTenderBean tender(String userId, String borrowId, double amount) {
        BorrowTenderBean bean = new BorrowTenderBean();
        bean.setUserId(userId);
        bean.setBorrowId(borrowId);
        bean.setTenderAmount(amount);
        bean.setLoginIp("127.0.0.1");
        return bean;
    }
}

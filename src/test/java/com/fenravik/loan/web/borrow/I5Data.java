package com.fenravik.loan.web.borrow;

import com.fenravik.loan.web.borrow.information.bean.BorrowTenderBean;

/** The tender form of the issue-5 tests. */
final class I5Data {

    private I5Data() {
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

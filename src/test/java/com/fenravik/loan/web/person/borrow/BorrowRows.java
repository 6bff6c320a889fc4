package com.fenravik.loan.web.person.borrow;

import static com.fenravik.loan.Fixture.quota;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.tender;
import static com.fenravik.loan.Fixture.user;

import java.time.LocalDate;

/** Rows of the borrowing tests: borrowers and a loan being repaid. */
public final class BorrowRows {

    private BorrowRows() {
    }

    /** a fresh user holding balance, with a verified phone and each loan type's quota */
    public static void borrower(String userId, double balance, double quota) {
        // The phone is built from the id, so "i6r" gets "1390000i6r" and distinct ids never share
        // a phone.
        user(userId, balance, "1390000" + userId);
        // The same quota is granted for each of the loan types "1", "2", "4" and "6".
        quota(userId, quota, "1", "2", "4", "6");
    }

    /** a verified, fully tendered loan of 1000 in two monthly instalments of 500 + 10 interest, none repaid */
    public static void repayingLoan(String borrowId, String userId, String lenderId) {
        // The totals follow from two instalments of 500 capital plus 10 interest: 1000 + 20 = 1020
        // owed and waiting, 2 repay times.
        sql("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_ACCOUNT, BORROW_ACCOUNT_YES,"
                + " BORROW_ACCOUNT_SCALE, BORROW_FULL_STATUS, VERIFY_FLG, VERIFY_DATE, REVERIFY_FLG, REVERIFY_DATE,"
                + " BORROW_PERIOD, PERIOD_TYPE, BORROW_STYLE, BORROW_RATE, REPAY_ACCOUNT_TIMES, REPAY_ACCOUNT_ALL,"
                + " REPAY_ACCOUNT_WAIT, REPAY_ACCOUNT_INTEREST, REPAY_ACCOUNT_CAPITAL, TENDER_TIMES)"
                + " VALUES (?, ?, ?, '1', 1000, 1000, 100, '1', '1', SYSDATE, '1', SYSDATE, 2, '1', '2', 12, 2,"
                + " 1020, 1020, 20, 1000, 1)", borrowId, userId, "还款测试" + borrowId);
        tender(borrowId, lenderId, 1000, 2, 10, LocalDate.of(2030, 1, 1));
        // The lender's AWAIT is set to the 1020 still owed on this loan.
        sql("UPDATE USERS_ACCOUNT SET AWAIT = 1020 WHERE USER_ID = ?", lenderId);
        // Each instalment is 510. The date is built as "2030-0" + times, giving 2030-01-01 and
        // 2030-02-01, and only holds for single-digit times.
        for (int times = 1; times <= 2; times++) {
            sql("INSERT INTO BORROW_REPAY (BORROW_ID, BORROW_TIMES, USER_ID, REPAY_TIME, REPAY_ACCOUNT_ALL,"
                    + " REPAY_ACCOUNT_CAPITAL, REPAY_ACCOUNT_INTEREST) VALUES (?, ?, ?, ?, 510, 500, 10)",
                    borrowId, times, userId, "2030-0" + times + "-01");
        }
    }
}

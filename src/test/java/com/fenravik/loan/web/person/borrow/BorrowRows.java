package com.fenravik.loan.web.person.borrow;

import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.pro.common.db.Exception.DbException;

/** Rows the borrowing tests (issue 6) create for themselves: users, loans, instalments, tenders. */
public final class BorrowRows {

    private static final String[] USER_TABLES = {"USERS", "USERS_ACCOUNT", "USERS_ACCOUNT_LOG", "BORROW_QUOTA",
        "BORROW_AMOUNT_APPLY", "BORROW_AMOUNT_LOG", "USERS_CREDIT", "CREDIT_GOLD_LOG", "COMMODITY_USERS_CREDIT",
        "COMMODITY_CREDIT_LOG", "USERS_OPERATION_LOG", "APPROVE_MOBILE", "USERS_UPFILES", "USERS_FILE_ATTESTATIONS",
        "BORROW", "BORROW_REPAY", "BORROW_RECOVER", "BORROW_TENDER", "BORROW_TRANSFER"};

    private final CommonMediator db;

    public BorrowRows(CommonMediator db) {
        this.db = db;
    }

    public void exec(String sql, Object... params) {
        try {
            db.execUpdate(sql, params);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }

    public String str(String sql, Object... params) {
        return db.executeQuery(sql, params).get(0).getStringValue("V");
    }

    public double num(String sql, Object... params) {
        return NumberUtils.parseDouble(str(sql, params));
    }

    /** a fresh user with a verified phone, an account holding balance and each loan type's quota */
    public void user(String userId, double balance, double quota) {
        for (String table : USER_TABLES) {
            exec("DELETE FROM " + table + " WHERE USER_ID = ?", userId);
        }
        exec("INSERT INTO USERS (USER_ID, NICK_NAME, VALID_FLG) VALUES (?, ?, '0')", userId, userId);
        exec("INSERT INTO USERS_ACCOUNT (USER_ID, BALANCE, BALANCE_CASH, CAPITAL_TOTAL) VALUES (?, ?, ?, ?)",
                userId, balance, balance, balance);
        exec("INSERT INTO USERS_CREDIT (USER_ID) VALUES (?)", userId);
        exec("INSERT INTO APPROVE_MOBILE (USER_ID, PHONE_NUMBER, VERIFY_FLG) VALUES (?, ?, '1')", userId, "1390000" + userId);
        exec("INSERT INTO BORROW_QUOTA (USER_ID, QUOTA_TYPE, QUOTA_AMOUNT, QUOTA_BALANCE) SELECT ?, T, ?, ? FROM "
                + "(SELECT '1' T UNION ALL SELECT '2' UNION ALL SELECT '4' UNION ALL SELECT '6') Q", userId, quota, quota);
    }

    /** a verified, fully tendered loan of 1000 in two monthly instalments of 500 + 10 interest, none repaid */
    public void repayingLoan(String borrowId, String userId, String lenderId) {
        exec("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_ACCOUNT, BORROW_ACCOUNT_YES,"
                + " BORROW_ACCOUNT_SCALE, BORROW_FULL_STATUS, VERIFY_FLG, VERIFY_DATE, REVERIFY_FLG, REVERIFY_DATE,"
                + " BORROW_PERIOD, PERIOD_TYPE, BORROW_STYLE, BORROW_RATE, REPAY_ACCOUNT_TIMES, REPAY_ACCOUNT_ALL,"
                + " REPAY_ACCOUNT_WAIT, REPAY_ACCOUNT_INTEREST, REPAY_ACCOUNT_CAPITAL, TENDER_TIMES)"
                + " VALUES (?, ?, ?, '1', 1000, 1000, 100, '1', '1', SYSDATE, '1', SYSDATE, 2, '1', '2', 12, 2,"
                + " 1020, 1020, 20, 1000, 1)", borrowId, userId, "还款测试" + borrowId);
        exec("INSERT INTO BORROW_TENDER (BORROW_ID, USER_ID, ACCOUNT_TENDER, VALID_ACCOUNT_TENDER, TENDER_STATUS,"
                + " RECOVER_ACCOUNT_ALL, RECOVER_ACCOUNT_CAPITAL, RECOVER_ACCOUNT_INTEREST, RECOVER_ACCOUNT_WAIT,"
                + " RECOVER_ACCOUNT_CAPITAL_WAIT, RECOVER_ACCOUNT_INTEREST_WAIT)"
                + " VALUES (?, ?, 1000, 1000, '1', 1020, 1000, 20, 1020, 1000, 20)", borrowId, lenderId);
        String seq = str("SELECT MAX(SEQ) AS V FROM BORROW_TENDER WHERE BORROW_ID = ?", borrowId);
        exec("UPDATE USERS_ACCOUNT SET AWAIT = 1020 WHERE USER_ID = ?", lenderId);
        for (int times = 1; times <= 2; times++) {
            exec("INSERT INTO BORROW_REPAY (BORROW_ID, BORROW_TIMES, USER_ID, REPAY_TIME, REPAY_ACCOUNT_ALL,"
                    + " REPAY_ACCOUNT_CAPITAL, REPAY_ACCOUNT_INTEREST) VALUES (?, ?, ?, ?, 510, 500, 10)",
                    borrowId, times, userId, "2030-0" + times + "-01");
            exec("INSERT INTO BORROW_RECOVER (BORROW_ID, BORROW_TIMES, USER_ID, TENDER_SEQ, RECOVER_TIME,"
                    + " RECOVER_ACCOUNT_ALL, RECOVER_ACCOUNT_CAPITAL, RECOVER_ACCOUNT_INTEREST)"
                    + " VALUES (?, ?, ?, ?, ?, 510, 500, 10)", borrowId, times, lenderId, seq, "2030-0" + times + "-01");
        }
    }
}

package com.fenravik.loan.web.borrow;

import java.sql.Connection;

import com.fenravik.loan.web.borrow.information.bean.BorrowTenderBean;
import com.pro.common.db.jdbc.IDbContext;
import com.pro.common.util.FWBeanManager;

/** Rows for the issue-5 tests: users and loans whose ids start with "i5". */
final class I5Data {

    private I5Data() {
    }

    static void sql(String sql, Object... params) {
        try {
            FWBeanManager.getBean(IDbContext.class).execUpdate(null, sql, params);
        } catch (Exception e) {
            throw new IllegalStateException(sql, e);
        }
    }

    /** first column of the first row, as text */
    static String one(String sql, Object... params) {
        IDbContext db = FWBeanManager.getBean(IDbContext.class);
        Connection conn = db.getConnection();
        try {
            Object v = db.executeQuery(conn, sql, params).get(0).getAttributes().values().iterator().next().getValue();
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            throw new IllegalStateException(sql, e);
        } finally {
            db.releasedConn(conn);
        }
    }

    /** a user with this balance and nothing else */
    static void user(String id, double balance) {
        for (String t : new String[] {"USERS", "USERS_ACCOUNT", "USERS_ACCOUNT_LOG", "USERS_OPERATION_LOG", "USERS_CREDIT",
            "BORROW_TENDER", "BORROW_RECOVER", "BORROW_ATTENTION", "USERS_ATTENTION", "BORROW_COMMENTS", "APPROVE_REAL_NAME",
            "TICKET_USER_RELATION", "TPA_JUJINBAO_SNAP", "USERS_FILE_ATTESTATIONS"}) {
            sql("DELETE FROM " + t + " WHERE USER_ID = ?", id);
        }
        sql("INSERT INTO USERS (USER_ID, NICK_NAME, USER_PWD) VALUES (?, ?, 'x')", id, id);
        sql("INSERT INTO USERS_ACCOUNT (USER_ID, BALANCE, BALANCE_CASH, CAPITAL_TOTAL) VALUES (?, ?, ?, ?)", id, balance, balance,
                balance);
        sql("INSERT INTO USERS_CREDIT (USER_ID, CREDIT) VALUES (?, 0)", id);
    }

    /** an open verified loan (12 %, equal instalments, period in months) as a borrower publishes it */
    static void loan(String id, String userId, String type, double amount, int period, double min, double max, String pwd) {
        for (String t : new String[] {"BORROW", "BORROW_TENDER", "BORROW_RECOVER", "BORROW_REPAY", "BORROW_WENDER_REPAY",
            "BORROW_TRANSFER", "BORROW_ATTENTION"}) {
            sql("DELETE FROM " + t + " WHERE " + ("BORROW_TRANSFER".equals(t) ? "TRANSFER_ID" : "BORROW_ID") + " = ?", id);
        }
        sql("DELETE FROM BORROW_COMMENTS WHERE ARTICLE_ID = ?", id);
        sql("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_ACCOUNT, BORROW_ACCOUNT_WAIT, BORROW_RATE,"
                + " BORROW_STYLE, BORROW_PERIOD, PERIOD_TYPE, TENDER_ACCOUNT_MIN, TENDER_ACCOUNT_MAX, DIRECTIONAL_PWD, VERIFY_FLG,"
                + " VERIFY_DATE, BORROW_VALID_DAY) VALUES (?, ?, ?, ?, ?, ?, 12, '2', ?, '1', ?, ?, ?, '1', SYSDATE, 10)", id, userId,
                "借款" + id, type, amount, amount, period, min, max, pwd);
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

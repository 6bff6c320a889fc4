package com.fenravik.loan.web.person;

import java.sql.Connection;

import com.pro.common.db.jdbc.IDbContext;
import com.pro.common.model.Model;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.FWBeanManager;

/** Rows the money tests need: a user with an account (balance, trade and cash passwords), read-back helpers. */
public final class I8Data {

    public static final String PWD = "i8login", TRADE = "i8trade", CASH = "i8cash";

    private static final String[] TABLES = { "USERS_ACCOUNT_LOG", "USERS_ACCOUNT_RECHARGE", "USERS_ACCOUNT_CASH",
            "USERS_ACCOUNT_BANK", "USERS_ACCOUNT_BANK_MOBILE", "USERS_VIP", "USERS_OPERATION_LOG", "APPROVE_MOBILE",
            "USERS_ACCOUNT", "USERS" };

    private I8Data() {
    }

    public static IDbContext db() {
        return FWBeanManager.getBean(IDbContext.class);
    }

    public static void sql(String sql, Object... params) throws Exception {
        db().execUpdate(null, sql, params);
    }

    /** a fresh user with the given balance (all of it withdrawable) and a mobile number */
    public static String user(String id, double balance) throws Exception {
        for (String table : TABLES) {
            sql("DELETE FROM " + table + " WHERE USER_ID = ?", id);
        }
        sql("INSERT INTO USERS (USER_ID, NICK_NAME, USER_PWD, VALID_FLG) VALUES (?, ?, ?, '0')", id, id,
                DesCodeUtil.encrypt(PWD));
        sql("INSERT INTO USERS_ACCOUNT (USER_ID, TRADE_PWD, CASH_PWD, CAPITAL_TOTAL, BALANCE, BALANCE_CASH)"
                + " VALUES (?, ?, ?, ?, ?, ?)", id, DesCodeUtil.encrypt(TRADE), DesCodeUtil.encrypt(CASH), balance,
                balance, balance);
        sql("INSERT INTO APPROVE_MOBILE (USER_ID, PHONE_NUMBER, VERIFY_FLG) VALUES (?, '13900000008', '1')", id);
        return id;
    }

    /** first row of a query ("" values when none) */
    public static Model<String, Object> row(String sql, Object... params) throws Exception {
        Connection conn = db().getConnection();
        try {
            var rows = db().executeQuery(conn, sql, params);
            return rows.isEmpty() ? new Model<String, Object>() : rows.get(0);
        } finally {
            db().releasedConn(conn);
        }
    }

    public static String account(String userId, String column) throws Exception {
        return row("SELECT " + column + " FROM USERS_ACCOUNT WHERE USER_ID = ?", userId).getStringValue(column);
    }
}

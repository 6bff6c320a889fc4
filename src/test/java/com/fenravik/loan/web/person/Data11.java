package com.fenravik.loan.web.person;

import com.pro.common.db.Exception.DbException;
import com.pro.common.db.jdbc.JdbcDbContext;

/** Rows for the issue-11 tests: every key starts with the test's prefix and is removed before the test. */
public final class Data11 {

    private static final String[] KEYS = {"USERS.USER_ID", "MESSAGE_RS.USER_ID_TO", "USERS_FRIENDS.USER_ID",
        "USERS_ACCOUNT_LOG.USER_ID", "TPA_PUSH_MONEY.USER_ID", "TPA_RECOMMENDATION.USER_ID", "TPA_INVEST_SNAP.USER_ID",
        "TCC_GARVIZO_USER.USER_ID", "APPROVE_MOBILE.USER_ID", "APPROVE_REAL_NAME.USER_ID", "USERS_ACCOUNT.USER_ID",
        "TICKET_USER_RELATION.USER_ID", "TICKET_ADDITION_INVEST.TICKET_ID", "TPA_USER_COIN_DETAIL.USER_ID",
        "AWARD_RECORD.USER_ID", "TPA_USER_ODDTIMES.USER_ID", "TCC_CHARITY_USER.USER_ID"};

    private Data11() {
    }

    public static void clean(String prefix) {
        for (String key : KEYS) {
            String[] tc = key.split("\\.");
            sql("DELETE FROM " + tc[0] + " WHERE " + tc[1] + " LIKE ?", prefix + "%");
        }
    }

    public static void sql(String sql, Object... params) {
        try {
            new JdbcDbContext().execUpdate(null, sql, params);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }

    /** a user registered the given number of days ago */
    public static void user(String userId, int daysAgo) {
        sql("INSERT INTO USERS (USER_ID, NICK_NAME, VALID_FLG, INS_DATE, UPD_DATE) VALUES (?, ?, '0', SYSDATE - INTERVAL ? DAY, SYSDATE)",
                userId, "nick-" + userId, daysAgo);
    }
}

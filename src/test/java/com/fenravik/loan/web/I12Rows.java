package com.fenravik.loan.web;

import com.fenravik.loan.web.credit.mediator.CreditMidiator;
import com.pro.common.db.jdbc.IDbContext;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.FWBeanManager;

/** Rows of the issue-12 tests: ids are "i12" + a letter + this run's suffix. */
public final class I12Rows {

    public static final String RUN = Long.toString(System.currentTimeMillis() % 60466176L, 36);

    private I12Rows() {
    }

    public static String id(String letter) {
        return "i12" + letter + RUN;
    }

    public static void sql(String sql, Object... args) throws Exception {
        FWBeanManager.getBean(IDbContext.class).execUpdate(null, sql, args);
    }

    public static String value(String sql, Object... args) {
        ModelList<Model<String, Object>> rows = FWBeanManager.getBean(CreditMidiator.class).executeQuery(sql, args);
        return rows.isEmpty() ? null : String.valueOf(rows.get(0).getAttributes().values().iterator().next().getValue());
    }

    public static void user(String userId, String realName, double balance, double credit) throws Exception {
        String mail = userId + "@i12.example";
        sql("INSERT INTO USERS (USER_ID, NICK_NAME, USER_PWD, MAIL_ADDRESS, VALID_FLG) VALUES (?, ?, 'x', ?, '0')", userId, userId, mail);
        sql("INSERT INTO USERS_MAIL (USER_ID, MAIL_ADDRESS, VERIFY_FLG) VALUES (?, ?, '1')", userId, mail);
        sql("INSERT INTO APPROVE_MOBILE (USER_ID, PHONE_NUMBER, VERIFY_FLG) VALUES (?, '13912000000', '1')", userId);
        sql("INSERT INTO APPROVE_REAL_NAME (USER_ID, REAL_NAME, VERIFY_FLG) VALUES (?, ?, '1')", userId, realName);
        sql("INSERT INTO USERS_ACCOUNT (USER_ID, BALANCE, BALANCE_CASH, CAPITAL_TOTAL) VALUES (?, ?, ?, ?)", userId, balance, balance, balance);
        sql("INSERT INTO COMMODITY_USERS_CREDIT (USER_ID, CREDIT) VALUES (?, ?)", userId, credit);
    }

    public static double balance(String userId) throws Exception {
        return Double.parseDouble(value("SELECT BALANCE FROM USERS_ACCOUNT WHERE USER_ID = ?", userId));
    }

    public static double credit(String userId) throws Exception {
        return Double.parseDouble(value("SELECT CREDIT FROM COMMODITY_USERS_CREDIT WHERE USER_ID = ?", userId));
    }
}

package com.fenravik.loan.web;

import static com.fenravik.loan.Fixture.realName;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static com.fenravik.loan.Fixture.value;

/** Users of the points shop, points and enterprise salary tests. */
public final class PointsUsers {

    private PointsUsers() {
    }

    /** a fresh user holding balance and credit points, with a verified mail, phone (13912000000) and real name */
    public static void verifiedUser(String userId, String realName, double balance, double credit) {
        // The mail is derived from the id, so it differs for every user.
        String mail = userId + "@i12.example";
        // Every user made here has the same phone, so tests using them cannot depend on phones
        // being unique.
        user(userId, balance, "13912000000");
        realName(userId, realName, null);
        sql("UPDATE USERS SET MAIL_ADDRESS = ? WHERE USER_ID = ?", mail, userId);
        sql("INSERT INTO USERS_MAIL (USER_ID, MAIL_ADDRESS, VERIFY_FLG) VALUES (?, ?, '1')", userId, mail);
        sql("INSERT INTO COMMODITY_USERS_CREDIT (USER_ID, CREDIT) VALUES (?, ?)", userId, credit);
    }

    public static double credit(String userId) {
        // With no row, value() returns null and parseDouble throws NullPointerException; a NULL
        // credit gives "" and NumberFormatException.
        return Double.parseDouble(value("SELECT CREDIT FROM COMMODITY_USERS_CREDIT WHERE USER_ID = ?", userId));
    }
}

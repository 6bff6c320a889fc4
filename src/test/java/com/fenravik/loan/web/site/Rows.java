package com.fenravik.loan.web.site;

import static com.fenravik.loan.Fixture.sql;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Loans of the site tests: user i10u's, dated today (each test removes them after itself with Fixture.clean). */
final class Rows {

    /**
     * Eight digits, yyyyMMdd, fixed once at class load; a run crossing midnight keeps the earlier
     * day.
     */
    static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    private Rows() {
    }

    /** a verified loan of user i10u dated today (BORROW_ID = today + suffix), columns left out as BorrowMediator leaves them */
    static void borrow(String suffix, String type, String flag, int account) {
        // BORROW_TITLE is the bare suffix, which HomeFiguresTest.titles filters on.
        sql("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_FLAG, BORROW_ACCOUNT, BORROW_RATE, VERIFY_FLG) "
                + "VALUES (?, 'i10u', ?, ?, ?, ?, 10, '1')", TODAY + suffix, suffix, type, flag, account);
    }
}

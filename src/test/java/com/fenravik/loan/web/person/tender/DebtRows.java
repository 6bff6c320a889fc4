package com.fenravik.loan.web.person.tender;

import static com.fenravik.loan.Fixture.loan;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.tender;
import static com.fenravik.loan.Fixture.user;

import java.time.LocalDate;

import com.pro.common.model.Model;

/** Debts and list filters of the investment, transfer and auto-invest tests (ids start with "i7"). */
final class DebtRows {

    private DebtRows() {
    }

    /**
     * A null filter does not restrict the listing, so keys(null, null, null) is the unfiltered
     * case the tests call all.
     */
    static Model<String, Object> keys(String keyWord, String period, String type) {
        Model<String, Object> keys = new Model<String, Object>();
        keys.addAttribute("TXT_KEY_WORD", keyWord);
        keys.addAttribute("TXT_BORROW_PERIOD", period);
        keys.addAttribute("TXT_BORROW_TYPE", type);
        return keys;
    }

    /**
     * the loan (of 900 in three instalments) raised by lender's tender, which succeeded daysAgo; recoveries of 300 + 10
     * each month from nextDays on; returns the tender's SEQ
     */
    static String repaying(String borrowId, String lenderId, int daysAgo, int nextDays) {
        // Marks all 900 as raised, with none still waiting, and the loan as full and reverified.
        // The success time is daysAgo before today at 10:00, written as "yyyy-MM-dd 10:00:00".
        sql("UPDATE BORROW SET BORROW_ACCOUNT_YES = 900, BORROW_ACCOUNT_WAIT = 0, BORROW_ACCOUNT_SCALE = 100, BORROW_FULL_STATUS = '1',"
                + " REVERIFY_FLG = '1', BORROW_SUCCESS_TIME = ? WHERE BORROW_ID = ?", LocalDate.now().minusDays(daysAgo) + " 10:00:00", borrowId);
        // The tender's 900 is spread over 3 recoveries of 300 + 10, the first due nextDays from
        // today.
        return tender(borrowId, lenderId, 900, 3, 10, LocalDate.now().plusDays(nextDays));
    }

    /** lender prefix + "l" holding a repaying debt (see repaying) on loan prefix + "L" of borrower prefix + "b"; returns its SEQ */
    static String debt(String prefix, int daysAgo, int nextDays) {
        // Both users start with a balance of 0. The balance is not needed, because repaying writes
        // the tender directly.
        user(prefix + "l", 0);
        user(prefix + "b", 0);
        loan(prefix + "L", prefix + "b", "1", 900, 3, 50);
        return repaying(prefix + "L", prefix + "l", daysAgo, nextDays);
    }
}

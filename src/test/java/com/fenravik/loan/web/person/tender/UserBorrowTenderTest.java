/*
 * Builds one lender's tenders in several states and checks which of the tender mediator's lists
 * and totals each one reaches. i7aL1 is still being raised, i7aL2 is repaying with its first
 * instalment recovered, and i7aL3 is repaying with its first instalment overdue. Further tests set
 * and clear the continue flag on a recovery plan, remove watched loans and users, and list bought
 * debts.
 */
package com.fenravik.loan.web.person.tender;

import static com.fenravik.loan.Fixture.loan;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static com.fenravik.loan.Fixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.person.tender.mediator.UserBorrowTenderMediator;
import com.pro.common.model.Model;

class UserBorrowTenderTest extends CdiTestSupport {

    /**
     * Sorting the loan ids makes the assertions independent of the order the mediator returns; an
     * empty list gives an empty string.
     */
    private static String ids(List<Model<String, Object>> rows) {
        return rows.stream().map(r -> r.getStringValue("BORROW_ID")).sorted().collect(Collectors.joining(","));
    }

    @Test
    void listsFollowTheTenderStateAndTheFilters() {
        UserBorrowTenderMediator m = bean(UserBorrowTenderMediator.class);
        user("i7al", 5000);
        user("i7ab", 0);
        loan("i7aL1", "i7ab", "1", 900, 3, 50);
        // A bare tender of 500 on a loan that was never filled, so it stays in the tendering list.
        sql("INSERT INTO BORROW_TENDER (BORROW_ID, USER_ID, ACCOUNT_TENDER, VALID_ACCOUNT_TENDER) VALUES ('i7aL1', 'i7al', 500, 500)");
        loan("i7aL2", "i7ab", "2", 900, 3, 50);
        DebtRows.repaying("i7aL2", "i7al", 30, 10);
        // Marks the first instalment of 300 + 10 recovered, giving the 310 total asserted below.
        sql("UPDATE BORROW_RECOVER SET RECOVER_FLG = '1', RECOVER_ACCOUNT_ALL_YES = 310, RECOVER_TIME_YES = '2026-01-01'"
                + " WHERE BORROW_ID = 'i7aL2' AND BORROW_TIMES = 1");
        loan("i7aL3", "i7ab", "1", 900, 3, 50);
        DebtRows.repaying("i7aL3", "i7al", 60, 5);
        sql("UPDATE BORROW_RECOVER SET OVERDUE_FLG = '1', OVERDUE_DAY = 3 WHERE BORROW_ID = 'i7aL3' AND BORROW_TIMES = 1");
        // i7aL3 is given REPAY_TIMES 3 and an overdue first instalment; it is the only loan in the
        // repay-end and overdue lists.
        sql("UPDATE BORROW SET REPAY_TIMES = 3 WHERE BORROW_ID = 'i7aL3'");
        Model<String, Object> all = DebtRows.keys(null, null, null);
        assertEquals("i7aL1", ids(m.selectBorrowTendering(all, "i7al", 0, 10)));
        assertEquals("i7aL2,i7aL3", ids(m.selectBorrowRepayTender(all, "i7al", 0, 10)));
        assertEquals("i7aL2", ids(m.selectBorrowRepayEndTender(all, "i7al", 0, 10)));
        assertEquals("i7aL2,i7aL3", ids(m.selectBorrowTender(all, "i7al", 0, 10)));
        assertEquals("i7aL3", ids(m.selectBorrowRepayEnd(all, "i7al", 0, 10)));
        assertEquals("i7aL3", ids(m.selectBorrowOver(all, "i7al", 0, 10)));
        assertEquals("i7aL2", ids(m.selectBorrowRepayTender(DebtRows.keys(null, null, "2"), "i7al", 0, 10)));
        // Keyword i7aL3 with period 3-1 leaves only that loan; period 6-1 below matches neither
        // repaying loan.
        assertEquals("i7aL3", ids(m.selectBorrowRepayTender(DebtRows.keys("i7aL3", "3-1", null), "i7al", 0, 10)));
        assertEquals("", ids(m.selectBorrowRepayTender(DebtRows.keys(null, "6-1", null), "i7al", 0, 10)));
        // The third argument is a row offset: with a page size of 10, offset 1 skips i7aL2 and
        // returns i7aL3.
        assertEquals("i7aL3", ids(m.selectBorrowRepayTender(all, "i7al", 1, 10)));
        assertEquals("500", m.selectInvestCount("i7al").getStringValue("TENDERING_ACCOUNT"));
        // 1800 is the two 900 tenders of the repaying loans; the 500 of i7aL1 is counted only as
        // tendering.
        assertEquals("1800", m.selectInvestCount("i7al").getStringValue("VALID_ACCOUNT_TENDER"));
        assertEquals("1800", m.selectRecoverCount("i7al").get(0).getStringValue("VALID_ACCOUNT_TENDER"));
        assertEquals("310", m.selectTenderRecoverCount("i7al").get(0).getStringValue("RECOVER_ACCOUNT_YES"));
        assertEquals("900", m.selectTenderCount("i7al", 2).get(0).getStringValue("VALID_ACCOUNT_TENDER"));
    }

    @Test
    void continueFlagIsSetAndClearedOnTheRecoveryPlan() {
        UserBorrowTenderMediator m = bean(UserBorrowTenderMediator.class);
        String seq = DebtRows.debt("i7b", 30, 10);
        Model<String, Object> all = DebtRows.keys(null, null, null);
        // Status 1 lists the three instalments of the single debt; setting the continue flag on
        // the second moves it under status 2.
        List<Model<String, Object>> plan = m.selectRecoverPlan(all, "i7bl", "1", 0, 10);
        assertEquals(3, plan.size());
        assertEquals(seq, plan.get(0).getStringValue("TENDER_SEQ"));
        assertTrue(m.setTenderContinueFlg(plan.get(1)));
        assertEquals("2", m.selectRecoverPlan(all, "i7bl", "2", 0, 10).get(0).getStringValue("BORROW_TIMES"));
        sql("UPDATE BORROW_TENDER SET RECOVER_DIRECTION = '1' WHERE SEQ = ?", seq);
        // Clearing the flag empties the status-2 plan and resets the tender's RECOVER_DIRECTION
        // from 1 to 0.
        assertTrue(m.clearTenderContinueFlg(m.selectRecoverPlan(all, "i7bl", "2", 0, 10).get(0)));
        assertTrue(m.selectRecoverPlan(all, "i7bl", "2", 0, 10).isEmpty());
        assertEquals("0", value("SELECT RECOVER_DIRECTION FROM BORROW_TENDER WHERE SEQ = ?", seq));
    }

    @Test
    void unfollowedLoansAndUsersLeaveTheWatchListsAndBoughtDebtsAreListed() {
        UserBorrowTenderMediator m = bean(UserBorrowTenderMediator.class);
        String seq = DebtRows.debt("i7c", 10, 10);
        sql("INSERT INTO BORROW_ATTENTION (BORROW_ID, USER_ID) VALUES ('i7cL', 'i7cl')");
        sql("INSERT INTO USERS_ATTENTION (ATTENTION_USER_ID, USER_ID) VALUES ('i7cb', 'i7cl')");
        assertEquals("i7cL", ids(m.selectAttentionBorrow("i7cl", 0, 10)));
        assertEquals("i7cb", m.selectAttentionUser("i7cl", 0, 10).get(0).getStringValue("ATTENTION_USER_ID"));
        // The edit calls remove an existing watch, so both lists are empty afterwards.
        assertTrue(m.editAttentionBorrow("i7cl", "i7cL"));
        assertTrue(m.editAttentionUser("i7cl", "i7cb"));
        assertTrue(m.selectAttentionBorrow("i7cl", 0, 10).isEmpty());
        assertTrue(m.selectAttentionUser("i7cl", 0, 10).isEmpty());
        sql("INSERT INTO BORROW_TRANSFER (TRANSFER_ID, USER_ID, TRANSFER_ACCOUNT) VALUES ('i7cL', 'i7cb', 880)");
        // Links i7cl to the transfer by the tender SEQ so the debt shows as bought, with
        // TRANSFER_ACCOUNT 880.
        sql("INSERT INTO TRANSFER_RELATION (BORROW_ID, SEQ, USER_ID) VALUES ('i7cL', ?, 'i7cl')", seq);
        List<Model<String, Object>> bought = m.selectTransferInvestList(DebtRows.keys(null, null, null), "i7cl", 0, 10);
        assertEquals("i7cL", ids(bought));
        assertEquals("880", bought.get(0).getStringValue("TRANSFER_ACCOUNT"));
    }
}

/*
 * Covers the tender path from an investor's money into a loan. It checks the freeze on the
 * lender's account, the raised and waiting amounts on the loan, the interest coupon and the
 * rollback on a cancelled loan. It also covers the per-loan limits, the flow loan that pays out at
 * once, and buying part of a transferred debt. Results are read through two helpers that join
 * several columns into one string, so one equality checks several values.
 */
package com.fenravik.loan.web.borrow;

import static com.fenravik.loan.Fixture.account;
import static com.fenravik.loan.Fixture.loan;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static com.fenravik.loan.Fixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.borrow.information.bean.BorrowTenderBean;
import com.fenravik.loan.web.borrow.information.mediator.BorrowTenderMediator;
import com.pro.common.model.Model;

class BorrowTenderTest extends CdiTestSupport {

    private static String balanceAndFrost(String userId) {
        // Returns balance and frozen money as "balance/frost" through the fixture's account read.
        return account(userId, "CONCAT(BALANCE, '/', FROST)");
    }

    private static String raised(String borrowId) {
        // Joins the raised amount, the still-waiting amount and the full status into
        // "yes/wait/full" for one loan.
        return value("SELECT CONCAT(BORROW_ACCOUNT_YES, '/', BORROW_ACCOUNT_WAIT, '/', BORROW_FULL_STATUS) FROM BORROW"
                + " WHERE BORROW_ID = ?", borrowId);
    }

    @Test
    void tenderFreezesMoneyRaisesTheLoanAndUsesTheCoupon() {
        BorrowTenderMediator mediator = bean(BorrowTenderMediator.class);
        user("i5cb", 0);
        user("i5cl", 10000);
        loan("i5cL1", "i5cb", "1", 5000, 3, 100);
        // Deleting the coupon first keeps the insert repeatable. Its end date lies nine days
        // ahead, and selectTicketAdditionList returns it as unused.
        sql("DELETE FROM TICKET_ADDITION_INVEST WHERE TICKET_ID = 'i5cT'");
        sql("INSERT INTO TICKET_ADDITION_INVEST (TICKET_ID, END_DATE, TICKET_NAME, TICKET_VALUE) VALUES ('i5cT', SYSDATE + INTERVAL 9 DAY, '加息券', 1)");
        sql("INSERT INTO TICKET_USER_RELATION (TICKET_ID, USER_ID, TICKET_COUNT, USE_FLAG) VALUES ('i5cT', 'i5cl', 1, 0)");
        Model<String, Object> ticket = mediator.selectTicketAdditionList("i5cl").get(0);
        BorrowTenderBean bean = TenderForm.tender("i5cl", "i5cL1", 1000);
        bean.setTicketId(ticket.getStringValue("TICKET_ID"));
        bean.setTicketCount("1");
        bean.setTicketRate(ticket.getDoubleValue("TICKET_VALUE"));
        // Tendering 1000 from 10000 puts 1000 into frost, leaves 9000 in balance and lowers the
        // loan's waiting amount from 5000 to 4000.
        assertTrue(mediator.editBorrowTender(bean));
        assertEquals("9000.00/1000.00", balanceAndFrost("i5cl"));
        assertEquals("1000.00/4000.00/0", raised("i5cL1"));
        assertEquals("30/1000.00/9000.00", value("SELECT CONCAT(LOG_TYPE, '/', MONEY, '/', BALANCE) FROM USERS_ACCOUNT_LOG"
                + " WHERE USER_ID = 'i5cl'"));
        // The tender used the coupon, so the list of unused coupons is now empty.
        assertTrue(mediator.selectTicketAdditionList("i5cl").isEmpty());
        assertEquals(1000d, mediator.getTenderTotalAmount("i5cl", "i5cL1"));
        // A request for 6000 when only 4000 is waiting is accepted but capped at 4000: the loan is
        // full at 5000/0 and the lender ends at 5000/5000.
        assertTrue(mediator.editBorrowTender(TenderForm.tender("i5cl", "i5cL1", 6000)));
        assertEquals("5000.00/0.00/1", raised("i5cL1"));
        assertEquals("5000.00/5000.00", balanceAndFrost("i5cl"));
        // A tender on a full loan is refused and moves no money.
        assertFalse(mediator.editBorrowTender(TenderForm.tender("i5cl", "i5cL1", 100)));
        assertEquals("5000.00/5000.00", balanceAndFrost("i5cl"));
    }

    @Test
    void tenderOnACancelledLoanIsRolledBack() {
        user("i5cb2", 0);
        user("i5cl2", 1000);
        loan("i5cL2", "i5cb2", "1", 5000, 3, 100);
        sql("UPDATE BORROW SET CANCEL_STATUS = '1' WHERE BORROW_ID = 'i5cL2'");
        // The refusal must undo everything: balance, frost, loan totals and tender rows all stay
        // as they were.
        assertFalse(bean(BorrowTenderMediator.class).editBorrowTender(TenderForm.tender("i5cl2", "i5cL2", 500)));
        assertEquals("1000.00/0.00", balanceAndFrost("i5cl2"));
        assertEquals("0.00/5000.00/0", raised("i5cL2"));
        assertEquals("0", value("SELECT COUNT(*) FROM BORROW_TENDER WHERE BORROW_ID = 'i5cL2'"));
    }

    @Test
    void refusalsRestOnMinimumPasswordBalanceAndTimes() {
        BorrowTenderMediator mediator = bean(BorrowTenderMediator.class);
        user("i5cb3", 0);
        user("i5cl3", 800);
        loan("i5cL3", "i5cb3", "1", 5000, 3, 100);
        // Sets a maximum, a directional password and a limit of two tenders. selectBorrowInfo is
        // then checked to return these together with the minimum.
        sql("UPDATE BORROW SET TENDER_ACCOUNT_MAX = 3000, DIRECTIONAL_PWD = 'abc', INVEST_MAX_TIMES = 2 WHERE BORROW_ID = 'i5cL3'");
        Model<String, Object> loan = mediator.selectBorrowInfo("i5cL3");
        assertEquals("100", loan.getStringValue("TENDER_ACCOUNT_MIN"));
        assertEquals("3000", loan.getStringValue("TENDER_ACCOUNT_MAX"));
        assertEquals("abc", loan.getStringValue("DIRECTIONAL_PWD"));
        assertEquals("800", mediator.checkTPwd("i5cl3").getStringValue("BALANCE"));
        BorrowTenderBean bean = TenderForm.tender("i5cl3", "i5cL3", 200);
        // checkInvestMaxTimes is false after 0 and 1 tenders and true after 2, once the user has
        // tendered as many times as the limit.
        assertFalse(mediator.checkInvestMaxTimes(bean));
        assertTrue(mediator.editBorrowTender(bean));
        assertFalse(mediator.checkInvestMaxTimes(bean));
        assertTrue(mediator.editBorrowTender(TenderForm.tender("i5cl3", "i5cL3", 200)));
        assertTrue(mediator.checkInvestMaxTimes(bean));
        // checkTPwd reads the current balance, 800 less two tenders of 200.
        assertEquals("400", mediator.checkTPwd("i5cl3").getStringValue("BALANCE"));
        sql("UPDATE BORROW SET INVEST_MAX_TIMES = 0 WHERE BORROW_ID = 'i5cL3'");
        // With the limit set to 0, the check returns false even after two tenders.
        assertFalse(mediator.checkInvestMaxTimes(bean));
    }

    @Test
    void flowLoanSettlesAtOnce() {
        user("i5cb4", 0);
        user("i5cl4", 3000);
        loan("i5cL4", "i5cb4", "6", 6000, 3, 100);
        // The flow loan settles in the same call: the 1000 leaves the lender without being frozen
        // and reaches the borrower's balance.
        assertTrue(bean(BorrowTenderMediator.class).updWanderBorrowTenderInfo(TenderForm.tender("i5cl4", "i5cL4", 1000)));
        assertEquals("2000.00/0.00", balanceAndFrost("i5cl4"));
        assertEquals("1000.00/0.00", balanceAndFrost("i5cb4"));
        assertEquals("1", value("SELECT TENDER_STATUS FROM BORROW_TENDER WHERE BORROW_ID = 'i5cL4'"));
        // Three recovery rows and three repayment rows are written for the one tender.
        assertEquals("3", value("SELECT COUNT(*) FROM BORROW_RECOVER WHERE BORROW_ID = 'i5cL4'"));
        assertEquals("3", value("SELECT COUNT(*) FROM BORROW_WENDER_REPAY WHERE BORROW_ID = 'i5cL4'"));
        assertEquals("37,29", value("SELECT GROUP_CONCAT(LOG_TYPE ORDER BY USER_ID DESC) FROM USERS_ACCOUNT_LOG"
                + " WHERE USER_ID IN ('i5cl4', 'i5cb4')"));
        assertEquals("93", value("SELECT MAX(OPERATION_FLG) FROM BORROW_AMOUNT_LOG WHERE USER_ID = 'i5cl4'"));
    }

    @Test
    void transferredDebtIsBoughtAtItsPrice() {
        user("i5cb5", 0);
        user("i5cl5", 1000);
        loan("i5cL5", "i5cb5", "1", 950, 2, 50);
        sql("UPDATE BORROW SET TRANSFER_FLG = '1', TRANSFER_CAPITAL = 1000 WHERE BORROW_ID = 'i5cL5'");
        sql("INSERT INTO BORROW_TRANSFER (TRANSFER_ID, TRANSFER_AMOUNT, TRANSFER_PRICE) VALUES ('i5cL5', 1000, 950)");
        BorrowTenderMediator mediator = bean(BorrowTenderMediator.class);
        assertEquals("950", mediator.selectTransferBorrowInfo("i5cL5").getStringValue("TRANSFER_PRICE"));
        // At a price of 950 for 1000 of capital, buying 500 of capital costs 500 × 950 / 1000 =
        // 475. That 475 is frozen, while the capital recorded is 500.
        BorrowTenderBean bean = TenderForm.tender("i5cl5", "i5cL5", 475);
        bean.setIsBuyTransferFlg("1");
        bean.setTransferAccount(500);
        assertTrue(mediator.editBorrowTender(bean));
        assertEquals("525.00/475.00", balanceAndFrost("i5cl5"));
        assertEquals("500.00", value("SELECT TENDER_CAPITAL FROM BORROW_TENDER WHERE BORROW_ID = 'i5cL5'"));
        assertEquals("500.00", value("SELECT TRANSFER_CAPITAL_YES FROM BORROW WHERE BORROW_ID = 'i5cL5'"));
    }
}

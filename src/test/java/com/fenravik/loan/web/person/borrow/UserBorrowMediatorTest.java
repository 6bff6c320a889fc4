/*
 * Exercises UserBorrowMediator for the borrower i6r, with i6s as lender; both are recreated before
 * each test. The tests cover listing loans by status, repaying an instalment, refusing a repayment
 * the balance cannot cover, and cancelling an application. Most tests use BorrowRows.repayingLoan,
 * a fully tendered loan of 1000 repaid in two instalments of 510, so every balance after a
 * repayment follows from those numbers.
 */
package com.fenravik.loan.web.person.borrow;

import static com.fenravik.loan.Fixture.account;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowBean;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowRepayItemBean;
import com.fenravik.loan.web.person.borrow.mediator.UserBorrowMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

class UserBorrowMediatorTest extends CdiTestSupport {

    @BeforeEach
    void users() {
        // i6s starts with 0 balance and 0 quota. i6r starts with a balance of 1000 and a quota of
        // 5000 for each loan type.
        BorrowRows.borrower("i6s", 0, 0);
        BorrowRows.borrower("i6r", 1000, 5000);
    }

    /**
     * Repays the given instalment of loan i6R1 for i6r. The tests read the returned code as 0 for
     * success, -1 when the balance is short, -2 for an instalment that does not exist and -3 for
     * one already repaid.
     */
    private int repay(int times) {
        UserBorrowRepayItemBean bean = new UserBorrowRepayItemBean();
        bean.setUserId("i6r");
        bean.setBorrowId("i6R1");
        bean.setBorrowTimes(times);
        bean.setLoginIp("127.0.0.1");
        return bean(UserBorrowMediator.class).updateBorrowRepay(bean);
    }

    @Test
    void listsMyLoansByStatusTheirTendersAndSummaries() {
        BorrowRows.repayingLoan("i6R1", "i6r", "i6s");
        // A second loan that is verified but neither tendered nor re-verified. Status 1 lists only
        // this loan, status 2 lists only the repaying loan, and status 6 lists both.
        sql("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_ACCOUNT, VERIFY_FLG)"
                + " VALUES ('i6R2', 'i6r', 'bidding', '1', 3000, '1')");
        UserBorrowMediator mediator = bean(UserBorrowMediator.class);
        UserBorrowBean bean = new UserBorrowBean();
        bean.setUserId("i6r");
        bean.setMaxCount(10);
        bean.setBorrowStatus(1);
        assertEquals("i6R2", mediator.selectBorrowList(bean).get(0).getStringValue("BORROW_ID"));
        bean.setBorrowStatus(2);
        ModelList<Model<String, Object>> repaying = mediator.selectBorrowList(bean);
        assertEquals(1, repaying.size());
        assertEquals("i6R1", repaying.get(0).getStringValue("BORROW_ID"));
        bean.setBorrowStatus(6);
        assertEquals(2, mediator.selectBorrowList(bean).size());
        Model<String, Object> sums = mediator.selectBorrowCount("i6r");
        assertEquals("1", sums.getStringValue("TENDERINGCOUNT"));
        // The 1020 still to repay is the 1000 capital plus 20 interest.
        assertEquals("1020", sums.getStringValue("REPAY_ACCOUNT_WAIT"));
        assertEquals("1000", mediator.selectTenderCount("i6r").get(0).getStringValue("BORROW_ACCOUNT_YES"));
        assertEquals("i6s", mediator.selectBorrowTenderItem("i6r", 0, 10).get(0).getStringValue("USER_ID"));
        // No transfers exist, so the transfer list is empty.
        assertEquals(0, mediator.selectTransferList(bean).size());
    }

    @Test
    void repaysAnInstalmentOnceCreditingTheLender() {
        BorrowRows.repayingLoan("i6R1", "i6r", "i6s");
        // Instalment 1 moves 510 from i6r's 1000 to i6s, leaving 490 and 510. The lender's AWAIT
        // and the loan's REPAY_ACCOUNT_WAIT both fall from 1020 to 510.
        assertEquals(0, repay(1));
        assertEquals("490", account("i6r", "BALANCE"));
        assertEquals("510", account("i6s", "BALANCE"));
        assertEquals("510", account("i6s", "AWAIT"));
        assertEquals("1", value("SELECT REPAY_FLG FROM BORROW_REPAY WHERE BORROW_ID = 'i6R1' AND BORROW_TIMES = 1"));
        assertEquals("1", value("SELECT RECOVER_FLG FROM BORROW_RECOVER WHERE BORROW_ID = 'i6R1' AND BORROW_TIMES = 1"));
        assertEquals(510, Double.parseDouble(value("SELECT REPAY_ACCOUNT_WAIT FROM BORROW WHERE BORROW_ID = 'i6R1'")));
        // Repaying the same instalment again returns -3 and moves no money. Instalment 3 does not
        // exist and returns -2.
        assertEquals(-3, repay(1));
        assertEquals("490", account("i6r", "BALANCE"));
        assertEquals(-2, repay(3));
        assertEquals("510", account("i6s", "BALANCE"));
    }

    @Test
    void refusesRepaymentBeyondTheBalance() {
        // The balance is set before the loan exists. 509 is one short of the 510 instalment, so
        // the repayment returns -1 and nothing changes.
        sql("UPDATE USERS_ACCOUNT SET BALANCE = 509 WHERE USER_ID = 'i6r'");
        BorrowRows.repayingLoan("i6R1", "i6r", "i6s");
        assertEquals(-1, repay(1));
        assertEquals("509", account("i6r", "BALANCE"));
        assertEquals("0", value("SELECT REPAY_FLG FROM BORROW_REPAY WHERE BORROW_ID = 'i6R1' AND BORROW_TIMES = 1"));
    }

    @Test
    void cancelsALoanApplicationUntilMoneyIsRaised() {
        // An application that is verified but has raised no money, with 30 in FROST_ACCOUNT and 20
        // in BORROW_FROST_ACCOUNT. The next two updates give i6r 30 of frozen money and 1000 of
        // frozen type-1 quota.
        sql("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_ACCOUNT, VERIFY_FLG,"
                + " FROST_ACCOUNT, BORROW_FROST_ACCOUNT) VALUES ('i6C1', 'i6r', 'cancel me', '1', 1000, '1', 30, 20)");
        sql("UPDATE USERS_ACCOUNT SET BALANCE = 970, FROST = 30 WHERE USER_ID = 'i6r'");
        sql("UPDATE BORROW_QUOTA SET QUOTA_BALANCE = 4000, QUOTA_FROST = 1000 WHERE USER_ID = 'i6r' AND QUOTA_TYPE = '1'");
        UserBorrowBean bean = new UserBorrowBean();
        bean.setBorrowId("i6C1");
        bean.setLoginIp("127.0.0.1");
        // Cancelling sets CANCEL_STATUS to 1, returns the frozen 30 to the balance (970 + 30 =
        // 1000) and restores the quota (4000 + 1000 = 5000). A second cancel of the same loan is
        // refused.
        assertTrue(bean(UserBorrowMediator.class).updBorrowCancel(bean));
        assertEquals("1", value("SELECT CANCEL_STATUS FROM BORROW WHERE BORROW_ID = 'i6C1'"));
        assertEquals("1000", account("i6r", "BALANCE"));
        assertEquals("0", account("i6r", "FROST"));
        assertEquals(5000, Double.parseDouble(value("SELECT QUOTA_BALANCE FROM BORROW_QUOTA WHERE USER_ID = 'i6r' AND QUOTA_TYPE = '1'")));
        assertFalse(bean(UserBorrowMediator.class).updBorrowCancel(bean));

        // A loan that is fully tendered and being repaid cannot be cancelled, and its
        // CANCEL_STATUS stays 0.
        BorrowRows.repayingLoan("i6R1", "i6r", "i6s");
        bean.setBorrowId("i6R1");
        assertFalse(bean(UserBorrowMediator.class).updBorrowCancel(bean));
        assertEquals("0", value("SELECT CANCEL_STATUS FROM BORROW WHERE BORROW_ID = 'i6R1'"));
    }
}

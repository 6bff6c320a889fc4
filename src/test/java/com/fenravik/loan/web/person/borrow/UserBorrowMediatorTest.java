package com.fenravik.loan.web.person.borrow;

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

    private BorrowRows rows;

    @BeforeEach
    void users() {
        rows = new BorrowRows(bean(UserBorrowMediator.class));
        rows.user("i6s", 0, 0);
        rows.user("i6r", 1000, 5000);
    }

    private int repay(int times) {
        UserBorrowRepayItemBean bean = new UserBorrowRepayItemBean();
        bean.setUserId("i6r");
        bean.setBorrowId("i6R1");
        bean.setBorrowTimes(times);
        bean.setLoginIp("127.0.0.1");
        return bean(UserBorrowMediator.class).updateBorrowRepay(bean);
    }

    private double account(String column, String userId) {
        return rows.num("SELECT " + column + " AS V FROM USERS_ACCOUNT WHERE USER_ID = ?", userId);
    }

    @Test
    void listsMyLoansByStatusTheirTendersAndSummaries() {
        rows.repayingLoan("i6R1", "i6r", "i6s");
        rows.exec("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_ACCOUNT, VERIFY_FLG)"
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
        assertEquals("1020", sums.getStringValue("REPAY_ACCOUNT_WAIT"));
        assertEquals("1000", mediator.selectTenderCount("i6r").get(0).getStringValue("BORROW_ACCOUNT_YES"));
        assertEquals("i6s", mediator.selectBorrowTenderItem("i6r", 0, 10).get(0).getStringValue("USER_ID"));
        assertEquals(0, mediator.selectTransferList(bean).size());
    }

    @Test
    void repaysAnInstalmentOnceCreditingTheLender() {
        rows.repayingLoan("i6R1", "i6r", "i6s");
        assertEquals(0, repay(1));
        assertEquals(490, account("BALANCE", "i6r"));
        assertEquals(510, account("BALANCE", "i6s"));
        assertEquals(510, account("AWAIT", "i6s"));
        assertEquals("1", rows.str("SELECT REPAY_FLG AS V FROM BORROW_REPAY WHERE BORROW_ID = 'i6R1' AND BORROW_TIMES = 1"));
        assertEquals("1", rows.str("SELECT RECOVER_FLG AS V FROM BORROW_RECOVER WHERE BORROW_ID = 'i6R1' AND BORROW_TIMES = 1"));
        assertEquals(510, rows.num("SELECT REPAY_ACCOUNT_WAIT AS V FROM BORROW WHERE BORROW_ID = 'i6R1'"));
        assertEquals(-3, repay(1));
        assertEquals(490, account("BALANCE", "i6r"));
    }

    @Test
    void refusesRepaymentBeyondTheBalance() {
        rows.exec("UPDATE USERS_ACCOUNT SET BALANCE = 509 WHERE USER_ID = 'i6r'");
        rows.repayingLoan("i6R1", "i6r", "i6s");
        assertEquals(-1, repay(1));
        assertEquals(509, account("BALANCE", "i6r"));
        assertEquals("0", rows.str("SELECT REPAY_FLG AS V FROM BORROW_REPAY WHERE BORROW_ID = 'i6R1' AND BORROW_TIMES = 1"));
    }

    @Test
    void cancelsALoanApplicationUntilMoneyIsRaised() {
        rows.exec("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_TYPE, BORROW_ACCOUNT, VERIFY_FLG,"
                + " FROST_ACCOUNT, BORROW_FROST_ACCOUNT) VALUES ('i6C1', 'i6r', 'cancel me', '1', 1000, '1', 30, 20)");
        rows.exec("UPDATE USERS_ACCOUNT SET BALANCE = 970, FROST = 30 WHERE USER_ID = 'i6r'");
        rows.exec("UPDATE BORROW_QUOTA SET QUOTA_BALANCE = 4000, QUOTA_FROST = 1000 WHERE USER_ID = 'i6r' AND QUOTA_TYPE = '1'");
        UserBorrowBean bean = new UserBorrowBean();
        bean.setBorrowId("i6C1");
        bean.setLoginIp("127.0.0.1");
        assertTrue(bean(UserBorrowMediator.class).updBorrowCancel(bean));
        assertEquals("1", rows.str("SELECT CANCEL_STATUS AS V FROM BORROW WHERE BORROW_ID = 'i6C1'"));
        assertEquals(1000, account("BALANCE", "i6r"));
        assertEquals(0, account("FROST", "i6r"));
        assertEquals(5000, rows.num("SELECT QUOTA_BALANCE AS V FROM BORROW_QUOTA WHERE USER_ID = 'i6r' AND QUOTA_TYPE = '1'"));
        assertFalse(bean(UserBorrowMediator.class).updBorrowCancel(bean));

        rows.repayingLoan("i6R1", "i6r", "i6s");
        bean.setBorrowId("i6R1");
        assertFalse(bean(UserBorrowMediator.class).updBorrowCancel(bean));
        assertEquals("0", rows.str("SELECT CANCEL_STATUS AS V FROM BORROW WHERE BORROW_ID = 'i6R1'"));
    }
}

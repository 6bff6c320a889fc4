/*
 * Tests debt transfers on debts made with DebtRows. A debt held for 30 days is published for sale
 * and appears in the seller's and the market's lists. It leaves the debts list while on sale and
 * returns to it when cancelled. The second test shows transferBorrow's result codes for debts it
 * refuses, where 0 means published.
 */
package com.fenravik.loan.web.person.tender;

import static com.fenravik.loan.Fixture.CASH;
import static com.fenravik.loan.Fixture.loan;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.borrow.list.bean.BorrowListBean;
import com.fenravik.loan.web.borrow.list.mediator.TransferListMediator;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowBean;
import com.fenravik.loan.web.person.transfer.bean.BorrowTransferBean;
import com.fenravik.loan.web.person.transfer.mediator.BorrowTransferMediator;
import com.pro.common.model.Model;
import com.pro.common.util.DesCodeUtil;

class BorrowTransferTest extends CdiTestSupport {

    private static UserBorrowBean mine(String userId) {
        UserBorrowBean bean = new UserBorrowBean();
        bean.setUserId(userId);
        bean.setMaxCount(10);
        return bean;
    }

    /**
     * Offers the whole 900 of a three-instalment debt at a 2 % discount: 2 % of 900 is 18, and 900
     * − 18 = 882 is the price asserted later.
     */
    private static BorrowTransferBean transfer(String userId, String borrowId, String seq) {
        BorrowTransferBean bean = new BorrowTransferBean();
        bean.setUserId(userId);
        bean.setBorrowId_old(borrowId);
        bean.setTenderSeq(seq);
        bean.setBorrowTitle("转让" + borrowId);
        bean.setTransferCapital(900);
        bean.setTransferAmount(900);
        bean.setDiscountRate(2);
        bean.setDiscountAmount(18);
        bean.setTransferPrice(882);
        bean.setTransferPeriod(3);
        bean.setTransferPeriodOld(3);
        bean.setTransferDays("3");
        return bean;
    }

    @Test
    void transferIsPublishedListedInTheMarketAndCancelled() {
        BorrowTransferMediator m = bean(BorrowTransferMediator.class);
        String seq = DebtRows.debt("i7t", 30, 10);
        Model<String, Object> debt = m.selectMyDebtsList(mine("i7tl"), 0, 10).get(0);
        assertEquals(seq, debt.getStringValue("SEQ"));
        assertEquals("0", debt.getStringValue("CHECK_RET"));
        Model<String, Object> fee = m.getTransferFeeInfo("i7tl");
        // Fee rate 0.5, one free transfer and none used yet, joined with slashes.
        assertEquals("0.5/1/0", fee.getStringValue("FEERATE") + "/" + fee.getStringValue("FREETIMES") + "/" + fee.getStringValue("TRANSEDTIMES"));
        assertEquals("3", m.getTenderInfo(seq, "i7tl").getStringValue("TIMES"));
        // checkAccount takes the cash password already encrypted with DesCodeUtil.
        assertTrue(m.checkAccount("i7tl", DesCodeUtil.encrypt(CASH)));
        assertEquals(0, m.transferBorrow(transfer("i7tl", "i7tL", seq)));
        assertEquals("1", m.getTransferFeeInfo("i7tl").getStringValue("TRANSEDTIMES"));
        Model<String, Object> listed = m.selectTransferIngList(mine("i7tl")).get(0);
        String id = listed.getStringValue("BORROW_ID");
        assertEquals(seq, listed.getStringValue("TENDER_SEQ"));
        assertEquals("882", m.selectTransferBorrowInfo(id).get(0).getStringValue("TRANSFER_PRICE"));
        // The new transfer loan points back to the original loan, whose borrower is i7tb.
        assertEquals("i7tb", m.getOldBorrowInfo(id).getStringValue("USER_ID"));
        BorrowListBean market = new BorrowListBean();
        // A large page size keeps the new transfer from falling outside the market list when other
        // transfers exist.
        market.setMaxCount(1000);
        assertTrue(bean(TransferListMediator.class).getBorrowList(market).stream().anyMatch(r -> id.equals(r.getStringValue("BORROW_ID"))));
        assertTrue(m.selectMyDebtsList(mine("i7tl"), 0, 10).isEmpty());
        UserBorrowBean cancel = new UserBorrowBean();
        cancel.setBorrowId(id);
        cancel.setTenderSeq(seq);
        assertEquals(0, m.updTransferBorrowCancel(cancel));
        // A second cancel of the same transfer is refused with 1, while the first returned 0.
        assertEquals(1, m.updTransferBorrowCancel(cancel));
        assertEquals("2", value("SELECT TRANSFER_STATUS FROM BORROW_TENDER WHERE SEQ = ?", seq));
        assertEquals("3", m.selectTransferBorrowInfo(id).get(0).getStringValue("STATUS"));
        assertEquals(seq, m.selectMyDebtsList(mine("i7tl"), 0, 10).get(0).getStringValue("SEQ"));
    }

    @Test
    void transferIsRefusedForAShortHoldingAWrongCashPasswordAContinueFlagOrANearRecovery() {
        BorrowTransferMediator m = bean(BorrowTransferMediator.class);
        String seq = DebtRows.debt("i7u", 3, 10);
        assertFalse(m.checkAccount("i7ul", DesCodeUtil.encrypt("wrong")));
        // A debt held only 3 days is refused with 4, creating no BORROW row and leaving the
        // tender's TRANSFER_STATUS empty.
        assertEquals(4, m.transferBorrow(transfer("i7ul", "i7uL", seq)));
        assertEquals("0", value("SELECT COUNT(*) FROM BORROW WHERE USER_ID = 'i7ul'"));
        assertEquals("", value("SELECT NVL(TRANSFER_STATUS, '') FROM BORROW_TENDER WHERE SEQ = ?", seq));
        loan("i7uL2", "i7ub", "1", 900, 3, 50);
        seq = DebtRows.repaying("i7uL2", "i7ul", 30, 1);
        // Held 30 days but with the next recovery due in one day, the debt is refused with 1.
        assertEquals(1, m.transferBorrow(transfer("i7ul", "i7uL2", seq)));
        sql("UPDATE BORROW_RECOVER SET TENDER_CONTINUE_FLG = '1' WHERE TENDER_SEQ = ?", seq);
        // With the continue flag set as well, 6 is returned instead of 1, so the flag is checked
        // before the near-recovery rule.
        assertEquals(6, m.transferBorrow(transfer("i7ul", "i7uL2", seq)));
    }
}

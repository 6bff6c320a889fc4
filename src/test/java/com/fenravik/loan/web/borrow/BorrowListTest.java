/*
 * Checks the loan market lists: counts, filters, sorting and paging of open loans, the separate
 * plan-loan list and the transfer market. Each test adds its own loans to tables shared with other
 * rows, so the checks use contains and counts relative to a starting count.
 */
package com.fenravik.loan.web.borrow;

import static com.fenravik.loan.Fixture.col;
import static com.fenravik.loan.Fixture.loan;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.borrow.list.bean.BorrowListBean;
import com.fenravik.loan.web.borrow.list.mediator.BorrowListMediator;
import com.fenravik.loan.web.borrow.list.mediator.TransferListMediator;
import com.pro.common.model.Model;

class BorrowListTest extends CdiTestSupport {

    /**
     * Builds the list query with the given status and type and a page size of 1000, so the
     * contains checks are not cut short by paging.
     */
    private static BorrowListBean bean(int status, String type) {
        BorrowListBean bean = new BorrowListBean();
        bean.setBorrowStatus(status);
        bean.setBorrowType(type);
        bean.setMaxCount(1000);
        return bean;
    }

    @Test
    void marketListsOpenLoansWithFiltersSortAndPaging() {
        BorrowListMediator mediator = bean(BorrowListMediator.class);
        user("i5au", 0);
        // Counting before the inserts lets the check hold however many type 8 loans already exist.
        int before = mediator.getBorrowListCount(bean(1, "8"));
        loan("i5aL1", "i5au", "8", 5000, 3, 50);
        loan("i5aL2", "i5au", "8", 60000, 12, 50);
        assertEquals(before + 2, mediator.getBorrowListCount(bean(1, "8")));
        BorrowListBean filtered = bean(1, "8");
        filtered.setBorrowPeriod("1-6-1");
        // The money range 1000-10000 keeps the 5000 loan and leaves out the 60000 one.
        filtered.setBorrowMoney("1000-10000");
        filtered.setBorrowStyle("2");
        List<String> found = col(mediator.getBorrowList(filtered), "BORROW_ID");
        assertTrue(found.contains("i5aL1"));
        assertFalse(found.contains("i5aL2"));
        // The count under the same filters must agree with the rows the list returns.
        assertEquals(found.size(), mediator.getBorrowListCount(filtered));
        BorrowListBean sorted = bean(1, "8");
        sorted.setSortCondition("criterialInvestMoney");
        sorted.setSortType("DESC");
        sorted.setMaxCount(1);
        assertEquals("i5aL2", col(mediator.getBorrowList(sorted), "BORROW_ID").get(0));
        sorted.setSortType("ASC");
        // There are before + 2 rows, so in ascending order index before + 1 is the last. The
        // descending check showed i5aL2 has the largest amount, so it lands there.
        sorted.setFirstIdx(before + 1);
        assertEquals("i5aL2", col(mediator.getBorrowList(sorted), "BORROW_ID").get(0));
        // A full loan leaves the status 1 list and shows up under status 0.
        sql("UPDATE BORROW SET BORROW_FULL_STATUS = '1' WHERE BORROW_ID = 'i5aL1'");
        assertFalse(col(mediator.getBorrowList(bean(1, "8")), "BORROW_ID").contains("i5aL1"));
        assertTrue(col(mediator.getBorrowList(bean(0, "8")), "BORROW_ID").contains("i5aL1"));
    }

    @Test
    void uplanListGoesByPlan() {
        BorrowListMediator mediator = bean(BorrowListMediator.class);
        user("i5au2", 0);
        loan("i5aU1", "i5au2", "7", 20000, 3, 100);
        // With BORROW_FLAG 'B' the loan appears in the plan list under status 1 and not under
        // status 0.
        sql("UPDATE BORROW SET BORROW_FLAG = 'B' WHERE BORROW_ID = 'i5aU1'");
        assertTrue(col(mediator.getUplanBorrowList(bean(1, "0")), "BORROW_ID").contains("i5aU1"));
        assertFalse(col(mediator.getUplanBorrowList(bean(0, "0")), "BORROW_ID").contains("i5aU1"));
        assertTrue(mediator.getUplanBorrowListCount(bean(1, "0")) >= 1);
        assertFalse(col(mediator.getBorrowList(bean(0, "7")), "BORROW_ID").isEmpty());
    }

    @Test
    void transferredDebtsAreInTheTransferMarketOnly() {
        user("i5au3", 0);
        loan("i5aT1", "i5au3", "1", 950, 2, 50);
        // The loan is flagged as transferred and given a transfer row at price 950 for 1000 with
        // discount 95. The transfer market returns it, and the plain market leaves it out.
        sql("UPDATE BORROW SET TRANSFER_FLG = '1' WHERE BORROW_ID = 'i5aT1'");
        sql("INSERT INTO BORROW_TRANSFER (TRANSFER_ID, TRANSFER_AMOUNT, TRANSFER_PRICE, DISCOUNT_RATE) VALUES ('i5aT1', 1000, 950, 95)");
        BorrowListBean bean = bean(0, "0");
        bean.setSortCondition("criterialDiscountRate");
        TransferListMediator transfers = bean(TransferListMediator.class);
        Model<String, Object> row = transfers.getBorrowList(bean).stream()
                .filter(r -> "i5aT1".equals(r.getStringValue("BORROW_ID"))).findFirst().get();
        assertEquals("95", row.getStringValue("DISCOUNT_RATE"));
        assertTrue(transfers.getBorrowListCount(bean) >= 1);
        BorrowListMediator market = bean(BorrowListMediator.class);
        List<String> loans = col(market.getBorrowList(bean), "BORROW_ID");
        assertFalse(loans.contains("i5aT1"));
        assertEquals(loans.size(), market.getBorrowListCount(bean));
    }
}

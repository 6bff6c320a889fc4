package com.fenravik.loan.web.borrow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.borrow.list.bean.BorrowListBean;
import com.fenravik.loan.web.borrow.list.mediator.BorrowListMediator;
import com.fenravik.loan.web.borrow.list.mediator.TransferListMediator;
import com.pro.common.model.Model;

class BorrowListTest extends CdiTestSupport {

    private static BorrowListBean bean(int status, String type) {
        BorrowListBean bean = new BorrowListBean();
        bean.setBorrowStatus(status);
        bean.setBorrowType(type);
        bean.setMaxCount(1000);
        return bean;
    }

    private static List<String> ids(List<Model<String, Object>> rows) {
        return rows.stream().map(r -> r.getStringValue("BORROW_ID")).collect(Collectors.toList());
    }

    @Test
    void marketListsOpenLoansWithFiltersSortAndPaging() {
        BorrowListMediator mediator = bean(BorrowListMediator.class);
        I5Data.user("i5au", 0);
        I5Data.sql("DELETE FROM BORROW WHERE BORROW_ID IN ('i5aL1', 'i5aL2')");
        int before = mediator.getBorrowListCount(bean(1, "8"));
        I5Data.loan("i5aL1", "i5au", "8", 5000, 3, 50, 0, null);
        I5Data.loan("i5aL2", "i5au", "8", 60000, 12, 50, 0, null);
        assertEquals(before + 2, mediator.getBorrowListCount(bean(1, "8")));
        BorrowListBean filtered = bean(1, "8");
        filtered.setBorrowPeriod("1-6-1");
        filtered.setBorrowMoney("1000-10000");
        filtered.setBorrowStyle("2");
        List<String> found = ids(mediator.getBorrowList(filtered));
        assertTrue(found.contains("i5aL1"));
        assertFalse(found.contains("i5aL2"));
        BorrowListBean sorted = bean(1, "8");
        sorted.setSortCondition("criterialInvestMoney");
        sorted.setSortType("DESC");
        sorted.setMaxCount(1);
        assertEquals("i5aL2", ids(mediator.getBorrowList(sorted)).get(0));
        sorted.setSortType("ASC");
        sorted.setFirstIdx(before + 1);
        assertEquals("i5aL2", ids(mediator.getBorrowList(sorted)).get(0));
        I5Data.sql("UPDATE BORROW SET BORROW_FULL_STATUS = '1' WHERE BORROW_ID = 'i5aL1'");
        assertFalse(ids(mediator.getBorrowList(bean(1, "8"))).contains("i5aL1"));
        assertTrue(ids(mediator.getBorrowList(bean(0, "8"))).contains("i5aL1"));
    }

    @Test
    void uplanListGoesByPlan() {
        BorrowListMediator mediator = bean(BorrowListMediator.class);
        I5Data.user("i5au2", 0);
        I5Data.loan("i5aU1", "i5au2", "7", 20000, 3, 100, 0, null);
        I5Data.sql("UPDATE BORROW SET BORROW_FLAG = 'B' WHERE BORROW_ID = 'i5aU1'");
        assertTrue(ids(mediator.getUplanBorrowList(bean(1, "0"))).contains("i5aU1"));
        assertFalse(ids(mediator.getUplanBorrowList(bean(0, "0"))).contains("i5aU1"));
        assertTrue(mediator.getUplanBorrowListCount(bean(1, "0")) >= 1);
        assertFalse(ids(mediator.getBorrowList(bean(0, "7"))).isEmpty());
    }

    @Test
    void transferredDebtsAreInTheTransferMarketOnly() {
        I5Data.user("i5au3", 0);
        I5Data.loan("i5aT1", "i5au3", "1", 950, 2, 50, 0, null);
        I5Data.sql("UPDATE BORROW SET TRANSFER_FLG = '1' WHERE BORROW_ID = 'i5aT1'");
        I5Data.sql("INSERT INTO BORROW_TRANSFER (TRANSFER_ID, TRANSFER_AMOUNT, TRANSFER_PRICE, DISCOUNT_RATE) VALUES ('i5aT1', 1000, 950, 95)");
        BorrowListBean bean = bean(0, "0");
        bean.setSortCondition("criterialDiscountRate");
        TransferListMediator transfers = bean(TransferListMediator.class);
        Model<String, Object> row = transfers.getBorrowList(bean).stream()
                .filter(r -> "i5aT1".equals(r.getStringValue("BORROW_ID"))).findFirst().get();
        assertEquals("95", row.getStringValue("DISCOUNT_RATE"));
        assertTrue(transfers.getBorrowListCount(bean) >= 1);
        assertFalse(ids(bean(BorrowListMediator.class).getBorrowList(bean)).contains("i5aT1"));
    }
}

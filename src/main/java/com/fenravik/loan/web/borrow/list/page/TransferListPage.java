/*
 * Shows a paged table of transfer listings whose rows link to borrowinfo.page by their BORROW_ID.
 * Both the page fetch and the total count go through TransferListMediator with a request bean
 * built by bean(), so both use the same descending sort.
 */
package com.fenravik.loan.web.borrow.list.page;

import javax.inject.Inject;

import com.fenravik.loan.web.borrow.list.bean.BorrowListBean;
import com.fenravik.loan.web.borrow.list.mediator.TransferListMediator;
import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.common.page.RowTable;

/**
 * 债权转让列表 (投标中的转让标, 分页)
 */
public class TransferListPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private TransferListMediator transferListMediator;

    public TransferListPage() {
        // The row lambda passes the table's offset and page size to bean(). The count lambda
        // passes 0 and 0. Each column spec reads as KEY=header, and counted() is applied to the
        // whole table.
        add(new RowTable("list", (first, count) -> transferListMediator.getBorrowList(bean(first, count)),
                () -> transferListMediator.getBorrowListCount(bean(0, 0)), "BORROW_TITLE=标题", "NICK_NAME=转让人",
                "BORROW_ACCOUNT=转让价格", "TRANSFER_AMOUNT=转让债权", "DISCOUNT_RATE=折扣率", "BORROW_RATE=年利率",
                "BORROW_PERIOD=剩余期限", "BORROW_ACCOUNT_SCALE=进度(%)").link("borrowinfo.page?borrow_id={BORROW_ID}").counted());
    }

    /**
     * Builds the query bean for one request, sorted by "criterialDiscountRate" in "DESC" order.
     */
    private static BorrowListBean bean(long first, long count) {
        BorrowListBean bean = new BorrowListBean();
        // The long offset and size are narrowed with a plain int cast, so a value above
        // Integer.MAX_VALUE would wrap.
        bean.setFirstIdx((int) first);
        bean.setMaxCount((int) count);
        bean.setSortCondition("criterialDiscountRate");
        bean.setSortType("DESC");
        return bean;
    }
}

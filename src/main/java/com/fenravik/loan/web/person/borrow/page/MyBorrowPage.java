package com.fenravik.loan.web.person.borrow.page;

import java.util.Collections;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.RowsView;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowBean;
import com.fenravik.loan.web.person.borrow.mediator.UserBorrowMediator;
import com.pro.common.model.Model;

/** My loans by status with their summaries, the tenders on them and my transfer listings; cancel a loan. */
public class MyBorrowPage extends UserPage {

    private static final long serialVersionUID = 1L;

    private static final String[] STATUS_NAMES = {"已审核", "投标中", "还款中", "已还完", "逾期", "已复审", "全部"};

    @Inject
    private UserBorrowMediator userBorrowMediator;

    @Inject
    private HImRequestContext requestContext;

    public MyBorrowPage(PageParameters parameters) {
        super(parameters);
        String userId = getUserId();
        int status = parameters.get("status").toInt(6);
        add(new Label("status", STATUS_NAMES[status]));
        add(new RowsView("sums", () -> Collections.singletonList(userBorrowMediator.selectBorrowCount(userId)), "TENDERINGCOUNT",
                "TENDERINGACCOUNT", "REPAYCOUNT", "REPAYACCOUNT", "REPAYENDCOUNT", "REPAYENDACCOUNT", "BORROW_ACCOUNT_YES",
                "REPAY_ACCOUNT_WAIT", "REPAY_ACCOUNT_TIMES_WAIT", "REPAY_ACCOUNT_YES", "REPAY_TIMES", "OVERDUE_TIMES", "OVERDUE_ACCOUNT"));
        add(new RowsView("tenderSums", () -> userBorrowMediator.selectTenderCount(userId), "BORROW_ACCOUNT_YES", "REPAY_ACCOUNT_INTEREST"));
        add(new RowsView("overSums", () -> userBorrowMediator.selectBorrowOver(userId), "REPAYCOUNT", "REPAY_ACCOUNT_CAPITAL"));
        new Rows((first, count) -> userBorrowMediator.selectBorrowList(loans(status, first, count)), null) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populate(Item<Model<String, Object>> item) {
                item.add(cancel(item.getModelObject(), "CANCEL_STATUS", "1", ""));
            }
        }.addTo(this, "loans", "BORROW_ID", "BORROW_TITLE", "BORROW_ACCOUNT", "BORROW_RATE", "BORROW_PERIOD", "BORROW_ACCOUNT_YES",
                "VERIFY_FLG", "REVERIFY_FLG", "CANCEL_STATUS", "INS_DATE");
        new Rows((first, count) -> userBorrowMediator.selectBorrowTenderItem(userId, first, count), null).addTo(this, "tenders",
                "NICK_NAME", "BORROW_TITLE", "VALID_ACCOUNT_TENDER", "RECOVER_ACCOUNT_CAPITAL_YES", "RECOVER_ACCOUNT_INTEREST_YES",
                "RECOVER_ACCOUNT_WAIT", "RECOVER_ACCOUNT_INTEREST_WAIT");
        add(new RowsView("transfers", () -> userBorrowMediator.selectTransferList(loans(6, 0, 0)), "BORROW_ID", "BORROW_TITLE",
                "BORROW_ACCOUNT_YES", "TRANSFER_RATE", "TRANSFER_FEE", "TRANSFER_DATE", "STATUS") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Model<String, Object>> item) {
                super.populateItem(item);
                item.add(cancel(item.getModelObject(), "STATUS", "3", "1"));
            }
        });
    }

    /** the filter of my loans of a status, count rows from first */
    private UserBorrowBean loans(int status, long first, long count) {
        UserBorrowBean bean = new UserBorrowBean();
        bean.setUserId(getUserId());
        bean.setBorrowStatus(status);
        bean.setFirstIdx((int) first);
        bean.setMaxCount((int) Math.min(count, Integer.MAX_VALUE));
        return bean;
    }

    /** cancels a loan (transferFlg "") or a transfer listing ("1"); hidden once doneKey shows done */
    private Link<Void> cancel(Model<String, Object> row, String doneKey, String done, String transferFlg) {
        String borrowId = row.getStringValue("BORROW_ID");
        Link<Void> link = new Link<Void>("cancel") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                UserBorrowBean bean = new UserBorrowBean();
                bean.setBorrowId(borrowId);
                bean.setTransfer_flg(transferFlg);
                bean.setLoginIp(requestContext.getClientIp());
                if (userBorrowMediator.updBorrowCancel(bean)) {
                    getPage().info("借款 " + borrowId + " 已撤回，冻结的费用和额度已退回。");
                } else {
                    getPage().error("借款 " + borrowId + " 已有投资资金或已撤回，不能撤回。");
                }
            }
        };
        link.setVisible(!done.equals(row.getStringValue(doneKey)));
        return link;
    }
}

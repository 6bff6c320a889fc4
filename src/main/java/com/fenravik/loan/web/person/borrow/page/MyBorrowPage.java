/*
 * Shows a borrower's loan summaries, a loan list for one status, the tenders made on the user's
 * loans and their transfer listings, with 撤回 actions on loans and on transfers. The status page
 * parameter picks both the heading and the loan filter, and loans builds the filter bean for both
 * the loan list and the transfer query. cancel serves both 撤回 actions, which differ only in the
 * transfer flag, and reports the mediator's boolean result.
 */
package com.fenravik.loan.web.person.borrow.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowBean;
import com.fenravik.loan.web.person.borrow.mediator.UserBorrowMediator;
import com.pro.common.model.Model;

/** My loans by status with their summaries, the tenders on them and my transfer listings; cancel a loan. */
public class MyBorrowPage extends UserPage {

    private static final long serialVersionUID = 1L;

    /**
     * Indexed by status, so the order must match the status codes; 6 is 全部.
     */
    private static final String[] STATUS_NAMES = {"已审核", "投标中", "还款中", "已还完", "逾期", "已复审", "全部"};

    @Inject
    private UserBorrowMediator userBorrowMediator;

    @Inject
    private HImRequestContext requestContext;

    public MyBorrowPage(PageParameters parameters) {
        super(parameters);
        String userId = getUserId();
        // A missing status defaults to 6, the 全部 entry.
        int status = parameters.get("status").toInt(6);
        add(new Label("status", STATUS_NAMES[status]));
        // The summary tables query by the user id read once at the top of the constructor.
        add(RowTable.one("sums", () -> userBorrowMediator.selectBorrowCount(userId), "TENDERINGCOUNT=招标中笔数",
                "TENDERINGACCOUNT=招标中金额", "REPAYCOUNT=还款中笔数", "REPAYACCOUNT=还款中金额", "REPAYENDCOUNT=已还完笔数",
                "REPAYENDACCOUNT=已还完金额", "BORROW_ACCOUNT_YES=累计借款", "REPAY_ACCOUNT_WAIT=待还总额", "REPAY_ACCOUNT_TIMES_WAIT=待还期数",
                "REPAY_ACCOUNT_YES=已还总额", "REPAY_TIMES=已还期数", "OVERDUE_TIMES=逾期期数", "OVERDUE_ACCOUNT=逾期金额"));
        add(RowTable.all("tenderSums", () -> userBorrowMediator.selectTenderCount(userId), "BORROW_ACCOUNT_YES=借款成功总额",
                "REPAY_ACCOUNT_INTEREST=借款利息总额"));
        add(RowTable.all("overSums", () -> userBorrowMediator.selectBorrowOver(userId), "REPAYCOUNT=逾期次数",
                "REPAY_ACCOUNT_CAPITAL=逾期本金"));
        // Only rows whose CANCEL_STATUS is not 1 meet the 撤回 condition; cancel is called with an
        // empty transfer flag.
        add(new RowTable("loans", (first, count) -> userBorrowMediator.selectBorrowList(loans(status, first, count)), "BORROW_ID=编号",
                "BORROW_TITLE=标题", "BORROW_ACCOUNT=金额", "BORROW_RATE=年利率", "BORROW_PERIOD=期限", "BORROW_ACCOUNT_YES=已筹金额",
                "VERIFY_FLG=审核(1通过)", "REVERIFY_FLG=复审(1通过)", "CANCEL_STATUS=撤回(1已撤回)", "INS_DATE=发布时间")
                .onClick("撤回", row -> !"1".equals(row.getStringValue("CANCEL_STATUS")), row -> cancel(row, "")));
        // Tenders on this user's loans, with first and count passed straight to the mediator.
        add(new RowTable("tenders", (first, count) -> userBorrowMediator.selectBorrowTenderItem(userId, first, count), "NICK_NAME=投资人",
                "BORROW_TITLE=借款标题", "VALID_ACCOUNT_TENDER=有效投资", "RECOVER_ACCOUNT_CAPITAL_YES=已收本金",
                "RECOVER_ACCOUNT_INTEREST_YES=已收利息", "RECOVER_ACCOUNT_WAIT=待收总额", "RECOVER_ACCOUNT_INTEREST_WAIT=待收利息"));
        // Transfer listings use the status-6 filter with zero paging; 撤回 requires STATUS other
        // than 3 and passes transfer flag 1.
        add(RowTable.all("transfers", () -> userBorrowMediator.selectTransferList(loans(6, 0, 0)), "BORROW_ID=编号", "BORROW_TITLE=标题",
                "BORROW_ACCOUNT_YES=转让本金", "TRANSFER_RATE=转让利率", "TRANSFER_FEE=转让费", "TRANSFER_DATE=转让时间", "STATUS=状态(3已撤回)")
                .onClick("撤回", row -> !"3".equals(row.getStringValue("STATUS")), row -> cancel(row, "1")));
    }

    /** the filter of my loans of a status, count rows from first */
    private UserBorrowBean loans(int status, long first, long count) {
        UserBorrowBean bean = new UserBorrowBean();
        bean.setUserId(getUserId());
        bean.setBorrowStatus(status);
        bean.setFirstIdx((int) first);
        // A count above Integer.MAX_VALUE becomes 2147483647 rather than a negative int.
        bean.setMaxCount((int) Math.min(count, Integer.MAX_VALUE));
        return bean;
    }

    /** cancels the row's loan (transferFlg "") or transfer listing ("1") */
    private void cancel(Model<String, Object> row, String transferFlg) {
        String borrowId = row.getStringValue("BORROW_ID");
        UserBorrowBean bean = new UserBorrowBean();
        // Only loan id, transfer flag and client IP are set; the mediator's boolean result picks
        // the message.
        bean.setBorrowId(borrowId);
        bean.setTransfer_flg(transferFlg);
        bean.setLoginIp(requestContext.getClientIp());
        if (userBorrowMediator.updBorrowCancel(bean)) {
            info("借款 " + borrowId + " 已撤回，冻结的费用和额度已退回。");
        } else {
            // A false result is reported as the loan already having invested funds or already
            // being withdrawn.
            error("借款 " + borrowId + " 已有投资资金或已撤回，不能撤回。");
        }
    }
}

/*
 * Lists the user's repayment instalments, filtered by the status page parameter, and lets the user
 * repay one instalment from its row. repay reads the amount due, submits the repayment with the
 * client IP, and maps the numeric result to a message. On success it also checks whether the whole
 * loan is now repaid.
 */
package com.fenravik.loan.web.person.borrow.page;

import javax.inject.Inject;

import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowRepayItemBean;
import com.fenravik.loan.web.person.borrow.mediator.UserBorrowMediator;

/** My instalments (status 0: loans still being repaid, 1: repaid loans); repay the next instalment of a loan. */
public class BorrowRepayPage extends UserPage {

    private static final long serialVersionUID = 1L;

    /** updateBorrowRepay's results 0, -1, -2, -3 */
    private static final String[] RESULTS = {"还款成功", "可用余额不足，不能还款", "还款处理中发生异常，请稍后再试", "该期已还款，不能重复还款"};

    @Inject
    private UserBorrowMediator userBorrowMediator;

    @Inject
    private HImRequestContext requestContext;

    public BorrowRepayPage(PageParameters parameters) {
        super(parameters);
        // A missing status falls back to "0".
        String status = parameters.get("status").toString("0");
        // The row condition for 还款 requires OPERATE_FLG 1 and REPAY_FLG 0, so it applies only to
        // instalments not yet repaid.
        add(new RowTable("repays", (first, count) -> userBorrowMediator.selectBorrowRepayItem(item(status, first, count)),
                () -> userBorrowMediator.selectBorrowRepayItemCount(item(status, 0, 0)), "BORROW_ID=借款编号", "BORROW_TITLE=借款标题",
                "BORROW_TIMES=期数", "REPAY_ACCOUNT_TIMES=总期数", "REPAY_TIME=应还日期", "REPAY_ACCOUNT_ALL=应还本息",
                "REPAY_ACCOUNT_INTEREST=利息", "OVERDUE_DAY=逾期天数", "REPAY_FLG=已还(1是)").onClick("还款",
                        row -> "1".equals(row.getStringValue("OPERATE_FLG")) && "0".equals(row.getStringValue("REPAY_FLG")),
                        row -> repay(row.getStringValue("BORROW_ID"), NumberUtils.parseInteger(row.getStringValue("BORROW_TIMES")))));
    }

    private UserBorrowRepayItemBean item(String status, long first, long count) {
        UserBorrowRepayItemBean bean = new UserBorrowRepayItemBean();
        bean.setUserId(getUserId());
        bean.setStatus(status);
        bean.setFirstIdx((int) first);
        // Count is clamped to int range before the cast.
        bean.setMaxCount((int) Math.min(count, Integer.MAX_VALUE));
        return bean;
    }

    private void repay(String borrowId, int times) {
        // The due amount is read before the update, so the message can show what this instalment
        // required.
        String due = userBorrowMediator.selectUserBorrowInfo(borrowId, times).getStringValue("REPAY_ALL");
        // Supplies the user id with status "0" and zero paging; loan id, instalment and IP are
        // added for the update.
        UserBorrowRepayItemBean bean = item("0", 0, 0);
        bean.setBorrowId(borrowId);
        bean.setBorrowTimes(times);
        bean.setLoginIp(requestContext.getClientIp());
        int result = userBorrowMediator.updateBorrowRepay(bean);
        // Results index RESULTS by their negation: 0 gives 还款成功, and -2 gives index 2, the
        // processing-error text.
        String text = "借款 " + borrowId + " 第 " + times + " 期（应还 " + due + " 元）: " + RESULTS[-result] + "（结果 " + result + "）";
        if (result == 0) {
            info(text);
            // Adds a second message when isRepayedBorrow reports the loan as fully repaid after
            // this payment.
            if (userBorrowMediator.isRepayedBorrow(getUserId(), borrowId)) {
                info("借款 " + borrowId + " 已全部还清。");
            }
        } else {
            error(text);
        }
    }
}

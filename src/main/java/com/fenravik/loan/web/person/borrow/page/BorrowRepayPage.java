package com.fenravik.loan.web.person.borrow.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowRepayItemBean;
import com.fenravik.loan.web.person.borrow.mediator.UserBorrowMediator;
import com.pro.common.model.Model;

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
        String status = parameters.get("status").toString("0");
        new Rows((first, count) -> userBorrowMediator.selectBorrowRepayItem(item(status, first, count)),
                () -> userBorrowMediator.selectBorrowRepayItemCount(item(status, 0, 0))) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populate(Item<Model<String, Object>> item) {
                Model<String, Object> row = item.getModelObject();
                String borrowId = row.getStringValue("BORROW_ID");
                int times = NumberUtils.parseInteger(row.getStringValue("BORROW_TIMES"));
                item.add(new Link<Void>("repay") {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onClick() {
                        repay(borrowId, times);
                    }
                }.setVisible("1".equals(row.getStringValue("OPERATE_FLG")) && "0".equals(row.getStringValue("REPAY_FLG"))));
            }
        }.addTo(this, "repays", "BORROW_ID", "BORROW_TITLE", "BORROW_TIMES", "REPAY_ACCOUNT_TIMES", "REPAY_TIME", "REPAY_ACCOUNT_ALL",
                "REPAY_ACCOUNT_INTEREST", "OVERDUE_DAY", "REPAY_FLG");
    }

    private UserBorrowRepayItemBean item(String status, long first, long count) {
        UserBorrowRepayItemBean bean = new UserBorrowRepayItemBean();
        bean.setUserId(getUserId());
        bean.setStatus(status);
        bean.setFirstIdx((int) first);
        bean.setMaxCount((int) Math.min(count, Integer.MAX_VALUE));
        return bean;
    }

    private void repay(String borrowId, int times) {
        String due = userBorrowMediator.selectUserBorrowInfo(borrowId, times).getStringValue("REPAY_ALL");
        UserBorrowRepayItemBean bean = item("0", 0, 0);
        bean.setBorrowId(borrowId);
        bean.setBorrowTimes(times);
        bean.setLoginIp(requestContext.getClientIp());
        int result = userBorrowMediator.updateBorrowRepay(bean);
        String text = "借款 " + borrowId + " 第 " + times + " 期（应还 " + due + " 元）: " + RESULTS[-result] + "（结果 " + result + "）";
        if (result == 0) {
            info(text);
            if (userBorrowMediator.isRepayedBorrow(getUserId(), borrowId)) {
                info("借款 " + borrowId + " 已全部还清。");
            }
        } else {
            error(text);
        }
    }
}

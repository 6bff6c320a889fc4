package com.fenravik.loan.web.person.borrow.page;

import java.util.Arrays;
import java.util.Collections;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.CodeLinks;
import com.fenravik.loan.web.common.page.RowTable;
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
        add(new CodeLinks("statuses", MyBorrowPage.class, "status", Arrays.asList("0", "1", "2", "3", "4", "5", "6"),
                c -> STATUS_NAMES[Integer.parseInt(c)]), new Label("status", STATUS_NAMES[status]));
        add(new RowTable("sums", "招标中笔数,招标中金额,还款中笔数,还款中金额,已还完笔数,已还完金额,累计借款,待还总额,待还期数,已还总额,已还期数,逾期期数,逾期金额",
                "TENDERINGCOUNT,TENDERINGACCOUNT,REPAYCOUNT,REPAYACCOUNT,REPAYENDCOUNT,REPAYENDACCOUNT,BORROW_ACCOUNT_YES,REPAY_ACCOUNT_WAIT,"
                        + "REPAY_ACCOUNT_TIMES_WAIT,REPAY_ACCOUNT_YES,REPAY_TIMES,OVERDUE_TIMES,OVERDUE_ACCOUNT",
                (first, count) -> Collections.singletonList(userBorrowMediator.selectBorrowCount(userId)), 1));
        add(new RowTable("tenderSums", "借款成功总额,借款利息总额", "BORROW_ACCOUNT_YES,REPAY_ACCOUNT_INTEREST",
                (first, count) -> userBorrowMediator.selectTenderCount(userId), 1));
        add(new RowTable("overSums", "逾期次数,逾期本金", "REPAYCOUNT,REPAY_ACCOUNT_CAPITAL",
                (first, count) -> userBorrowMediator.selectBorrowOver(userId), 1));
        add(cancellable("loans", "编号,标题,金额,年利率,期限,已筹金额,审核(1通过),复审(1通过),撤回(1已撤回),发布时间",
                "BORROW_ID,BORROW_TITLE,BORROW_ACCOUNT,BORROW_RATE,BORROW_PERIOD,BORROW_ACCOUNT_YES,VERIFY_FLG,REVERIFY_FLG,CANCEL_STATUS,INS_DATE",
                (first, count) -> userBorrowMediator.selectBorrowList(loans(status, first, count)), 10, "CANCEL_STATUS", "1", ""));
        add(new RowTable("tenders", "投资人,借款标题,有效投资,已收本金,已收利息,待收总额,待收利息",
                "NICK_NAME,BORROW_TITLE,VALID_ACCOUNT_TENDER,RECOVER_ACCOUNT_CAPITAL_YES,RECOVER_ACCOUNT_INTEREST_YES,RECOVER_ACCOUNT_WAIT,RECOVER_ACCOUNT_INTEREST_WAIT",
                (first, count) -> userBorrowMediator.selectBorrowTenderItem(userId, first, count), 10));
        add(cancellable("transfers", "编号,标题,转让本金,转让利率,转让费,转让时间,状态(3已撤回)",
                "BORROW_ID,BORROW_TITLE,BORROW_ACCOUNT_YES,TRANSFER_RATE,TRANSFER_FEE,TRANSFER_DATE,STATUS",
                (first, count) -> userBorrowMediator.selectTransferList(loans(6, 0, 0)), 100, "STATUS", "3", "1"));
    }

    /** rows of loans (transferFlg "") or transfer listings ("1"), each with a cancel button until doneKey shows done */
    private RowTable cancellable(String id, String heads, String keys, RowTable.Rows rows, int perPage, String doneKey, String done,
            String transferFlg) {
        return new RowTable(id, heads, keys, rows, perPage) {
            private static final long serialVersionUID = 1L;

            @Override
            protected String action(Model<String, Object> row) {
                return done.equals(row.getStringValue(doneKey)) ? null : "撤回";
            }

            @Override
            protected void onAction(Model<String, Object> row) {
                cancel(row.getStringValue("BORROW_ID"), transferFlg);
            }
        };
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

    private void cancel(String borrowId, String transferFlg) {
        UserBorrowBean bean = new UserBorrowBean();
        bean.setBorrowId(borrowId);
        bean.setTransfer_flg(transferFlg);
        bean.setLoginIp(requestContext.getClientIp());
        if (userBorrowMediator.updBorrowCancel(bean)) {
            info("借款 " + borrowId + " 已撤回，冻结的费用和额度已退回。");
        } else {
            error("借款 " + borrowId + " 已有投资资金或已撤回，不能撤回。");
        }
    }
}

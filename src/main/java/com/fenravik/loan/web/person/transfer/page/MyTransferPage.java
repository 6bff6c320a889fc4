/*
 * Manages the user's debt transfers: a list of transferable debts with their eligibility, a
 * publish form for the chosen debt, tables of ongoing and finished transfers, and a detail view
 * with a withdraw link. Row clicks set tenderSeq, detailId and detailSeq. The form, the detail
 * rows and the cancel link read these fields when they render, so a click decides what the next
 * render shows. Publishing reloads the debt and fee data, checks the trade password, prices the
 * transfer and passes it to the mediator; success clears tenderSeq, which hides the form again.
 */
package com.fenravik.loan.web.person.transfer.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.validation.validator.RangeValidator;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowBean;
import com.fenravik.loan.web.person.transfer.bean.BorrowTransferBean;
import com.fenravik.loan.web.person.transfer.mediator.BorrowTransferMediator;
import com.pro.common.model.Model;
import com.pro.common.util.DesCodeUtil;

/** 债权转让: 可转让的债权及其状态, 发布转让 (交易密码), 转让中与已结束的转让, 转让详情与撤回 */
public class MyTransferPage extends UserPage {

    private static final long serialVersionUID = 1L;

    /** transferBorrow / checkTransferState 的返回值 -1, 0..6 的含义 */
    private static final String[] RESULTS = {"系统错误, 请稍后再试", "可以转让", "距下次回款日不足2天, 不能转让", "下次回款日已过, 不能转让",
        "距下次回款日超过一个月, 不能转让", "借款成立后持有天数不足 (或原借款不存在), 不能转让", "该借款类型不允许转让 (或债权已被锁定)",
        "该债权已设置续投, 不能转让"};

    @Inject
    private BorrowTransferMediator transferMediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Sequence of the debt chosen for transfer; while it is non-null the publish form is shown and
     * its debt summary uses it.
     */
    private String tenderSeq;

    /**
     * Borrow id of the transfer whose details are shown; null gives an empty detail.
     */
    private String detailId;

    /**
     * Set only from the ongoing list, so the withdraw link appears only for transfers still on
     * sale; it is cleared after a withdraw.
     */
    private String detailSeq;

    private final org.apache.wicket.model.Model<String> title = org.apache.wicket.model.Model.of();
    private final org.apache.wicket.model.Model<Double> discountRate = org.apache.wicket.model.Model.of(0d);
    private final org.apache.wicket.model.Model<String> days = org.apache.wicket.model.Model.of("3");
    private final org.apache.wicket.model.Model<String> cashPwd = org.apache.wicket.model.Model.of();

    public MyTransferPage() {
        String userId = getUserId();
        add(RowTable.one("fee", () -> transferMediator.getTransferFeeInfo(userId), "FEERATE=转让手续费率(%)", "FREETIMES=每月免费次数",
                "TRANSEDTIMES=本月已转让次数"));
        // Each row's CHECK_RET holds an eligibility code from -1 to 6, shown as text through
        // RESULTS.
        add(new RowTable("debts", (first, count) -> transferMediator.selectMyDebtsList(mine(first, count), first, count), "BORROW_TITLE=借款",
                "NICK_NAME=借款人", "BORROW_RATE=年利率", "VALID_ACCOUNT_TENDER=投资金额", "RECOVER_ACCOUNT_CAPITAL_WAIT=待收本金",
                "RECOVER_ACCOUNT_INTEREST_WAIT=待收利息", "REPAY_LAST_TIME=最后回款日", "CHECK_RET=状态") {
            private static final long serialVersionUID = 1L;

            @Override
            protected String cell(Model<String, Object> row, String key) {
                // Codes sit one place before their message, so CHECK_RET 0 shows RESULTS[1] and -1
                // shows RESULTS[0].
                return "CHECK_RET".equals(key) ? RESULTS[row.getIntValue(key) + 1] : super.cell(row, key);
            }
        }.onClick("转让", row -> {
            // Choosing a debt also fills in a default title built from its borrow title, which the
            // user can edit before submitting.
            tenderSeq = row.getStringValue("SEQ");
            title.setObject("债权转让-" + row.getStringValue("BORROW_TITLE"));
        }));
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                publish(userId);
            }

            @Override
            protected void onConfigure() {
                super.onConfigure();
                // Hidden until a debt is picked, and hidden again when a successful publish clears
                // tenderSeq.
                setVisible(tenderSeq != null);
            }
        };
        form.add(RowTable.one("debt", () -> transferMediator.getTenderInfo(tenderSeq, userId), "BORROW_TITLE=借款",
                "RECOVER_ACCOUNT_CAPITAL_WAIT=待收本金", "RECOVER_ACCOUNT_WAIT=待收本息", "TIMES=剩余期数", "CURRENT_RECOVER_TIME=下次回款日"));
        // The discount rate is a percentage limited to 0..100; days is taken as free text with no
        // range check.
        form.add(new TextField<String>("title", title).setRequired(true),
                new TextField<Double>("discountRate", discountRate, Double.class).setRequired(true).add(RangeValidator.range(0d, 100d)),
                new TextField<String>("days", days).setRequired(true), new PasswordTextField("cashPwd", cashPwd));
        add(form);
        add(new RowTable("ing", (first, count) -> transferMediator.selectTransferIngList(mine(first, count)), "BORROW_TITLE=转让标",
                "BORROW_ACCOUNT=转让价格", "DISCOUNT_RATE=折让率(%)", "BORROW_ACCOUNT_YES=已售", "BORROW_ACCOUNT_SCALE=进度(%)",
                "TRANSFER_DATE=发布日期").onClick("详情", row -> {
                    // TENDER_SEQ is kept so that the cancel link appears and identifies the tender
                    // to withdraw.
                    detailId = row.getStringValue("BORROW_ID");
                    detailSeq = row.getStringValue("TENDER_SEQ");
                }));
        add(new RowTable("end", (first, count) -> transferMediator.selectTransferEndList(mine(first, count)), "BORROW_TITLE=转让标",
                "BORROW_ACCOUNT=转让价格", "TRANSFER_CAPITAL=转让本金", "TRANSFER_CAPITAL_YES=已转让本金", "SERVICE_FEE_RATE=手续费率(%)",
                "TRANSFER_DATE=发布日期", "STATUS=状态").onClick("详情", row -> {
                    detailId = row.getStringValue("BORROW_ID");
                    // Finished transfers clear detailSeq, which hides the cancel link while their
                    // details are shown.
                    detailSeq = null;
                }));
        add(RowTable.one("detail", () -> detail(), "BORROW_TITLE=转让标", "BORROW_ACCOUNT=转让价格", "TRANSFER_AMOUNT=转让债权",
                "DISCOUNT_RATE=折让率(%)", "DISCOUNT_AMOUNT=折让金额", "BORROW_RATE=年利率", "REST_OF_PERIOD=剩余期数", "OLD_OF_PERIOD=原期数",
                "NEXT_RECOVER_TIME=下次回款日", "BORROW_ACCOUNT_WAIT=可购金额", "BORROW_ID_ANCESTORS=原借款", "STATUS=状态(0转让中)"));
        add(RowTable.one("old", () -> transferMediator.getOldBorrowInfo(detailId), "USER_ID=原借款人"));
        add(new Link<Void>("cancel") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                UserBorrowBean bean = new UserBorrowBean();
                bean.setBorrowId(detailId);
                bean.setTenderSeq(detailSeq);
                bean.setLoginIp(requestContext.getClientIp());
                // Result 0 means withdrawn, 1 means already bought or already withdrawn, and any
                // other value is a general failure.
                int ret = transferMediator.updTransferBorrowCancel(bean);
                if (ret == 0) {
                    info("转让已撤回");
                    // Clearing detailSeq removes the link after a successful withdraw.
                    detailSeq = null;
                } else {
                    error(ret == 1 ? "该转让已有人购买或已撤回, 不能撤回" : "撤回失败");
                }
            }

            @Override
            protected void onConfigure() {
                super.onConfigure();
                setVisible(detailSeq != null);
            }
        });
    }

    private Model<String, ?> detail() {
        // With nothing selected, or with no matching row, an empty model is returned so the detail
        // fields render blank.
        return detailId == null ? new Model<String, Object>() : transferMediator.selectTransferBorrowInfo(detailId).stream().findFirst()
                .orElse(new Model<String, Object>());
    }

    private UserBorrowBean mine(long first, long count) {
        UserBorrowBean bean = new UserBorrowBean();
        bean.setUserId(getUserId());
        bean.setFirstIdx((int) first);
        // Wicket passes longs; count is capped before the cast, so an oversized value such as
        // Long.MAX_VALUE becomes 2147483647 instead of wrapping to a negative int.
        bean.setMaxCount((int) Math.min(count, Integer.MAX_VALUE));
        return bean;
    }

    /** 按所选债权的待收本金与折让率定价, 校验交易密码后发布 */
    private void publish(String userId) {
        // The plain password is encrypted with DesCodeUtil before the comparison; a mismatch stops
        // here and nothing is published.
        if (!transferMediator.checkAccount(userId, DesCodeUtil.encrypt(cashPwd.getObject()))) {
            error("交易密码错误");
            return;
        }
        // Debt and fee data are reloaded at submit time rather than taken from the rendered
        // tables.
        Model<String, Object> debt = transferMediator.getTenderInfo(tenderSeq, userId);
        Model<String, Object> fee = transferMediator.getTransferFeeInfo(userId);
        double capital = debt.getDoubleValue("RECOVER_ACCOUNT_CAPITAL_WAIT");
        // Rounds the discount to cents: capital 1234.56 at rate 1.5 gives 1851.84, which rounds to
        // 1852, so the discount is 18.52 and the price 1216.04.
        double discount = Math.round(capital * discountRate.getObject()) / 100d;
        BorrowTransferBean bean = new BorrowTransferBean();
        bean.setUserId(userId);
        bean.setBorrowId_old(debt.getStringValue("BORROW_ID"));
        bean.setTenderSeq(tenderSeq);
        bean.setBorrowTitle(title.getObject());
        bean.setBorrowType(debt.getStringValue("BORROW_TYPE"));
        bean.setTransferCapital(capital);
        bean.setTransferAmount(capital);
        bean.setDiscountRate(discountRate.getObject());
        bean.setDiscountAmount(discount);
        bean.setTransferPrice(capital - discount);
        bean.setTransferPeriod(debt.getIntValue("TIMES"));
        bean.setTransferPeriodOld(debt.getIntValue("BORROW_PERIOD"));
        bean.setTransferDays(days.getObject());
        bean.setNextRecoverTime(debt.getStringValue("CURRENT_RECOVER_TIME"));
        // No fee is charged while this month's transfers are below the free allowance: FREETIMES 2
        // with TRANSEDTIMES 1 gives 0, and with TRANSEDTIMES 2 gives FEERATE.
        bean.setServiceFeeRate(fee.getIntValue("TRANSEDTIMES") < fee.getIntValue("FREETIMES") ? 0 : fee.getDoubleValue("FEERATE"));
        int ret = transferMediator.transferBorrow(bean);
        if (ret == 0) {
            info("转让已发布: " + bean.getBorrowTitle() + ", 转让价格 " + bean.getTransferPrice() + " 元");
            tenderSeq = null;
        } else {
            // Non-zero results use the same offset as CHECK_RET, so 3 shows RESULTS[4]; the form
            // stays open for another try.
            error(RESULTS[ret + 1]);
        }
    }
}

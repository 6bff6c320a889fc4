/*
 * Lets a user request a withdrawal to their bound bank card, cancel a pending request, and page
 * through past requests. The constructor loads the account row, the maximum amount and the
 * withdrawable amount once. The submit handler checks the entered amount against both limits and
 * then the withdrawal password. Only then does it build a WithdrawBean with the fee and net amount
 * for the mediator. History rows offer a cancel action, handled by cancel, only while they are
 * unreviewed and have status 0. Successful actions put their message on the session and reload the
 * page, so every figure is computed again.
 */
package com.fenravik.loan.web.person.withdraw.page;

import java.math.BigDecimal;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.PasswordTextField;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.PropertyModel;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.withdraw.bean.WithdrawBean;
import com.fenravik.loan.web.person.withdraw.mediator.WithdrawMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.StringUtils;

/**
 * 提现: 绑定的银行卡与可提现额度, 提现密码, 提现申请; 取消未审核的申请; 提现记录 (分页)
 */
public class WithdrawPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private WithdrawMediator withdrawMediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Bound to the amount text field; parsed for validation and formatted into the bean.
     */
    private String amount;

    /**
     * Bound to the password field; the mediator only ever receives its encrypted form.
     */
    private String cashPwd;

    public WithdrawPage() {
        final String userId = getUserId();
        ModelList<Model<String, Object>> info = withdrawMediator.getAccountInfo(userId);
        // The first account row supplies the balances shown here and the card fields used on
        // submit.
        final Model<String, Object> account = Rows.first(info);
        final double max = withdrawMediator.getMaxWithdrawAmount(userId);
        // Computed from the balance and the account total when the page is built; submit compares
        // against this captured value.
        final String canWithdraw = withdrawMediator.getWithdrawMoney(userId, account.getStringValue("BALANCE_CASH"),
                account.getStringValue("ACCOUNT_TOTAL"));
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // The checks run in order: positive amount, withdrawable limit, maximum limit,
                // then password, and the first failure stops the request. For example, with
                // canWithdraw 500 and max 1000, an entry of 600 fails the second check.
                double cash = NumberUtils.parseDouble(amount);
                if (cash <= 0) {
                    error("请输入正确的提现金额");
                } else if (cash > NumberUtils.parseDouble(canWithdraw)) {
                    error("提现金额不能超过可提现金额 " + canWithdraw + " 元");
                } else if (cash > max) {
                    error("提现金额不能超过最大提现额度 " + max + " 元");
                } else if (!withdrawMediator.checkAccount(userId, DesCodeUtil.encrypt(cashPwd))) {
                    error("提现密码错误");
                } else {
                    WithdrawBean bean = new WithdrawBean();
                    bean.setUserId(userId);
                    // The formatted amount is both the value stored and the string BigDecimal
                    // parses below.
                    bean.setCashAmount(NumberUtils.decimalFormat(amount));
                    bean.setFeeCash(
                            withdrawMediator.getFeeAmountForWithdraw(bean.getCashAmount(), userId, canWithdraw));
                    // BigDecimal subtraction keeps the decimal strings exact; an amount of 100.00
                    // and a fee of 2.00 give a real cash value of 98.00.
                    bean.setRealCash(new BigDecimal(bean.getCashAmount()).subtract(new BigDecimal(bean.getFeeCash()))
                            .toPlainString());
                    bean.setCardId(account.getStringValue("CARD_ID"));
                    bean.setBankId(account.getStringValue("BANK_ID"));
                    bean.setInsIp(requestContext.getClientIp());
                    if (withdrawMediator.doWithdrawCash(bean)) {
                        getSession().success("提现申请已提交: 提现 " + bean.getCashAmount() + " 元, 手续费 "
                                + bean.getFeeCash() + " 元, 实际到账 " + bean.getRealCash() + " 元, 等待审核");
                        setResponsePage(WithdrawPage.class);
                    } else {
                        error("提现申请失败");
                    }
                }
            }
        };
        form.add(new TextField<String>("amount", new PropertyModel<String>(this, "amount")).setRequired(true),
                new PasswordTextField("cashPwd", new PropertyModel<String>(this, "cashPwd")));
        WebMarkupContainer card = new WebMarkupContainer("card");
        card.add(new Label("account", Rows.text(account, "REAL_NAME", "BANK_NAME", "BRANCK", "PROVINCE", "CITY",
                "CARD_ID")), new Label("balance", account.getStringValue("BALANCE")),
                new Label("canWithdraw", canWithdraw), new Label("max", String.valueOf(max)), form);
        // The table asks for one page of rows at a time by offset and count, narrowed from long to
        // int, and gets its total from the count query; each column spec is written as KEY=header.
        RowTable history = new RowTable("history", (first, count) -> withdrawMediator.getWithrawHistory(userId, (int) first, (int) count),
                () -> withdrawMediator.getWithrawCount(userId), "INS_DATE=时间", "BANK_NAME=银行", "CARD_ID=卡号", "CASH_AMOUNT=提现金额",
                "FEE_CASH=手续费", "REAL_CASH=到账金额", "CASH_STATUS=状态", "VERIFY_FLG=审核", "VERIFY_REMARK=审核备注")
                .onClick("取消", row -> StringUtils.isEmpty(row.getStringValue("VERIFY_FLG"))
                        && "0".equals(row.getStringValue("CASH_STATUS")), row -> cancel(userId, row));
        // Exactly one of card and noCard is visible, depending on whether the account query
        // returned rows; the total label uses the first top-bar row.
        add(card.setVisible(!info.isEmpty()), new WebMarkupContainer("noCard").setVisible(info.isEmpty()),
                new Label("total", Rows.text(withdrawMediator.getTopBarInfo(userId).get(0))), history);
    }

    /** 取消未审核的提现申请 */
    private void cancel(String userId, Model<String, Object> row) {
        // The bean carries the row's SEQ and CASH_AMOUNT, and the amount also goes into the
        // success message.
        WithdrawBean bean = new WithdrawBean();
        bean.setUserId(userId);
        bean.setSeq(row.getStringValue("SEQ"));
        bean.setCashAmount(row.getStringValue("CASH_AMOUNT"));
        if (withdrawMediator.cancelWithdrawCash(bean)) {
            getSession().success("提现申请已取消, " + bean.getCashAmount() + " 元已退回可用余额");
            setResponsePage(WithdrawPage.class);
        } else {
            // Any false result from the mediator is reported as an already-reviewed request.
            error("已审核的提现申请不能取消");
        }
    }
}

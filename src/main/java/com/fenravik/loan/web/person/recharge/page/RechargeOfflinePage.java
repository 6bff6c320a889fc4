/*
 * Records an offline recharge request for money the user has already sent to one of the site's
 * bank accounts, and lists those accounts along with the user's recharge history. The bank list is
 * loaded once and shared by the choice and the accounts table. On submit the amount is checked and
 * an order ID is drawn through RechargePage.orderId. A bean with zero fee, type "2" and the
 * selected bank's name then goes to offlineRecharge, and success redirects with a session message.
 */
package com.fenravik.loan.web.person.recharge.page;

import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.PropertyModel;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.recharge.bean.RechargeBean;
import com.fenravik.loan.web.person.recharge.mediator.RechargeMediator;
import com.pro.common.model.Model;

/**
 * 线下充值: 转账到网站账户后提交申请, 等待管理员审核; 充值记录 (分页)
 */
public class RechargeOfflinePage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private RechargeMediator rechargeMediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * The form fields bind to bank, amount and remark through PropertyModel by field name, so
     * renaming one of these fields breaks its binding.
     */
    private String bank;

    private String amount;

    private String remark;

    public RechargeOfflinePage() {
        final String userId = getUserId();
        List<Model<String, Object>> banks = rechargeMediator.getOfflineBank();
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // Zero and negative amounts are refused before an order ID is drawn, so a refused
                // request uses no order number.
                if (NumberUtils.parseDouble(amount) <= 0) {
                    error("请输入正确的充值金额");
                    return;
                }
                RechargeBean bean = new RechargeBean();
                bean.setUserId(userId);
                bean.setOrderId(RechargePage.orderId(rechargeMediator));
                // With the fee fixed at "0", the credited amount is the same formatted string as
                // the recharge amount.
                bean.setRechargeAmount(NumberUtils.decimalFormat(amount));
                bean.setFeeAmount("0");
                bean.setBalanceAmount(bean.getRechargeAmount());
                // The payment text is the BANK_NAME of the first row found for the selected bank
                // ID.
                bean.setPayment(Rows.text(rechargeMediator.getOfflineBankInfo(bank).get(0), "BANK_NAME"));
                bean.setRechargeType("2");
                bean.setRemark(remark);
                bean.setInsIp(requestContext.getClientIp());
                bean.setInsUserId(userId);
                bean.setUpdUserId(userId);
                if (rechargeMediator.offlineRecharge(bean)) {
                    getSession().success("线下充值申请已提交 (订单号 " + bean.getOrderId() + "), 等待管理员审核");
                    // A fresh page instance is rendered, so the bound fields come back empty and
                    // the history shows the new request.
                    setResponsePage(RechargeOfflinePage.class);
                } else {
                    error("线下充值申请失败");
                }
            }
        };
        form.add(new CodeChoice("bank", new PropertyModel<String>(this, "bank"),
                CodeChoice.options(banks, "ID", "BANK_NAME")).setNullValid(false).setRequired(true),
                new TextField<String>("amount", new PropertyModel<String>(this, "amount")).setRequired(true),
                new TextField<String>("remark", new PropertyModel<String>(this, "remark")));
        // total shows the text of the first row from getTopBarInfo; the history table pages with a
        // first row index and a row count, as the other tables do.
        add(RowTable.all("banks", () -> banks, "BANK_NAME=银行", "PROVINCE=省", "CITY=市", "BRANCH_NAME=支行", "BANK_CARD_CD=账号",
                "ACCOUNT_USER=户名"), form, new Label("total", Rows.text(rechargeMediator.getTopBarInfo(userId).get(0))),
                new RowTable("history", (first, max) -> rechargeMediator.getRechargeHistory(userId, (int) first, (int) max),
                        () -> rechargeMediator.getRechargeCount(userId), "INS_DATE=时间", "ORDER_ID=订单号", "PAYMENT=支付方式",
                        "RECHARGE_AMOUNT=充值金额", "FEE_AMOUNT=手续费", "BALANCE_AMOUNT=到账金额", "VERIFY_FLG=审核",
                        "VERIFY_REMARK=审核备注", "REMARK=备注"));
    }
}

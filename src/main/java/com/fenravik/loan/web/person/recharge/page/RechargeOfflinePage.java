package com.fenravik.loan.web.person.recharge.page;

import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.model.PropertyModel;

import com.cn.wicket.common.common.component.ChoiceListValues;
import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.page.RowList;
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

    private ChoiceListValues bank;

    private String amount;

    private String remark;

    public RechargeOfflinePage() {
        final String userId = getUserId();
        List<Model<String, Object>> banks = rechargeMediator.getOfflineBank();
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                if (NumberUtils.parseDouble(amount) <= 0) {
                    error("请输入正确的充值金额");
                    return;
                }
                RechargeBean bean = new RechargeBean();
                bean.setUserId(userId);
                bean.setOrderId(RechargePage.orderId(rechargeMediator));
                bean.setRechargeAmount(NumberUtils.decimalFormat(amount));
                bean.setFeeAmount("0");
                bean.setBalanceAmount(bean.getRechargeAmount());
                bean.setPayment(RowList.text(rechargeMediator.getOfflineBankInfo(bank.getValue()).get(0), "BANK_NAME"));
                bean.setRechargeType("2");
                bean.setRemark(remark);
                bean.setInsIp(requestContext.getClientIp());
                bean.setInsUserId(userId);
                bean.setUpdUserId(userId);
                if (rechargeMediator.offlineRecharge(bean)) {
                    getSession().success("线下充值申请已提交 (订单号 " + bean.getOrderId() + "), 等待管理员审核");
                    setResponsePage(RechargeOfflinePage.class);
                } else {
                    error("线下充值申请失败");
                }
            }
        };
        form.add(RowList.dropDown("bank", new PropertyModel<ChoiceListValues>(this, "bank"),
                RowList.choices(banks, "ID", "BANK_NAME")).setRequired(true),
                new TextField<String>("amount", new PropertyModel<String>(this, "amount")).setRequired(true),
                new TextField<String>("remark", new PropertyModel<String>(this, "remark")));
        RowList history = new RowList("history", RowList.paged(() -> rechargeMediator.getRechargeCount(userId),
                (first, max) -> rechargeMediator.getRechargeHistory(userId, first, max)), "INS_DATE", "ORDER_ID",
                "PAYMENT", "RECHARGE_AMOUNT", "FEE_AMOUNT", "BALANCE_AMOUNT", "VERIFY_FLG", "VERIFY_REMARK", "REMARK");
        add(new RowList("banks", banks, "BANK_NAME", "PROVINCE", "CITY", "BRANCH_NAME", "BANK_CARD_CD", "ACCOUNT_USER"),
                form, new Label("total", RowList.text(rechargeMediator.getTopBarInfo(userId).get(0))), history,
                new PagingNavigator("pages", history));
    }
}

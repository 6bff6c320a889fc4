/*
 * Verifies a payment gateway's return for an online recharge, settles the order and shows the
 * outcome in one text label. The constructor feeds request parameters into the static check, which
 * runs a fixed chain of steps: order lookup, MD5 signature over the returned fields plus the
 * merchant key, duplicate-credit check, attach validation key match, success flag, then crediting
 * and SMS. Each failed step returns its own message and stops, so the later mediator updates run
 * only after every earlier check has passed.
 */
package com.fenravik.loan.web.person.recharge.page;

import java.util.function.Function;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.person.recharge.bean.RechargeBean;
import com.fenravik.loan.web.person.recharge.mediator.RechargeMediator;

import cryptix.jce.provider.MD5;

/**
 * 在线充值结果: 支付网关的应答 (订单、签名、验证key) 核对后入账或记为失败
 */
public class RechargeReturnPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private RechargeMediator rechargeMediator;

    public RechargeReturnPage(final PageParameters parameters) {
        super(parameters);
        // Missing parameters become empty strings through the default, so check never gets null
        // from this lookup.
        add(new Label("result", check(rechargeMediator, name -> parameters.get(name).toString(""))));
    }

    /** 核对网关应答 (billno, amount, date, succ, attach, ipsbillno, signature ...) 并处理订单; 返回结果信息 */
    public static String check(RechargeMediator mediator, Function<String, String> answer) {
        RechargeBean bean = new RechargeBean();
        bean.setOrderId(answer.apply("billno"));
        if (bean.getOrderId().isEmpty() || mediator.isRightOrder(bean.getOrderId())) {
            return "充值订单不存在";
        }
        bean.setUserId(mediator.getOrderUserId(bean));
        String key = RechargePage.param(
                mediator.getOnlineBankConfig(bean.getUserId(), bean.getOrderId()).getStringValue("CONFIG"), "Mer_key");
        // The signed text is the literal field names and returned values in this fixed order,
        // ending with the key; changing the order or any part changes the hash and the signature
        // comparison below fails.
        String sign = new MD5().toMD5("billno" + bean.getOrderId() + "currencytype" + answer.apply("Currency_type")
                + "amount" + answer.apply("amount") + "date" + answer.apply("date") + "succ" + answer.apply("succ")
                + "ipsbillno" + answer.apply("ipsbillno") + "retencodetype" + answer.apply("retencodetype") + key)
                .toLowerCase();
        if (!sign.equals(answer.apply("signature"))) {
            return "支付结果签名错误, 未入账";
        }
        // This runs before the attach check, so a repeated return for an order that was already
        // credited only gets a notice and does not touch the order again.
        if (mediator.selectOnlineRechargeYesInfo(bean) > 0) {
            return "该订单已充值成功";
        }
        if (!answer.apply("attach").equals(
                mediator.getRechargeValidateKey(bean).getStringValue("RECHARGE_VALIDATE_KEY"))) {
            mediator.editOnlineRechargeLose(bean);
            return "充值订单校验失败, 已转人工处理";
        }
        if (!"Y".equals(answer.apply("succ"))) {
            mediator.editOnlineRechargeNo(bean);
            return "支付未完成, 充值失败";
        }
        String rtn = mediator.editOnlineRechargeYes(bean);
        if (!"0".equals(rtn)) {
            return "充值入账失败 (" + rtn + ")";
        }
        mediator.sendMobileMessage(bean);
        return "充值成功";
    }
}

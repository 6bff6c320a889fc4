/*
 * Creates an online recharge order and builds the link that takes the user to a payment gateway.
 * The constructor flattens recharge types and their banks into one choice keyed by bank ID. On
 * submit, order validates the amount, fills in the order ID, fee, credited amount, payment name
 * and validation key, and stores the order. gatewayUrl then reads the bank's merchant
 * configuration, signs the order fields with MD5 and encodes every parameter into the gateway URL.
 * Finally the form hides and the order summary with its pay link appears.
 */
package com.fenravik.loan.web.person.recharge.page;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.model.PropertyModel;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.recharge.bean.RechargeBean;
import com.fenravik.loan.web.person.recharge.mediator.RechargeMediator;
import com.pro.common.model.Model;
import com.pro.common.util.DateUtils;

import cryptix.jce.provider.MD5;

/**
 * 在线充值: 选择支付银行与金额, 生成订单后前往支付网关 (PAYMENT 配置的 Url)
 */
public class RechargePage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private RechargeMediator rechargeMediator;

    @Inject
    private HImRequestContext requestContext;

    private String bank;

    private String amount;

    /**
     * orderInfo and payUrl are read by the order container's label and link through PropertyModel
     * and are set only by a successful submit.
     */
    private String orderInfo;

    private String payUrl;

    public RechargePage() {
        // LinkedHashMap keeps types and banks in the order returned; labels read "type - bank",
        // and a bank ID seen twice keeps its first position but takes the later label.
        Map<String, String> banks = new LinkedHashMap<String, String>();
        for (Model<String, Object> type : rechargeMediator.getRechargeTypeList()) {
            for (Model<String, Object> bank : rechargeMediator.getOnlineBankByParentId(type.getStringValue("ID"))) {
                banks.put(bank.getStringValue("ID"), type.getStringValue("NAME") + " - " + bank.getStringValue("NAME"));
            }
        }
        final WebMarkupContainer order = new WebMarkupContainer("order");
        order.add(new Label("orderInfo", new PropertyModel<String>(this, "orderInfo")),
                new ExternalLink("pay", new PropertyModel<String>(this, "payUrl")));
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                RechargeBean bean = new RechargeBean();
                bean.setUserId(getUserId());
                bean.setBankId(bank);
                bean.setRechargeAmount(amount);
                bean.setInsIp(requestContext.getClientIp());
                // order fills the bean in place, so the order ID, fee and payment read below are
                // the values it stored.
                String refusal = order(rechargeMediator, bean);
                if (refusal != null) {
                    error(refusal);
                    return;
                }
                orderInfo = "订单号 " + bean.getOrderId() + ", 支付方式 " + bean.getPayment() + ", 充值金额 "
                        + bean.getRechargeAmount() + " 元, 手续费 " + bean.getFeeAmount() + " 元, 实际到账 "
                        + bean.getBalanceAmount() + " 元";
                // gatewayUrl must run after order, because the order ID, formatted amount and
                // validation key it sends and signs are set there.
                payUrl = gatewayUrl(rechargeMediator, bean, requestContext.getHostUrl());
                order.setVisible(true);
                // This hides the form itself, since it runs inside the anonymous Form, leaving
                // only the summary and pay link.
                setVisible(false);
            }
        };
        form.add(new CodeChoice("bank", new PropertyModel<String>(this, "bank"), banks).setNullValid(false).setRequired(true),
                new TextField<String>("amount", new PropertyModel<String>(this, "amount")).setRequired(true));
        // The order container starts hidden and is shown only once an order has been created.
        add(new Label("min", String.valueOf(rechargeMediator.getMinRecharge())), form, order.setVisible(false));
    }

    /** 新的订单号: 日期时间 + 6位随机数, 未被使用的 */
    static String orderId(RechargeMediator mediator) {
        // Each candidate is a 14-digit timestamp followed by six random digits, such as the
        // timestamp plus "000123"; the loop repeats until isRightOrder accepts one.
        Random random = new Random();
        String orderId;
        do {
            orderId = DateUtils.convertDate2String(DateUtils.getSystemDate(), "yyyyMMddHHmmss")
                    + String.format("%06d", random.nextInt(1000000));
        } while (!mediator.isRightOrder(orderId));
        return orderId;
    }

    /** 生成在线充值订单 (bean: 用户、银行、金额、IP); 返回拒绝的理由, 成功时为 null */
    public static String order(RechargeMediator mediator, RechargeBean bean) {
        // Nothing is stored unless the amount passes: zero or less is refused first, then anything
        // below the configured minimum, which the message shows.
        double amount = NumberUtils.parseDouble(bean.getRechargeAmount());
        if (amount <= 0) {
            return "请输入正确的充值金额";
        }
        if (amount < mediator.getMinRecharge()) {
            return "充值金额不能低于 " + mediator.getMinRecharge() + " 元";
        }
        Model<String, Object> bank = mediator.getOnlineBankInfoById(bean.getBankId());
        // The order ID is drawn only after validation, so refused amounts use no IDs.
        bean.setOrderId(orderId(mediator));
        bean.setRechargeAmount(NumberUtils.decimalFormat(bean.getRechargeAmount()));
        bean.setFeeAmount(mediator.getFeeAmountForRecharge(bean.getRechargeAmount()));
        // The credited amount is the formatted amount minus the fee in exact decimal arithmetic,
        // so 100.00 with a fee of 0.50 gives 99.50; both strings must parse as BigDecimal or
        // NumberFormatException is thrown.
        bean.setBalanceAmount(new BigDecimal(bean.getRechargeAmount()).subtract(new BigDecimal(bean.getFeeAmount()))
                .toPlainString());
        bean.setPayment(bank.getStringValue("BANK_NAME"));
        bean.setRechargeType("1");
        // A UUID with its dashes removed, 32 hex characters, is stored with the order and also
        // sent to the gateway as Attach.
        bean.setRechargeValidateKey(UUID.randomUUID().toString().replace("-", ""));
        bean.setInsUserId(bean.getUserId());
        bean.setUpdUserId(bean.getUserId());
        // Returns null only when onlineRecharge reports success; the caller shows any non-null
        // value as an error.
        return mediator.onlineRecharge(bean) ? null : "充值订单创建失败, 请重试";
    }

    /** 支付网关地址与订单参数 (签名: MD5, 商户密钥 Mer_key); 返回地址为本站的充值结果页 */
    static String gatewayUrl(RechargeMediator mediator, RechargeBean bean, String hostUrl) {
        // The bank is looked up again by ID to read MER_CONFIG, which supplies Url, Mer_code and
        // Mer_key as name=value pairs, and BANK_CONFIG, which supplies Gateway_Type.
        Model<String, Object> bank = mediator.getOnlineBankInfoById(bean.getBankId());
        String config = bank.getStringValue("MER_CONFIG");
        String url = param(config, "Url");
        String back = hostUrl + "/rechargereturn.page";
        String date = DateUtils.convertDate2String(DateUtils.getSystemDate(), "yyyyMMdd");
        // The signature is the lowercase MD5 of field names and values joined in a fixed order and
        // ending with the merchant key; the signed amount and date are the same strings sent as
        // Amount and Date.
        String sign = new MD5().toMD5("billno" + bean.getOrderId() + "currencytype" + "RMB" + "amount"
                + bean.getRechargeAmount() + "date" + date + "orderencodetype" + "5" + param(config, "Mer_key"))
                .toLowerCase();
        // Names and values alternate, so the array length must stay even; back is used as the
        // merchant, fail, error and server URL.
        String[] params = { "Mer_code", param(config, "Mer_code"), "Billno", bean.getOrderId(), "Amount",
                bean.getRechargeAmount(), "Date", date, "Currency_Type", "RMB", "Gateway_Type",
                param(bank.getStringValue("BANK_CONFIG"), "Gateway_Type"), "Lang", "GB", "Merchanturl", back,
                "FailUrl", back, "ErrorUrl", back, "Attach", bean.getRechargeValidateKey(), "OrderEncodeType", "5",
                "RetEncodeType", "17", "Rettype", "1", "ServerUrl", back, "SignMD5", sign };
        // A Url that starts with "/" is taken as a path on this site and prefixed with hostUrl, so
        // "/pay" becomes hostUrl + "/pay".
        StringBuilder s = new StringBuilder(url.startsWith("/") ? hostUrl + url : url);
        // The first pair opens the query with '?' and later pairs use '&'; only values are
        // URL-encoded as UTF-8, and names are appended as written.
        for (int i = 0; i < params.length; i += 2) {
            s.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        return s.toString();
    }

    /** "a=1&b=2" 形式的配置中 name 的值, 没有时为 "" */
    static String param(String config, String name) {
        // Returns the text after the first pair that starts with name plus "=", so
        // param("Url=/pay&Mer_code=7", "Mer_code") gives "7"; because the "=" is part of the
        // match, a key such as "Mer_code2" does not match "Mer_code".
        for (String pair : config.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }
}

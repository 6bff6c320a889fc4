package com.fenravik.loan.web.common.bean;

import java.io.Serializable;

/**
 * 在线充值（支付网关）请求信息bean
 */
public class OnlineRechargeInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 提交地址 */
    private String postUrl;

    /** 商户号 */
    private String merCode;

    /** 商户证书 */
    private String merKey;

    /** 订单号 */
    private String billNo;

    /** 金额 */
    private String amount;

    /** 订单日期 */
    private String date;

    /** 币种 */
    private String currencyType;

    /** 支付方式 */
    private String gatewayType;

    /** 语言 */
    private String lang;

    /** 支付成功返回地址 */
    private String merchantUrl;

    /** 支付失败返回地址 */
    private String failUrl;

    /** 支付错误返回地址 */
    private String errorUrl;

    /** 附加数据 */
    private String attach;

    /** 订单加密方式 */
    private String orderEncodeType;

    /** 返回加密方式 */
    private String retEncodeType;

    /** 返回方式 */
    private String rettype;

    /** Server to Server 返回地址 */
    private String serverUrl;

    /** MD5签名 */
    private String signMD5;

    /** @return 提交地址 */
    public String getPostUrl() {
        return postUrl;
    }

    /** @param postUrl 提交地址 */
    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    /** @return 商户号 */
    public String getMerCode() {
        return merCode;
    }

    /** @param merCode 商户号 */
    public void setMerCode(String merCode) {
        this.merCode = merCode;
    }

    /** @return 商户证书 */
    public String getMerKey() {
        return merKey;
    }

    /** @param merKey 商户证书 */
    public void setMerKey(String merKey) {
        this.merKey = merKey;
    }

    /** @return 订单号 */
    public String getBillNo() {
        return billNo;
    }

    /** @param billNo 订单号 */
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /** @return 金额 */
    public String getAmount() {
        return amount;
    }

    /** @param amount 金额 */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /** @return 订单日期 */
    public String getDate() {
        return date;
    }

    /** @param date 订单日期 */
    public void setDate(String date) {
        this.date = date;
    }

    /** @return 币种 */
    public String getCurrencyType() {
        return currencyType;
    }

    /** @param currencyType 币种 */
    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    /** @return 支付方式 */
    public String getGatewayType() {
        return gatewayType;
    }

    /** @param gatewayType 支付方式 */
    public void setGatewayType(String gatewayType) {
        this.gatewayType = gatewayType;
    }

    /** @return 语言 */
    public String getLang() {
        return lang;
    }

    /** @param lang 语言 */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /** @return 支付成功返回地址 */
    public String getMerchantUrl() {
        return merchantUrl;
    }

    /** @param merchantUrl 支付成功返回地址 */
    public void setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
    }

    /** @return 支付失败返回地址 */
    public String getFailUrl() {
        return failUrl;
    }

    /** @param failUrl 支付失败返回地址 */
    public void setFailUrl(String failUrl) {
        this.failUrl = failUrl;
    }

    /** @return 支付错误返回地址 */
    public String getErrorUrl() {
        return errorUrl;
    }

    /** @param errorUrl 支付错误返回地址 */
    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    /** @return 附加数据 */
    public String getAttach() {
        return attach;
    }

    /** @param attach 附加数据 */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    /** @return 订单加密方式 */
    public String getOrderEncodeType() {
        return orderEncodeType;
    }

    /** @param orderEncodeType 订单加密方式 */
    public void setOrderEncodeType(String orderEncodeType) {
        this.orderEncodeType = orderEncodeType;
    }

    /** @return 返回加密方式 */
    public String getRetEncodeType() {
        return retEncodeType;
    }

    /** @param retEncodeType 返回加密方式 */
    public void setRetEncodeType(String retEncodeType) {
        this.retEncodeType = retEncodeType;
    }

    /** @return 返回方式 */
    public String getRettype() {
        return rettype;
    }

    /** @param rettype 返回方式 */
    public void setRettype(String rettype) {
        this.rettype = rettype;
    }

    /** @return Server to Server 返回地址 */
    public String getServerUrl() {
        return serverUrl;
    }

    /** @param serverUrl Server to Server 返回地址 */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** @return MD5签名 */
    public String getSignMD5() {
        return signMD5;
    }

    /** @param signMD5 MD5签名 */
    public void setSignMD5(String signMD5) {
        this.signMD5 = signMD5;
    }
}

package com.fenravik.loan.web.person.recharge.bean;

import java.io.Serializable;

/**
 * 充值订单
 */
public class RechargeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userId;
    /** 订单号 */
    private String orderId;
    /** 续充订单号 */
    private String continueOrderId;
    /** 续充标志（1:续充） */
    private String rechargeContinue;
    /** 充值状态 */
    private String rechargeStatus;
    /** 充值金额 */
    private String rechargeAmount;
    /** 手续费 */
    private String feeAmount;
    /** 到账金额 */
    private String balanceAmount;
    /** 支付方式 */
    private String payment;
    /** 返回值 */
    private String rtnValue;
    /** 充值类型 */
    private String rechargeType;
    /** 备注 */
    private String remark;
    /** 银行ID */
    private String bankId;
    /** 充值验证KEY */
    private String rechargeValidateKey;
    /** 登录IP */
    private String insIp;
    /** 登录者 */
    private String insUserId;
    /** 更新者 */
    private String updUserId;

    /** @return 用户ID */
    public String getUserId() {
        return userId;
    }

    /** @param userId 用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** @return 订单号 */
    public String getOrderId() {
        return orderId;
    }

    /** @param orderId 订单号 */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** @return 续充订单号 */
    public String getContinueOrderId() {
        return continueOrderId;
    }

    /** @param continueOrderId 续充订单号 */
    public void setContinueOrderId(String continueOrderId) {
        this.continueOrderId = continueOrderId;
    }

    /** @return 续充标志（1:续充） */
    public String getRechargeContinue() {
        return rechargeContinue;
    }

    /** @param rechargeContinue 续充标志（1:续充） */
    public void setRechargeContinue(String rechargeContinue) {
        this.rechargeContinue = rechargeContinue;
    }

    /** @return 充值状态 */
    public String getRechargeStatus() {
        return rechargeStatus;
    }

    /** @param rechargeStatus 充值状态 */
    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    /** @return 充值金额 */
    public String getRechargeAmount() {
        return rechargeAmount;
    }

    /** @param rechargeAmount 充值金额 */
    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    /** @return 手续费 */
    public String getFeeAmount() {
        return feeAmount;
    }

    /** @param feeAmount 手续费 */
    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    /** @return 到账金额 */
    public String getBalanceAmount() {
        return balanceAmount;
    }

    /** @param balanceAmount 到账金额 */
    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    /** @return 支付方式 */
    public String getPayment() {
        return payment;
    }

    /** @param payment 支付方式 */
    public void setPayment(String payment) {
        this.payment = payment;
    }

    /** @return 返回值 */
    public String getRtnValue() {
        return rtnValue;
    }

    /** @param rtnValue 返回值 */
    public void setRtnValue(String rtnValue) {
        this.rtnValue = rtnValue;
    }

    /** @return 充值类型 */
    public String getRechargeType() {
        return rechargeType;
    }

    /** @param rechargeType 充值类型 */
    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    /** @return 备注 */
    public String getRemark() {
        return remark;
    }

    /** @param remark 备注 */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** @return 银行ID */
    public String getBankId() {
        return bankId;
    }

    /** @param bankId 银行ID */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /** @return 充值验证KEY */
    public String getRechargeValidateKey() {
        return rechargeValidateKey;
    }

    /** @param rechargeValidateKey 充值验证KEY */
    public void setRechargeValidateKey(String rechargeValidateKey) {
        this.rechargeValidateKey = rechargeValidateKey;
    }

    /** @return 登录IP */
    public String getInsIp() {
        return insIp;
    }

    /** @param insIp 登录IP */
    public void setInsIp(String insIp) {
        this.insIp = insIp;
    }

    /** @return 登录者 */
    public String getInsUserId() {
        return insUserId;
    }

    /** @param insUserId 登录者 */
    public void setInsUserId(String insUserId) {
        this.insUserId = insUserId;
    }

    /** @return 更新者 */
    public String getUpdUserId() {
        return updUserId;
    }

    /** @param updUserId 更新者 */
    public void setUpdUserId(String updUserId) {
        this.updUserId = updUserId;
    }
}

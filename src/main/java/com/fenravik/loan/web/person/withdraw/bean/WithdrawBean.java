package com.fenravik.loan.web.person.withdraw.bean;

import java.io.Serializable;
import com.fenravik.loan.common.bean.OpTypeBean;

/**
 * 提现申请
 */
public class WithdrawBean extends OpTypeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userId;
    /** 提现序号 */
    private String seq;
    /** 提现状态 */
    private String cashStatus;
    /** 提现金额 */
    private String cashAmount;
    /** 实际到账金额 */
    private String realCash;
    /** 手续费 */
    private String feeCash;
    /** 银行卡号 */
    private String cardId;
    /** 银行卡ID */
    private String bankId;
    /** 申请IP */
    private String insIp;

    /** @return 用户ID */
    public String getUserId() {
        return userId;
    }

    /** @param userId 用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** @return 提现序号 */
    public String getSeq() {
        return seq;
    }

    /** @param seq 提现序号 */
    public void setSeq(String seq) {
        this.seq = seq;
    }

    /** @return 提现状态 */
    public String getCashStatus() {
        return cashStatus;
    }

    /** @param cashStatus 提现状态 */
    public void setCashStatus(String cashStatus) {
        this.cashStatus = cashStatus;
    }

    /** @return 提现金额 */
    public String getCashAmount() {
        return cashAmount;
    }

    /** @param cashAmount 提现金额 */
    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    /** @return 实际到账金额 */
    public String getRealCash() {
        return realCash;
    }

    /** @param realCash 实际到账金额 */
    public void setRealCash(String realCash) {
        this.realCash = realCash;
    }

    /** @return 手续费 */
    public String getFeeCash() {
        return feeCash;
    }

    /** @param feeCash 手续费 */
    public void setFeeCash(String feeCash) {
        this.feeCash = feeCash;
    }

    /** @return 银行卡号 */
    public String getCardId() {
        return cardId;
    }

    /** @param cardId 银行卡号 */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /** @return 银行卡ID */
    public String getBankId() {
        return bankId;
    }

    /** @param bankId 银行卡ID */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /** @return 申请IP */
    public String getInsIp() {
        return insIp;
    }

    /** @param insIp 申请IP */
    public void setInsIp(String insIp) {
        this.insIp = insIp;
    }
}

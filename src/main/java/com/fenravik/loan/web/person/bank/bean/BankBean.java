package com.fenravik.loan.web.person.bank.bean;

import java.io.Serializable;

/**
 * 银行卡信息
 */
public class BankBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userId;
    /** 银行卡号 */
    private String cardId;
    /** 银行名称 */
    private String bankName;
    /** 开户支行 */
    private String branck;
    /** 省份 */
    private String province;
    /** 城市 */
    private String city;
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

    /** @return 银行卡号 */
    public String getCardId() {
        return cardId;
    }

    /** @param cardId 银行卡号 */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /** @return 银行名称 */
    public String getBankName() {
        return bankName;
    }

    /** @param bankName 银行名称 */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /** @return 开户支行 */
    public String getBranck() {
        return branck;
    }

    /** @param branck 开户支行 */
    public void setBranck(String branck) {
        this.branck = branck;
    }

    /** @return 省份 */
    public String getProvince() {
        return province;
    }

    /** @param province 省份 */
    public void setProvince(String province) {
        this.province = province;
    }

    /** @return 城市 */
    public String getCity() {
        return city;
    }

    /** @param city 城市 */
    public void setCity(String city) {
        this.city = city;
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

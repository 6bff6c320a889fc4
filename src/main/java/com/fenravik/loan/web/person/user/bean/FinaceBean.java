package com.fenravik.loan.web.person.user.bean;

import java.io.Serializable;

/**
 * 用户财务信息
 */
public class FinaceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userID;
    /** 财务类型 */
    private String finaceType;
    /** 使用类型 */
    private String useType;
    /** 名称 */
    private String name;
    /** 金额 */
    private String account;
    /** 备注 */
    private String remark;

    /** @return 用户ID */
    public String getUserID() {
        return userID;
    }

    /** @param userID 用户ID */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /** @return 财务类型 */
    public String getFinaceType() {
        return finaceType;
    }

    /** @param finaceType 财务类型 */
    public void setFinaceType(String finaceType) {
        this.finaceType = finaceType;
    }

    /** @return 使用类型 */
    public String getUseType() {
        return useType;
    }

    /** @param useType 使用类型 */
    public void setUseType(String useType) {
        this.useType = useType;
    }

    /** @return 名称 */
    public String getName() {
        return name;
    }

    /** @param name 名称 */
    public void setName(String name) {
        this.name = name;
    }

    /** @return 金额 */
    public String getAccount() {
        return account;
    }

    /** @param account 金额 */
    public void setAccount(String account) {
        this.account = account;
    }

    /** @return 备注 */
    public String getRemark() {
        return remark;
    }

    /** @param remark 备注 */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}

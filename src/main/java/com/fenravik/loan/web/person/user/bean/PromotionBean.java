package com.fenravik.loan.web.person.user.bean;

import java.io.Serializable;

/**
 * 推广检索条件
 */
public class PromotionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userId;
    /** 真实姓名 */
    private String realName;
    /** 手机号码 */
    private String phone;
    /** 日期开始 */
    private String operatorFrom;
    /** 日期截止 */
    private String operatorTO;
    /** 统计层级 */
    private int sumLevel;

    /** @return 用户ID */
    public String getUserId() {
        return userId;
    }

    /** @param userId 用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** @return 真实姓名 */
    public String getRealName() {
        return realName;
    }

    /** @param realName 真实姓名 */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /** @return 手机号码 */
    public String getPhone() {
        return phone;
    }

    /** @param phone 手机号码 */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** @return 日期开始 */
    public String getOperatorFrom() {
        return operatorFrom;
    }

    /** @param operatorFrom 日期开始 */
    public void setOperatorFrom(String operatorFrom) {
        this.operatorFrom = operatorFrom;
    }

    /** @return 日期截止 */
    public String getOperatorTO() {
        return operatorTO;
    }

    /** @param operatorTO 日期截止 */
    public void setOperatorTO(String operatorTO) {
        this.operatorTO = operatorTO;
    }

    /** @return 统计层级 */
    public int getSumLevel() {
        return sumLevel;
    }

    /** @param sumLevel 统计层级 */
    public void setSumLevel(int sumLevel) {
        this.sumLevel = sumLevel;
    }
}

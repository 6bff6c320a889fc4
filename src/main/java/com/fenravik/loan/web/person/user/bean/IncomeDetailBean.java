package com.fenravik.loan.web.person.user.bean;

import java.io.Serializable;

/**
 * 收益明细检索条件
 */
public class IncomeDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 真实姓名 */
    private String realName;
    /** 手机号码 */
    private String phoneNumber;
    /** 年月开始 */
    private String operatorFrom;
    /** 年月截止 */
    private String operatorTO;

    /** @return 真实姓名 */
    public String getRealName() {
        return realName;
    }

    /** @param realName 真实姓名 */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /** @return 手机号码 */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** @param phoneNumber 手机号码 */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** @return 年月开始 */
    public String getOperatorFrom() {
        return operatorFrom;
    }

    /** @param operatorFrom 年月开始 */
    public void setOperatorFrom(String operatorFrom) {
        this.operatorFrom = operatorFrom;
    }

    /** @return 年月截止 */
    public String getOperatorTO() {
        return operatorTO;
    }

    /** @param operatorTO 年月截止 */
    public void setOperatorTO(String operatorTO) {
        this.operatorTO = operatorTO;
    }
}

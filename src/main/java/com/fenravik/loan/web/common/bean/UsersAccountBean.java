package com.fenravik.loan.web.common.bean;

import com.fenravik.loan.common.bean.OpTypeBean;

/**
 * 用户资金变动（账户更新、资金流水、积分）用bean
 */
public class UsersAccountBean extends OpTypeBean {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userId = "";

    /** 变动金额 */
    private double money = 0.0;

    /** 续投金额 */
    private double continueAmount = 0.0;

    /** 积分 */
    private double credit = 0.0;

    /** 操作类型（"00"～） */
    private String operatorType = "";

    /** 变动标识 */
    private String bpFlg = "";

    /** 借款类型 */
    private String borrowType = "";

    /** 分期标识（"1"：是） */
    private String divFlag = "";

    /** 备注 */
    private String remark = "";

    /** 操作人ID */
    private String operatorUserId = "";

    /** 操作人IP地址 */
    private String loginIp = "";

    /** @return 用户ID */
    public String getUserId() {
        return userId;
    }

    /** @param userId 用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** @return 变动金额 */
    public double getMoney() {
        return money;
    }

    /** @param money 变动金额 */
    public void setMoney(double money) {
        this.money = money;
    }

    /** @return 续投金额 */
    public double getContinueAmount() {
        return continueAmount;
    }

    /** @param continueAmount 续投金额 */
    public void setContinueAmount(double continueAmount) {
        this.continueAmount = continueAmount;
    }

    /** @return 积分 */
    public double getCredit() {
        return credit;
    }

    /** @param credit 积分 */
    public void setCredit(double credit) {
        this.credit = credit;
    }

    /** @return 操作类型（"00"～） */
    public String getOperatorType() {
        return operatorType;
    }

    /** @param operatorType 操作类型（"00"～） */
    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    /** @return 变动标识 */
    public String getBpFlg() {
        return bpFlg;
    }

    /** @param bpFlg 变动标识 */
    public void setBpFlg(String bpFlg) {
        this.bpFlg = bpFlg;
    }

    /** @return 借款类型 */
    public String getBorrowType() {
        return borrowType;
    }

    /** @param borrowType 借款类型 */
    public void setBorrowType(String borrowType) {
        this.borrowType = borrowType;
    }

    /** @return 分期标识（"1"：是） */
    public String getDivFlag() {
        return divFlag;
    }

    /** @param divFlag 分期标识（"1"：是） */
    public void setDivFlag(String divFlag) {
        this.divFlag = divFlag;
    }

    /** @return 备注 */
    public String getRemark() {
        return remark;
    }

    /** @param remark 备注 */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** @return 操作人ID */
    public String getOperatorUserId() {
        return operatorUserId;
    }

    /** @param operatorUserId 操作人ID */
    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    /** @return 操作人IP地址 */
    public String getLoginIp() {
        return loginIp;
    }

    /** @param loginIp 操作人IP地址 */
    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }
}

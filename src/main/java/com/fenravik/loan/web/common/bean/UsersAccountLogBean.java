package com.fenravik.loan.web.common.bean;

import java.io.Serializable;

/**
 * 用户资金流水（USERS_ACCOUNT_LOG）bean
 */
public class UsersAccountLogBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 账户ID */
    private String userId;

    /** 交易类型 */
    private String logType;

    /** 变动标识 */
    private String bpFlg;

    /** 交易后金额 */
    private double total;

    /** 交易前余额 */
    private double totalOld;

    /** 变动金额 */
    private double money;

    /** 交易描述 */
    private String remark;

    /** 操作人 */
    private String insUserId;

    /** 操作人IP地址 */
    private String insIp;

    /** @return 账户ID */
    public String getUserId() {
        return userId;
    }

    /** @return 交易类型 */
    public String getLogType() {
        return logType;
    }

    /** @return 变动标识 */
    public String getBpFlg() {
        return bpFlg;
    }

    /** @return 交易后金额 */
    public double getTotal() {
        return total;
    }

    /** @return 交易前余额 */
    public double getTotalOld() {
        return totalOld;
    }

    /** @return 变动金额 */
    public double getMoney() {
        return money;
    }

    /** @return 交易描述 */
    public String getRemark() {
        return remark;
    }

    /** @return 操作人 */
    public String getInsUserId() {
        return insUserId;
    }

    /** @return 操作人IP地址 */
    public String getInsIp() {
        return insIp;
    }
}

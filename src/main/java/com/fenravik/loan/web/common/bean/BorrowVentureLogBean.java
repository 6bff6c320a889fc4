/*
 * Exposes the insIp and insUserId names as aliases of the parent's loginIp and operatorUserId, so
 * both sets of names read and write the same two fields.
 */
package com.fenravik.loan.web.common.bean;

/**
 * 风险池流水bean（操作人、操作IP即风险池bean的operatorUserId、loginIp）
 */
public class BorrowVentureLogBean extends BorrowVentureBean {

    private static final long serialVersionUID = 1L;

    /** @return 操作IP地址 */
    public String getInsIp() {
        return getLoginIp();
    }

    /** @param insIp 操作IP地址 */
    public void setInsIp(String insIp) {
        setLoginIp(insIp);
    }

    /** @return 操作人 */
    public String getInsUserId() {
        return getOperatorUserId();
    }

    /** @param insUserId 操作人 */
    public void setInsUserId(String insUserId) {
        setOperatorUserId(insUserId);
    }
}

/*
 * Carries one venture entry on top of what it inherits from OpTypeBean: an int flag, a double
 * amount and five strings. They default to 0, 0.0 and "", so none is null until a setter is given
 * null.
 */
package com.fenravik.loan.web.common.bean;

import com.fenravik.loan.common.bean.OpTypeBean;

public class BorrowVentureBean extends OpTypeBean {
    
    /**
     * ieFlg is an int, not a string flag as in the log beans, so its default 0 is a real value
     * rather than an empty marker.
     */
    private int ieFlg = 0;
    
    private double amount = 0.0;
    
    private String ventureType = "";
    
    private String content = "";
    
    private String userId = "";
    
    /**
     * operatorUserId is kept apart from userId, so the one acting and the one the entry concerns
     * can differ.
     */
    private String operatorUserId = "";
    
    private String loginIp = "";

    public int getIeFlg() {
        return ieFlg;
    }

    public void setIeFlg(int ieFlg) {
        this.ieFlg = ieFlg;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getVentureType() {
        return ventureType;
    }

    public void setVentureType(String ventureType) {
        this.ventureType = ventureType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }
}

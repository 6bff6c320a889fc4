/*
 * Carries one borrow's details and the operator context around it in sixteen plain fields, with
 * matching getters and setters and no other logic. Money and rate values are doubles, while
 * period, type and status values are strings.
 */
package com.fenravik.loan.web.common.bean;

public class BorrowCommonBean {

    /**
     * Unlike most fields, borrowId has no initialiser and stays null until set, so callers reading
     * it must allow for null.
     */
    private String borrowId;
    
    /**
     * The double fields borrowAccount, credit, borrowRate and throughAmount start at 0.0, so an
     * unset amount cannot be told apart from a real zero.
     */
    private double borrowAccount = 0.0;

    private String borrowTitle = "";

    private String borrowStyle = "";

    private double credit = 0.0;

    /**
     * borrowPeriod holds the period as text, not as a number, and like periodType it defaults to
     * an empty string.
     */
    private String borrowPeriod = "";

    private String periodType = "";
    
    private String awardStatus = "";
    
    private String borrowType = "";
    
    private double borrowRate = 0.0;
    
    /**
     * adminUserId, loginIp and applyType have no initialiser and default to null, whereas
     * operationType just below defaults to an empty string.
     */
    private String adminUserId;
    
    private String loginIp;
    
    private String applyType;
    
    private String operationType = "";
    
    private double throughAmount = 0.0;
    
    /**
     * userId also defaults to null, and no setter here checks or converts its argument, so a null
     * passed in is stored as is.
     */
    private String userId;

    public String getBorrowId() {
        return borrowId;
    }

    public void setBorrowId(String borrowId) {
        this.borrowId = borrowId;
    }

    public double getBorrowAccount() {
        return borrowAccount;
    }

    public void setBorrowAccount(double borrowAccount) {
        this.borrowAccount = borrowAccount;
    }

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    public String getBorrowStyle() {
        return borrowStyle;
    }

    public void setBorrowStyle(String borrowStyle) {
        this.borrowStyle = borrowStyle;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public String getBorrowPeriod() {
        return borrowPeriod;
    }

    public void setBorrowPeriod(String borrowPeriod) {
        this.borrowPeriod = borrowPeriod;
    }

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public String getAwardStatus() {
        return awardStatus;
    }

    public void setAwardStatus(String awardStatus) {
        this.awardStatus = awardStatus;
    }

    public String getBorrowType() {
        return borrowType;
    }

    public void setBorrowType(String borrowType) {
        this.borrowType = borrowType;
    }

    public double getBorrowRate() {
        return borrowRate;
    }

    public void setBorrowRate(double borrowRate) {
        this.borrowRate = borrowRate;
    }

    public String getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(String adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public double getThroughAmount() {
        return throughAmount;
    }

    public void setThroughAmount(double throughAmount) {
        this.throughAmount = throughAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

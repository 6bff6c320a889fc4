package com.fenravik.loan.web.person.borrow.bean;

public class UserBorrowTenderItemBean {

    // 用户Id
    private String userId;
    // 序列
    private int seq;
    // 投标序号
    private int tenderSeq;
    // 投标ID
    private String borrowId;
    // 借款类别
    private String borrowType;
    // 借款标题
    private String borrowTitle;
    // 期数
    private int borrowTimes;
    // 应收总额
    private double recoverAccountAll;
    // 已收总额
    private double recoverAccountAllYes;
    // 应收利息
    private double recoverAccountInterest;
    // 已收利息
    private double recoverAccountInterestYes;
    // 应收本金
    private double recoverAccountCapital;
    // 已收本金
    private double recoverAccountCapitalYes;
    // 待收管理费
    private double recoverManagementAmount;
    // 应收时间
    private String matFlg;
    // 逾期利息
    private double overdueInterest;
    // 逾期罚金
    private double overdueForfeit;
    // 是否连投(否|是)
    private String tenderContinueFlg;
    // 登陆IP
    private String loginIp;
    // 转让金额
    private double addAccount;
    // 已转让金额
    private double addAccountYes;
    

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the seq
     */
    public int getSeq() {
        return seq;
    }

    /**
     * @param seq
     *            the seq to set
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * @return the tenderSeq
     */
    public int getTenderSeq() {
        return tenderSeq;
    }

    /**
     * @param tenderSeq
     *            the tenderSeq to set
     */
    public void setTenderSeq(int tenderSeq) {
        this.tenderSeq = tenderSeq;
    }

    /**
     * @return the borrowId
     */
    public String getBorrowId() {
        return borrowId;
    }

    /**
     * @param borrowId
     *            the borrowId to set
     */
    public void setBorrowId(String borrowId) {
        this.borrowId = borrowId;
    }

    /**
     * @return the borrowType
     */
    public String getBorrowType() {
        return borrowType;
    }

    /**
     * @param borrowType
     *            the borrowType to set
     */
    public void setBorrowType(String borrowType) {
        this.borrowType = borrowType;
    }

    /**
     * @return the borrowTitle
     */
    public String getBorrowTitle() {
        return borrowTitle;
    }

    /**
     * @param borrowTitle
     *            the borrowTitle to set
     */
    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    /**
     * @return the borrowTimes
     */
    public int getBorrowTimes() {
        return borrowTimes;
    }

    /**
     * @param borrowTimes
     *            the borrowTimes to set
     */
    public void setBorrowTimes(int borrowTimes) {
        this.borrowTimes = borrowTimes;
    }

    /**
     * @return the recoverAccountAll
     */
    public double getRecoverAccountAll() {
        return recoverAccountAll;
    }

    /**
     * @param recoverAccountAll
     *            the recoverAccountAll to set
     */
    public void setRecoverAccountAll(double recoverAccountAll) {
        this.recoverAccountAll = recoverAccountAll;
    }

    /**
     * @return the recoverAccountAllYes
     */
    public double getRecoverAccountAllYes() {
        return recoverAccountAllYes;
    }

    /**
     * @param recoverAccountAllYes
     *            the recoverAccountAllYes to set
     */
    public void setRecoverAccountAllYes(double recoverAccountAllYes) {
        this.recoverAccountAllYes = recoverAccountAllYes;
    }

    /**
     * @return the recoverAccountInterest
     */
    public double getRecoverAccountInterest() {
        return recoverAccountInterest;
    }

    /**
     * @param recoverAccountInterest
     *            the recoverAccountInterest to set
     */
    public void setRecoverAccountInterest(double recoverAccountInterest) {
        this.recoverAccountInterest = recoverAccountInterest;
    }

    /**
     * @return the recoverAccountInterestYes
     */
    public double getRecoverAccountInterestYes() {
        return recoverAccountInterestYes;
    }

    /**
     * @param recoverAccountInterestYes
     *            the recoverAccountInterestYes to set
     */
    public void setRecoverAccountInterestYes(double recoverAccountInterestYes) {
        this.recoverAccountInterestYes = recoverAccountInterestYes;
    }

    /**
     * @return the recoverAccountCapital
     */
    public double getRecoverAccountCapital() {
        return recoverAccountCapital;
    }

    /**
     * @param recoverAccountCapital
     *            the recoverAccountCapital to set
     */
    public void setRecoverAccountCapital(double recoverAccountCapital) {
        this.recoverAccountCapital = recoverAccountCapital;
    }

    /**
     * @return the recoverAccountCapitalYes
     */
    public double getRecoverAccountCapitalYes() {
        return recoverAccountCapitalYes;
    }

    /**
     * @param recoverAccountCapitalYes
     *            the recoverAccountCapitalYes to set
     */
    public void setRecoverAccountCapitalYes(double recoverAccountCapitalYes) {
        this.recoverAccountCapitalYes = recoverAccountCapitalYes;
    }

    /**
     * @return the recoverManagementAmount
     */
    public double getRecoverManagementAmount() {
        return recoverManagementAmount;
    }

    /**
     * @param recoverManagementAmount
     *            the recoverManagementAmount to set
     */
    public void setRecoverManagementAmount(double recoverManagementAmount) {
        this.recoverManagementAmount = recoverManagementAmount;
    }

    /**
     * @return the matFlg
     */
    public String getMatFlg() {
        return matFlg;
    }

    /**
     * @param matFlg
     *            the matFlg to set
     */
    public void setMatFlg(String matFlg) {
        this.matFlg = matFlg;
    }

    /**
     * @return the overdueInterest
     */
    public double getOverdueInterest() {
        return overdueInterest;
    }

    /**
     * @param overdueInterest
     *            the overdueInterest to set
     */
    public void setOverdueInterest(double overdueInterest) {
        this.overdueInterest = overdueInterest;
    }

    /**
     * @return the overdueForfeit
     */
    public double getOverdueForfeit() {
        return overdueForfeit;
    }

    /**
     * @param overdueForfeit
     *            the overdueForfeit to set
     */
    public void setOverdueForfeit(double overdueForfeit) {
        this.overdueForfeit = overdueForfeit;
    }

    /**
     * @return the tenderContinueFlg
     */
    public String getTenderContinueFlg() {
        return tenderContinueFlg;
    }

    /**
     * @param tenderContinueFlg
     *            the tenderContinueFlg to set
     */
    public void setTenderContinueFlg(String tenderContinueFlg) {
        this.tenderContinueFlg = tenderContinueFlg;
    }

    /**
     * @return the loginIp
     */
    public String getLoginIp() {
        return loginIp;
    }

    /**
     * @param loginIp
     *            the loginIp to set
     */
    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    /**
     * @return the addAccount
     */
    public double getAddAccount() {
        return addAccount;
    }

    /**
     * @param addAccount
     *            the addAccount to set
     */
    public void setAddAccount(double addAccount) {
        this.addAccount = addAccount;
    }

    /**
     * @return the addAccountYes
     */
    public double getAddAccountYes() {
        return addAccountYes;
    }

    /**
     * @param addAccountYes
     *            the addAccountYes to set
     */
    public void setAddAccountYes(double addAccountYes) {
        this.addAccountYes = addAccountYes;
    }
}

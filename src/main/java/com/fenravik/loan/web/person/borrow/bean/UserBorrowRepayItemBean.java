package com.fenravik.loan.web.person.borrow.bean;

public class UserBorrowRepayItemBean {

    // 用户Id
    private String userId;
    // 投标ID
    private String borrowId;
    // 借款类别
    private String borrowType;
    // 关键字
    private String keyWord;
    // 期数
    private String borrowPeriod;
    // 借款类别(月标|天标)
    private String dayFlg;
    // 借款状态
    private String status;
    // 登陆IP
    private String loginIp;
    // 标题
    private String borrowTitle;
    // 待还金额-总额
    private double repayAccountAll;
    // 待还金额-利息
    private double repayAccountInterest;
    // 待还金额-本金
    private double repayAccountCapital;
    // 待还金额-管理费
    private double repayManagementAmount;
    // 还款日期
    private String matFlg;
    // 逾期标志(否|是)
    private String overdueFlg;
    // 逾期时间(天数)
    private int overdueDay;
    // 逾期利息
    private double overdueInterest;
    // 逾期罚金
    private double overdueForfeit;
    // 提前还款违约金
    private double overdueReminder;
    // 用户余额
    private double userBalance;
    // 排序开始编号
    private int firstIdx;
    // 一页最大个数
    private int maxCount;
    // 第几期还款
    private int borrowTimes;
    // 是否最后一期
    private boolean isLastRepay;
    // 管理费状态
    private String repayFlg;
    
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
     * @return the keyWord
     */
    public String getKeyWord() {
        return keyWord;
    }

    /**
     * @param keyWord
     *            the keyWord to set
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * @return the borrowPeriod
     */
    public String getBorrowPeriod() {
        return borrowPeriod;
    }

    /**
     * @param borrowPeriod
     *            the borrowPeriod to set
     */
    public void setBorrowPeriod(String borrowPeriod) {
        this.borrowPeriod = borrowPeriod;
    }

    /**
     * @return the dayFlg
     */
    public String getDayFlg() {
        return dayFlg;
    }

    /**
     * @param dayFlg
     *            the dayFlg to set
     */
    public void setDayFlg(String dayFlg) {
        this.dayFlg = dayFlg;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(String status) {
        this.status = status;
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
     * @return the repayAccountAll
     */
    public double getRepayAccountAll() {
        return repayAccountAll;
    }

    /**
     * @param repayAccountAll
     *            the repayAccountAll to set
     */
    public void setRepayAccountAll(double repayAccountAll) {
        this.repayAccountAll = repayAccountAll;
    }

    /**
     * @return the repayAccountInterest
     */
    public double getRepayAccountInterest() {
        return repayAccountInterest;
    }

    /**
     * @param repayAccountInterest
     *            the repayAccountInterest to set
     */
    public void setRepayAccountInterest(double repayAccountInterest) {
        this.repayAccountInterest = repayAccountInterest;
    }

    /**
     * @return the repayAccountCapital
     */
    public double getRepayAccountCapital() {
        return repayAccountCapital;
    }

    /**
     * @param repayAccountCapital
     *            the repayAccountCapital to set
     */
    public void setRepayAccountCapital(double repayAccountCapital) {
        this.repayAccountCapital = repayAccountCapital;
    }

    /**
     * @return the repayManagementAmount
     */
    public double getRepayManagementAmount() {
        return repayManagementAmount;
    }

    /**
     * @param repayManagementAmount
     *            the repayManagementAmount to set
     */
    public void setRepayManagementAmount(double repayManagementAmount) {
        this.repayManagementAmount = repayManagementAmount;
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
     * @return the overdueFlg
     */
    public String getOverdueFlg() {
        return overdueFlg;
    }

    /**
     * @param overdueFlg
     *            the overdueFlg to set
     */
    public void setOverdueFlg(String overdueFlg) {
        this.overdueFlg = overdueFlg;
    }

    /**
     * @return the overdueDay
     */
    public int getOverdueDay() {
        return overdueDay;
    }

    /**
     * @param overdueDay
     *            the overdueDay to set
     */
    public void setOverdueDay(int overdueDay) {
        this.overdueDay = overdueDay;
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
     * @return the overdueReminder
     */
    public double getOverdueReminder() {
        return overdueReminder;
    }

    /**
     * @param overdueReminder
     *            the overdueReminder to set
     */
    public void setOverdueReminder(double overdueReminder) {
        this.overdueReminder = overdueReminder;
    }

    /**
     * @return the userBalance
     */
    public double getUserBalance() {
        return userBalance;
    }

    /**
     * @param userBalance
     *            the userBalance to set
     */
    public void setUserBalance(double userBalance) {
        this.userBalance = userBalance;
    }

    /**
     * @return the firstIdx
     */
    public int getFirstIdx() {
        return firstIdx;
    }

    /**
     * @param firstIdx
     *            the firstIdx to set
     */
    public void setFirstIdx(int firstIdx) {
        this.firstIdx = firstIdx;
    }

    /**
     * @return the maxCount
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * @param maxCount
     *            the maxCount to set
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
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
     * @return the isLastRepay
     */
    public boolean isLastRepay() {
        return isLastRepay;
    }

    /**
     * @param isLastRepay
     *            the isLastRepay to set
     */
    public void setLastRepay(boolean isLastRepay) {
        this.isLastRepay = isLastRepay;
    }

    /**
     * @return the repayFlg
     */
    public String getRepayFlg() {
        return repayFlg;
    }

    /**
     * @param repayFlg
     *            the repayFlg to set
     */
    public void setRepayFlg(String repayFlg) {
        this.repayFlg = repayFlg;
    }
}

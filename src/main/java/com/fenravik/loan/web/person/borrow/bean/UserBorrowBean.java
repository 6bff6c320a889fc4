package com.fenravik.loan.web.person.borrow.bean;

public class UserBorrowBean {
    // 用户Id
    private String userId;
    // 投标ID
    private String borrowId;
    // 标题
    private String borrowTitle;
    // 金额
    private double borrowAccount;
    // 冻结
    private double frostAccount;
    // 金额2
    private double borrowFrostAccount;
    // 关键字
    private String keyWord;
    // 期数
    private String borrowPeriod;
    // 借款类别
    private String borrowType;
    // 借款类别(月标|天标)
    private String dayFlg;
    // 借款状态
    private int borrowStatus = 0;
    // 登陆IP
    private String loginIp;
    // 排序开始编号
    private int firstIdx;
    // 一页最大个数
    private int maxCount;
    // 投标序号
    private String tenderSeq;
    // 转让标识
    private String transfer_flg="";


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
     * @return the borrowAccount
     */
    public double getBorrowAccount() {
        return borrowAccount;
    }

    /**
     * @param borrowAccount
     *            the borrowAccount to set
     */
    public void setBorrowAccount(double borrowAccount) {
        this.borrowAccount = borrowAccount;
    }

    /**
     * @return the frostAccount
     */
    public double getFrostAccount() {
        return frostAccount;
    }

    /**
     * @param frostAccount
     *            the frostAccount to set
     */
    public void setFrostAccount(double frostAccount) {
        this.frostAccount = frostAccount;
    }

    /**
     * @return the borrowFrostAccount
     */
    public double getBorrowFrostAccount() {
        return borrowFrostAccount;
    }

    /**
     * @param borrowFrostAccount
     *            the borrowFrostAccount to set
     */
    public void setBorrowFrostAccount(double borrowFrostAccount) {
        this.borrowFrostAccount = borrowFrostAccount;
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
     * @return the borrowStatus
     */
    public int getBorrowStatus() {
        return borrowStatus;
    }

    /**
     * @param borrowStatus
     *            the borrowStatus to set
     */
    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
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
     * @return the transfer_flg
     */
    public String getTransfer_flg() {
        return transfer_flg;
    }

    /**
     * @param transfer_flg the transfer_flg to set
     */
    public void setTransfer_flg(String transfer_flg) {
        this.transfer_flg = transfer_flg;
    }

    public String getTenderSeq() {
        return tenderSeq;
    }

    public void setTenderSeq(String tenderSeq) {
        this.tenderSeq = tenderSeq;
    }
}

package com.fenravik.loan.web.person.auto.bean;

import java.io.Serializable;

/**
 * 自动投标设置
 */
public class UserBorrowAutoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userId;
    /** 序号 */
    private String seq;
    /** 使用标志 */
    private String usingFlg;
    /** 每次投标金额 */
    private String loanAmount;
    /** 保留金额 */
    private String retainAmount;
    /** 信用等级开始 */
    private String creditBegin;
    /** 信用等级截止 */
    private String creditEnd;
    /** 借款期限开始 */
    private String periodBegin;
    /** 借款期限截止 */
    private String periodEnd;
    /** 期限类型 */
    private String periodType;
    /** 利率开始 */
    private String rateBegin;
    /** 利率截止 */
    private String rateEnd;
    /** 奖励标志 */
    private String awardFlg;
    /** 借款类型 */
    private String borrowType;
    /** 从该位开始取得 */
    private int firstIdx;
    /** 取得件数 */
    private int maxCount;

    /** @return 用户ID */
    public String getUserId() {
        return userId;
    }

    /** @param userId 用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** @return 序号 */
    public String getSeq() {
        return seq;
    }

    /** @param seq 序号 */
    public void setSeq(String seq) {
        this.seq = seq;
    }

    /** @return 使用标志 */
    public String getUsingFlg() {
        return usingFlg;
    }

    /** @param usingFlg 使用标志 */
    public void setUsingFlg(String usingFlg) {
        this.usingFlg = usingFlg;
    }

    /** @return 每次投标金额 */
    public String getLoanAmount() {
        return loanAmount;
    }

    /** @param loanAmount 每次投标金额 */
    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    /** @return 保留金额 */
    public String getRetainAmount() {
        return retainAmount;
    }

    /** @param retainAmount 保留金额 */
    public void setRetainAmount(String retainAmount) {
        this.retainAmount = retainAmount;
    }

    /** @return 信用等级开始 */
    public String getCreditBegin() {
        return creditBegin;
    }

    /** @param creditBegin 信用等级开始 */
    public void setCreditBegin(String creditBegin) {
        this.creditBegin = creditBegin;
    }

    /** @return 信用等级截止 */
    public String getCreditEnd() {
        return creditEnd;
    }

    /** @param creditEnd 信用等级截止 */
    public void setCreditEnd(String creditEnd) {
        this.creditEnd = creditEnd;
    }

    /** @return 借款期限开始 */
    public String getPeriodBegin() {
        return periodBegin;
    }

    /** @param periodBegin 借款期限开始 */
    public void setPeriodBegin(String periodBegin) {
        this.periodBegin = periodBegin;
    }

    /** @return 借款期限截止 */
    public String getPeriodEnd() {
        return periodEnd;
    }

    /** @param periodEnd 借款期限截止 */
    public void setPeriodEnd(String periodEnd) {
        this.periodEnd = periodEnd;
    }

    /** @return 期限类型 */
    public String getPeriodType() {
        return periodType;
    }

    /** @param periodType 期限类型 */
    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    /** @return 利率开始 */
    public String getRateBegin() {
        return rateBegin;
    }

    /** @param rateBegin 利率开始 */
    public void setRateBegin(String rateBegin) {
        this.rateBegin = rateBegin;
    }

    /** @return 利率截止 */
    public String getRateEnd() {
        return rateEnd;
    }

    /** @param rateEnd 利率截止 */
    public void setRateEnd(String rateEnd) {
        this.rateEnd = rateEnd;
    }

    /** @return 奖励标志 */
    public String getAwardFlg() {
        return awardFlg;
    }

    /** @param awardFlg 奖励标志 */
    public void setAwardFlg(String awardFlg) {
        this.awardFlg = awardFlg;
    }

    /** @return 借款类型 */
    public String getBorrowType() {
        return borrowType;
    }

    /** @param borrowType 借款类型 */
    public void setBorrowType(String borrowType) {
        this.borrowType = borrowType;
    }

    /** @return 从该位开始取得 */
    public int getFirstIdx() {
        return firstIdx;
    }

    /** @param firstIdx 从该位开始取得 */
    public void setFirstIdx(int firstIdx) {
        this.firstIdx = firstIdx;
    }

    /** @return 取得件数 */
    public int getMaxCount() {
        return maxCount;
    }

    /** @param maxCount 取得件数 */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}

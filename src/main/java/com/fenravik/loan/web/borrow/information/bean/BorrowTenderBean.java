/*
 * Mutable data holder for the values of one tender on a borrow. It carries ids, amounts and rates
 * as double, and period, type and flag values as String. It adds no logic: each private field is
 * read and written only through its matching getter and setter, and whatever OpTypeBean supplies
 * is inherited unchanged. Amount and rate fields start at 0.0 and String fields at null until a
 * setter runs, so an unset amount cannot be told apart from a zero one.
 */
package com.fenravik.loan.web.borrow.information.bean;

import com.fenravik.loan.common.bean.OpTypeBean;

public class BorrowTenderBean extends OpTypeBean {

	private String userId;
	private String loanUserId;
	private String borrowId;
	private String borrowTitle;
	private String borrowType;
	/**
	 * Amounts are held as double, so a value such as 0.1 is stored approximately, and sums can
	 * drift in the last places.
	 */
	private double tenderAmount;
	private double continueAmount;
	private double tenderValidAccount;
	private String loginIp;
	/**
	 * Kept as a String rather than a boolean, so any text the caller sets is stored as given; the
	 * bean neither checks nor converts it.
	 */
	private String isDay;
	/**
	 * Period and repayment count are text here, so any arithmetic on them needs a parse by the
	 * caller.
	 */
	private String borrowPeriod;
	private String repayAccountTimes;
	private String periodType;
	private double borrowRate;
	private String borrowStyle;
	private String tenderPeriod;
	/**
	 * The sequence is stored as a String, so ordering by it is textual unless callers convert it.
	 */
	private String tenderSeq;	
	private double managementFeeRate;
	private double serviceFeeRate;	
	private String awardStatus;
	private String awardFalse;	
	private double awardAccount;
	private double awardScale;	
	private double borrowAmount;
	private String ticketId;
	/**
	 * The rate and account for the ticket are separate doubles, independent of ticketCount, which
	 * is text; the bean keeps no link between them.
	 */
	private double ticketRate;
	private String ticketCount;
	private double ticketAccount;	
	private double transferAccount;
	/**
	 * A String flag with no fixed set of values enforced here.
	 */
	private String isBuyTransferFlg;

	/**
	 * Its accessors keep the underscore spelling, getRecover_direction and setRecover_direction,
	 * so any code that binds properties by name must use that exact name.
	 */
	private String recover_direction;
	
	/**
	 * 种子币投标金额
	 */
	private double coinAmount;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getLoanUserId() {
		return loanUserId;
	}
	public void setLoanUserId(String loanUserId) {
		this.loanUserId = loanUserId;
	}
	public String getBorrowId() {
		return borrowId;
	}
	public void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}
	public String getBorrowTitle() {
		return borrowTitle;
	}
	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}
	public String getBorrowType() {
		return borrowType;
	}
	public void setBorrowType(String borrowType) {
		this.borrowType = borrowType;
	}
	public double getTenderAmount() {
		return tenderAmount;
	}
	public void setTenderAmount(double tenderAmount) {
		this.tenderAmount = tenderAmount;
	}
	public double getContinueAmount() {
		return continueAmount;
	}
	public void setContinueAmount(double continueAmount) {
		this.continueAmount = continueAmount;
	}
	public double getTenderValidAccount() {
		return tenderValidAccount;
	}
	public void setTenderValidAccount(double tenderValidAccount) {
		this.tenderValidAccount = tenderValidAccount;
	}
	public String getLoginIp() {
		return loginIp;
	}
	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}
	public String getIsDay() {
		return isDay;
	}
	public void setIsDay(String isDay) {
		this.isDay = isDay;
	}
	public String getBorrowPeriod() {
		return borrowPeriod;
	}
	public void setBorrowPeriod(String borrowPeriod) {
		this.borrowPeriod = borrowPeriod;
	}
	public String getRepayAccountTimes() {
		return repayAccountTimes;
	}
	public void setRepayAccountTimes(String repayAccountTimes) {
		this.repayAccountTimes = repayAccountTimes;
	}
	public String getPeriodType() {
		return periodType;
	}
	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
	public double getBorrowRate() {
		return borrowRate;
	}
	public void setBorrowRate(double borrowRate) {
		this.borrowRate = borrowRate;
	}
	public String getBorrowStyle() {
		return borrowStyle;
	}
	public void setBorrowStyle(String borrowStyle) {
		this.borrowStyle = borrowStyle;
	}
	public String getTenderPeriod() {
		return tenderPeriod;
	}
	public void setTenderPeriod(String tenderPeriod) {
		this.tenderPeriod = tenderPeriod;
	}
	public String getTenderSeq() {
		return tenderSeq;
	}
	public void setTenderSeq(String tenderSeq) {
		this.tenderSeq = tenderSeq;
	}
	public double getManagementFeeRate() {
		return managementFeeRate;
	}
	public void setManagementFeeRate(double managementFeeRate) {
		this.managementFeeRate = managementFeeRate;
	}
	public double getServiceFeeRate() {
		return serviceFeeRate;
	}
	public void setServiceFeeRate(double serviceFeeRate) {
		this.serviceFeeRate = serviceFeeRate;
	}
	public String getAwardStatus() {
		return awardStatus;
	}
	public void setAwardStatus(String awardStatus) {
		this.awardStatus = awardStatus;
	}
	public String getAwardFalse() {
		return awardFalse;
	}
	public void setAwardFalse(String awardFalse) {
		this.awardFalse = awardFalse;
	}
	public double getAwardAccount() {
		return awardAccount;
	}
	public void setAwardAccount(double awardAccount) {
		this.awardAccount = awardAccount;
	}
	public double getAwardScale() {
		return awardScale;
	}
	public void setAwardScale(double awardScale) {
		this.awardScale = awardScale;
	}
	public double getBorrowAmount() {
		return borrowAmount;
	}
	public void setBorrowAmount(double borrowAmount) {
		this.borrowAmount = borrowAmount;
	}
	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}
	public double getTicketRate() {
		return ticketRate;
	}
	public void setTicketRate(double ticketRate) {
		this.ticketRate = ticketRate;
	}
	public String getTicketCount() {
		return ticketCount;
	}
	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}
	public double getTicketAccount() {
		return ticketAccount;
	}
	public void setTicketAccount(double ticketAccount) {
		this.ticketAccount = ticketAccount;
	}
	
	/**
	 * These accessors sit after the ticket accessors rather than in field order; behaviour is the
	 * same plain get and set.
	 */
	public double getCoinAmount() {
		return coinAmount;
	}
	public void setCoinAmount(double coinAmount) {
		this.coinAmount = coinAmount;
	}    
  /**
     * 转让金额
     * @return the transferAccount
     */
    public double getTransferAccount() {
        return transferAccount;
    }
    /**
     * 转让金额
     * @param transferAccount the transferAccount to set
     */
    public void setTransferAccount(double transferAccount) {
        this.transferAccount = transferAccount;
    }
    /**
     * Returns the flag text unchanged, or null if it was never set.
     */
    public String getIsBuyTransferFlg() {
      return isBuyTransferFlg;
    }
    public void setIsBuyTransferFlg(String isBuyTransferFlg) {
      this.isBuyTransferFlg = isBuyTransferFlg;
    }
    public String getRecover_direction() {
      return recover_direction;
    }
    public void setRecover_direction(String recover_direction) {
      this.recover_direction = recover_direction;
    }
}

/*
 * Holds one loan-transfer purchase as plain mutable properties: the buyer and seller user ids, the
 * new and source borrow ids, prices, rates, periods and split-loan details. Each field has exactly
 * one getter and one setter, and no method computes, validates or links values. Every setter
 * stores its argument as given, null included. Unset numbers read as zero and unset strings as
 * null, except borrowPartStatus, which starts as "0".
 */
package com.fenravik.loan.web.person.transfer.bean;

/**
 * 借款转让的Bean
 * 
 * 
 */
public class BorrowTransferBean {

	/*转让 购买人userId*/
	private String userId;
	/*转让 购买借款borrowId*/
	private String borrowId;
	/*转让 被购买借款borrowId*/
	private String borrowId_old;
	/*转让 发起人userId*/
	private String userId_old;
	/*转让  购买借款title*/
	private String borrowTitle;
	/*购买天数*/
	private String transferDays;
	/*购买份数*/
	private double transferAmount;
	/*本金*/
	private double transferCapital;
	/*债权价格*/
	private double transferPrice;
	/*折扣价格*/
	private double discountAmount;
	/*折扣率*/
	private double discountRate;
	/*债权转让费率*/
	private double serviceFeeRate;
	/*剩余可转份额*/
	private int param;
	/*当前期*/
	private int currPeriod;
	/*冻结金额*/
	private double frostAccount;
	/* 转让期限类型，DVALUEYEAR年，DVALUEMONTH月，DVALUEDAYTWO日 */
	private String transferPeriodType;
	/* 转让期限*/
	private int transferPeriod;
	/* 原转让期限*/
	private int transferPeriodOld;
	
	/**
	 * Unlike its neighbours this field has no comment or default, so it stays null until
	 * setBorrowStyle is called.
	 */
	private String borrowStyle;
	
	/**借款类型 -2 分散资金借款 -3 集合借款 */
	private String borrowType = null;
	/**分散资金借款 小份数*/
	private int part_max = 0;
	/**分散资金借款 小份字符串 */
	private String tenderSeq;
	/**分散资金借款状态 */
	private String borrowPartStatus = "0";
	
	/**下一还款时间*/
	private String nextRecoverTime;
	
	/**优惠折让*/
	private String freeTransfer;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getBorrowId() {
		return borrowId;
	}
	public void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}
	public String getBorrowId_old() {
		return borrowId_old;
	}
	public void setBorrowId_old(String borrowId_old) {
		this.borrowId_old = borrowId_old;
	}
	public String getUserId_old() {
		return userId_old;
	}
	public void setUserId_old(String userId_old) {
		this.userId_old = userId_old;
	}
	public String getBorrowTitle() {
		return borrowTitle;
	}
	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}
	public String getTransferDays() {
		return transferDays;
	}
	public void setTransferDays(String transferDays) {
		this.transferDays = transferDays;
	}
	public double getTransferAmount() {
		return transferAmount;
	}
	public void setTransferAmount(double transferAmount) {
		this.transferAmount = transferAmount;
	}
	public double getTransferCapital() {
		return transferCapital;
	}
	public void setTransferCapital(double transferCapital) {
		this.transferCapital = transferCapital;
	}
	public double getTransferPrice() {
		return transferPrice;
	}
	public void setTransferPrice(double transferPrice) {
		this.transferPrice = transferPrice;
	}
	public double getDiscountAmount() {
		return discountAmount;
	}
	/**
	 * The discount amount, discount rate and transferPrice are kept independently. Nothing here
	 * derives one from another, so whoever fills the bean must set all three consistently.
	 */
	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}
	public double getDiscountRate() {
		return discountRate;
	}
	public void setDiscountRate(double discountRate) {
		this.discountRate = discountRate;
	}
	public double getServiceFeeRate() {
		return serviceFeeRate;
	}
	public void setServiceFeeRate(double serviceFeeRate) {
		this.serviceFeeRate = serviceFeeRate;
	}
	/**
	 * Returns whatever int was last stored, or 0 if never set. The bean does not check it against
	 * part_max or transferAmount.
	 */
	public int getParam() {
		return param;
	}
	public void setParam(int param) {
		this.param = param;
	}
	public int getCurrPeriod() {
		return currPeriod;
	}
	public void setCurrPeriod(int currPeriod) {
		this.currPeriod = currPeriod;
	}
	public double getFrostAccount() {
		return frostAccount;
	}
	public void setFrostAccount(double frostAccount) {
		this.frostAccount = frostAccount;
	}
	public int getTransferPeriod() {
		return transferPeriod;
	}
	/**
	 * Overwrites only the current period. transferPeriodOld keeps its own value unless
	 * setTransferPeriodOld is called as well.
	 */
	public void setTransferPeriod(int transferPeriod) {
		this.transferPeriod = transferPeriod;
	}
	public int getTransferPeriodOld() {
		return transferPeriodOld;
	}
	public void setTransferPeriodOld(int transferPeriodOld) {
		this.transferPeriodOld = transferPeriodOld;
	}
	/**
	 * The unit string is stored apart from transferPeriod. Changing one never touches the other,
	 * so callers set both together.
	 */
	public String getTransferPeriodType() {
		return transferPeriodType;
	}
	public void setTransferPeriodType(String transferPeriodType) {
		this.transferPeriodType = transferPeriodType;
	}
	
	public String getBorrowStyle() {
		return borrowStyle;
	}
	public void setBorrowStyle(String borrowStyle) {
		this.borrowStyle = borrowStyle;
	}
	/**
	 * Starts as null, so callers comparing against the type codes get no match until a value is
	 * set.
	 */
	public String getBorrowType() {
		return borrowType;
	}
	public void setBorrowType(String borrowType) {
		this.borrowType = borrowType;
	}
	/**
	 * Starts at 0, the same value an unset int would have anyway.
	 */
	public int getPart_max() {
		return part_max;
	}
	public void setPart_max(int part_max) {
		this.part_max = part_max;
	}
	public String getTenderSeq() {
		return tenderSeq;
	}
	public void setTenderSeq(String tenderSeq) {
		this.tenderSeq = tenderSeq;
	}
	/**
	 * Starts as the string "0" rather than null, so a freshly built bean already carries a status
	 * value.
	 */
	public String getBorrowPartStatus() {
		return borrowPartStatus;
	}
	public void setBorrowPartStatus(String borrowPartStatus) {
		this.borrowPartStatus = borrowPartStatus;
	}
	/**
	 * Kept as a raw String; no date parsing or format check happens here.
	 */
	public String getNextRecoverTime() {
		return nextRecoverTime;
	}
	public void setNextRecoverTime(String nextRecoverTime) {
		this.nextRecoverTime = nextRecoverTime;
	}
	public String getFreeTransfer() {
		return freeTransfer;
	}
	/**
	 * Stored as given, as a String with no parsing or numeric check.
	 */
	public void setFreeTransfer(String freeTransfer) {
		this.freeTransfer = freeTransfer;
	}
	
}

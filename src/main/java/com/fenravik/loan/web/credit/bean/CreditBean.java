/*
 * Carries one user's credit operation data into the credit update logic; the login code, for
 * example, sets optype "0", creditType "6" and user_id, then passes the bean to updCredit. It has
 * only fields with plain getters and setters and no checks, so a field the caller leaves unset
 * stays null, or 0 for the two long fields.
 */
package com.fenravik.loan.web.credit.bean;

public class CreditBean {
	/**
	 * Key of the user the credit belongs to; the accessors keep the underscore spelling,
	 * getUser_id and setUser_id, which callers must use.
	 */
	private String user_id;
	private String creditAmount; // 获取某个积分类型应该加载的积分
	private String historyCredit;
	private String usedCredit;
	private String optype;// 操作积分类型 0：获取积分 1:使用积分
	private String creditType;
	/**
	 * firstIdx and maxCount are primitive longs, so a bean built without setting them carries 0
	 * for both rather than null.
	 */
	private long firstIdx;
	private long maxCount;
	/**
	 * The date bounds are kept as plain strings, and no format is checked here.
	 */
	private String opDateFrom;
	private String opDateTo;
	/**
	 * Money and the before/after credit amounts are strings, so any parsing or arithmetic is done
	 * by the code that reads them.
	 */
	private String money;
	private String remark;
	private String beforeCreditAmount;
	private String afterCreditAmount;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOpDateFrom() {
		return opDateFrom;
	}

	public void setOpDateFrom(String opDateFrom) {
		this.opDateFrom = opDateFrom;
	}

	public String getOpDateTo() {
		return opDateTo;
	}

	public void setOpDateTo(String opDateTo) {
		this.opDateTo = opDateTo;
	}

	public long getFirstIdx() {
		return firstIdx;
	}

	public void setFirstIdx(long firstIdx) {
		this.firstIdx = firstIdx;
	}

	public long getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(long maxCount) {
		this.maxCount = maxCount;
	}

	public String getCreditType() {
		return creditType;
	}

	public void setCreditType(String creditType) {
		this.creditType = creditType;
	}

	public String getCreditAmount() {
		return creditAmount;
	}

	public void setCreditAmount(String creditAmount) {
		this.creditAmount = creditAmount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBeforeCreditAmount() {
		return beforeCreditAmount;
	}

	public void setBeforeCreditAmount(String beforeCreditAmount) {
		this.beforeCreditAmount = beforeCreditAmount;
	}

	public String getAfterCreditAmount() {
		return afterCreditAmount;
	}

	public void setAfterCreditAmount(String afterCreditAmount) {
		this.afterCreditAmount = afterCreditAmount;
	}

	public String getOptype() {
		return optype;
	}

	public void setOptype(String optype) {
		this.optype = optype;
	}

	public String getHistoryCredit() {
		return historyCredit;
	}

	public void setHistoryCredit(String historyCredit) {
		this.historyCredit = historyCredit;
	}

	public String getUsedCredit() {
		return usedCredit;
	}

	public void setUsedCredit(String usedCredit) {
		this.usedCredit = usedCredit;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}

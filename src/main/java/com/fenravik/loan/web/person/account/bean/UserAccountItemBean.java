/*
 * Carries the parameters for a user's transaction reconciliation lookup: a user ID, operator from,
 * to and type strings, and a paging window given by a start index and a row count, all as plain
 * fields with no checks or defaults beyond Java's.
 */
package com.fenravik.loan.web.person.account.bean;

/**
 * 交易对账
 */
public class UserAccountItemBean {
    // 用户ID
    private String userId; 
    private String operatorFrom;
    private String operatorTo;
    // 从该位开始取得指定页数
    private int firstIdx; 
    // 取得页数
    private int maxCount; 
    private String operatorType;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getOperatorFrom() {
		return operatorFrom;
	}
	public void setOperatorFrom(String operatorFrom) {
		this.operatorFrom = operatorFrom;
	}
	public String getOperatorTo() {
		return operatorTo;
	}
	public void setOperatorTo(String operatorTo) {
		this.operatorTo = operatorTo;
	}
	public int getFirstIdx() {
		return firstIdx;
	}
	/**
	 * No range check is made, so negative values pass through unchanged; if never set, both paging
	 * fields stay 0.
	 */
	public void setFirstIdx(int firstIdx) {
		this.firstIdx = firstIdx;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public String getOperatorType() {
		return operatorType;
	}
	public void setOperatorType(String operatorType) {
		this.operatorType = operatorType;
	}
}

/*
 * Carries one repayment calculation as plain mutable fields: the loan total, the period count and
 * current period, the period unit, the rate and the calculation mode, next to the principal,
 * interest, their sum and the remaining principal. No method here computes anything. Every getter
 * returns its field and every setter overwrites it without checks. The caller must therefore fill
 * values that agree with each other, such as a current period no larger than the total. Most
 * fields start at 0, repaymentType starts at 1, and the constructor sets the mode.
 */
package com.fenravik.loan.common.bean;

public class PrincipalInterestBean {
	private double totalMoeny = 0; // 总金额
	private int totalIssue = 0; // 总期数
	private int issue = 0; // 还款期数
	private int repaymentType = 1; // 还款类型期限单位(1:按月2：按季:3：按天)
	private double rate = 0; // 利率
	private int computingType; // 计算模式1：本金平均2：本息平均3：一次性4：按月付息
	private double principal = 0; // 本金
	private double interest = 0; // 利息
	private double principalInterest = 0;// 本息
	private double surplusPrincipal = 0; // 剩余本金
	
	/**
	 * Only computingType is set here, to 2. The int field has no initialiser, so without this line
	 * it would be 0, which is none of the modes listed beside it.
	 */
	public PrincipalInterestBean(){
		this.computingType = 2;
	}
	
	public double getTotalMoeny() {
		return totalMoeny;
	}

	public void setTotalMoeny(double totalMoeny) {
		this.totalMoeny = totalMoeny;
	}

	public int getTotalIssue() {
		return totalIssue;
	}

	public void setTotalIssue(int totalIssue) {
		this.totalIssue = totalIssue;
	}

	public int getIssue() {
		return issue;
	}

	public void setIssue(int issue) {
		this.issue = issue;
	}

	public int getRepaymentType() {
		return repaymentType;
	}

	public void setRepaymentType(int repaymentType) {
		this.repaymentType = repaymentType;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public int getComputingType() {
		return computingType;
	}

	public void setComputingType(int computingType) {
		this.computingType = computingType;
	}

	public double getPrincipal() {
		return principal;
	}

	public void setPrincipal(double principal) {
		this.principal = principal;
	}

	public double getInterest() {
		return interest;
	}

	public void setInterest(double interest) {
		this.interest = interest;
	}

	public double getPrincipalInterest() {
		return principalInterest;
	}

	public void setPrincipalInterest(double principalInterest) {
		this.principalInterest = principalInterest;
	}

	public double getSurplusPrincipal() {
		return surplusPrincipal;
	}

	public void setSurplusPrincipal(double surplusPrincipal) {
		this.surplusPrincipal = surplusPrincipal;
	}

}

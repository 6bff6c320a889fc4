/*
 * A read-only bid description with eleven string fields and no setters. Amounts, period and rate
 * are kept as unparsed strings. BorrowResponse inherits every field unchanged.
 */
package com.garvizo.touzhijia.entity.query;

import java.io.Serializable;

/**
 * 标的信息(查询投标信息接口的subject)
 */
public class UserTenderBorrow implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String borrowAmount;
	private String remainAmount;
	private String minInvestAmount;
	private String period;
	private String periodType;
	private String originalRate;
	private String type;
	private String status;
	private String createAt;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBorrowAmount() {
		return borrowAmount;
	}

	public String getRemainAmount() {
		return remainAmount;
	}

	public String getMinInvestAmount() {
		return minInvestAmount;
	}

	public String getPeriod() {
		return period;
	}

	public String getPeriodType() {
		return periodType;
	}

	public String getOriginalRate() {
		return originalRate;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getCreateAt() {
		return createAt;
	}
}

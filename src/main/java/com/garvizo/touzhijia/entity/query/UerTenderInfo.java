/*
 * A read-only tender record with seven string fields and no setters. Amounts and the invest time
 * are kept as unparsed strings, and BorrowTenderInfo inherits all of them.
 */
package com.garvizo.touzhijia.entity.query;

import java.io.Serializable;

/**
 * 投标记录(查询投标信息接口的bidinfo)
 */
public class UerTenderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String bid;
	private String username;
	private String usernamep;
	private String amount;
	private String actualAmount;
	private String investAt;

	public String getId() {
		return id;
	}

	public String getBid() {
		return bid;
	}

	public String getUsername() {
		return username;
	}

	public String getUsernamep() {
		return usernamep;
	}

	public String getAmount() {
		return amount;
	}

	public String getActualAmount() {
		return actualAmount;
	}

	public String getInvestAt() {
		return investAt;
	}
}

/*
 * Has only getters, with no setters or constructor, so every field stays null unless something
 * writes the fields directly. All values, including amounts and times, are strings.
 */
package com.garvizo.touzhijia.entity.query;

import java.io.Serializable;

/**
 * 投之家用户绑定信息
 */
public class QueryUserBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String username;
	private String usernamep;
	private String registerAt;
	private String bindAt;
	private String bindType;
	private String balanceAmount;
	private String awaitAmount;

	public String getUsername() {
		return username;
	}

	public String getUsernamep() {
		return usernamep;
	}

	public String getRegisterAt() {
		return registerAt;
	}

	public String getBindAt() {
		return bindAt;
	}

	public String getBindType() {
		return bindType;
	}

	public String getBalanceAmount() {
		return balanceAmount;
	}

	public String getAwaitAmount() {
		return awaitAmount;
	}
}

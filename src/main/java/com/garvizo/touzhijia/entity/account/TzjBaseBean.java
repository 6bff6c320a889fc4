/*
 * A request bean holding a user name and a bid id as strings. TzjRegisterBean extends it, and
 * TzjUser extends that.
 */
package com.garvizo.touzhijia.entity.account;

import java.io.Serializable;

/**
 * 投之家用户登录请求
 * username:投之家用户名, bid:标的ID
 */
public class TzjBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String bid;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
}

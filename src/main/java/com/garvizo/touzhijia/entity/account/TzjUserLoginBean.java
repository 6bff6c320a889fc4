/*
 * A serializable bean holding a user id, a password and a registration time, all as strings.
 */
package com.garvizo.touzhijia.entity.account;

import java.io.Serializable;

/**
 * 投之家用户与本站用户的绑定信息
 * pwd:本站登录密码(DES加密), regtime:绑定时间
 */
public class TzjUserLoginBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String pwd;
	private String regtime;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
}

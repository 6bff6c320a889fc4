/*
 * Adds two string fields to TzjRegisterBean. Neither field has an initialiser, so each getter
 * returns null until its setter runs. The setters store values unchanged, without checks.
 */
package com.garvizo.touzhijia.entity.account;

/**
 * 关联用户接口
 * 继承用户注册,并拓展关联用户相关信息
 * @see TzjRegisterBean
 */
public class TzjRelevanceUser extends TzjRegisterBean {

	private String garvizoUserId;//关联用户名
	private String garvizoPwd;//关联用户密码
	
	public String getGarvizoPwd() {
		return garvizoPwd;
	}
	public void setGarvizoPwd(String garvizoPwd) {
		this.garvizoPwd = garvizoPwd;
	}
	
	public String getGarvizoUserId() {
		return garvizoUserId;
	}
	public void setGarvizoUserId(String garvizoUserId) {
		this.garvizoUserId = garvizoUserId;
	}
}

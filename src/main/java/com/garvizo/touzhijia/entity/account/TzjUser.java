/*
 * Extends the register bean with linked user name, password, card number and real name. The
 * inherited toString prints only username, telephone, email and bid, so none of these four fields
 * appear in it.
 */
package com.garvizo.touzhijia.entity.account;

/**
 * 投之家用户信息(注册/绑定接口)
 * 继承用户注册请求,增加关联账户、密码、身份证号和真实姓名
 * @see TzjRegisterBean
 */
public class TzjUser extends TzjRegisterBean {

	private static final long serialVersionUID = 1L;

	private String usernamep;//关联用户名
	private String pwd;//关联用户密码
	private String cardNo;//身份证号
	private String realName;//真实姓名

	public String getUsernamep() {
		return usernamep;
	}
	public void setUsernamep(String usernamep) {
		this.usernamep = usernamep;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
}

/*
 * Extends the base request with telephone and email, and overrides toString to print all four
 * fields.
 */
package com.garvizo.touzhijia.entity.account;

/**
 * 投之家用户注册请求
 * 继承用户登录请求,增加手机号和邮箱
 * @see TzjBaseBean
 */
public class TzjRegisterBean extends TzjBaseBean {

	private static final long serialVersionUID = 1L;

	private String telephone;
	private String email;

	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	@Override
	public String toString() {
		// Inherited fields are read through the getters because they are private in TzjBaseBean.
		return new StringBuilder(getClass().getSimpleName()).append(" [username=").append(getUsername())
				.append(" telephone=").append(telephone).append(" email=").append(email)
				.append(" bid=").append(getBid()).append("]").toString();
	}
}

/*
 * Adds one string field, usernamep, to the inherited login fields.
 */
package com.garvizo.touzhijia.entity.account;

/**
 * 单点登录接口
 * 继承用户登录请求,增加一个参数usernamep(关联账户)
 * @see TzjBaseBean
 */
public class TzjSSO extends TzjBaseBean
{
	private static final long serialVersionUID = 7204114550004165182L;
	
	private String usernamep;

	public String getUsernamep() {
		return usernamep;
	}
	public void setUsernamep(String usernamep) {
		this.usernamep = usernamep;
	}
	/**
	 * Prints usernamep and the inherited username only. A null field appears as the text "null",
	 * because StringBuilder.append writes that for null.
	 */
	@Override
	public String toString() {
		return new StringBuilder("TzjSSO [usernamep=").append(usernamep)
				.append(" username=").append(getUsername()).append("]").toString();
	}
}

/*
 * A notification bean holding regtime, type and url as plain strings, with no parsing or checks.
 */
package com.garvizo.touzhijia.entity.account;

import java.io.Serializable;

/**
 * 绑定用户结果通知
 * regtime:绑定时间(毫秒), type:0 已绑定 1 新绑定, url:跳转地址
 */
public class TzjNotificationBindUserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String regtime;
	private String type;
	private String url;

	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}

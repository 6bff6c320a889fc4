package com.garvizo.common;

public enum VerifyType {
	/**
	 * 用户验证
	 */
	USER_VERIFY, 
	/**
	 * 注册验证
	 */
	USER_REGISTER_VERIFY,
	/**
	 * 短信验证
	 */
	SMS_VERIFY
}

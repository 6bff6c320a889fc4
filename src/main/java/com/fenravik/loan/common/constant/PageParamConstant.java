/*
 * Collects the string keys and codes passed between pages. They cover the login-state flag, the
 * edit-mode flag, form and user ids, the popup title, the login and registration error keys, the
 * verification-result flags and the two-digit unit codes.
 */
package com.fenravik.loan.common.constant;

public class PageParamConstant {
	/**
	 * The key string is PAGE_TYPE, not LOGIN_TYPE. LOGIN_TYPE_Y and LOGIN_TYPE_N are the two
	 * values stored under it.
	 */
	public static final String LOGIN_TYPE = "PAGE_TYPE";
	public static final String LOGIN_TYPE_Y = "LOGIN";
	public static final String LOGIN_TYPE_N = "NOLOGIN";
	public static final String EDIT_TYPE 			 = "EDIT_TYPE";
	/**
	 * Yes is "0" and no is "1", so compare against these constants rather than assuming "1" means
	 * yes.
	 */
	public static final String EDIT_TYPE_VALUE_YES   = "0";
	public static final String EDIT_TYPE_VALUE_NO 	 = "1";
	public static final String FORM_ID = "formId";
	public static final String USER_ID = "userId";
	//手机认证页面的参数
	public static final String POPUP_FORM_TITLE = "POPUP_FORM_TITLE";
	public static final String BORROW_TYPE = "BORROW_TYPE";
	// 登录,注册页面的参数
	public static final String LOGIN_ID = "USER_ID";
	public static final String NICK_NAME = "NICK_NAME";
	public static final String LOGIN_ERROR = "USER_LOGIN_ERROR";
	public static final String VERIFY_SMS_ERROR = "USER_LOGIN_SMS_ERROR";
	public static final String REGISTER_ERROR = "USER_REGISTER_ERROR";
	public static final String REGISTER_SMS_ERROR = "USER_REGISTER_SMS_ERROR";
	/**
	 * Each of these flag constants holds the same text as its own name, so the constant and the
	 * literal key can be matched directly.
	 */
	public static final String VERIFY_FLG = "VERIFY_FLG";
	public static final String MOBILE_FLG = "MOBILE_FLG"; //手机绑定返回的标志
	public static final String IDENTITY_FLG = "IDENTITY_FLG"; //身份认证返回标志
	public static final String EDUCATION_FLG = "EDUCATION_FLG"; //学历认证返回标志
	public static final String VIDEO_FLG = "VIDEO_FLG"; //视频认证返回标志
	public static final String LEARN_FLG = "LEARN_FLG"; //学信网认证
	public static final String INFORMATION_FLG	= "INFORMATION_FLG"; //个人信息完善返回标志
	public static final String WORK_FLG = "WORK_FLG"; //工作认证返回标志
	public static final String PROPERTY_FLG = "PROPERTY_FLG"; //资产证明返回标志
	public static final String CONTACTS_FLG = "CONTACTS_FLG"; //联系人返回标志
	public static final String ACCOUNT_FLG = "ACCOUNT_FLG"; //账户绑定返回标志
	public static final String EMPLOYEE_FLG = "EMPLOYEE_FLG"; //打款金额返回标志
	public static final String INCOME_FLG = "INCOME_FLG"; //月收入验证标志
	public static final String BANK_FLOW_FLG = "BANK_FLOW_FLG"; //银行流水
	public static final String ADDRESS_FLG = "ADDRESS_FLG"; //引入身份地址
	public static final String CREDIT_REPORT_FLG = "CREDIT_REPORT_FLG"; //征信报告
	public static final String UPLAN_BORROW_FLG = "UPLAN_BORROW_FLG";
	
	//发标单位代号
	public static final String UNIT_CODE_WEB_PAGE = "00"; //主页
	/**
	 * The codes are kept as strings, so the leading zeros in "00" and "01" survive and the two
	 * stay distinct from each other.
	 */
	public static final String UNIT_CODE_INVEST = "10"; //投资
	public static final String UNIT_CODE_LOAN = "20"; //贷款
	public static final String UNIT_CODE_MY_ACOUNT = "30"; //我的账户
	public static final String UNIT_CODE_WELCOME = "01"; //蓝标欢迎页
	
	public static final String ATTESTATION_CD = "ATTESTATION_CD";

}

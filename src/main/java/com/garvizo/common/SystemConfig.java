/*
 * Holds static keys, messages and site addresses, a site root that can be changed at runtime, and
 * two static helpers. One helper formats amounts to two decimals and the other masks the middle of
 * an 11-character phone number. Every member is static, so callers use the class without creating
 * an instance.
 */
package com.garvizo.common;

import com.pro.common.util.StringUtils;

import java.text.DecimalFormat;

public class SystemConfig {

	/**
	 * The only field here that changes at runtime: setRoot replaces it, and every later getRoot
	 * call returns the new value.
	 */
	private static String root = "http://www.lender.example/";
	public final static String USERNAME_KEY = "username";
	public final static String PHONE_NUMBER = "phonenumber";
	public final static String TZJ_FLG = "TZJ_FLG";
	public final static String XGLC_FLG = "XGLC_FLG";
	public final static String APP_SESSION = "APP_SESSION";
	public final static String USER_VERIFY = "verify";
	public final static String USER_REGISTER_VERIFY = "register";
	public final static String USER_LOGIN_VERIFY = "login_verify";
	public final static String USER_REGISTER_VERIFY_TIME = "login_verify_time";
	public final static String INVITE_USER = "invite_user";
	public final static String USER_ID = "user_id";
	
	public final static String LOGIN = "login";
	public final static String LOGINACCOUNT = "login&account";
	public final static String LOGINBORROW = "login&borrow";
	/**
	 * 需要登录
	 */
	public final static String NO_LOGIN = "请登录";
	/**
	 * 数据格式有误
	 */
	public final static String ERROR_FORMAT = "数据格式有误，请检查！";

	/**
	 * 获取站点根地址
	 * @return
	 */
	public static String getRoot()   {
		
		return root;
	}

	/**
	 * 设置站点根地址
	 * @param root
	 */
	public static void setRoot(String root)   {
		
		SystemConfig.root=root;
	}
	
	/**
	 * The pattern "#.00" always prints two decimals but has no required integer digit, so 0.5
	 * formats as ".50". It rounds with DecimalFormat's default HALF_EVEN mode, so 1220.568 gives
	 * "1220.57".
	 */
	private static final DecimalFormat df=new DecimalFormat("#.00");
	
	/**
	 * 金额数值显示格式转换，保留两位小数，如：1220.568 ==> 1220.57
	 * @param orgValue
	 * @return
	 */
	public static String getFormat(double orgValue){
		return df.format(orgValue);
	}

	/**
	 * 手机终端地址
	 */
	public static final String MOBILE_ROOT="http://m.lender.example/m/lender/";
		/**
		* 操作类型
		*/
	public static final String OP_TYPE="01";
	
	
	/**
	 * 充值支付方式
	 */
	public final static String RECHARGE_TYPE_CD = "pay_cd";
	
	/**
	 * 充值支付方式id
	 */
	public final static String RECHARGE_TYPE_ID = "recharge_Type_id";
	
	/**
	 * 充值银行id
	 */
	public final static String RECHARGE_BANK_ID = "recharge_bank_id";
	
	/**
	 * 充值金额
	 */
	public final static String RECHARGE_AMOUNT = "recharge_amount";
	/**
	 * 充值继续标识
	 */
	public final static String RECHARGE_CONTINUE="recharge_continue";
	/**
	 * 充值订单号
	 */
	public final static String RECHARGE_ORDER_ID="recharge_order_id";
	/**
	 *获取隐藏电话号码的中间位 
	 */
	public static String getPhoneToConceal(String telNum){
		// A null or empty number is returned unchanged, so no substring call is made on it.
		if(StringUtils.isEmpty(telNum)){
			return telNum;
		}
		// Only values exactly 11 characters long are masked; any other length comes back as given.
		if(telNum.length()!=11){
			return telNum;
		}
		// The first three and last four characters are kept, and indexes 3 to 6 are replaced by
		// four asterisks, so "12345678901" becomes "123****8901".
		String str1=telNum.substring(0, 3);
		System.out.println(telNum);
		String str2=telNum.substring(7, 11);
		return String.format("%s****%s", str1,str2 );
		
	}

}

/*
 * Holds the key strings for system-dictionary lookups. There is a GLOBAL prefix, a SITE group and
 * an EMAIL group whose SMTP, PORT, ADDRESS, PWD and SENDERMAIL constants name the mail settings.
 */
package com.fenravik.loan.common.constant;

public class AdminSystem {
	/*系统字典.GLOBAL开头的keyCode*/
	/*全局设定*/
	public static final String SYS_KEY_GLOBAL = "GLOBAL";
	/*全局.SITE开头的keyCode*/
	/*SITE设定*/
	public static final String SYS_KEY_SITE = "SITE";
	/*EMAIL设定*/
	public static final String SYS_KEY_EMAIL = "EMAIL";

	public static final String SYS_KEY_EMAIL_SMTP = "SMTP";
	
	public static final String SYS_KEY_EMAIL_PORT = "PORT";
	
	public static final String SYS_KEY_EMAIL_ADDRESS = "ADDRESS";
	
	public static final String SYS_KEY_EMAIL_PWD = "PWD";
	/*发送者邮箱*/
	public static final String SYS_MAIL_SENDERMAIL = "SENDERMAIL";
}

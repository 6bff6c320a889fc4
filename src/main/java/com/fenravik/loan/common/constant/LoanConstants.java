/*
 * Holds string keys for loan search conditions: keyword, borrowing period, borrowing type and a
 * day flag.
 */
package com.fenravik.loan.common.constant;

public class LoanConstants {
	// 借贷搜索条件
	public static final String TXT_KEY_WORD 		= "TXT_KEY_WORD";
	public static final String TXT_BORROW_PERIOD 	= "TXT_BORROW_PERIOD";
	public static final String TXT_BORROW_TYPE 	    = "TXT_BORROW_TYPE";
	public static final String TXT_IS_DAY 		    = "TXT_IS_DAY";

}

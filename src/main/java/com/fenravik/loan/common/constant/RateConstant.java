/*
 * Loads the credit and quota rates, tender and borrow award rates, the day-borrow display flag and
 * the invest-award threshold from the rate_contents bundle at class load. They are kept as
 * strings, so callers must parse any numbers themselves. A missing key throws during static
 * initialisation and leaves the class unusable.
 */
package com.fenravik.loan.common.constant;

import java.util.ResourceBundle;

public class RateConstant {
	private static ResourceBundle bundle = ResourceBundle.getBundle("rate_contents");
	// 信用借贷的年利率
	public static final String CREDIT_RATE 		 = bundle.getString("credit_rate");
	public static final String QUOTA_RATE 		 = bundle.getString("quota_rate");
	//投标获取奖励相关费率
	public static final String TENDER_AMOUNT_RATE 			 = bundle.getString("tender_amount_rate");
	public static final String BORROW_AWARD_AMOUNT_RATE 			 = bundle.getString("borrow_award_amount_rate");
	//借款返还利息费率
	public static final String BORROW_AWARD_RATE 			 = bundle.getString("borrow_award_rate");
	//借款标天标显示标志
	public static final String DAY_BORROW_DISPLAY_FLG 		 = bundle.getString("day_borrow_display_flg");
	//用户投标奖励门槛
	public static final String INVEST_AWARD_BOUNDARIES 		 = bundle.getString("invest_award_boundaries");
}

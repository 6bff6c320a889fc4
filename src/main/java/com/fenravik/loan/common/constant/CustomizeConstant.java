/*
 * Loads two borrow-customisation settings at class load. A missing key throws there, so class
 * initialisation fails.
 */
package com.fenravik.loan.common.constant;

import java.util.ResourceBundle;

public class CustomizeConstant {
	private static ResourceBundle bundle = ResourceBundle.getBundle("borrow_customize");
	public static final String BORROW_CUSTOMIZE_USING_FLG 		     = bundle.getString("BORROW_CUSTOMIZE_USING_FLG");
	public static final String BORROW_TYPE_DEFAULT 					 = bundle.getString("BORROW_TYPE_DEFAULT");

}

/*
 * Parses, rounds and formats numeric strings and money values. parseDouble is the lenient base:
 * parseInteger, moneyFormat and decimalFormat all go through it, so blank or unparseable input
 * shows as 0 in them too. Money arithmetic uses BigDecimal.valueOf, which starts from the double's
 * shortest decimal text, so 0.1 stays 0.1 rather than its binary expansion.
 */
package com.fenravik.loan.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数值处理
 */
public class NumberUtils {

	/**
	 * 字符串转double（空值、非数值时返回0，允许千分位逗号）
	 */
	public static double parseDouble(String value) {
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 字符串转int（空值、非数值时返回0，"100.00"等小数截去小数部分）
	 */
	public static int parseInteger(String value) {
		// The cast truncates toward zero: "100.99" gives 100 and "-2.7" gives -2.
		return (int) parseDouble(value);
	}

	/**
	 * 标志字符串转boolean（"1"、"true"、"y"、"yes"、"on"为true）
	 */
	public static boolean convToBool(String value) {
		if (value == null) {
			return false;
		}
		String v = value.trim().toLowerCase();
		return "1".equals(v) || "true".equals(v) || "y".equals(v) || "yes".equals(v) || "on".equals(v);
	}

	/**
	 * 按指定位数和舍入方式（BigDecimal.ROUND_*）处理小数
	 */
	public static double decimalConverter(double value, int scale, int roundingMode) {
		// RoundingMode.valueOf(int) maps the legacy BigDecimal.ROUND_* numbers, e.g. (2.345, 2,
		// ROUND_HALF_UP) gives 2.35; an unknown number throws IllegalArgumentException.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.valueOf(roundingMode)).doubleValue();
	}

	/**
	 * 按费率（%）计算金额：amount × rate / 100，保留2位小数（四舍五入）
	 */
	public static double calcTransactionFee(double amount, double rate) {
		// movePointLeft(2) divides by 100 exactly: amount 1234.5 at rate 1.5 gives 1851.75, then
		// 18.5175, rounded half up to 18.52.
		return BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(rate)).movePointLeft(2)
				.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 金额显示格式（千分位、2位小数），如 "1,234.50"
	 */
	public static String moneyFormat(String value) {
		DecimalFormat format = new DecimalFormat("#,##0.00");
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(BigDecimal.valueOf(parseDouble(value)));
	}

	/**
	 * 金额保留2位小数（舍去，不进位），无千分位，如 "1234.56"
	 */
	public static String decimalFormat(String value) {
		// RoundingMode.DOWN cuts toward zero, so "1234.569" gives "1234.56"; toPlainString keeps
		// exponent notation out of the result.
		return BigDecimal.valueOf(parseDouble(value)).setScale(2, RoundingMode.DOWN).toPlainString();
	}
}

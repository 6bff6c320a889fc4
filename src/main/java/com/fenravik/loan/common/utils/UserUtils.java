/*
 * Checks user input strings (real name, number, mobile number) with regular expressions on trimmed
 * text, and counts the days between two loosely formatted dates. The name check returns a message
 * rather than a boolean, with an empty string meaning valid. Date parsing strips every non-digit
 * and reads the first eight digits as yyyyMMdd, so separators and trailing time parts are ignored.
 */
package com.fenravik.loan.common.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * 用户输入校验、日期计算
 */
public class UserUtils {

	/**
	 * 真实姓名校验：2～20位汉字（可含间隔号“·”）或英文字母与空格
	 * @return 错误信息（正确时返回空字符串）
	 */
	public static String checkRealName(String realName) {
		if (realName == null || realName.trim().length() == 0) {
			return "姓名不能为空";
		}
		String name = realName.trim();
		// Accepts either 2 to 20 characters from the basic CJK range plus the two dot marks, or a
		// Latin letter followed by 1 to 49 letters, spaces or dots: "Li Lei" passes, "Li1" fails.
		if (!name.matches("[\\u4e00-\\u9fa5·•]{2,20}") && !name.matches("[A-Za-z][A-Za-z .]{1,49}")) {
			return "姓名格式错误";
		}
		return "";
	}

	/**
	 * 是否为数值（非负整数或小数）
	 */
	public static boolean isNumeric(String value) {
		// No sign, exponent, comma or trailing dot: "12.5" passes, "12." and "-1" fail.
		return value != null && value.trim().matches("\\d+(\\.\\d+)?");
	}

	/**
	 * 是否为手机号码（1开头的11位数字）
	 */
	public static boolean isMobileNumber(String value) {
		return value != null && value.trim().matches("1\\d{10}");
	}

	/**
	 * 两个日期间的天数（endDate - startDate）
	 * 日期可为 yyyyMMdd、yyyy-MM-dd、yyyy/MM/dd（可带时间部分）；无法解析时返回0
	 */
	public static int getDaysBetween2Date(String startDate, String endDate) {
		LocalDate start = toDate(startDate);
		LocalDate end = toDate(endDate);
		if (start == null || end == null) {
			return 0;
		}
		// The count is end minus start, so a start one day after the end gives -1.
		return (int) ChronoUnit.DAYS.between(start, end);
	}

	private static LocalDate toDate(String value) {
		// Stripping non-digits makes yyyy-MM-dd, yyyy/MM/dd and yyyyMMdd equivalent, and digits
		// after the first eight, such as a time, are dropped; fewer than eight digits, or an
		// impossible month like 13, give null.
		String digits = value == null ? "" : value.replaceAll("\\D", "");
		if (digits.length() < 8) {
			return null;
		}
		try {
			return LocalDate.parse(digits.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (RuntimeException e) {
			return null;
		}
	}
}

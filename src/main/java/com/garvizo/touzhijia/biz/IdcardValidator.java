/*
 * Validates ID numbers in several steps: length and digits, the first two digits against a fixed
 * list of province codes, and the birth date, which must parse strictly and fall between 1900 and
 * today. For 18 characters it also checks the last character against a weighted sum of the first
 * 17 digits.
 */
package com.garvizo.touzhijia.biz;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

/**
 * 身份证号码验证
 * 18位: 地区码 + 出生日期 + 顺序码 + 校验码(ISO 7064:1983 MOD 11-2)
 * 15位: 地区码 + 出生日期(yyMMdd, 19xx年) + 顺序码
 */
public class IdcardValidator {

	/** 省级行政区代码 */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	/**
	 * One weight for each of the first 17 digits, in order.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11. For example, remainder 0 expects '1' and remainder 2
	 * expects 'X'.
	 */
	private static final String CHECK_CODES = "10X98765432";
	/**
	 * uuuu with STRICT resolving rejects impossible dates such as 19990230 instead of adjusting
	 * them.
	 */
	private static final DateTimeFormatter BIRTHDAY = DateTimeFormatter.ofPattern("uuuuMMdd")
			.withResolverStyle(ResolverStyle.STRICT);

	/**
	 * 验证15位或18位身份证号码
	 * @param idcard
	 * @return boolean
	 */
	public boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			// A 15-digit number has no check character, and its yyMMdd birth date is read as
			// 19yyMMdd.
			return idcard.matches("\\d{15}") && isValid(idcard.substring(0, 2), "19" + idcard.substring(6, 12));
		}
		// A lowercase x is accepted here and upper-cased before the comparison.
		if (idcard.length() != 18 || !idcard.matches("\\d{17}[0-9Xx]")
				|| !isValid(idcard.substring(0, 2), idcard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}

	private static boolean isValid(String province, String birthday) {
		// The surrounding commas make only a whole two-digit code match, so "1" or a fragment
		// spanning two entries is not found.
		if (!PROVINCES.contains("," + province + ",")) {
			return false;
		}
		try {
			LocalDate date = LocalDate.parse(birthday, BIRTHDAY);
			// Dates after today's system date are rejected.
			return date.getYear() >= 1900 && !date.isAfter(LocalDate.now());
		} catch (DateTimeParseException e) {
			return false;
		}
	}
}

/*
 * Removes a "1=1" placeholder condition from SQL text, case-insensitively, either just before
 * ORDER BY or at the very end.
 */
package com.fenravik.loan.web.utils;

import com.pro.common.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlUtils {
	// 移除全1的过滤条件
	private static String ALL_ORDER_BY_CONDITION = "(?i)\\s+1\\s*=\\s*1\\s+ORDER\\s+BY";
	/**
	 * Matches only at the end of the text, after at least one whitespace.
	 */
	private static String ALL_CONDITION = "(?i)\\s+1\\s*=\\s*1\\s*$";

	public static String RemoveCondition(SqlConditionMode sqlMode, String content, String to, ReplaceMode mode) {

		Pattern p = null;
		switch (sqlMode) {
		case ALL_ORDER_BY_CONDITION:
			p = Pattern.compile(ALL_ORDER_BY_CONDITION);
			// Re-inserts ORDER BY: with an empty to, "a=2 1=1 ORDER BY x" becomes "a=2 ORDER BY
			// x".
			to = (StringUtils.isEmpty(to) ? "" : to) + " ORDER BY ";
			break;
		case ALL_CONDITION:
			p = Pattern.compile(ALL_CONDITION);
			break;
		}
		Matcher m = p.matcher(content);
		String result = "";
		if (mode == ReplaceMode.ALL) {
			result = m.replaceAll(to);
		} else if (mode == ReplaceMode.FIRST) {
			result = m.replaceFirst(to);
		}
		return result;
	}

	public static String RemoveCondition(SqlConditionMode sqlMode, String content, String to) {
		// Replaces every match by default.
		return RemoveCondition(sqlMode, content, to, ReplaceMode.ALL);
	}

}

/*
 * Derives gender from the sequence digit at index 16 of an 18-character number or index 14 of a
 * 15-character number. An odd digit such as 7 gives 男 and an even digit such as 4 gives 女. A null
 * input, any other length, or a non-digit at that position leaves gender null.
 */
package com.garvizo.touzhijia.biz;

/**
 * 提取身份证相关信息
 */
public class IdcardInfoExtractor {

	/** 性别: 男/女, 号码格式不对时为null */
	private String gender;

	/**
	 * @param idcard 15位或18位身份证号码(顺序码奇数为男,偶数为女)
	 */
	public IdcardInfoExtractor(String idcard) {
		// pos is -1 for null or unsupported lengths, which makes the check below skip it.
		int pos = idcard == null ? -1 : idcard.length() == 18 ? 16 : idcard.length() == 15 ? 14 : -1;
		if (pos > 0 && Character.isDigit(idcard.charAt(pos))) {
			gender = (idcard.charAt(pos) - '0') % 2 == 1 ? "男" : "女";
		}
	}

	public String getGender() {
		return gender;
	}
}

/*
 * Checks whether a mail address is in USERS for another user or for the given user, by running a
 * quote-escaped SELECT through the inherited executeQuery. Any returned row yields true, and a
 * null or empty result yields false.
 */
package com.fenravik.loan.web.person.attest.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

// 绑定邮箱处理
public class UserAttestEmailMediator extends CommonAttestMediator {

	private static final long serialVersionUID = 1L;

	// 邮箱是否已经绑定
	public boolean isExistMail(String mailAddress, String userID) {
		StringBuilder sqlSb = new StringBuilder();
		// Quotes are doubled, so a'b becomes a''b and stays inside the string literal.
		sqlSb.append("SELECT * FROM USERS T WHERE T.MAIL_ADDRESS = '").append(escapeSqlValue(mailAddress)).append("' ");
		// The <> condition skips the given user's own row.
		sqlSb.append(" AND T.USER_ID <> '").append(escapeSqlValue(userID)).append("'");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sqlSb.toString());
		if (resultList != null && resultList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	// 邮箱是否已经绑定(user)
	public boolean isExistUserMail(String mailAddress, String userID) {
		StringBuilder sqlSb = new StringBuilder();
		sqlSb.append("SELECT * FROM USERS T WHERE T.MAIL_ADDRESS = '").append(escapeSqlValue(mailAddress)).append("' ");
		// The = condition keeps only the given user's row.
		sqlSb.append(" AND T.USER_ID = '").append(escapeSqlValue(userID)).append("'");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sqlSb.toString());
		if (resultList != null && resultList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	// 单引号转义，防止SQL注入
	private static String escapeSqlValue(String value) {
		// Null is returned as is, and StringBuilder then appends it as the text null.
		return value == null ? null : value.replace("'", "''");
	}
}

/*
 * Reads a user's head-image file URL and nickname, and updates either one, using SQL strings built
 * by hand and run through the inherited query, update and transaction calls. Each update begins a
 * transaction, commits after its statements, and ends it in finally. Any exception there makes the
 * method return false instead of throwing.
 */
package com.fenravik.loan.web.person.user.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.mediator.CommonAttestMediator;
import com.fenravik.loan.web.person.user.bean.UserNickNameBean;

public class UserPhotoUploadMediator extends CommonAttestMediator {

	private static final long serialVersionUID = 1L;

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// String.valueOf turns null into "null", and doubling quotes keeps the value inside its
		// quoted literal, so O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}

	public ModelList<Model<String, Object>> selectUserPhoto(String userId) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

		StringBuilder wSql = new StringBuilder();

		wSql.append(" SELECT FILE_URL,NICK_NAME ");
		wSql.append(" FROM USERS u ");
		// The LEFT JOIN still returns the user row, with a null FILE_URL, when no head file is
		// linked.
		wSql.append(" LEFT JOIN  USERS_UPFILES uu ON u.USER_HEAD_FILE_ID=uu.FILE_ID");
		wSql.append(" WHERE u.USER_ID='").append(escapeSql(userId)).append("'");

		wDt = super.executeQuery(wSql.toString());

		return wDt;
	}

	public boolean updateUserPhoto(FileUploadBean bean) {

		try {
			super.transactionBegin();

			// The file record is inserted before the ID lookup below, so that lookup runs after
			// the new row exists in this transaction.
			super.insertFileUpload(bean);

			StringBuilder wSql = new StringBuilder();

			wSql.append(" UPDATE USERS SET USER_HEAD_FILE_ID=").append(
					super.selectMaxFileID(bean.getUserID()));
			wSql.append(" WHERE USER_ID='").append(escapeSql(bean.getUserID())).append("'");

			super.execUpdate(wSql.toString());

			super.commit();

		} catch (Exception e) {

			// Returning here skips commit, and the finally block still ends the transaction.
			return false;

		} finally {

			super.transactionEnd();
		}

		return true;
	}

	public boolean updateUserNickName(UserNickNameBean bean) {

		try {
			super.transactionBegin();

			StringBuilder wSql = new StringBuilder();

			wSql.append(" UPDATE USERS SET NICK_NAME='").append(escapeSql(bean.getNickName())).append("' ");
			wSql.append(" WHERE USER_ID='").append(escapeSql(bean.getUserId())).append("'");

			super.execUpdate(wSql.toString());

			super.commit();

		} catch (Exception e) {

			return false;

		} finally {

			super.transactionEnd();
		}
		return true;
	}
}

/*
 * Reads one user's invitation records from USERS_ACCOUNT_LOG and accepted friends from
 * USERS_FRIENDS, each as a paged list paired with a count that uses the same WHERE clause. The
 * user id comes from the bean and is placed in the SQL as a quoted literal after escapeLiteral.
 * Paged queries pass the bean's firstIdx and maxCount to the inherited executeQuery. A null or
 * empty result becomes an empty list for lists and 0 for counts.
 */
package com.fenravik.loan.web.person.friends.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.person.friends.bean.UserFriendsItemBean;

/**
 * 我的好友查询
 * 
 */
public class UserFriendsMediator extends CommonMediator {

	private static final long serialVersionUID = 1L;

	/**
	 * 查询我邀请的好友
	 * 
	 * @param itemBean
	 */
	public ModelList<Model<String, Object>> selectInviteFriends(UserFriendsItemBean itemBean) {

		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT T.INS_DATE,T.REMARK  ");
		wSql.append(" FROM USERS_ACCOUNT_LOG T");
		// The id is put inside single quotes, so escaping turns a value like O'Neil into O''Neil
		// and the quote stays inside the literal.
		wSql.append(new StringBuilder(" WHERE T.USER_ID='")
				.append(escapeLiteral(itemBean.getUserId())).append("'").toString());
		// This filter must stay the same as in selectInviteFriendsCount so the total agrees with
		// the pages.
		wSql.append(" AND T.LOG_TYPE='55' ");
		wSql.append(" ORDER BY T.INS_DATE DESC ");

		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql
				.toString(), itemBean.getFirstIdx(), itemBean.getMaxCount());
		// A null or empty result falls through to a fresh empty list, so callers can iterate
		// without a null check.
		if (wDt != null && wDt.size() > 0) {
			return wDt;
		}

		return new ModelList<Model<String, Object>>();
	}
	
	/**
	 * 查询我邀请的好友总数
	 * 
	 * @param itemBean
	 */
	public int selectInviteFriendsCount(UserFriendsItemBean itemBean) {

		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT COUNT(*) AS  CON ");
		wSql.append(" FROM USERS_ACCOUNT_LOG T");
		wSql.append(new StringBuilder(" WHERE T.USER_ID='")
				.append(escapeLiteral(itemBean.getUserId())).append("'").toString());
		wSql.append(" AND T.LOG_TYPE='55' ");

		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql
				.toString());
		if (wDt != null && wDt.size() > 0) {
			// COUNT(*) with no GROUP BY gives exactly one row, so CON is read from the first row
			// and is 0 when nothing matches.
			return wDt.get(0).getIntValue("CON");
		}

		return 0;
	}
	
	/**
	 * 查询我的好友
	 * 
	 * @param itemBean
	 */
	public ModelList<Model<String, Object>> selectFriends(
			UserFriendsItemBean itemBean) {

		StringBuilder wSql = new StringBuilder();
		wSql
		.append(" SELECT T.FRIENDS_USER_ID,T.FRIENDS_TYPE_ID,T.JOIN_TYPE,T.AGREE_FLG,T.INS_USER_ID,T.INS_DATE,U.NICK_NAME AS FRIENDS_NICK_NAME ");
		wSql.append(" FROM USERS_FRIENDS T ");
		// LEFT JOIN keeps friend rows that have no USERS row; FRIENDS_NICK_NAME is then null.
		wSql.append(" LEFT JOIN USERS U ON U.USER_ID=T.FRIENDS_USER_ID ");
		wSql.append(new StringBuilder(" WHERE T.USER_ID='").append(
				escapeLiteral(itemBean.getUserId())).append("' AND T.AGREE_FLG='1' ")
				.toString());
		wSql.append("  ORDER BY T.INS_DATE DESC ");

		ModelList<Model<String, Object>> wDt = super.executeQuery(
				wSql.toString(), itemBean.getFirstIdx(), itemBean.getMaxCount());
		if (wDt != null && wDt.size() > 0) {
			return wDt;
		}

		return new ModelList<Model<String, Object>>();
	}
	
	/**
	 * 查询我的好友总数
	 * 
	 * @param itemBean
	 */
	public int selectFriendsCount(
			UserFriendsItemBean itemBean) {

		StringBuilder wSql = new StringBuilder();
		wSql.append("SELECT COUNT(*) AS CON FROM USERS_FRIENDS T ");
		// Same join and filter as selectFriends, so the count matches the paged list.
		wSql.append(" LEFT JOIN USERS U ON U.USER_ID=T.FRIENDS_USER_ID ");
		wSql.append(new StringBuilder(" WHERE T.USER_ID='").append(
				escapeLiteral(itemBean.getUserId())).append("' AND T.AGREE_FLG='1'").toString());

		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0).getIntValue("CON");
		}

		return 0;
	}

	/**
	 * Doubles each single quote for use inside a quoted SQL literal; null is passed through, and
	 * StringBuilder.append then writes the text null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}

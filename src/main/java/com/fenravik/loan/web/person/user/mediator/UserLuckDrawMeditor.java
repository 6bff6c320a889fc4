/*
 * Reads a user's lucky-draw history and remaining draw count through the inherited executeQuery.
 * The history query embeds the escaped id as a literal and pages with pageStartIndex and max. The
 * count query binds the id as parameters instead.
 */
package com.fenravik.loan.web.person.user.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.web.mediator.CommonMediator;

public class UserLuckDrawMeditor extends CommonMediator {

	private static final long serialVersionUID = -674606420971755656L;

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	public ModelList<Model<String, Object>> getLuckDrawList(String userId,
			long pageStartIndex, long max) {

		ModelList<Model<String, Object>> resultList = null;

		StringBuilder builder = new StringBuilder();

		builder.append("SELECT USER_ID, AWARD_MSG, WIN_DATE ");
		builder.append(" FROM AWARD_RECORD ");
		builder.append(" WHERE USER_ID ='").append(escapeSql(userId)).append("' ");
		builder.append(" ORDER BY WIN_DATE DESC");

		resultList = super.executeQuery(builder.toString(), pageStartIndex, max);
		return resultList;
	}

	/**
	 * RESIDUE_TIME is ODD_TIMES minus the number of award records, floored at 0. For example, 5
	 * granted and 2 used gives 3, while 5 granted and 7 used gives 0. An unknown user gets an
	 * empty Model instead of null.
	 */
	public Model<String, Object> getUserDrawCount(String userId) {
		StringBuilder builder = new StringBuilder();
		builder.append(" SELECT U.USER_ID, ");
		builder.append(" NVL(TUO.ODD_TIMES, 0) ODD_TIMES, ");
		builder.append(" NVL(US.USE_COUNT, 0) READY_TIME,  ");
		builder.append(" CASE ");
		builder.append(" WHEN NVL(TUO.ODD_TIMES, 0) - NVL(US.USE_COUNT, 0) > 0 THEN ");
		builder.append(" NVL(TUO.ODD_TIMES, 0) - NVL(US.USE_COUNT, 0) ");
		builder.append(" ELSE 0 END RESIDUE_TIME ");
		builder.append(" FROM USERS U ");
		builder.append(" LEFT OUTER JOIN TPA_USER_ODDTIMES TUO ");
		builder.append(" ON U.USER_ID = TUO.USER_ID ");
		builder.append(" LEFT OUTER JOIN (SELECT  USER_ID, COUNT(*) USE_COUNT ");
		builder.append(" FROM AWARD_RECORD ");
		builder.append(" WHERE USER_ID = ? ");
		builder.append(" GROUP BY  USER_ID) US ");
		builder.append("  ON U.USER_ID = US.USER_ID ");
		builder.append("  WHERE U.USER_ID =? ");

		ModelList<Model<String, Object>> resultList = super
				.executeQuery(builder.toString(), new Object[] { userId, userId });

		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}

		return new Model<String, Object>();
	}

}

/*
 * Lists the users whose RECOM1 is the logged-in user, taken from the session USER_ID. Each row
 * shows that user's own AWARD1 and a friend award summed from the deeper recommendation levels.
 * Optional phone, name and year-month filters from IncomeDetailBean are added as escaped literals.
 * The query runs unpaged, and a null or empty result becomes an empty list.
 */
package com.fenravik.loan.web.person.user.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.person.user.bean.IncomeDetailBean;

public class IncomeDetailsPageMediator extends CommonMediator {

	private static final long serialVersionUID = 1L;
	
	public ModelList<Model<String, Object>> getDetailList(IncomeDetailBean bean){
		
		StringBuilder sbSql = new StringBuilder();
		
		sbSql.append("SELECT A.PHONE_NUMBER, ");
		sbSql.append(" A.REAL_NAME, ");
		sbSql.append(" A.INSERT_TIME, ");
		sbSql.append(" B.AWARD1, ");
		sbSql.append(" NVL(C.TOTAL_AWARD, 0) FRIEND_AWARD, ");
		// The total is AWARD1 plus the friend award, so 100 and 30 give 130; AWARD1 has no NVL, so
		// a null AWARD1 makes the total null.
		sbSql.append(" B.AWARD1 + NVL(C.TOTAL_AWARD, 0) TOTAL_AWARD ");
		sbSql.append("  FROM TPA_RECOMMENDATION A ");
		// The inner join drops recommended users with no invest snapshot row.
		sbSql.append(" INNER JOIN VIEW_INVEST_SNAP B ");
		sbSql.append(" ON A.USER_ID = B.USER_ID ");
		// Sub-query B pairs each user found as a RECOM2 with that record's RECOM1 as
		// FRIEND_USER_ID. C lists users found as a RECOM3 and is joined where its user equals that
		// friend. Each row adds the level-2 and level-3 awards, and the rows are summed per
		// friend.
		sbSql.append("  LEFT OUTER JOIN (SELECT FRIEND_USER_ID, SUM(TOTAL_AWARD) TOTAL_AWARD ");
		sbSql.append(" FROM (SELECT A.USER_ID, ");
		sbSql.append(" B.FRIEND_USER_ID, ");
		sbSql.append(" NVL(B.AWARD2, 0) + NVL(C.AWARD3, 0) + ");
		sbSql.append(" NVL(B.JJB_AWARD2, 0) + NVL(C.JJB_AWARD3, 0) TOTAL_AWARD ");
		sbSql.append(" FROM VIEW_RECOM_USER A ");
		sbSql.append(" LEFT OUTER JOIN (SELECT A.USER_ID, ");
		sbSql.append("  B.RECOM1 FRIEND_USER_ID, ");
		sbSql.append("  C.AWARD1 AWARD1, ");
		sbSql.append("  C.AWARD2 AWARD2, ");
		sbSql.append("  C.AWARD3 AWARD3, ");
		sbSql.append("  C.JJB_AWARD1 JJB_AWARD1, ");
		sbSql.append("  C.JJB_AWARD2 JJB_AWARD2, ");
		sbSql.append("  C.JJB_AWARD3 JJB_AWARD3, ");
		sbSql.append("  NVL(C.AWARD1, 0) + ");
		sbSql.append("  NVL(C.AWARD2, 0) + ");
		sbSql.append("  NVL(C.AWARD3, 0) + ");
		sbSql.append("  NVL(C.JJB_AWARD1, 0) + ");
		sbSql.append("  NVL(C.JJB_AWARD2, 0) + ");
		sbSql.append("  NVL(C.JJB_AWARD3, 0) TOTAL_AWARD ");
		sbSql.append("  FROM VIEW_RECOM_USER A ");
		sbSql.append("  INNER JOIN TPA_RECOMMENDATION B ");
		sbSql.append("  ON A.USER_ID = B.RECOM2 ");
		sbSql.append("  INNER JOIN VIEW_INVEST_SNAP C ");
		sbSql.append("  ON B.USER_ID = C.USER_ID) B ");
		sbSql.append("  ON A.USER_ID = B.USER_ID ");
		sbSql.append("  LEFT JOIN (SELECT B.RECOM2 USER_ID, ");
		sbSql.append("  C.AWARD1 AWARD1, ");
		sbSql.append("  C.AWARD2 AWARD2, ");
		sbSql.append("  C.AWARD3 AWARD3, ");
		sbSql.append("  C.JJB_AWARD1 JJB_AWARD1, ");
		sbSql.append("   C.JJB_AWARD2 JJB_AWARD2, ");
		sbSql.append("  C.JJB_AWARD3 JJB_AWARD3, ");
		sbSql.append("  NVL(C.AWARD1, 0) + ");
		sbSql.append("  NVL(C.AWARD2, 0) + ");
		sbSql.append("  NVL(C.AWARD3, 0) + ");
		sbSql.append("  NVL(C.JJB_AWARD1, 0) + ");
		sbSql.append("  NVL(C.JJB_AWARD2, 0) + ");
		sbSql.append("  NVL(C.JJB_AWARD3, 0) TOTAL_AWARD ");
		sbSql.append("  FROM VIEW_RECOM_USER A ");
		sbSql.append("  INNER JOIN TPA_RECOMMENDATION B ");
		sbSql.append("  ON A.USER_ID = B.RECOM3 ");
		sbSql.append("  INNER JOIN VIEW_INVEST_SNAP C ");
		sbSql.append("  ON B.USER_ID = C.USER_ID) C ");
		sbSql.append("  ON B.FRIEND_USER_ID = C.USER_ID ");
		// Rows where neither level has a positive total are dropped before grouping.
		sbSql.append("  WHERE (B.TOTAL_AWARD > 0 OR C.TOTAL_AWARD > 0)) ");
		sbSql.append("  GROUP BY FRIEND_USER_ID) C ");
		// The left join keeps users with no friend award, and the NVL above shows them as 0.
		sbSql.append("  ON B.USER_ID = C.FRIEND_USER_ID ");
		sbSql.append("  WHERE A.RECOM1 = '" + escapeSql(appSession.getStringValue("USER_ID")) + "' ");
		
		if(!StringUtils.isEmpty(bean.getPhoneNumber())){
			sbSql.append(" AND PHONE_NUMBER='"+escapeSql(bean.getPhoneNumber())+"' ");
		}
		if (!StringUtils.isEmpty(bean.getRealName())) {
			sbSql.append(" AND A.REAL_NAME='" + escapeSql(bean.getRealName()) + "'");
		}
		// Both bounds are compared as text against the yyyy/MM form, inclusive at each end, so
		// they must use that format with a two-digit month; if only one bound is given, the range
		// has just that one side.
		if(!StringUtils.isEmpty(bean.getOperatorFrom()) && !StringUtils.isEmpty(bean.getOperatorTO())){
			sbSql.append(" AND TO_CHAR(A.INSERT_TIME,'yyyy/MM') BETWEEN '" + escapeSql(bean.getOperatorFrom()) + "' AND '" + escapeSql(bean.getOperatorTO()) + "'");
		}else if(!StringUtils.isEmpty(bean.getOperatorTO())){
			sbSql.append(" AND TO_CHAR(A.INSERT_TIME,'yyyy/MM') <='" + escapeSql(bean.getOperatorTO()) + "'");
		}else if(!StringUtils.isEmpty(bean.getOperatorFrom())){
			sbSql.append(" AND TO_CHAR(A.INSERT_TIME,'yyyy/MM') >='" + escapeSql(bean.getOperatorFrom()) + "'");
		}
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(sbSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}
		return new ModelList<Model<String, Object>>();
	}

	/** 转义SQL字符串字面量中的单引号 */
	private static String escapeSql(String value) {
		// Doubles each single quote so that bean and session values stay inside their quoted
		// literals; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
}

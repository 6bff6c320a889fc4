/*
 * Builds and runs SQL reports of the users linked to a referrer. A link is a USERS_FRIENDS row
 * with AGREE_FLG and JOIN_TYPE both '1', and TCC_GARVIZO_USER holds the referrer. Each public
 * method assembles the same joins and WHERE filters from a RefreeBean, passes every concatenated
 * bean value through escapeSql, and hands the text to the inherited executeQuery. getRefreeCount
 * returns a row count, getRefreeList returns one page of rows with a default 30-day registration
 * window, and getRefreeDerivedList returns a page without that default but with an extra
 * update-date range. The class keeps no fields of its own apart from serialVersionUID.
 */
package com.fenravik.loan.web.person.user.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.person.user.bean.RefreeBean;

public class RefreeMediator extends CommonMediator{
	private static final long serialVersionUID = 1L;

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so a value can sit inside a '...' literal, e.g. O'Neil becomes
		// O''Neil. A null comes back as null, which string concatenation then writes as the text
		// null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 查询推荐及衍生用户数据一览件数
	 */
	public int getRefreeCount(RefreeBean bean) {
		StringBuilder sbSql = new StringBuilder("");
		sbSql.append("SELECT COUNT(*) AS CNT ");
		// TJU narrows the query to the referrer. The inner joins keep only accepted links (both
		// flags '1') whose friend has a USERS row. The three outer joins keep a friend even when
		// the mobile approval, real-name approval or account row is absent, leaving those columns
		// NULL.
		sbSql.append(" FROM TCC_GARVIZO_USER TJU ");
		sbSql.append(" INNER JOIN USERS_FRIENDS UF ");
		sbSql.append(" ON TJU.USER_ID = UF.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" INNER JOIN USERS U ");
		sbSql.append("  ON UF.FRIENDS_USER_ID = U.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" LEFT OUTER JOIN APPROVE_MOBILE AM ");
		sbSql.append(" ON UF.FRIENDS_USER_ID = AM.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" LEFT OUTER JOIN APPROVE_REAL_NAME ARN ");
		sbSql.append("  ON UF.FRIENDS_USER_ID = ARN.USER_ID ");
		sbSql.append("  AND UF.AGREE_FLG = '1' ");
		sbSql.append("  AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" LEFT OUTER JOIN USERS_ACCOUNT UA ");
		sbSql.append(" ON UF.FRIENDS_USER_ID = UA.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		// The referrer id comes from getUsersId, whereas getUserId below filters on the friend's
		// id. The referrer condition is appended unconditionally.
		sbSql.append(" WHERE TJU.USER_ID = '"+escapeSql(bean.getUsersId())+"' ");
		// These are optional exact-match filters: when StringUtils.isEmpty reports the friend id
		// or phone empty, no condition is added.
		if(!StringUtils.isEmpty(bean.getUserId())){
			sbSql.append(" AND UF.FRIENDS_USER_ID='"+escapeSql(bean.getUserId())+"' ");
		}
		if(!StringUtils.isEmpty(bean.getPhone())){
			sbSql.append(" AND AM.PHONE_NUMBER='"+escapeSql(bean.getPhone())+"' ");
		}
		// Authentication "1" needs both a mobile and a real-name record, "2" needs both to be
		// missing, and any other value adds nothing. A friend with only one of the two records
		// therefore matches neither "1" nor "2".
		if("1".equals(bean.getAuthentication())){//已认证
			sbSql.append(" AND AM.PHONE_NUMBER IS NOT NULL ");
			sbSql.append(" AND ARN.USER_ID IS NOT NULL ");
		}else if("2".equals(bean.getAuthentication())){//未认证
			sbSql.append(" AND AM.PHONE_NUMBER IS NULL ");
			sbSql.append(" AND ARN.USER_ID IS NULL ");
		}
		// RECHARGE_TOTAL is compared against the string '0'. A friend with no USERS_ACCOUNT row
		// has NULL there, which fails both comparisons, so that friend is excluded whenever the
		// recharge filter is "1" or "2".
		if("1".equals(bean.getRecharge())){//已充值
			sbSql.append(" AND UA.RECHARGE_TOTAL !='0' ");
		}else if("2".equals(bean.getRecharge())){//未充值
			sbSql.append(" AND UA.RECHARGE_TOTAL ='0' ");
		}
		// Registration bounds are compared as text against TO_CHAR(..., 'yyyy/MM/dd'), so they
		// must use that zero-padded slash format for string order to match date order. With both
		// bounds set the test is an inclusive BETWEEN; with one bound it is a one-sided inclusive
		// test.
		if(!StringUtils.isEmpty(bean.getOperatorFrom())
				&&!StringUtils.isEmpty(bean.getOperatorTo())){ //推荐人注册时间区间都存在
				sbSql.append (" AND TO_CHAR(U.INS_DATE, 'yyyy/MM/dd') BETWEEN '" + escapeSql(bean.getOperatorFrom())+"' AND '"+escapeSql(bean.getOperatorTo()) + "'" ); 
		}else if(!StringUtils.isEmpty(bean.getOperatorTo())){ //推荐人注册时间截止存在
			sbSql.append(" AND TO_CHAR(U.INS_DATE,'yyyy/MM/dd') <='"+escapeSql(bean.getOperatorTo())+"' ");
		}else if(!StringUtils.isEmpty(bean.getOperatorFrom())){ //推荐人注册时间开始存在
			sbSql.append(" AND TO_CHAR(U.INS_DATE,'yyyy/MM/dd') >='"+escapeSql(bean.getOperatorFrom())+"' ");
		}else{//默认最近一月
			// With neither bound set, only friends registered within the 30 days before SYSDATE
			// are counted.
			sbSql.append(" AND U.INS_DATE BETWEEN SYSDATE - INTERVAL 30 DAY AND SYSDATE ");
		}
		sbSql.append(" ORDER BY U.INS_DATE DESC  ");
		
		// Runs without paging arguments, so the count covers all matching rows. The filters above
		// repeat those in getRefreeList and must stay identical for the count to describe that
		// list.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sbSql.toString());
		
		// Reads the CNT alias of the single row as an int; a null or empty result yields 0.
		if (resultList != null && resultList.size() > 0) {
			return ((Model<String, Object>)resultList.get(0)).getIntValue("CNT");
		}
		return 0;
	}

	
	/**
	 * 查询推荐及衍生用户数据一览
	 */
	public ModelList<Model<String, Object>> getRefreeList(RefreeBean bean) {
		StringBuilder sbSql = new StringBuilder("");
		// Selects the friend's id, the referrer's COMPANY, the registration date as YYYY-MM-DD,
		// the account totals, the real name and the phone. The account, name and phone columns can
		// be NULL because of the outer joins.
		sbSql.append("SELECT ");
		sbSql.append(" U.USER_ID, ");
		sbSql.append(" TJU.COMPANY, ");
		sbSql.append(" TO_CHAR(U.INS_DATE, 'YYYY-MM-DD') AS INS_DATE, ");
		sbSql.append(" UA.RECHARGE_TOTAL, ");
		sbSql.append(" UA.CASH_TOTAL, ");
		sbSql.append(" UA.CAPITAL_TOTAL, ");
		sbSql.append(" UA.CURRENT_ACCOUNT, ");
		sbSql.append(" UA.AWAIT, ");
		sbSql.append(" ARN.REAL_NAME, ");
		sbSql.append(" AM.PHONE_NUMBER ");
		sbSql.append(" FROM TCC_GARVIZO_USER TJU ");
		sbSql.append(" INNER JOIN USERS_FRIENDS UF ");
		sbSql.append(" ON TJU.USER_ID = UF.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" INNER JOIN USERS U ");
		sbSql.append("  ON UF.FRIENDS_USER_ID = U.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" LEFT OUTER JOIN APPROVE_MOBILE AM ");
		sbSql.append(" ON UF.FRIENDS_USER_ID = AM.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" LEFT OUTER JOIN APPROVE_REAL_NAME ARN ");
		sbSql.append("  ON UF.FRIENDS_USER_ID = ARN.USER_ID ");
		sbSql.append("  AND UF.AGREE_FLG = '1' ");
		sbSql.append("  AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" LEFT OUTER JOIN USERS_ACCOUNT UA ");
		sbSql.append(" ON UF.FRIENDS_USER_ID = UA.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		// Uses the same WHERE construction as getRefreeCount, including the 30-day default when no
		// registration bound is given.
		sbSql.append(" WHERE TJU.USER_ID = '"+escapeSql(bean.getUsersId())+"' ");
		if(!StringUtils.isEmpty(bean.getUserId())){
			sbSql.append(" AND UF.FRIENDS_USER_ID='"+escapeSql(bean.getUserId())+"' ");
		}
		if(!StringUtils.isEmpty(bean.getPhone())){
			sbSql.append(" AND AM.PHONE_NUMBER='"+escapeSql(bean.getPhone())+"' ");
		}
		if("1".equals(bean.getAuthentication())){//已认证
			sbSql.append(" AND AM.PHONE_NUMBER IS NOT NULL ");
			sbSql.append(" AND ARN.USER_ID IS NOT NULL ");
		}else if("2".equals(bean.getAuthentication())){//未认证
			sbSql.append(" AND AM.PHONE_NUMBER IS NULL ");
			sbSql.append(" AND ARN.USER_ID IS NULL ");
		}
		if("1".equals(bean.getRecharge())){//已充值
			sbSql.append(" AND UA.RECHARGE_TOTAL !='0' ");
		}else if("2".equals(bean.getRecharge())){//未充值
			sbSql.append(" AND UA.RECHARGE_TOTAL ='0' ");
		}
		if(!StringUtils.isEmpty(bean.getOperatorFrom())
				&&!StringUtils.isEmpty(bean.getOperatorTo())){ //推荐人注册时间区间都存在
				sbSql.append (" AND TO_CHAR(U.INS_DATE, 'yyyy/MM/dd') BETWEEN '" + escapeSql(bean.getOperatorFrom())+"' AND '"+escapeSql(bean.getOperatorTo()) + "'" ); 
		}else if(!StringUtils.isEmpty(bean.getOperatorTo())){ //推荐人注册时间截止存在
			sbSql.append(" AND TO_CHAR(U.INS_DATE,'yyyy/MM/dd') <='"+escapeSql(bean.getOperatorTo())+"' ");
		}else if(!StringUtils.isEmpty(bean.getOperatorFrom())){ //推荐人注册时间开始存在
			sbSql.append(" AND TO_CHAR(U.INS_DATE,'yyyy/MM/dd') >='"+escapeSql(bean.getOperatorFrom())+"' ");
		}else{//默认最近一月
			sbSql.append(" AND U.INS_DATE BETWEEN SYSDATE - INTERVAL 30 DAY AND SYSDATE ");
		}
		sbSql.append(" ORDER BY U.INS_DATE DESC  ");
		
		// Passes the bean's first index and max count to the superclass query along with the SQL.
		// The ORDER BY keeps the most recently registered friends first.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sbSql.toString(),bean.getFirstIdx(),bean.getMaxCount());
		
		// Returns a new empty ModelList instead of null when nothing matches, so callers can
		// iterate the result directly.
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}
		return new ModelList<Model<String,Object>>();
	}

	/**
	 * 查询推荐及衍生用户数据一览
	 */
	public ModelList<Model<String, Object>> getRefreeDerivedList(RefreeBean bean) {
		// Uses the same select list and joins as getRefreeList and differs only in the date
		// filters below.
		StringBuilder sbSql = new StringBuilder("");
		sbSql.append("SELECT ");
		sbSql.append(" U.USER_ID, ");
		sbSql.append(" TJU.COMPANY, ");
		sbSql.append(" TO_CHAR(U.INS_DATE, 'YYYY-MM-DD') AS INS_DATE, ");
		sbSql.append(" UA.RECHARGE_TOTAL, ");
		sbSql.append(" UA.CASH_TOTAL, ");
		sbSql.append(" UA.CAPITAL_TOTAL, ");
		sbSql.append(" UA.CURRENT_ACCOUNT, ");
		sbSql.append(" UA.AWAIT, ");
		sbSql.append(" ARN.REAL_NAME, ");
		sbSql.append(" AM.PHONE_NUMBER ");
		sbSql.append(" FROM TCC_GARVIZO_USER TJU ");
		sbSql.append(" INNER JOIN USERS_FRIENDS UF ");
		sbSql.append(" ON TJU.USER_ID = UF.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" INNER JOIN USERS U ");
		sbSql.append("  ON UF.FRIENDS_USER_ID = U.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" LEFT OUTER JOIN APPROVE_MOBILE AM ");
		sbSql.append(" ON UF.FRIENDS_USER_ID = AM.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" LEFT OUTER JOIN APPROVE_REAL_NAME ARN ");
		sbSql.append("  ON UF.FRIENDS_USER_ID = ARN.USER_ID ");
		sbSql.append("  AND UF.AGREE_FLG = '1' ");
		sbSql.append("  AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" LEFT OUTER JOIN USERS_ACCOUNT UA ");
		sbSql.append(" ON UF.FRIENDS_USER_ID = UA.USER_ID ");
		sbSql.append(" AND UF.AGREE_FLG = '1' ");
		sbSql.append(" AND UF.JOIN_TYPE = '1' ");
		sbSql.append(" WHERE TJU.USER_ID = '"+escapeSql(bean.getUsersId())+"' ");
		if(!StringUtils.isEmpty(bean.getUserId())){
			sbSql.append(" AND UF.FRIENDS_USER_ID='"+escapeSql(bean.getUserId())+"' ");
		}
		if(!StringUtils.isEmpty(bean.getPhone())){
			sbSql.append(" AND AM.PHONE_NUMBER='"+escapeSql(bean.getPhone())+"' ");
		}
		if("1".equals(bean.getAuthentication())){//已认证
			sbSql.append(" AND AM.PHONE_NUMBER IS NOT NULL ");
			sbSql.append(" AND ARN.USER_ID IS NOT NULL ");
		}else if("2".equals(bean.getAuthentication())){//未认证
			sbSql.append(" AND AM.PHONE_NUMBER IS NULL ");
			sbSql.append(" AND ARN.USER_ID IS NULL ");
		}
		if("1".equals(bean.getRecharge())){//已充值
			sbSql.append(" AND UA.RECHARGE_TOTAL !='0' ");
		}else if("2".equals(bean.getRecharge())){//未充值
			sbSql.append(" AND UA.RECHARGE_TOTAL ='0' ");
		}
		// Unlike the other two methods, this chain has no else branch, so with no registration
		// bound there is no restriction on INS_DATE at all.
		if(!StringUtils.isEmpty(bean.getOperatorFrom())
				&&!StringUtils.isEmpty(bean.getOperatorTo())){ //推荐人注册时间区间都存在
				sbSql.append (" AND TO_CHAR(U.INS_DATE, 'yyyy/MM/dd') BETWEEN '" + escapeSql(bean.getOperatorFrom())+"' AND '"+escapeSql(bean.getOperatorTo()) + "'" ); 
		}else if(!StringUtils.isEmpty(bean.getOperatorTo())){ //推荐人注册时间截止存在
			sbSql.append(" AND TO_CHAR(U.INS_DATE,'yyyy/MM/dd') <='"+escapeSql(bean.getOperatorTo())+"' ");
		}else if(!StringUtils.isEmpty(bean.getOperatorFrom())){ //推荐人注册时间开始存在
			sbSql.append(" AND TO_CHAR(U.INS_DATE,'yyyy/MM/dd') >='"+escapeSql(bean.getOperatorFrom())+"' ");
		}
		//更新时间区间条件
		if(!StringUtils.isEmpty(bean.getUpdateFrom())
				&&!StringUtils.isEmpty(bean.getUpdateTo())){ 
				// The update-date range on U.UPD_DATE follows the same pattern and format rule as
				// the registration range and is applied on top of it. For example, with only
				// updateFrom set and no registration bound, every friend updated on or after that
				// day is kept, whatever its registration date.
				sbSql.append (" AND TO_CHAR(U.UPD_DATE, 'yyyy/MM/dd') BETWEEN '"
						+ escapeSql(bean.getUpdateFrom())+"' AND '"+escapeSql(bean.getUpdateTo()) + "'" ); 
		}else if(!StringUtils.isEmpty(bean.getUpdateTo())){ 
			sbSql.append(" AND TO_CHAR(U.UPD_DATE, 'yyyy/MM/dd') <='"+escapeSql(bean.getUpdateTo())+"'");
		}else if(!StringUtils.isEmpty(bean.getUpdateFrom())){ 
			sbSql.append(" AND TO_CHAR(U.UPD_DATE, 'yyyy/MM/dd') >='"+escapeSql(bean.getUpdateFrom())+"'");
		}
		sbSql.append(" ORDER BY U.INS_DATE DESC  ");
		
		// Paged the same way as getRefreeList. getRefreeCount has neither the update-date filter
		// nor this method's lack of a default window, so its count describes getRefreeList, not
		// this method.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sbSql.toString(),bean.getFirstIdx(),bean.getMaxCount());
		
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}
		return new ModelList<Model<String,Object>>();
	}
}

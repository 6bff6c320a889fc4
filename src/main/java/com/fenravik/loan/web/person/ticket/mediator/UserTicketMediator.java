/*
 * Builds Oracle SQL for one user's tickets and coin-detail records, runs it through the inherited
 * executeQuery, and returns an empty list or model instead of a null or empty result. Each method
 * puts the user id inside a quoted literal after escapeSql doubles its single quotes. Filters are
 * added only when status equals one of the known codes. Any other status, including null or empty,
 * leaves just the user filter. The methods share no state beyond the inherited query calls.
 */
package com.fenravik.loan.web.person.ticket.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @Description: 用户已有红包 
 */
public class UserTicketMediator extends CommonAdminMediator {
	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * @Title: getTicketList 
	 * @Description: 查询用户加息券列表 
	 * @param userId
	 * @param status 0:可用 1:已使用 ，2:过期
	 * @param first
	 * @param max
	 * @return
	 */
	public ModelList<Model<String, Object>> getTicketList(String userId,
			String status, long first, long max) {
		ModelList<Model<String, Object>> dataList = new ModelList();
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT TR.USER_ID,TR.TICKET_ID,TI.TICKET_NAME,TI.TICKET_VALUE,TR.TICKET_DESCRIBE, ");
		// LASTCOUNT treats a null USE_FLAG as 0, so a count of 3 with flag 1 gives 2, and a count
		// of 3 with no flag gives 3.
		sql.append(" TR.TICKET_COUNT, TR.USE_FLAG, (TR.TICKET_COUNT - NVL(TR.USE_FLAG, 0)) AS LASTCOUNT, TO_CHAR(TR.START_DATE,'yyyy-MM-dd') START_DATE, ");
		sql.append(" TO_CHAR(TI.END_DATE, 'yyyy-MM-dd') END_DATE, TI.IMG_URL  ");
		sql.append(" FROM TICKET_USER_RELATION TR ");
		sql.append(" INNER JOIN  TICKET_ADDITION_INVEST TI ON TI.TICKET_ID = TR.TICKET_ID");
		sql.append(" WHERE TR.USER_ID='").append(escapeSql(userId)).append("'");
		// Status "0" keeps tickets with a remaining count whose end date is today or later; the
		// dates are compared as zero-padded yyyy-MM-dd text, which sorts like the dates
		// themselves.
		if (!StringUtils.isEmpty(status) && "0".equals(status)) {
			sql.append(" AND TR.TICKET_COUNT > NVL(TR.USE_FLAG, 0) ");
			sql.append(" AND TO_CHAR(TI.END_DATE, 'yyyy-MM-dd') >= TO_CHAR(SYSDATE, 'yyyy-MM-dd')");
		}
		
		if (!StringUtils.isEmpty(status) && "1".equals(status)) {
			// Status "1" matches any non-null, non-zero use flag, so partly used tickets appear
			// here as well.
			sql.append(" AND NVL(TR.USE_FLAG, 0) <> 0 ");
		}
		
		if (!StringUtils.isEmpty(status) && "2".equals(status)) {
			// Status "2" needs count and flag to differ and the end date to be strictly before
			// today, so a ticket ending today is not yet listed here.
			sql.append(" AND NVL(TR.TICKET_COUNT, 0) <> NVL(TR.USE_FLAG, 0) ");
			sql.append(" AND TO_CHAR(TI.END_DATE, 'yyyy-MM-dd') < TO_CHAR(SYSDATE, 'yyyy-MM-dd')");
		}
		
		dataList = super.executeQuery(sql.toString(), first, max);

		// A null result is replaced by a new empty list so that callers can iterate without a null
		// check.
		if (dataList != null && dataList.size() > 0) {
			return dataList;
		}
		return new ModelList<Model<String, Object>>();
	}
	
	/**
	 * 
	 * @Title: getRedballTotal 
	 * @Description: 查询用户已有红包总数
	 * @param userId
	 * @return
	 */
	public Model<String,Object> getRedballTotal(String userId){
		ModelList<Model<String, Object>> dataList = new ModelList();
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		// The inner query gives one row per BP_FLG with that group's sum in its own column and 0
		// in the others, and the outer SUMs fold these into one row; groups '0'=10, '3'=5 and
		// '1'=7 give GAMOUNT 15, UAMOUNT 7 and OAMOUNT 0.
		sql.append("  SUM(SBALLAMOUNT) + SUM(QBALLAMOUNT) AS GAMOUNT, ");
		sql.append("  SUM(UBALLAMOUNT) AS UAMOUNT, ");
		sql.append("  SUM(OBALLAMOUNT) AS OAMOUNT ");
		sql.append(" FROM (SELECT CASE");
		sql.append("   WHEN BP_FLG = '0' THEN ");
		sql.append("     SUM(AMOUNT) ");
		sql.append("   ELSE ");
		sql.append("   0 ");
		sql.append("   END AS QBALLAMOUNT, ");
		sql.append("   CASE ");
		sql.append("   WHEN BP_FLG = '3' THEN ");
		sql.append("     SUM(AMOUNT) ");
		sql.append("   ELSE ");
		sql.append("   0 ");
		sql.append("   END AS SBALLAMOUNT, ");
		sql.append("   CASE ");
		sql.append("   WHEN BP_FLG = '1' THEN ");
		sql.append("     SUM(AMOUNT) ");
		sql.append("   ELSE ");
		sql.append("   0 ");
		sql.append("   END AS UBALLAMOUNT, ");
		sql.append("   CASE ");
		sql.append("   WHEN BP_FLG = '2' THEN ");
		sql.append("     SUM(AMOUNT) ");
		sql.append("   ELSE ");
		sql.append("   0 ");
		sql.append("   END AS OBALLAMOUNT ");
		sql.append(" FROM TPA_USER_COIN_DETAIL ");
		sql.append(" WHERE USER_ID='").append(escapeSql(userId)).append("' ");
		sql.append(" GROUP BY BP_FLG) ");
		dataList = super.executeQuery(sql.toString());
		// With no matching records the outer aggregate still returns one row of nulls, so the
		// empty Model is used only when executeQuery itself returns null or nothing.
		if(dataList != null && dataList.size() > 0){
			return dataList.get(0);
		}
		return new Model<String,Object>();
	}
	
	/**
	 * 
	 * @Title: getRedballList 
	 * @Description: 查询用户已有红包列表 
	 * @param userId
	 * @param status （0：BP_FLG为0或3，1：增收红包，2：抵用货款）
	 * @param first
	 * @param max
	 * @return
	 */
	public ModelList<Model<String, Object>> getRedballList(String userId,String status,
			long first, long max) {
		ModelList<Model<String, Object>> dataList = new ModelList();
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT TR.RECORD_ID,TR.BP_FLG,ta.name activity_name, ");
		sql.append("    TR.USER_ID,TR.AMOUNT,TR.MEMO,TR.STATE, ");
		sql.append("    TO_CHAR(TR.INS_DATE, 'yyyy-MM-dd') INS_DATE,TR.BORROW_ID ");
		sql.append("    FROM TPA_USER_COIN_DETAIL TR  ");
		// The inner join drops coin records that have no matching activity row.
		sql.append("     INNER JOIN tcc_activity ta  ");
		sql.append("    ON tr.activity_id=ta.activity_id  ");
		sql.append(" WHERE TR.USER_ID='").append(escapeSql(userId)).append("'");
		
		if (!StringUtils.isEmpty(status) && "0".equals(status)) {
			// Status "0" covers the same two flags that GAMOUNT adds together in getRedballTotal.
			sql.append(" AND TR.BP_FLG IN (0, 3) ");
		}
		if (!StringUtils.isEmpty(status) && "1".equals(status)) {
			sql.append(" AND TR.BP_FLG = '1' ");
		}
		
		if (!StringUtils.isEmpty(status) && "2".equals(status)) {
			sql.append(" AND TR.BP_FLG = '2' ");
		}
		
		dataList = super.executeQuery(sql.toString(), first, max);
		
		if (dataList != null && dataList.size() > 0) {
			return dataList;
		}
		return new ModelList<Model<String, Object>>();
	}

	/** 转义SQL字符串字面量中的单引号 */
	private static String escapeSql(String value) {
		// Each single quote is doubled, so O'Neil becomes O''Neil and stays inside the surrounding
		// quotes. A null passes through unchanged, and StringBuilder then appends it as the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}
}

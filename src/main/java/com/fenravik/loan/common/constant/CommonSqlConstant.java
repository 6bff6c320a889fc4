/*
 * Builds the aggregate SQL text that reports one user's lending and borrowing statistics: each
 * static method assembles a single SELECT in a StringBuilder and returns it for a caller to run.
 * Every user ID and borrow-type value goes into a single-quoted literal after escapeSql. The
 * methods share no state and never touch a database, so they can be called in any order. Queries
 * over repayment schedules join BORROW_REPAY and BORROW_WENDER_REPAY rows with UNION ALL before
 * aggregating, while lender-side queries read BORROW_RECOVER or BORROW_TENDER directly.
 */
package com.fenravik.loan.common.constant;

import com.pro.common.util.StringUtils;

/**
 * Sql定数
 * 
 */
public class CommonSqlConstant {

	/**
	 * 转义字符串字面量中的单引号
	 * @param wValue 值
	 * 
	 * @return 转义后的值（null时原样返回）
	 */
	private static String escapeSql(String wValue) {
		// Doubling each quote turns ab'c into ab''c, so the quote stays inside the SQL literal
		// instead of ending it. A null input returns null, and StringBuilder.append then writes
		// the four characters null, so the generated condition compares against that text.
		return wValue == null ? null : wValue.replace("'", "''");
	}

	/**
	 * 出借相关情报
	 * @param wUserId 用户ID
	 * 
	 * @return wSql
	 */
	public static String getInvestCountSql(String wUserId) {
		// Returns one row of sums over every BORROW_RECOVER row of the user; with no matching rows
		// every SUM yields NULL rather than 0.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ");
		// 累计偿还本金
		wSql.append(" SUM(BR.RECOVER_ACCOUNT_CAPITAL_YES) AS RECOVER_ACCOUNT_CAPITAL_YES, ");
		// 累计偿还金额
		wSql.append(" SUM(CASE ");
		// MAT_FLG '1' rows add what has been received so far minus the management amount, with no
		// overdue charges; other rows add only once RECOVER_FLG is '1', and then include overdue
		// interest and forfeit. Example: ALL_YES 100, OVERDUE_INTEREST 2, OVERDUE_FORFEIT 1,
		// management 3 gives 100 for a settled non-MAT_FLG row and 97 for a MAT_FLG row.
		wSql.append(" WHEN BR.MAT_FLG = '1' THEN ");
		wSql.append(" (BR.RECOVER_ACCOUNT_ALL_YES-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" ELSE ");
		wSql.append(" CASE WHEN BR.RECOVER_FLG='1' THEN  ");
		wSql.append(" (BR.RECOVER_ACCOUNT_ALL_YES+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END ");
		wSql.append(" END) AS RECOVER_ACCOUNT_YES, ");
		// 累计偿还利息
		wSql.append(" SUM(CASE WHEN BR.MAT_FLG='1' THEN ");
		// The management amount is subtracted only when some interest has been received, so a
		// MAT_FLG row with zero or negative received interest adds 0 instead of a negative figure.
		wSql.append(" CASE WHEN BR.RECOVER_ACCOUNT_INTEREST_YES>0 THEN  ");
		wSql.append(" (BR.RECOVER_ACCOUNT_INTEREST_YES-BR.RECOVER_MANAGEMENT_AMOUNT)  ");
		wSql.append(" ELSE  ");
		wSql.append(" 0 ");
		wSql.append(" END    ");
		wSql.append(" ELSE  ");
		// Non-MAT_FLG rows add interest whenever RECOVER_FLG is not '0', whereas
		// RECOVER_ACCOUNT_YES above requires RECOVER_FLG '1'; the two agree for the flags '0' and
		// '1'.
		wSql.append(" CASE WHEN BR.RECOVER_FLG='0' THEN ");
		wSql.append(" 0 ");
		wSql.append(" ELSE ");
		wSql.append(" (BR.RECOVER_ACCOUNT_INTEREST_YES" + "+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" END ");
		wSql.append(" END ) AS RECOVER_ACCOUNT_INTEREST_YES, ");
		// 累计回款期数
		wSql.append(" SUM(CASE ");
		wSql.append(" WHEN BR.MAT_FLG = '1' THEN ");
		// A MAT_FLG row counts as one received period once FLOOR(total due minus received) is at
		// most 0, so a remainder of 0.75 floors to 0 and counts, while 1.2 floors to 1 and does
		// not.
		wSql.append("  CASE WHEN FLOOR(BR.RECOVER_ACCOUNT_ALL-BR.RECOVER_ACCOUNT_ALL_YES)<=0 THEN 1 ELSE 0 END ");
		wSql.append(" ELSE ");
		wSql.append(" CASE WHEN BR.RECOVER_FLG='1' THEN  ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END ");
		wSql.append(" END) AS RECOVER_ACCOUNT_YES_TIMES, ");
		// 待收本金
		wSql.append(" SUM(BR.RECOVER_ACCOUNT_CAPITAL-BR.RECOVER_ACCOUNT_CAPITAL_YES) AS RECOVER_ACCOUNT_CAPITAL_WAIT, ");
		// 待收金额
		wSql.append(" SUM(CASE WHEN BR.MAT_FLG='1' THEN ");
		// For MAT_FLG rows the outstanding amount is total due minus received plus overdue
		// charges, and the management amount is deducted only while no interest has been received.
		// Example: ALL 110, ALL_YES 0, no charges, management 3 gives 107; after any interest
		// arrives the 3 is no longer deducted.
		wSql.append(" CASE WHEN BR.RECOVER_ACCOUNT_INTEREST_YES > 0 THEN ");
		wSql.append(" (BR.RECOVER_ACCOUNT_ALL-BR.RECOVER_ACCOUNT_ALL_YES+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT)  ");
		wSql.append(" ELSE ");
		wSql.append(" (BR.RECOVER_ACCOUNT_ALL-BR.RECOVER_ACCOUNT_ALL_YES+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" END ");
		wSql.append(" ELSE ");
		// Non-MAT_FLG rows owe their whole RECOVER_ACCOUNT_ALL while RECOVER_FLG is '0' and
		// nothing afterwards; received amounts are not subtracted in this branch.
		wSql.append(" CASE WHEN BR.RECOVER_FLG='0' THEN ");
		wSql.append(" (BR.RECOVER_ACCOUNT_ALL+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END ");
		wSql.append(" END) AS RECOVER_ACCOUNT_WAIT, ");
		// 待收利息
		wSql.append(" SUM(CASE WHEN BR.MAT_FLG='1' THEN ");
		// Same branching as RECOVER_ACCOUNT_WAIT, applied to the interest columns instead of the
		// total columns.
		wSql.append(" CASE WHEN BR.RECOVER_ACCOUNT_INTEREST_YES > 0 THEN ");
		wSql.append(" (BR.RECOVER_ACCOUNT_INTEREST-BR.RECOVER_ACCOUNT_INTEREST_YES+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT)  ");
		wSql.append(" ELSE ");
		wSql.append(" (BR.RECOVER_ACCOUNT_INTEREST-BR.RECOVER_ACCOUNT_INTEREST_YES+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" END ");
		wSql.append(" ELSE ");
		wSql.append(" CASE WHEN BR.RECOVER_FLG='0' THEN ");
		wSql.append(" (BR.RECOVER_ACCOUNT_INTEREST+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END ");
		wSql.append(" END) AS RECOVER_ACCOUNT_INTEREST_WAIT, ");
		// 待收期数
		wSql.append(" SUM(CASE WHEN BR.MAT_FLG='1' THEN ");
		// Complement of RECOVER_ACCOUNT_YES_TIMES: a MAT_FLG row adds 1 to exactly one of the two
		// period counts, and a non-MAT_FLG row does the same when RECOVER_FLG is '0' or '1'.
		wSql.append(" CASE WHEN FLOOR(BR.RECOVER_ACCOUNT_ALL-BR.RECOVER_ACCOUNT_ALL_YES)<=0 THEN 0 ELSE 1 END ");
		wSql.append(" ELSE ");
		wSql.append(" CASE WHEN BR.RECOVER_FLG='0' THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END ");
		wSql.append(" END) AS RECOVER_ACCOUNT_WAIT_TIMES, ");
		// 逾期金额
		wSql.append(" SUM(CASE  ");
		// Adds the full scheduled capital of each row flagged overdue, not the unpaid remainder,
		// whatever its RECOVER_FLG is.
		wSql.append(" WHEN BR.OVERDUE_FLG='1' THEN ");
		wSql.append(" BR.RECOVER_ACCOUNT_CAPITAL ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END ");
		wSql.append(" ) AS OVERDUE_ACCOUNT, ");
		// 芝麻账户未到期金额
		wSql.append(" SUM(CASE WHEN BR.MAT_FLG='1' THEN BR.RECOVER_ACCOUNT_ALL_YES ELSE 0 END) AS WEB_MAT_ACCOUNT, ");
		// 累计获得逾期还款利息、罚息
		wSql.append(" SUM(CASE WHEN BR.RECOVER_FLG='1' AND BR.MAT_FLG='0' THEN (BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT) ELSE 0 END) AS OVERDUE_INTEREST ");

		wSql.append(" FROM BORROW_RECOVER BR ");

		// There is no GROUP BY, so this aggregate query returns exactly one row for any user ID.
		wSql.append(" WHERE BR.USER_ID = '").append(escapeSql(wUserId)).append("' ");

		return wSql.toString();
	}

	/**
	 * 取得最近x个月投资待回款金额
	 * @param wUserId 用户ID
	 * 
	 * @return wSql
	 */
	public static String getInvestRecoverLatelySql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		// NVL inside each SUM makes a day whose values are all NULL report 0 instead of NULL. No
		// date range is applied, so every outstanding RECOVER_TIME appears, one row each, in
		// ascending order.
		wSql.append(" SELECT RECOVER_TIME, ");
		// 待回款
		wSql.append(" SUM(NVL(RECOVER_ACCOUNT_ALL, 0)) AS RECOVER_ACCOUNT_ALL, ");
		// 累计利息
		wSql.append(" SUM(NVL(ADD_ACCOUNT, 0)) AS ADD_ACCOUNT, ");
		// 累计奖励
		wSql.append(" SUM(NVL(ADD_ACCOUNT_YES, 0)) AS ADD_ACCOUNT_YES ");

		wSql.append(" FROM BORROW_RECOVER ");
		// 用户ID
		wSql.append(" WHERE USER_ID = '").append(escapeSql(wUserId)).append("' ");
		// Only rows not yet recovered are grouped; once a row's RECOVER_FLG leaves '0' its amounts
		// drop out of that day's totals.
		wSql.append(" AND RECOVER_FLG = '0' ");
		// 按日分组
		wSql.append(" GROUP BY RECOVER_TIME ");
		// 按日排序
		wSql.append(" ORDER BY RECOVER_TIME ");

		return wSql.toString();
	}

	/**
	 * 出借总额
	 * @param wUserId 用户ID
	 * 
	 * @return wSql
	 */
	public static String getInvestTotalSql(String wUserId) {
		// Splits the user's valid tender amounts by TENDER_STATUS: '0' feeds TENDERING_ACCOUNT,
		// '1' feeds TENDER_ACCOUNT, any other status feeds neither, while both ADD_ACCOUNT sums
		// cover every status.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ");
		// 投标中金额
		wSql.append(" SUM(CASE WHEN BT.TENDER_STATUS = '0' THEN ");
		wSql.append(" BT.VALID_ACCOUNT_TENDER ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS TENDERING_ACCOUNT, ");
		// 出借总额（确认出借样）
		wSql.append(" SUM(CASE WHEN BT.TENDER_STATUS='1' THEN ");
		wSql.append(" BT.VALID_ACCOUNT_TENDER ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS TENDER_ACCOUNT, ");
		// 累计利息
		wSql.append(" SUM(BT.ADD_ACCOUNT) AS ADD_ACCOUNT, ");
		// 累计奖励
		wSql.append(" SUM(BT.ADD_ACCOUNT_YES) AS ADD_ACCOUNT_YES    ");
		
		wSql.append(" FROM BORROW_TENDER BT ");

		wSql.append(" WHERE BT.USER_ID = '").append(escapeSql(wUserId)).append("' ");

		return wSql.toString();
	}

	/**
	 * 最近x个月借款还款情报
	 * @param wUserId 用户ID
	 * 
	 * @return wSql
	 */
	public static String getBorrowRepayLatelySql(String wUserId) {
		// Merges the user's unpaid rows from both repay tables and totals, per REPAY_TIME, the
		// scheduled amount plus management amount and overdue interest, forfeit and reminder.
		// Example: rows of 100+2+1+0.5+0.5 and 50 on the same day give 154.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT BR.USER_ID, ");
		wSql.append(" BR.REPAY_TIME, ");
		// No NVL is applied here, so a row with any of the five columns NULL adds NULL, which SUM
		// skips entirely.
		wSql.append(" SUM(BR.REPAY_ACCOUNT_ALL + BR.REPAY_MANAGEMENT_AMOUNT + ");
		wSql.append(" BR.OVERDUE_INTEREST + BR.OVERDUE_FORFEIT + BR.OVERDUE_REMINDER) AS REPAY_ACCOUNT_ALL ");
		wSql.append(" FROM (SELECT T.USER_ID, ");
		wSql.append(" T.REPAY_TIME, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL, ");
		wSql.append(" T.REPAY_MANAGEMENT_AMOUNT, ");
		wSql.append(" T.OVERDUE_INTEREST, ");
		wSql.append(" T.OVERDUE_FORFEIT, ");
		wSql.append(" T.OVERDUE_REMINDER ");
		wSql.append(" FROM BORROW_REPAY T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		wSql.append(" AND T.REPAY_FLG = '0' ");

		// UNION ALL keeps duplicates, so identical rows from the two tables are both counted.
		wSql.append(" UNION ALL ");

		wSql.append(" SELECT T.USER_ID, ");
		wSql.append(" T.REPAY_TIME, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL, ");
		wSql.append(" T.REPAY_MANAGEMENT_AMOUNT, ");
		wSql.append(" T.OVERDUE_INTEREST, ");
		wSql.append(" T.OVERDUE_FORFEIT, ");
		wSql.append(" T.OVERDUE_REMINDER ");
		wSql.append(" FROM BORROW_WENDER_REPAY T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		// Both branches filter on the user and REPAY_FLG before the union, so the outer query
		// needs no WHERE, and since only one user's rows reach the grouping it yields one row per
		// REPAY_TIME.
		wSql.append(" AND T.REPAY_FLG = '0') BR ");

		// 以用户ID和还款日分组
		wSql.append(" GROUP BY BR.USER_ID, BR.REPAY_TIME ");
		// 按用户ID、还款日排序
		wSql.append(" ORDER BY BR.USER_ID, BR.REPAY_TIME ASC ");

		return wSql.toString();
	}

	/**
	 * 借款还款情报
	 * @param wUserId 用户ID
	 * 
	 * @return wSql
	 */
	public static String getBorrowRepaySql(String wUserId) {
		// Aggregates every repayment row of the user from both repay tables, paid or not, into one
		// row of totals.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ");
		//芝麻账户未到期金额
		wSql.append(" SUM(CASE WHEN BR.MAT_FLG='1' AND BR.REPAY_FLG='0' THEN ");
		wSql.append(" (BR.REPAY_ACCOUNT_ALL + BR.OVERDUE_INTEREST + BR.OVERDUE_FORFEIT +BR.OVERDUE_REMINDER + BR.REPAY_MANAGEMENT_AMOUNT) ");
		wSql.append(" ELSE 0 END) AS WEB_MAT_NOREPAY_ACCOUNT, ");
		// 累计偿还利息
		wSql.append(" SUM(BR.REPAY_ACCOUNT_INTEREST + BR.OVERDUE_INTEREST +");
		wSql.append(" BR.OVERDUE_FORFEIT + BR.OVERDUE_REMINDER +");
		wSql.append(" BR.REPAY_MANAGEMENT_AMOUNT) AS REPAY_ACCOUNT_INTEREST,");

		// 待还金额
		wSql.append("  SUM(CASE WHEN BR.REPAY_FLG = '0' THEN ");
		wSql.append(" (BR.REPAY_ACCOUNT_ALL + BR.OVERDUE_INTEREST + BR.OVERDUE_FORFEIT + ");
		wSql.append(" BR.OVERDUE_REMINDER + BR.REPAY_MANAGEMENT_AMOUNT) ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_ACCOUNT_WAIT, ");
		// 待还笔数
		wSql.append(" SUM(CASE");
		wSql.append(" WHEN BR.REPAY_FLG = '0' THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_ACCOUNT_WAIT_TIMES, ");

		// 累计还款金额
		wSql.append(" SUM(CASE ");
		wSql.append(" WHEN BR.REPAY_FLG = '0' THEN  ");
		wSql.append(" 0 ");
		wSql.append(" ELSE ");
		wSql.append(" (BR.REPAY_ACCOUNT_ALL + BR.OVERDUE_INTEREST + BR.OVERDUE_FORFEIT + ");
		wSql.append(" BR.OVERDUE_REMINDER + BR.REPAY_MANAGEMENT_AMOUNT) ");
		wSql.append(" END) AS REPAY_ACCOUNT_YES, ");
		// 已还款笔数
		wSql.append(" SUM(CASE ");
		wSql.append(" WHEN BR.REPAY_FLG = '0' THEN ");
		wSql.append(" 0 ");
		wSql.append(" ELSE ");
		wSql.append(" 1 ");
		wSql.append(" END) AS REPAY_ACCOUNT_YES_TIMES, ");
		// 逾期金额
		wSql.append(" SUM(CASE WHEN BR.OVERDUE_FLG='0' THEN 0 ELSE  ");
		wSql.append(" (BR.REPAY_ACCOUNT_ALL + BR.OVERDUE_INTEREST + BR.OVERDUE_FORFEIT + ");
		wSql.append(" BR.OVERDUE_REMINDER + BR.REPAY_MANAGEMENT_AMOUNT) END) AS OVERDUE_ACCOUNT, ");
		// 逾期天数
		wSql.append(" SUM(CASE WHEN BR.OVERDUE_FLG='0' THEN 0 ELSE BR.OVERDUE_DAY END) AS OVERDUE_DAY, ");
		// 逾期次数
		wSql.append(" SUM(CASE WHEN BR.OVERDUE_FLG='0' THEN 0 ELSE 1 END) AS OVERDUE_TIMES ");

		wSql.append(" FROM (SELECT T.USER_ID, ");
		wSql.append(" T.REPAY_FLG, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_INTEREST, ");
		wSql.append(" T.REPAY_ACCOUNT_INTEREST_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_CAPITAL, ");
		wSql.append(" T.REPAY_ACCOUNT_CAPITAL_YES, ");
		wSql.append(" T.REPAY_MANAGEMENT_AMOUNT, ");
		wSql.append(" T.OVERDUE_FLG, ");
		wSql.append(" T.OVERDUE_DAY, ");
		wSql.append(" T.OVERDUE_INTEREST, ");
		wSql.append(" T.OVERDUE_FORFEIT, ");
		wSql.append(" T.OVERDUE_REMINDER, ");
		wSql.append(" T.MAT_FLG ");
		wSql.append(" FROM BORROW_REPAY T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSql(wUserId)).append("' ");

		wSql.append(" UNION ALL ");

		wSql.append(" SELECT T.USER_ID, ");
		wSql.append(" T.REPAY_FLG, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_INTEREST, ");
		wSql.append(" T.REPAY_ACCOUNT_INTEREST_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_CAPITAL, ");
		wSql.append(" T.REPAY_ACCOUNT_CAPITAL_YES, ");
		wSql.append(" T.REPAY_MANAGEMENT_AMOUNT, ");
		wSql.append(" T.OVERDUE_FLG, ");
		wSql.append(" T.OVERDUE_DAY, ");
		wSql.append(" T.OVERDUE_INTEREST, ");
		wSql.append(" T.OVERDUE_FORFEIT, ");
		wSql.append(" T.OVERDUE_REMINDER, ");
		wSql.append(" T.MAT_FLG ");
		wSql.append(" FROM BORROW_WENDER_REPAY T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		// The alias BR closing the derived table is what every BR. reference in the outer SELECT
		// resolves to.
		wSql.append(" ) BR ");

		return wSql.toString();
	}

	/**
	 * 借款基本信息次数相关
	 * @param wUserId 用户ID
	 * 
	 * @return wSql
	 */
	public static String getBorrowCountSql(String wUserId) {
		// Counts and sums the user's BORROW rows by stage, joining per-borrow counts of unpaid
		// repayment rows; a borrow with no unpaid rows has no join match, so its BR.REPAY_CNT is
		// NULL.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT  ");
		// 累计获得借款
		wSql.append(" SUM(CASE WHEN B.REVERIFY_FLG = '1' THEN B.BORROW_ACCOUNT_YES ELSE 0 END) AS BORROW_ACCOUNT_YES, ");
		// 标的数量 （招标中）
		wSql.append(" SUM(CASE WHEN B.VERIFY_FLG = '1' AND ");
		// A borrow is tendering when verified, not cancelled, not failed, and either not full or,
		// for BORROW_TYPE '6', its BORROW_ACCOUNT_SCALE is not exactly 100; TENDERING_ACCOUNT
		// repeats this test to sum amounts.
		wSql.append(" (B.BORROW_FULL_STATUS = '0' OR ");
		wSql.append(" (B.BORROW_TYPE = '6' AND BORROW_ACCOUNT_SCALE <> 100)) AND ");
		wSql.append(" B.CANCEL_STATUS = '0' AND B.FAILED_FLG = '0' THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS TENDERING_TIMES, ");
		// 招标中已融金额
		wSql.append(" SUM(CASE ");
		wSql.append(" WHEN B.VERIFY_FLG = '1' AND ");
		wSql.append(" (B.BORROW_FULL_STATUS = '0' OR ");
		wSql.append(" (B.BORROW_TYPE = '6' AND BORROW_ACCOUNT_SCALE <> 100)) AND ");
		wSql.append(" B.CANCEL_STATUS = '0' AND B.FAILED_FLG = '0' THEN ");
		wSql.append(" B.BORROW_ACCOUNT_YES ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS TENDERING_ACCOUNT, ");
		// 还款中的笔数
		wSql.append(" SUM(CASE ");
		// NVL turns a missing join match into 0, so a reverified borrow counts as repaying only
		// when at least one unpaid repay row exists.
		wSql.append(" WHEN B.REVERIFY_FLG = '1' AND NVL(BR.REPAY_CNT, 0) > 0 THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAYING_TIMES,  ");
		// 还款中的借款金额
		wSql.append(" SUM(CASE ");
		wSql.append(" WHEN B.REVERIFY_FLG = '1' AND NVL(BR" + ".REPAY_CNT, 0) > 0 THEN ");
		wSql.append(" B.BORROW_ACCOUNT_YES ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAYING_ACCOUNT, ");
		// 已还款完毕的笔数
		wSql.append(" SUM(CASE ");
		// Finished borrows are reverified ones with no unpaid repay rows whose scale rounds above
		// 0: a scale of 0.4 rounds to 0 and is excluded, 0.5 rounds to 1 and is included.
		wSql.append(" WHEN B.REVERIFY_FLG = '1' AND BR.REPAY_CNT IS NULL AND ");
		wSql.append(" ROUND(B.BORROW_ACCOUNT_SCALE) > 0 THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_END_TIMES, ");
		// 已还款完毕借款金额
		wSql.append(" SUM(CASE ");
		wSql.append(" WHEN B.REVERIFY_FLG = '1' AND BR.REPAY_CNT IS NULL AND ");
		wSql.append(" ROUND(B.BORROW_ACCOUNT_SCALE) > 0 THEN ");
		wSql.append(" B.BORROW_ACCOUNT_YES ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_END_ACCOUNT ");

		wSql.append(" FROM BORROW B ");

		// The inner query counts unpaid rows per BORROW_ID in each repay table, and the outer SUM
		// merges them, so 2 unpaid rows in one table and 3 in the other give REPAY_CNT 5 for that
		// borrow.
		wSql.append(" LEFT JOIN (SELECT SUM(REPAY_CNT) AS REPAY_CNT, BORROW_ID FROM (SELECT COUNT(*) AS REPAY_CNT, BORROW_ID ");
		wSql.append(" FROM BORROW_REPAY ");
		wSql.append(" WHERE REPAY_FLG = '0' ");
		wSql.append(" AND USER_ID = '").append(escapeSql(wUserId)).append("' ");
		wSql.append(" GROUP BY BORROW_ID ");

		wSql.append(" UNION ALL ");

		// This branch names its count CNT, but a UNION takes column names from its first branch,
		// so the outer SUM(REPAY_CNT) still reads these values.
		wSql.append(" SELECT COUNT(*) AS CNT, BORROW_ID ");
		wSql.append(" FROM BORROW_WENDER_REPAY ");
		wSql.append(" WHERE REPAY_FLG = '0' ");
		wSql.append(" AND USER_ID = '").append(escapeSql(wUserId)).append("' ");
		wSql.append(" GROUP BY BORROW_ID) GROUP BY BORROW_ID) BR ");

		wSql.append(" ON B.BORROW_ID = BR.BORROW_ID ");

		// The user filter applies to BORROW here and to both repay tables inside the subquery, so
		// only this user's borrows and repay rows meet in the join.
		wSql.append(" WHERE B.USER_ID = '").append(escapeSql(wUserId)).append("' ");

		return wSql.toString();
	}

	/**
	 * 借款基本信息次数相关
	 * @param wUserId 用户ID
	 * 
	 * @return wSql
	 */
	public static String getBorrowInfoSql(String wUserId) {
		// COUNT(*) counts every BORROW row of the user, so a user with none gets 0 here while the
		// SUM columns come back NULL.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT  ");

		// 借款发表次数
		wSql.append(" COUNT(*) AS BORROW_PUBLISH_TIMES, ");

		// 借款成功次数
		wSql.append(" SUM(CASE ");
		// For BORROW_TYPE '6' the CASE yields '1' or '0' from the reverify and scale test,
		// otherwise REVERIFY_FLG itself; the database converts these character values to numbers
		// when summing.
		wSql.append(" WHEN B.BORROW_TYPE = '6' THEN ");
		wSql.append(" CASE ");
		// uplan标的复审通过且出借进度大于0时判断为成功
		wSql.append(" WHEN B.REVERIFY_FLG='1' AND  B.BORROW_ACCOUNT_SCALE > 0 THEN ");
		wSql.append(" '1' ");
		wSql.append(" ELSE ");
		wSql.append(" '0' ");
		wSql.append(" END ");
		wSql.append(" ELSE ");
		wSql.append(" B.REVERIFY_FLG ");
		wSql.append(" END) AS BORROW_ACC_TIMES, ");
		// 借款失败 借款撤销
		wSql.append(" SUM(B.FAILED_FLG) AS BORROW_FAILED_TIMES,");
		wSql.append(" SUM(B.CANCEL_STATUS) AS BORROW_CANCEL_TIMES");
		wSql.append(" FROM BORROW B ");

		wSql.append(" WHERE B.USER_ID = '").append(escapeSql(wUserId)).append("' ");

		return wSql.toString();
	}

	/**
	 * 还款状态次数相关
	 * @param wUserId 用户ID
	 * 
	 * @return wSql
	 */
	public static String getBorrowRepayTimes(String wUserId) {
		// Counts every repayment row of the user from both repay tables by payment status. The
		// paid categories are not exclusive: advance and on-time compare REPAY_TIME_YES with
		// REPAY_TIME, while late tests OVERDUE_FLG, so one paid row can land in an early or
		// on-time count and the late count together.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ");
		
		// 应还还款次数
		wSql.append(" SUM(CASE WHEN BR.REPAY_FLG = '0' THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_WAIT_TIMES, ");
		
		// 提前还款次数
		wSql.append(" SUM(CASE ");
		wSql.append(" WHEN BR.REPAY_FLG = '1' AND BR.REPAY_TIME_YES < BR.REPAY_TIME THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_ADVANCE_TIMES, ");
		
		// 准时还款次数
		wSql.append(" SUM(CASE ");
		// Exact equality is required, so a row paid after REPAY_TIME without OVERDUE_FLG '1' falls
		// into none of the three timing counts.
		wSql.append(" WHEN BR.REPAY_FLG = '1' AND BR.REPAY_TIME_YES = BR.REPAY_TIME THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_ONTIME_TIMES, ");
		
		// 逾期还款次数
		wSql.append(" SUM(CASE ");
		wSql.append(" WHEN BR.REPAY_FLG = '1' AND BR.OVERDUE_FLG = '1' THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_LATE_TIMES, ");
		
		// 逾期30天内还款次数
		wSql.append(" SUM(CASE ");
		// The 30-day boundary belongs to the within count: OVERDUE_DAY 30 counts as within, 31 as
		// outside, and a NULL OVERDUE_DAY is in neither though still in REPAY_LATE_TIMES.
		wSql.append(" WHEN BR.REPAY_FLG = '1' AND BR.OVERDUE_FLG='1' AND BR.OVERDUE_DAY <= 30 THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_OVERDUE_WITHIN_TIMES, ");
		
		// 逾期30天外还款次数
		wSql.append(" SUM(CASE ");
		wSql.append(" WHEN BR.REPAY_FLG = '1' AND BR.OVERDUE_FLG='1' AND BR.OVERDUE_DAY > 30 THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS REPAY_OVERDUE_OUTSIDE_TIMES, ");
		
		// 当前逾期次数
		wSql.append(" SUM(CASE WHEN BR.OVERDUE_FLG='1' AND BR.REPAY_FLG='0' THEN 1 ELSE 0 END) AS REPAY_OVERDUE_TIMES ");
		
		wSql.append(" FROM (SELECT T.USER_ID, ");
		wSql.append(" T.REPAY_FLG, ");
		wSql.append(" T.REPAY_TIME, ");
		wSql.append(" T.REPAY_TIME_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_INTEREST, ");
		wSql.append(" T.REPAY_ACCOUNT_INTEREST_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_CAPITAL, ");
		wSql.append(" T.REPAY_ACCOUNT_CAPITAL_YES, ");
		wSql.append(" T.REPAY_MANAGEMENT_AMOUNT, ");
		wSql.append(" T.OVERDUE_FLG, ");
		wSql.append(" T.OVERDUE_DAY, ");
		wSql.append(" T.OVERDUE_INTEREST, ");
		wSql.append(" T.OVERDUE_FORFEIT, ");
		wSql.append(" T.OVERDUE_REMINDER, ");
		wSql.append(" T.MAT_FLG ");
		wSql.append(" FROM BORROW_REPAY T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		
		wSql.append(" UNION ALL ");
		
		wSql.append(" SELECT T.USER_ID, ");
		wSql.append(" T.REPAY_FLG, ");
		wSql.append(" T.REPAY_TIME, ");
		wSql.append(" T.REPAY_TIME_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL, ");
		wSql.append(" T.REPAY_ACCOUNT_ALL_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_INTEREST, ");
		wSql.append(" T.REPAY_ACCOUNT_INTEREST_YES, ");
		wSql.append(" T.REPAY_ACCOUNT_CAPITAL, ");
		wSql.append(" T.REPAY_ACCOUNT_CAPITAL_YES, ");
		wSql.append(" T.REPAY_MANAGEMENT_AMOUNT, ");
		wSql.append(" T.OVERDUE_FLG, ");
		wSql.append(" T.OVERDUE_DAY, ");
		wSql.append(" T.OVERDUE_INTEREST, ");
		wSql.append(" T.OVERDUE_FORFEIT, ");
		wSql.append(" T.OVERDUE_REMINDER, ");
		wSql.append(" T.MAT_FLG ");
		wSql.append(" FROM BORROW_WENDER_REPAY T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		wSql.append(" ) BR ");

		return wSql.toString();
	}
	
	/**
	 * 投资总额
	 * @param wUserId 用户ID
	 * @param wBorrowType 标的种类
	 * 
	 * @return wSql
	 */
	public static String getInvestTotalSqlForUplan(String wUserId, String wBorrowType) {
		// Gives the same tender totals as getInvestTotalSql, optionally narrowed to one
		// BORROW_TYPE. When wBorrowType is non-empty per StringUtils.isEmpty, both the INNER JOIN
		// to BORROW and the extra AND condition are added; the two ifs test the same value, so the
		// join and the filter always appear together.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ");
		// 投标中金额
		wSql.append(" SUM(CASE WHEN BT.TENDER_STATUS = '0' THEN ");
		wSql.append(" BT.VALID_ACCOUNT_TENDER ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS TENDERING_ACCOUNT, ");
		// 出借总额（确认出借样）
		wSql.append(" SUM(CASE WHEN BT.TENDER_STATUS='1' THEN ");
		wSql.append(" BT.VALID_ACCOUNT_TENDER ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END) AS TENDER_ACCOUNT,  ");
		// 累计利息
		wSql.append(" SUM(BT.ADD_ACCOUNT) AS ADD_ACCOUNT, ");
		// 累计奖励
		wSql.append(" SUM(BT.ADD_ACCOUNT_YES) AS ADD_ACCOUNT_YES    ");
		
		wSql.append(" FROM BORROW_TENDER BT ");

		// The join text must come before WHERE and the type condition after the user condition,
		// which is why the same test appears twice.
		if(!StringUtils.isEmpty(wBorrowType)){
			wSql.append(" INNER JOIN BORROW B ");
			wSql.append(" ON B.BORROW_ID = BT.BORROW_ID ");
		}
		
		wSql.append(" WHERE BT.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		
		if(!StringUtils.isEmpty(wBorrowType)){
			wSql.append(" AND B.BORROW_TYPE = '").append(escapeSql(wBorrowType)).append("' ");
		}

		return wSql.toString();
	}
	
	/**
	 * 投资相关信息
	 * @param wUserId 用户ID
	 * @param wBorrowType 标的种类
	 * 
	 * @return wSql
	 */
	public static String getInvestCountSqlForUplan(String wUserId, String wBorrowType) {
		// Repeats the received-interest and outstanding-amount expressions of getInvestCountSql,
		// optionally restricted to one BORROW_TYPE as in getInvestTotalSqlForUplan. Only the
		// interest total is wrapped in NVL, so with no matching rows it returns 0 while
		// RECOVER_ACCOUNT_WAIT returns NULL.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ");
		// 累计利息
		wSql.append(" NVL(SUM(CASE WHEN BR.MAT_FLG='1' THEN ");
		wSql.append(" CASE WHEN BR.RECOVER_ACCOUNT_INTEREST_YES>0 THEN  ");
		wSql.append(" (BR.RECOVER_ACCOUNT_INTEREST_YES-BR.RECOVER_MANAGEMENT_AMOUNT)  ");
		wSql.append(" ELSE  ");
		wSql.append(" 0 ");
		wSql.append(" END    ");
		wSql.append(" ELSE  ");
		wSql.append(" CASE WHEN BR.RECOVER_FLG='0' THEN ");
		wSql.append(" 0 ");
		wSql.append(" ELSE ");
		wSql.append(" (BR.RECOVER_ACCOUNT_INTEREST_YES" + "+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" END ");
		wSql.append(" END ), 0) AS RECOVER_ACCOUNT_INTEREST_YES, ");
		
		// 待收金额
		wSql.append(" SUM(CASE WHEN BR.MAT_FLG='1' THEN ");
		wSql.append(" CASE WHEN BR.RECOVER_ACCOUNT_INTEREST_YES > 0 THEN ");
		wSql.append(" (BR.RECOVER_ACCOUNT_ALL-BR.RECOVER_ACCOUNT_ALL_YES+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT)  ");
		wSql.append(" ELSE ");
		wSql.append(" (BR.RECOVER_ACCOUNT_ALL-BR.RECOVER_ACCOUNT_ALL_YES+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" END ");
		wSql.append(" ELSE ");
		wSql.append(" CASE WHEN BR.RECOVER_FLG='0' THEN ");
		wSql.append(" (BR.RECOVER_ACCOUNT_ALL+BR.OVERDUE_INTEREST+BR.OVERDUE_FORFEIT-BR.RECOVER_MANAGEMENT_AMOUNT) ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END ");
		wSql.append(" END) AS RECOVER_ACCOUNT_WAIT ");

		wSql.append(" FROM BORROW_RECOVER BR ");

		// The INNER JOIN drops recover rows whose BORROW_ID has no BORROW row, but only when a
		// type is given; without one all of the user's recover rows are summed.
		if(!StringUtils.isEmpty(wBorrowType)){
			wSql.append(" INNER JOIN BORROW B ");
			wSql.append(" ON B.BORROW_ID = BR.BORROW_ID ");
		}
		
		wSql.append(" WHERE BR.USER_ID = '").append(escapeSql(wUserId)).append("' ");

		if(!StringUtils.isEmpty(wBorrowType)){
			wSql.append(" AND B.BORROW_TYPE = '").append(escapeSql(wBorrowType)).append("' ");
		}
		return wSql.toString();
	}


}

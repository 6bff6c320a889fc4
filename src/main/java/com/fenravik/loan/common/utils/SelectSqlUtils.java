/*
 * Builds SQL query text for a user's account views: profile, passwords, balances, borrowing,
 * tendering, recovery, fees, quotas and daily earnings snapshots. Most public methods take a user
 * id, embed it as a quoted literal after escapeSql doubles its single quotes, and return the text
 * for the caller to run; the four borrowing statistics come from CommonSqlConstant instead. Most
 * aggregates are wrapped in NVL so a user with no rows reads 0 rather than NULL. The earnings list
 * methods share getSnapListSql and pass it a condition string from getBetweenDateCondition or
 * getTimeRangeCondition.
 */
package com.fenravik.loan.common.utils;

import com.fenravik.loan.common.constant.CommonSqlConstant;

/**
 * 检索Sql
 * 
 */
public class SelectSqlUtils {

	/**
	 * 转义字符串字面量中的单引号
	 */
	private static String escapeSql(String wValue) {
		// A null id is embedded as an empty literal instead of throwing; doubling each quote turns
		// a'b into a''b so the value cannot close the literal early.
		return wValue == null ? "" : wValue.replace("'", "''");
	}

	/**
	 * 用户名是否已存在（CNT）
	 */
	public static String getCheckUserSelSql(String wUserId) {
		// Returns one row; a CNT above 0 means a row with this id already exists.
		return " SELECT COUNT(*) AS CNT FROM USERS WHERE USER_ID = '" + escapeSql(wUserId) + "' ";
	}

	/**
	 * 用户基本信息
	 */
	public static String getUserInfoSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT U.USER_ID, U.NICK_NAME, U.MAIL_ADDRESS, U.TYPE_ID, U.USER_HEAD_FILE_ID, ");
		// Users with no matching upload row get the fixed default image path.
		wSql.append(" NVL(UU.FILE_URL, '/web/cn/images/tx.gif') AS FILE_URL, ");
		wSql.append(" TO_CHAR(U.INS_DATE, 'YYYY-MM-DD') AS REGDATE, ");
		wSql.append(" NVL(UC.CREDIT, 0) AS CREDIT, ");
		wSql.append(" AR.REAL_NAME, AM.PHONE_NUMBER, ");
		wSql.append(" UA.IDENTITY_FLG, UA.MOBILE_FLG, UA.VIDEO_FLG, UA.EDUCATION_FLG, UM.VERIFY_FLG AS MAIL_FLG, ");
		// 有效期内的VIP
		wSql.append(" CASE WHEN UV.VERIFY_FLG = '1' THEN 1 ELSE 0 END AS VIP_FLG, UV.VIP_TYPE, ");
		// 未读站内信数
		wSql.append(" (SELECT COUNT(*) FROM MESSAGE_RS MR WHERE MR.USER_ID_TO = U.USER_ID ");
		wSql.append(" AND MR.OPEN_FLG = '0' AND MR.DEL_FLG = '0') AS MESSAGECOUNT ");
		wSql.append(" FROM USERS U ");
		// Every join is LEFT, so a user lacking credit, approval, attestation, mail or VIP rows is
		// still returned with NULLs in those columns.
		wSql.append(" LEFT JOIN USERS_UPFILES UU ON UU.FILE_ID = U.USER_HEAD_FILE_ID ");
		wSql.append(" LEFT JOIN USERS_CREDIT UC ON UC.USER_ID = U.USER_ID ");
		wSql.append(" LEFT JOIN APPROVE_REAL_NAME AR ON AR.USER_ID = U.USER_ID ");
		wSql.append(" LEFT JOIN APPROVE_MOBILE AM ON AM.USER_ID = U.USER_ID ");
		wSql.append(" LEFT JOIN USERS_ATTESTATION UA ON UA.USER_ID = U.USER_ID ");
		wSql.append(" LEFT JOIN USERS_MAIL UM ON UM.USER_ID = U.USER_ID ");
		wSql.append(" LEFT JOIN USERS_VIP UV ON UV.USER_ID = U.USER_ID ");
		// This date test sits in the ON clause, not WHERE, so a user whose VIP range does not
		// cover today is still returned, with VIP_FLG 0 and VIP_TYPE NULL.
		wSql.append(" AND TO_CHAR(SYSDATE, 'YYYY-MM-DD') BETWEEN UV.START_DATE AND UV.END_DATE ");
		wSql.append(" WHERE U.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		return wSql.toString();
	}

	/**
	 * 用户密码（登录密码、交易密码、资金密码）
	 */
	public static String getUserPasswordSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		// The LEFT join keeps the login password even when no account row exists, leaving
		// TRADE_PWD and CASH_PWD NULL.
		wSql.append(" SELECT U.USER_ID, U.USER_PWD, UA.TRADE_PWD, UA.CASH_PWD ");
		wSql.append(" FROM USERS U ");
		wSql.append(" LEFT JOIN USERS_ACCOUNT UA ON UA.USER_ID = U.USER_ID ");
		wSql.append(" WHERE U.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		return wSql.toString();
	}

	/**
	 * 用户账户资金
	 */
	public static String getUserAccountSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT USER_ID, ");
		// Each amount is NVL-wrapped, so a NULL column reads as 0; a user with no account row
		// still gets no row at all.
		wSql.append(" NVL(CAPITAL_TOTAL, 0) AS CAPITAL_TOTAL, NVL(BALANCE, 0) AS BALANCE, ");
		wSql.append(" NVL(BALANCE_CASH, 0) AS BALANCE_CASH, NVL(BALANCE_FROST, 0) AS BALANCE_FROST, ");
		wSql.append(" NVL(FROST, 0) AS FROST, NVL(AWAIT, 0) AS AWAIT, ");
		wSql.append(" NVL(RECHARGE_TOTAL, 0) AS RECHARGE_TOTAL, NVL(CASH_TOTAL, 0) AS CASH_TOTAL, ");
		wSql.append(" NVL(CONTINUE_TOTAL, 0) AS CONTINUE_TOTAL, NVL(CURRENT_ACCOUNT, 0) AS CURRENT_ACCOUNT, ");
		wSql.append(" NVL(CURRENT_ACCOUNT_AMOUNT, 0) AS CURRENT_ACCOUNT_AMOUNT ");
		wSql.append(" FROM USERS_ACCOUNT ");
		wSql.append(" WHERE USER_ID = '").append(escapeSql(wUserId)).append("' ");
		return wSql.toString();
	}

	/**
	 * 用户返现/奖励总额（REWARDMONEY）：奖励类资金记录合计
	 */
	public static String getUserAwardSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT NVL(SUM(T.MONEY), 0) AS REWARDMONEY, COUNT(*) AS REWARD_TIMES ");
		wSql.append(" FROM USERS_ACCOUNT_LOG T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		// Only log rows with these type codes are counted; REWARD_TIMES is the number of matching
		// rows.
		wSql.append(" AND T.LOG_TYPE IN ('02', '03', '35', '38', '55', '56', '59', '70') ");
		return wSql.toString();
	}

	/**
	 * 借款金额统计（累计借款、招标中、还款中、已还完）
	 */
	public static String getUserBorrowSelSql(String wUserId) {
		// This and the next three methods delegate to CommonSqlConstant, so their SQL text and
		// column names are defined there.
		return CommonSqlConstant.getBorrowCountSql(wUserId);
	}

	/**
	 * 借款次数统计（发布、成功、流标、撤销）
	 */
	public static String getUserBorrowCountSelSql(String wUserId) {
		return CommonSqlConstant.getBorrowInfoSql(wUserId);
	}

	/**
	 * 还款次数统计（待还、提前、准时、逾期）
	 */
	public static String getUserRepayBorrowCountSelSql(String wUserId) {
		return CommonSqlConstant.getBorrowRepayTimes(wUserId);
	}

	/**
	 * 还款金额统计（待还、已还、逾期）
	 */
	public static String getUserBorrowRepaySelSql(String wUserId) {
		return CommonSqlConstant.getBorrowRepaySql(wUserId);
	}

	/**
	 * 本站垫付统计（借款人的网站垫付还款）
	 */
	public static String getSiteAdvanceSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ");
		// 垫付次数
		wSql.append(" SUM(CASE WHEN BR.MAT_FLG = '1' THEN 1 ELSE 0 END) AS ADVANCE_TIMES, ");
		// 垫付金额
		wSql.append(" NVL(SUM(CASE WHEN BR.MAT_FLG = '1' THEN BR.REPAY_ACCOUNT_ALL ELSE 0 END), 0) AS ADVANCE_ACCOUNT, ");
		// 垫付后借款人未还金额
		wSql.append(" NVL(SUM(CASE WHEN BR.MAT_FLG = '1' AND BR.REPAY_FLG = '0' THEN ");
		// For a row with MAT_FLG '1' and REPAY_FLG '0', the amount adds the overdue interest,
		// forfeit and reminder to the full repayment, e.g. 1000 + 12 + 5 + 3 = 1020; a NULL in any
		// term makes that row's sum NULL, and SUM skips it.
		wSql.append(" BR.REPAY_ACCOUNT_ALL + BR.OVERDUE_INTEREST + BR.OVERDUE_FORFEIT + BR.OVERDUE_REMINDER ");
		wSql.append(" ELSE 0 END), 0) AS ADVANCE_NOREPAY_ACCOUNT ");
		wSql.append(" FROM (SELECT T.MAT_FLG, T.REPAY_FLG, T.REPAY_ACCOUNT_ALL, T.OVERDUE_INTEREST, ");
		wSql.append(" T.OVERDUE_FORFEIT, T.OVERDUE_REMINDER FROM BORROW_REPAY T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		// UNION ALL keeps duplicates, so an identical row in both repay tables is counted twice.
		wSql.append(" UNION ALL ");
		wSql.append(" SELECT T.MAT_FLG, T.REPAY_FLG, T.REPAY_ACCOUNT_ALL, T.OVERDUE_INTEREST, ");
		wSql.append(" T.OVERDUE_FORFEIT, T.OVERDUE_REMINDER FROM BORROW_WENDER_REPAY T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSql(wUserId)).append("') BR ");
		return wSql.toString();
	}

	/**
	 * 投资金额统计（投标中、已投资、待收、已收、收益）
	 */
	public static String getUserTenderSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ");
		// Status '0' and '1' amounts go to separate columns; the recovery sums below take rows of
		// every status.
		wSql.append(" NVL(SUM(CASE WHEN BT.TENDER_STATUS = '0' THEN BT.VALID_ACCOUNT_TENDER ELSE 0 END), 0) AS TENDERING_ACCOUNT, ");
		wSql.append(" NVL(SUM(CASE WHEN BT.TENDER_STATUS = '1' THEN BT.VALID_ACCOUNT_TENDER ELSE 0 END), 0) AS TENDER_ACCOUNT, ");
		wSql.append(" NVL(SUM(BT.RECOVER_ACCOUNT_WAIT), 0) AS RECOVER_ACCOUNT_WAIT, ");
		wSql.append(" NVL(SUM(BT.RECOVER_ACCOUNT_CAPITAL_WAIT), 0) AS RECOVER_ACCOUNT_CAPITAL_WAIT, ");
		wSql.append(" NVL(SUM(BT.RECOVER_ACCOUNT_INTEREST_WAIT), 0) AS RECOVER_ACCOUNT_INTEREST_WAIT, ");
		wSql.append(" NVL(SUM(BT.RECOVER_ACCOUNT_YES), 0) AS RECOVER_ACCOUNT_YES, ");
		wSql.append(" NVL(SUM(BT.RECOVER_ACCOUNT_CAPITAL_YES), 0) AS RECOVER_ACCOUNT_CAPITAL_YES, ");
		wSql.append(" NVL(SUM(BT.RECOVER_ACCOUNT_INTEREST_YES), 0) AS RECOVER_ACCOUNT_INTEREST_YES, ");
		wSql.append(" NVL(SUM(BT.ADD_ACCOUNT), 0) AS ADD_ACCOUNT, NVL(SUM(BT.ADD_ACCOUNT_YES), 0) AS ADD_ACCOUNT_YES ");
		wSql.append(" FROM BORROW_TENDER BT ");
		wSql.append(" WHERE BT.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		return wSql.toString();
	}

	/**
	 * 投标总额（投标中+投标成功）
	 */
	public static String getUserTenderSumSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		// TENDER_SUM adds valid amounts and ACCOUNT_TENDER_SUM the tendered amounts, from the same
		// filtered rows.
		wSql.append(" SELECT NVL(SUM(BT.VALID_ACCOUNT_TENDER), 0) AS TENDER_SUM, ");
		wSql.append(" NVL(SUM(BT.ACCOUNT_TENDER), 0) AS ACCOUNT_TENDER_SUM ");
		wSql.append(" FROM BORROW_TENDER BT ");
		wSql.append(" WHERE BT.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		// Limited to statuses '0' and '1', so TENDER_SUM equals TENDERING_ACCOUNT plus
		// TENDER_ACCOUNT from getUserTenderSelSql.
		wSql.append(" AND BT.TENDER_STATUS IN ('0', '1') ");
		return wSql.toString();
	}

	/**
	 * 投标中的笔数、金额
	 */
	public static String getUserTenderingCountSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT COUNT(*) AS TENDERING_TIMES, ");
		wSql.append(" NVL(SUM(BT.VALID_ACCOUNT_TENDER), 0) AS TENDERING_ACCOUNT ");
		wSql.append(" FROM BORROW_TENDER BT ");
		wSql.append(" WHERE BT.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		wSql.append(" AND BT.TENDER_STATUS = '0' ");
		return wSql.toString();
	}

	/**
	 * 投标次数及收款统计
	 */
	public static String getUserTenderCountSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		// COUNT(*) counts tenders of every status, while the columns below count status '1' only.
		wSql.append(" SELECT COUNT(*) AS TENDER_TIMES, ");
		wSql.append(" SUM(CASE WHEN BT.TENDER_STATUS = '1' THEN 1 ELSE 0 END) AS TENDER_SUCCESS_TIMES, ");
		// RECOVERING_TIMES and RECOVER_END_TIMES split status '1' rows by whether any amount is
		// still to be recovered; NVL puts a NULL wait amount in the ended group, so the two always
		// add up to TENDER_SUCCESS_TIMES.
		wSql.append(" SUM(CASE WHEN BT.TENDER_STATUS = '1' AND BT.RECOVER_ACCOUNT_WAIT > 0 THEN 1 ELSE 0 END) AS RECOVERING_TIMES, ");
		wSql.append(" SUM(CASE WHEN BT.TENDER_STATUS = '1' AND NVL(BT.RECOVER_ACCOUNT_WAIT, 0) <= 0 THEN 1 ELSE 0 END) AS RECOVER_END_TIMES, ");
		wSql.append(" NVL(SUM(BT.RECOVER_ACCOUNT_WAIT), 0) AS RECOVER_ACCOUNT_WAIT, ");
		wSql.append(" NVL(SUM(BT.RECOVER_ACCOUNT_YES), 0) AS RECOVER_ACCOUNT_YES ");
		wSql.append(" FROM BORROW_TENDER BT ");
		wSql.append(" WHERE BT.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		return wSql.toString();
	}

	/**
	 * 当前投资一览（投标中、回款中）
	 */
	public static String getUserNowTenderSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT BT.SEQ AS TENDER_SEQ, BT.BORROW_ID, B.BORROW_TITLE, B.BORROW_TYPE, B.BORROW_RATE, ");
		wSql.append(" B.BORROW_PERIOD, B.PERIOD_TYPE, B.BORROW_ACCOUNT_SCALE, ");
		wSql.append(" BT.ACCOUNT_TENDER, BT.VALID_ACCOUNT_TENDER, BT.TENDER_STATUS, ");
		wSql.append(" BT.RECOVER_ACCOUNT_WAIT, BT.RECOVER_ACCOUNT_YES, ");
		wSql.append(" TO_CHAR(BT.INS_DATE, 'YYYY-MM-DD HH24:MI:SS') AS TENDER_DATE ");
		wSql.append(" FROM BORROW_TENDER BT ");
		wSql.append(" INNER JOIN BORROW B ON B.BORROW_ID = BT.BORROW_ID ");
		wSql.append(" WHERE BT.USER_ID = '").append(escapeSql(wUserId)).append("' ");
		// Keeps tenders with status '0' and status '1' tenders with money left to recover; fully
		// recovered ones drop out.
		wSql.append(" AND (BT.TENDER_STATUS = '0' OR (BT.TENDER_STATUS = '1' AND BT.RECOVER_ACCOUNT_WAIT > 0)) ");
		wSql.append(" ORDER BY BT.INS_DATE DESC ");
		return wSql.toString();
	}

	/**
	 * 最近一期回款日及金额
	 */
	public static String getUserRecoverTimeSelSql(String wUserId) {
		// Outer query and subquery share this filter, so the result is the earliest pending
		// recovery date and the total due on it: rows of 100 and 50 on day A and 100 on a later
		// day B give one row for day A with 150. No pending rows give an empty result, not a zero
		// row.
		String wWhere = " WHERE USER_ID = '" + escapeSql(wUserId) + "' AND RECOVER_FLG = '0' ";
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT RECOVER_TIME, NVL(SUM(RECOVER_ACCOUNT_ALL), 0) AS RECOVER_ACCOUNT_ALL ");
		wSql.append(" FROM BORROW_RECOVER ").append(wWhere);
		wSql.append(" AND RECOVER_TIME = (SELECT MIN(RECOVER_TIME) FROM BORROW_RECOVER ").append(wWhere).append(") ");
		wSql.append(" GROUP BY RECOVER_TIME ");
		return wSql.toString();
	}

	/**
	 * 充值手续费合计（充值成功）
	 */
	public static String getUserRechargeFeeSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT NVL(SUM(FEE_AMOUNT), 0) AS RECHARGE_FEE, NVL(SUM(RECHARGE_AMOUNT), 0) AS RECHARGE_AMOUNT ");
		wSql.append(" FROM USERS_ACCOUNT_RECHARGE ");
		wSql.append(" WHERE USER_ID = '").append(escapeSql(wUserId)).append("' ");
		wSql.append(" AND RECHARGE_STATUS = '0' AND VERIFY_FLG = '1' ");
		return wSql.toString();
	}

	/**
	 * 提现手续费合计（提现成功）
	 */
	public static String getUserCashFeeSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT NVL(SUM(FEE_CASH), 0) AS CASH_FEE, NVL(SUM(CASH_AMOUNT), 0) AS CASH_AMOUNT ");
		wSql.append(" FROM USERS_ACCOUNT_CASH ");
		wSql.append(" WHERE USER_ID = '").append(escapeSql(wUserId)).append("' ");
		wSql.append(" AND CASH_STATUS = '0' AND VERIFY_FLG = '1' ");
		return wSql.toString();
	}

	/**
	 * 借款额度合计
	 */
	public static String getUserQuotaSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT NVL(SUM(QUOTA_AMOUNT), 0) AS QUOTA_AMOUNT, NVL(SUM(QUOTA_BALANCE), 0) AS QUOTA_BALANCE, ");
		wSql.append(" NVL(SUM(QUOTA_FROST), 0) AS QUOTA_FROST ");
		wSql.append(" FROM BORROW_QUOTA ");
		wSql.append(" WHERE USER_ID = '").append(escapeSql(wUserId)).append("' ");
		return wSql.toString();
	}

	/**
	 * 借款额度一览（按额度种类）
	 */
	public static String getUserQuotaInfoSelSql(String wUserId) {
		StringBuilder wSql = new StringBuilder();
		// One row per quota row, ordered by QUOTA_TYPE; unlike getUserQuotaSelSql, NULL amounts
		// come back as NULL.
		wSql.append(" SELECT QUOTA_TYPE, QUOTA_AMOUNT, QUOTA_BALANCE, QUOTA_FROST ");
		wSql.append(" FROM BORROW_QUOTA ");
		wSql.append(" WHERE USER_ID = '").append(escapeSql(wUserId)).append("' ");
		wSql.append(" ORDER BY QUOTA_TYPE ");
		return wSql.toString();
	}

	/**
	 * 收益一览（聚金宝每日收益 TPA_JUJINBAO_SNAP）
	 */
	private static String getSnapListSql(String wUserId, String wCondition) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT USER_ID, TO_CHAR(COMPRESS_DATE, 'YYYY-MM-DD') AS COMPRESS_DATE, REWARD ");
		wSql.append(" FROM TPA_JUJINBAO_SNAP ");
		wSql.append(" WHERE USER_ID = '").append(escapeSql(wUserId)).append("' ");
		// Appended as raw SQL, so the condition must be empty or start with AND.
		wSql.append(wCondition);
		wSql.append(" ORDER BY COMPRESS_DATE DESC ");
		return wSql.toString();
	}

	/**
	 * 日期区间条件（from/to为空时不限制）
	 */
	private static String getBetweenDateCondition(String wFrom, String wTo) {
		String wCondition = "";
		if (wFrom != null && wFrom.trim().length() > 0) {
			// Each bound is added only when non-blank and is inclusive; the trimmed, escaped text
			// is compared as a string literal exactly as given.
			wCondition += " AND COMPRESS_DATE >= '" + escapeSql(wFrom.trim()) + "' ";
		}
		if (wTo != null && wTo.trim().length() > 0) {
			wCondition += " AND COMPRESS_DATE <= '" + escapeSql(wTo.trim()) + "' ";
		}
		return wCondition;
	}

	/**
	 * 最近x天条件
	 */
	private static String getTimeRangeCondition(int wDays) {
		// wDays is an int, so only a number reaches the SQL: 7 keeps snapshots from seven days
		// before today onward, and a negative value moves the start into the future.
		return " AND COMPRESS_DATE >= DATE_SUB(CURDATE(), INTERVAL " + wDays + " DAY) ";
	}

	/**
	 * The getInterestList and getGarvizoBaoInterestList variants build identical SQL on the same
	 * snapshot table.
	 */
	public static String getInterestListSql(String wUserId) {
		return getSnapListSql(wUserId, "");
	}

	public static String getInterestListBetewnDateSql(String wUserId, String wFrom, String wTo) {
		return getSnapListSql(wUserId, getBetweenDateCondition(wFrom, wTo));
	}

	public static String getInterestListTimeRangeSql(String wUserId, int wDays) {
		return getSnapListSql(wUserId, getTimeRangeCondition(wDays));
	}

	public static String getGarvizoBaoInterestListSql(String wUserId) {
		return getSnapListSql(wUserId, "");
	}

	public static String getGarvizoBaoInterestListBetewnDateSql(String wUserId, String wFrom, String wTo) {
		return getSnapListSql(wUserId, getBetweenDateCondition(wFrom, wTo));
	}

	public static String getGarvizoBaoInterestListTimeRangeSql(String wUserId, int wDays) {
		return getSnapListSql(wUserId, getTimeRangeCondition(wDays));
	}

	/**
	 * 累计收益（INTEREST_AMOUNT）
	 */
	public static String getInterestAmountSql(String wUserId) {
		// SUM over no rows is NULL, so NVL makes a user with no snapshots read 0.
		return " SELECT NVL(SUM(REWARD), 0) AS INTEREST_AMOUNT FROM TPA_JUJINBAO_SNAP WHERE USER_ID = '"
				+ escapeSql(wUserId) + "' ";
	}

	/**
	 * 昨日收益（REWARD）
	 */
	public static String getInterestYesterdaySql(String wUserId) {
		// Matches only snapshots dated exactly one day before today.
		return " SELECT NVL(SUM(REWARD), 0) AS REWARD FROM TPA_JUJINBAO_SNAP WHERE USER_ID = '"
				+ escapeSql(wUserId) + "' AND COMPRESS_DATE = DATE_SUB(CURDATE(), INTERVAL 1 DAY) ";
	}

	/**
	 * 万份日收益（DAY_INTEREST）
	 */
	public static String getInterestOfMillionCopiesSql() {
		// MAX reduces the matching config rows to one value, NVL gives the string '0' when none
		// exist, and no user id is needed.
		return " SELECT NVL(MAX(VALUE), '0') AS DAY_INTEREST FROM ADMIN_SYSTEM "
				+ " WHERE CATEGORY_ID = 'JUJINBAO' AND GROUP_ID = 'CONFIG' AND NAME = 'WAN_INTEREST' ";
	}
}

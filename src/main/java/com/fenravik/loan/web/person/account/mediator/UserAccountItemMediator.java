/*
 * Reads a user's account figures and account-log history for the personal account pages, and
 * returns rows as a ModelList or a single Model. Simple lookups pass the user ID to SelectSqlUtils
 * or CommonSqlConstant builders and run the result through the inherited executeQuery. The log
 * methods come in count/list pairs that build the same WHERE clause from a UserAccountItemBean, so
 * a page's total matches the rows it pages through. The two summary methods run several queries in
 * turn and fill one Model. When a query gives no row, each of its keys gets a default of "0" or an
 * empty time.
 */
package com.fenravik.loan.web.person.account.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.constant.CommonSqlConstant;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.person.account.bean.UserAccountItemBean;
import com.fenravik.loan.web.utils.SqlConditionMode;
import com.fenravik.loan.web.utils.SqlUtils;

/**
 * 帳戶中心
 */
public class UserAccountItemMediator
	extends
		CommonMediator
{
	private static final long serialVersionUID = 1L;

	/**
	 * 帳戶資訊
	 */
	public ModelList<Model<String, Object>> selectAccountInfo(String userID)
	{
		// Like the other single-query methods below, this passes the user ID to a builder and
		// returns its rows unchanged, so the column names are whatever that builder's SQL selects.
		return super.executeQuery(SelectSqlUtils
		        .getUserAccountSelSql(userID));
	}

	/**
	 * 投標金額數
	 */
	public ModelList<Model<String, Object>> selectTenderSum(String userID)
	{
		return super.executeQuery(SelectSqlUtils
		        .getUserTenderSumSelSql(userID));
	}

	/**
	 * 充值手續費
	 */
	public ModelList<Model<String, Object>> selectRechargeFee(String userID)
	{
		return super.executeQuery(SelectSqlUtils
		        .getUserRechargeFeeSelSql(userID));
	}

	/**
	 * 提現手續費
	 */
	public ModelList<Model<String, Object>> selectCashFee(String userID)
	{
		return super.executeQuery(SelectSqlUtils
		        .getUserCashFeeSelSql(userID));
	}

	/**
	 * 投標次數
	 */
	public ModelList<Model<String, Object>> selectTenderCount(String userID)
	{
		return super.executeQuery(SelectSqlUtils
		        .getUserTenderCountSelSql(userID));
	}

	/**
	 * 最近還款時間
	 */
	public ModelList<Model<String, Object>> selectRecoverTime(String userID)
	{
		return super.executeQuery(SelectSqlUtils
		        .getUserRecoverTimeSelSql(userID));
	}

	/**
	 * 借款次數
	 */
	public ModelList<Model<String, Object>> selectBorrowCount(String userID)
	{
		return super.executeQuery(SelectSqlUtils
		        .getUserBorrowCountSelSql(userID));
	}

	/**
	 * 還款信息
	 */
	public ModelList<Model<String, Object>> selectUserBorrowRepay(String userID)
	{
		return super.executeQuery(SelectSqlUtils
		        .getUserBorrowRepaySelSql(userID));
	}

	/**
	 * 轉義 SQL 字串常量中的單引號
	 */
	private static String escapeSql(String value)
	{
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. a'b
		// becomes a''b. Callers only pass values they have already checked with
		// StringUtils.isEmpty. That check matters because a null value would throw a
		// NullPointerException here.
		return value.replace("'", "''");
	}

	/**
	 * Counts USERS_ACCOUNT_LOG rows that match the bean's filters. Each filter is optional and is
	 * skipped when empty, so a bean with no values counts the whole table. It uses the same user,
	 * type and date filters as getUsersAccountLogList.
	 */
	public int getUsersAccountLogListCount(UserAccountItemBean bean)
	{
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT COUNT(*) AS CNT ");
		searchSql.append("  FROM USERS_ACCOUNT_LOG T ");
		// WHERE 1 = 1 lets every optional condition below start with AND, whichever of them are
		// present.
		searchSql.append(" WHERE 1 = 1 ");

		if (!StringUtils.isEmpty(bean.getUserId()))
		{
			searchSql.append(" AND T.USER_ID = '").append(escapeSql(bean.getUserId()))
			        .append("'");
		}

		if (!StringUtils.isEmpty(bean.getOperatorType()))
		{
			searchSql.append(" AND T.LOG_TYPE = '")
			        .append(escapeSql(bean.getOperatorType())).append("'");
		}
		// The date filter compares the text of INS_DATE in yyyy/MM/dd form, so inputs must use
		// that same zero-padded form; as text, a day written as 5 would sort after 10. Both bounds
		// give an inclusive BETWEEN, and only one bound gives a single <= or >=. With neither, no
		// date condition is added.
		if (!StringUtils.isEmpty(bean.getOperatorFrom())
		        && !StringUtils.isEmpty(bean.getOperatorTo()))
		{
			searchSql
			        .append(
			                "  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') BETWEEN '")
			        .append(escapeSql(bean.getOperatorFrom())).append("' AND '")
			        .append(escapeSql(bean.getOperatorTo())).append("'");
		}
		else if (!StringUtils.isEmpty(bean.getOperatorTo()))
		{
			searchSql.append("  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') <= '")
			        .append(escapeSql(bean.getOperatorTo())).append("'");
		}
		else if (!StringUtils.isEmpty(bean.getOperatorFrom()))
		{
			searchSql.append("  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') >= '")
			        .append(escapeSql(bean.getOperatorFrom())).append("'");
		}
		String sql = searchSql.toString();
		// The finished SQL goes through SqlUtils.RemoveCondition in ALL_CONDITION mode with the
		// INS_DATE condition text before it runs. The list method does the same in
		// ALL_ORDER_BY_CONDITION mode.
		sql = SqlUtils.RemoveCondition(SqlConditionMode.ALL_CONDITION, sql,
		        " T.INS_DATE>=TRUNC(SYSDATE)-1/24 ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(sql);

		// A missing or empty result counts as 0 rather than an error.
		if (resultList != null && resultList.size() > 0)
		{
			return resultList.get(0).getIntValue("CNT");
		}

		return 0;
	}

	/**
	 * Returns one page of USERS_ACCOUNT_LOG rows for the bean's filters. Unlike the count method,
	 * it will not run without a user ID: a null bean or an empty user ID yields an empty list. As
	 * a result, the query is always limited to a single user.
	 */
	public ModelList<Model<String, Object>> getUsersAccountLogList(
	        UserAccountItemBean bean)
	{
		if (bean == null || StringUtils.isEmpty(bean.getUserId()))
		{
			return new ModelList<Model<String, Object>>();
		}

		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.USER_ID, ");
		searchSql.append(" T.LOG_TYPE, ");
		searchSql.append(" T.BP_FLG, ");
		searchSql.append(" T.TOTAL, ");
		searchSql.append(" T.TOTAL_OLD, ");
		searchSql.append(" T.MONEY, ");
		searchSql.append(" T.REMARK, ");
		searchSql.append(" T.INCOME, ");
		searchSql.append(" T.INCOME_OLD, ");
		searchSql.append(" T.EXPEND, ");
		searchSql.append(" T.EXPEND_OLD, ");
		searchSql.append(" T.BALANCE, ");
		searchSql.append(" T.BALANCE_OLD, ");
		searchSql.append(" T.BALANCE_CASH, ");
		searchSql.append(" T.BALANCE_CASH_OLD, ");
		searchSql.append(" T.BALANCE_FROST, ");
		searchSql.append(" T.BALANCE_FROST_OLD, ");
		searchSql.append(" T.FROST, ");
		searchSql.append(" T.FROST_OLD, ");
		searchSql.append(" T.AWAIT, ");
		searchSql.append(" T.AWAIT_OLD, ");
		searchSql.append(" T.REMARK, ");
		// INS_DATE comes back as text with a 24-hour clock, not as a date value, so readers of the
		// row get a ready-to-show string.
		searchSql.append(" TO_CHAR(T.INS_DATE, 'yyyy-MM-dd hh24:mi:ss') AS INS_DATE ");
		searchSql.append("  FROM USERS_ACCOUNT_LOG T ");
		searchSql.append(" WHERE 1 = 1 ");

		if (!StringUtils.isEmpty(bean.getUserId()))
		{
			searchSql.append(" AND T.USER_ID = '").append(escapeSql(bean.getUserId()))
			        .append("'");
		}

		if (!StringUtils.isEmpty(bean.getOperatorType()))
		{
			searchSql.append(" AND T.LOG_TYPE = '")
			        .append(escapeSql(bean.getOperatorType())).append("'");
		}

		if (!StringUtils.isEmpty(bean.getOperatorFrom())
		        && !StringUtils.isEmpty(bean.getOperatorTo()))
		{
			searchSql
			        .append(
			                "  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') BETWEEN '")
			        .append(escapeSql(bean.getOperatorFrom())).append("' AND '")
			        .append(escapeSql(bean.getOperatorTo())).append("'");
		}
		else if (!StringUtils.isEmpty(bean.getOperatorTo()))
		{
			searchSql.append("  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') <= '")
			        .append(escapeSql(bean.getOperatorTo())).append("'");
		}
		else if (!StringUtils.isEmpty(bean.getOperatorFrom()))
		{
			searchSql.append("  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') >= '")
			        .append(escapeSql(bean.getOperatorFrom())).append("'");
		}

		// With the user already fixed by the guard above, this sorts the rows highest SEQ first.
		searchSql.append(" ORDER BY T.USER_ID, T.SEQ DESC ");

		String sql = searchSql.toString();
		sql = SqlUtils.RemoveCondition(SqlConditionMode.ALL_ORDER_BY_CONDITION,
		        sql, " T.INS_DATE>=TRUNC(SYSDATE)-1/24 ");

		// The bean's first index and max count set the page window passed to executeQuery.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql,
		        bean.getFirstIdx(), bean.getMaxCount());

		if (resultList != null && resultList.size() > 0)
		{
			return resultList;
		}

		// Returns an empty list rather than null, so callers can iterate without a null check.
		return new ModelList<Model<String, Object>>();
	}

	/**
	 * Builds the investor summary from three queries run in order, each read only from its first
	 * row. Some keys differ from the column they come from, e.g. BORROW_FROST holds
	 * TENDERING_ACCOUNT and OVERDUE_ACCOUNT holds OVERDUE_INTEREST, so a page reading this Model
	 * must use the key names. Every value is a string. A query with no row sets its keys to "0",
	 * and RECOVER_TIME to an empty string.
	 */
	public Model<String, Object> selectUserInvestCount(String userId)
	{
		Model<String, Object> model = new Model<String, Object>();

		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		wDt = super.executeQuery(CommonSqlConstant.getInvestTotalSql(userId));
		if (wDt != null && wDt.size() > 0)
		{
			model.addAttribute("BORROW_FROST", wDt.get(0).getStringValue(
			        "TENDERING_ACCOUNT"));
			model.addAttribute("VALID_ACCOUNT_TENDER", wDt.get(0)
			        .getStringValue("TENDER_ACCOUNT"));
			model.addAttribute("ADDACCOUNT", wDt.get(0).getStringValue(
			        "ADD_ACCOUNT"));
			model.addAttribute("ADDACCOUNTYES", wDt.get(0).getStringValue(
			        "ADD_ACCOUNT_YES"));
		}
		else
		{
			model.addAttribute("BORROW_FROST", "0");
			model.addAttribute("VALID_ACCOUNT_TENDER", "0");
			model.addAttribute("ADDACCOUNT", "0");
			model.addAttribute("ADDACCOUNTYES", "0");
		}

		wDt = new ModelList<Model<String, Object>>();
		wDt = super.executeQuery(CommonSqlConstant.getInvestCountSql(userId));
		if (wDt != null && wDt.size() > 0)
		{
			model.addAttribute("RECOVER_ACCOUNT_WAIT", wDt.get(0)
			        .getStringValue("RECOVER_ACCOUNT_WAIT"));
			model.addAttribute("RECOVER_ACCOUNT_CAPITAL_WAIT", wDt.get(0)
			        .getStringValue("RECOVER_ACCOUNT_CAPITAL_WAIT"));
			model.addAttribute("RECOVER_ACCOUNT_INTEREST_WAIT", wDt.get(0)
			        .getStringValue("RECOVER_ACCOUNT_INTEREST_WAIT"));
			model.addAttribute("RECOVER_ACCOUNT_YES", wDt.get(0)
			        .getStringValue("RECOVER_ACCOUNT_YES"));
			model.addAttribute("RECOVER_ACCOUNT_CAPITAL_YES", wDt.get(0)
			        .getStringValue("RECOVER_ACCOUNT_CAPITAL_YES"));
			model.addAttribute("RECOVER_ACCOUNT_INTEREST_YES", wDt.get(0)
			        .getStringValue("RECOVER_ACCOUNT_INTEREST_YES"));
			model.addAttribute("WEB_MAT_ACCOUNT", wDt.get(0).getStringValue(
			        "WEB_MAT_ACCOUNT"));
			model.addAttribute("OVERDUE_ACCOUNT", wDt.get(0).getStringValue(
			        "OVERDUE_INTEREST"));
		}
		else
		{
			model.addAttribute("RECOVER_ACCOUNT_WAIT", "0");
			model.addAttribute("RECOVER_ACCOUNT_CAPITAL_WAIT", "0");
			model.addAttribute("RECOVER_ACCOUNT_INTEREST_WAIT", "0");
			model.addAttribute("RECOVER_ACCOUNT_YES", "0");
			model.addAttribute("RECOVER_ACCOUNT_CAPITAL_YES", "0");
			model.addAttribute("RECOVER_ACCOUNT_INTEREST_YES", "0");
			model.addAttribute("WEB_MAT_ACCOUNT", "0");
			model.addAttribute("OVERDUE_ACCOUNT", "0");
		}

		wDt = new ModelList<Model<String, Object>>();
		wDt = super.executeQuery(CommonSqlConstant
		        .getInvestRecoverLatelySql(userId));
		if (wDt != null && wDt.size() > 0)
		{
			model.addAttribute("RECOVER_TIME", wDt.get(0).getStringValue(
			        "RECOVER_TIME"));
		}
		else
		{
			model.addAttribute("RECOVER_TIME", "");
		}
		return model;
	}

	/**
	 * Builds the borrower summary from five queries, each read from its first row, falling back to
	 * "0" (or an empty REPAY_TIME) when a query gives no row.
	 */
	public Model<String, Object> selectUserBorrowCount(String userId)
	{
		Model<String, Object> model = new Model<String, Object>();

		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		wDt = super.executeQuery(CommonSqlConstant.getBorrowCountSql(userId));
		if (wDt != null && wDt.size() > 0)
		{
			model.addAttribute("BORROW_ACCOUNT_YES", (wDt.get(0)
			        .getStringValue("BORROW_ACCOUNT_YES")));
		}
		else
		{
			model.addAttribute("BORROW_ACCOUNT_YES", "0");
		}

		wDt = new ModelList<Model<String, Object>>();
		wDt = super.executeQuery(CommonSqlConstant.getBorrowRepaySql(userId));
		if (wDt != null && wDt.size() > 0)
		{
			model.addAttribute("REPAY_ACCOUNT_WAIT", wDt.get(0).getStringValue(
			        "REPAY_ACCOUNT_WAIT"));
			model.addAttribute("REPAY_ACCOUNT_YES", wDt.get(0).getStringValue(
			        "REPAY_ACCOUNT_YES"));
		}
		else
		{
			model.addAttribute("REPAY_ACCOUNT_WAIT", "0");
			model.addAttribute("REPAY_ACCOUNT_YES", "0");
		}

		int repayingTimes = 0;
		int repayendTimes = 0;// 已還款期數
		wDt = new ModelList<Model<String, Object>>();
		// The count query runs again here to read the waiting and finished repayment periods, both
		// as display strings and as ints for BORROW_ISSUE below.
		wDt = super.executeQuery(CommonSqlConstant.getBorrowCountSql(userId));
		if (wDt != null && wDt.size() > 0)
		{
			model.addAttribute("REPAY_ISSUE_WAIT", wDt.get(0).getStringValue(
			        "REPAYING_TIMES"));// 待還期數
			model.addAttribute("REPAY_ISSUE_YES", wDt.get(0).getStringValue(
			        "REPAY_END_TIMES"));
			// getIntValue reads the same two columns as numbers; if the query gave no row, both
			// stay 0.
			repayingTimes = wDt.get(0).getIntValue("REPAYING_TIMES");
			repayendTimes = wDt.get(0).getIntValue("REPAY_END_TIMES");
		}
		else
		{
			model.addAttribute("REPAY_ISSUE_WAIT", "0");// 待還期數
			model.addAttribute("REPAY_ISSUE_YES", "0");
		}

		wDt = new ModelList<Model<String, Object>>();
		wDt = super
		        .executeQuery(CommonSqlConstant.getBorrowRepayLatelySql(userId));
		if (wDt != null && wDt.size() > 0)
		{
			model.addAttribute("REPAY_ACCOUNT_ALL", wDt.get(0).getStringValue(
			        "REPAY_ACCOUNT_ALL"));
			model.addAttribute("REPAY_TIME", wDt.get(0).getStringValue(
			        "REPAY_TIME"));
		}
		else
		{
			model.addAttribute("REPAY_ACCOUNT_ALL", "0");
			model.addAttribute("REPAY_TIME", "");
		}

		wDt = new ModelList<Model<String, Object>>();
		wDt = super.executeQuery(CommonSqlConstant.getBorrowInfoSql(userId));
		if (wDt != null && wDt.size() > 0)
		{
			model.addAttribute("BORROW_COUNT", wDt.get(0).getStringValue(
			        "BORROW_PUBLISH_TIMES"));
		}
		else
		{
			model.addAttribute("BORROW_COUNT", "0");
		}
		// BORROW_ISSUE is the total period count, e.g. 3 waiting plus 9 repaid gives 12. Unlike
		// the other keys, it is stored as an Integer, not a String.
		model.addAttribute("BORROW_ISSUE", (repayingTimes + repayendTimes));

		return model;
	}

	/**
	 * Counts reward-related log rows for the bean's user and date range. The log type comes from
	 * the fixed code list below, not from the bean's operator type. Unlike
	 * getUsersAccountLogListCount, no RemoveCondition step is applied. Its conditions match
	 * getUsersAccountRewardLogList, so the total fits that method's pages.
	 */
	public int getUsersAccountRewardLogListCount(UserAccountItemBean bean)
	{
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT COUNT(*) AS CNT ");
		searchSql.append("  FROM USERS_ACCOUNT_LOG T ");
		searchSql.append(" WHERE 1 = 1 ");

		if (!StringUtils.isEmpty(bean.getUserId()))
		{
			searchSql.append(" AND T.USER_ID = '").append(escapeSql(bean.getUserId()))
			        .append("'");
		}

		// The IN list fixes which LOG_TYPE codes count here. Any change must also be made in the
		// list method so that counts and pages agree.
		searchSql
		        .append(" AND T.LOG_TYPE IN ('02', '55', '56', '35', '70', '59', '03', '03', '38')");

		if (!StringUtils.isEmpty(bean.getOperatorFrom())
		        && !StringUtils.isEmpty(bean.getOperatorTo()))
		{
			searchSql
			        .append(
			                "  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') BETWEEN '")
			        .append(escapeSql(bean.getOperatorFrom())).append("' AND '")
			        .append(escapeSql(bean.getOperatorTo())).append("'");
		}
		else if (!StringUtils.isEmpty(bean.getOperatorTo()))
		{
			searchSql.append("  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') <= '")
			        .append(escapeSql(bean.getOperatorTo())).append("'");
		}
		else if (!StringUtils.isEmpty(bean.getOperatorFrom()))
		{
			searchSql.append("  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') >= '")
			        .append(escapeSql(bean.getOperatorFrom())).append("'");
		}

		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());

		if (resultList != null && resultList.size() > 0)
		{
			return resultList.get(0).getIntValue("CNT");
		}

		return 0;
	}

	/**
	 * Returns one page of the same reward-log rows, highest SEQ first within each user. An empty
	 * user ID drops the user filter rather than returning nothing.
	 */
	public ModelList<Model<String, Object>> getUsersAccountRewardLogList(
	        UserAccountItemBean bean)
	{
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.USER_ID, ");
		searchSql.append(" T.LOG_TYPE, ");
		searchSql.append(" T.BP_FLG, ");
		searchSql.append(" T.TOTAL, ");
		searchSql.append(" T.TOTAL_OLD, ");
		searchSql.append(" T.MONEY, ");
		searchSql.append(" T.REMARK, ");
		searchSql.append(" T.INCOME, ");
		searchSql.append(" T.INCOME_OLD, ");
		searchSql.append(" T.EXPEND, ");
		searchSql.append(" T.EXPEND_OLD, ");
		searchSql.append(" T.BALANCE, ");
		searchSql.append(" T.BALANCE_OLD, ");
		searchSql.append(" T.BALANCE_CASH, ");
		searchSql.append(" T.BALANCE_CASH_OLD, ");
		searchSql.append(" T.BALANCE_FROST, ");
		searchSql.append(" T.BALANCE_FROST_OLD, ");
		searchSql.append(" T.FROST, ");
		searchSql.append(" T.FROST_OLD, ");
		searchSql.append(" T.AWAIT, ");
		searchSql.append(" T.AWAIT_OLD, ");
		searchSql.append(" T.REMARK, ");
		searchSql.append(" TO_CHAR(T.INS_DATE, 'yyyy-MM-dd hh24:mi:ss') AS INS_DATE ");
		searchSql.append("  FROM USERS_ACCOUNT_LOG T ");
		searchSql.append(" WHERE 1 = 1 ");

		if (!StringUtils.isEmpty(bean.getUserId()))
		{
			searchSql.append(" AND T.USER_ID = '").append(escapeSql(bean.getUserId()))
			        .append("'");
		}

		searchSql
		        .append(" AND T.LOG_TYPE IN ('02', '55', '56', '35', '70', '59', '03', '03', '38')");

		if (!StringUtils.isEmpty(bean.getOperatorFrom())
		        && !StringUtils.isEmpty(bean.getOperatorTo()))
		{
			searchSql
			        .append(
			                "  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') BETWEEN '")
			        .append(escapeSql(bean.getOperatorFrom())).append("' AND '")
			        .append(escapeSql(bean.getOperatorTo())).append("'");
		}
		else if (!StringUtils.isEmpty(bean.getOperatorTo()))
		{
			searchSql.append("  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') <= '")
			        .append(escapeSql(bean.getOperatorTo())).append("'");
		}
		else if (!StringUtils.isEmpty(bean.getOperatorFrom()))
		{
			searchSql.append("  AND TO_CHAR(T.INS_DATE, 'yyyy/MM/dd') >= '")
			        .append(escapeSql(bean.getOperatorFrom())).append("'");
		}

		searchSql.append(" ORDER BY T.USER_ID, T.SEQ DESC ");

		// The page window comes from the bean's first index and max count; a null or empty result
		// becomes a new empty list.
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString(),
		        bean.getFirstIdx(), bean.getMaxCount());

		if (resultList != null && resultList.size() > 0)
		{
			return resultList;
		}

		return new ModelList<Model<String, Object>>();
	}
}

/*
 * Reads and updates data for a product stored as BORROW rows with BORROW_TYPE '10', with its
 * settings kept in admin_system rows under CATEGORY_ID 'JUJINBAO'. Each method builds SQL text and
 * runs it through the inherited executeQuery. The single-row lookups all return the first row, or
 * a new empty Model when there are no rows, so callers never receive null from them. withDraw
 * first checks the amount against getUserPurchaseInfo, then changes the balance inside a
 * transaction through the inherited updUsersAccount. The paged history methods take their SQL from
 * SelectSqlUtils.
 */
package com.fenravik.loan.web.borrow.information.mediator;

import com.garvizo.common.ExceptionHelper;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.withdraw.bean.WithdrawBean;

/**
 * 聚金宝
 * 
 */
public class GarvizoBaoMediator extends CommonAdminMediator {

	private static final long serialVersionUID = -4610513277840682708L;

	/**
	 * 查询聚金宝信息
	 *
	 * @param borrowId
	 * @return
	 */
	public Model<String, Object> selectGarviZoBaoInfo(String borrowId) {
		// The outer query picks one type '10' borrow by BORROW_ID. The inner query numbers every
		// type '10' borrow from newest to oldest by INS_DATE, but nothing here filters on that ID.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT B.BORROW_ID, ");
		// MAX keeps each config subquery to at most one value even if several rows match, and
		// gives null when none match.
		wSql.append(
				"     (SELECT MAX(VALUE) FROM admin_system WHERE CATEGORY_ID='JUJINBAO' AND NAME='MAX_LIMIT' AND GROUP_ID='CONFIG') MAX_LIMIT, ");
		wSql.append(
				"     (SELECT MAX(VALUE) FROM admin_system WHERE CATEGORY_ID='JUJINBAO' AND NAME='BEGIN_TIME' AND GROUP_ID='CONFIG') BEGIN_TIME, ");
		wSql.append(
				"     (SELECT MAX(VALUE) FROM admin_system WHERE CATEGORY_ID='JUJINBAO' AND NAME='END_TIME' AND GROUP_ID='CONFIG') END_TIME, ");
		wSql.append(
				"     (SELECT MAX(VALUE) FROM admin_system WHERE CATEGORY_ID='JUJINBAO' AND NAME='WAN_INTEREST' AND GROUP_ID='CONFIG') WAN_INTEREST, ");
		wSql.append("     B.USER_ID, ");
		wSql.append("     U.NICK_NAME, ");
		wSql.append("     B.BORROW_TITLE, ");
		wSql.append("     B.BORROW_FLAG, ");
		wSql.append("     B.BORROW_TYPE, ");
		wSql.append("     B.BORROW_ACCOUNT, ");
		wSql.append("     B.PERIOD_TYPE, ");
		wSql.append("     B.BORROW_PERIOD, ");
		wSql.append("     B.REPAY_ACCOUNT_TIMES, ");
		wSql.append("     B.BORROW_RATE, ");
		// REAL_RATE treats a null AWARD_SCALE as 0, so a rate of 8 with no award gives 8, and 8
		// with an award of 1.5 gives 9.5.
		wSql.append("     B.BORROW_RATE+NVL(B.AWARD_SCALE,0) REAL_RATE, ");
		wSql.append("     B.BORROW_STYLE, ");
		wSql.append("     B.TENDER_ACCOUNT_MIN, ");
		wSql.append("     B.TENDER_ACCOUNT_MAX, ");
		wSql.append("     B.TENDER_TIMES, ");
		wSql.append("     B.BORROW_ACCOUNT_WAIT, ");
		wSql.append("     B.HITS, ");
		wSql.append("     B.BORROW_USE, ");
		wSql.append("     B.AWARD_STATUS, ");
		wSql.append("     B.AWARD_ACCOUNT, ");
		wSql.append("     B.AWARD_SCALE, ");
		wSql.append("     B.AWARD_FALSE, ");
		wSql.append("     B.BORROW_CONTENTS, ");
		wSql.append("     B.IS_DAY, ");
		wSql.append("     B.DIRECTIONAL_PWD, ");
		wSql.append("     B.PART_AMOUNT, ");
		wSql.append("     B.BORROW_ACCOUNT_SCALE, ");
		// TRUNC drops the time of day from VERIFY_DATE, while NOW_DATE carries the database's
		// current date and time.
		wSql.append("     TRUNC(B.VERIFY_DATE) VERIFY_DATE, ");
		wSql.append("     SYSDATE AS NOW_DATE, ");
		wSql.append("     B.BORROW_VALID_DAY, ");
		wSql.append("     B.BORROW_FULL_STATUS, ");
		wSql.append("     B.VERIFY_FLG, ");
		wSql.append("     B.REVERIFY_FLG, ");
		wSql.append("     B.CANCEL_STATUS, ");
		wSql.append("     B.FAILED_FLG, ");
		wSql.append("     B.REPAY_ACCOUNT_WAIT, ");
		wSql.append("     B.DUEIN_AMOUNT, ");
		wSql.append("     B.INVEST_TOTAL_AMOUNT, ");
		wSql.append("     T.VALUE VOUCHERS_RATE ");
		wSql.append(" FROM(SELECT B.BORROW_ID,  ");
		wSql.append("     B.USER_ID, ");
		wSql.append("     B.BORROW_TITLE, ");
		wSql.append("     B.BORROW_FLAG, ");
		wSql.append("     B.BORROW_TYPE, ");
		wSql.append("     B.BORROW_ACCOUNT, ");
		wSql.append("     B.PERIOD_TYPE, ");
		wSql.append("     B.BORROW_PERIOD, ");
		wSql.append("     B.REPAY_ACCOUNT_TIMES, ");
		wSql.append("     B.BORROW_RATE, ");
		wSql.append("     B.BORROW_STYLE, ");
		wSql.append("     B.TENDER_ACCOUNT_MIN, ");
		wSql.append("     B.TENDER_ACCOUNT_MAX, ");
		// These NVL defaults turn null counters into 0, so the outer columns of the same name are
		// never null.
		wSql.append("     NVL(B.TENDER_TIMES,0) AS TENDER_TIMES, ");
		wSql.append("     NVL(B.BORROW_ACCOUNT_WAIT,0) AS BORROW_ACCOUNT_WAIT, ");
		wSql.append("     NVL(B.HITS,0) AS HITS, ");
		wSql.append("     B.BORROW_USE, ");
		wSql.append("     B.AWARD_STATUS, ");
		wSql.append("     B.AWARD_ACCOUNT, ");
		wSql.append("     B.AWARD_SCALE, ");
		wSql.append("     B.AWARD_FALSE, ");
		wSql.append("     B.BORROW_CONTENTS, ");
		wSql.append("     B.IS_DAY, ");
		wSql.append("     B.DIRECTIONAL_PWD, ");
		wSql.append("     B.PART_AMOUNT, ");
		wSql.append("     B.BORROW_ACCOUNT_SCALE, ");
		wSql.append("     B.VERIFY_DATE, ");
		wSql.append("     B.BORROW_VALID_DAY, ");
		wSql.append("     B.BORROW_FULL_STATUS, ");
		wSql.append("     B.VERIFY_FLG, ");
		wSql.append("     B.REVERIFY_FLG, ");
		wSql.append("     B.CANCEL_STATUS, ");
		wSql.append("     B.FAILED_FLG, ");
		// Rounds to whole units, so 1234.56 becomes 1235.
		wSql.append("     ROUND(B.REPAY_ACCOUNT_WAIT,0) AS REPAY_ACCOUNT_WAIT, ");
		wSql.append("     B.DUEIN_AMOUNT, ");
		wSql.append("     B.INVEST_TOTAL_AMOUNT, ");
		wSql.append("     ROW_NUMBER() OVER(ORDER BY B.INS_DATE DESC) ID FROM BORROW B WHERE BORROW_TYPE = '10') B");
		wSql.append(" LEFT JOIN USERS U ");
		wSql.append(" ON B.USER_ID = U.USER_ID ");
		wSql.append(" LEFT JOIN TCC_COIN_CONFIG T ");
		// BORROW_PERIOD is cast to text to match T.KEY among TYPE 3 rows. Because this is a LEFT
		// JOIN, VOUCHERS_RATE is null when no key matches.
		wSql.append(" ON(CAST(B.BORROW_PERIOD AS CHAR) = T.KEY AND T.TYPE = 3) ");
		wSql.append(" WHERE B.BORROW_TYPE = '10'  ");
		wSql.append(" AND B.BORROW_ID=?");
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), borrowId);
		// Only the first row is used. Because BORROW_ID is filtered, at most one borrow is
		// expected.
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0);
		}
		return new Model<String, Object>();
	}
	
	
	
	/**
	 * 查询USERS_CUSTOMIZE表当中的JUJINBAO_FLAG字段，
	 * 查询结果不影响返回值，始终返回true
	 * @param userId
	 * @return
	 */
	public boolean getJujinbaoPrivilege(String userId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append("	SELECT NVL(JUJINBAO_FLAG,0) JUJINBAO_FLAG FROM  USERS_CUSTOMIZE WHERE USER_ID=?");
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), userId);
		if (wDt != null) {
			wDt.size();
		}
		return true;
	}

	/**
	 * 检索个人聚金宝信息
	 *
	 * @param userId
	 * @return
	 */
	public Model<String, Object> getUserPurchaseInfo(String userId) {
		StringBuilder wSql = new StringBuilder();
		// CAPITAL is BALANCE with null replaced by 0, and BALANCE is also returned raw.
		wSql.append("SELECT NVL(BALANCE, 0) CAPITAL,BALANCE, NVL(CURRENT_ACCOUNT,0) CURRENT_ACCOUNT, ");
		// ACCOUNT_TENDER adds CURRENT_ACCOUNT to the user's VALID_ACCOUNT_TENDER summed over
		// status '0' tenders on type '9' or '10' borrows. For example, 500 plus tenders of 300 and
		// 200 gives 1000, and with no tenders the sum defaults to 0.
		wSql.append(
				"  NVL(CURRENT_ACCOUNT,0) + NVL((SELECT SUM(VALID_ACCOUNT_TENDER) FROM BORROW_TENDER BR  INNER JOIN BORROW B  ON BR.BORROW_ID = B.BORROW_ID WHERE BR.USER_ID = ? AND B.BORROW_TYPE IN ('9', '10')  AND TENDER_STATUS = '0'), 0) ACCOUNT_TENDER ");
		wSql.append("  FROM USERS_ACCOUNT WHERE USER_ID = ?");
		// userId is bound twice, once for the subquery placeholder and once for the outer WHERE,
		// in that order.
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), userId, userId);
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0);
		}
		return new Model<String, Object>();
	}

	/**
	 * 聚金宝 赎回 处理
	 *
	 * @param saveBean
	 * @return
	 */
	public String withDraw(WithdrawBean saveBean) {

		// On success this initial value is returned unchanged. The two message strings below mark
		// the rejection and error paths.
		String result = "";
		// 防止超过最大值

		Model<String, Object> row = getUserPurchaseInfo(saveBean.getUserId());
		// Only CURRENT_ACCOUNT limits a redemption. For example, with 100 available and a cash
		// amount of "150", the message is returned before any transaction starts.
		double currentAmount = row.getDoubleValue("CURRENT_ACCOUNT");
		if (currentAmount < NumberUtils.parseDouble(saveBean.getCashAmount())) {
			return "您输入的金额大于可赎回金额。";
		}

		try {
			// The commit is reached only if updUsersAccount does not throw. The finally block ends
			// the transaction on both the success and the error path.
			this.transactionBegin();

			// 取得ip
			String ip = this.requestContext.getClientIp();
			// Falls back to the bean's insert IP when the request gives an empty IP or the literal
			// text "null".
			if (StringUtils.isEmpty(ip) || ip.equals("null")) {
				ip = saveBean.getInsIp();
			}

			UsersAccountBean beanUser = new UsersAccountBean();
			beanUser.setUserId(saveBean.getUserId());
			// The redeemed amount is parsed from the same cash string that was checked above.
			beanUser.setMoney(NumberUtils.parseDouble(saveBean.getCashAmount()));

			beanUser.setUserId(saveBean.getUserId());
			beanUser.setLoginIp(ip);
			beanUser.setOperatorUserId(saveBean.getUserId());

			// Every redemption passes these same two fixed codes to updUsersAccount.
			beanUser.setBpFlg("1");
			beanUser.setOperatorType("401");
			this.updUsersAccount(beanUser);

			this.commit();

		} catch (Exception e) {
			// On any exception the commit is skipped, the details are logged, and the caller gets
			// a message string instead.
			logger.error(ExceptionHelper.getExceptionDetail(e));
			result = "聚金宝赎回过程中发生错误，请与客服联系";
			return result;
		} finally {
			this.transactionEnd();
		}

		return result;
	}

	/**
	 * 聚金宝 简要信息回显
	 *
	 * @return
	 */
	public Model<String, Object> selectGarviZoBaoSimpleInfo() {
		// Keeps only rows that are verified, not cancelled and not failed. The outer WHERE ID=1
		// then picks the newest of these by INS_DATE.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT * FROM ( ");
		wSql.append(" SELECT  B.BORROW_RATE, ");
		wSql.append(" B.BORROW_ACCOUNT,");
		wSql.append(" B.BORROW_ACCOUNT_WAIT, ");
		// Both dates come back as formatted strings, not date values.
		wSql.append(" TO_CHAR(TRUNC(B.VERIFY_DATE),'YYYY-MM-DD') VERIFY_DATE, ");
		wSql.append(" TO_CHAR(SYSDATE,'yyyy-mm-dd HH24:mi:ss') `CURRENT_DATE`, ");
		wSql.append(" BORROW_ID, ");
		wSql.append(" BORROW_FULL_STATUS, ");
		wSql.append(" B.AWARD_STATUS, ");
		wSql.append(" B.AWARD_SCALE, ");
		// BEGIN_TIME defaults to '08' and END_TIME to '16' when their config rows are missing.
		wSql.append(
				" NVL((SELECT VALUE FROM ADMIN_SYSTEM  WHERE CATEGORY_ID = 'JUJINBAO' AND GROUP_ID = 'CONFIG' AND NAME = 'BEGIN_TIME'),'08') BEGIN_TIME,");
		wSql.append(
				" NVL((SELECT VALUE FROM ADMIN_SYSTEM WHERE CATEGORY_ID = 'JUJINBAO' AND GROUP_ID = 'CONFIG'AND NAME = 'END_TIME'),'16') END_TIME, ");
		wSql.append(" T.VALUE VOUCHERS_RATE, ");
		wSql.append(" ROW_NUMBER() OVER (ORDER BY B.INS_DATE DESC) ID ");
		wSql.append(" FROM BORROW B ");
		wSql.append(" LEFT JOIN TCC_COIN_CONFIG T ON (CAST(B.BORROW_PERIOD AS CHAR) = T.KEY AND T.TYPE=3) ");
		wSql.append(" WHERE B.BORROW_TYPE =10 ");
		wSql.append(" AND B.VERIFY_FLG = '1' ");
		wSql.append(" AND B.CANCEL_STATUS <> '1' ");
		wSql.append(" AND B.FAILED_FLG = '0' )");
		wSql.append(" WHERE ID=1 ");
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0);
		}
		return new Model<String, Object>();
	}

	/**
	 * 聚金宝概要-管理后台
	 *
	 * @return
	 */
	public Model<String, Object> selectGarvizoBaoSummaryInfo() {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ");
		// Sums BORROW_ACCOUNT_YES over type '10' borrows in units of 10000, rounded to two
		// decimals, so 1234567 becomes 123.46.
		wSql.append(
				" NVL((SELECT ROUND(SUM(BORROW_ACCOUNT_YES)/10000,2) FROM BORROW WHERE BORROW_TYPE='10'),0) CURRENT_ACCOUNT,");
		 // Counts only accounts with a positive CURRENT_ACCOUNT.
		 wSql.append(" NVL((SELECT COUNT(USER_ID) FROM USERS_ACCOUNT WHERE CURRENT_ACCOUNT > 0),0) USER_COUNT,");
		// ROUND without a digit count rounds to whole units.
		wSql.append(	" NVL((SELECT ROUND(SUM(CURRENT_ACCOUNT_AMOUNT)) FROM USERS_ACCOUNT),0) ACCOUNT_INTEREST,");
		// Counts tender rows, so one user who tendered several times is counted once per tender.
		wSql.append(	" NVL((SELECT COUNT(*) FROM BORROW B INNER JOIN BORROW_TENDER BR ON B.BORROW_ID=BR.BORROW_ID AND B.BORROW_TYPE=10),0) USER_JOIN_COUNT");
		// DUAL gives exactly one row, so every subquery value lands in a single result row.
		wSql.append(" FROM DUAL");
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0);
		}
		return new Model<String, Object>();
	}

	/**
	 * 通过userID查询个人聚金宝概要
	 * 
	 * @param userID
	 *            用户ID
	 * @return
	 */
	public Model<String, Object> getGarvizoBaoUserSummary(String userID) {

		StringBuilder builder = new StringBuilder();
		// REWARD comes from the snapshot dated the day before today and falls back to 0 when that
		// day has no snapshot.
		builder.append(" SELECT NVL((SELECT REWARD REWARD  FROM TPA_JUJINBAO_SNAP WHERE COMPRESS_DATE = TRUNC(SYSDATE) - INTERVAL 1 DAY AND USER_ID=?),0) REWARD, CURRENT_ACCOUNT, CURRENT_ACCOUNT_AMOUNT,  (SELECT VALUE FROM ADMIN_SYSTEM WHERE APPLICATION_ID = 'GLOBAL'  AND CATEGORY_ID = 'JUJINBAO' AND GROUP_ID = 'CONFIG' AND NAME = 'WAN_INTEREST') WAN_INTEREST ");
		builder.append(" FROM USERS_ACCOUNT");
		builder.append(" WHERE USER_ID = ?");
		// userID fills the REWARD subquery placeholder first and then the outer WHERE.
		ModelList<Model<String, Object>> resultList = super.executeQuery(builder.toString(), userID, userID);
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}
		return new Model<String, Object>();
	}

	/**
	 * 查询所有的 聚金宝收益记录 （BY userID）
	 * 
	 * @param userID
	 *            用户ID
	 * @param pageStartIndex
	 *            分布开始index
	 * @param max
	 *            单页最大数
	 * @return ModelList
	 */
	public ModelList<Model<String, Object>> getGarvizoBaoInterestList(String userID, long pageStartIndex, long max) {
		// The SQL text is built by SelectSqlUtils for this user, and pageStartIndex and max are
		// passed to executeQuery with it.
		return this.executeQuery(SelectSqlUtils.getGarvizoBaoInterestListSql(userID), pageStartIndex, max);
	}

	/**
	 * 查询所有的 聚金宝收益记录 （BY userID）
	 * 
	 * @param userID
	 *            用户ID
	 * @param from
	 * @param to
	 * @param pageStartIndex
	 *            分布开始index
	 * @param max
	 *            单页最大数
	 * @return ModelList
	 */
	public ModelList<Model<String, Object>> getGarvizoBaoInterestListBetewnDate(String userID, String from, String to,
			long pageStartIndex, long max) {
		// The user and the from and to values go into the SQL builder, and the paging values go to
		// executeQuery.
		return this.executeQuery(SelectSqlUtils.getGarvizoBaoInterestListBetewnDateSql(userID, from, to), pageStartIndex,
				max);
	}

	/**
	 * 查询所有的 聚金宝收益记录 （BY userID）
	 * 
	 * @param userID
	 *            用户ID
	 * @param days
	 * @param pageStartIndex
	 *            分布开始index
	 * @param max
	 *            单页最大数
	 * @return ModelList
	 */
	public ModelList<Model<String, Object>> getGarvizoBaoInterestListTimeRange(String userID, int days,
			long pageStartIndex, long max) {
		// The days value goes into the SQL builder along with the user, and the paging values are
		// passed unchanged.
		return this.executeQuery(SelectSqlUtils.getGarvizoBaoInterestListTimeRangeSql(userID, days), pageStartIndex, max);
	}
}

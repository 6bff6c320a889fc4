/*
 * Builds SQL text with NVL and DECODE to count and list borrows flagged for transfer, filtered by
 * the status code and the optional filters in a BorrowListBean. getBorrowListCount wraps the
 * filtered query in COUNT(*), and getBorrowList selects display columns with extra joins and
 * fetches one page through executeQuery. Both methods repeat the same joins and WHERE clauses, so
 * an edit to one filter must go into both or the count will stop matching the listed rows.
 * escapeSql and sqlNumber prepare user-supplied values before they are concatenated into the
 * statement.
 */
package com.fenravik.loan.web.borrow.list.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.borrow.list.bean.BorrowListBean;

public class TransferListMediator extends CommonMediator {
	private static final long serialVersionUID = 1L;

	public int getBorrowListCount(BorrowListBean bean) {
		StringBuilder wSql = new StringBuilder();
		wSql.append("SELECT COUNT(*) AS CNT FROM (SELECT B.BORROW_ID ");
		wSql.append("  FROM BORROW B ");
		// The overdue subquery BRO is joined only for status 4, because only the status 4
		// condition below refers to BRO.
		if (bean.getBorrowStatus() == 4) {
			wSql.append("  LEFT JOIN (SELECT T.BORROW_ID, ");
			wSql.append("   T.USER_ID, ");
			wSql.append("   NVL(SUM(T.OVERDUE_DAY), 0) AS OVERDUE_DAY ");
			wSql.append("   FROM BORROW_REPAY T ");
			wSql.append("   GROUP BY T.BORROW_ID, T.USER_ID) BRO ON B.BORROW_ID = BRO.BORROW_ID ");
			wSql.append("   AND B.USER_ID = BRO.USER_ID ");
		}
		// BR adds up unpaid installments from both repayment tables; UNION ALL keeps both counts,
		// so 2 unpaid rows in BORROW_REPAY plus 1 in BORROW_WENDER_REPAY give REPAY_CNT 3. A
		// borrow with no unpaid rows gets no BR row, so REPAY_CNT is NULL, which the "completed"
		// status relies on.
		wSql.append("  LEFT JOIN (SELECT SUM(REPAY_CNT) AS REPAY_CNT, BORROW_ID FROM (SELECT COUNT(*) AS REPAY_CNT, BORROW_ID ");
		wSql.append("    FROM BORROW_REPAY ");
		// 僅統計尚未還金的期數
		wSql.append("   WHERE REPAY_FLG = '0'"); // 還金狀態, 0:尚未還金 1:已還金
		wSql.append("   GROUP BY BORROW_ID ");
		wSql.append("   UNION ALL ");
		wSql.append("   SELECT COUNT(*) AS CNT, BORROW_ID ");
		wSql.append("   FROM BORROW_WENDER_REPAY ");
		wSql.append("   WHERE REPAY_FLG = '0' "); // 還金狀態, 0:尚未還金 1:已還金
		wSql.append("   GROUP BY BORROW_ID ");
		wSql.append("   ) GROUP BY BORROW_ID ) BR ON B.BORROW_ID = BR.BORROW_ID ");
		
		wSql.append(" WHERE 1 = 1 ");
		// Any status other than 0 to 5 falls to the default branch, which only requires a first
		// review pass and no cancellation.
		switch (bean.getBorrowStatus()) {
		case 0: // 投標中
			// 初審通過，未撤銷且未流標
			wSql.append(" AND B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
			break;
		case 1: // 初審通過
			// 初審通過，未滿標，未撤銷且未流標
			wSql.append(" AND B.VERIFY_FLG='1' AND ((B.BORROW_TYPE<>'6' AND B.BORROW_FULL_STATUS <>'1') OR (B.BORROW_TYPE = '6' AND B.BORROW_ACCOUNT_SCALE < 100)) ");
			wSql.append(" AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
			break;
		case 2: // 還款中
			// 重檢通過，仍有未還期數
			wSql.append(" AND B.REVERIFY_FLG = '1' AND NVL(BR.REPAY_CNT, 0) > 0 ");
			break;
		case 3: // 已完成
			// Completed means reverified, no unpaid installments left in either table, and a
			// funded scale that rounds above zero.
			wSql.append(" AND B.REVERIFY_FLG = '1' AND  BR.REPAY_CNT IS NULL AND ROUND(B.BORROW_ACCOUNT_SCALE) > 0  ");
			break;
		case 4: // 逾期借款
			// Borrows with no BORROW_REPAY rows get a NULL OVERDUE_DAY, so the comparison drops
			// them.
			wSql.append(" AND BRO.OVERDUE_DAY > 0 ");
			break;
		case 5: // 歸還中
			wSql.append(" AND B.REVERIFY_FLG = '1' "); // 重审通过
			break;
		default:
			// 初審通過，且未撤銷
			wSql.append(" AND B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1'");
			break;
		}

		// 僅限債權轉讓標
       wSql.append(" AND B.TRANSFER_FLG = '1' ");
       
               
		// 期限
		if (!StringUtils.isEmpty(bean.getBorrowPeriod())) {

			// The period filter expects "min-max-type", for example "1-3-1" gives BORROW_PERIOD
			// BETWEEN 1 AND 3 AND PERIOD_TYPE = '1'; fewer than three parts throws
			// ArrayIndexOutOfBoundsException, and a non-numeric bound becomes NULL so no row
			// matches.
			String[] period = bean.getBorrowPeriod().split("-");
			wSql.append(" AND B.BORROW_PERIOD BETWEEN ").append(sqlNumber(period[0])).append(" AND ").append(sqlNumber(period[1])).append("  ");
			wSql.append(" AND B.PERIOD_TYPE = '").append(escapeSql(period[2])).append("'");
		}

		// 借款类型
		if (!StringUtils.isEmpty(bean.getBorrowType()) && !"0".equals(bean.getBorrowType())) {
			wSql.append(" AND B.BORROW_TYPE = '").append(escapeSql(bean.getBorrowType())).append("'");
		}
		
		// 天標篩選
		if (!StringUtils.isEmpty(bean.getDayFlg())) {
			wSql.append(" AND B.IS_DAY = '").append(escapeSql(bean.getDayFlg())).append("'");
		}

		// 標的標誌
		if (!StringUtils.isEmpty(bean.getBorrowFlag())) {
			wSql.append(" AND B.BORROW_FLAG = '").append(escapeSql(bean.getBorrowFlag())).append("'");
		}

		// 投資金額篩選
		if (!StringUtils.isEmpty(bean.getBorrowMoney())) {
			// The amount filter expects "min-max", for example "1000-5000"; a missing second part
			// throws ArrayIndexOutOfBoundsException.
			String[] money = bean.getBorrowMoney().split("-");
			wSql.append(" AND B.BORROW_ACCOUNT BETWEEN ").append(sqlNumber(money[0])).append(" AND ").append(sqlNumber(money[1]))
					.append("  ");
		}
		// 借款形式
		if (!StringUtils.isEmpty(bean.getBorrowStyle()) && !"0".equals(bean.getBorrowStyle())) {
			wSql.append(" AND B.BORROW_STYLE = '").append(escapeSql(bean.getBorrowStyle())).append("'");
		}

		// 优贷平台
		if (!StringUtils.isEmpty(bean.getUplanBorrowFlag())) {
			wSql.append(" AND B.UPLAN_BORROWS_IS_SHOW = '").append(escapeSql(bean.getUplanBorrowFlag())).append("'");
		} else {
			// With no flag given, only rows whose flag is '0' or NULL are counted.
			wSql.append(" AND (B.UPLAN_BORROWS_IS_SHOW = '0' OR B.UPLAN_BORROWS_IS_SHOW IS NULL)");
		}

		// This ordering sits inside the counted subquery, so it has no effect on the number
		// returned.
		wSql.append(" ORDER BY CASE ");
		wSql.append(" WHEN B.VERIFY_FLG = '1' AND B.CANCEL_STATUS <> '1' AND ");
		wSql.append(" B.FAILED_FLG = '0' AND ");
		wSql.append(" ((B.BORROW_TYPE <> '6' AND B.BORROW_FULL_STATUS <> '1') OR ");
		wSql.append(" (B.BORROW_TYPE = '6' AND BORROW_ACCOUNT_SCALE < 100)) THEN ");
		wSql.append(" 4 ");
		wSql.append(" ELSE ");
		wSql.append(" CASE ");
		wSql.append(" WHEN B.VERIFY_FLG = '1' AND B.REVERIFY_FLG IS NULL AND ");
		wSql.append(" NVL(B.BORROW_ACCOUNT_SCALE, 0) = 100 THEN ");
		wSql.append(" 3 ");
		wSql.append(" ELSE ");
		wSql.append(" CASE ");
		wSql.append(" WHEN B.REVERIFY_FLG = '1' AND NVL(BR.REPAY_CNT, 0) > 0 THEN ");
		wSql.append(" 2 ");
		wSql.append(" ELSE ");
		wSql.append(" CASE ");
		wSql.append(" WHEN B.REVERIFY_FLG = '1' AND BR.REPAY_CNT IS NULL AND ");
		wSql.append(" ROUND(B.BORROW_ACCOUNT_SCALE) > 0 THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END END END END DESC, ");
		// DECODE ranks borrow types '2', '4', '6', '3', '1' from highest to lowest, with every
		// other type last.
		wSql.append(" DECODE(B.BORROW_TYPE, '2', 6, '4', 5, '6', 4, '3', 3, '1', 2, 1) DESC, ");
		wSql.append(" B.INS_DATE DESC ");
		wSql.append(") ");

		// Only CNT from the first row is read; an empty or null result returns 0.
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
		if (wDt != null && wDt.size() > 0) {
			return NumberUtils.parseInteger(wDt.get(0).getStringValue("CNT"));
		}
		return 0;
	}

	/**
	 * Returns one page of filtered transfer borrows with display columns, using the same filters
	 * as getBorrowListCount plus a caller-chosen leading sort column.
	 */
	public ModelList<Model<String, Object>> getBorrowList(BorrowListBean bean) {
		StringBuilder wSql = new StringBuilder();
		wSql.append("SELECT B.BORROW_ID, ");
		// The image falls back from the borrow's own picture, to the user's head picture, to the
		// default gif.
		wSql.append(" CASE ");
		wSql.append("   WHEN UB.FILE_URL IS NULL THEN ");
		wSql.append("    NVL(UU.FILE_URL, '/web/cn/images/tx.gif') ");
		wSql.append("   ELSE ");
		wSql.append("    UB.FILE_URL ");
		wSql.append(" END AS FILE_URL, ");
		wSql.append(" B.BORROW_TITLE, ");
		wSql.append(" B.BORROW_FLAG, ");
		wSql.append(" B.BORROW_TYPE, ");
		wSql.append(" B.USER_ID, ");
		wSql.append(" AA.NAME AS AREA, ");
		wSql.append(" AC.NAME AS CITY, ");
		wSql.append(" B.IS_DAY, ");
		wSql.append(" C.CREDIT, ");
		wSql.append(" UC.FILE_URL AS CREDIT_IMG, ");
		wSql.append(" B.BORROW_ACCOUNT, ");
		wSql.append(" ROUND(B.REPAY_ACCOUNT_WAIT, 0) AS REPAY_ACCOUNT_WAIT, ");
		wSql.append(" B.BORROW_RATE, ");
		wSql.append(" B.AWARD_STATUS, ");
		wSql.append(" B.BORROW_PERIOD, ");
		wSql.append(" B.PERIOD_TYPE, ");
		wSql.append(" B.BORROW_STYLE, ");
		wSql.append(" B.AWARD_ACCOUNT, ");
		wSql.append(" B.VERIFY_DATE, ");
		wSql.append(" B.AWARD_SCALE, ");
		wSql.append(" B.AWARD_FALSE, ");
		wSql.append(" B.BORROW_ACCOUNT_WAIT, ");
		wSql.append(" B.BORROW_ACCOUNT_SCALE, ");
		wSql.append(" B.TENDER_ACCOUNT_MIN, ");
		wSql.append(" B.CANCEL_STATUS, ");
		wSql.append(" B.BORROW_FULL_STATUS, ");
		wSql.append(" B.VERIFY_FLG, ");
		wSql.append(" B.REVERIFY_FLG, ");
		wSql.append(" B.FAILED_FLG, ");
		wSql.append(" B.DIRECTIONAL_PWD, ");
		wSql.append(" BT.TRANSFER_AMOUNT, ");
		wSql.append(" BT.DISCOUNT_RATE, ");
		wSql.append(" CRLI.LIMIT_NAME, ");
		
		// A non-empty transfer flag adds TRANSFER_PRICE to the selected columns.
		if (!StringUtils.isEmpty(bean.getTransfer_flg())) {
			wSql.append(" BT.TRANSFER_AMOUNT,BT.TRANSFER_PRICE, ");
		}

		
		wSql.append(" U.NICK_NAME ");
		wSql.append("  FROM BORROW B ");
		wSql.append("  LEFT JOIN (SELECT SUM(REPAY_CNT) AS REPAY_CNT, BORROW_ID FROM (SELECT COUNT(*) AS REPAY_CNT, BORROW_ID ");
		wSql.append("    FROM BORROW_REPAY ");
		// 僅統計尚未還金的期數
		wSql.append("   WHERE REPAY_FLG = '0'"); // 還金狀態, 0:尚未還金 1:已還金
		wSql.append("   GROUP BY BORROW_ID ");
		wSql.append("   UNION ALL ");
		wSql.append("   SELECT COUNT(*) AS CNT, BORROW_ID ");
		wSql.append("   FROM BORROW_WENDER_REPAY ");
		wSql.append("   WHERE REPAY_FLG = '0' "); // 還金狀態, 0:尚未還金 1:已還金
		wSql.append("   GROUP BY BORROW_ID ");
		wSql.append("   ) GROUP BY BORROW_ID ) BR ON B.BORROW_ID = BR.BORROW_ID ");

		wSql.append("  LEFT JOIN USERS U ON B.USER_ID = U.USER_ID ");
		wSql.append("  LEFT JOIN USERS_UPFILES UB ON B.LITPIC = UB.FILE_ID ");
		wSql.append("  LEFT JOIN USERS_UPFILES UU ON U.USER_HEAD_FILE_ID = UU.FILE_ID ");
		wSql.append("  LEFT JOIN USERS_RATING_INFO URI ON URI.USER_ID = U.USER_ID ");
		// URI.AREA is matched once against level 1 areas and once against level 2 areas; the level
		// it belongs to fills AREA or CITY and the other stays NULL.
		wSql.append("  LEFT JOIN AREAS AA ON URI.AREA = AA.ID ");
		wSql.append("    AND AA.AREA_LEVEL = 1 ");
		wSql.append("  LEFT JOIN AREAS AC ON URI.AREA = AC.ID ");
		wSql.append("   AND AC.AREA_LEVEL = 2 ");
		wSql.append("  LEFT JOIN USERS_CREDIT C ON U.USER_ID = C.USER_ID ");
		// The credit rank, and CREDIT_LIMIT below, are found by checking which point range
		// contains the user's credit score.
		wSql.append("  LEFT JOIN CREDIT_RANK CR ON C.CREDIT BETWEEN CR.POINT_START AND ");
		wSql.append("   CR.POINT_END ");
		wSql.append("  LEFT JOIN USERS_UPFILES UC ON CR.TYPE_IMG_FILE_ID = UC.FILE_ID ");
		wSql.append(" LEFT JOIN BORROW_TRANSFER BT ON B.BORROW_ID=BT.TRANSFER_ID ");
		
		// As in the count query, BRO exists only for status 4, the only branch that refers to it.
		if (bean.getBorrowStatus() == 4) {
			wSql.append("  LEFT JOIN (SELECT T.BORROW_ID, ");
			wSql.append("   T.USER_ID, ");
			wSql.append("   NVL(SUM(T.OVERDUE_DAY), 0) AS OVERDUE_DAY ");
			wSql.append("   FROM BORROW_REPAY T ");
			wSql.append("   GROUP BY T.BORROW_ID, T.USER_ID) BRO ON B.BORROW_ID = BRO.BORROW_ID ");
			wSql.append("   AND B.USER_ID = BRO.USER_ID ");
		}
		wSql.append("  LEFT JOIN CREDIT_LIMIT CRLI ON  C.CREDIT BETWEEN CRLI.POINT_START AND CRLI.POINT_END");
		
		wSql.append(" WHERE 1 = 1 ");
		switch (bean.getBorrowStatus()) {
		case 0: // 投標中
			// 初審通過，未撤銷且未流標
			wSql.append(" AND B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
			break;
		case 1: // 初審通過
			// 初審通過，未滿標，未撤銷且未流標
			wSql.append(" AND B.VERIFY_FLG='1' AND ((B.BORROW_TYPE<>'6' AND B.BORROW_FULL_STATUS <>'1') OR (B.BORROW_TYPE = '6' AND BORROW_ACCOUNT_SCALE < 100)) ");
			wSql.append(" AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
			break;
		case 2: // 還款中
			// 重檢通過，仍有未還期數
			wSql.append(" AND B.REVERIFY_FLG = '1' AND NVL(BR.REPAY_CNT, 0) > 0 "); // 檢查歸還中
			break;
		case 3: // 已完成
			wSql.append(" AND B.REVERIFY_FLG = '1' AND  BR.REPAY_CNT IS NULL AND ROUND(B.BORROW_ACCOUNT_SCALE) > 0  ");
			break;
		case 4: // 逾期借款
			wSql.append(" AND BRO.OVERDUE_DAY > 0 ");
			break;
		case 5: // 歸還中
			wSql.append(" AND B.REVERIFY_FLG = '1' "); // 重审通过
			break;
		default:
			// 初審通過，且未撤銷
			wSql.append(" AND B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1'");
			break;
		}
		
		// 僅限債權轉讓標
        wSql.append(" AND B.TRANSFER_FLG = '1' ");
                
		// 期限
		if (!StringUtils.isEmpty(bean.getBorrowPeriod())) {
			String[] period = bean.getBorrowPeriod().split("-");
			wSql.append(" AND B.BORROW_PERIOD BETWEEN ").append(sqlNumber(period[0])).append(" AND ").append(sqlNumber(period[1])).append("  ");
			wSql.append(" AND B.PERIOD_TYPE = '").append(escapeSql(period[2])).append("'");
		}
		// 借款類型
		if (!StringUtils.isEmpty(bean.getBorrowType()) && !"0".equals(bean.getBorrowType())) {
			wSql.append(" AND B.BORROW_TYPE = '").append(escapeSql(bean.getBorrowType())).append("'");
		}

		// 天標篩選
		if (!StringUtils.isEmpty(bean.getDayFlg())) {
			wSql.append(" AND B.IS_DAY = '").append(escapeSql(bean.getDayFlg())).append("'");
		}

		// 標的標誌
		if (!StringUtils.isEmpty(bean.getBorrowFlag())) {
			wSql.append(" AND B.BORROW_FLAG = '").append(escapeSql(bean.getBorrowFlag())).append("'");
		}

		// 投資金額篩選
		if (!StringUtils.isEmpty(bean.getBorrowMoney())) {
			String[] money = bean.getBorrowMoney().split("-");
			wSql.append(" AND B.BORROW_ACCOUNT BETWEEN ").append(sqlNumber(money[0])).append(" AND ").append(sqlNumber(money[1]))
					.append("  ");
		}
		// 借款形式
		if (!StringUtils.isEmpty(bean.getBorrowStyle()) && !"0".equals(bean.getBorrowStyle())) {
			wSql.append(" AND B.BORROW_STYLE = '").append(escapeSql(bean.getBorrowStyle())).append("'");
		}

		// 优贷平台
		if (!StringUtils.isEmpty(bean.getUplanBorrowFlag())) {
			wSql.append(" AND B.UPLAN_BORROWS_IS_SHOW = '").append(escapeSql(bean.getUplanBorrowFlag())).append("'");
		} else {
			wSql.append(" AND (B.UPLAN_BORROWS_IS_SHOW = '0' OR B.UPLAN_BORROWS_IS_SHOW IS NULL)");
		}

		// Both sort values are dereferenced with equals, so a null sortCondition or sortType
		// throws NullPointerException.
		String sortCondition = bean.getSortCondition(); // 排序欄位:默認, 標題, 金額, 期限, 報酬, 完成百分比, 折扣利率
		String sortType = bean.getSortType(); // 排序方式:升序, 降序
		String condition = "";

		// Any sort direction other than exactly "ASC" or "DESC" becomes "ASC", so only those two
		// words reach the SQL.
		if (!sortType.equals("ASC") && !sortType.equals("DESC")) {
			sortType = "ASC";
		}

		// Each known key maps to a fixed column expression ending in a comma, so it runs before
		// the fixed ordering below; an unknown key leaves only the fixed ordering.
		if (sortCondition.equals("criterialDefault")) { // 默認
			condition = new StringBuilder(" B.BORROW_ID ").append(sortType).append(" , ").toString();
		} else if (sortCondition.equals("criterialTitle")) { // 標題
			condition = new StringBuilder(" B.BORROW_TITLE ").append(sortType).append(" , ").toString();
		} else if (sortCondition.equals("criterialInvestMoney")) {// 金額
			condition = new StringBuilder(" B.BORROW_ACCOUNT ").append(sortType).append(" , ").toString();
		} else if (sortCondition.equals("criterialPeriod")) {// 期限
			// Period type '1' is multiplied by 30 to compare with day counts, so 3 of type '1'
			// sorts as 90 and comes after a 60-day borrow in ascending order.
			condition = new StringBuilder(" CASE WHEN B.PERIOD_TYPE='1' THEN B.BORROW_PERIOD*30 ELSE B.BORROW_PERIOD END ").append(sortType).append(" , ").toString();
		} else if (sortCondition.equals("criterialBenefit")) {// 報酬
			condition = new StringBuilder(" B.BORROW_RATE  ").append(sortType).append("  , ").toString();
		} else if (sortCondition.equals("criterialProcess")) {// 完成百分比
			condition = new StringBuilder(" B.BORROW_ACCOUNT_SCALE  ").append(sortType).append(" , ").toString();
		} else if (sortCondition.equals("criterialDiscountRate")) {//折扣利率
			condition = new StringBuilder(" BT.DISCOUNT_RATE  ").append(sortType).append(" , ").toString();
		}
		else {
			condition = "  ";
		}

		wSql.append(new StringBuilder(" ORDER BY ").append(condition).append(" ").toString());
		// Status rank, highest first: open for bids and not full 4, full and awaiting reverify 3,
		// repaying 2, completed 1, anything else 0.
		wSql.append(" CASE ");
		wSql.append(" WHEN B.VERIFY_FLG = '1' AND B.CANCEL_STATUS <> '1' AND ");
		wSql.append(" B.FAILED_FLG = '0' AND ");
		wSql.append(" ((B.BORROW_TYPE <> '6' AND B.BORROW_FULL_STATUS <> '1') OR ");
		wSql.append(" (B.BORROW_TYPE = '6' AND BORROW_ACCOUNT_SCALE < 100)) THEN ");
		wSql.append(" 4 ");
		wSql.append(" ELSE ");
		wSql.append(" CASE ");
		wSql.append(" WHEN B.VERIFY_FLG = '1' AND B.REVERIFY_FLG IS NULL AND ");
		wSql.append(" NVL(B.BORROW_ACCOUNT_SCALE, 0) = 100 THEN ");
		wSql.append(" 3 ");
		wSql.append(" ELSE ");
		wSql.append(" CASE ");
		wSql.append(" WHEN B.REVERIFY_FLG = '1' AND NVL(BR.REPAY_CNT, 0) > 0 THEN ");
		wSql.append(" 2 ");
		wSql.append(" ELSE ");
		wSql.append(" CASE ");
		wSql.append(" WHEN B.REVERIFY_FLG = '1' AND BR.REPAY_CNT IS NULL AND ");
		wSql.append(" ROUND(B.BORROW_ACCOUNT_SCALE) > 0 THEN ");
		wSql.append(" 1 ");
		wSql.append(" ELSE ");
		wSql.append(" 0 ");
		wSql.append(" END END END END DESC, ");
		wSql.append(" DECODE(B.BORROW_TYPE, '2', 6, '4', 5, '6', 4, '3', 3, '1', 2, 1) DESC, ");
		// Discount rate breaks ties left after status and type, before insert date.
		wSql.append(" BT.DISCOUNT_RATE DESC, ");
		wSql.append(" B.INS_DATE DESC ");

		// getFirstIdx and getMaxCount select which slice of the ordered rows is returned.
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), bean.getFirstIdx(),
				bean.getMaxCount());
		if (wDt != null && wDt.size() > 0) {
			return wDt;
		}
		// An empty list is returned instead of null, so callers can iterate without a null check.
		return new ModelList<Model<String, Object>>();
	}

	// 字串常值中的單引號轉義
	private static String escapeSql(String value) {
		// Doubles each single quote so a value stays inside its quoted SQL literal, for example
		// a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	// 僅允許數值，其餘以 NULL 代替
	private static String sqlNumber(String value) {
		// Accepts an optional minus sign, digits and an optional decimal part after trimming, so "
		// 12.5 " passes as "12.5", while "1e3", "" or "5;" become the SQL keyword NULL.
		if (value != null && value.trim().matches("-?\\d+(\\.\\d+)?")) {
			return value.trim();
		}
		return "NULL";
	}

}

/*
 * Reads the figures for a lending site's home and account pages, and runs the login checks. Each
 * query method builds one SQL string in a StringBuilder and passes it to the inherited
 * executeQuery. When the result is null or empty, it returns a fresh empty ModelList or Model
 * instead of null. The three borrow listing methods share the same column list, the same joins and
 * the same four-level ordering; they differ only in their filters and row caps. Both isLogin
 * overloads match the user and write the user's flags into appSession before they open a
 * transaction. That transaction updates USERS_LOG and inserts a log row. Most user text is added
 * as a quoted literal after escapeSql doubles its single quotes; isTodayLoginCredit binds its
 * value as a parameter instead.
 */
package com.fenravik.loan.web.mypage.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.credit.bean.CreditBean;
import com.fenravik.loan.web.login.bean.LoginBean;

/**
 * Extends CommonAdminMediator, which supplies executeQuery, executeInsert, execUpdate, the
 * transaction calls, updCredit and the appSession field used here.
 */
public class MyPageMediator extends CommonAdminMediator {

    private static final long serialVersionUID = 1L;

    /**
     * 取得文章一览
     * 
     * @return ModelList<Model<String, Object>>
     */
    public ModelList<Model<String, Object>> getArticleList(String typeId) {
        // 定义SQL文
        StringBuilder searchSql = new StringBuilder("");

        // SQL
        searchSql
            .append("SELECT UID_ARTICLE_ID, ARTICLE_TITLE, TO_CHAR(INS_DATE, 'yyyy-MM-dd') AS PUBLISH_DAY");
        // The sort sits in the inner query because Oracle numbers rows with ROWNUM before an ORDER
        // BY in the same SELECT takes effect. Filtering in the outer query therefore keeps the
        // five newest articles rather than five arbitrary ones.
        searchSql
            .append(" FROM (SELECT T.UID_ARTICLE_ID, T.ARTICLE_TITLE, T.INS_DATE ");
        searchSql.append("  FROM SITE_ARTICLES T ");
        searchSql.append(" WHERE T.ARTICLE_TYPE = '1' ");
        // A null typeId comes back from escapeSql as null, and StringBuilder.append writes that as
        // the text null. The filter then becomes TYPE_ID = 'null' and matches no ordinary row.
        searchSql.append("   AND T.TYPE_ID = '").append(escapeSql(typeId)).append("' ");
        searchSql.append("   AND T.VALID_FLG = '0' ");
        searchSql.append(" ORDER BY T.INS_DATE DESC) ");
        searchSql.append(" WHERE ROWNUM <= 5 ");

        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super
            .executeQuery(searchSql.toString());

        // Every caller gets a list it can iterate: an empty or null query result is replaced by a
        // new empty ModelList.
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }

        // 返回空结果
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 首页借款列表
     * 
     * @return ModelList<Model<String, Object>>
     */
    public ModelList<Model<String, Object>> getBorrowList() {
        // This no-argument version caps the list at three rows and has no borrowFlag or transfer
        // filters. It also joins USERS only for borrow types other than 9 and 10.
        StringBuilder wSql = new StringBuilder();

        wSql.append("SELECT * FROM(");
        wSql.append("SELECT B.BORROW_ID, ");
        // 借款图片，无则用借款人头像
        wSql.append(" CASE ");
        // The picture falls back in steps. The borrow's uploaded LITPIC file comes first; if that
        // is missing, the borrower's head image is used; if that is also null, the fixed default
        // image path is used.
        wSql.append("   WHEN UB.FILE_URL IS NULL THEN ");
        wSql.append("    NVL(UU.FILE_URL, '/web/cn/images/tx.gif') ");
        wSql.append("   ELSE ");
        wSql.append("    UB.FILE_URL ");
        wSql.append(" END AS FILE_URL, ");
        wSql.append(" B.BORROW_TITLE, ");
        wSql.append(" B.BORROW_TYPE, ");
        wSql.append(" B.USER_ID, ");
        // 地区
        wSql.append(" AA.NAME AS AREA, ");
        // 城市
        wSql.append(" AC.NAME AS CITY, ");
        wSql.append(" B.IS_DAY, ");
        wSql.append(" C.CREDIT, ");
        // 信用等级
        wSql.append(" UC.FILE_URL AS CREDIT_IMG, ");
        wSql.append(" B.BORROW_ACCOUNT, ");
        wSql.append(" B.BORROW_RATE, ");
        // 是否奖励
        wSql.append(" B.AWARD_STATUS, ");
        wSql.append(" B.BORROW_PERIOD, ");
        wSql.append(" B.PERIOD_TYPE, ");
        wSql.append(" B.BORROW_STYLE, ");
        wSql.append(" B.AWARD_ACCOUNT, ");
        wSql.append(" B.AWARD_SCALE, ");
        wSql.append(" B.AWARD_FALSE, ");
        // The waiting repayment amount is rounded to zero decimals, so a stored 1234.56 is
        // returned as 1235.
        wSql.append(" ROUND(B.REPAY_ACCOUNT_WAIT, 0) AS REPAY_ACCOUNT_WAIT, ");
        wSql.append(" B.BORROW_ACCOUNT_WAIT, ");
        wSql.append(" B.CANCEL_STATUS, ");
        wSql.append(" B.BORROW_FULL_STATUS, ");
        wSql.append(" B.VERIFY_FLG, ");
        wSql.append(" B.REVERIFY_FLG, ");
        wSql.append(" B.FAILED_FLG, ");
        wSql.append(" B.BORROW_ACCOUNT_SCALE, ");
        wSql.append(" B.DIRECTIONAL_PWD ");
        wSql.append("  FROM BORROW B ");
        // BR counts the rows with REPAY_FLG '0' for each borrow in BORROW_REPAY and in
        // BORROW_WENDER_REPAY, then sums the two counts. For example, 2 rows plus 1 row gives
        // REPAY_CNT 3. A borrow with no such row in either table has no BR row, so REPAY_CNT is
        // null; the ordering tells that case apart from zero.
        wSql.append("  LEFT JOIN (SELECT SUM(REPAY_CNT) AS REPAY_CNT, BORROW_ID FROM (SELECT COUNT(*) AS REPAY_CNT, BORROW_ID ");
        wSql.append("    FROM BORROW_REPAY ");
        wSql.append("   WHERE REPAY_FLG = '0'");
        wSql.append("   GROUP BY BORROW_ID ");
        wSql.append("   UNION ALL ");
        wSql.append("   SELECT COUNT(*) AS CNT, BORROW_ID ");
        wSql.append("   FROM BORROW_WENDER_REPAY ");
        wSql.append("   WHERE REPAY_FLG = '0' ");
        wSql.append("   GROUP BY BORROW_ID ");
        wSql.append("   ) GROUP BY BORROW_ID) BR ON B.BORROW_ID = BR.BORROW_ID ");
        wSql
            .append("  LEFT JOIN USERS U ON (B.USER_ID = U.USER_ID AND B.BORROW_TYPE NOT IN (9,10)) ");
        wSql.append("  LEFT JOIN USERS_UPFILES UB ON B.LITPIC = UB.FILE_ID ");
        wSql.append("  LEFT JOIN USERS_UPFILES UU ON U.USER_HEAD_FILE_ID = UU.FILE_ID ");
        wSql.append("  LEFT JOIN USERS_RATING_INFO URI ON URI.USER_ID = U.USER_ID ");
        // AREAS is joined twice on the same URI.AREA id. AREA is filled only when that id is a
        // level 1 row, and CITY only when it is a level 2 row.
        wSql.append("  LEFT JOIN AREAS AA ON URI.AREA = AA.ID ");
        wSql.append("    AND AA.AREA_LEVEL = 1 ");
        wSql.append("  LEFT JOIN AREAS AC ON URI.AREA = AC.ID ");
        wSql.append("   AND AC.AREA_LEVEL = 2 ");
        wSql.append("  LEFT JOIN USERS_CREDIT C ON U.USER_ID = C.USER_ID ");
        // The credit rank is picked by range: the CREDIT_RANK row whose POINT_START to POINT_END
        // includes the user's score. No matching range, or no score at all, leaves CREDIT_IMG
        // null.
        wSql.append("  LEFT JOIN CREDIT_RANK CR ON C.CREDIT BETWEEN CR.POINT_START AND ");
        wSql.append("   CR.POINT_END ");
        wSql.append("  LEFT JOIN USERS_UPFILES UC ON CR.TYPE_IMG_FILE_ID = UC.FILE_ID ");
        // Only rows with VERIFY_FLG '1', CANCEL_STATUS not '1' and FAILED_FLG '0' are listed.
        // Because of this WHERE, the first three tests of the ranking CASE below always hold for
        // rows that reach it.
        wSql.append(" WHERE B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
        // 排序
        wSql.append(" ORDER BY CASE ");
        // Each row gets a rank from 4 down to 0, sorted descending. Rank 4: not type 6 and not
        // full, or type 6 with scale under 100. Rank 3: REVERIFY_FLG null and scale 100. Rank 2:
        // reverified with at least one open repayment row. Rank 1: reverified, no BR row, and
        // scale rounding above 0. Rank 0: everything else. Examples: type 6 at scale 80 gets 4;
        // type 1 with full status '1', null REVERIFY_FLG and scale 100 gets 3.
        wSql
            .append(" WHEN B.VERIFY_FLG = '1' AND B.CANCEL_STATUS <> '1' AND ");
        wSql.append(" B.FAILED_FLG = '0' AND ");
        wSql
            .append(" ((B.BORROW_TYPE <> '6' AND B.BORROW_FULL_STATUS <> '1') OR ");
        wSql.append(" (B.BORROW_TYPE = '6' AND BORROW_ACCOUNT_SCALE < 100)) THEN ");
        wSql.append(" 4 ");
        wSql.append(" ELSE ");
        wSql.append(" CASE ");
        wSql
            .append(" WHEN B.VERIFY_FLG = '1' AND B.REVERIFY_FLG IS NULL AND ");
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
        wSql
            .append(" DECODE(B.BORROW_TYPE, '2', 6, '4', 5, '6', 4, '3', 3, '1', 2, 1) DESC, ");
        wSql.append(" B.INS_DATE DESC ");
        // The outer ROWNUM keeps the first three rows after the full ordering is applied.
        wSql.append(" ) WHERE ROWNUM <= 3 ");

        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 首页借款列表
     * 
     * @return ModelList<Model<String, Object>>
     */
    public ModelList<Model<String, Object>> getBorrowList(String borrowFlag,
        int count) {
        // Shares the columns, joins and ordering of the no-argument version. It adds BORROW_FLAG,
        // TENDER_ACCOUNT_MIN and a CREDIT_LIMIT name, filters by borrowFlag, and takes a row cap.
        StringBuilder wSql = new StringBuilder();

        wSql.append("SELECT * FROM(");
        wSql.append("SELECT B.BORROW_ID, ");
        // 借款图片，无则用借款人头像
        wSql.append(" CASE ");
        wSql.append("   WHEN UB.FILE_URL IS NULL THEN ");
        wSql.append("    NVL(UU.FILE_URL, '/web/cn/images/tx.gif') ");
        wSql.append("   ELSE ");
        wSql.append("    UB.FILE_URL ");
        wSql.append(" END AS FILE_URL, ");
        wSql.append(" B.BORROW_TITLE, ");
        wSql.append(" B.BORROW_TYPE, ");
        wSql.append(" B.USER_ID, ");
        // 地区
        wSql.append(" AA.NAME AS AREA, ");
        // 城市
        wSql.append(" AC.NAME AS CITY, ");
        wSql.append(" B.IS_DAY, ");
        wSql.append(" C.CREDIT, ");
        // 信用等级
        wSql.append(" UC.FILE_URL AS CREDIT_IMG, ");
        wSql.append(" B.BORROW_ACCOUNT, ");
        wSql.append(" B.BORROW_RATE, ");
        // 是否奖励
        wSql.append(" B.AWARD_STATUS, ");
        wSql.append(" B.BORROW_PERIOD, ");
        wSql.append(" B.PERIOD_TYPE, ");
        wSql.append(" B.BORROW_STYLE, ");
        wSql.append(" B.AWARD_ACCOUNT, ");
        wSql.append(" B.AWARD_SCALE, ");
        wSql.append(" B.AWARD_FALSE, ");
        wSql.append(" ROUND(B.REPAY_ACCOUNT_WAIT, 0) AS REPAY_ACCOUNT_WAIT, ");
        wSql.append(" B.BORROW_ACCOUNT_WAIT, ");
        wSql.append(" B.CANCEL_STATUS, ");
        wSql.append(" B.BORROW_FULL_STATUS, ");
        wSql.append(" B.VERIFY_FLG, ");
        wSql.append(" B.REVERIFY_FLG, ");
        wSql.append(" B.FAILED_FLG, ");
        wSql.append(" B.BORROW_FLAG, ");
        wSql.append(" B.TENDER_ACCOUNT_MIN, ");
        wSql.append(" CRLI.LIMIT_NAME, ");
        wSql.append(" B.BORROW_ACCOUNT_SCALE, ");
        wSql.append(" B.DIRECTIONAL_PWD ");
        wSql.append("  FROM BORROW B ");
        wSql.append("  LEFT JOIN (SELECT SUM(REPAY_CNT) AS REPAY_CNT, BORROW_ID FROM (SELECT COUNT(*) AS REPAY_CNT, BORROW_ID ");
        wSql.append("    FROM BORROW_REPAY ");
        wSql.append("   WHERE REPAY_FLG = '0'");
        wSql.append("   GROUP BY BORROW_ID ");
        wSql.append("   UNION ALL ");
        wSql.append("   SELECT COUNT(*) AS CNT, BORROW_ID ");
        wSql.append("   FROM BORROW_WENDER_REPAY ");
        wSql.append("   WHERE REPAY_FLG = '0' ");
        wSql.append("   GROUP BY BORROW_ID ");
        wSql.append("   ) GROUP BY BORROW_ID) BR ON B.BORROW_ID = BR.BORROW_ID ");
        // Here USERS is joined for every borrow type, so types 9 and 10 keep their borrower image,
        // area and credit data.
        wSql.append("  LEFT JOIN USERS U ON B.USER_ID = U.USER_ID ");
        wSql.append("  LEFT JOIN USERS_UPFILES UB ON B.LITPIC = UB.FILE_ID ");
        wSql.append("  LEFT JOIN USERS_UPFILES UU ON U.USER_HEAD_FILE_ID = UU.FILE_ID ");
        wSql.append("  LEFT JOIN USERS_RATING_INFO URI ON URI.USER_ID = U.USER_ID ");
        wSql.append("  LEFT JOIN AREAS AA ON URI.AREA = AA.ID ");
        wSql.append("    AND AA.AREA_LEVEL = 1 ");
        wSql.append("  LEFT JOIN AREAS AC ON URI.AREA = AC.ID ");
        wSql.append("   AND AC.AREA_LEVEL = 2 ");
        wSql.append("  LEFT JOIN USERS_CREDIT C ON U.USER_ID = C.USER_ID ");
        wSql.append("  LEFT JOIN CREDIT_RANK CR ON C.CREDIT BETWEEN CR.POINT_START AND ");
        wSql.append("   CR.POINT_END ");
        wSql.append("  LEFT JOIN USERS_UPFILES UC ON CR.TYPE_IMG_FILE_ID = UC.FILE_ID ");
        // CREDIT_LIMIT is matched by the same kind of score range as CREDIT_RANK. When no range
        // covers the score, LIMIT_NAME is null.
        wSql.append("  LEFT JOIN CREDIT_LIMIT CRLI ON  C.CREDIT BETWEEN CRLI.POINT_START AND CRLI.POINT_END");
        wSql.append(" WHERE B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
        // Only the text "1" is ever copied into the SQL from borrowFlag, and only after equals has
        // confirmed it. "A" to "D" select type 7 with that flag, and "ALL" selects type 7 with any
        // flag. Any other value, including null, empty or "JUJINBAO", falls to the else branch:
        // flag '0' or null, and type not 7.
        if (!StringUtils.isEmpty(borrowFlag) && "1".equals(borrowFlag)) {
            wSql.append(" AND B.BORROW_FLAG = '");
            wSql.append(borrowFlag);
            wSql.append("'");
        } else if (!StringUtils.isEmpty(borrowFlag) && "A".equals(borrowFlag)) {
            wSql.append(" AND B.BORROW_TYPE = '7' AND B.BORROW_FLAG = 'A'");
        } else if (!StringUtils.isEmpty(borrowFlag) && "B".equals(borrowFlag)) {
            wSql.append(" AND B.BORROW_TYPE = '7' AND B.BORROW_FLAG = 'B'");
        } else if (!StringUtils.isEmpty(borrowFlag) && "C".equals(borrowFlag)) {
            wSql.append(" AND B.BORROW_TYPE = '7' AND B.BORROW_FLAG = 'C'");
        } else if (!StringUtils.isEmpty(borrowFlag) && "D".equals(borrowFlag)) {
            wSql.append(" AND B.BORROW_TYPE = '7' AND B.BORROW_FLAG = 'D'");
        } else if (!StringUtils.isEmpty(borrowFlag) && "ALL".equals(borrowFlag)) {
            wSql.append(" AND B.BORROW_TYPE = '7' ");
        } else {
            wSql.append(" AND (B.BORROW_FLAG = '0' OR B.BORROW_FLAG IS NULL) ");
            wSql.append(" AND  B.BORROW_TYPE <> '7' ");
        }
        // Type 12 is left out whatever borrowFlag is.
        wSql.append(" AND B.BORROW_TYPE NOT IN ('12') ");
        // "JUJINBAO" keeps only types 9 and 10; every other value removes them. Together with the
        // else branch above, "JUJINBAO" yields types 9 or 10 whose flag is '0' or null.
        if (!StringUtils.isEmpty(borrowFlag)
            && "JUJINBAO".equals(borrowFlag)) {
            wSql.append(" AND B.BORROW_TYPE IN ('9','10') ");
        } else {
            wSql.append(" AND B.BORROW_TYPE NOT IN ('9','10') ");
        }
        // A null UPLAN_BORROWS_IS_SHOW counts the same as '0', so rows with no value set are still
        // shown.
        wSql.append(" AND (B.UPLAN_BORROWS_IS_SHOW = '0' OR B.UPLAN_BORROWS_IS_SHOW IS NULL) ");
        // Rows with TRANSFER_FLG '1' are left out; getTransferList lists exactly those rows.
        wSql.append(" AND B.TRANSFER_FLG <> '1' ");
        // 排序
        wSql.append(" ORDER BY CASE ");
        wSql
            .append(" WHEN B.VERIFY_FLG = '1' AND B.CANCEL_STATUS <> '1' AND ");
        wSql.append(" B.FAILED_FLG = '0' AND ");
        wSql
            .append(" ((B.BORROW_TYPE <> '6' AND B.BORROW_FULL_STATUS <> '1') OR ");
        wSql.append(" (B.BORROW_TYPE = '6' AND BORROW_ACCOUNT_SCALE < 100)) THEN ");
        wSql.append(" 4 ");
        wSql.append(" ELSE ");
        wSql.append(" CASE ");
        wSql
            .append(" WHEN B.VERIFY_FLG = '1' AND B.REVERIFY_FLG IS NULL AND ");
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
        wSql
            .append(" DECODE(B.BORROW_TYPE, '2', 6, '4', 5, '6', 4, '3', 3, '1', 2, 1) DESC, ");
        wSql.append(" B.INS_DATE DESC ");
        // A count of 0 falls back to seven rows. A negative count gives ROWNUM <= -1, which no row
        // meets because ROWNUM starts at 1, so the result is an empty list.
        if (count != 0) {
            wSql
                .append(" ) WHERE ROWNUM <=  ".concat(String.valueOf(count)));
        } else {
            wSql.append(" ) WHERE ROWNUM <= 7 ");
        }

        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 首页债权转让列表
     * 
     * @return ModelList<Model<String, Object>>
     */
    public ModelList<Model<String, Object>> getTransferList(int count) {
        // Lists rows with TRANSFER_FLG '1', using the same ordering as the borrow lists, and adds
        // transfer price data from BORROW_TRANSFER and the borrower's nickname.
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT * FROM( ");
        wSql.append("SELECT B.BORROW_ID, ");
        // 借款图片，无则用借款人头像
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
        // 地区
        wSql.append(" AA.NAME AS AREA, ");
        // 城市
        wSql.append(" AC.NAME AS CITY, ");
        wSql.append(" B.IS_DAY, ");
        wSql.append(" C.CREDIT, ");
        // 信用等级
        wSql.append(" UC.FILE_URL AS CREDIT_IMG, ");
        wSql.append(" B.BORROW_ACCOUNT, ");
        wSql
            .append(" ROUND(B.REPAY_ACCOUNT_WAIT, 0) AS REPAY_ACCOUNT_WAIT, ");
        wSql.append(" B.BORROW_RATE, ");
        // 是否奖励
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
        wSql.append(" B.BORROW_FULL_STATUS, ");
        wSql.append(" B.VERIFY_FLG, ");
        wSql.append(" B.REVERIFY_FLG, ");
        wSql.append(" B.FAILED_FLG, ");
        wSql.append(" BT.DISCOUNT_RATE, ");
        wSql.append(" CRLI.LIMIT_NAME, ");
        wSql.append(" BT.TRANSFER_AMOUNT,BT.TRANSFER_PRICE, ");
        wSql.append(" U.NICK_NAME ");
        wSql.append("  FROM BORROW B ");
        wSql.append("  LEFT JOIN (SELECT SUM(REPAY_CNT) AS REPAY_CNT, BORROW_ID FROM (SELECT COUNT(*) AS REPAY_CNT, BORROW_ID ");
        wSql.append("    FROM BORROW_REPAY ");
        wSql.append("   WHERE REPAY_FLG = '0'");
        wSql.append("   GROUP BY BORROW_ID ");
        wSql.append("   UNION ALL ");
        wSql.append("   SELECT COUNT(*) AS CNT, BORROW_ID ");
        wSql.append("   FROM BORROW_WENDER_REPAY ");
        wSql.append("   WHERE REPAY_FLG = '0' ");
        wSql.append("   GROUP BY BORROW_ID ");
        wSql.append("   ) GROUP BY BORROW_ID) BR ON B.BORROW_ID = BR.BORROW_ID ");
        wSql.append("  LEFT JOIN USERS U ON B.USER_ID = U.USER_ID ");
        wSql.append("  LEFT JOIN USERS_UPFILES UB ON B.LITPIC = UB.FILE_ID ");
        wSql
            .append("  LEFT JOIN USERS_UPFILES UU ON U.USER_HEAD_FILE_ID = UU.FILE_ID ");
        wSql
            .append("  LEFT JOIN USERS_RATING_INFO URI ON URI.USER_ID = U.USER_ID ");
        wSql.append("  LEFT JOIN AREAS AA ON URI.AREA = AA.ID ");
        wSql.append("    AND AA.AREA_LEVEL = 1 ");
        wSql.append("  LEFT JOIN AREAS AC ON URI.AREA = AC.ID ");
        wSql.append("   AND AC.AREA_LEVEL = 2 ");
        wSql.append("  LEFT JOIN USERS_CREDIT C ON U.USER_ID = C.USER_ID ");
        wSql
            .append("  LEFT JOIN CREDIT_RANK CR ON C.CREDIT BETWEEN CR.POINT_START AND ");
        wSql.append("   CR.POINT_END ");
        wSql
            .append("  LEFT JOIN USERS_UPFILES UC ON CR.TYPE_IMG_FILE_ID = UC.FILE_ID ");
        // The transfer row is found by matching its TRANSFER_ID to the borrow's own BORROW_ID.
        // Without a match, DISCOUNT_RATE, TRANSFER_AMOUNT and TRANSFER_PRICE are null.
        wSql.append(" LEFT JOIN BORROW_TRANSFER BT ON B.BORROW_ID=BT.TRANSFER_ID ");
        wSql.append("  LEFT JOIN CREDIT_LIMIT CRLI ON  C.CREDIT BETWEEN CRLI.POINT_START AND CRLI.POINT_END");
        // The constant true condition lets every later filter start with AND.
        wSql.append(" WHERE 1 = 1 ");
        wSql
            .append(" AND B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
        // This is the reverse of the TRANSFER_FLG <> '1' filter in getBorrowList(String, int).
        // Unlike that method, no borrowFlag or borrow type filter is applied here.
        wSql.append(" AND B.TRANSFER_FLG = '1' ");
        wSql
            .append(" AND (B.UPLAN_BORROWS_IS_SHOW = '0' OR B.UPLAN_BORROWS_IS_SHOW IS NULL)");
        // 排序
        wSql.append(" ORDER BY CASE ");
        wSql
            .append(" WHEN B.VERIFY_FLG = '1' AND B.CANCEL_STATUS <> '1' AND ");
        wSql.append(" B.FAILED_FLG = '0' AND ");
        wSql
            .append(" ((B.BORROW_TYPE <> '6' AND B.BORROW_FULL_STATUS <> '1') OR ");
        wSql.append(" (B.BORROW_TYPE = '6' AND BORROW_ACCOUNT_SCALE < 100)) THEN ");
        wSql.append(" 4 ");
        wSql.append(" ELSE ");
        wSql.append(" CASE ");
        wSql
            .append(" WHEN B.VERIFY_FLG = '1' AND B.REVERIFY_FLG IS NULL AND ");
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
        wSql
            .append(" DECODE(B.BORROW_TYPE, '2', 6, '4', 5, '6', 4, '3', 3, '1', 2, 1) DESC, ");
        wSql.append(" B.INS_DATE DESC ");
        // Unlike getBorrowList, a count of 0 closes the subquery with no ROWNUM limit, so every
        // matching transfer is returned.
        if (count != 0) {
            wSql
                .append(" ) WHERE ROWNUM <=  ".concat(String.valueOf(count)));
        } else {
            wSql.append(" ) ");
        }

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql
            .toString());
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 获得最新投标记录列表
     * 
     * @return ModelList<Model<String, Object>>
     */
    public ModelList<Model<String, Object>> getBorrowTenderList() {
        // Returns the twenty newest tenders with TENDER_STATUS '0' or '1', each with its borrow's
        // type and title and the bidder's nickname. UPD_DATE is formatted to the minute from the
        // tender's INS_DATE.
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT * ");
        wSql.append(" FROM (SELECT T.BORROW_ID, ");
        wSql.append(" T.USER_ID, ");
        wSql.append(" B.BORROW_TYPE, ");
        wSql.append(" U.NICK_NAME, ");
        wSql.append(" T.ACCOUNT_TENDER, ");
        wSql.append(" B.BORROW_TITLE, ");
        wSql
            .append(" TO_CHAR(T.INS_DATE, 'yyyy-MM-dd hh24:mi') AS UPD_DATE ");
        wSql.append("  FROM BORROW_TENDER T ");
        wSql.append("  LEFT JOIN BORROW B ON T.BORROW_ID = B.BORROW_ID ");
        wSql.append("  LEFT JOIN USERS U ON T.USER_ID = U.USER_ID ");
        // The OR needs no brackets because it is the whole WHERE clause. Any further condition
        // appended here would need them.
        wSql.append(" WHERE T.TENDER_STATUS = '0' OR T.TENDER_STATUS = '1' ");
        wSql.append(" ORDER BY T.INS_DATE DESC) ");
        wSql.append(" WHERE ROWNUM <= 20 ");

        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 获得广告图片列表
     * 
     * @return ModelList<Model<String, Object>>
     */
    public ModelList<Model<String, Object>> getAdvertisingList() {
        // Returns every advertisement with ADVERTISING_VALID_FLG '1', in ADVERTISING_SORT order,
        // with no row limit. An advert whose image has no USERS_UPFILES row comes back with a null
        // FILE_URL.
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT UU.FILE_URL, T.LINK_URL ");
        wSql.append("  FROM ADVERTISING T ");
        wSql
            .append("  LEFT JOIN USERS_UPFILES UU ON T.ADVERTISING_IMG = UU.FILE_ID ");
        wSql.append(" WHERE T.ADVERTISING_VALID_FLG = '1' ");
        wSql.append(" ORDER BY T.ADVERTISING_SORT ");

        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 获得风投信息
     * 
     * @return Model<String, Object>
     */
    public Model<String, Object> getVentureInfo() {
        StringBuilder wSql = new StringBuilder();

        // Each amount has null replaced by 0, is divided by 10000 and rounded to two places. For
        // example, 1234567 becomes 123.46. Only the first row of BORROW_VENTURE is returned.
        wSql
            .append("SELECT ROUND(NVL(T.TOTAL_AMOUNT, 0) / 10000, 2) AS TOTAL_AMOUNT, ROUND(NVL(T.INCOME, 0) / 10000, 2) AS INCOME, ROUND(NVL(T.EXPEND, 0) / 10000, 2) AS EXPEND FROM BORROW_VENTURE T");
        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }
        // 返回空结果
        return new Model<String, Object>();
    }

    /**
     * 获得用户统计信息
     * 
     * @return Model<String, Object>
     */
    public Model<String, Object> getUserCountInfo() {
        StringBuilder wSql = new StringBuilder();
        // SQL文
        wSql
            .append("SELECT (SELECT COUNT(DISTINCT T.USER_ID) FROM USERS T) AS REGIST_COUNT, ");
        wSql
            .append("       (SELECT COUNT(DISTINCT T.USER_ID) FROM BORROW_TENDER T) AS TENDER_COUNT, ");
        wSql
            .append("       (SELECT COUNT(DISTINCT T.USER_ID) FROM BORROW T) AS LOAN_COUNT ");
        wSql.append("  FROM DUAL ");

        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }
        // 返回空结果
        return new Model<String, Object>();
    }

    /**
     * 今天，昨天 之前天借款交易额，投资额，借款笔数，投资人数
     * 
     * @return ModelList<Model<String, Object>>
     */
    public ModelList<Model<String, Object>> getStatisticsList() {
        // Returns at most three rows, one per day from two days ago through today, ordered by
        // date. Each row has the borrow amount and the amount of BORROW_ACCOUNT_YES, both in units
        // of 10000, plus the borrow count and the tender count.
        StringBuilder wSql = new StringBuilder();
        // SQL文
        wSql.append("SELECT B1.BORROW_DATE, ");
        wSql
            .append(" ROUND(NVL(B1.LOAN_AMOUNT, 0) / 10000, 2) AS LOAN_AMOUNT, ");
        wSql
            .append(" ROUND(NVL(B1.TENDER_AMOUNT, 0) / 10000, 2) AS TENDER_AMOUNT, ");
        wSql.append(" NVL(B1.LOAN_COUNT, 0) AS LOAN_COUNT, ");
        wSql.append(" NVL(B2.TENDER_COUNT, 0) AS TENDER_COUNT ");
        // The day comes from the first eight characters of BORROW_ID, read as yyyyMMdd. Comparing
        // that text with TO_CHAR(SYSDATE - 2 days) works because yyyyMMdd strings sort in date
        // order.
        wSql.append("  FROM (SELECT SUBSTR(T.BORROW_ID, 1, 8) AS BORROW_DATE, ");
        wSql.append("     SUM(T.BORROW_ACCOUNT) AS LOAN_AMOUNT, ");
        wSql.append("     SUM(T.BORROW_ACCOUNT_YES) AS TENDER_AMOUNT, ");
        wSql.append("     COUNT(T.BORROW_ID) AS LOAN_COUNT ");
        wSql.append("    FROM BORROW T ");
        wSql
            .append("   WHERE SUBSTR(T.BORROW_ID, 1, 8) >= TO_CHAR(SYSDATE - INTERVAL '2' DAY, 'yyyyMMdd') ");
        // Cancelled or failed borrows are left out of the amounts and counts, but the tender
        // subquery below does not apply this filter.
        wSql.append("    AND CANCEL_STATUS <> '1' AND FAILED_FLG <> '1' ");
        wSql.append("   GROUP BY SUBSTR(T.BORROW_ID, 1, 8)) B1 ");
        // Tenders are grouped by the date prefix of the borrow they belong to, not by when the
        // tender was made. COUNT(USER_ID) counts tender rows that have a user, not distinct users.
        // Days with tenders but no borrow row in B1 are dropped by the LEFT JOIN.
        wSql
            .append("  LEFT JOIN (SELECT SUBSTR(T.BORROW_ID, 1, 8) AS BORROW_DATE, ");
        wSql
            .append("   COUNT(T.USER_ID) AS TENDER_COUNT ");
        wSql
            .append("  FROM BORROW_TENDER T ");
        wSql
            .append("  WHERE SUBSTR(T.BORROW_ID, 1, 8) >= ");
        wSql
            .append("   TO_CHAR(SYSDATE - INTERVAL '2' DAY, 'yyyyMMdd') ");
        wSql
            .append("  GROUP BY SUBSTR(T.BORROW_ID, 1, 8)) B2 ON B1.BORROW_DATE = ");
        wSql
            .append("   B2.BORROW_DATE ");
        wSql
            .append(" ORDER BY B1.BORROW_DATE ");

        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }

        // 返回空结果
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 获得用户信息
     * 
     * @return ModelList<Model<String,Object>>
     */
    public ModelList<Model<String, Object>> selectUserInfo(String userId) {
        // Returns the executeQuery result unchanged, with no empty-list substitution, unlike most
        // methods here.
        return executeQuery(SelectSqlUtils.getUserInfoSelSql(userId));
    }

    /**
     * 判断用户名字是否可以用
     * 
     * @param userId
     * @return 可以使用:true 不能使用: false
     */
    public boolean checkUserInfo(String userId) {
        ModelList<Model<String, Object>> wDt = executeQuery(SelectSqlUtils
            .getCheckUserSelSql(userId));
        // Returns false only when the first row's CNT is above 0. A null result, no rows, or a CNT
        // of 0 all give true.
        if (null != wDt && wDt.size() > 0) {
            if (NumberUtils.parseInteger(wDt.get(0)
                .getStringValue("CNT")) > 0) {
                return false;
            }
            else {
                return true;
            }
        }
        return true;
    }

    /**
     * 用户名密码登陆验证
     * 
     * @param bean
     *            用户信息
     * @return boolean 登陆是否成功
     */
    public boolean isLogin(LoginBean bean, Model<String, Object> model) {
        // 执行SQL返回的数据
        ModelList<Model<String, Object>> wDt = null;

        // 登陆SQL文
        StringBuilder wSqlLogin = new StringBuilder();
        // um.VERIFY_FLG is qualified because VERIFY_FLG comes from USERS_MAIL here. UC.UPLAN_FLAG
        // is read only in this overload.
        wSqlLogin.append("SELECT u.USER_ID,um.VERIFY_FLG,MOBILE_FLG,IDENTITY_FLG,EDUCATION_FLG, ");
        wSqlLogin
            .append("VIDEO_FLG,LEARN_FLG,INFORMATION_FLG,WORK_FLG,PROPERTY_FLG,UC.UPLAN_FLAG,");
        wSqlLogin
            .append("CONTACTS_FLG,ACCOUNT_FLG,EMPLOYEE_FLG,INCOME_FLG,BANK_FLOW_FLG,");
        wSqlLogin.append("ADDRESS_FLG,CREDIT_REPORT_FLG,");
        wSqlLogin.append("COST_FLG,PROMISE_FLG");
        wSqlLogin.append(" FROM USERS  u ");
        wSqlLogin
            .append(" LEFT JOIN  USERS_ATTESTATION ua on u.USER_ID=ua.USER_ID ");
        wSqlLogin.append(" LEFT JOIN  USERS_MAIL um on u.USER_ID=um.USER_ID ");
        // APPROVE_MOBILE is joined so the login text can also match a phone number.
        wSqlLogin
            .append(" LEFT JOIN  APPROVE_MOBILE M on u.USER_ID=M.USER_ID ");
        wSqlLogin
            .append(" LEFT JOIN  USERS_CUSTOMIZE UC on u.USER_ID=UC.USER_ID ");
        wSqlLogin.append(" WHERE ");
        // 用户名验证（用户ID、手机号或邮箱）
        wSqlLogin.append(" (u.USER_ID='").append(escapeSql(bean.getUserId()))
            .append("' OR m.PHONE_NUMBER='").append(escapeSql(bean.getUserId()))
            .append("'");
        wSqlLogin.append(" OR u.MAIL_ADDRESS='")
            .append(escapeSql(bean.getUserId())).append("'");
        wSqlLogin.append(" ) ");
        // 用户密码验证
        wSqlLogin
            .append(" AND u.USER_PWD='")
            .append(DesCodeUtil.encrypt(bean.getUserPwd())).append("'");

        // Users whose VALID_FLG is not '0' get no row, so they cannot log in.
        wSqlLogin.append(" AND u.VALID_FLG='0' ");

        // 执行SQL文，检索数据
        wDt = super.executeQuery(wSqlLogin.toString());

        // 判断登陆是否成功
        if (null != wDt && wDt.size() > 0) {
            // 判断通过取得用户信息设置session
            appSession.set("USER_ID",
                wDt.get(0).getStringValue("USER_ID"));
            // The session keys are set before the transaction starts. They stay set whatever
            // happens in the database steps below.
            appSession.set("VERIFY_FLG", wDt.get(0).getStringValue(
                "VERIFY_FLG"));
            appSession.set("MOBILE_FLG", wDt.get(0).getStringValue(
                "MOBILE_FLG"));
            appSession.set("IDENTITY_FLG", wDt.get(0).getStringValue(
                "IDENTITY_FLG"));
            appSession.set("EDUCATION_FLG", wDt.get(0).getStringValue(
                "EDUCATION_FLG"));
            appSession.set("VIDEO_FLG", wDt.get(0).getStringValue(
                "VIDEO_FLG"));
            appSession.set("LEARN_FLG", wDt.get(0).getStringValue(
                "LEARN_FLG"));
            appSession.set("INFORMATION_FLG", wDt.get(0).getStringValue(
                "INFORMATION_FLG"));
            appSession.set("WORK_FLG",
                wDt.get(0).getStringValue("WORK_FLG"));
            appSession.set("PROPERTY_FLG", wDt.get(0).getStringValue(
                "PROPERTY_FLG"));
            appSession.set("CONTACTS_FLG", wDt.get(0).getStringValue(
                "CONTACTS_FLG"));
            // The column UPLAN_FLAG is stored under the session key UPLAN_BORROW_FLG.
            appSession.set("UPLAN_BORROW_FLG", wDt.get(0)
                .getStringValue("UPLAN_FLAG"));
            appSession.set("ACCOUNT_FLG", wDt.get(0).getStringValue(
                "ACCOUNT_FLG"));
            appSession.set("EMPLOYEE_FLG", wDt.get(0).getStringValue(
                "EMPLOYEE_FLG"));
            appSession.set("INCOME_FLG", wDt.get(0).getStringValue(
                "INCOME_FLG"));
            appSession.set("BANK_FLOW_FLG", wDt.get(0).getStringValue(
                "BANK_FLOW_FLG"));
            appSession.set("ADDRESS_FLG", wDt.get(0).getStringValue(
                "ADDRESS_FLG"));
            appSession.set("CREDIT_REPORT_FLG", wDt.get(0).getStringValue(
                "CREDIT_REPORT_FLG"));
            // The login time update, the optional daily credit and the log insert share one
            // transaction. The commit runs only after all three succeed, and transactionEnd in the
            // finally block runs on every path.
            try {
                // 事务开始
                super.transactionBegin();
                // 登陆成功后更新登实时间
                String loginUserId = wDt.get(0).getStringValue("USER_ID");
                // model must carry an INS_IP attribute; its value's toString is written as the
                // login IP. The same model is later inserted as the log row.
                updateLoginTime(loginUserId, model.getAttribute(
                    "INS_IP").getValue().toString());

                // 当天首次登录增加信用
                if (!isTodayLoginCredit(loginUserId)) {
                    // The credit bean uses credit type "6", the same value isTodayLoginCredit
                    // looks for. The credit is requested only when no type 6 entry exists for this
                    // user today.
                    CreditBean cbean = new CreditBean();
                    cbean.setOptype("0");
                    cbean.setCreditType("6");
                    cbean.setUser_id(loginUserId);
                    updCredit(cbean);
                }
                // 插入日志表
                super.executeInsert(model);
                // The commit follows the log insert, so every write in this transaction is
                // committed together.
                super.commit();

            }
            catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            finally {
                // Runs after the commit, after a caught exception and after either return inside
                // the try, so the transaction is always closed.
                super.transactionEnd();
            }
            return true;
        }
        // false means no row matched the login text, the password and VALID_FLG '0'.
        return false;
    }

    /**
     * 根据用户ID获得今天登陆是否已经有增加信用
     * 
     * @param userId
     * @return boolean型
     */
    public boolean isTodayLoginCredit(String userId) {
        StringBuilder wSql = new StringBuilder();
        wSql
            .append(" select T.USER_ID from COMMODITY_CREDIT_LOG T where 1=1 ");
        // Here userId is passed as a bind parameter instead of an escaped literal.
        wSql.append(" AND  T.USER_ID=? ");
        wSql.append(" and T.credit_type='6' ");
        wSql
            .append(" AND  TO_CHAR(T.INS_DATE, 'yyyy-MM-dd')=TO_CHAR(sysdate,'yyyy-MM-dd') ");

        ModelList<Model<String, Object>> r = super.executeQuery(wSql
            .toString(), userId);
        // true as soon as at least one type 6 entry exists for this user today.
        if (null == r || r.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 登陆成功后更新登实时间
     * 
     * @param userId
     */
    private void updateLoginTime(String userId, String userIp)
        throws Exception {
        // 登陆更新SQL
        StringBuilder wSql = new StringBuilder();
        // Adds one to LOGIN_TIEMS, which is the column name as stored, and sets the login date and
        // IP. If the user has no USERS_LOG row, nothing is updated and no error is raised here.
        wSql.append("UPDATE USERS_LOG SET LOGIN_TIEMS=LOGIN_TIEMS+1,LOGIN_DATE=sysdate,LOGIN_IP='")
            .append(escapeSql(userIp)).append("'");
        wSql
            .append(" WHERE USER_ID='").append(escapeSql(userId)).append("'");
        // 执行
        super.execUpdate(wSql.toString());
    }

    /**
     * 获取我的金额
     * 
     * @return 资金总额
     */
    public String getMyMoney(String userID) {
        // The list created here is replaced at once by the query result. The method returns the
        // first row's CAPITAL_TOTAL as text, or "0" when there is no row.
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        wDt = super.executeQuery(SelectSqlUtils.getUserAccountSelSql(userID));
        if (wDt != null && wDt.size() > 0) {
            return wDt.get(0).getStringValue("CAPITAL_TOTAL");
        }
        return "0";
    }

    /**
     * 获取平台所有正常标的的平均利率
     */
    public Model<String, Object> getWebSiteRate() {
        StringBuilder wSql = new StringBuilder();
        // The rate is averaged over all borrows with VERIFY_FLG '1', CANCEL_STATUS exactly '0' and
        // FAILED_FLG '0', and rounded to two places.
        wSql.append(" SELECT  round(avg(t.borrow_rate), 2) AS WEBSITE_RATE ");
        wSql.append(" from borrow t ");
        wSql.append(" where t.verify_flg = '1' ");
        wSql.append(" and t.cancel_status = '0' and t.failed_flg = '0' ");
        ModelList<Model<String, Object>> wDt = executeQuery(wSql.toString());
        // An aggregate without GROUP BY always returns one row, so this branch is taken even when
        // no borrow matches. WEBSITE_RATE is then null.
        if (wDt != null && wDt.size() > 0) {
            return wDt.get(0);
        }

        return new Model<String, Object>();
    }

    /**
     * 获取指定期间的投资排行信息
     * 
     * @return ModelList<Model<String,Object>>
     */
    public ModelList<Model<String, Object>> getUserRankingList(int startIdx,
        int endIdx, int count) {
        // A count of 0 falls back to ten ranking rows.
        if (count == 0) {
            count = 10;
        }
        StringBuilder wSql = new StringBuilder();
        wSql
            .append("SELECT ROWNUM AS RANKING_NO, A.USER_ID, A.INVEST_AMOUNT ");
        // Sums RECOVER_ACCOUNT_CAPITAL per user. The descending sort is inside the subquery, so
        // the outer ROWNUM numbers the ranking: 1 is the largest sum.
        wSql.append("  FROM (SELECT T.USER_ID, SUM(T.RECOVER_ACCOUNT_CAPITAL) AS INVEST_AMOUNT ");
        wSql.append("   FROM BORROW_RECOVER T ");
        wSql
            .append("  WHERE TO_CHAR(T.INS_DATE, 'yyyyMMdd') BETWEEN ");
        // The window runs from startIdx days ago to endIdx days ago, compared as yyyyMMdd text. It
        // needs startIdx >= endIdx: 7 and 1 cover seven days ago through yesterday, while 1 and 7
        // give an empty BETWEEN and no rows.
        wSql
            .append("   TO_CHAR(SYSDATE - INTERVAL '").append(startIdx)
            .append("' DAY, 'yyyyMMdd') AND ");
        wSql
            .append("   TO_CHAR(SYSDATE - INTERVAL '").append(endIdx)
            .append("' DAY, 'yyyyMMdd') ");
        wSql.append("  GROUP BY T.USER_ID ");
        wSql.append("  ORDER BY SUM(T.RECOVER_ACCOUNT_CAPITAL) DESC) A ");
        wSql.append(" WHERE ROWNUM <= ").append(count);
        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 获取昨日排行信息
     * 
     * @return ModelList<Model<String,Object>>
     */
    public ModelList<Model<String, Object>> getYestodayRankingList() {
        // Reads yesterday's stored ranking rows with RANKING_KBN '1' and numbers them with
        // DENSE_RANK, highest INVEST_AMOUNT first.
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT RANKING_DATE, ");
        wSql.append(" ORDER_NUM, ");
        wSql.append(" USER_ID, ");
        wSql.append(" INVEST_AMOUNT, ");
        wSql.append(" AWARD_FLG, ");
        wSql.append(" AWARD_AMOUNT, ");
        wSql.append(" AWARD_MONTH ");
        wSql.append("  FROM (SELECT T.RANKING_DATE, ");
        // DENSE_RANK gives tied amounts the same number with no gaps; for example, 500, 500 and
        // 300 get 1, 1 and 2. The ORDER_NUM <= 10 filter can therefore return more than ten rows.
        wSql.append("  DENSE_RANK() OVER(PARTITION BY T.RANKING_DATE ORDER BY T.INVEST_AMOUNT DESC) AS ORDER_NUM, ");
        wSql.append("  T.USER_ID, ");
        wSql.append("  T.INVEST_AMOUNT, ");
        wSql.append("  T.AWARD_FLG, ");
        wSql.append("  T.AWARD_AMOUNT, ");
        wSql.append("  T.AWARD_MONTH ");
        wSql.append("  FROM INVEST_RANKING T ");
        wSql.append(" WHERE T.RANKING_KBN = '1' ");
        // RANKING_DATE is compared as yyyy-MM-dd text against yesterday's date.
        wSql.append("   AND T.RANKING_DATE = TO_CHAR(SYSDATE - INTERVAL '1' DAY, 'yyyy-MM-dd')) ");
        wSql.append(" WHERE ORDER_NUM <= 10 ");

        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 首页获取投资相关信息
     */
    public Model<String, Object> getUserInvestInfo() {
        // Returns the first row of TPA_INVEST_INFO, or an empty Model when the table is empty.
        StringBuilder wSql = new StringBuilder();
        wSql
            .append(" SELECT TOTAL_INVEST_AMOUNT,PROFIT_AMOUNT,INVEST_CNT FROM TPA_INVEST_INFO ");
        // 执行SQL文，检索一览数据
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql
            .toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }
        // 返回空结果
        return new Model<String, Object>();
    }

    /**
     * 用户名密码登陆验证
     * 
     * @param bean
     *            用户信息
     * @return boolean 登陆是否成功
     */
    public boolean isLogin(LoginBean bean) {
        // 执行SQL返回的数据
        ModelList<Model<String, Object>> wDt = null;

        // 登陆SQL文
        StringBuilder wSqlLogin = new StringBuilder();
        // This overload leaves out APPROVE_MOBILE and USERS_CUSTOMIZE, so phone login is not
        // possible and UPLAN_BORROW_FLG is never set in the session. VERIFY_FLG is unqualified
        // here.
        wSqlLogin.append("SELECT u.USER_ID,VERIFY_FLG,MOBILE_FLG,IDENTITY_FLG,EDUCATION_FLG, ");
        wSqlLogin
            .append("VIDEO_FLG,LEARN_FLG,INFORMATION_FLG,WORK_FLG,PROPERTY_FLG,");
        wSqlLogin
            .append("CONTACTS_FLG,ACCOUNT_FLG,EMPLOYEE_FLG,INCOME_FLG,BANK_FLOW_FLG,");
        wSqlLogin.append("ADDRESS_FLG,CREDIT_REPORT_FLG,");
        wSqlLogin.append("COST_FLG,PROMISE_FLG");
        wSqlLogin.append(" FROM USERS  u ");
        wSqlLogin
            .append(" LEFT JOIN  USERS_ATTESTATION ua on u.USER_ID=ua.USER_ID ");
        wSqlLogin.append(" LEFT JOIN  USERS_MAIL um on u.USER_ID=um.USER_ID ");
        wSqlLogin.append(" WHERE 1 = 1 ");
        // 用户名验证
        if (!StringUtils.isEmpty(bean.getUserId())) {
            wSqlLogin.append(" AND u.USER_ID='")
                .append(escapeSql(bean.getUserId())).append("'");
        }
        else {
            wSqlLogin.append(" AND u.MAIL_ADDRESS='")
                .append(escapeSql(bean.getMailAddress())).append("'");
        }
        // 用户密码验证
        wSqlLogin
            .append(" AND u.USER_PWD='")
            .append(DesCodeUtil.encrypt(bean.getUserPwd())).append("'");

        wSqlLogin.append(" AND u.VALID_FLG='0' ");

        // 执行SQL文，检索数据
        wDt = super.executeQuery(wSqlLogin.toString());

        // 判断登陆是否成功
        if (null != wDt && wDt.size() > 0) {
            // 判断通过取得用户信息设置session
            appSession.set("USER_ID",
                wDt.get(0).getStringValue("USER_ID"));
            appSession.set("VERIFY_FLG", wDt.get(0).getStringValue(
                "VERIFY_FLG"));
            appSession.set("MOBILE_FLG", wDt.get(0).getStringValue(
                "MOBILE_FLG"));
            appSession.set("IDENTITY_FLG", wDt.get(0).getStringValue(
                "IDENTITY_FLG"));
            appSession.set("EDUCATION_FLG", wDt.get(0).getStringValue(
                "EDUCATION_FLG"));
            appSession.set("VIDEO_FLG", wDt.get(0).getStringValue(
                "VIDEO_FLG"));
            appSession.set("LEARN_FLG", wDt.get(0).getStringValue(
                "LEARN_FLG"));
            appSession.set("INFORMATION_FLG", wDt.get(0).getStringValue(
                "INFORMATION_FLG"));
            appSession.set("WORK_FLG",
                wDt.get(0).getStringValue("WORK_FLG"));
            appSession.set("PROPERTY_FLG", wDt.get(0).getStringValue(
                "PROPERTY_FLG"));
            appSession.set("CONTACTS_FLG", wDt.get(0).getStringValue(
                "CONTACTS_FLG"));
            appSession.set("ACCOUNT_FLG", wDt.get(0).getStringValue(
                "ACCOUNT_FLG"));
            appSession.set("EMPLOYEE_FLG", wDt.get(0).getStringValue(
                "EMPLOYEE_FLG"));
            appSession.set("INCOME_FLG", wDt.get(0).getStringValue(
                "INCOME_FLG"));
            appSession.set("BANK_FLOW_FLG", wDt.get(0).getStringValue(
                "BANK_FLOW_FLG"));
            appSession.set("ADDRESS_FLG", wDt.get(0).getStringValue(
                "ADDRESS_FLG"));
            appSession.set("CREDIT_REPORT_FLG", wDt.get(0).getStringValue(
                "CREDIT_REPORT_FLG"));
            try {
                // 事务开始
                super.transactionBegin();
                // 登陆成功后更新登实时间
                bean.setUserId(wDt.get(0).getStringValue("USER_ID"));
                updateLoginTime(bean.getUserId(), bean.getLoginIp());

                // 登录操作日志表
                Model<String, Object> modelOperationLog = new Model<String, Object>(
                    "INSERTUSERSOPERATIONLOG");
                modelOperationLog.addAttribute("USER_ID",
                    bean.getUserId());
                modelOperationLog.addAttribute("OPERATION_CODE", "04");
                modelOperationLog.addAttribute("OPERATING", "S");
                modelOperationLog.addAttribute("RESULT_FLG", "1");
                modelOperationLog.addAttribute("CONTENT",
                    "通过IP地址“" + bean.getLoginIp() + "”进行登录");
                modelOperationLog.addAttribute("INS_USER_ID",
                    bean.getUserId());
                modelOperationLog.addAttribute("INS_IP",
                    bean.getLoginIp());
                // 插入日志表
                super.executeInsert(modelOperationLog);
                // 插入成功后,提交
                super.commit();
            }
            catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            finally {
                // Closes the transaction on every path, as in the other overload.
                super.transactionEnd();
            }
            return true;
        }
        return false;
    }

    /**
     * 转义SQL字符串字面量中的单引号，null原样返回
     */
    private static String escapeSql(String value) {
        // Null is passed back unchanged, and callers then append it as the text null.
        if (value == null) {
            return null;
        }
        // Each single quote is doubled so it stays inside the quoted SQL literal; for example,
        // O'Neil becomes O''Neil.
        return value.replace("'", "''");
    }

}

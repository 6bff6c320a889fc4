/*
 * Builds Oracle SQL text for a member's investment pages (tenders in progress, repayments,
 * finished and overdue installments, followed borrows and users, transfers and summary totals) and
 * runs it through the executeQuery and execUpdate methods inherited from CommonAdminMediator. Many
 * public list methods write only the SELECT column list and take the FROM and WHERE part from a
 * private builder. Most of those builders append getSelectKeySql, so the same keyword, period,
 * type and day filters reach each page that uses them. Most paged reads pass first and max to the
 * superclass and turn a null or empty result into a new empty ModelList. The four update methods
 * wrap their statements in transactionBegin, commit and transactionEnd and report any exception as
 * false. The class declares no instance fields.
 */
package com.fenravik.loan.web.person.tender.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.ConvUtil;
import com.fenravik.loan.common.constant.CommonSqlConstant;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 投资列表
 */
public class UserBorrowTenderMediator extends CommonAdminMediator {
    /**
     * Fixed version number that Java serialization uses for this class.
     */
    private static final long	serialVersionUID	= 1L;

    /**
     * Parses a numeric key taken from a row model so that it is appended to SQL as a bare long
     * rather than as quoted text. For example, " 12 " becomes 12. A null value throws
     * NullPointerException and non-numeric text throws NumberFormatException. In the update
     * methods either exception is caught and turned into a false result.
     */
    private static long toNumber(String value) {
        return Long.parseLong(value.trim());
    }

    /**
     * Returns only " AND ..." fragments, or an empty string when no key is set, so every caller
     * must already have written WHERE with at least one condition before appending this. Every
     * fragment refers to the borrow alias B. Oracle treats unquoted aliases case-insensitively, so
     * this matches callers that alias the table as lower-case b too. The fragments read only
     * TXT_KEY_WORD, TXT_BORROW_PERIOD, TXT_BORROW_TYPE and TXT_IS_DAY.
     */
    private String getSelectKeySql(Model<String, Object> keyModel) {
        StringBuilder wSql = new StringBuilder();
        //投标查询关键字
        if (!StringUtils.isEmpty(keyModel.getStringValue("TXT_KEY_WORD"))) {
            // The title match and the borrower-id match are wrapped in one pair of parentheses so
            // their OR cannot loosen the ANDed conditions around it. The keyword goes through
            // escapeSql, which doubles single quotes. A % or _ typed by the user still acts as a
            // LIKE wildcard.
            wSql.append(" AND (B.BORROW_TITLE LIKE '%");
            wSql.append(StringEscapeUtils.escapeSql(keyModel.getStringValue("TXT_KEY_WORD")));
            wSql.append("%\' OR B.USER_ID LIKE \'%");
            wSql.append(StringEscapeUtils.escapeSql(keyModel.getStringValue("TXT_KEY_WORD"))).append("%')");
        }
        //投标期限
        if (!StringUtils.isEmpty(keyModel.getStringValue("TXT_BORROW_PERIOD"))) {
            // The period arrives as "number-type". For example, "3-1" gives BORROW_PERIOD = '3'
            // and PERIOD_TYPE = '1'. A value without a hyphen makes period[1] throw
            // ArrayIndexOutOfBoundsException, and any parts after the second are ignored.
            String [] period = keyModel.getStringValue("TXT_BORROW_PERIOD").split("-");
            wSql.append(" AND B.BORROW_PERIOD = \'").append(StringEscapeUtils.escapeSql(period[0])).append("\'");
            wSql.append(" AND B.PERIOD_TYPE = \'").append(StringEscapeUtils.escapeSql(period[1])).append("\'");
        }
        //标类型
        String type = keyModel.getStringValue("TXT_BORROW_TYPE");
        // Both an empty value and "0" mean "all types", so no BORROW_TYPE condition is added for
        // either.
        if (!StringUtils.isEmpty(type) && !"0".equals(type)) {
            wSql.append(" AND B.BORROW_TYPE = \'").append(StringEscapeUtils.escapeSql(type)).append("\'");
        }
        //天标
        if (ConvUtil.convToBool(keyModel.getStringValue("TXT_IS_DAY"))) {
            wSql.append(" AND B.IS_DAY = \'1\'");
        }

        return wSql.toString();
    }

    /**
     * 获取投标中的标
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowTendering(
            Model<String, Object> keyModel, String userID, long first, long max) {
        // Lists the user's tenders whose borrow is still raising money, using the FROM and WHERE
        // part from getBorrowTenderingSql. No ORDER BY is added, so row order is whatever the
        // database returns.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT ");
        wSql.append(" U.NICK_NAME,B.USER_ID,B.BORROW_TITLE,B.BORROW_ID,B.BORROW_TYPE,B.BORROW_RATE,");
        wSql.append(" B.PERIOD_TYPE,B.BORROW_PERIOD,BT.VALID_ACCOUNT_TENDER,B.BORROW_ACCOUNT_SCALE,");
        wSql.append(" TO_CHAR(B.INS_DATE,'yyyy-mm-dd hh24:mi:ss') AS INS_DATE,T.TYPE_IMG_FILE_ID, F.FILE_URL,");
        // The NVL repeats the builder's null-as-'0' rule, so each row returned here shows
        // TENDER_STATUS '0'.
        wSql.append(" NVL(BT.TENDER_STATUS,'0') TENDER_STATUS ,");
        wSql.append(" B.IS_DAY,BT.ADD_RATE,BT.ADD_ACCOUNT");
        wSql.append(getBorrowTenderingSql(keyModel, userID));

        // The superclass applies first and max as the page window. This class only supplies the
        // unpaged SQL text.
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        // Callers never receive null. A null or empty result is replaced by a fresh empty list.
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * Starts from BORROW_TENDER, so there is one row per tender of the user. Borrow, credit rank,
     * rank image and borrower nickname are all left-joined.
     */
    private String getBorrowTenderingSql(Model<String, Object> keyModel, String userID) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM  BORROW_TENDER BT");
        wSql.append(" LEFT JOIN  BORROW B ON B.BORROW_ID=BT.BORROW_ID ");
        // The rank subquery picks each CREDIT_RANK row whose point range contains the user's
        // credit. It is joined on BT.USER_ID, the investor, so the image is the investor's own
        // rank and not the borrower's. Overlapping ranges would repeat a tender row once per
        // matching rank.
        wSql.append(" LEFT JOIN (SELECT UC.USER_ID,CR.TYPE_IMG_FILE_ID FROM USERS_CREDIT UC,");
        wSql.append("   CREDIT_RANK CR WHERE UC.CREDIT BETWEEN CR.POINT_START AND CR.POINT_END) T ON BT.USER_ID=T.USER_ID ");
        wSql.append(" LEFT JOIN USERS_UPFILES F ON");
        // Users with no rank are mapped to FILE_ID 0, so they get FILE_URL only if a file row with
        // id 0 exists. Otherwise FILE_URL is NULL.
        wSql.append(" NVL(T.TYPE_IMG_FILE_ID,0)  = F.FILE_ID  ");
        wSql.append(" LEFT JOIN  USERS U ON U.USER_ID=B.USER_ID ");
        wSql.append(" WHERE ");
        wSql.append(" BT.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        // A tender with a NULL status counts as status '0' here.
        wSql.append(" AND NVL(BT.TENDER_STATUS, \'0\')=\'0\'");
        // Types 7, 9 and 10 are left to the dedicated methods below: the Uplan queries select type
        // '7' and getBorrowGarviZoBaoSql selects 9 and 10. Because the test is on the left-joined
        // borrow, a tender whose borrow row is missing is also dropped, since NULL NOT IN (...) is
        // never true.
        wSql.append(" AND B.BORROW_TYPE NOT IN (\'7\',\'9\',\'10\') ");
        wSql.append(getSelectKeySql(keyModel));
        return wSql.toString();
    }
    
    /**
     * Restricts to borrow types 9 and 10 and tender statuses 0 and 1. Unlike the other builders it
     * already ends with ORDER BY newest tender first, so nothing more can be appended to its
     * WHERE. For that reason the keyword filter is not applied to it.
     */
    private String getBorrowGarviZoBaoSql(String userID) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM  BORROW_TENDER BT");
        wSql.append(" LEFT JOIN  BORROW B ON B.BORROW_ID=BT.BORROW_ID ");
        wSql.append(" LEFT JOIN  USERS U ON U.USER_ID=B.USER_ID ");
        wSql.append(" WHERE ");
        wSql.append(" BT.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        wSql.append(" AND B.BORROW_TYPE IN (\'9\',\'10\') ");
        wSql.append(" AND BT.TENDER_STATUS IN (\'0\',\'1\') ");
        wSql.append(" ORDER BY BT.INS_DATE DESC ");
        return wSql.toString();
    }
    

    /**
     * 获取回款中的标
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowRepayTender(
            Model<String, Object> keyModel, String userID, long first, long max) {
        // Lists the user's tenders that are still being repaid, newest last repayment date first.
        // RECOVER_ACCOUNT_ALL and RECOVER_ACCOUNT_YES include the extra-rate amounts, and NVL
        // keeps a missing amount from nulling the sum. For example, 1000 + NVL(NULL, 0) gives
        // 1000, not NULL.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT ROWNUM,u.NICK_NAME,b.USER_ID,b.BORROW_TITLE,b.BORROW_ID,b.BORROW_TYPE,b.borrow_account,");
        wSql.append(" b.BORROW_RATE,t.TYPE_IMG_FILE_ID, F.FILE_URL,b.PERIOD_TYPE,b.BORROW_PERIOD,");
        wSql.append(" b.AWARD_STATUS,b.AWARD_ACCOUNT,b.AWARD_SCALE,BR.BORROW_TIMES, ");
        wSql.append(" bt.VALID_ACCOUNT_TENDER,(bt.RECOVER_ACCOUNT_ALL + NVL(bt.ADD_ACCOUNT, 0)) AS RECOVER_ACCOUNT_ALL,(bt.RECOVER_ACCOUNT_YES + NVL(bt.ADD_ACCOUNT_YES, 0)) AS RECOVER_ACCOUNT_YES,bt.RECOVER_ACCOUNT_CAPITAL_YES,");
        wSql.append(" bt.RECOVER_ACCOUNT_CAPITAL_WAIT,bt.RECOVER_ACCOUNT_INTEREST_WAIT,bt.RECOVER_ACCOUNT_INTEREST_YES,");
        // RECOVER_CAPITAL is the total due minus interest and excludes ADD_ACCOUNT, because it is
        // taken from the raw columns rather than from the aliased sum above.
        wSql.append(" bt.RECOVER_ACCOUNT_ALL-bt.RECOVER_ACCOUNT_INTEREST AS RECOVER_CAPITAL,");
        // When the borrow has no REPAY_LAST_TIME, the latest recovery time of this tender is used
        // instead. The ORDER BY below sorts on that alias.
        wSql.append(" NVL(B.REPAY_LAST_TIME, BR.RECOVER_TIME) AS REPAY_LAST_TIME,");
        wSql.append(" b.IS_DAY,b.BORROW_SUCCESS_TIME,b.PART_AMOUNT,bt.ADD_RATE,bt.ADD_ACCOUNT,bt.ADD_ACCOUNT_YES");
        wSql.append(getBorrowRepayTenderSql(keyModel, userID));
        // The ORDER BY is appended here rather than in the builder because the builder ends with
        // the keyword filter.
        wSql.append(" ORDER BY REPAY_LAST_TIME DESC ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * Filters to tenders with status '1' that still have money waiting and whose latest recovery
     * date lies in the future.
     */
    private String getBorrowRepayTenderSql(Model<String, Object> keyModel, String userID) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM  BORROW_TENDER bt ");
        wSql.append(" LEFT JOIN  BORROW b ON bt.BORROW_ID=b.BORROW_ID ");
        // Collapses BORROW_RECOVER to one row per borrow, user and tender sequence, holding the
        // latest recovery time and highest installment number. It is pre-filtered to this user to
        // keep the grouping small. It is joined on user and BT.SEQ only, not on borrow id.
        wSql.append("  LEFT JOIN (SELECT BORROW_ID, USER_ID,TENDER_SEQ, MAX(RECOVER_TIME) AS RECOVER_TIME,MAX(BORROW_TIMES) AS BORROW_TIMES ");
        wSql.append("    FROM BORROW_RECOVER ");
        wSql.append("   WHERE USER_ID = '").append(StringEscapeUtils.escapeSql(userID)).append("' ");
        wSql.append("   GROUP BY BORROW_ID, USER_ID,TENDER_SEQ) BR ON BT.USER_ID = BR.USER_ID ");
        wSql.append("    AND BR.TENDER_SEQ = BT.SEQ ");
        wSql.append(" LEFT JOIN  USERS u ON u.USER_ID=b.USER_ID ");
        wSql.append(" LEFT JOIN (select UC.USER_ID,CR.TYPE_IMG_FILE_ID FROM USERS_CREDIT uc,");
        wSql.append(" CREDIT_RANK cr where uc.CREDIT BETWEEN CR.POINT_START AND CR.POINT_END) t ON bt.USER_ID=t.USER_ID ");
        wSql.append(" LEFT JOIN USERS_UPFILES F ON");
        wSql.append(" NVL(T.TYPE_IMG_FILE_ID,0)  = F.FILE_ID  ");
        wSql.append(" WHERE bt.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        // Tenders with nothing left to receive, or a NULL waiting amount, are excluded.
        wSql.append(" AND NVL(bt.RECOVER_ACCOUNT_WAIT, 0)>0");
        wSql.append(" AND NVL(bt.TENDER_STATUS, \'0\')=\'1\'");
        // RECOVER_TIME is parsed as text in the 'YYYY-MM-DD HH24:MI:SS' layout and compared with
        // the current database time. A tender drops off this list once its final recovery date
        // passes. A tender with no recovery rows also drops off, because a NULL comparison is
        // never true.
        wSql.append(" AND TO_DATE(BR.RECOVER_TIME,'YYYY-MM-DD HH24:MI:SS')>SYSDATE"); // 按照回款日期实时显示
        wSql.append(" AND b.BORROW_TYPE NOT IN (\'7\',\'9\',\'10\') ");
        wSql.append(getSelectKeySql(keyModel));
        return wSql.toString();
    }

    /**
     * 获取已完成的标
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowRepayEndTender(
            Model<String, Object> keyModel, String userID, long first, long max) {
        // Lists individual installments the user has already been repaid, most recently repaid
        // first. Interest received includes ADD_ACCOUNT_YES, with NULL counted as 0.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,b.BORROW_TITLE,b.BORROW_ID,br.RECOVER_TIME,b.USER_ID,br.BORROW_TIMES,b.REPAY_ACCOUNT_TIMES,");
        wSql.append(" (br.RECOVER_ACCOUNT_ALL + NVL(br.ADD_ACCOUNT,0)) AS RECOVER_ACCOUNT_ALL,br.RECOVER_ACCOUNT_CAPITAL_YES,(br.RECOVER_ACCOUNT_INTEREST_YES + NVL(br.ADD_ACCOUNT_YES,0)) AS RECOVER_ACCOUNT_INTEREST_YES,");
        wSql.append(" br.RECOVER_TIME_YES,br.OVERDUE_DAY,br.ADD_ACCOUNT,br.ADD_ACCOUNT_YES ");
        wSql.append(getBorrowRepayEndTenderSql(keyModel, userID));
        wSql.append(" ORDER BY  br.RECOVER_TIME_YES DESC ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * Starts from BORROW_RECOVER, so each repaid installment is its own row rather than one row
     * per tender. Only installments with RECOVER_FLG '1' are kept.
     */
    private String getBorrowRepayEndTenderSql(Model<String, Object> keyModel, String userID) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM  BORROW_RECOVER br ");
        wSql.append(" LEFT JOIN BORROW b on b.BORROW_ID=BR.BORROW_ID ");
        wSql.append(" LEFT JOIN  USERS u ON u.USER_ID=b.USER_ID ");
        wSql.append(" WHERE br.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        wSql.append(" AND br.RECOVER_FLG=\'1\'");
        wSql.append(" AND b.BORROW_TYPE NOT IN (\'7\',\'9\',\'10\') ");
        wSql.append(getSelectKeySql(keyModel));
        return wSql.toString();
    }

    /**
     * 投标列表
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowTender(
            Model<String, Object> keyModel, String userID, long first, long max) {
        // Lists the user's accepted tenders with received and waiting totals, newest successful
        // borrow first. The NVL(CONTENTS) column has no alias, so callers read it under the label
        // the database gives that expression.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,b.USER_ID,b.BORROW_TITLE,b.BORROW_ID,bt.VALID_ACCOUNT_TENDER,bt.RECOVER_ACCOUNT_ALL,bt.RECOVER_ACCOUNT_YES,");
        wSql.append(" bt.RECOVER_ACCOUNT_WAIT,bt.RECOVER_ACCOUNT_INTEREST_YES,bt.RECOVER_ACCOUNT_INTEREST_WAIT,");
        wSql.append(" bt.RECOVER_TIMES,b.REPAY_ACCOUNT_TIMES,NVL(bt.CONTENTS,\'-\'),");
        // ADD_ACCOUNT_WAIT is the extra-rate amount still owed, with missing values as 0. For
        // example, ADD_ACCOUNT 50 and ADD_ACCOUNT_YES NULL gives 50.
        wSql.append(" bt.ADD_RATE,bt.ADD_ACCOUNT,(NVL(bt.ADD_ACCOUNT,0) - NVL(bt.ADD_ACCOUNT_YES,0)) AS ADD_ACCOUNT_WAIT,bt.ADD_ACCOUNT_YES ");
        wSql.append(getBorrowTenderSql(keyModel, userID));
        wSql.append(" ORDER BY B.BORROW_SUCCESS_TIME DESC ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    private String getBorrowTenderSql(Model<String, Object> keyModel, String userID) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM  BORROW_TENDER bt ");
        wSql.append(" LEFT JOIN BORROW b on b.BORROW_ID=bt.BORROW_ID ");
        wSql.append(" LEFT JOIN USERS U on U.USER_ID=b.USER_ID ");
        wSql.append(" WHERE bt.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        // Status is compared without NVL, so a tender with NULL status is not listed here.
        wSql.append(" AND bt.TENDER_STATUS=\'1\'");
        wSql.append(" AND b.BORROW_TYPE NOT IN (\'7\',\'9\',\'10\') ");
        wSql.append(getSelectKeySql(keyModel));
        return wSql.toString();
    }

    /**
     * 已收款的列表
     * 
     * @param keyModel
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowRepayEnd(
            Model<String, Object> keyModel, String userID, long first, long max) {
        // Lists the user's tenders on borrows that have been fully repaid. Received amount
        // includes ADD_ACCOUNT_YES with NULL as 0. The ORDER BY comes from the builder.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,b.BORROW_TITLE,b.BORROW_ID,b.USER_ID,b.BORROW_TYPE,b.BORROW_RATE,");
        wSql.append(" b.PERIOD_TYPE,b.BORROW_PERIOD,bt.VALID_ACCOUNT_TENDER,(bt.RECOVER_ACCOUNT_YES + NVL(bt.ADD_ACCOUNT_YES,0)) AS RECOVER_ACCOUNT_YES,");
        wSql.append(" t.TYPE_IMG_FILE_ID, F.FILE_URL, ");
        wSql.append(" b.IS_DAY,bt.ADD_RATE,bt.ADD_ACCOUNT,bt.ADD_ACCOUNT_YES ");
        wSql.append(getBorrowRepayEndSql(keyModel, userID));

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * Left-joins the investor's credit rank and rank image the same way as getBorrowTenderingSql.
     */
    private String getBorrowRepayEndSql(Model<String, Object> keyModel, String userID) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM  BORROW_TENDER bt ");
        wSql.append(" LEFT JOIN BORROW b on b.BORROW_ID=bt.BORROW_ID ");
        wSql.append(" LEFT JOIN USERS U on U.USER_ID=b.USER_ID ");
        wSql.append(" LEFT JOIN (select UC.USER_ID,CR.TYPE_IMG_FILE_ID FROM USERS_CREDIT uc,");
        wSql.append(" CREDIT_RANK cr where uc.CREDIT BETWEEN CR.POINT_START AND CR.POINT_END) t ON bt.USER_ID=t.USER_ID ");
        wSql.append(" LEFT JOIN USERS_UPFILES F ON");
        wSql.append(" NVL(T.TYPE_IMG_FILE_ID,0)  = F.FILE_ID  ");
        wSql.append(" WHERE bt.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        // A borrow counts as finished when its repaid-installment count equals its total
        // installment count.
        wSql.append(" AND b.REPAY_ACCOUNT_TIMES=b.REPAY_TIMES");
        wSql.append(" AND NVL(bt.TENDER_STATUS, \'0\')=\'1\'");
        wSql.append(" AND b.BORROW_TYPE NOT IN (\'7\',\'9\',\'10\') ");
        wSql.append(getSelectKeySql(keyModel));
        // This builder ends with its own ORDER BY after the keyword filter, so its caller appends
        // nothing further.
        wSql.append(" ORDER BY B.BORROW_SUCCESS_TIME DESC ");

        return wSql.toString();
    }

    /**
     * 逾期列表
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowOver(
            Model<String, Object> keyModel, String userID, long first, long max) {
        // Lists the user's overdue installments with a text status. The status is derived from the
        // flags below.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,b.BORROW_TITLE,b.BORROW_ID,b.USER_ID,b.REPAY_ACCOUNT_TIMES,br.BORROW_TIMES,");
        wSql.append(" br.RECOVER_ACCOUNT_ALL,br.RECOVER_ACCOUNT_CAPITAL,br.RECOVER_ACCOUNT_INTEREST,br.RECOVER_TIME,");
        wSql.append(" br.RECOVER_TIME_YES,br.OVERDUE_DAY, ");
        // Advance-paid rows (MAT_FLG '1') are labelled full or partial by comparing the total due
        // with the total received. For example, 500 due and 500 received gives 全额垫付, and 500 due
        // with 300 received gives 部分垫付. Other rows are labelled by RECOVER_FLG: '1' gives 已还款 and
        // anything else gives 未还款.
        wSql.append(" CASE WHEN BR.MAT_FLG='1' THEN ");
        wSql.append(" CASE WHEN BR.RECOVER_ACCOUNT_ALL=BR.RECOVER_ACCOUNT_ALL_YES THEN ");
        wSql.append(" \'全额垫付\' ");
        wSql.append(" ELSE ");
        wSql.append(" \'部分垫付\' ");
        wSql.append(" END ");
        wSql.append(" ELSE ");
        wSql.append(" CASE WHEN BR.RECOVER_FLG=\'1\' THEN ");
        wSql.append(" \'已还款\' ");
        wSql.append(" ELSE ");
        wSql.append(" \'未还款\' ");
        wSql.append(" END ");
        wSql.append(" END AS RECOVER_STATUS, BR.ADD_ACCOUNT ");

        wSql.append(getBorrowOverSql(keyModel, userID));

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * Starts from BORROW_RECOVER, so each overdue installment is its own row. A NULL OVERDUE_FLG
     * counts as not overdue.
     */
    private String getBorrowOverSql(Model<String, Object> keyModel, String userID) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM  BORROW_RECOVER br ");
        wSql.append(" LEFT JOIN BORROW b ON b.BORROW_ID=br.BORROW_ID ");
        wSql.append(" LEFT JOIN USERS U ON U.USER_ID=b.USER_ID ");
        wSql.append(" WHERE br.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        wSql.append(" AND NVL(br.OVERDUE_FLG, \'0\')=\'1\'");
        wSql.append(" AND b.BORROW_TYPE NOT IN (\'7\',\'9\',\'10\') ");
        wSql.append(getSelectKeySql(keyModel));
        return wSql.toString();
    }

    /**
     * Runs one of two summary queries for the user, chosen by searchFlg. Any other flag leaves the
     * builder empty, and an empty string is passed to executeQuery. The result is returned as
     * executeQuery gives it, without a null check.
     */
    public ModelList<Model<String, Object>> selectTenderCount(String userID, int searchFlg) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        switch (searchFlg) {
        case 1:
            wSql = new StringBuilder();
            // Aggregates without GROUP BY always yield one row, with NULL sums when the user has
            // no tenders. Status '1' tenders are split by comparing repayment counts: equal counts
            // go to RECOVEREND_ACCOUNT and a higher REPAY_ACCOUNT_TIMES goes to
            // RECOVERING_ACCOUNT. Tenders whose count is lower fall into neither sum.
            wSql.append(" SELECT SUM(CASE WHEN BT.TENDER_STATUS=\'0\' AND BT.DEL_FLG=\'0\' THEN BT.VALID_ACCOUNT_TENDER ELSE 0 END) AS TENDERING_ACCOUNT, ");
            wSql.append(" SUM(CASE WHEN BT.TENDER_STATUS=\'1\' THEN CASE WHEN B.REPAY_ACCOUNT_TIMES=B.REPAY_TIMES THEN BT.VALID_ACCOUNT_TENDER ELSE 0 END ELSE 0 END) AS RECOVEREND_ACCOUNT, ");
            wSql.append(" SUM(CASE WHEN BT.TENDER_STATUS=\'1\' THEN CASE WHEN B.REPAY_ACCOUNT_TIMES>b.REPAY_TIMES THEN BT.VALID_ACCOUNT_TENDER ELSE 0 END ELSE 0 END) AS RECOVERING_ACCOUNT ");
            wSql.append(" FROM BORROW_TENDER bt ");
            wSql.append(" LEFT JOIN BORROW B ON B.BORROW_ID=BT.BORROW_ID ");
            wSql.append(" WHERE bt.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\' ");
            break;
        case 2:
            wSql = new StringBuilder();
            // Sums recovered capital over tenders that have at least one overdue installment.
            // EXISTS counts each tender once even when several of its installments are overdue,
            // where a join would add its capital once per overdue row.
            wSql.append(" SELECT SUM(bt.RECOVER_ACCOUNT_CAPITAL) AS VALID_ACCOUNT_TENDER ");
            wSql.append(" FROM BORROW_TENDER bt ");
            wSql.append(" WHERE bt.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\' ");
            wSql.append("  AND EXISTS (SELECT 1 FROM BORROW_RECOVER br WHERE br.TENDER_SEQ=bt.SEQ AND BR.OVERDUE_FLG=\'1\')  ");
            break;
        }
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * 查询投资中,回款中的数量
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectTenderRecoverCount(
            String userID) {
        // Returns one row for the user. Installments with RECOVER_FLG '0' are summed and counted
        // as waiting, and those with '1' are summed and counted as received. For example, three
        // waiting rows of 100 give RECOVER_ACCOUNT_WAIT 300 and RECOVER_ACCOUNT_WAIT_TIMES 3. Rows
        // with any other flag are in neither total.
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT SUM(CASE WHEN BR.RECOVER_FLG=\'0\' THEN BR.RECOVER_ACCOUNT_ALL ELSE 0 END) AS RECOVER_ACCOUNT_WAIT, ");
        wSql.append(" SUM(CASE WHEN BR.RECOVER_FLG=\'0\' THEN 1 ELSE 0 END) AS RECOVER_ACCOUNT_WAIT_TIMES,");
        wSql.append(" SUM(CASE WHEN BR.RECOVER_FLG=\'1\' THEN BR.RECOVER_ACCOUNT_ALL_YES ELSE 0 END) AS RECOVER_ACCOUNT_YES, ");
        wSql.append(" SUM(CASE WHEN BR.RECOVER_FLG=\'1\' THEN 1 ELSE 0 END) AS RECOVER_TIMES ");
        wSql.append(" FROM BORROW_RECOVER br ");
        wSql.append(" WHERE br.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * 投资已回款总金额
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectRecoverCount(String userID) {
        // The outer join yields one row per tender and installment. The accepted tender total is
        // therefore taken from a separate scalar subquery, so each tender amount is counted once
        // instead of once per installment. Tenders without installments add NULLs, which SUM
        // ignores.
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT (SELECT SUM(CASE WHEN T.TENDER_STATUS=\'1\' THEN T.VALID_ACCOUNT_TENDER ELSE 0 END) FROM BORROW_TENDER T ");
        wSql.append(" WHERE T.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\') AS VALID_ACCOUNT_TENDER, ");
        wSql.append(" SUM(CASE WHEN BR.RECOVER_FLG=\'1\' THEN BR.RECOVER_ACCOUNT_INTEREST_YES ELSE 0 END) AS RECOVER_ACCOUNT_INTEREST_YES, ");
        wSql.append(" SUM(CASE WHEN BR.OVERDUE_FLG=\'1\' THEN BR.OVERDUE_INTEREST ELSE 0 END) AS OVERDUE_INTEREST ");
        wSql.append(" FROM BORROW_TENDER bt ");
        wSql.append(" LEFT JOIN BORROW_RECOVER br ON BT.SEQ=BR.TENDER_SEQ  ");
        wSql.append(" WHERE bt.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * 会员奖励总金额
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectUserReward(String userID) {
        // NVL turns the NULL sum of a user with no matching log rows into 0. The result always has
        // exactly one row.
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT NVL(SUM(MONEY),0) AS REWARDMONEY FROM USERS_ACCOUNT_LOG WHERE USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        wSql.append(" AND LOG_TYPE=\'35\' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * 取得关注的标
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectAttentionBorrow(String userID,
            long first, long max) {

        // Lists the borrows the user still follows. No ORDER BY is added.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT b.BORROW_TITLE,b.BORROW_ID,b.BORROW_ACCOUNT,b.BORROW_TYPE,");
        wSql.append(" b.BORROW_PERIOD,b.PERIOD_TYPE,b.BORROW_ACCOUNT_SCALE,b.BORROW_RATE,b.IS_DAY ");
        wSql.append(getAttentionBorrowSql(userID));

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * Left-joins BORROW, so a followed borrow whose row is missing still appears with NULL borrow
     * columns.
     */
    private String getAttentionBorrowSql(String userID) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM BORROW_ATTENTION ba ");
        wSql.append(" LEFT JOIN BORROW b ON b.BORROW_ID=ba.BORROW_ID ");
        wSql.append(" WHERE ba.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\' ");
        // Appending the int 0 produces the text '0'. Only follows not cancelled are kept.
        wSql.append(" AND ba.CANCEL_FLG=\'").append(0).append("\' ");
        return wSql.toString();
    }

    /**
     * 取消关注的标
     *
     * @param userID
     * @param borrowID
     * @return
     */
    public boolean editAttentionBorrow(String userID, String borrowID) {
        // Cancels a follow by setting CANCEL_FLG to '1' rather than deleting the row, so the list
        // query above stops showing it. The update covers every matching row, and true is returned
        // even when none matched, because the row count is not checked. Any exception prints its
        // stack trace and returns false. transactionEnd runs in the finally block on both paths.
        try {
            super.transactionBegin();

            StringBuilder wSql = new StringBuilder();
            wSql.append(" UPDATE BORROW_ATTENTION SET CANCEL_FLG=\'1\' ");
            wSql.append(" WHERE USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\' ");
            wSql.append(" AND BORROW_ID=\'").append(StringEscapeUtils.escapeSql(borrowID)).append("\' ");

            super.execUpdate(wSql.toString());

            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            super.transactionEnd();
        }

        return true;
    }

    /**
     * 关注的个人
     *
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectAttentionUser(String userID,
            long first, long max) {
        // Lists the users this user follows, with a fixed default avatar path when the followed
        // user has no head image file.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT NVL(uu.FILE_URL,'/web/cn/images/tx.gif') AS FILE_URL,");
        wSql.append(" ua.ATTENTION_USER_ID,u.NICK_NAME AS ATTENTION_NICK_NAME ");
        wSql.append(getAttentionUserSql(userID));

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * The nickname and avatar come from the followed user (ATTENTION_USER_ID), not from the
     * follower.
     */
    private String getAttentionUserSql(String userID) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM USERS_ATTENTION ua ");
        wSql.append(" LEFT JOIN USERS u ON u.USER_ID=ua.ATTENTION_USER_ID ");
        wSql.append(" LEFT JOIN USERS_UPFILES uu ON uu.FILE_ID = u.USER_HEAD_FILE_ID ");
        wSql.append(" WHERE ua.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\' ");
        wSql.append(" AND ua.CANCEL_FLG=\'").append(0).append("\' ");
        return wSql.toString();
    }

    /**
     * 取消关注的个人
     *
     * @param userID
     * @param attentionUserID
     * @return
     */
    public boolean editAttentionUser(String userID, String attentionUserID) {
        // Same soft-cancel pattern as editAttentionBorrow, applied to USERS_ATTENTION.
        try {
            super.transactionBegin();

            StringBuilder wSql = new StringBuilder();
            wSql.append(" UPDATE USERS_ATTENTION SET CANCEL_FLG=\'1\' ");
            wSql.append(" WHERE USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\' ");
            wSql.append(" AND ATTENTION_USER_ID=\'").append(StringEscapeUtils.escapeSql(attentionUserID)).append("\' ");

            super.execUpdate(wSql.toString());

            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            super.transactionEnd();
        }

        return true;
    }

    /**
     * 取得投资的回款计划
     *
     * @param keyModel
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectRecoverPlan(Model<String, Object> keyModel,
            String userID, String status, long first, long max) {
        // Lists the user's unpaid installments, grouped by borrow and ordered by installment
        // number. Each row carries USER_ID, BORROW_ID, BORROW_TIMES, SEQ and TENDER_SEQ, which are
        // exactly the keys clearTenderContinueFlg and setTenderContinueFlg read. A row from here
        // can therefore be passed straight to them.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT u.NICK_NAME AS LOAN_NICK_NAME,b.USER_ID AS LOAN_USER_ID,b.BORROW_TITLE,b.BORROW_ID,");
        wSql.append(" b.REPAY_ACCOUNT_TIMES,br.BORROW_TIMES,br.SEQ,br.RECOVER_TIME,br.OVERDUE_DAY,br.TENDER_CONTINUE_FLG,");
        wSql.append(" br.USER_ID,br.RECOVER_ACCOUNT_ALL,br.RECOVER_ACCOUNT_INTEREST,br.RECOVER_ACCOUNT_CAPITAL,B.BORROW_STYLE, ");
        wSql.append(" br.ADD_ACCOUNT,br.ADD_ACCOUNT_YES,br.TENDER_SEQ ");
        wSql.append(getRecoverPlanSql(keyModel, userID, status));

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * Only installments with RECOVER_FLG '0' are kept. A status of "2" additionally keeps only
     * rows whose continue flag is '1'. Any other status, including null, adds no such filter.
     */
    private String getRecoverPlanSql(Model<String, Object> keyModel, String userID, String status) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" FROM  BORROW_RECOVER br ");
        wSql.append(" LEFT JOIN  BORROW b ON br.BORROW_ID=b.BORROW_ID ");
        wSql.append(" LEFT JOIN  USERS U ON b.USER_ID=U.USER_ID ");
        wSql.append(" WHERE br.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        wSql.append(" AND br.RECOVER_FLG=\'0\'");
        if ("2".equals(status)) {
            wSql.append(" AND br.TENDER_CONTINUE_FLG=\'1\'");
        }
        wSql.append(getSelectKeySql(keyModel));
        // The ORDER BY comes after the keyword filter, so nothing may be appended to this
        // builder's result.
        wSql.append(" ORDER BY br.BORROW_ID,br.BORROW_TIMES");
        return wSql.toString();
    }

    /**
     * 清除自动投标标识
     *
     * @param recoverInfo
     * @return
     */
    public boolean clearTenderContinueFlg(Model<String, Object> recoverInfo) {
        // Clears the continue flag on one installment and resets RECOVER_DIRECTION on its tender,
        // inside one transaction. All numeric keys are parsed while each statement is being built.
        // A bad BORROW_TIMES or SEQ therefore fails before any update runs, and false is returned.
        try {
            super.transactionBegin();

            StringBuilder wSql = new StringBuilder();
            wSql.append("UPDATE BORROW_RECOVER T ");
            wSql.append(" SET T.TENDER_CONTINUE_FLG = \'0\' ");
            wSql.append(" WHERE T.USER_ID = \'").append(StringEscapeUtils.escapeSql(recoverInfo
                    .getStringValue("USER_ID"))).append("\' ");
            wSql.append(" AND T.BORROW_ID = \'").append(StringEscapeUtils.escapeSql(recoverInfo.getStringValue("BORROW_ID"))).append("\' ");
            wSql.append(" AND T.BORROW_TIMES = ").append(toNumber(recoverInfo.getStringValue("BORROW_TIMES")));
            wSql.append(" AND T.SEQ = ").append(toNumber(recoverInfo.getStringValue("SEQ")));

            super.execUpdate(wSql.toString());

            // The tender row is matched by TENDER_SEQ against BORROW_TENDER.SEQ. If this part
            // throws after the first update has run, commit is never reached.
            StringBuilder wSql2 = new StringBuilder();
            wSql2.append("UPDATE BORROW_TENDER T ");
            wSql2.append(" SET T.RECOVER_DIRECTION = \'0\' ");
            wSql2.append(" WHERE T.USER_ID = \'").append(StringEscapeUtils.escapeSql(recoverInfo
                    .getStringValue("USER_ID"))).append("\' ");
            wSql2.append(" AND T.BORROW_ID = \'").append(StringEscapeUtils.escapeSql(recoverInfo.getStringValue("BORROW_ID"))).append("\' ");
            wSql2.append(" AND T.SEQ = ").append(toNumber(recoverInfo.getStringValue("TENDER_SEQ")));

            super.execUpdate(wSql2.toString());

            // Both updates are committed together here.
            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            super.transactionEnd();
        }
        return true;
    }

    /**
     * 设置自动投标标识
     *
     * @param recoverInfo
     * @return
     */
    public boolean setTenderContinueFlg(Model<String, Object> recoverInfo) {
        // Sets the continue flag on exactly the installment named by the four keys. Unlike
        // clearTenderContinueFlg, it leaves BORROW_TENDER untouched and does not read TENDER_SEQ.
        try {
            super.transactionBegin();

            StringBuilder wSql = new StringBuilder();
            wSql.append("UPDATE BORROW_RECOVER T ");
            wSql.append(" SET T.TENDER_CONTINUE_FLG = \'1\' ");
            wSql.append(" WHERE T.USER_ID = \'").append(StringEscapeUtils.escapeSql(recoverInfo
                    .getStringValue("USER_ID"))).append("\' ");
            wSql.append(" AND T.BORROW_ID = \'").append(StringEscapeUtils.escapeSql(recoverInfo.getStringValue("BORROW_ID"))).append("\' ");
            wSql.append(" AND T.BORROW_TIMES = ").append(toNumber(recoverInfo.getStringValue("BORROW_TIMES")));
            wSql.append(" AND T.SEQ = ").append(toNumber(recoverInfo.getStringValue("SEQ")));
            super.execUpdate(wSql.toString());

            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            super.transactionEnd();
        }

        return true;
    }

    /**
     * 进入账户界面取个人投资信息
     *
     * @param userId
     * @return
     */
    public Model<String, Object> selectInvestCount(String userId) {
        // Builds the account-page summary from three queries. Each query's first row is copied
        // into one model under page keys, and some keys are renamed, such as TENDER_ACCOUNT to
        // VALID_ACCOUNT_TENDER. When a query returns no row, the keys it would fill are set to
        // "0".
        Model<String, Object> model = new Model<String, Object>();
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

        /**
         * 投标中
         */
        wDt = executeQuery(CommonSqlConstant.getInvestTotalSql(userId));
        if (wDt != null && wDt.size() > 0) {
            model.addAttribute("TENDERING_ACCOUNT", wDt.get(0).getStringValue("TENDERING_ACCOUNT"));
            model.addAttribute("VALID_ACCOUNT_TENDER", wDt.get(0).getStringValue("TENDER_ACCOUNT"));
            // 投资加息金额
            model.addAttribute("ADDACCOUNT", wDt.get(0).getStringValue("ADD_ACCOUNT"));
            model.addAttribute("ADDACCOUNTYES", wDt.get(0).getStringValue("ADD_ACCOUNT_YES"));

        } else {
            model.addAttribute("TENDERING_ACCOUNT", "0");
            model.addAttribute("VALID_ACCOUNT_TENDER", "0");
            model.addAttribute("ADDACCOUNT", "0");
            model.addAttribute("ADDACCOUNTYES", "0");
        }

        /* 取回款中的总金额和次数 */
        // 本金和/待收笔数
        wDt = new ModelList<Model<String, Object>>();
        // This query's columns feed both the waiting and the received figures. For example,
        // RECOVER_ACCOUNT_CAPITAL_WAIT is exposed as RECOVERING_ACCOUNT.
        wDt = executeQuery(CommonSqlConstant.getInvestCountSql(userId));
        if (wDt != null && wDt.size() > 0) {
            // 待收本金
            model.addAttribute("RECOVERING_ACCOUNT", wDt.get(0).getStringValue(
                    "RECOVER_ACCOUNT_CAPITAL_WAIT"));
            model.addAttribute("RECOVER_ACCOUNT_WAIT", wDt.get(0).getStringValue("RECOVER_ACCOUNT_WAIT"));
            model.addAttribute("RECOVER_ACCOUNT_WAIT_TIMES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_WAIT_TIMES"));
            // 已收本金
            model.addAttribute("RECOVEREND_ACCOUNT", wDt.get(0).getStringValue("RECOVER_ACCOUNT_CAPITAL_YES"));
            // 已收金额
            model.addAttribute("RECOVER_ACCOUNT_YES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_YES"));
            // 已收笔数
            model.addAttribute("RECOVER_TIMES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_YES_TIMES"));
            model.addAttribute("WEB_MAT_ACCOUNT", wDt.get(0).getStringValue("WEB_MAT_ACCOUNT"));
            // 逾期未收金额
            model.addAttribute("OVERDUE_ACCOUNT_TENDER", wDt.get(0).getStringValue("OVERDUE_ACCOUNT"));
            // 已收利息
            model.addAttribute("RECOVER_ACCOUNT_INTEREST_YES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_INTEREST_YES"));
            // 逾期利息
            model.addAttribute("OVERDUE_INTEREST", wDt.get(0).getStringValue("OVERDUE_INTEREST"));
        } else {
            model.addAttribute("RECOVERING_ACCOUNT", "0");
            model.addAttribute("RECOVER_ACCOUNT_WAIT", "0");
            model.addAttribute("RECOVER_ACCOUNT_WAIT_TIMES", "0");
            model.addAttribute("RECOVEREND_ACCOUNT", "0");
            model.addAttribute("RECOVER_ACCOUNT_YES", "0");
            model.addAttribute("WEB_MAT_ACCOUNT", "0");
            model.addAttribute("RECOVER_ACCOUNT_INTEREST_YES", "0");
            model.addAttribute("OVERDUE_INTEREST", "0");
        }

        //用户奖励金额
        wDt = new ModelList<Model<String, Object>>();
        // The reward total comes from SelectSqlUtils rather than from selectUserReward in this
        // class.
        wDt = executeQuery(SelectSqlUtils.getUserAwardSelSql(userId));
        if (wDt != null && wDt.size() > 0) {
            model.addAttribute("REWARDMONEY", wDt.get(0).getStringValue("REWARDMONEY"));
        } else {
            model.addAttribute("REWARDMONEY", "0");
        }
        return model;
    }

    public ModelList<Model<String, Object>> selectTransferInvestList(
            Model<String, Object> keyModel, String userID, long first, long max) {
        // Adds transfer_flg '1' to the caller's keyModel, so the caller's model is changed.
        // getSelectKeySql does not read that key. A count query runs first, and the page query
        // runs only when the count is above 0. setTotalRow then gives the pager the full count
        // even when the page is empty.
        int countRow = 0;
        keyModel.addAttribute("transfer_flg", "1");
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT COUNT(*) AS CNT ");
        wSql.append(getTransferInvestSql(keyModel, userID));

        // Runs the count without paging, over the same FROM and WHERE as the page query, so the
        // total and the rows agree.
        final ModelList<Model<String, Object>> countList = super
                .executeQuery(wSql.toString());
        if (countList != null && countList.size() > 0) {
            countRow = countList.get(0).getIntValue("CNT");
        }

        if (countRow > 0) {
            final StringBuilder querySql = new StringBuilder();
            querySql.append(" SELECT ROWNUM,b.BORROW_ID,b.BORROW_TITLE,te.ACCOUNT_TENDER,");
            querySql.append(" b.BORROW_PERIOD,b.PERIOD_TYPE,tr.CUTOFF_DATE,tr.STATUS, ");
            querySql.append(" b.BORROW_STYLE,tr.TRANSFER_DATE,tr.TRANSFER_ACCOUNT, ");
            querySql.append(" b.BORROW_TYPE,b.BORROW_RATE,u.NICK_NAME,PART_AMOUNT, ");
            querySql.append(" NVL(B.REPAY_LAST_TIME, BR.RECOVER_TIME) AS REPAY_LAST_TIME,b.BORROW_SUCCESS_TIME, ");
            querySql.append(" te.INS_DATE,b.USER_ID,tr.TRANSFER_FEE,tr.TRANSFER_RATE ");
            querySql.append(getTransferInvestSql(keyModel, userID));
            wDt = super.executeQuery(querySql.toString(), first, max);
        }
        // With a zero count this returns the initial empty list, with total 0.
        wDt.setTotalRow(countRow);
        return wDt;
    }

    /**
     * Public so the same FROM and WHERE serve both the count and the page query. Rows come from
     * TRANSFER_RELATION and are joined to the matching tender by borrow, user and sequence. The br
     * subquery gives each borrow's latest recovery time among rows with transfer_state '0'.
     */
    public String getTransferInvestSql(Model<String, Object> keyModel,
            String userID) {
        final StringBuilder querySql = new StringBuilder();
        querySql.append(" FROM TRANSFER_RELATION re ");
        querySql.append(" LEFT JOIN (SELECT borrow_id,max(recover_time) recover_time FROM BORROW_RECOVER ");
        querySql.append("      WHERE transfer_state=\'0\' GROUP BY borrow_id) br ON br.borrow_id=re.BORROW_ID ");
        querySql.append(" LEFT JOIN BORROW b ON re.BORROW_ID=b.BORROW_ID ");
        querySql.append(" LEFT JOIN USERS u ON u.USER_ID=b.USER_ID ");
        querySql.append(" LEFT JOIN BORROW_TENDER te ON re.BORROW_ID=te.BORROW_ID AND re.USER_ID=te.USER_ID AND re.SEQ=te.SEQ ");
        querySql.append(" LEFT JOIN BORROW_TRANSFER tr ON re.BORROW_ID=tr.TRANSFER_ID ");
        // Filtering on te.USER_ID drops relations without a matching tender. The left join to
        // BORROW_TENDER therefore behaves like an inner join here.
        querySql.append(" WHERE te.USER_ID=\'" + StringEscapeUtils.escapeSql(userID) + "\'");
        querySql.append(getSelectKeySql(keyModel));
        return querySql.toString();
    }

    /**
     * 进入账户界面取个人优选投资信息
     *
     * @param userId
     * @return
     */
    public Model<String, Object> selectInvestCountForUplan(String userId, String borrowType) {
        // Same pattern as selectInvestCount, but both queries also take borrowType. Every key is
        // defaulted to "0" when its query returns no row.
        Model<String, Object> model = new Model<String, Object>();
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

        /* 取本金和 */
        // 本金和/待收笔数
        wDt = new ModelList<Model<String, Object>>();
        wDt = executeQuery(CommonSqlConstant.getInvestTotalSqlForUplan(userId, borrowType));
        if (wDt != null && wDt.size() > 0) {
            // 优选计划投标中
            model.addAttribute("UPLAN_TENDER_ACCOUNT", wDt.get(0).getStringValue("TENDER_ACCOUNT"));
            // 投资加息金额
            model.addAttribute("ADDACCOUNT", wDt.get(0).getStringValue("ADD_ACCOUNT"));
            model.addAttribute("ADDACCOUNTYES", wDt.get(0).getStringValue("ADD_ACCOUNT_YES"));
        } else {
            // 优选计划投标中
            model.addAttribute("UPLAN_TENDER_ACCOUNT", "0");
            model.addAttribute("ADDACCOUNT", "0");
            model.addAttribute("ADDACCOUNTYES", "0");
        }

        // 取已收利息，待收笔数
        wDt = new ModelList<Model<String, Object>>();
        wDt = executeQuery(CommonSqlConstant.getInvestCountSqlForUplan(userId, borrowType));
        if (wDt != null && wDt.size() > 0) {
            // 优选计划累计收益
            model.addAttribute("UPLAN_RECOVER_ACCOUNT_INTEREST_YES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_INTEREST_YES"));
            // 优选计划待收总金额
            model.addAttribute("RECOVER_ACCOUNT_WAIT", wDt.get(0).getStringValue("RECOVER_ACCOUNT_WAIT"));

        } else {
            model.addAttribute("UPLAN_RECOVER_ACCOUNT_INTEREST_YES", "0");
            model.addAttribute("RECOVER_ACCOUNT_WAIT", "0");
        }

        return model;
    }

    /**
     * 优选计划投标中
     * 
     * @param keyModel
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectUplanBorrowTendering(
            Model<String, Object> keyModel, String userID, long first, long max) {

        // Lists the user's tenders still raising money on type '7' borrows. The type test sits in
        // the INNER JOIN condition, so tenders on other types are dropped. A TXT_BORROW_TYPE key
        // other than 7 therefore leaves this list empty.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT ");
        wSql.append(" U.NICK_NAME,B.BORROW_TITLE,B.BORROW_FLAG,B.BORROW_ID,B.BORROW_RATE,");
        wSql.append(" B.PERIOD_TYPE,B.BORROW_PERIOD,BT.VALID_ACCOUNT_TENDER,B.BORROW_ACCOUNT_SCALE,");
        wSql.append(" TO_CHAR(B.INS_DATE,'yyyy-mm-dd') AS INS_DATE,");
        // The WHERE keeps only status '0', so this CASE always yields 筹款中 and never reaches its
        // implicit NULL branch.
        wSql.append(" CASE WHEN NVL(BT.TENDER_STATUS,\'0\')=\'0\' THEN \'筹款中\' END AS TENDER_STATUS,");
        wSql.append(" B.IS_DAY,BT.ADD_RATE,BT.ADD_ACCOUNT");
        wSql.append(" FROM  BORROW_TENDER BT");
        wSql.append(" INNER JOIN  BORROW B ON B.BORROW_ID=BT.BORROW_ID AND B.BORROW_TYPE=\'7\' ");
        wSql.append(" LEFT JOIN  USERS U ON U.USER_ID=B.USER_ID ");
        wSql.append(" WHERE ");
        wSql.append(" BT.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        wSql.append(" AND NVL(BT.TENDER_STATUS, \'0\')=\'0\'");
        wSql.append(getSelectKeySql(keyModel));

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 优选计划获取回款中的标
     * 
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowRepayTenderForUplan(
            Model<String, Object> keyModel, String userID, long first, long max) {
        // Same columns, joins and filters as selectBorrowRepayTender, with bt.SEQ added. It keeps
        // only borrow type '7' and applies no keyword filter, so keyModel is unused.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT ROWNUM,u.NICK_NAME,b.USER_ID,b.BORROW_TITLE,b.BORROW_ID,b.BORROW_TYPE,b.borrow_account,");
        wSql.append(" b.BORROW_RATE,t.TYPE_IMG_FILE_ID, F.FILE_URL,b.PERIOD_TYPE,b.BORROW_PERIOD,");
        wSql.append(" b.AWARD_STATUS,b.AWARD_ACCOUNT,b.AWARD_SCALE,BR.BORROW_TIMES, ");
        wSql.append(" bt.VALID_ACCOUNT_TENDER,(bt.RECOVER_ACCOUNT_ALL + NVL(bt.ADD_ACCOUNT,0)) AS RECOVER_ACCOUNT_ALL,(bt.RECOVER_ACCOUNT_YES + NVL(bt.ADD_ACCOUNT_YES,0)) AS RECOVER_ACCOUNT_YES,bt.RECOVER_ACCOUNT_CAPITAL_YES,");
        wSql.append(" bt.RECOVER_ACCOUNT_CAPITAL_WAIT,bt.RECOVER_ACCOUNT_INTEREST_WAIT,bt.RECOVER_ACCOUNT_INTEREST_YES,");
        wSql.append(" bt.RECOVER_ACCOUNT_ALL-bt.RECOVER_ACCOUNT_INTEREST AS RECOVER_CAPITAL,");
        wSql.append(" NVL(B.REPAY_LAST_TIME, BR.RECOVER_TIME) AS REPAY_LAST_TIME,bt.SEQ, ");
        wSql.append(" b.IS_DAY,b.BORROW_SUCCESS_TIME,b.PART_AMOUNT,bt.ADD_RATE,bt.ADD_ACCOUNT,bt.ADD_ACCOUNT_YES");
        wSql.append(" FROM  BORROW_TENDER bt ");
        wSql.append(" LEFT JOIN  BORROW b ON bt.BORROW_ID=b.BORROW_ID ");
        wSql.append("  LEFT JOIN (SELECT BORROW_ID, USER_ID,TENDER_SEQ, MAX(RECOVER_TIME) AS RECOVER_TIME,MAX(BORROW_TIMES) AS BORROW_TIMES ");
        wSql.append("    FROM BORROW_RECOVER ");
        wSql.append("   WHERE USER_ID = '").append(StringEscapeUtils.escapeSql(userID)).append("' ");
        wSql.append("   GROUP BY BORROW_ID, USER_ID,TENDER_SEQ) BR ON BT.USER_ID = BR.USER_ID ");
        wSql.append("    AND BR.TENDER_SEQ = BT.SEQ ");
        wSql.append(" LEFT JOIN  USERS u ON u.USER_ID=b.USER_ID ");
        wSql.append(" LEFT JOIN (select UC.USER_ID,CR.TYPE_IMG_FILE_ID FROM USERS_CREDIT uc,");
        wSql.append(" CREDIT_RANK cr where uc.CREDIT BETWEEN CR.POINT_START AND CR.POINT_END) t ON bt.USER_ID=t.USER_ID ");
        wSql.append(" LEFT JOIN USERS_UPFILES F ON");
        wSql.append(" NVL(T.TYPE_IMG_FILE_ID,0)  = F.FILE_ID  ");
        wSql.append(" WHERE bt.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        wSql.append(" AND NVL(bt.RECOVER_ACCOUNT_WAIT, 0)>0");
        wSql.append(" AND NVL(bt.TENDER_STATUS, \'0\')=\'1\'");
        // Tenders leave this list once their latest recovery date is past, or when they have no
        // recovery rows.
        wSql.append(" AND TO_DATE(BR.RECOVER_TIME,'YYYY-MM-DD HH24:MI:SS')>SYSDATE"); // 按照回款日期实时显示
        wSql.append(" AND b.BORROW_TYPE = \'7\' ");
        wSql.append(" ORDER BY REPAY_LAST_TIME DESC ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 优选计划查询已完成的标
     * 
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectUplanBorrowRepayEnd(
            Model<String, Object> keyModel, String userID, long first, long max) {
        // Lists the user's type '7' tenders on borrows whose repaid-installment count equals their
        // total count, newest successful borrow first. Received amount is the raw column, without
        // ADD_ACCOUNT_YES.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,b.BORROW_TITLE,b.BORROW_ID,b.USER_ID,b.BORROW_TYPE,b.BORROW_FLAG,b.BORROW_RATE,");
        wSql.append(" b.PERIOD_TYPE,b.BORROW_PERIOD,bt.VALID_ACCOUNT_TENDER,bt.RECOVER_ACCOUNT_YES,bt.SEQ,");
        wSql.append(" b.IS_DAY,bt.ADD_ACCOUNT,bt.ADD_ACCOUNT_YES  ");
        wSql.append(" FROM  BORROW_TENDER bt ");
        wSql.append(" INNER JOIN BORROW b on b.BORROW_ID=bt.BORROW_ID AND B.BORROW_TYPE=\'7\' ");
        wSql.append(" LEFT JOIN USERS U on U.USER_ID=b.USER_ID ");
        wSql.append(" WHERE bt.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        wSql.append(" AND b.REPAY_ACCOUNT_TIMES=b.REPAY_TIMES");
        wSql.append(" AND NVL(bt.TENDER_STATUS, \'0\')=\'1\'");
        wSql.append(getSelectKeySql(keyModel));
        wSql.append(" ORDER BY B.BORROW_SUCCESS_TIME DESC ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 优选计划查询列表
     * 
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectUplanBorrowList(
            String userID, long first, long max) {
        // Lists every accepted tender of the user, oldest borrow first. No borrow type restriction
        // is applied.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,b.USER_ID,b.BORROW_TITLE,b.BORROW_ID,b.BORROW_ACCOUNT");
        wSql.append(" FROM  BORROW_TENDER bt ");
        wSql.append(" INNER JOIN BORROW b on b.BORROW_ID=bt.BORROW_ID ");
        wSql.append(" LEFT JOIN USERS U on U.USER_ID=b.USER_ID ");
        wSql.append(" WHERE bt.USER_ID=\'").append(StringEscapeUtils.escapeSql(userID)).append("\'");
        wSql.append(" AND bt.TENDER_STATUS=\'1\'");
        wSql.append(" ORDER BY B.INS_DATE ASC ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 优选计划查询列表
     * 
     * @param borrowId
     * @return
     */
    public ModelList<Model<String, Object>> selectUplanBorrowListByBorrowId(
            String borrowId, long first, long max) {
        // Looks up the borrower of the given borrow and lists that borrower's own accepted
        // tenders. If the lookup finds no row, the comparison is with NULL and the list is empty.
        // Oracle raises an error if the subquery returns more than one row. Missing dates are
        // shown as the current date.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,b.USER_ID,b.BORROW_TITLE,b.BORROW_ID,b.BORROW_ACCOUNT,to_char(NVL(b.VERIFY_DATE,sysdate),'yyyy-mm-dd') AS VERIFY_DATE,b.BORROW_PERIOD,b.PERIOD_TYPE,");
        wSql.append(" bt.ACCOUNT_TENDER,bt.VALID_ACCOUNT_TENDER,to_char(NVL(bt.INS_DATE,sysdate),'yyyy-mm-dd hh24:mi:ss') AS INS_DATE");
        wSql.append(" FROM  BORROW_TENDER bt ");
        wSql.append(" INNER JOIN BORROW b on b.BORROW_ID=bt.BORROW_ID ");
        wSql.append(" LEFT JOIN USERS U on U.USER_ID=b.USER_ID ");
        wSql.append(" WHERE bt.USER_ID=( select borrow.user_id from BORROW borrow where borrow.borrow_id=\'").append(StringEscapeUtils.escapeSql(borrowId)).append("\')");
        wSql.append(" AND bt.TENDER_STATUS=\'1\'");
        wSql.append(" ORDER BY B.INS_DATE ASC ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 优选计划查询列表
     * 
     * @param borrowId
     * @param uplanId
     * @return
     */
    public ModelList<Model<String, Object>> selectUplanBorrowListByBorrowId(
            String borrowId, String uplanId, long first, long max) {
        // Lists accepted tenders on the uplanId borrow. Each valid tender is scaled by the share
        // the borrowId borrow's amount (AMOUNT) has of the uplan borrow's amount. For example,
        // tender 2000, AMOUNT 30000 and BORROW_ACCOUNT 100000 gives ROUND(2000 * 30000 / 100000,
        // 2) = 600. A BORROW_ACCOUNT of 0 makes Oracle raise a division-by-zero error.
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT NICK_NAME,\r\n");
        wSql.append("       USER_ID,\r\n");
        wSql.append("       BORROW_ID,\r\n");
        wSql.append("       AMOUNT,\r\n");
        wSql.append("       BORROW_ACCOUNT,\r\n");
        wSql.append("       ACCOUNT_TENDER,\r\n");
        // The scaled column has no alias, so callers read it under the label the database gives
        // the expression.
        wSql.append("       ROUND(VALID_ACCOUNT_TENDER * AMOUNT / BORROW_ACCOUNT, 2),\r\n");
        wSql.append("       INS_DATE\r\n");
        wSql.append("  FROM (SELECT U.NICK_NAME,\r\n");
        wSql.append("               BT.USER_ID,\r\n");
        wSql.append("               B.BORROW_ID,\r\n");
        wSql.append("               (SELECT BORROW_ACCOUNT\r\n");
        wSql.append("                  FROM BORROW\r\n");
        wSql.append("                 WHERE BORROW_ID = '").append(StringEscapeUtils.escapeSql(borrowId)).append("') AMOUNT,\r\n");
        wSql.append("               B.BORROW_ACCOUNT,\r\n");
        wSql.append("               BT.ACCOUNT_TENDER,\r\n");
        wSql.append("               BT.VALID_ACCOUNT_TENDER,\r\n");
        wSql.append("               TO_CHAR(NVL(BT.INS_DATE, SYSDATE), 'yyyy-mm-dd hh24:mi:ss') AS INS_DATE\r\n");
        wSql.append("          FROM BORROW_TENDER BT\r\n");
        wSql.append("         INNER JOIN BORROW B\r\n");
        wSql.append("            ON B.BORROW_ID = BT.BORROW_ID\r\n");
        wSql.append("          LEFT JOIN USERS U\r\n");
        wSql.append("            ON U.USER_ID = BT.USER_ID\r\n");
        wSql.append("         WHERE B.BORROW_ID = '").append(StringEscapeUtils.escapeSql(uplanId)).append("'\r\n");
        wSql.append("           AND BT.TENDER_STATUS = '1'\r\n");
        wSql.append("         ORDER BY B.INS_DATE ASC)\r\n");
        

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 再圈列表查询
     * 
     * @return
     */
    public ModelList<Model<String, Object>> selectZaiQuanListByBorrowId(
            long first, long max) {
        // Takes no borrow id. It lists borrows, not tenders, and copies BORROW_ACCOUNT into
        // ACCOUNT_TENDER and VALID_ACCOUNT_TENDER so the rows have the same shape as tender lists.
        // It keeps verified, shown, not cancelled, not failed borrows outside TPA_JUJINBAO_DEBT.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,b.USER_ID,b.BORROW_TITLE,b.BORROW_ID,b.BORROW_ACCOUNT,TO_CHAR(NVL(B.VERIFY_DATE,sysdate),'yyyy-mm-dd') AS VERIFY_DATE,B.BORROW_PERIOD,B.PERIOD_TYPE,");
        wSql.append(" b.BORROW_ACCOUNT as ACCOUNT_TENDER,b.BORROW_ACCOUNT as VALID_ACCOUNT_TENDER, TO_CHAR(B.INS_DATE,'YYYY-MM-DD HH24:MI:SS') AS INS_DATE");
        wSql.append(" FROM  BORROW b ");
        wSql.append(" LEFT JOIN USERS U on U.USER_ID=b.USER_ID ");
        wSql.append(" WHERE B.BORROW_TYPE NOT IN (\'7\',\'10\') ");
        wSql.append(" AND B.UPLAN_BORROWS_IS_SHOW=\'1\' ");
        wSql.append(" AND B.BORROW_ID NOT IN (SELECT DISTINCT BORROW_ID FROM TPA_JUJINBAO_DEBT ) ");
        // Type '6' borrows count as still open while their funded scale is below 100. Other types
        // count as open while BORROW_FULL_STATUS is not '1'.
        wSql.append(" AND B.VERIFY_FLG=\'1\' AND ((B.BORROW_TYPE<>\'6\' AND B.BORROW_FULL_STATUS <>\'1\') OR (B.BORROW_TYPE = \'6\' AND BORROW_ACCOUNT_SCALE < 100)) ");
        wSql.append(" AND B.CANCEL_STATUS <> \'1\' AND B.FAILED_FLG = \'0\' ");
        wSql.append(" ORDER BY B.INS_DATE ASC ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }
    /**
     * 聚金宝再圈列表查询
     */
    public ModelList<Model<String, Object>> selectGarviZoBaoZaiQuanListByBorrowId(
            long first, long max){
    	// Lists borrows that have TPA_JUJINBAO_DEBT rows flagged IS_SHOW = 1, one row per debt
    	// row. The amounts and date come from the debt row, not from the borrow.
    	StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,B.USER_ID,B.BORROW_TITLE,b.BORROW_ID,b.BORROW_ACCOUNT,");
        wSql.append(" TJD.BORROW_ACCOUNT as ACCOUNT_TENDER,TJD.BORROW_ACCOUNT as VALID_ACCOUNT_TENDER, ");
        wSql.append(" TO_CHAR(TJD.INSERT_TIME,'YYYY-MM-DD HH24:MI:SS') AS INS_DATE");
        wSql.append(" FROM  BORROW b ");
        wSql.append(" LEFT JOIN USERS U on U.USER_ID=b.USER_ID ");
        wSql.append(" INNER JOIN TPA_JUJINBAO_DEBT TJD ON (B.BORROW_ID=TJD.BORROW_ID)  ");
        wSql.append(" WHERE  B.BORROW_ID  IN (SELECT DISTINCT BORROW_ID FROM TPA_JUJINBAO_DEBT ) ");
        wSql.append("  AND TJD.IS_SHOW=1 ");
        wSql.append(" ORDER BY B.INS_DATE ASC ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }
    /**
     * 聚金宝再圈详情查询
     * 
     * @param borrowId
     * @return
     */
    public ModelList<Model<String, Object>> selectGarvizoBaoTenderList(
            String borrowId,long first, long max) {
        // Lists tenders placed by the user id 'jujinbao' on the target borrows that TPA_BORROW_MAP
        // links to the given borrow. When there are none, it returns the general list from
        // selectGarviZoBaoZaiQuanListByBorrowId with the same paging, so the result is not empty
        // just because no mapping exists.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT U.NICK_NAME,B.USER_ID,B.BORROW_TITLE,B.BORROW_ACCOUNT, ");
        wSql.append(" BT.ACCOUNT_TENDER,BT.VALID_ACCOUNT_TENDER,TO_CHAR(NVL(BT.INS_DATE,SYSDATE),'yyyy-mm-dd hh24:mi:ss') AS INS_DATE ");
        wSql.append(" FROM BORROW_TENDER BT ");
        wSql.append(" INNER JOIN BORROW B ");
        wSql.append(" ON BT.BORROW_ID = B.BORROW_ID  ");
        wSql.append(" INNER JOIN USERS U ");
        wSql.append(" ON U.USER_ID=B.USER_ID ");
        wSql.append(" WHERE BT.USER_ID = 'jujinbao'  ");
        wSql.append(" AND B.BORROW_ID IN  ");
        wSql.append(" (SELECT DISTINCT TARGET_BORROW_ID ");
        wSql.append(" FROM TPA_BORROW_MAP  ");
        wSql.append(" WHERE BORROW_ID = '").append(StringEscapeUtils.escapeSql(borrowId)).append("')");
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return selectGarviZoBaoZaiQuanListByBorrowId(first, max);
    }
    
    /**
     * 聚金宝认购列表查询
     * 
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectGarvizoBaoTendering(
            String userID, long first, long max) {

        // Lists the user's type 9 and 10 tenders. The product title is read from admin_system
        // configuration. MAX makes that lookup give one value, or NULL when unset. The NULL image
        // columns keep the same column set as selectBorrowTendering.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT ");
        wSql.append(" (SELECT MAX(VALUE) FROM admin_system WHERE CATEGORY_id='JUJINBAO' AND GROUP_ID='CONFIG' AND NAME='PRODUCT_NAME') BORROW_TITLE, ");
        wSql.append(" U.NICK_NAME,B.USER_ID,B.BORROW_ID,B.BORROW_TYPE,B.BORROW_RATE,");
        wSql.append(" B.PERIOD_TYPE,B.BORROW_PERIOD,BT.VALID_ACCOUNT_TENDER,B.BORROW_ACCOUNT_SCALE,");
        wSql.append(" TO_CHAR(BT.INS_DATE,'yyyy-mm-dd hh24:mi:ss') AS INS_DATE,NULL TYPE_IMG_FILE_ID, NULL FILE_URL,");
        // Statuses '0' and '1' are the only ones the builder lets through. '0' or NULL reads 认购中
        // and '1' reads 认购成功.
        wSql.append(" CASE WHEN NVL(BT.TENDER_STATUS,\'0\')=\'0\' THEN \'认购中\' ELSE \'认购成功\' END AS TENDER_STATUS,");
        wSql.append(" B.IS_DAY,BT.ADD_RATE,BT.ADD_ACCOUNT");
        wSql.append(getBorrowGarviZoBaoSql(userID));

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);

        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }
    
    /**
     * 聚金宝投资列表查询
     * 
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectGarvizoBaoBorrowInfo(
            String userID, long first, long max) {
        // Lists the user's TPA_JUJINBAO_INVEST rows with borrow title and type, newest INS_DATE
        // first.
        StringBuilder wSql = new StringBuilder();     
       
        wSql.append(" SELECT B.BORROW_ID,");
        wSql.append(" B.BORROW_TITLE,");
        wSql.append(" B.BORROW_TYPE,");
        wSql.append(" A.TENDER_SEQ,");
        wSql.append(" B.BORROW_TYPE,");
        wSql.append(" A.VALID_ACCOUNT_TENDER");       
        wSql.append(" FROM TPA_JUJINBAO_INVEST A");
        wSql.append(" INNER JOIN BORROW B");
        wSql.append(" ON A.BORROW_ID = B.BORROW_ID");          
        wSql.append(" WHERE  A.USER_ID ='" + StringEscapeUtils.escapeSql(userID) +"'");   
        wSql.append(" ORDER BY INS_DATE DESC");        
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    } 
   
    
 
    
    /**
	 * 聚金宝认购列表
	 * 
	 * @return
	 */
	public ModelList<Model<String, Object>> selectJjbZaiQuanListByBorrowId(
			long first, long max) {
		// Takes no borrow id. It returns a UNION ALL of two sets of open, verified, not cancelled,
		// not failed borrows. Transferred borrows (TRANSFER_FLG '1') take their displayed amount
		// from the ancestor borrow through BORROW_TRANSFER. Non-transferred borrows, flag '0' or
		// NULL, use their own amount. No ORDER BY is given, so the order within a page is not
		// fixed.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT U.NICK_NAME,");
		wSql.append(" B.USER_ID,");
		wSql.append(" B.BORROW_TITLE,");
		wSql.append(" B.BORROW_ID,");
		wSql.append(" ORG.REPAY_ACCOUNT_ALL BORROW_ACCOUNT,");
		wSql.append(" ORG.REPAY_ACCOUNT_ALL AS ACCOUNT_TENDER,");
		wSql.append(" B.BORROW_ACCOUNT AS VALID_ACCOUNT_TENDER,");
		wSql.append(" TO_CHAR(B.INS_DATE, 'YYYY-MM-DD HH24:MI:SS') AS INS_DATE");
		wSql.append(" FROM BORROW B");
		wSql.append(" LEFT JOIN USERS U");
		wSql.append(" ON U.USER_ID = B.USER_ID");
		wSql.append(" INNER JOIN BORROW_TRANSFER TRAN");
		wSql.append(" ON (B.BORROW_ID=TRAN.TRANSFER_ID)");
		wSql.append(" INNER JOIN BORROW ORG");
		wSql.append(" ON (TRAN.BORROW_ID_ANCESTORS=ORG.BORROW_ID)");
		// The transferred branch excludes only type '10', while the second branch excludes both
		// '7' and '10'.
		wSql.append(" WHERE B.BORROW_TYPE NOT IN ('10')");
		wSql.append(" AND B.TRANSFER_FLG = '1'");
		wSql.append(" AND B.VERIFY_FLG = '1'");
		wSql.append(" AND ((B.BORROW_TYPE <> '6' AND B.BORROW_FULL_STATUS <> '1') OR");
		wSql.append(" (B.BORROW_TYPE = '6' AND B.BORROW_ACCOUNT_SCALE < 100))");
		wSql.append(" AND B.CANCEL_STATUS <> '1'");
		wSql.append(" AND B.FAILED_FLG = '0'");
		wSql.append(" UNION ALL");
		wSql.append(" SELECT U.NICK_NAME,");
		wSql.append(" B.USER_ID,");
		wSql.append(" B.BORROW_TITLE,");
		wSql.append(" B.BORROW_ID,");
		wSql.append(" B.BORROW_ACCOUNT,");
		wSql.append(" B.BORROW_ACCOUNT AS ACCOUNT_TENDER,");
		wSql.append(" B.BORROW_ACCOUNT AS VALID_ACCOUNT_TENDER,");
		wSql.append(" TO_CHAR(B.INS_DATE, 'YYYY-MM-DD HH24:MI:SS') AS INS_DATE");
		wSql.append(" FROM BORROW B");
		wSql.append(" LEFT JOIN USERS U");
		wSql.append(" ON U.USER_ID = B.USER_ID");
		wSql.append(" WHERE B.BORROW_TYPE NOT IN ('7', '10')");
		wSql.append(" AND (B.TRANSFER_FLG = '0' OR B.TRANSFER_FLG IS NULL)");
		wSql.append(" AND B.VERIFY_FLG = '1'");
		wSql.append(" AND ((B.BORROW_TYPE <> '6' AND B.BORROW_FULL_STATUS <> '1') OR");
		wSql.append(" (B.BORROW_TYPE = '6' AND B.BORROW_ACCOUNT_SCALE < 100))");
		wSql.append(" AND B.CANCEL_STATUS <> '1'");
		wSql.append(" AND B.FAILED_FLG = '0'");
		

		// Paging applies to the combined union, not to each branch separately.
		ModelList<Model<String, Object>> wDt = super.executeQuery(
				wSql.toString(), first, max);

		if (wDt != null && wDt.size() > 0) {
			return wDt;
		}
		return new ModelList<Model<String, Object>>();
	}
}

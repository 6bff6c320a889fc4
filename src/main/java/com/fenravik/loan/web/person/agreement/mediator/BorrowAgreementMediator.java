/*
 * Reads loan-agreement data from the database: a borrow with its owner's real name, a user's
 * account interest fields, the global overdue fee and penalty settings, investor tender rows for a
 * borrow and its transferred claims, repayment rows, and transfer lineage. Each public method
 * builds one Oracle-style SQL string (SYSDATE, DUAL and NVL appear). Caller values are escaped
 * with StringEscapeUtils.escapeSql or toSqlLiteral before being concatenated in, and the query
 * runs through the inherited executeQuery. The methods share no state and need no call order. The
 * two repayment methods first look up the borrow's owner, then shape a second query by whether the
 * caller is that owner. When their main query finds no rows, the lookups fall back to an empty
 * Model or ModelList, so callers get an object rather than null.
 */
package com.fenravik.loan.web.person.agreement.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.web.mediator.CommonMediator;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 类 名 称：借款协议
 * </p>
 * <p>
 * 类 描 述：借款协议信息
 * </p>
 */
public class BorrowAgreementMediator extends CommonMediator {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * 将参数转换为带引号并已转义的SQL字面量，null时保持为 null.
     * 
     * @param value value
     * @return SQL字面量
     */
    private static String toSqlLiteral(String value) {
        // A null value becomes the bare SQL keyword null, not a quoted string; because a
        // comparison such as BR.SEQ = null is never true in SQL, a null argument makes the
        // enclosing query match no rows.
        if (value == null) {
            return "null";
        }
        // Non-null values are wrapped in single quotes after escapeSql doubles each embedded
        // quote, so O'Neil becomes 'O''Neil' and stays one literal.
        return "'" + StringEscapeUtils.escapeSql(value) + "'";
    }

    /**
     * 获取借款相关信息.
     * 
     * @param borrowId borrowId
     * @return modelReturn
     */
    public Model<String, Object> getBorrowInfo(String borrowId) {
        Model<String, Object> modelReturn = null;
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append(" SELECT T.*,ARN.REAL_NAME,ARN.CARD_ID ");
        searchSql.append(" FROM BORROW T ");
        // The LEFT JOIN keeps the borrow row even when its owner has no APPROVE_REAL_NAME record;
        // REAL_NAME and CARD_ID are then null in the result.
        searchSql.append(" LEFT JOIN APPROVE_REAL_NAME ARN ON ARN.USER_ID=T.USER_ID ");
        // Escaped and quoted inline rather than through toSqlLiteral: escapeSql returns null for
        // null, and StringBuilder appends that as the text null, so a null borrowId is compared
        // with the string 'null'.
        searchSql.append(" WHERE T.BORROW_ID = '").append(StringEscapeUtils.escapeSql(borrowId)).append("'");
        ModelList<Model<String, Object>> resultList = this.executeQuery(searchSql.toString());
        // Only the first row is returned; if several real-name rows share the user id, the join
        // yields several rows and the rest are dropped.
        if (resultList != null && resultList.size() > 0) {
            modelReturn = resultList.get(0);
        } else {
            modelReturn = new Model<String, Object>();
        }
        return modelReturn;
    }

    /**
     * 获取利息信息.
     * 
     * @param userId userId
     * @return modelReturn
     */
    public Model<String, Object> getInterestInfo(String userId) {
        Model<String, Object> modelReturn = null;
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append(" SELECT A.USER_ID, B.REAL_NAME, B.CARD_ID, A.INTEREST_DATE,A.INTEREST_FLG ");
        searchSql.append(" FROM USERS_ACCOUNT A ");
        // INNER JOIN means a user with an account but no real-name record yields no row, so the
        // caller gets an empty Model rather than a partial one.
        searchSql.append(" INNER JOIN APPROVE_REAL_NAME B ");
        searchSql.append(" ON A.USER_ID = B.USER_ID ");
        // Same inline escaping as getBorrowInfo, so a null userId is compared with the text
        // 'null'.
        searchSql.append(" WHERE A.USER_ID = '").append(StringEscapeUtils.escapeSql(userId)).append("'");
        ModelList<Model<String, Object>> resultList = this.executeQuery(searchSql.toString());
        if (resultList != null && resultList.size() > 0) {
            modelReturn = resultList.get(0);
        } else {
            modelReturn = new Model<String, Object>();
        }
        return modelReturn;
    }

    /**
     * 系统设置信息.
     * 
     * @return modelReturn
     */
    public Model<String, Object> getSystemSetInfo() {
        Model<String, Object> modelReturn = null;
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT A.APPLICATION_ID, \n");
        searchSql.append(" A.CATEGORY_ID, \n");
        searchSql.append(" A.GROUP_ID, \n");
        searchSql.append(" A.NAME, \n");
        searchSql.append(" A.VALUE, \n");
        searchSql.append(" A.KEY_NAME, \n");
        searchSql.append(" A.DESCRIPTION, \n");
        searchSql.append(" A.TYPE, \n");
        searchSql.append(" A.ORBY, \n");
        searchSql.append(" A.COMP_SIZE  \n");
        searchSql.append(" FROM ADMIN_SYSTEM A  \n");
        // The three fixed filters select the overdue settings group; each row is one NAME/VALUE
        // pair, read below by its NAME.
        searchSql.append(" WHERE A.APPLICATION_ID = 'GLOBAL' \n");
        searchSql.append(" AND A.CATEGORY_ID = 'BORROW' \n");
        searchSql.append(" AND A.GROUP_ID = 'OVERDUE' \n");

        ModelList<Model<String, Object>> resultList = this.executeQuery(searchSql.toString());
        // The result model is created before the date query so SYS_DATE and the settings end up in
        // one object.
        modelReturn = new Model<String, Object>();

        searchSql = new StringBuilder("");
        // The database's current date is read in a second query that runs before the settings
        // check, so it is read even when no settings exist.
        searchSql.append("SELECT SYSDATE AS SYS_DATE FROM DUAL \n");
        ModelList<Model<String, Object>> timeList = this.executeQuery(searchSql.toString());
        // Only the first row of the date query is read, and its value is stored in string form
        // under SYS_DATE.
        modelReturn.addAttribute("SYS_DATE", timeList.get(0).getStringValue("SYS_DATE"));

        if (resultList != null && resultList.size() > 0) {
            for (Model<String, Object> model : resultList) {
                // Each recognised NAME is copied under the same key with its VALUE as a string and
                // logged; a row whose NAME matches no case is skipped, so a new setting needs its
                // own case here to reach the caller. The log text labels MANAGEMENT1 to 4 and
                // PENALTY1 to 4 as tiers by days overdue, and CREDIT as a points ratio.
                switch (model.getStringValue("NAME")) {
                case "MANAGEMENT1":
                    modelReturn.addAttribute("MANAGEMENT1", model.getStringValue("VALUE"));
                    this.logger.info("getSystemSetInfo()----- 逾期管理费（4天至10天） = " + model.getStringValue("VALUE"));
                    break;
                case "MANAGEMENT2":
                    modelReturn.addAttribute("MANAGEMENT2", model.getStringValue("VALUE"));
                    this.logger.info("getSystemSetInfo()----- 逾期管理费（11天至30天） = " + model.getStringValue("VALUE"));
                    break;
                case "MANAGEMENT3":
                    modelReturn.addAttribute("MANAGEMENT3", model.getStringValue("VALUE"));
                    this.logger.info("getSystemSetInfo()----- 逾期管理费（31天至90天）= " + model.getStringValue("VALUE"));
                    break;
                case "MANAGEMENT4":
                    modelReturn.addAttribute("MANAGEMENT4", model.getStringValue("VALUE"));
                    this.logger.info("getSystemSetInfo()----- 逾期管理费（90天以上）= " + model.getStringValue("VALUE"));
                    break;
                case "CREDIT":
                    modelReturn.addAttribute("CREDIT", model.getStringValue("VALUE"));
                    this.logger.info("getSystemSetInfo()----- 逾期积分兑换比例= " + model.getStringValue("VALUE"));
                    break;
                case "PENALTY1":
                    modelReturn.addAttribute("PENALTY1", model.getStringValue("VALUE"));
                    this.logger.info("getSystemSetInfo()----- 逾期罚息（3天以内） = " + model.getStringValue("VALUE"));
                    break;
                case "PENALTY2":
                    modelReturn.addAttribute("PENALTY2", model.getStringValue("VALUE"));
                    this.logger.info("getSystemSetInfo()----- 逾期罚息（3天至30天） = " + model.getStringValue("VALUE"));
                    break;
                case "PENALTY3":
                    modelReturn.addAttribute("PENALTY3", model.getStringValue("VALUE"));
                    this.logger.info("getSystemSetInfo()----- 逾期罚息（31天至90天） = " + model.getStringValue("VALUE"));
                    break;
                case "PENALTY4":
                    modelReturn.addAttribute("PENALTY4", model.getStringValue("VALUE"));
                    this.logger.info("getSystemSetInfo()----- 逾期罚息（90天以上） = " + model.getStringValue("VALUE"));
                    break;
                }
            }
        } else {
            // With no settings rows, the model is replaced by a fresh empty one, so the SYS_DATE
            // added above is not returned either and the caller sees a completely empty model.
            modelReturn = new Model<String, Object>();
        }
        return modelReturn;
    }

    /**
     * 获取借款投标信息列表.
     * 
     * @param borrowId borrowId
     * @return modelReturn
     */
    public ModelList<Model<String, Object>> getBorrowTenderList(String borrowId) {
        ModelList<Model<String, Object>> modelReturn = null;
        // Escaped once and reused, because the id appears twice: inside the counting subquery and
        // in the outer WHERE.
        String escapedBorrowId = StringEscapeUtils.escapeSql(borrowId);
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT BR.USER_ID, ");
        searchSql.append(" BR.VALID_ACCOUNT_TENDER, ");
        searchSql.append(" B.BORROW_PERIOD, ");
        searchSql.append(" B.PERIOD_TYPE, ");
        searchSql.append(" B.BORROW_TYPE, ");
        searchSql.append(" B.BORROW_RATE, ");
        searchSql.append(" B.BORROW_SUCCESS_TIME, ");
        searchSql.append(" B.BORROW_END_TIME, ");
        searchSql.append(" BR.RECOVER_ACCOUNT_ALL, ");
        searchSql.append(" ARN.REAL_NAME, ");
        searchSql.append(" BWR.CNT ");
        searchSql.append("  FROM BORROW_TENDER BR ");
        searchSql.append("  LEFT JOIN BORROW B ON BR.BORROW_ID = B.BORROW_ID ");
        // The subquery counts BORROW_RECOVER rows per borrow, user and tender sequence; joined on
        // all three keys, CNT is that count for each tender row, or null when the tender has no
        // BORROW_RECOVER rows.
        searchSql.append("  LEFT JOIN (SELECT COUNT(*) AS CNT, BORROW_ID, USER_ID, TENDER_SEQ ");
        searchSql.append("  FROM BORROW_RECOVER ");
        searchSql.append("  WHERE BORROW_ID = '").append(escapedBorrowId).append("' ");
        searchSql.append("  GROUP BY BORROW_ID, USER_ID, TENDER_SEQ) BWR ON B.BORROW_ID = ");
        searchSql.append("   BWR.BORROW_ID ");
        searchSql.append("   AND BR.USER_ID = BWR.USER_ID ");
        searchSql.append("   AND BR.SEQ = BWR.TENDER_SEQ ");
        searchSql.append(" LEFT JOIN APPROVE_REAL_NAME ARN ON ARN.USER_ID=BR.USER_ID ");
        searchSql.append(" WHERE BR.BORROW_ID ='").append(escapedBorrowId).append("' ");
        searchSql.append("   AND BR.DEL_FLG = '0' ");
        // NVL turns a null TENDER_CAPITAL into 0, so this keeps tenders whose TENDER_CAPITAL is
        // null or zero; tenders with a positive value are returned by getTransBorrowTenderList
        // instead, and the two lists do not overlap.
        searchSql.append("   AND NVL(BR.TENDER_CAPITAL,0) = 0 ");
        searchSql.append(" ORDER BY BR.INS_DATE ");

        // Rows come back ordered by INS_DATE; the whole list is returned, or an empty ModelList
        // when nothing matches.
        ModelList<Model<String, Object>> resultList = this.executeQuery(searchSql.toString());
        if (resultList != null && resultList.size() > 0) {
            modelReturn = resultList;
        } else {
            modelReturn = new ModelList<Model<String, Object>>();
        }
        return modelReturn;
    }

    /**
     * 获取债券转让方投标信息列表.
     * 
     * @param borrowId borrowId
     * @return modelReturn
     */
    public ModelList<Model<String, Object>> getTransBorrowTenderList(String borrowId) {
        ModelList<Model<String, Object>> modelReturn = null;
        // Escaped once because the id is used three times below: in the counting subquery, in the
        // transfer subquery and in the direct match.
        String escapedBorrowId = StringEscapeUtils.escapeSql(borrowId);
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT BR.USER_ID, ");
        // TENDER_CAPITAL is aliased to VALID_ACCOUNT_TENDER, so rows from this list expose the
        // amount under the same column name as rows from getBorrowTenderList.
        searchSql.append(" BR.TENDER_CAPITAL AS VALID_ACCOUNT_TENDER, ");
        searchSql.append(" B.BORROW_PERIOD, ");
        searchSql.append(" B.PERIOD_TYPE, ");
        searchSql.append(" B.BORROW_TYPE, ");
        searchSql.append(" B.BORROW_RATE, ");
        searchSql.append(" B.BORROW_SUCCESS_TIME, ");
        searchSql.append(" B.BORROW_END_TIME, ");
        searchSql.append(" BR.RECOVER_ACCOUNT_ALL, ");
        searchSql.append(" ARN.REAL_NAME, ");
        searchSql.append(" BWR.CNT ");
        searchSql.append("  FROM BORROW_TENDER BR ");
        searchSql.append("  LEFT JOIN BORROW B ON BR.BORROW_ID = B.BORROW_ID ");
        searchSql.append("  LEFT JOIN (SELECT COUNT(*) AS CNT, BORROW_ID, USER_ID, TENDER_SEQ ");
        searchSql.append("  FROM BORROW_RECOVER ");
        searchSql.append("  WHERE BORROW_ID = '").append(escapedBorrowId).append("' ");
        searchSql.append("  GROUP BY BORROW_ID, USER_ID, TENDER_SEQ) BWR ON B.BORROW_ID = ");
        searchSql.append("   BWR.BORROW_ID ");
        searchSql.append("   AND BR.USER_ID = BWR.USER_ID ");
        searchSql.append("   AND BR.SEQ = BWR.TENDER_SEQ ");
        searchSql.append(" LEFT JOIN APPROVE_REAL_NAME ARN ON ARN.USER_ID=BR.USER_ID ");
        // A tender qualifies if it belongs to this borrow itself, or to any BORROW_TRANSFER whose
        // BORROW_ID_ANCESTORS equals this id and whose STATUS is '1'; the transfer ids are matched
        // against BR.BORROW_ID through the IN subquery.
        searchSql.append(" WHERE (BR.BORROW_ID IN (");
        searchSql.append("  SELECT A.TRANSFER_ID FROM BORROW_TRANSFER A WHERE A.BORROW_ID_ANCESTORS = '");
        searchSql.append(escapedBorrowId).append("' AND A.STATUS = '1')");
        searchSql.append(" OR BR.BORROW_ID = '").append(escapedBorrowId).append("') ");
        searchSql.append("   AND BR.DEL_FLG = '0' ");
        // Only tenders with a positive TENDER_CAPITAL are kept here, the complement of the filter
        // in getBorrowTenderList.
        searchSql.append("   AND NVL(BR.TENDER_CAPITAL,0) > 0 ");
        searchSql.append(" ORDER BY BR.INS_DATE ");

        ModelList<Model<String, Object>> resultList = this.executeQuery(searchSql.toString());
        if (resultList != null && resultList.size() > 0) {
            modelReturn = resultList;
        } else {
            modelReturn = new ModelList<Model<String, Object>>();
        }
        return modelReturn;
    }

    /**
     * 获取投标信息.
     * 
     * @param borrowId borrowId
     * @param userId userId
     * @param seq seq
     * @return modelReturn
     */
    public Model<String, Object> getBorrowTenderInfo(String borrowId, String userId, String seq) {
        Model<String, Object> modelReturn = null;
        // The borrow id is used both in the counting subquery and in the outer WHERE, so it is
        // escaped once here.
        String escapedBorrowId = StringEscapeUtils.escapeSql(borrowId);
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT BR.USER_ID, ");
        searchSql.append(" BR.VALID_ACCOUNT_TENDER, ");
        searchSql.append(" BR.RECOVER_ACCOUNT_INTEREST, ");
        searchSql.append(" B.BORROW_TITLE, ");
        searchSql.append(" B.BORROW_STYLE, ");
        searchSql.append(" B.BORROW_PERIOD, ");
        searchSql.append(" B.PERIOD_TYPE, ");
        searchSql.append(" B.BORROW_TYPE, ");
        searchSql.append(" B.BORROW_RATE, ");
        searchSql.append(" B.BORROW_SUCCESS_TIME, ");
        searchSql.append(" B.TENDER_ACCOUNT_MAX, ");
        searchSql.append(" B.BORROW_ACCOUNT, ");
        searchSql.append(" B.BORROW_END_TIME, ");
        searchSql.append(" B.BORROW_SUCCESS_TIME, ");
        searchSql.append(" B.BORROW_END_TIME, ");
        searchSql.append(" BR.RECOVER_ACCOUNT_ALL, ");
        searchSql.append(" ARN.CARD_ID, ");
        searchSql.append(" ARN.REAL_NAME, ");
        searchSql.append(" BWR.CNT ");
        searchSql.append("  FROM BORROW_TENDER BR ");
        searchSql.append("  LEFT JOIN BORROW B ON BR.BORROW_ID = B.BORROW_ID ");
        searchSql.append("  LEFT JOIN (SELECT COUNT(*) AS CNT, BORROW_ID, USER_ID, TENDER_SEQ ");
        searchSql.append("  FROM BORROW_RECOVER ");
        searchSql.append("  WHERE BORROW_ID = '").append(escapedBorrowId).append("' ");
        searchSql.append("  GROUP BY BORROW_ID, USER_ID, TENDER_SEQ) BWR ON B.BORROW_ID = ");
        searchSql.append("   BWR.BORROW_ID ");
        searchSql.append("   AND BR.USER_ID = BWR.USER_ID ");
        searchSql.append("   AND BR.SEQ = BWR.TENDER_SEQ ");
        searchSql.append(" LEFT JOIN APPROVE_REAL_NAME ARN ON ARN.USER_ID=BR.USER_ID ");
        searchSql.append(" WHERE BR.BORROW_ID = '").append(escapedBorrowId).append("' ");
        searchSql.append("   AND BR.USER_ID = '").append(StringEscapeUtils.escapeSql(userId)).append("' ");
        // seq goes through toSqlLiteral, so it is compared as a quoted string, and a null seq
        // makes the query return no row, which yields an empty Model.
        searchSql.append("   AND BR.SEQ = ").append(toSqlLiteral(seq)).append(" ");
        searchSql.append("   AND BR.DEL_FLG = '0' ");
        searchSql.append(" ORDER BY BR.INS_DATE ");

        ModelList<Model<String, Object>> resultList = this.executeQuery(searchSql.toString());
        // Borrow, user and sequence narrow the query to one tender; if several undeleted rows
        // still match, the earliest by INS_DATE is returned.
        if (resultList != null && resultList.size() > 0) {
            modelReturn = resultList.get(0);
        } else {
            modelReturn = new Model<String, Object>();
        }
        return modelReturn;
    }

    /**
     * 获取借款首期还款信息.
     * 
     * @param borrowId borrowId
     * @param userId userId
     * @param seq seq
     * @return modelReturn
     */
    public Model<String, Object> getBorrowRepayInfo(String borrowId, String userId, String seq) {
        Model<String, Object> modelReturn = null;
        StringBuilder searchSql = new StringBuilder("");
        // The first query only looks up the borrow's owner; toSqlLiteral turns a null borrowId
        // into the literal null, which finds no borrow.
        searchSql.append("SELECT B.USER_ID, B.BORROW_TYPE FROM BORROW B WHERE B.BORROW_ID = ").append(toSqlLiteral(borrowId));
        ModelList<Model<String, Object>> borrowInfoList = this.executeQuery(searchSql.toString());
        // An unknown borrow stops here with an empty Model, and the repayment query never runs.
        if (borrowInfoList == null || borrowInfoList.size() == 0) {
            modelReturn = new Model<String, Object>();
        } else {
            // The owner's id decides below how wide the repayment query is.
            String loanUserId = borrowInfoList.get(0).getStringValue("USER_ID");
            searchSql = new StringBuilder("");
            searchSql.append("SELECT BR.BORROW_TIMES, ");
            searchSql.append(" B.BORROW_RATE, ");
            searchSql.append(" BR.RECOVER_TIME, ");
            searchSql.append(" BR.RECOVER_ACCOUNT_ALL, ");
            searchSql.append(" BR.RECOVER_ACCOUNT_INTEREST, ");
            searchSql.append(" BR.RECOVER_ACCOUNT_CAPITAL ");
            searchSql.append("  FROM BORROW_RECOVER BR ");
            searchSql.append("  LEFT JOIN BORROW B ON BR.BORROW_ID = B.BORROW_ID ");
            searchSql.append(" WHERE BR.BORROW_ID = '").append(StringEscapeUtils.escapeSql(borrowId)).append("' ");

            // 非借款人时只查询本人的回款
            if (!userId.equals(loanUserId)) {
                // For a caller who is not the borrower, only that user's BORROW_RECOVER rows are
                // kept; the borrower sees the rows of every investor. For example, with borrower
                // U1, caller U2 gets only U2's rows, while caller U1 gets all rows.
                searchSql.append("  AND BR.USER_ID = '").append(StringEscapeUtils.escapeSql(userId)).append("' ");
            }
            // isEmpty is true for both null and the empty string, so either one leaves the
            // sequence filter off, and rows of all the caller's tenders on this borrow are
            // considered.
            if (!StringUtils.isEmpty(seq)) {
                searchSql.append("  AND BR.TENDER_SEQ = '").append(StringEscapeUtils.escapeSql(seq)).append("' ");
            }

            // Ordering by BORROW_TIMES puts the lowest period first. When the borrower queries
            // without a seq, several investors share that period, and which tied row comes first
            // is left to the database.
            searchSql.append(" ORDER BY BR.BORROW_TIMES ");

            ModelList<Model<String, Object>> resultList = this.executeQuery(searchSql.toString());
            if (resultList != null && resultList.size() > 0) {
                // Only the first row, the earliest period, is returned; the other periods are
                // available from getBorrowRepayList.
                modelReturn = resultList.get(0);
            } else {
                modelReturn = new Model<String, Object>();
            }
        }
        return modelReturn;
    }

    /**
     * 获取借款还款信息列表.
     * 
     * @param borrowId borrowId
     * @param userId userId
     * @return modelReturn
     */
    public ModelList<Model<String, Object>> getBorrowRepayList(String borrowId, String userId) {
        ModelList<Model<String, Object>> modelReturn = null;
        StringBuilder searchSql = new StringBuilder("");
        // Same owner lookup as in getBorrowRepayInfo; a null borrowId again becomes the literal
        // null and matches no borrow.
        searchSql.append("SELECT B.USER_ID, B.BORROW_TYPE FROM BORROW B WHERE B.BORROW_ID = ").append(toSqlLiteral(borrowId));
        ModelList<Model<String, Object>> borrowInfoList = this.executeQuery(searchSql.toString());
        // An unknown borrow returns an empty list without running the repayment query.
        if (borrowInfoList == null || borrowInfoList.size() == 0) {
            modelReturn = new ModelList<Model<String, Object>>();
        } else {
            String loanUserId = borrowInfoList.get(0).getStringValue("USER_ID");
            searchSql = new StringBuilder("");
            searchSql.append("SELECT BR.BORROW_TIMES, ");
            searchSql.append(" B.BORROW_RATE, ");
            searchSql.append(" BR.RECOVER_TIME, ");
            searchSql.append(" BR.RECOVER_ACCOUNT_ALL, ");
            searchSql.append(" BR.RECOVER_ACCOUNT_INTEREST, ");
            searchSql.append(" BR.RECOVER_ACCOUNT_CAPITAL ");
            searchSql.append("  FROM BORROW_RECOVER BR ");
            searchSql.append("  LEFT JOIN BORROW B ON BR.BORROW_ID = B.BORROW_ID ");
            // The TRANSFER_STATE <> '1' condition appended next is also not true for a null
            // TRANSFER_STATE, so rows with no state set are left out as well.
            searchSql.append(" WHERE BR.BORROW_ID = '").append(StringEscapeUtils.escapeSql(borrowId)).append("' ");
            // 去除已转让信息
            searchSql.append(" AND BR.TRANSFER_STATE <> '1' ");
            // 非借款人时只查询本人的回款
            if (!userId.equals(loanUserId)) {
                // Same visibility rule as in getBorrowRepayInfo, but with no tender-sequence
                // filter, so a non-borrower gets the rows of all their tenders on this borrow.
                searchSql.append("  AND BR.USER_ID = '").append(StringEscapeUtils.escapeSql(userId)).append("' ");
            }

            // The full schedule is returned in period order, or an empty list when no rows remain
            // after the filters.
            searchSql.append(" ORDER BY BR.BORROW_TIMES ");

            ModelList<Model<String, Object>> resultList = this.executeQuery(searchSql.toString());
            if (resultList != null && resultList.size() > 0) {
                modelReturn = resultList;
            } else {
                modelReturn = new ModelList<Model<String, Object>>();
            }
        }
        return modelReturn;
    }

    /**
     * 获取转让借款信息.
     * 
     * @param borrowId borrowId
     * @return modelReturn
     */
    public Model<String, Object> getBorrowTransferInfo(String borrowId) {
        Model<String, Object> modelReturn = null;
        // The same escaped id is used twice, once for the transfer join and once for the borrow
        // filter.
        String escapedBorrowId = StringEscapeUtils.escapeSql(borrowId);
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append(" SELECT B.BORROW_ID, B.USER_ID, BT.BORROW_ID_ANCESTORS ");
        searchSql.append("  FROM BORROW B ");
        searchSql.append("  LEFT JOIN BORROW_TRANSFER BT ");
        // The join compares BT.TRANSFER_ID with the given id instead of a column of B; since the
        // WHERE clause pins B.BORROW_ID to the same id, both refer to one borrow, and
        // BORROW_ID_ANCESTORS is null when no transfer record exists.
        searchSql.append("  ON BT.TRANSFER_ID = '").append(escapedBorrowId).append("'");
        searchSql.append(" WHERE B.BORROW_ID = '").append(escapedBorrowId).append("'");
        // Only a borrow flagged with TRANSFER_FLG '1' qualifies; for any other borrow the result
        // is an empty Model.
        searchSql.append("  AND B.TRANSFER_FLG = '1'");

        ModelList<Model<String, Object>> resultList = this.executeQuery(searchSql.toString());
        // If several BORROW_TRANSFER rows share the transfer id, each produces a row, and only the
        // first is returned.
        if (resultList != null && resultList.size() > 0) {
            modelReturn = resultList.get(0);
        } else {
            modelReturn = new Model<String, Object>();
        }
        return modelReturn;
    }

}

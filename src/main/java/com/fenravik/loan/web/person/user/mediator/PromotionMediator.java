/*
 * Builds Oracle SQL for a user's promotion earnings and for the people they recommended, binds the
 * bean's filters as positional parameters, and runs it through the inherited executeQuery and
 * executePagingQuery. Each listing comes as a pair: a count query and a paged detail query, both
 * built by one private builder whose type flag is 0 for COUNT(*) and anything else for rows. The
 * builders and the code that binds parameters each decide separately whether a date, name or phone
 * filter is present, so both must test the same bean fields in the same order or placeholders and
 * values drift apart.
 */
package com.fenravik.loan.web.person.user.mediator;

import java.util.ArrayList;
import java.util.List;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.person.user.bean.PromotionBean;

/**
 * 投资人我的推广
 */
public class PromotionMediator extends CommonMediator {

    private static final long serialVersionUID = 1L;

    /**
     * 根据用户ID查询: 本月推广收益、上月推广收益、总推广收益
     */
    public ModelList<Model<String, Object>> selectPromotionCount(String userId) {
        // Three scalar subqueries on DUAL always yield exactly one row, and NVL turns a missing
        // value into 0. The first two take TOTAL_PUSH from the row with the latest FIRST_RESULT
        // for SUM_LEVEL 1 and SUM_LEVEL 3. The third sums TOTAL_PUSH over all SUM_LEVEL 3 rows.
        StringBuilder seSql = new StringBuilder();
        seSql.append("SELECT NVL((SELECT TOTAL_PUSH ");
        seSql.append(" FROM TPA_PUSH_MONEY ");
        seSql.append("  WHERE USER_ID =? ");
        seSql.append(" AND SUM_LEVEL = 1 ");
        seSql.append("  AND FIRST_RESULT =  ");
        seSql.append("  (SELECT MAX(FIRST_RESULT) FROM TPA_PUSH_MONEY WHERE USER_ID = ? AND SUM_LEVEL = 1)),0) CURRENT_MONTH,  ");
        seSql.append(" NVL((SELECT TOTAL_PUSH ");
        seSql.append(" FROM TPA_PUSH_MONEY ");
        seSql.append("  WHERE USER_ID = ? ");
        seSql.append(" AND SUM_LEVEL = 3 ");
        seSql.append("  AND FIRST_RESULT = ");
        seSql.append(" (SELECT MAX(FIRST_RESULT) FROM TPA_PUSH_MONEY WHERE USER_ID = ? AND SUM_LEVEL = 3)),0) PRE_MONTH, ");
        seSql.append(" NVL((SELECT SUM(TOTAL_PUSH) ");
        seSql.append(" FROM TPA_PUSH_MONEY ");
        seSql.append(" WHERE USER_ID = ? ");
        seSql.append(" AND SUM_LEVEL = 3),0) TOTAL_PUSH ");
        seSql.append(" FROM DUAL ");
        // Five placeholders, all bound to the same user id in order of appearance.
        return super.executeQuery(seSql.toString(), userId, userId, userId, userId, userId);
    }

    /**
     * Shares one WHERE clause between the count query (type 0) and the detail query (any other
     * type), so both always filter identically.
     */
    private String getPromotionSql(int type, PromotionBean bean) {
        String from = bean.getOperatorFrom();
        String to = bean.getOperatorTO();
        StringBuilder searchSql = new StringBuilder();
        if (type == 0) {
            searchSql.append("SELECT COUNT(*) CNT FROM");
        }
        else {
            searchSql.append("SELECT TO_CHAR(A.FIRST_RESULT,'YYYY-MM-DD') FIRST_RESULT,");
            // Each BORROW_PUSH column adds the matching JJB_PUSH column, wrapped in NVL so a null
            // on either side counts as 0 instead of nulling the sum; for example 12.5 and null
            // gives 12.5.
            searchSql.append(" NVL(BORROW_PUSH1,0) + NVL(JJB_PUSH1,0) BORROW_PUSH1,");
            searchSql.append(" NVL(BORROW_PUSH2,0) + NVL(JJB_PUSH2,0) BORROW_PUSH2,");
            searchSql.append(" NVL(BORROW_PUSH3,0) + NVL(JJB_PUSH3,0) BORROW_PUSH3,");
            searchSql.append(" NVL(TOTAL_PUSH,0) TOTAL_PUSH FROM");
        }
        searchSql.append(" TPA_PUSH_MONEY A ");
        // User id and SUM_LEVEL are always the first two placeholders, and any date placeholders
        // follow them.
        searchSql.append(" WHERE A.USER_ID =? ");
        searchSql.append(" AND A.SUM_LEVEL =? ");

        if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
            // With both bounds set, BETWEEN is inclusive at both ends and takes from, then to, in
            // 'YYYY-MM-DD' form. With one bound, a one-sided filter uses a single placeholder.
            // With neither, no date condition is added.
            searchSql.append(" AND A.FIRST_RESULT BETWEEN ").append(" TO_DATE(?,'YYYY-MM-DD') ").append(" AND TO_DATE(?,'YYYY-MM-DD')");
        }
        else if (!StringUtils.isEmpty(to)) {
            searchSql.append(" AND A.FIRST_RESULT <=").append("TO_DATE(?,'YYYY-MM-DD')");
        }
        else if (!StringUtils.isEmpty(bean.getOperatorFrom())) {
            searchSql.append(" AND A.FIRST_RESULT >=").append("TO_DATE(?,'YYYY-MM-DD')");
        }

        if (type != 0) {
            // Only the detail query gets an ordering, newest first.
            searchSql.append(" ORDER BY A.FIRST_RESULT DESC ");
        }
        return searchSql.toString();
    }

    /**
     * 查询该用户的每月推广收益 数量
     */
    public int getPromotionCount(PromotionBean bean) {
        // A null bean or an empty user id short-circuits to 0 without touching the database.
        if (bean == null || StringUtils.isEmpty(bean.getUserId())) {
            return 0;
        }
        ModelList<Model<String, Object>> resultList = null;
        String sql = getPromotionSql(0, bean);
        String from = bean.getOperatorFrom();
        String to = bean.getOperatorTO();
        String userId = bean.getUserId();
        int sumLevel = bean.getSumLevel();
        // These branches mirror getPromotionSql's date branches so the bound values match its
        // placeholders: both dates bind four values, one date binds three, and no date binds two.
        if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
            resultList = super.executeQuery(sql, userId, sumLevel, from, to);
        }
        else if (!StringUtils.isEmpty(to)) {
            resultList = super.executeQuery(sql, userId, sumLevel, to);
        }
        else if (!StringUtils.isEmpty(from)) {
            resultList = super.executeQuery(sql, userId, sumLevel, from);
        }
        else {
            resultList = super.executeQuery(sql, userId, sumLevel);
        }
        if (resultList != null && resultList.size() > 0) {
            // COUNT(*) returns one row, so CNT is read from the first.
            return resultList.get(0).getIntValue("CNT");
        }
        return 0;
    }

    /**
     * 查询该用户的每月推广收益
     */
    public ModelList<Model<String, Object>> getPromotionList(PromotionBean bean, long pageStartIndex, int max) {
        if (bean == null || StringUtils.isEmpty(bean.getUserId())) {
            // Returns an empty list rather than null, here for a missing bean or user id and below
            // when the query yields nothing, so callers can iterate without a null check.
            return new ModelList<Model<String, Object>>();
        }
        String from = bean.getOperatorFrom();
        String to = bean.getOperatorTO();
        String userId = bean.getUserId();
        int sumLevel = bean.getSumLevel();
        String sql = getPromotionSql(1, bean);
        ModelList<Model<String, Object>> resultList = null;
        if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
            // Same branch-to-placeholder mapping as getPromotionCount, with the page start index
            // and size passed ahead of the bound values.
            resultList = super.executePagingQuery(sql, pageStartIndex, max, userId, sumLevel, from, to);
        }
        else if (!StringUtils.isEmpty(to)) {
            resultList = super.executePagingQuery(sql, pageStartIndex, max, userId, sumLevel, to);
        }
        else if (!StringUtils.isEmpty(from)) {
            resultList = super.executePagingQuery(sql, pageStartIndex, max, userId, sumLevel, from);
        }
        else {
            resultList = super.executePagingQuery(sql, pageStartIndex, max, userId, sumLevel);
        }
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * Builds the listing of users recommended by the bound user id. The outer TPA_RECOMMENDATION
     * row is inner-joined to per-user direct awards (B) and left-joined to grouped awards from
     * deeper recommendation links (C).
     */
    private String getPushMoneySql(int type, PromotionBean bean) {
        String from = bean.getOperatorFrom();
        String to = bean.getOperatorTO();
        String realName = bean.getRealName();
        String phone = bean.getPhone();
        int sumLevel = bean.getSumLevel();

        StringBuilder builder = new StringBuilder();
        if (type == 0) {
            builder.append("SELECT COUNT(*) CNT FROM ");
        }
        else {
            // REWARD is B's AWARD1 sum, and REWARD1 is C's total or 0 when the user has no C row;
            // for example, 30 with no C row gives TOTAL_REWARD 30.
            builder.append("SELECT A.PHONE_NUMBER,A.REAL_NAME,B.AWARD1 REWARD,NVL(C.TOTAL_AWARD, 0) REWARD1,B.AWARD1 + NVL(C.TOTAL_AWARD, 0) TOTAL_REWARD FROM");
        }
        builder.append(" TPA_RECOMMENDATION A ");
        // Subquery B takes each user whose RECOM1 equals the bound user id and sums AWARD1 over
        // their TPA_INVEST_SNAP rows at this SUM_LEVEL. Because it is an inner join, recommended
        // users with no matching snapshot row after filtering drop out of both the count and the
        // list.
        builder.append(" INNER JOIN (SELECT A.USER_ID, SUM(B.AWARD1) AWARD1 ");
        builder.append(" FROM TPA_RECOMMENDATION A ");
        builder.append(" INNER JOIN TPA_INVEST_SNAP B ");
        builder.append(" ON A.USER_ID = B.USER_ID ");
        builder.append(" WHERE A.RECOM1 ").append("= ? ");
        // SUM_LEVEL is written into the SQL as an int literal, not a placeholder, which is why
        // getPushMoneyParams never binds it.
        builder.append(" AND B.SUM_LEVEL = ").append(sumLevel).append(" ");

        // When both dates are set, BETWEEN and both one-sided conditions are all appended, taking
        // four date values; the two nested subqueries below repeat this pattern.
        if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
            builder.append(" AND B.FIRST_RESULT BETWEEN TO_DATE(?,'YYYY-MM-DD') AND ").append(" TO_DATE(?,'YYYY-MM-DD') ");
        }
        if (!StringUtils.isEmpty(from)) {
            builder.append(" AND B.FIRST_RESULT >= TO_DATE(?,'YYYY-MM-DD')");

        }
        if (!StringUtils.isEmpty(to)) {
            builder.append(" AND B.FIRST_RESULT <= TO_DATE(?,'YYYY-MM-DD')");

        }
        if (!StringUtils.isEmpty(realName)) {
            // Name and phone match as substrings, with '%' concatenated around the bound value.
            builder.append(" AND A.REAL_NAME ").append("LIKE '%' || ? || '%'");
        }
        if (!StringUtils.isEmpty(phone)) {
            builder.append(" AND A.PHONE_NUMBER ").append("LIKE '%' || ? || '%'");
        }

        builder.append(" GROUP BY A.USER_ID) B ");
        builder.append(" ON A.USER_ID = B.USER_ID   ");
        // Subquery C groups by FRIEND_USER_ID a per-row total of AWARD2 and JJB_AWARD2 from branch
        // B plus AWARD3 and JJB_AWARD3 from branch C, each NVL'd to 0.
        builder.append(" LEFT OUTER JOIN (SELECT FRIEND_USER_ID, SUM(TOTAL_AWARD) TOTAL_AWARD ");
        builder.append(" FROM (SELECT A.USER_ID, ");
        builder.append(" B.FRIEND_USER_ID, ");
        builder.append(" NVL(B.AWARD2, 0) + NVL(C.AWARD3, 0) + ");
        builder.append(" NVL(B.JJB_AWARD2, 0) + NVL(C.JJB_AWARD3, 0) TOTAL_AWARD ");
        builder.append(" FROM VIEW_RECOM_USER A ");
        // Branch B lists snapshot rows whose user has a view user as RECOM2, exposing the view
        // user id and that row's RECOM1 as FRIEND_USER_ID.
        builder.append(" LEFT OUTER JOIN (SELECT A.USER_ID, ");
        builder.append(" B.RECOM1 FRIEND_USER_ID, ");
        builder.append(" C.AWARD1 AWARD1, ");
        builder.append(" C.AWARD2 AWARD2, ");
        builder.append(" C.AWARD3 AWARD3, ");
        builder.append(" C.JJB_AWARD1 JJB_AWARD1, ");
        builder.append(" C.JJB_AWARD2 JJB_AWARD2, ");
        builder.append(" C.JJB_AWARD3 JJB_AWARD3, ");
        builder.append(" C.FIRST_RESULT, ");
        builder.append(" NVL(C.AWARD1, 0) + ");
        builder.append(" NVL(C.AWARD2, 0) + ");
        builder.append(" NVL(C.AWARD3, 0) + ");
        builder.append(" NVL(C.JJB_AWARD1, 0) + ");
        builder.append(" NVL(C.JJB_AWARD2, 0) + ");
        builder.append(" NVL(C.JJB_AWARD3, 0) TOTAL_AWARD ");
        builder.append(" FROM VIEW_RECOM_USER A ");
        builder.append(" INNER JOIN TPA_RECOMMENDATION B ");
        builder.append(" ON A.USER_ID = B.RECOM2 ");
        builder.append(" INNER JOIN TPA_INVEST_SNAP C ");
        builder.append(" ON B.USER_ID = C.USER_ID");
        builder.append(" WHERE C.SUM_LEVEL= ").append(sumLevel);

        if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
            builder.append(" AND C.FIRST_RESULT BETWEEN TO_DATE(?,'YYYY-MM-DD') AND ").append(" TO_DATE(?,'YYYY-MM-DD') ");
        }
        if (!StringUtils.isEmpty(from)) {
            builder.append(" AND C.FIRST_RESULT >= TO_DATE(?,'YYYY-MM-DD')");

        }
        if (!StringUtils.isEmpty(to)) {
            builder.append(" AND C.FIRST_RESULT <= TO_DATE(?,'YYYY-MM-DD')");

        }

        if (!StringUtils.isEmpty(realName)) {
            builder.append(" AND B.RECOM1_REAL_NAME ").append("LIKE '%' || ? || '%'");
        }
        if (!StringUtils.isEmpty(phone)) {
            builder.append(" AND B.RECOM1_PHONE_NUMBER ").append("LIKE '%' || ? || '%'");
        }

        builder.append(") B ");
        builder.append(" ON A.USER_ID = B.USER_ID ");
        // Branch C lists snapshot rows whose user has a view user as RECOM3, keyed by that RECOM3
        // id and matched to branch B through FRIEND_USER_ID.
        builder.append(" LEFT JOIN (SELECT B.RECOM2 USER_ID, ");
        builder.append(" C.AWARD1 AWARD1, ");
        builder.append(" C.AWARD2 AWARD2, ");
        builder.append(" C.AWARD3 AWARD3, ");
        builder.append(" C.JJB_AWARD1 JJB_AWARD1, ");
        builder.append(" C.JJB_AWARD2 JJB_AWARD2, ");
        builder.append(" C.JJB_AWARD3 JJB_AWARD3, ");
        builder.append(" NVL(C.AWARD1, 0) + ");
        builder.append(" NVL(C.AWARD2, 0) + ");
        builder.append(" NVL(C.AWARD3, 0) + ");
        builder.append(" NVL(C.JJB_AWARD1, 0) + ");
        builder.append(" NVL(C.JJB_AWARD2, 0) + ");
        builder.append(" NVL(C.JJB_AWARD3, 0) TOTAL_AWARD ");
        builder.append(" FROM VIEW_RECOM_USER A ");
        builder.append(" INNER JOIN TPA_RECOMMENDATION B ");
        builder.append(" ON A.USER_ID = B.RECOM3  ");
        builder.append(" INNER JOIN TPA_INVEST_SNAP  C ON B.USER_ID = C.USER_ID ");
        builder.append(" WHERE C.SUM_LEVEL= ").append(sumLevel);

        if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
            builder.append(" AND C.FIRST_RESULT BETWEEN TO_DATE(?,'YYYY-MM-DD') AND ").append(" TO_DATE(?,'YYYY-MM-DD') ");
        }
        if (!StringUtils.isEmpty(from)) {
            builder.append(" AND C.FIRST_RESULT >= TO_DATE(?,'YYYY-MM-DD')");

        }
        if (!StringUtils.isEmpty(to)) {
            builder.append(" AND C.FIRST_RESULT <= TO_DATE(?,'YYYY-MM-DD')");

        }

        if (!StringUtils.isEmpty(realName)) {
            builder.append(" AND B.RECOM2_REAL_NAME ").append("LIKE '%' || ? || '%'");
        }
        if (!StringUtils.isEmpty(phone)) {
            builder.append(" AND B.RECOM2_PHONE_NUMBER ").append("LIKE '%' || ? || '%'");
        }

        builder.append(" ) C ");
        builder.append(" ON B.FRIEND_USER_ID = C.USER_ID");
        // Rows where neither branch has a positive total are dropped before grouping.
        builder.append(" WHERE (B.TOTAL_AWARD > 0 OR C.TOTAL_AWARD > 0)) ");
        builder.append(" GROUP BY FRIEND_USER_ID) C ");
        builder.append(" ON A.USER_ID = C.FRIEND_USER_ID ");

        return builder.toString();
    }

    /**
     * Produces the bound values for getPushMoneySql in placeholder order: the user id for RECOM1
     * first, then the filter values.
     */
    private Object[] getPushMoneyParams(PromotionBean bean) {
        String from = bean.getOperatorFrom();
        String to = bean.getOperatorTO();
        String realName = bean.getRealName();
        String phone = bean.getPhone();
        List<Object> params = new ArrayList<Object>();
        params.add(bean.getUserId());
        // Three passes, one for each filtered subquery (B, then the two nested branches of C),
        // each appending dates, name and phone in the order the SQL lays out their placeholders.
        // For example, with from, to and phone set but no name, there are 1 user id + 3 × (4 dates
        // + 1 phone) = 16 values.
        for (int i = 0; i < 3; i++) {
            if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
                params.add(from);
                params.add(to);
            }
            if (!StringUtils.isEmpty(from)) {
                params.add(from);
            }
            if (!StringUtils.isEmpty(to)) {
                params.add(to);
            }
            if (!StringUtils.isEmpty(realName)) {
                params.add(realName);
            }
            if (!StringUtils.isEmpty(phone)) {
                params.add(phone);
            }
        }
        return params.toArray();
    }

    /**
     * 查询出推广的推广信息条数
     */
    public int getPushMoneyCount(PromotionBean bean) {
        // SQL and parameters are derived from the same bean, so the placeholder count and the
        // value count agree.
        String sqlString = getPushMoneySql(0, bean);

        ModelList<Model<String, Object>> resultList = super.executeQuery(sqlString, getPushMoneyParams(bean));
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0).getIntValue("CNT");
        }
        return 0;
    }

    /**
     * 查询出推广的推广信息
     */
    public ModelList<Model<String, Object>> getPushMoneyList(PromotionBean bean, long pageStartIndex, int max) {
        String sqlString = getPushMoneySql(1, bean);

        // The paged variant shares the count query's joins and filters, so the count matches the
        // total rows across pages; an empty or null result becomes an empty list.
        ModelList<Model<String, Object>> resultList = super.executePagingQuery(sqlString, pageStartIndex, max, getPushMoneyParams(bean));
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }
}

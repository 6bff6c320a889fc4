/*
 * Builds and runs the SQL behind a borrow detail page. It reads the borrow row, the borrower's
 * profile and statistics, paged tender and repayment lists, comments, uploaded images and
 * attestation files, and it writes hit counts, bookmarks, follows and comments. Most queries are
 * assembled as strings, with each value passed through escapeSql and wrapped in quotes; the rest
 * come ready-made from SelectSqlUtils or CommonSqlConstant. All of them run through the
 * executeQuery or execUpdate inherited from CommonMediator. Each of the four writes opens with
 * transactionBegin, commits, and calls transactionEnd in a finally block; on any exception it
 * prints the trace and returns false. Each count query repeats the filter of one paged list query,
 * and each paged list query returns a new empty list instead of a null or empty result.
 */
package com.fenravik.loan.web.borrow.information.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.constant.CommonSqlConstant;
import com.fenravik.loan.common.constant.CustomizeConstant;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.borrow.information.bean.CommentBean;

/**
 * Holds no state of its own beyond the serial version; every method builds its statement locally
 * and relies on the inherited query, update and transaction methods of CommonMediator.
 */
public class BorrowInformationMediator extends CommonMediator
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * 转义单引号，使值可安全地嵌入SQL字符串字面量
     */
    private static String escapeSql(Object value)
    {
        // String.valueOf renders a null argument as the text null, which then sits inside the
        // quotes. Each single quote is doubled, so an input such as it's becomes it''s, which the
        // database reads back as one quote inside the literal.
        return String.valueOf(value).replace("'", "''");
    }
    
    /**
     * Adds one to the view counter of the borrow whose id is objToString, unless the caller is its
     * owner. Returns true only after the UPDATE commits. An unknown borrow id, a userID equal to
     * the stored USER_ID, or any exception during the update all give false, so the result tells
     * whether a hit was counted.
     */
    public boolean addBorrowHits(String objToString, String userID)
    {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT USER_ID FROM BORROW ");
        wSql.append(" WHERE BORROW_ID='").append(escapeSql(objToString)).append("' ");
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        // The owner lookup runs before transactionBegin, outside the transaction; only the UPDATE
        // below is inside it.
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0)
        {
            // 判断是否是自己的标
            if (StringUtils.objToString(userID).equals(wDt.get(0).getStringValue("USER_ID")))
            {
                return false;
            }
            else
            {
                try
                {
                    super.transactionBegin();
                    StringBuilder wSqlUpdate = new StringBuilder();
                    // NVL treats a never-set HITS as 0, so the first counted view stores 1.
                    // Without it, NULL+1 would stay NULL in SQL and the counter would never start.
                    wSqlUpdate.append(" UPDATE BORROW SET HITS = NVL(HITS,0)+1 ");
                    wSqlUpdate.append(" WHERE BORROW_ID='").append(escapeSql(objToString)).append("' ");
                    super.execUpdate(wSqlUpdate.toString());
                    
                    super.commit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Returning from the catch block still runs the finally block, so
                    // transactionEnd happens on the failure path as well as after commit.
                    return false;
                }
                finally
                {
                    super.transactionEnd();
                }
                // Reached only after commit returned without throwing.
                return true;
            }
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Loads the profile card of the user who owns borrow objToString. The WHERE on b.BORROW_ID
     * turns the LEFT JOIN to BORROW into a required match, so an unknown borrow id returns no
     * rows. All the other joins are optional, and their missing values are covered by NVL or CASE.
     */
    public ModelList<Model<String, Object>> selectUserInfo(String objToString)
    {
        StringBuilder wSql = new StringBuilder();
        // A user with no head image, or whose file row is missing, gets the fixed default avatar
        // path. A user with no credit row gets a CREDIT of 0.
        wSql.append(" SELECT NVL(uu.FILE_URL,'/web/cn/images/tx.gif') AS FILE_URL, ");
        wSql.append(" NVL(uc.CREDIT,0) AS CREDIT,u.USER_ID,CASE WHEN uv.VERIFY_FLG='1' THEN 1 ELSE 0 END AS VIP_FLG,");
        // VIP_TYPE '04' and '05' map to two named VIP tiers. Any other value, or no current VIP
        // row at all, falls to the ordinary-user label, and VIP_FLG is 1 only when VERIFY_FLG is
        // '1'.
        wSql.append(" CASE WHEN uv.VIP_TYPE='04' THEN '普通VIP' WHEN uv.VIP_TYPE='05' THEN '高级VIP'  ELSE '普通用户' END AS VIP_NAME,");
        wSql.append(" ua.VIDEO_FLG,ua.IDENTITY_FLG,ua.MOBILE_FLG,UM.VERIFY_FLG AS MAIL_FLG,to_char(u.INS_DATE,'yyyy-mm-dd') AS REGDATE,");
        wSql.append(" au.ADMIN_USER_NAME, ");
        wSql.append(" u.NICK_NAME ");
        wSql.append(" FROM USERS u ");
        wSql.append(" LEFT JOIN BORROW b ON b.USER_ID = u.USER_ID ");
        wSql.append(" LEFT JOIN USERS_UPFILES uu ON uu.FILE_ID = u.USER_HEAD_FILE_ID ");
        wSql.append(" LEFT JOIN USERS_CREDIT uc ON u.USER_ID=uc.USER_ID ");
        wSql.append(" LEFT JOIN USERS_MAIL UM ON UM.USER_ID = U.USER_ID ");
        wSql.append(" LEFT JOIN USERS_RATING_INFO uri ON uri.USER_ID = u.USER_ID ");
        wSql.append(" LEFT JOIN AREAS aa ON uri.AREA = aa.ID AND aa.AREA_LEVEL=1 ");
        wSql.append(" LEFT JOIN AREAS ac ON uri.AREA = ac.ID AND ac.AREA_LEVEL=2 ");
        // The VIP row joins only while it is current. Today's date, rendered as yyyy-MM-dd, is
        // compared as text against START_DATE and END_DATE. That text order matches date order
        // only while the stored columns use the same zero-padded format.
        wSql.append(" LEFT JOIN USERS_VIP uv ON uv.USER_ID=u.USER_ID AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN uv.START_DATE AND uv.END_DATE ");
        // The service agent's name is reached through the VIP row, so it is NULL whenever no
        // current VIP row matched.
        wSql.append(" LEFT JOIN ADMIN_USERS au ON au.ADMIN_USER_ID=uv.CUSTOM_SERVICE_ID ");
        wSql.append(" LEFT JOIN USERS_ATTESTATION ua ON ua.USER_ID=u.USER_ID ");
        wSql.append(" WHERE b.BORROW_ID='").append(escapeSql(objToString)).append("'");
        return super.executeQuery(wSql.toString());
    }
    
    /**
     * Reads the full detail row of one borrow for display. It adds computed helpers: the number of
     * tender rows, a start flag, the database time, and image paths chosen from status columns.
     */
    public ModelList<Model<String, Object>> selectBorrowInfo(String objToString)
    {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT b.USER_ID,b.BORROW_TITLE,b.BORROW_FLAG,b.BORROW_ACCOUNT,b.PERIOD_TYPE,b.BORROW_PERIOD,");
        // ALREADT_TENDER_NUM counts tender rows, not distinct users. A user with three tenders
        // adds three, and COUNT on the column skips rows whose user_id is NULL.
        wSql.append(" (select count(bt.user_id) from borrow_tender bt where bt.borrow_id='").append(escapeSql(objToString))
            .append("') as ALREADT_TENDER_NUM,");
        wSql.append(" (CASE ");
        // BORROW_START_FLAG is '0' once the start time has passed. It is also '0' when no start
        // time is set, because NVL substitutes now and now <= now. It is '1' while the start still
        // lies ahead.
        wSql.append(" WHEN NVL(b.BORROW_START_TIME, sysdate) <= sysdate THEN ");
        wSql.append(" '0' ");
        wSql.append(" ELSE ");
        wSql.append("  '1' ");
        wSql.append(" END)  AS BORROW_START_FLAG,b.BORROW_START_TIME,");
        // NOW_DATE returns the database's current time next to VERIFY_DATE and BORROW_VALID_DAY,
        // so the caller can compare them on one clock.
        wSql.append(" b.VERIFY_DATE,SYSDATE AS NOW_DATE,b.BORROW_VALID_DAY,b.BORROW_TYPE, ");
        // Types '1' to '5' each get their own icon path. Every other value, including NULL (which
        // matches no WHEN), falls through to the ELSE icon.
        wSql.append(" CASE WHEN b.BORROW_TYPE='1' THEN '/web/cn/images/xy.gif' WHEN b.BORROW_TYPE='2' THEN '/web/cn/images/dy.gif' ");
        wSql.append(" WHEN b.BORROW_TYPE='3' THEN '/web/cn/images/jz.gif' WHEN b.BORROW_TYPE='4' THEN '/web/cn/images/db.gif' ");
        wSql.append(" WHEN b.BORROW_TYPE='5' THEN '/web/cn/images/mh.gif' ELSE '/web/cn/images/lz.gif' END AS BORROW_TYPE_PIC, ");
        // These two columns hold an image path when their flag is exactly '1'. Otherwise,
        // including when the flag is NULL, they hold the literal text '0'.
        wSql.append(" CASE WHEN b.IS_DAY='1' THEN '/web/cn/images/tb.gif' ELSE '0' END AS IS_DAY_PIC, ");
        wSql.append(" CASE WHEN b.AWARD_STATUS='1' THEN '/web/cn/images/jl.gif' ELSE '0' END AS IS_AWARD_STATUS_PIC, ");
        wSql.append(" b.BORROW_RATE,b.BORROW_STYLE,b.TENDER_ACCOUNT_MIN,b.TENDER_ACCOUNT_MAX,b.PART_AMOUNT,NVL(b.TENDER_TIMES,0) AS TENDER_TIMES , ");
        // NVL returns 0 in place of missing counters and waiting amounts, so the caller gets
        // numbers rather than NULLs for HITS, TENDER_TIMES and BORROW_ACCOUNT_WAIT.
        wSql.append(" NVL(b.BORROW_ACCOUNT_WAIT,0) AS BORROW_ACCOUNT_WAIT,NVL(b.HITS,0) AS HITS,b.BORROW_USE,");
        wSql.append(" b.AWARD_STATUS,b.AWARD_ACCOUNT,b.AWARD_SCALE,b.AWARD_FALSE,b.BORROW_CONTENTS,b.REPAY_ACCOUNT_TIMES,b.REPAY_TIMES,");
        wSql.append(" b.OPEN_ACCOUNT,b.OPEN_BORROW,b.OPEN_TENDER,b.OPEN_CREDIT,b.COMMENT_STAUS,b.BORROW_ACCOUNT_SCALE,");
        wSql.append(" b.BORROW_FULL_STATUS,b.VERIFY_FLG,b.REVERIFY_FLG,b.CANCEL_STATUS,b.FAILED_FLG,");
        wSql.append(" b.IS_DAY,b.DUEIN_AMOUNT,b.INVEST_TOTAL_AMOUNT,b.DIRECTIONAL_PWD,b.TRANSFER_FLG,b.UPLAN_BORROWS_IS_SHOW ");
        wSql.append(" FROM BORROW b ");
        wSql.append(" WHERE BORROW_ID='").append(escapeSql(objToString)).append("' ");
        return super.executeQuery(wSql.toString());
    }
    
    /**
     * 取借款用户信息
     * @param objToString
     * @return
     */
    public ModelList<Model<String, Object>> selectUserRatingInfo(String objToString)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        // Reads the borrower's check record for this borrow and renames the BORROW_-prefixed
        // columns to plain names. NOW_YEAR is the database's current year as text, returned next
        // to CARD_ID. Nothing limits the result to one row, so every matching BORROW_CHECK row
        // comes back.
        wSql.append(" SELECT T.BORROW_REAL_NAME AS REAL_NAME, ");
        wSql.append(" T.BORROW_CARD_ID   AS CARD_ID, ");
        wSql.append(" TO_CHAR(sysdate,'yyyy') AS NOW_YEAR, ");
        wSql.append(" T.BORROW_SEX       AS SEX,       ");
        wSql.append(" T.BORROW_EDUCATION AS EDUCATION, ");
        wSql.append(" T.BORROW_MARRY AS MARRY, ");
        wSql.append(" T.BORROW_MONTH_INCOME AS MONTH_INCOME, ");
        wSql.append(" T.BORROW_IS_CAR AS IS_CAR, ");
        wSql.append(" T.BORROW_HOUSE AS HOUSE, ");
        wSql.append(" T.BORROW_SOCIAL_SECURITY AS SOCIAL_SECURITY ");
        wSql.append(" FROM BORROW_CHECK T ");
        wSql.append(" WHERE T.BORROW_ID = '").append(escapeSql(objToString)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * Supplies the total for paging selectBorrowTender, filtering on the same bt.BORROW_ID. The
     * LEFT JOINs add no filter, so rows are counted as the join produces them. getIntValue yields
     * an int that widens to the long return type, and 0 is returned when no result row comes back.
     */
    public long selectBorrowTenderCount(String objToString)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT COUNT(*) AS CON");
        wSql.append(" FROM BORROW_TENDER bt");
        wSql.append(" LEFT JOIN BORROW b ON b.BORROW_ID=bt.BORROW_ID ");
        wSql.append(" LEFT JOIN USERS u ON u.USER_ID=bt.USER_ID ");
        wSql.append(" WHERE bt.BORROW_ID='").append(escapeSql(objToString)).append("'");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0)
        {
            return wDt.get(0).getIntValue("CON");
        }
        else
            return 0;
    }
    
    /**
     * Returns one page of tenders on a borrow, in SEQ order. Each row carries the tenderer's
     * nickname, effective rate, phone, VIP and charity flags, and the two leaderboard ranks.
     * firstIdx and maxCount go straight to the inherited paged executeQuery.
     */
    public ModelList<Model<String, Object>> selectBorrowTender(String objToString, int firstIdx, int maxCount)
    {
        StringBuilder wSql = new StringBuilder();
        // REAL_RATE adds AWARD_SCALE only for BORROW_TYPE '10'. With a rate of 10 and an
        // AWARD_SCALE of 2, a type '10' borrow shows 12 and any other type shows 10. A NULL
        // AWARD_SCALE adds 0 through the outer NVL.
        wSql.append(" SELECT bt.USER_ID,u.NICK_NAME,b.BORROW_RATE,B.BORROW_RATE+NVL(CASE WHEN B.BORROW_TYPE = '10' THEN AWARD_SCALE ELSE  0  END,0)  REAL_RATE,bt.ACCOUNT_TENDER,bt.VALID_ACCOUNT_TENDER,to_char(NVL(bt.INS_DATE,sysdate),'yyyy-mm-dd hh24:mi:ss') AS INS_DATE,");
        wSql.append(" bt.CONTINUE_AMOUNT,b.BORROW_PERIOD,B.BORROW_TYPE,bt.RECOVER_DIRECTION,");
        // PHONE_FLG is 1 only for OP_TYPE '01', and VIP_FLG is 1 whenever the VIP join below found
        // a row. CHARITY_FLG, built next, is '1' when the tenderer has a charity row with
        // ENABLE_FLG '1'.
        wSql.append(" BT.AUTO_STATUS,CASE WHEN BT.OP_TYPE='01' THEN 1 ELSE 0 END PHONE_FLG, CASE WHEN uv.user_id IS NULL THEN 0 ELSE 1 END VIP_FLG,C.TENDER_SORT_NUM,C.TIME_SORT_NUM,");
        // 是否爱心用户标记
        wSql.append(" CASE WHEN CHARITY.USER_ID IS NOT NULL THEN '1' ELSE '0' END CHARITY_FLG");
        // The VIP join requires VERIFY_FLG '1', both dates present, and SYSDATE between them, each
        // date parsed as yyyy-mm-dd. TO_DATE yields midnight while SYSDATE carries a time of day,
        // so a membership whose END_DATE is today stops matching from the first second of that
        // day.
        wSql.append(" FROM BORROW_TENDER bt");
        wSql.append(" LEFT JOIN BORROW b ON b.BORROW_ID=bt.BORROW_ID ");
        wSql.append(" LEFT JOIN USERS u ON u.USER_ID=bt.USER_ID ");
        // 判断是否为VIP（VIP有效期）
        wSql.append(" LEFT OUTER JOIN USERS_VIP UV ON (BT.USER_ID = UV.USER_ID AND UV.VERIFY_FLG = '1' AND START_DATE IS NOT NULL AND end_date IS NOT NULL AND  SYSDATE BETWEEN TO_DATE(START_DATE, 'yyyy-mm-dd') AND     TO_DATE(END_DATE, 'yyyy-mm-dd')) ");
        //设置额排序和最早投标排序
        wSql.append(" LEFT OUTER JOIN (SELECT USER_ID, TENDER_SORT_NUM, TIME_SORT_NUM  FROM (SELECT A.USER_ID, VALID_ACCOUNT_TENDER,  INSERT_TIME, RANK() OVER(ORDER BY VALID_ACCOUNT_TENDER DESC) TENDER_SORT_NUM,  RANK() OVER(ORDER BY INSERT_TIME) TIME_SORT_NUM FROM (SELECT USER_ID, SUM(VALID_ACCOUNT_TENDER) VALID_ACCOUNT_TENDER,  MIN(CASE WHEN AUTO_STATUS='1' THEN  TO_DATE('3050-01-01','YYYY-MM-DD') ELSE  INS_DATE END) INSERT_TIME  FROM BORROW_TENDER  WHERE BORROW_ID = '")
            .append(escapeSql(objToString)).append("'")
            .append("    GROUP BY USER_ID) A) WHERE TENDER_SORT_NUM = 1 OR TIME_SORT_NUM = 1) C ON (BT.USER_ID=C.USER_ID)");
        // 判断是否爱心投标人
        wSql.append(" LEFT OUTER JOIN  TCC_CHARITY_USER CHARITY ON (BT.USER_ID=CHARITY.USER_ID AND CHARITY.ENABLE_FLG='1' ) ");
        // Subquery C sums VALID_ACCOUNT_TENDER per user and takes each user's earliest INS_DATE.
        // Auto tenders (AUTO_STATUS '1') are pushed to a far-future date, so they never count as
        // earliest. RANK then keeps only users ranked 1 by amount or by time, and ties share the
        // rank. If two users each total 3000 and a third has 1000, the first two both get
        // TENDER_SORT_NUM 1. Users in neither top slot get NULL ranks.
        wSql.append(" WHERE bt.BORROW_ID='").append(escapeSql(objToString)).append("'");
        wSql.append(" ORDER BY SEQ");
        // The paged overload takes a start index and a row limit. A null or empty page is replaced
        // by a new empty list, so callers can iterate without a null check.
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), firstIdx, maxCount);
        if (wDt != null && wDt.size() > 0)
        {
            return wDt;
        }
        else
            return new ModelList<Model<String, Object>>();
    }
    
    /* 获取续投线上配置 */
    public Model<String, Object> getContinueAwardValue()
    {
        // 检索续投配置
        StringBuilder sbSql = new StringBuilder();
        // Reads the tender-continuation settings. Each ADMIN_SYSTEM row in application GLOBAL,
        // category TENDER and group CONTINUE is one NAME/VALUE pair, read in ORBY order.
        sbSql.append("SELECT NAME, VALUE ");
        sbSql.append(" FROM ADMIN_SYSTEM");
        sbSql.append(" WHERE APPLICATION_ID = 'GLOBAL'");
        sbSql.append(" AND CATEGORY_ID = 'TENDER'");
        sbSql.append(" AND GROUP_ID = 'CONTINUE'");
        sbSql.append(" ORDER BY ORBY ");
        ModelList<Model<String, Object>> resultList = super.executeQuery(sbSql.toString());
        
        // With no setting rows, the returned model is empty and has no AMOUNT or RATE key at all.
        // Callers must tell that case apart from values of zero.
        Model<String, Object> ret = new Model<String, Object>();
        
        if (resultList != null && resultList.size() > 0)
        {
            // Once any row exists, both keys are set, and a name with no row keeps 0. Rows
            // AMOUNT=50 and an unrelated name give AMOUNT 50.0 and RATE 0.0.
            double awardAmount = 0;
            double awardRate = 0;
            
            for (Model<String, Object> model : resultList)
            {
                // If a NAME appears in several rows, each later row overwrites the earlier value,
                // so the last row in ORBY order wins. Names other than AMOUNT and RATE are
                // ignored. NAME must be non-null, since a switch on a null String throws
                // NullPointerException.
                switch (model.getStringValue("NAME"))
                
                {
                    case "AMOUNT":
                        awardAmount = NumberUtils.parseDouble(model.getStringValue("VALUE"));
                        break;
                    
                    case "RATE":
                        awardRate = NumberUtils.parseDouble(model.getStringValue("VALUE"));
                        break;
                    
                }
            }
            // Both values are stored as Double objects, not as text, so readers of this model get
            // numbers.
            ret.addAttribute("AMOUNT", awardAmount);
            ret.addAttribute("RATE", awardRate);
        }
        return ret;
        
    }
    
    /**
     * Counts tenders with TENDER_STATUS '1' on borrow uplanId, the same filter that
     * selectUplanBorrowTender pages through. The INNER JOIN drops tenders whose borrow row is
     * missing, and the LEFT JOIN to USERS adds no filter.
     */
    public long selectBorrowUTenderCount(String objToString, String uplanId)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT  COUNT(*) CON");
        wSql.append(" FROM BORROW_TENDER BT\r\n");
        wSql.append(" INNER JOIN BORROW B\r\n");
        wSql.append(" ON B.BORROW_ID = BT.BORROW_ID\r\n");
        wSql.append("  LEFT JOIN USERS U\r\n");
        wSql.append("  ON U.USER_ID = BT.USER_ID\r\n");
        wSql.append(" WHERE B.BORROW_ID = '").append(escapeSql(uplanId)).append("'\r\n");
        wSql.append("  AND BT.TENDER_STATUS = '1'\r\n");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0)
        {
            return wDt.get(0).getIntValue("CON");
        }
        else
            return 0;
    }
    
    /**
     * Returns true when the user who owns borrow uplanId has at least one tender row on borrow
     * borrowId. The subquery is compared as a single value, so Oracle raises an error if it
     * returns more than one row. If it returns none, the comparison is NULL and the count stays 0.
     */
    public boolean isUplanTender(String borrowId, String uplanId)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT COUNT(*) CON FROM borrow b ");
        wSql.append(" INNER JOIN borrow_tender bt");
        wSql.append(" ON b.borrow_id=bt.borrow_id");
        wSql.append(" WHERE b.borrow_id='").append(escapeSql(borrowId)).append("'");
        wSql.append(" AND (BT.USER_ID=(SELECT USER_ID FROM BORROW WHERE BORROW_ID='").append(escapeSql(uplanId)).append("'))");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0)
        {
            return wDt.get(0).getIntValue("CON") > 0;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Pages the active tenders (TENDER_STATUS '1') placed on borrow uplanId, with each amount
     * scaled to borrow objToString's share. The inner query gathers the raw values, and the outer
     * select computes and formats the scaled figures.
     */
    public ModelList<Model<String, Object>> selectUplanBorrowTender(String objToString, String uplanId, int firstIdx, int maxCount)
    {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT USER_ID,\r\n");
        wSql.append(" NICK_NAME,\r\n");
        wSql.append("  BORROW_RATE,\r\n");
        wSql.append(" BORROW_RATE+NVL(CASE WHEN BORROW_TYPE = '10' THEN AWARD_SCALE ELSE  0  END,0)  REAL_RATE,\r\n");
        // Each amount is scaled by AMOUNT / BORROW_ACCOUNT, where AMOUNT is objToString's
        // BORROW_ACCOUNT and BORROW_ACCOUNT is uplanId's. With a tender of 500, an AMOUNT of 10000
        // and a BORROW_ACCOUNT of 50000, the row shows 500*10000/50000 = 100. The result is
        // rounded to 2 decimals, turned to text, and any '.00' substring is removed. A zero
        // BORROW_ACCOUNT makes Oracle raise a divide-by-zero error.
        wSql.append(" REPLACE(CAST(ROUND(ACCOUNT_TENDER*AMOUNT/BORROW_ACCOUNT, 2) AS CHAR),'.00','')  ACCOUNT_TENDER,\r\n");
        wSql.append(" REPLACE(CAST(ROUND(VALID_ACCOUNT_TENDER*AMOUNT/BORROW_ACCOUNT, 2) AS CHAR),'.00','') VALID_ACCOUNT_TENDER,\r\n");
        wSql.append("  INS_DATE\r\n");
        wSql.append(" FROM (SELECT BT.USER_ID,\r\n");
        wSql.append("  U.NICK_NAME,\r\n");
        wSql.append(" B.BORROW_RATE,\r\n");
        wSql.append(" B.award_scale,\r\n");
        wSql.append(" B.BORROW_TYPE,\r\n");
        wSql.append(" B.BORROW_ACCOUNT,\r\n");
        wSql.append(" BT.ACCOUNT_TENDER,\r\n");
        wSql.append(" BT.VALID_ACCOUNT_TENDER,\r\n");
        wSql.append(" BT.CONTINUE_AMOUNT,B.BORROW_PERIOD,BT.RECOVER_DIRECTION,\r\n");
        // This subquery is evaluated once per row. If objToString matches no borrow, AMOUNT is
        // NULL and both scaled amounts become NULL.
        wSql.append(" (SELECT BORROW_ACCOUNT  FROM BORROW WHERE BORROW_ID = '").append(escapeSql(objToString)).append("') AMOUNT,\r\n");
        wSql.append(" TO_CHAR(NVL(BT.INS_DATE, SYSDATE), 'yyyy-mm-dd hh24:mi:ss') AS INS_DATE,\r\n");
        wSql.append(" BT.AUTO_STATUS,CASE WHEN BT.OP_TYPE='01' THEN 1 ELSE 0 END PHONE_FLG, CASE WHEN uv.user_id IS NULL THEN 0 ELSE 1 END VIP_FLG,C.TENDER_SORT_NUM,C.TIME_SORT_NUM");
        
        wSql.append(" FROM BORROW_TENDER BT\r\n");
        wSql.append(" INNER JOIN BORROW B\r\n");
        wSql.append(" ON B.BORROW_ID = BT.BORROW_ID\r\n");
        wSql.append("  LEFT JOIN USERS U\r\n");
        wSql.append("  ON U.USER_ID = BT.USER_ID\r\n");
        // This is the same current-VIP condition as in selectBorrowTender, including the midnight
        // cut-off on END_DATE.
        wSql.append(" LEFT OUTER JOIN USERS_VIP UV ON (BT.USER_ID = UV.USER_ID AND UV.VERIFY_FLG = '1' AND START_DATE IS NOT NULL AND end_date IS NOT NULL AND  SYSDATE BETWEEN TO_DATE(START_DATE, 'yyyy-mm-dd') AND     TO_DATE(END_DATE, 'yyyy-mm-dd')) ");
        
        // The leaderboard ranks are computed over uplanId's tenders only, grouped per user as in
        // selectBorrowTender.
        wSql.append(" LEFT OUTER JOIN (SELECT USER_ID, TENDER_SORT_NUM, TIME_SORT_NUM  FROM (SELECT A.USER_ID, VALID_ACCOUNT_TENDER,  INSERT_TIME, RANK() OVER(ORDER BY VALID_ACCOUNT_TENDER DESC) TENDER_SORT_NUM,  RANK() OVER(ORDER BY INSERT_TIME) TIME_SORT_NUM FROM (SELECT USER_ID, SUM(VALID_ACCOUNT_TENDER) VALID_ACCOUNT_TENDER,  MIN(CASE WHEN AUTO_STATUS='1' THEN  TO_DATE('3050-01-01','YYYY-MM-DD') ELSE  INS_DATE END) INSERT_TIME  FROM BORROW_TENDER  WHERE BORROW_ID = '").append(escapeSql(uplanId)).append("'")
            .append("   GROUP BY USER_ID) A) WHERE TENDER_SORT_NUM = 1 OR TIME_SORT_NUM = 1) C ON (BT.USER_ID=C.USER_ID)");
        wSql.append(" WHERE B.BORROW_ID = '").append(escapeSql(uplanId)).append("'\r\n");
        wSql.append("  AND BT.TENDER_STATUS = '1'\r\n");
        wSql.append("  ORDER BY B.INS_DATE ASC)\r\n");
        
        // 获取当前页投标明细数据
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), firstIdx, maxCount);
        if (wDt != null && wDt.size() > 0)
        {
            return wDt;
        }
        else
            return new ModelList<Model<String, Object>>();
    }
    
    /**
     * Counts a user's unpaid installments (REPAY_FLG '0') across BORROW_REPAY and
     * BORROW_WENDER_REPAY. This is the total for paging selectBorrowRepay, so the two inner
     * queries must stay identical to that method's. UNION ALL keeps every row from both tables, so
     * 3 unpaid rows in one table and 2 in the other give 5.
     */
    public int selectBorrowRepayCount(String userId)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT COUNT(*) AS CON ");
        wSql.append(" FROM (SELECT BR.BORROW_ID, ");
        wSql.append(" BR.USER_ID, ");
        wSql.append(" BR.BORROW_TIMES, ");
        wSql.append(" BR.REPAY_ACCOUNT_ALL, ");
        wSql.append(" BR.REPAY_TIME ");
        wSql.append(" FROM BORROW_REPAY BR ");
        wSql.append(" WHERE BR.USER_ID = '").append(escapeSql(userId)).append("' ");
        wSql.append(" AND BR.REPAY_FLG = '0' ");
        wSql.append(" UNION ALL ");
        wSql.append(" SELECT BR.BORROW_ID, ");
        wSql.append(" BR.USER_ID, ");
        wSql.append(" BR.BORROW_TIMES, ");
        wSql.append(" BR.REPAY_ACCOUNT_ALL, ");
        wSql.append(" BR.REPAY_TIME ");
        wSql.append(" FROM BORROW_WENDER_REPAY BR ");
        wSql.append(" WHERE BR.USER_ID = '").append(escapeSql(userId)).append("' ");
        wSql.append(" AND BR.REPAY_FLG = '0') BR ");
        // The LEFT JOIN to BORROW adds no filter, so installments whose borrow row is missing
        // still count.
        wSql.append(" LEFT JOIN BORROW B ");
        wSql.append(" ON B.BORROW_ID = BR.BORROW_ID ");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0)
        {
            return wDt.get(0).getIntValue("CON");
        }
        else
            return 0;
    }
    
    /**
     * Pages the same unpaid installments as selectBorrowRepayCount. Each one gets its borrow's
     * title and REPAY_ACCOUNT_TIMES from BORROW, which are NULL when the borrow row is missing.
     */
    public ModelList<Model<String, Object>> selectBorrowRepay(String userId, int firstIdx, int maxCount)
    {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT BR.BORROW_ID, ");
        wSql.append(" B.BORROW_TITLE, ");
        wSql.append(" B.REPAY_ACCOUNT_TIMES, ");
        wSql.append(" BR.BORROW_TIMES, ");
        wSql.append(" BR.REPAY_ACCOUNT_ALL, ");
        wSql.append(" BR.REPAY_TIME ");
        wSql.append(" FROM (SELECT BR.BORROW_ID, ");
        wSql.append(" BR.USER_ID, ");
        wSql.append(" BR.BORROW_TIMES, ");
        wSql.append(" BR.REPAY_ACCOUNT_ALL, ");
        wSql.append(" BR.REPAY_TIME ");
        wSql.append(" FROM BORROW_REPAY BR ");
        wSql.append(" WHERE BR.USER_ID = '").append(escapeSql(userId)).append("' ");
        wSql.append(" AND BR.REPAY_FLG = '0' ");
        wSql.append(" UNION ALL ");
        wSql.append(" SELECT BR.BORROW_ID, ");
        wSql.append(" BR.USER_ID, ");
        wSql.append(" BR.BORROW_TIMES, ");
        wSql.append(" BR.REPAY_ACCOUNT_ALL, ");
        wSql.append(" BR.REPAY_TIME ");
        wSql.append(" FROM BORROW_WENDER_REPAY BR ");
        wSql.append(" WHERE BR.USER_ID = '").append(escapeSql(userId)).append("' ");
        wSql.append(" AND BR.REPAY_FLG = '0') BR ");
        wSql.append(" LEFT JOIN BORROW B ");
        wSql.append(" ON B.BORROW_ID = BR.BORROW_ID ");
        // Sorting by borrow id and then due time keeps each borrow's installments together, in due
        // order, across pages.
        wSql.append(" ORDER BY BR.BORROW_ID,BR.REPAY_TIME ");
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), firstIdx, maxCount);
        if (wDt != null && wDt.size() > 0)
        {
            return wDt;
        }
        else
            return new ModelList<Model<String, Object>>();
    }
    
    /**
     * Bookmarks borrow borrowID for userID. If a row already exists, whatever its CANCEL_FLG, it
     * is reset to '0'; otherwise a new row is inserted. Calling it twice leaves one row with
     * CANCEL_FLG '0' and returns true both times, while any exception returns false.
     */
    public boolean insertAttentionBorrow(String userID, String borrowID)
    {
        try
        {
            super.transactionBegin();
            StringBuilder wSql = new StringBuilder();
            // 判断是否已收藏
            ModelList<Model<String, Object>> wDt = selectAttentionBorrow(userID, borrowID);
            if (wDt != null && wDt.size() > 0)
            {
                wSql = new StringBuilder();
                wSql.append(" UPDATE BORROW_ATTENTION SET CANCEL_FLG='0' ");
                wSql.append(" WHERE ");
                wSql.append(" USER_ID='").append(escapeSql(userID)).append("'");
                wSql.append(" AND BORROW_ID='").append(escapeSql(borrowID)).append("' ");
            }
            else
            {
                wSql = new StringBuilder();
                // The INSERT names only USER_ID and BORROW_ID, so CANCEL_FLG and every other
                // column take the table's defaults.
                wSql.append(" INSERT INTO BORROW_ATTENTION (USER_ID,BORROW_ID) ");
                wSql.append(" VALUES ");
                wSql.append(" ( ");
                wSql.append(" '").append(escapeSql(userID)).append("',");
                wSql.append(" '").append(escapeSql(borrowID)).append("' ");
                wSql.append(" ) ");
            }
            // Exactly one of the two statements built above runs here, and it is committed by
            // itself.
            super.execUpdate(wSql.toString());
            
            super.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            super.transactionEnd();
        }
        return true;
    }
    
    /**
     * 判断用户是否已收藏某标
     * @param userID
     * @param borrowID
     * @return
     */
    public ModelList<Model<String, Object>> selectAttentionBorrow(String userID, String borrowID)
    {
        // Returns the CANCEL_FLG rows for the pair, cancelled ones included. insertAttentionBorrow
        // only tests whether this list is non-empty; a caller that needs the active state must
        // read CANCEL_FLG.
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT CANCEL_FLG FROM BORROW_ATTENTION ");
        wSql.append(" WHERE ");
        wSql.append(" USER_ID='").append(escapeSql(userID)).append("'");
        wSql.append(" AND BORROW_ID='").append(escapeSql(borrowID)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * 关注用户
     */
    public boolean insertAttentionUser(String userID, String borrowID)
    {
        // Follows the owner of borrow borrowID on behalf of userID. It uses the same pattern as
        // insertAttentionBorrow: reset CANCEL_FLG to '0' on an existing USERS_ATTENTION row,
        // otherwise insert one.
        try
        {
            super.transactionBegin();
            StringBuilder wSql = new StringBuilder();
            // 判断是否已关注
            String attentionUserID = selectBorrowUser(borrowID);
            ModelList<Model<String, Object>> wDt = selectAttentionUser(userID, borrowID);
            if (wDt != null && wDt.size() > 0)
            {
                wSql = new StringBuilder();
                wSql.append(" UPDATE USERS_ATTENTION SET CANCEL_FLG='0' ");
                wSql.append(" WHERE ");
                wSql.append(" USER_ID='").append(escapeSql(userID)).append("'");
                wSql.append(" AND ATTENTION_USER_ID='").append(escapeSql(attentionUserID)).append("' ");
            }
            else
            {
                wSql = new StringBuilder();
                wSql.append(" INSERT INTO USERS_ATTENTION (USER_ID,ATTENTION_USER_ID) ");
                wSql.append(" VALUES ");
                wSql.append(" ( ");
                wSql.append(" '").append(escapeSql(userID)).append("',");
                wSql.append(" '").append(escapeSql(attentionUserID)).append("' ");
                wSql.append(" ) ");
            }
            super.execUpdate(wSql.toString());
            
            super.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            super.transactionEnd();
        }
        return true;
    }
    
    /**
     * 判断已关注某用户
     * @param userID
     * @param borrowID
     * @return
     */
    public ModelList<Model<String, Object>> selectAttentionUser(String userID, String borrowID)
    {
        // The second argument is a borrow id, not a user id. The method resolves that borrow's
        // owner first and then matches USERS_ATTENTION on the owner. Rows of any CANCEL_FLG are
        // returned, so a non-empty result means a row exists, not that the follow is active.
        String attentionUserID = selectBorrowUser(borrowID);
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT CANCEL_FLG FROM USERS_ATTENTION ");
        wSql.append(" WHERE ");
        wSql.append(" USER_ID='").append(escapeSql(userID)).append("'");
        wSql.append(" AND ATTENTION_USER_ID='").append(escapeSql(attentionUserID)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * 取借款人用户ID
     * @param borrowID
     * @return
     */
    private String selectBorrowUser(String borrowID)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT USER_ID FROM BORROW ");
        wSql.append(" WHERE ");
        wSql.append(" BORROW_ID='").append(escapeSql(borrowID)).append("'");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0)
        {
            // Only the first row's USER_ID is used, even if several rows match.
            return wDt.get(0).getStringValue("USER_ID");
        }
        else
        {
            // With no match, the result is an empty string rather than null, so callers can append
            // it to SQL without a null check.
            return "";
        }
    }
    
    /**
     * 取会员资料上传(不拘形式)上传资料
     * @param userId
     * @param borrowType
     * @return
     */
    public ModelList<Model<String, Object>> selectMustFile(String userId, String borrowType)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        boolean customizeFlg = false;
        String customizeUsing = CustomizeConstant.BORROW_CUSTOMIZE_USING_FLG;
        StringBuilder wSql = new StringBuilder();
        // Chooses which attestation types to list. When the global customize switch is "1" and
        // BORROW_CUSTOMIZE has at least one row for borrowType, the codes configured for that type
        // are used. Otherwise only types with ATTESTATION_TYPE '02' are used.
        if ("1".equals(customizeUsing))
        {
            wSql = new StringBuilder();
            wSql.append(" SELECT COUNT(*) AS CNT ");
            wSql.append(" FROM BORROW_CUSTOMIZE T  ");
            wSql.append(" WHERE T.BORROW_TYPE_ID ='").append(escapeSql(borrowType)).append("' ");
            wDt = super.executeQuery(wSql.toString());
            if (wDt != null && wDt.size() > 0)
            {
                // The count is read as text and compared with "0". A count of 3 sets the flag, and
                // a count of 0 leaves the default type filter.
                if (!"0".equals(wDt.get(0).getStringValue("CNT")))
                {
                    customizeFlg = true;
                }
            }
        }
        
        wSql = new StringBuilder();
        wSql.append(" SELECT UAT.ATTESTATION_NAME,TO_CHAR(ufa.INS_DATE,'yyyy-mm-dd hh24:mi:ss') AS INS_DATE, ");
        wSql.append(" to_char(UFA.VERIFY_DATE,'yyyy-mm-dd hh24:mi:ss') AS VERIFY_DATE, ");
        wSql.append(" UFA.VERIFY_FLG,UFA.FILE_ID FROM USERS_FILE_ATTESTATIONS ufa ");
        // The value passed in as userId is matched against B.BORROW_ID below, so the files
        // returned belong to the owner of that borrow.
        wSql.append(" LEFT JOIN BORROW b ON UFA.USER_ID=b.USER_ID ");
        wSql.append(" LEFT JOIN USERS_ATTESTATIONS_TYPE UAT ON UAT.ATTESTATION_CD = UFA.ATTESTATION_CD ");
        // This filter goes into the LEFT JOIN's ON clause. Files whose type is excluded are
        // therefore still returned, with a NULL ATTESTATION_NAME, instead of being dropped.
        // selectMustTypeList uses an INNER JOIN, where the same filter does remove rows.
        if (customizeFlg)
        {
            wSql.append(" AND UAT.ATTESTATION_CD IN (");
            wSql.append(" SELECT DISTINCT BC.ATTESTATION_CD ");
            wSql.append(" FROM BORROW_CUSTOMIZE BC ");
            wSql.append(" WHERE BC.BORROW_TYPE_ID ='").append(escapeSql(borrowType)).append("' ");
            wSql.append(" ) ");
        }
        else
        {
            wSql.append(" AND UAT.ATTESTATION_TYPE='02' ");
        }
        wSql.append(" WHERE B.BORROW_ID = '").append(escapeSql(userId)).append("' ");
        // Only verified, non-deleted files are returned.
        wSql.append(" AND UFA.VERIFY_FLG='1'  AND ufa.DEL_FLG='0' ");
        wDt = new ModelList<Model<String, Object>>();
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * 取会员资料上传(不拘形式)标题
     */
    public ModelList<Model<String, Object>> selectMustTypeList(String userId, String borrowType)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        boolean customizeFlg = false;
        String customizeUsing = CustomizeConstant.BORROW_CUSTOMIZE_USING_FLG;
        StringBuilder wSql = new StringBuilder();
        // This makes the same customization choice as selectMustFile, so the titles listed here
        // correspond to the files listed there. The two blocks must change together.
        if ("1".equals(customizeUsing))
        {
            wSql = new StringBuilder();
            wSql.append(" SELECT COUNT(*) AS CNT ");
            wSql.append(" FROM BORROW_CUSTOMIZE T  ");
            wSql.append(" WHERE T.BORROW_TYPE_ID ='").append(escapeSql(borrowType)).append("' ");
            wDt = super.executeQuery(wSql.toString());
            if (wDt != null && wDt.size() > 0)
            {
                if (!"0".equals(wDt.get(0).getStringValue("CNT")))
                {
                    customizeFlg = true;
                }
            }
        }
        
        wSql = new StringBuilder();
        wSql.append("SELECT ROWNUM AS ROW_NUM, A.* ");
        wSql.append(" FROM (SELECT DISTINCT UAT.ATTESTATION_CD, ");
        wSql.append(" UAT.ATTESTATION_ORDER, ");
        wSql.append(" UAT.ATTESTATION_NAME ");
        wSql.append(" FROM USERS_FILE_ATTESTATIONS UFA ");
        wSql.append(" LEFT JOIN BORROW b ON UFA.USER_ID=b.USER_ID ");
        wSql.append(" INNER JOIN USERS_ATTESTATIONS_TYPE UAT ON UAT.ATTESTATION_CD = UFA.ATTESTATION_CD ");
        if (customizeFlg)
        {
            wSql.append(" AND UAT.ATTESTATION_CD IN (");
            wSql.append(" SELECT DISTINCT BC.ATTESTATION_CD ");
            wSql.append(" FROM BORROW_CUSTOMIZE BC ");
            wSql.append(" WHERE BC.BORROW_TYPE_ID ='").append(escapeSql(borrowType)).append("' ");
            wSql.append(" ) ");
        }
        else
        {
            wSql.append(" AND UAT.ATTESTATION_TYPE='02' ");
        }
        wSql.append(" WHERE B.BORROW_ID = '").append(escapeSql(userId)).append("' ");
        wSql.append(" AND UFA.VERIFY_FLG='1'  AND ufa.DEL_FLG='0' ");
        // Grouping also by VERIFY_FLG and FILE_ID gives one group per file. The DISTINCT in the
        // same select then folds those groups into one title per attestation code, order and name.
        wSql.append(" GROUP BY UAT.ATTESTATION_CD, UAT.ATTESTATION_NAME, UAT.ATTESTATION_ORDER,UFA.VERIFY_FLG,FILE_ID ");
        wSql.append(") A ");
        // 按认证顺序升序排列
        wSql.append("   ORDER BY ATTESTATION_ORDER  ");
        wDt = new ModelList<Model<String, Object>>();
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * 取用户余额
     */
    public ModelList<Model<String, Object>> selectUserAccount(String userId)
    {
        // The SQL comes from SelectSqlUtils and runs through the inherited executeQuery. The
        // result is returned as is, with no empty-list defaulting.
        return executeQuery(SelectSqlUtils.getUserAccountSelSql(userId));
    }
    
    /**
     * 取借款人借款统计
     */
    public ModelList<Model<String, Object>> selectBorrowCount(String userId)
    {
        // Delegates to the SelectSqlUtils borrow-statistics query and returns its result
        // unchanged, which may be null.
        return executeQuery(SelectSqlUtils.getUserBorrowSelSql(userId));
    }
    
    /**
     * 取标的投标统计
     */
    public ModelList<Model<String, Object>> selectTenderCount(String borrowId)
    {
        // The argument is a borrow id, passed to the SelectSqlUtils tender-statistics query; the
        // result is returned unchanged.
        return executeQuery(SelectSqlUtils.getUserTenderSelSql(borrowId));
    }
    
    /**
     * 取本站垫付统计
     */
    public ModelList<Model<String, Object>> selectSiteAdvance(String userId)
    {
        // Delegates to the SelectSqlUtils site-advance query and returns its result with no
        // defaulting.
        return executeQuery(SelectSqlUtils.getSiteAdvanceSelSql(userId));
    }
    
    /**
     * 取信用额度统计
     */
    public ModelList<Model<String, Object>> selectCreditAccount(String borrowId)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        // Reads quota rows of QUOTA_TYPE '1' for the user who owns borrowId, matched through
        // BORROW.USER_ID. The WHERE on b.BORROW_ID makes the LEFT JOIN a required match.
        wSql.append(" SELECT bq.QUOTA_AMOUNT,bq.QUOTA_BALANCE FROM BORROW_QUOTA bq ");
        wSql.append(" LEFT JOIN BORROW b ON bq.USER_ID=b.USER_ID ");
        wSql.append(" WHERE b.BORROW_ID='").append(escapeSql(borrowId)).append("' ");
        wSql.append(" AND bq.QUOTA_TYPE='1' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * 查询 借款人统计
     * @param userID
     * @param searchFlg
     * @return
     */
    public ModelList<Model<String, Object>> selectUserBorrow(String userID, int searchFlg)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        // searchFlg 1 runs the borrow statistics query and 2 runs the repayment one. Any other
        // value runs no query and returns the empty list created above.
        switch (searchFlg)
        {
            case 1: // 借款信息
                wDt = executeQuery(SelectSqlUtils.getUserBorrowCountSelSql(userID));
                break;
            case 2: // 还款信息
                wDt = executeQuery(SelectSqlUtils.getUserRepayBorrowCountSelSql(userID));
                break;
            default:
                break;
        }
        return wDt;
    }
    
    /**
     * 查询 投标人信息
     * @param userID
     * @param searchFlg
     * @return
     */
    public ModelList<Model<String, Object>> selectUserTender(String userID, int searchFlg)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        // searchFlg 1 runs the tendering statistics query and 2 runs the collection one. Any other
        // value runs no query and returns an empty list.
        switch (searchFlg)
        {
            case 1: // 投标中
                wDt = super.executeQuery(SelectSqlUtils.getUserTenderingCountSelSql(userID));
                break;
            case 2: // 收款信息
                wDt = super.executeQuery(SelectSqlUtils.getUserTenderCountSelSql(userID));
                break;
            default:
                break;
        }
        return wDt;
    }
    
    /**
     * 查询 用户回款统计
     * @param userID
     * @return
     */
    public ModelList<Model<String, Object>> selectUserRecover(String userID)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        // Splits the user's BORROW_RECOVER rows by RECOVER_FLG. Rows with '0' add
        // RECOVER_ACCOUNT_ALL to the waiting total and count as waiting times; rows with '1' add
        // RECOVER_ACCOUNT_ALL_YES to the received total. Two '0' rows of 100 and 200 and one '1'
        // row of 50 give 300, 2, 50 and 1. An aggregate without GROUP BY still returns one row, so
        // a user with no rows gets all sums NULL.
        wSql.append(" SELECT SUM(CASE WHEN BR.RECOVER_FLG='0' THEN BR.RECOVER_ACCOUNT_ALL ELSE 0 END) AS RECOVER_ACCOUNT_WAIT, ");
        wSql.append(" SUM(CASE WHEN BR.RECOVER_FLG='0' THEN 1 ELSE 0 END) AS RECOVER_ACCOUNT_WAIT_TIMES,");
        wSql.append(" SUM(CASE WHEN BR.RECOVER_FLG='1' THEN BR.RECOVER_ACCOUNT_ALL_YES ELSE 0 END) AS RECOVER_ACCOUNT_YES, ");
        wSql.append(" SUM(CASE WHEN BR.RECOVER_FLG='1' THEN 1 ELSE 0 END) AS RECOVER_TIMES ");
        wSql.append(" FROM BORROW_RECOVER br ");
        wSql.append(" WHERE br.USER_ID='").append(escapeSql(userID)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * 取借款人借款项目统计
     * @param borrowId
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowItemsCount(String borrowId)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        //借款标数量
        StringBuilder wSql = new StringBuilder();
        // B1 finds the owner of borrowId, and b then ranges over all of that owner's borrows with
        // VERIFY_FLG '1'. Summing 0/1 flags yields counts: three verified borrows with
        // REVERIFY_FLG 1, 1 and 0 give BORROW_ACC 2.
        wSql.append(" SELECT SUM(b.REVERIFY_FLG) AS BORROW_ACC ,SUM(B.FAILED_FLG) AS BORROW_REC1, ");
        wSql.append(" SUM(CASE WHEN B.VERIFY_FLG='1' THEN b.CANCEL_STATUS ELSE '0' END) AS BORROW_REC2 ");
        wSql.append(" FROM BORROW b ");
        wSql.append(" LEFT JOIN BORROW B1 ON B1.USER_ID = B.USER_ID ");
        wSql.append(" WHERE b1.BORROW_ID='").append(escapeSql(borrowId)).append("' ");
        wSql.append(" AND b.VERIFY_FLG='1' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * 取借款人还款项目统计
     * @param borrowId
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowRepayItemsCount(String borrowId)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        //还款项目数量
        StringBuilder wSql = new StringBuilder();
        // Covers every BORROW_REPAY row of the user who owns borrowId, joined through USER_ID.
        // REPAY_WAIT counts rows whose REPAY_FLG is not '1', and for paid rows three buckets
        // follow. A due time equal to the actual time counts as punctual. A due time earlier than
        // the actual time (REPAY_TIME < REPAY_TIME_YES) counts as late, and a later due time
        // counts as early.
        wSql.append(" SELECT sum(case WHEN BR.REPAY_FLG='1' THEN 0 ELSE 1 END) AS REPAY_WAIT, ");
        wSql.append(" sum(CASE WHEN BR.REPAY_FLG='1' THEN ");
        wSql.append(" CASE WHEN BR.REPAY_TIME=BR.REPAY_TIME_YES THEN '1' else '0' END ");
        wSql.append(" ELSE '0' END) AS REPAY_PUNCTUAL, ");
        wSql.append(" sum(CASE WHEN BR.REPAY_FLG='1' THEN ");
        wSql.append(" CASE WHEN BR.REPAY_TIME<BR.REPAY_TIME_YES THEN '1' else '0' END ");
        wSql.append(" ELSE '0' END) AS REPAY_LATE, ");
        wSql.append(" sum(CASE WHEN BR.REPAY_FLG='1' THEN ");
        wSql.append(" CASE WHEN BR.REPAY_TIME>BR.REPAY_TIME_YES THEN '1' else '0' END ");
        wSql.append(" ELSE '0' END) AS REPAY_BEFORE,");
        // Overdue rows are split at 30 days: an OVERDUE_DAY of 29 lands in REPAY_OVERDUE_DAY, and
        // 30 or more lands in REPAY_OVERDUE_DAY30. A NULL OVERDUE_DAY falls in neither bucket,
        // though the row still adds to REPAY_OVERDUE.
        wSql.append(" sum(CASE WHEN br.OVERDUE_FLG='1' THEN '1' ELSE '0' END) AS REPAY_OVERDUE, ");
        wSql.append(" sum(CASE WHEN br.OVERDUE_FLG='1' THEN CASE WHEN br.OVERDUE_DAY<30 THEN '1' ELSE '0' END ELSE '0' END) AS REPAY_OVERDUE_DAY, ");
        wSql.append(" sum(CASE WHEN br.OVERDUE_FLG='1' THEN CASE WHEN br.OVERDUE_DAY>=30 THEN '1' ELSE '0' END ELSE '0' END) AS REPAY_OVERDUE_DAY30 ");
        wSql.append(" FROM BORROW_REPAY br ");
        wSql.append(" LEFT JOIN BORROW b on b.USER_ID=br.USER_ID ");
        wSql.append(" WHERE b.BORROW_ID='").append(escapeSql(borrowId)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * 加评论
     * @param bean
     * @return
     */
    public boolean insertBorrowComment(CommentBean bean)
    {
        // Stores one comment row. The borrow id goes into ARTICLE_ID, the user id is written both
        // as author and as inserting user, the time is the database clock, and DEL_FLG is '0'. The
        // commit happens only if the insert did not throw.
        try
        {
            super.transactionBegin(); // 事务开始
            StringBuilder wSql = new StringBuilder();
            wSql.append(" INSERT INTO BORROW_COMMENTS (USER_ID,ARTICLE_ID,CONTENTS,INS_IP,INS_USER_ID,INS_DATE,DEL_FLG) ");
            wSql.append(" VALUES ");
            wSql.append(" ( ");
            wSql.append(" '").append(escapeSql(bean.getUserID())).append("', ");
            wSql.append(" '").append(escapeSql(bean.getBorrowID())).append("', ");
            wSql.append(" '").append(escapeSql(bean.getComment())).append("', ");
            wSql.append(" '").append(escapeSql(bean.getInsertIP())).append("', ");
            wSql.append(" '").append(escapeSql(bean.getUserID())).append("', ");
            wSql.append(" sysdate,'0' ");
            wSql.append(" ) ");
            super.execUpdate(wSql.toString());
            super.commit(); // 事务提交
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            super.transactionEnd(); // 事务结束
        }
        return true;
    }
    
    /**
     * 查询评论数量
     * @param objToString
     * @return
     */
    public long selectBorrowCommentCount(String objToString)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT COUNT(*) AS CON ");
        wSql.append(" FROM BORROW_COMMENTS ");
        // Counts every comment row on the borrow under the same ARTICLE_ID filter that
        // selectBorrowComment pages through, so the page count matches the list.
        wSql.append(" WHERE ARTICLE_ID='").append(escapeSql(objToString)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0)
        {
            return wDt.get(0).getIntValue("CON");
        }
        else
            return 0;
    }
    
    /**
     * 标评论
     * @param objToString
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowComment(String objToString, int firstIdx, int maxCount)
    {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT bc.USER_ID,bc.CONTENTS,to_char(bc.INS_DATE,'yyyy-MM-dd hh24:mi:ss') AS INS_DATE,u.NICK_NAME ");
        wSql.append(" FROM BORROW_COMMENTS bc");
        wSql.append(" LEFT JOIN USERS u ON u.USER_ID=bc.USER_ID ");
        wSql.append(" WHERE ARTICLE_ID='").append(escapeSql(objToString)).append("' ");
        // Returns the newest comments first. The LEFT JOIN keeps comments whose author row is
        // missing, with NICK_NAME NULL.
        wSql.append(" ORDER BY bc.INS_DATE desc  ");
        // 获取当前页评论数据
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), firstIdx, maxCount);
        if (wDt != null && wDt.size() > 0)
        {
            return wDt;
        }
        else
            return new ModelList<Model<String, Object>>();
    }
    
    /**
     * 取得借款图片.
     */
    public ModelList<Model<String, Object>> getBorrowImgViewList(String borrowId)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT ");
        wSql.append(" BF.BORROW_ID, ");
        wSql.append(" BF.SEQ, ");
        wSql.append(" BF.BORROW_FILE_ID, ");
        wSql.append(" BF.BORROW_FILE_CONTENTS AS BORROW_FILE_CONTENTS, ");
        wSql.append(" UF.FILE_URL AS FILE_URL");
        wSql.append(" FROM BORROW_FILES BF");
        // The INNER JOIN drops BORROW_FILES rows whose file id has no USERS_UPFILES row, so only
        // images that have a URL are listed, in SEQ order.
        wSql.append(" INNER JOIN USERS_UPFILES UF ON UF.FILE_ID=BF.BORROW_FILE_ID ");
        wSql.append(" WHERE BF.BORROW_ID='").append(escapeSql(borrowId)).append("' ");
        wSql.append(" ORDER BY BF.SEQ ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    /**
     * 借款标中查看认证图片
     * @param userId 用户id
     * @param attestationCd 认证项目cd
     * @return
     */
    public ModelList<Model<String, Object>> getUserAttestationImageList(String userId, String attestationCd)
    {
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT UFA.FILE_ID, UU.FILE_URL, UFA.ATTESTATION_CD, ");
        wSql.append(" UAT.ATTESTATION_NAME ");
        wSql.append(" FROM USERS_FILE_ATTESTATIONS UFA ");
        wSql.append(" INNER JOIN USERS_UPFILES UU ON UFA.FILE_ID = UU.FILE_ID ");
        wSql.append(" INNER JOIN USERS_ATTESTATIONS_TYPE UAT ON UAT.ATTESTATION_CD = UFA.ATTESTATION_CD");
        // Both INNER JOINs require an uploaded file and a known attestation type. Only verified,
        // non-deleted files of this one code are listed, newest upload first, and an empty list
        // replaces a null or empty result.
        wSql.append(" WHERE UFA.USER_ID = '").append(escapeSql(userId)).append("' ");
        wSql.append("   AND UFA.ATTESTATION_CD = '").append(escapeSql(attestationCd)).append("' ");
        wSql.append("   AND UFA.VERIFY_FLG = '1' ");
        wSql.append("   AND UFA.DEL_FLG = '0' ");
        wSql.append("   ORDER BY  UFA.INS_DATE DESC");
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0)
        {
            return wDt;
        }
        else
            return new ModelList<Model<String, Object>>();
    }
    
    /**
     * 取用户统计投资信息(借款/投标标的详细画面用).
     * @return model 统计结果
     */
    public Model<String, String> selectUserInvestStatistics(String userId)
    {
        // Builds a flat string map from five helper queries: balance, repayments, borrow totals,
        // tender totals and recoveries. Each section reads only the first result row. When there
        // is none, it writes "0" under every key of that section, so the same key set is present
        // either way.
        Model<String, String> model = new Model<String, String>();
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        // 用户余额信息
        wDt = executeQuery(SelectSqlUtils.getUserAccountSelSql(userId));
        if (wDt != null && wDt.size() > 0)
        {
            // Values are copied as text through getStringValue, matching the Model<String, String>
            // return type.
            model.addAttribute("CAPITAL_TOTAL", wDt.get(0).getStringValue("CAPITAL_TOTAL"));
        }
        else
        {
            model.addAttribute("CAPITAL_TOTAL", "0");
        }
        // 待还金额、已还金额
        wDt = executeQuery(CommonSqlConstant.getBorrowRepaySql(userId));
        if (wDt != null && wDt.size() > 0)
        {
            model.addAttribute("REPAY_ACCOUNT_WAIT", wDt.get(0).getStringValue("REPAY_ACCOUNT_WAIT"));
            model.addAttribute("REPAY_ACCOUNT_WAIT_TIMES", wDt.get(0).getStringValue("REPAY_ACCOUNT_WAIT_TIMES"));
            model.addAttribute("WEB_MAT_NOREPAY_ACCOUNT", wDt.get(0).getStringValue("WEB_MAT_NOREPAY_ACCOUNT"));
            model.addAttribute("REPAY_ACCOUNT_YES", wDt.get(0).getStringValue("REPAY_ACCOUNT_YES"));
            model.addAttribute("REPAY_ACCOUNT_YES_TIMES", wDt.get(0).getStringValue("REPAY_ACCOUNT_YES_TIMES"));
        }
        else
        {
            model.addAttribute("REPAY_ACCOUNT_WAIT", "0");
            model.addAttribute("REPAY_ACCOUNT_WAIT_TIMES", "0");
            model.addAttribute("WEB_MAT_NOREPAY_ACCOUNT", "0");
            model.addAttribute("REPAY_ACCOUNT_YES", "0");
            model.addAttribute("REPAY_ACCOUNT_YES_TIMES", "0");
        }
        // 借款统计(已借款金额、已还清、还款中)
        wDt = executeQuery(CommonSqlConstant.getBorrowCountSql(userId));
        if (wDt != null && wDt.size() > 0)
        {
            model.addAttribute("BORROW_ACCOUNT_YES", wDt.get(0).getStringValue("BORROW_ACCOUNT_YES"));
            model.addAttribute("REPAY_END_ACCOUNT", wDt.get(0).getStringValue("REPAY_END_ACCOUNT"));
            model.addAttribute("REPAY_END_TIMES", wDt.get(0).getStringValue("REPAY_END_TIMES"));
            model.addAttribute("REPAYING_ACCOUNT", wDt.get(0).getStringValue("REPAYING_ACCOUNT"));
            model.addAttribute("REPAYING_TIMES", wDt.get(0).getStringValue("REPAYING_TIMES"));
        }
        else
        {
            model.addAttribute("BORROW_ACCOUNT_YES", "0");
            model.addAttribute("REPAY_END_ACCOUNT", "0");
            model.addAttribute("REPAY_END_TIMES", "0");
            model.addAttribute("REPAYING_ACCOUNT", "0");
            model.addAttribute("REPAYING_TIMES", "0");
            model.addAttribute("REPAY_END_ACCOUNT", "0");
        }
        // 累计、正在投标金额
        wDt = executeQuery(CommonSqlConstant.getInvestTotalSql(userId));
        if (wDt != null && wDt.size() > 0)
        {
            model.addAttribute("TENDER_ACCOUNT", wDt.get(0).getStringValue("TENDER_ACCOUNT"));
            model.addAttribute("TENDERING_ACCOUNT", wDt.get(0).getStringValue("TENDERING_ACCOUNT"));
        }
        else
        {
            model.addAttribute("TENDER_ACCOUNT", "0");
            model.addAttribute("TENDERING_ACCOUNT", "0");
        }
        // 待收金额、待收本金、已收金额、已收本金
        wDt = executeQuery(CommonSqlConstant.getInvestCountSql(userId));
        if (wDt != null && wDt.size() > 0)
        {
            model.addAttribute("RECOVER_ACCOUNT_YES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_YES"));
            model.addAttribute("RECOVER_ACCOUNT_CAPITAL_YES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_CAPITAL_YES"));
            model.addAttribute("RECOVER_ACCOUNT_YES_TIMES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_YES_TIMES"));
            model.addAttribute("RECOVER_ACCOUNT_WAIT", wDt.get(0).getStringValue("RECOVER_ACCOUNT_WAIT"));
            model.addAttribute("RECOVER_ACCOUNT_CAPITAL_WAIT", wDt.get(0).getStringValue("RECOVER_ACCOUNT_CAPITAL_WAIT"));
            model.addAttribute("RECOVER_ACCOUNT_WAIT_TIMES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_WAIT_TIMES"));
        }
        else
        {
            model.addAttribute("RECOVER_ACCOUNT_YES", "0");
            model.addAttribute("RECOVER_ACCOUNT_CAPITAL_YES", "0");
            model.addAttribute("RECOVER_ACCOUNT_YES_TIMES", "0");
            model.addAttribute("RECOVER_ACCOUNT_WAIT", "0");
            model.addAttribute("RECOVER_ACCOUNT_CAPITAL_WAIT", "0");
            model.addAttribute("RECOVER_ACCOUNT_WAIT_TIMES", "0");
        }
        return model;
    }
    
    /**
     * 返回信用档案用还款统计
     * @return model
     */
    public Model<String, Object> getRepayCreditCount(String userId)
    {
        // Renames the helper columns to shorter keys, with a "0" default for each key when its
        // query returns no row. BORROW_ACC matches an alias of selectBorrowItemsCount. All seven
        // REPAY_* keys match the aliases of selectBorrowRepayItemsCount.
        Model<String, Object> model = new Model<String, Object>();
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        // 借款标数量
        wDt = executeQuery(CommonSqlConstant.getBorrowInfoSql(userId));
        if (wDt != null && wDt.size() > 0)
        {
            model.addAttribute("BORROW_ACC", wDt.get(0).getStringValue("BORROW_ACC_TIMES"));
            model.addAttribute("BORROW_REC", wDt.get(0).getStringValue("BORROW_FAILED_TIMES"));
        }
        else
        {
            model.addAttribute("BORROW_ACC", "0");
            model.addAttribute("BORROW_REC", "0");
        }
        // 还款标数量
        wDt = new ModelList<Model<String, Object>>();
        wDt = executeQuery(CommonSqlConstant.getBorrowRepayTimes(userId));
        if (wDt != null && wDt.size() > 0)
        {
            model.addAttribute("REPAY_WAIT", wDt.get(0).getStringValue("REPAY_WAIT_TIMES"));
            model.addAttribute("REPAY_BEFORE", wDt.get(0).getStringValue("REPAY_ADVANCE_TIMES"));
            model.addAttribute("REPAY_PUNCTUAL", wDt.get(0).getStringValue("REPAY_ONTIME_TIMES"));
            model.addAttribute("REPAY_LATE", wDt.get(0).getStringValue("REPAY_LATE_TIMES"));
            model.addAttribute("REPAY_OVERDUE_DAY", wDt.get(0).getStringValue("REPAY_OVERDUE_WITHIN_TIMES"));
            model.addAttribute("REPAY_OVERDUE_DAY30", wDt.get(0).getStringValue("REPAY_OVERDUE_OUTSIDE_TIMES"));
            model.addAttribute("REPAY_OVERDUE", wDt.get(0).getStringValue("REPAY_OVERDUE_TIMES"));
        }
        else
        {
            model.addAttribute("REPAY_WAIT", "0");
            model.addAttribute("REPAY_BEFORE", "0");
            model.addAttribute("REPAY_PUNCTUAL", "0");
            model.addAttribute("REPAY_LATE", "0");
            model.addAttribute("REPAY_OVERDUE_DAY", "0");
            model.addAttribute("REPAY_OVERDUE_DAY30", "0");
            model.addAttribute("REPAY_OVERDUE", "0");
        }
        return model;
    }
    
    /**
     * 验证借款是否已全部还款.
     * @param borrowId
     * @param borrowType
     * @return
     */
    public boolean getBorrowRepayEnd(String borrowId, String borrowType)
    {
        // Reports whether a borrow has no unpaid installments left. borrowType "6" checks
        // BORROW_WENDER_REPAY, and any other type, null included, checks BORROW_REPAY. A count of
        // 0 gives true, a count of 2 gives false, and a null or empty result is treated as fully
        // repaid.
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        // 借款类型6使用BORROW_WENDER_REPAY
        if ("6".equals(borrowType))
        {
            wSql.append(" SELECT COUNT(*) AS CNT ");
            wSql.append(" FROM BORROW_WENDER_REPAY BR ");
            wSql.append(" WHERE BR.BORROW_ID='").append(escapeSql(borrowId)).append("' ");
            wSql.append(" AND BR.REPAY_FLG='0' ");
            wDt = super.executeQuery(wSql.toString());
            if (wDt != null && wDt.size() > 0)
            {
                // The count is compared as the text "0", so any other text, including a non-zero
                // number, gives false.
                if ("0".equals(wDt.get(0).getStringValue("CNT")))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return true;
            }
        }
        else
        // 普通借款
        {
            wSql.append(" SELECT COUNT(*) AS CNT ");
            wSql.append(" FROM BORROW_REPAY BR ");
            wSql.append(" WHERE BR.BORROW_ID='").append(escapeSql(borrowId)).append("' ");
            wSql.append(" AND BR.REPAY_FLG='0' ");
            wDt = super.executeQuery(wSql.toString());
            if (wDt != null && wDt.size() > 0)
            {
                if ("0".equals(wDt.get(0).getStringValue("CNT")))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return true;
            }
        }
    }
    
    /**
     * Returns the same detail columns and icon choices as selectBorrowInfo, without the tender
     * count and start-time fields, plus BORROW_CITY and the transfer amount, rate and fee.
     * BORROW_TRANSFER is LEFT JOINed on TRANSFER_ID, so a borrow with no transfer row still
     * returns, with those three columns NULL.
     */
    public ModelList<Model<String, Object>> selectTransferBorrowInfo(String objToString)
    {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT b.USER_ID,b.BORROW_TITLE,b.BORROW_ACCOUNT,b.PERIOD_TYPE,b.BORROW_PERIOD,");
        wSql.append(" b.VERIFY_DATE,SYSDATE AS NOW_DATE,b.BORROW_VALID_DAY,b.BORROW_TYPE,b.BORROW_CITY, ");
        wSql.append(" CASE WHEN b.BORROW_TYPE='1' THEN '/web/cn/images/xy.gif' WHEN b.BORROW_TYPE='2' THEN '/web/cn/images/dy.gif' ");
        wSql.append(" WHEN b.BORROW_TYPE='3' THEN '/web/cn/images/jz.gif' WHEN b.BORROW_TYPE='4' THEN '/web/cn/images/db.gif' ");
        wSql.append(" WHEN b.BORROW_TYPE='5' THEN '/web/cn/images/mh.gif' ELSE '/web/cn/images/lz.gif' END AS BORROW_TYPE_PIC, ");
        wSql.append(" CASE WHEN b.IS_DAY='1' THEN '/web/cn/images/tb.gif' ELSE '0' END AS IS_DAY_PIC, ");
        wSql.append(" CASE WHEN b.AWARD_STATUS='1' THEN '/web/cn/images/jl.gif' ELSE '0' END AS IS_AWARD_STATUS_PIC, ");
        wSql.append(" b.BORROW_RATE,b.BORROW_STYLE,b.TENDER_ACCOUNT_MIN,b.TENDER_ACCOUNT_MAX,b.PART_AMOUNT,NVL(b.TENDER_TIMES,0) AS TENDER_TIMES , ");
        wSql.append(" NVL(b.BORROW_ACCOUNT_WAIT,0) AS BORROW_ACCOUNT_WAIT,NVL(b.HITS,0) AS HITS,b.BORROW_USE,");
        wSql.append(" b.AWARD_STATUS,b.AWARD_ACCOUNT,b.AWARD_SCALE,b.AWARD_FALSE,b.BORROW_CONTENTS,b.REPAY_ACCOUNT_TIMES,b.REPAY_TIMES,");
        wSql.append(" b.OPEN_ACCOUNT,b.OPEN_BORROW,b.OPEN_TENDER,b.OPEN_CREDIT,b.COMMENT_STAUS,b.BORROW_ACCOUNT_SCALE,");
        wSql.append(" b.BORROW_FULL_STATUS,b.VERIFY_FLG,b.REVERIFY_FLG,b.CANCEL_STATUS,b.FAILED_FLG,b.UPLAN_BORROWS_IS_SHOW,");
        wSql.append(" b.IS_DAY,b.DUEIN_AMOUNT,b.INVEST_TOTAL_AMOUNT,b.TRANSFER_FLG,bt.TRANSFER_ACCOUNT,bt.TRANSFER_RATE,bt.TRANSFER_FEE ");
        wSql.append(" FROM BORROW b left join BORROW_TRANSFER bt on b.BORROW_ID=bt.TRANSFER_ID");
        wSql.append(" WHERE b.BORROW_ID='").append(escapeSql(objToString)).append("' ");
        return super.executeQuery(wSql.toString());
    }
    
    /**
     * 是否是托计划标
     * @param borrowId
     * @return
     */
    public boolean isUplanBorrow(String borrowId)
    {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT b.UPLAN_BORROWS_IS_SHOW FROM BORROW b ");
        wSql.append(" WHERE b.BORROW_ID='").append(escapeSql(borrowId)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0)
        {
            // Only the exact text "1" counts. NULL, any other value, or an unknown borrow id all
            // give false.
            if ("1".equals(wDt.get(0).getStringValue("UPLAN_BORROWS_IS_SHOW")))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 检索用户是否开放对应的产品
     * @param userId
     * @return
     */
    public Model<String, Object> selectUserCustomize(String userId)
    {
        
        // 检索对应的功能类型是否开放
        StringBuilder wSql = new StringBuilder();
        // Reads the user's product flags.
        wSql.append(" SELECT T.UPLAN_FLAG, T.MORTGAGE_FLG, T.CREDIT_FLG FROM USERS_CUSTOMIZE T WHERE T.USER_ID = '");
        wSql.append(escapeSql(userId)).append("'");
        
        ModelList<Model<String, Object>> list = super.executeQuery(wSql.toString());
        if (list != null && list.size() > 0)
        {
            // Returns the first matching row, or an empty model when there is none, so callers
            // never receive null.
            return list.get(0);
        }
        return new Model<String, Object>();
    }
    
}

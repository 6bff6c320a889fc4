/*
 * Reads and writes a user's automatic-borrow entries in BORROW_AUTO (credit, period and rate
 * ranges, loan and retain amounts) and supplies the lookups and queue figures shown beside them.
 * The three public write methods each begin a transaction, run one private statement builder,
 * commit, and always end the transaction, reporting failure only as false. Values taken from a
 * bean or argument are embedded in the SQL text through toSqlLiteral or toSqlNumber, except in
 * addRankingAndLoanamount, which hands its date to executeQuery beside a ? placeholder. Read
 * methods turn a null or empty result into an empty Model, an empty list, an empty string or zero.
 * Queue position and the amounts ahead come from window functions in getBorrowAutoList, or per row
 * from addRankingAndLoanamount, and both order entries by active flag and update time.
 */
package com.fenravik.loan.web.person.auto.mediator;

import com.cn.wicket.common.common.component.ChoiceListValues;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.person.auto.bean.UserBorrowAutoBean;

import java.util.ArrayList;
import java.util.List;

public class UserBorrowAutoMediator extends CommonMediator {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Delete BORROW_AUTO
	 * @param bean
	 * @return
	 */
	public boolean deleteBorrowAuto(UserBorrowAutoBean bean){
		boolean result = true;
		
		try{
			// Any exception from begin, delete or commit skips the commit and surfaces only as a
			// false return; the exception itself is dropped.
			super.transactionBegin();
			delBorrowAuto(bean);
			super.commit();
		}catch (Exception e){
			result = false;
		}finally{
			// Runs on success and failure alike, so each transactionBegin is paired with exactly
			// one transactionEnd.
			super.transactionEnd();
		}
		
		return result;
	}	
	
	/**
	 * Insert BORROW_AUTO
	 * @param bean
	 * @return
	 */
	public boolean insertBorrowAuto(UserBorrowAutoBean bean){
		boolean result = true;
		
		try{
			// Same begin, commit and end pattern as deleteBorrowAuto; false means the INSERT or
			// the commit threw.
			super.transactionBegin();
			insBorrowAuto(bean);
			super.commit();
		}catch (Exception e){
			result = false;
		}finally{
			super.transactionEnd();
		}
		
		return result;
	}	
	
	/**
	 * Update BORROW_AUTO
	 * @param bean
	 * @return
	 */
	public boolean updateBorrowAuto(UserBorrowAutoBean bean){
		boolean result = true;
		
		try{
			// Same pattern again; false means the UPDATE or the commit threw.
			super.transactionBegin();
			updBorrowAuto(bean);
			super.commit();
		}catch (Exception e){
			result = false;
		}finally{
			super.transactionEnd();
		}
		
		return result;
	}	
	
	private void updBorrowAuto(UserBorrowAutoBean bean) throws DbException{
		// Rewrites every editable column of the entry matched by USER_ID and SEQ.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("UPDATE BORROW_AUTO T ");
		searchSql.append("  SET T.USING_FLG = ").append(toSqlLiteral(bean.getUsingFlg())).append(", ");
		searchSql.append("   T.CREDIT_BEGIN = ").append(toSqlLiteral(bean.getCreditBegin())).append(", ");
		searchSql.append("   T.CREDIT_END = ").append(toSqlLiteral(bean.getCreditEnd())).append(", ");
		searchSql.append("   T.PERIOD_BEGIN = ").append(toSqlLiteral(bean.getPeriodBegin())).append(", ");
		searchSql.append("   T.PERIOD_END = ").append(toSqlLiteral(bean.getPeriodEnd())).append(", ");
		searchSql.append("   T.PERIOD_TYPE = ").append(toSqlLiteral(bean.getPeriodType())).append(", ");
		searchSql.append("   T.AWARD_FLG = ").append(toSqlLiteral(bean.getAwardFlg())).append(", ");
		searchSql.append("   T.BORROW_TYPE = ").append(toSqlLiteral(bean.getBorrowType())).append(", ");
		searchSql.append("   T.RATE_BEGIN = ").append(toSqlLiteral(bean.getRateBegin())).append(", ");
		searchSql.append("   T.RATE_END = ").append(toSqlLiteral(bean.getRateEnd())).append(", ");
		// Setting UPD_DATE to the database clock on every save also changes where the entry sorts
		// in getBorrowAutoList and which cutoff it gets in addRankingAndLoanamount, since both
		// order by UPD_DATE.
		searchSql.append("   T.UPD_DATE = SYSDATE, ");
		searchSql.append("   T.RETAIN_AMOUNT = ").append(toSqlNumber(bean.getRetainAmount())).append(", ");
		searchSql.append("   T.LOAN_AMOUNT = ").append(toSqlNumber(bean.getLoanAmount())).append(" ");
		searchSql.append(" WHERE T.USER_ID = ").append(toSqlLiteral(bean.getUserId()));
		searchSql.append("  AND T.SEQ = ").append(toSqlNumber(bean.getSeq()));
		super.execUpdate(searchSql.toString());
	}

	private static String toSqlLiteral(Object value){
		// Quotes any value as a SQL string literal and doubles embedded single quotes, so it's
		// becomes 'it''s'. String.valueOf turns null into the letters null, so a null value yields
		// 'null' rather than SQL NULL.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private static String toSqlNumber(Object value){
		// Used for SEQ and the two amount columns, so that a missing value becomes the keyword
		// NULL; any other value still goes out quoted, for example 5 becomes '5'.
		return value == null ? "NULL" : toSqlLiteral(value);
	}
	
	private void delBorrowAuto(UserBorrowAutoBean bean) throws DbException{
		// Removes the entries matching both the user and the sequence number; with a null SEQ the
		// condition SEQ = NULL matches no row, so nothing is deleted.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("DELETE FROM BORROW_AUTO ");
		searchSql.append(" WHERE USER_ID = ").append(toSqlLiteral(bean.getUserId()));
		searchSql.append(" AND SEQ = ").append(toSqlNumber(bean.getSeq()));
		super.execUpdate(searchSql.toString());
	}
	
	private void insBorrowAuto(UserBorrowAutoBean bean) throws DbException{
		// SEQ is not in the column list, so its value is left to the database; INS_DATE and
		// UPD_DATE both get SYSDATE, placing a new entry behind older ones with the same flag and
		// VIP level.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("INSERT INTO BORROW_AUTO ");
		searchSql.append("  (USER_ID, ");
		searchSql.append("   USING_FLG, ");
		searchSql.append("   CREDIT_BEGIN, ");
		searchSql.append("   CREDIT_END, ");
		searchSql.append("   PERIOD_BEGIN, ");
		searchSql.append("   PERIOD_END, ");
		searchSql.append("   PERIOD_TYPE, ");
		searchSql.append("   AWARD_FLG, ");
		searchSql.append("   BORROW_TYPE, ");
		searchSql.append("   RATE_BEGIN, ");
		searchSql.append("   RATE_END, ");
		searchSql.append("   INS_DATE, ");
		searchSql.append("   UPD_DATE, ");
		searchSql.append("   RETAIN_AMOUNT, ");
		searchSql.append("   LOAN_AMOUNT) ");
		searchSql.append("VALUES ");
		searchSql.append("  ( ");
		// Values must stay in the same order as the column list above, so a new column has to be
		// added in both places.
		searchSql.append(toSqlLiteral(bean.getUserId())).append(",");
		searchSql.append(toSqlLiteral(bean.getUsingFlg())).append(",");
		searchSql.append(toSqlLiteral(bean.getCreditBegin())).append(",");
		searchSql.append(toSqlLiteral(bean.getCreditEnd())).append(",");
		searchSql.append(toSqlLiteral(bean.getPeriodBegin())).append(",");
		searchSql.append(toSqlLiteral(bean.getPeriodEnd())).append(",");
		searchSql.append(toSqlLiteral(bean.getPeriodType())).append(",");
		searchSql.append(toSqlLiteral(bean.getAwardFlg())).append(",");
		searchSql.append(toSqlLiteral(bean.getBorrowType())).append(",");
		searchSql.append(toSqlLiteral(bean.getRateBegin())).append(",");
		searchSql.append(toSqlLiteral(bean.getRateEnd())).append(",");
		searchSql.append(" SYSDATE,");
		searchSql.append(" SYSDATE,");
		searchSql.append(toSqlNumber(bean.getRetainAmount())).append(",");
		searchSql.append(toSqlNumber(bean.getLoanAmount()));
		searchSql.append("  ) ");
		super.execUpdate(searchSql.toString());
	}
	
	/**
	 * Get Borrow auto information
	 * @param bean
	 * @return
	 */
	public Model<String, Object> getBorrowAutoInfo(UserBorrowAutoBean bean){
		// Looks up one entry by user and SEQ and returns its first row, or an empty Model when
		// nothing matches, so callers never receive null from here.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.USER_ID, ");
		searchSql.append(" T.SEQ, ");
		searchSql.append(" T.USING_FLG, ");
		searchSql.append(" T.LOAN_AMOUNT, ");
		searchSql.append(" T.CREDIT_BEGIN, ");
		searchSql.append(" T.CREDIT_END, ");
		searchSql.append(" T.PERIOD_BEGIN, ");
		searchSql.append(" T.PERIOD_END, ");
		searchSql.append(" T.PERIOD_TYPE, ");
		searchSql.append(" T.RATE_BEGIN, ");
		searchSql.append(" T.RATE_END, ");
		searchSql.append(" T.AWARD_FLG, ");
		searchSql.append(" T.BORROW_TYPE, ");
		searchSql.append(" T.RETAIN_AMOUNT ");
		searchSql.append("  FROM BORROW_AUTO T ");
		searchSql.append(" WHERE T.USER_ID = ").append(toSqlLiteral(bean.getUserId())).append(" ");
		searchSql.append("  AND T.SEQ = ").append(toSqlNumber(bean.getSeq()));
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		
		if(resultList != null && resultList.size()>0){
			return resultList.get(0);
		}else{
			return new Model<String, Object>();
		}
	}
	
	/**
	 * Get Auto Borrow list count
	 * @param bean
	 * @return
	 */
	public int getLoanAutoListCount(UserBorrowAutoBean bean){
		// Counts the user's BORROW_TENDER rows with AUTO_STATUS '1', the same filter
		// getLoanAutoWhereSql applies, so it can give the total beside the paged getLoanAutoList.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT COUNT(*) AS CNT ");
		searchSql.append("  FROM BORROW_TENDER T ");
		searchSql.append("  WHERE T.USER_ID = ").append(toSqlLiteral(bean.getUserId())).append(" ");
		searchSql.append("  AND T.AUTO_STATUS = '1' ");
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		
		if(resultList != null && resultList.size()>0){
			// COUNT(*) without GROUP BY yields one row, so the else branch is reached only when
			// executeQuery itself returns null or no rows.
			return resultList.get(0).getIntValue("CNT");
		}else{
			return 0;
		}
	}	
	
	/**
	 * Get Auto Borrow list
	 * @param bean
	 * @return
	 */
	public ModelList<Model<String, Object>> getLoanAutoList(UserBorrowAutoBean bean){
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT B.USER_ID, ");
		searchSql.append(" B.BORROW_ID, ");
		searchSql.append(" B.BORROW_TITLE, ");
		searchSql.append(" B.BORROW_TYPE, ");
		searchSql.append(" UC.TYPE_IMG_FILE_ID, ");
		searchSql.append(" UU.FILE_URL, ");
		searchSql.append(" B.BORROW_RATE, ");
		searchSql.append(" B.BORROW_PERIOD, ");
		searchSql.append(" B.PERIOD_TYPE, ");
		searchSql.append(" T.VALID_ACCOUNT_TENDER, ");
		searchSql.append(" NVL(B.BORROW_ACCOUNT_SCALE, 0)  AS BORROW_ACCOUNT_SCALE, ");
		searchSql.append(" B.CANCEL_STATUS, ");
		searchSql.append(" B.VERIFY_FLG, ");
		searchSql.append(" B.REVERIFY_FLG, ");
		searchSql.append(" B.BORROW_FULL_STATUS, ");
		searchSql.append(" B.FAILED_FLG, ");
		searchSql.append(" U.NICK_NAME, ");
		searchSql.append(" B.IS_DAY ");
		searchSql.append("  FROM BORROW_TENDER T ");
		// Appends the joins, filter and ordering from getLoanAutoWhereSql; the select list depends
		// on the aliases B, U, UC and UU defined there.
		searchSql.append(getLoanAutoWhereSql(bean));
		
		// The bean's firstIdx and maxCount go to the paged executeQuery overload; an empty page
		// comes back as a new empty list.
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString(), bean.getFirstIdx(), bean.getMaxCount());
		
		if(resultList != null && resultList.size()>0){
			return resultList;
		}else{
			return new ModelList<Model<String, Object>>();
		}
	}	
	
	/**
	 * getLoanAutoWhereSql
	 * @param bean
	 * @return
	 */
	private String getLoanAutoWhereSql(UserBorrowAutoBean bean){
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("  LEFT JOIN BORROW B ON T.BORROW_ID = B.BORROW_ID ");
		searchSql.append("  LEFT JOIN USERS U ON B.USER_ID = U.USER_ID ");
		// The UC subquery maps each user's credit score to the CREDIT_RANK whose POINT_START to
		// POINT_END range contains it, giving that rank's image file id, which USERS_UPFILES then
		// resolves to FILE_URL.
		searchSql.append("  LEFT JOIN (SELECT UC.USER_ID, CR.TYPE_IMG_FILE_ID ");
		searchSql.append("   FROM USERS_CREDIT UC, CREDIT_RANK CR ");
		searchSql.append("   WHERE UC.CREDIT BETWEEN CR.POINT_START AND CR.POINT_END) UC ON B.USER_ID = ");
		searchSql.append("    UC.USER_ID ");
		searchSql.append("  LEFT JOIN USERS_UPFILES UU ON UC.TYPE_IMG_FILE_ID = UU.FILE_ID ");
		searchSql.append("  WHERE T.USER_ID = ").append(toSqlLiteral(bean.getUserId())).append(" ");
		searchSql.append("   AND T.AUTO_STATUS = '1' ");
		// Oldest update first; because every join is a LEFT JOIN, a tender whose borrow, owner or
		// rank image is absent still appears with nulls in those columns.
		searchSql.append(" ORDER BY T.UPD_DATE");
		
		return searchSql.toString();
	}
	
	
	/**
	 * Get Auto Borrow list count
	 * @param bean
	 * @return
	 */
	public int getBorrowAutoListCount(UserBorrowAutoBean bean){
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT COUNT(*) AS CNT ");
		searchSql.append("  FROM BORROW_AUTO T ");
		// The appended joins add no columns to the count; the only filter is the user id.
		searchSql.append(getBorrowAutoListWhereSql(bean));
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		
		if(resultList != null && resultList.size()>0){
			return resultList.get(0).getIntValue("CNT");
		}else{
			return 0;
		}
	}	
	
	/**
	 * Get Auto Borrow list with queue rank and amounts
	 * @param bean
	 * @return
	 */
	public ModelList<Model<String, Object>> getBorrowAutoList(UserBorrowAutoBean bean){
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append(" SELECT ");
		searchSql.append(" BAT.USER_ID, ");
		searchSql.append(" BAT.SEQ, ");
		searchSql.append(" BAT.USING_FLG, ");
		searchSql.append(" BAT.LOAN_AMOUNT, ");
		searchSql.append(" BAT.CREDIT_BEGIN, ");
		searchSql.append(" BAT.CREDIT_END, ");
		searchSql.append(" BAT.PERIOD_BEGIN, ");
		searchSql.append(" BAT.PERIOD_END, ");
		searchSql.append(" BAT.PERIOD_TYPE, ");
		searchSql.append(" BAT.RATE_BEGIN, ");
		searchSql.append(" BAT.RATE_END, ");
		searchSql.append(" BAT.AWARD_FLG, ");
		searchSql.append(" BAT.BORROW_TYPE, ");
		searchSql.append(" BAT.RETAIN_AMOUNT ,");
		// The numeric position is shown only for active entries; an inactive entry gets a fixed
		// text label in RANK_INDEX instead.
		searchSql.append("  CASE WHEN BAT.USING_FLG = '1' THEN CAST(OD_T.RANK_INDEX AS CHAR) ELSE '未启动' END AS RANK_INDEX, ");
		searchSql.append(" OD_T.BEFORE_LOAN_AMOUNT,");
		searchSql.append(" OD_T.BOR_AMOUNT");
		searchSql.append("  FROM BORROW_AUTO BAT ");
		searchSql.append("  INNER JOIN (");
		searchSql.append(" SELECT ");
		searchSql.append(" USER_ID, ");
		searchSql.append(" SEQ,");
		// Queue order is active entries first, then higher VIP_TYPE, then earliest UPD_DATE, then
		// SEQ, and RANK gives the position, for example 3 for the third entry.
		searchSql.append(" RANK() OVER(ORDER BY USING_FLG DESC , VIP_TYPE DESC, UPD_DATE, SEQ ) AS RANK_INDEX,");
		// A running SUM in that order minus the row's own amount gives the total ahead of it, with
		// inactive entries counting as 0 through IDX_AMOUNT; active entries of 500, 300 and 200 in
		// that order yield 0, 500 and 800.
		searchSql.append(" (SUM(IDX_AMOUNT) OVER(ORDER BY USING_FLG DESC , VIP_TYPE DESC, UPD_DATE, SEQ ))-IDX_AMOUNT AS BEFORE_LOAN_AMOUNT,");
		// Same subtraction over BOR_AMOUNT, so the BOR_AMOUNT returned is what the entries ahead
		// can cover, not the row's own figure.
		searchSql.append(" (SUM(BOR_AMOUNT) OVER(ORDER BY USING_FLG DESC , VIP_TYPE DESC, UPD_DATE, SEQ ))-BOR_AMOUNT AS BOR_AMOUNT");
		searchSql.append("  FROM (SELECT BA.USER_ID, ");
		searchSql.append("        BA.LOAN_AMOUNT, ");
		searchSql.append("        BA.UPD_DATE, ");
		searchSql.append("        BA.SEQ,");
		searchSql.append("        CASE WHEN BA.USING_FLG = '1' THEN BA.LOAN_AMOUNT ELSE 0 END AS IDX_AMOUNT,");
		// Available funds are BALANCE + CONTINUE_TOTAL - RETAIN_AMOUNT: a negative result gives 0,
		// enough funds give LOAN_AMOUNT, otherwise the funds rounded down to a multiple of 50.
		// Example: 1000 + 230 - 100 = 1130 against a loan of 2000 gives 1130 - 30 = 1100.
		searchSql.append("        CASE WHEN SIGN(UA.BALANCE + UA.CONTINUE_TOTAL - BA.RETAIN_AMOUNT) = -1 THEN 0 ELSE (CASE WHEN LOAN_AMOUNT <= (UA.BALANCE + UA.CONTINUE_TOTAL - BA.RETAIN_AMOUNT) ");
		searchSql.append("\t\t  THEN LOAN_AMOUNT ELSE (UA.BALANCE + UA.CONTINUE_TOTAL - BA.RETAIN_AMOUNT)-MOD((UA.BALANCE + UA.CONTINUE_TOTAL - BA.RETAIN_AMOUNT), 50)  END) END AS BOR_AMOUNT,");
		// NVL makes a null flag sort as 0 alongside inactive entries; VIP_TYPE falls back to 0
		// when no VIP row's date range covers today, compared as yyyy-MM-dd text.
		searchSql.append("        NVL(BA.USING_FLG, 0) USING_FLG ,");
		searchSql.append("         BA.RETAIN_AMOUNT,");
		searchSql.append("        NVL(UV.VIP_TYPE, 0) VIP_TYPE");
		searchSql.append("        FROM BORROW_AUTO BA ");
		searchSql.append("         LEFT JOIN USERS_ACCOUNT UA ON BA.USER_ID = UA.USER_ID");
		searchSql.append("         LEFT JOIN USERS_VIP UV ON BA.USER_ID = UV.USER_ID ");
		searchSql.append("          AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN ");
		searchSql.append("          UV.START_DATE AND UV.END_DATE ");
		// The ranked set holds all active entries plus this user's own inactive ones, so the
		// user's entries are ranked against the whole active queue before the outer WHERE keeps
		// only this user's rows.
		searchSql.append("        WHERE (BA.USING_FLG = '1' OR BA.USER_ID = ").append(toSqlLiteral(bean.getUserId())).append(") ");
		searchSql.append(" ) T ");
		searchSql.append("  ORDER BY T.USING_FLG DESC , T.VIP_TYPE DESC, T.UPD_DATE , T.SEQ");
		searchSql.append(" ) OD_T ON BAT.USER_ID = OD_T.USER_ID AND BAT.SEQ = OD_T.SEQ");
		searchSql.append(" WHERE BAT.USER_ID = ").append(toSqlLiteral(bean.getUserId())).append(" ");
		searchSql.append(" ORDER BY OD_T.RANK_INDEX");
		
		
		// Paging is applied after ranking, so positions stay global instead of restarting on each
		// page.
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString(),bean.getFirstIdx(), bean.getMaxCount());
		
		if(resultList != null && resultList.size()>0){
			return resultList;
		}else{
			return new ModelList<Model<String, Object>>();
		}
	}	
	
	public ModelList<Model<String, Object>>  addRankingAndLoanamount(ModelList<Model<String, Object>> resultList) {
		// For each row, the sum of LOAN_AMOUNT over active entries whose balance minus loan still
		// reaches RETAIN_AMOUNT and that were updated strictly before the row's UPD_DATE is stored
		// as allLoanAmount.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append(" SELECT NVL( SUM(LOAN_AMOUNT) ,0) as LOAN_AMOUNT");
		searchSql.append(" from BORROW_AUTO BA ");
		searchSql.append(" LEFT JOIN USERS_ACCOUNT UA ");
		searchSql.append(" ON BA.USER_ID = UA.USER_ID ");
		searchSql.append(" where 1 = 1 ");
		searchSql.append(" AND BA.USING_FLG = '1' ");
		searchSql.append(" AND UA.BALANCE - BA.LOAN_AMOUNT >= BA.RETAIN_AMOUNT ");
		// This compares text in yyyy-mm-dd hh24:mi:ss form, which orders like the dates only when
		// each row's UPD_DATE string uses that same fixed-width form.
		searchSql.append(" AND TO_CHAR(BA.UPD_DATE,'yyyy-mm-dd hh24:mi:ss') <? ");
		
		
		StringBuilder tempSql = new StringBuilder("");
		// Same filter but with <= and a distinct-user count, so a qualifying row counts itself:
		// entries by three users at 09:00, 10:00 and 11:00 give the last one a pxh of 3, while its
		// allLoanAmount covers only the first two.
		tempSql.append(" SELECT count(distinct BA.User_Id) as PXH ");
		tempSql.append(" from BORROW_AUTO BA ");
		tempSql.append(" LEFT JOIN USERS_ACCOUNT UA ");
		tempSql.append(" ON BA.USER_ID = UA.USER_ID ");
		tempSql.append("  where 1 = 1 ");
		tempSql.append(" AND BA.USING_FLG = '1' ");
		tempSql.append(" AND UA.BALANCE - BA.LOAN_AMOUNT >= BA.RETAIN_AMOUNT ");
		tempSql.append(" AND  TO_CHAR(BA.UPD_DATE,'yyyy-mm-dd hh24:mi:ss') <=? ");
		
		for(int i=0;i<resultList.size();i++){
			 resultList.get(i).getStringValue("USER_ID");
			  String updDate =resultList.get(i).getStringValue("UPD_DATE");
			  String useingFlg =resultList.get(i).getStringValue("USING_FLG");
		
			// An aggregate without GROUP BY returns one row even when nothing matches, and NVL
			// turns an empty sum into 0, so get(0) finds a row whenever the query runs.
			ModelList<Model<String, Object>> amountList =super.executeQuery(searchSql.toString(),updDate);
			String LOAN_AMOUNT = amountList.get(0).getStringValue("LOAN_AMOUNT");
			resultList.get(i).addAttribute("allLoanAmount",LOAN_AMOUNT);
			String pxh="未启动 ";
			// Only active rows get a counted position, and the rest keep the fixed label; each row
			// must carry a USING_FLG value, since equals is called on it.
			if(useingFlg.equals("1")){
				ModelList<Model<String, Object>> pxList =super.executeQuery(tempSql.toString(),updDate);
			String px = pxList.get(0).getStringValue("PXH");
			pxh = px;
			}
			
			resultList.get(i).addAttribute("pxh",pxh);
		}
		
		// The input list is changed in place and returned as the same object.
		return resultList;
	}
	
	/**
	 * getBorrowAutoListWhereSql
	 * @param bean
	 * @return
	 */
	private String getBorrowAutoListWhereSql(UserBorrowAutoBean bean){
		StringBuilder searchSql = new StringBuilder("");
		// Each credit bound is matched to the CREDIT_LIMIT range that contains it; as LEFT JOINs
		// they keep entries whose bounds fall in no range.
		searchSql.append("  LEFT JOIN CREDIT_LIMIT CL1 ON T.CREDIT_BEGIN BETWEEN CL1.POINT_START AND ");
		searchSql.append("   CL1.POINT_END ");
		searchSql.append("  LEFT JOIN CREDIT_LIMIT CL2 ON T.CREDIT_END BETWEEN CL2.POINT_START AND ");
		searchSql.append("   CL2.POINT_END ");
		searchSql.append(" WHERE T.USER_ID = ").append(toSqlLiteral(bean.getUserId())).append(" ");
		
		return searchSql.toString();
	}
	
	public List<ChoiceListValues> getCreditClassList(String type){
		// Builds one choice per CREDIT_LIMIT and CREDIT_RANK row, so a limit with several ranks
		// appears once per rank; with no rows the empty list is returned.
		List<ChoiceListValues> rtnList = new ArrayList<ChoiceListValues>();
		ChoiceListValues choice = null;
		
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.LIMIT_ID, T.LIMIT_NAME, CR.POINT_START, CR.POINT_END");
		searchSql.append("  FROM CREDIT_LIMIT T ");
		searchSql.append("  LEFT JOIN CREDIT_RANK CR ON T.LIMIT_ID = CR.CREDIT_TYPE_ID");
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		
		if(resultList != null && resultList.size()>0){
			for (Model<String, Object> model: resultList) {
				choice = new ChoiceListValues();
				choice.setDisplay(model.getStringValue("LIMIT_NAME"));
				// type "1" takes the lower bound of the credit range, otherwise the upper bound
				if("1".equals(type)){
					choice.setValue(model.getStringValue("POINT_START"));
				}else{
					choice.setValue(model.getStringValue("POINT_END"));
				}
				rtnList.add(choice);
			}	
			return rtnList;
		}else{
			return rtnList;
		}
	}
	
	/**
	 * Get user account balance
	 * @param userId
	 * @return
	 */
	public String getUserAccountBalance(String userId){
		StringBuilder searchSql = new StringBuilder("");
		// Returns BALANCE as text, or an empty string when the user has no account row.
		searchSql.append("SELECT T.BALANCE FROM USERS_ACCOUNT T WHERE T.USER_ID = ").append(toSqlLiteral(userId));
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		
		if(resultList != null && resultList.size()>0){
			return resultList.get(0).getStringValue("BALANCE");
		}else{
			return "";
		}		
	}
	
	/**
	 * Get rate list
	 * @param startIdx
	 * @return
	 */
	public List<ChoiceListValues> getRateList(int startIdx){
		// Entries run from startIdx up to 24 inclusive, each shown with a percent sign: startIdx
		// 20 gives 20% to 24%, five entries, and a startIdx of 25 or more gives an empty list.
		List<ChoiceListValues> list = new ArrayList<ChoiceListValues>();
		ChoiceListValues ls = null;
		for (int i = startIdx; i < 25; i++) {
			ls = new ChoiceListValues();
			ls.setDisplay(String.valueOf(i) + "%");
			ls.setValue(String.valueOf(i));
			list.add(ls);
		}
		return list;
	}
	
	/**
	 * Get month list
	 * @return
	 */
	public List<ChoiceListValues> getMonthList(){
		// Always 24 entries with values 1 to 24; each display is the number followed by a fixed
		// text suffix.
		List<ChoiceListValues> list = new ArrayList<ChoiceListValues>();
		ChoiceListValues ls = null;
		for (int i = 1; i < 25; i++) {
			ls = new ChoiceListValues();
			ls.setDisplay(String.valueOf(i) + "个月");
			ls.setValue(String.valueOf(i));
			list.add(ls);
		}
		return list;
	}
	
	/**
	 * Get max auto borrow rate
	 * @return
	 */
	public double getMaxAutoRate(){
		// Reads one setting from ADMIN_SYSTEM keyed by application, category, group and name; when
		// no row exists the maximum rate is 0.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.VALUE ");
		searchSql.append("  FROM ADMIN_SYSTEM T ");
		searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append(" AND T.CATEGORY_ID = 'BORROW' ");
		searchSql.append(" AND T.GROUP_ID = 'AUTO' ");
		searchSql.append(" AND T.NAME = 'RATE' ");
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		
		if(resultList != null && resultList.size()>0){
			return NumberUtils.parseDouble(resultList.get(0).getStringValue("VALUE"));
		}else{
			return 0;
		}	
		
	}
}

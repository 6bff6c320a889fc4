/*
 * Supports publishing a loan listing: it offers balance checks, inserts the BORROW row, writes an
 * admin log entry, reads back the new borrow id and then freezes funds through inherited account
 * helpers, all inside one transaction per publish call. publishSecondBorrow prices a single-issue
 * listing with getPrincipalInterestBean and freezes that interest. publishBorrow prices over the
 * full period with getTotalInterestBean, freezes the frost and award amounts carried on the bean
 * and, for some borrow types, updates the credit quota. The remaining methods serve the publish
 * page: per-type rate and amount limits, the borrower's allowed types or a default set, the latest
 * seven listings, and storing an uploaded picture record whose id becomes the listing's LITPIC.
 */
package com.fenravik.loan.web.borrow.publish.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.pro.common.util.SystemUtil;
import com.fenravik.loan.common.bean.PrincipalInterestBean;
import com.fenravik.loan.common.bean.RateBean;
import com.fenravik.loan.common.computing.AmountComputingUtil;
import com.fenravik.loan.common.constant.Config;
import com.fenravik.loan.common.constant.CustomizeConstant;
import com.fenravik.loan.common.file.FileUploadUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.borrow.publish.bean.BorrowBean;
import com.fenravik.loan.web.common.bean.BorrowCommonBean;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import org.apache.wicket.util.string.Strings;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Query execution, transaction control, updUsersAccount, updQuotaAccountInfo and
 * getTransactionFeeInfo are inherited; this class adds only the borrow-publishing SQL and the
 * order of calls around it.
 */
public class BorrowMediator extends CommonAdminMediator {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Prices the borrow as one issue out of one, the same inputs publishSecondBorrow and
	 * updateSecUserAccount use. Returns true only when USERS_ACCOUNT.BALANCE is strictly greater
	 * than that interest, and false when the account row is missing. Example: a balance of 10.0
	 * against an interest of 10.0 returns false.
	 */
	public boolean checkBorrowSecAccount(BorrowBean bean){
        PrincipalInterestBean piBean = new PrincipalInterestBean();
        piBean.setTotalMoeny(NumberUtils.parseDouble(bean.getBorrowAccount()));
        piBean.setTotalIssue(1);
        piBean.setIssue(1);
        piBean.setRepaymentType(NumberUtils.parseInteger(bean.getPeriodType())); // 还款方式
        // BorrowRate is entered as a percent, so "12" becomes 0.12 before pricing.
        piBean.setRate(NumberUtils.parseDouble(bean.getBorrowRate()) / 100); // 利率
        piBean.setComputingType(NumberUtils.parseInteger(bean.getBorrowStyle())); // 还款类型
        //计算利息
        AmountComputingUtil.getPrincipalInterestBean(piBean);
        
        // The pricing call's return value is not used, so the interest read below comes from
        // piBean itself.
        StringBuilder wSql = new StringBuilder();
        // NVL turns a null BALANCE into 0 before the comparison.
        wSql.append("SELECT NVL(BALANCE,0) AS BALANCE  FROM USERS_ACCOUNT ");
        wSql.append(" WHERE USER_ID='").append(bean.getUserId()).append("' ");
        ModelList<Model<String,Object>> wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0) {
        	if(NumberUtils.parseDouble(wDt.get(0).getStringValue("BALANCE")) > piBean.getInterest()){
        		return true;
        	}
        	else{
        		return false;
        	}
        	
          }
        else{
        	return false;
        }
	}
	
	/**
	 * getTransactionFeeInfo runs on the bean before its frost amount is read. Returns true when
	 * BALANCE is at least bean.getFrostAccount(), so an equal amount passes, unlike the strict
	 * comparison in checkBorrowSecAccount. It returns false when the balance is lower or the
	 * account row is missing.
	 */
	@Override
	public boolean checkUserAccout(BorrowBean bean){
		ModelList<Model<String,Object>> wDt = null;
		
		//获取各费用信息
        getTransactionFeeInfo(bean);
        
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT BALANCE  FROM USERS_ACCOUNT ");
        wSql.append(" WHERE USER_ID='").append(bean.getUserId()).append("' ");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0) {
        	if(NumberUtils.parseDouble(wDt.get(0).getStringValue("BALANCE"))>= bean.getFrostAccount()){
        		return true;
        	}
        	else{
        		return false;
        	}
        	
          }
        else{
        	return false;
        }
	}
	
	 
	 /**
	   * @brief 获取最新的7个借款宣传图片
	   * @return 界面view
	   */
	public ModelList<Model<String,Object>> getBorrowList(){
		// Builds one Oracle query. The inner SELECT sorts every verified, not cancelled, not
		// failed borrow, and the outer ROWNUM <= 7 then keeps the first seven. ROWNUM must sit
		// outside because Oracle assigns it before ORDER BY within the same query block. The
		// method returns an empty list rather than null when nothing matches.
		StringBuilder wSql = new StringBuilder();
		wSql.append("SELECT * FROM(");
		wSql.append("SELECT B.BORROW_ID, ");
		wSql.append(" CASE ");
		// Picture fallback order: the borrow's own LITPIC file, then the borrower's head image,
		// then the fixed default image path.
		wSql.append("   WHEN UB.FILE_URL IS NULL THEN ");
		wSql.append("    NVL(UU.FILE_URL, '/web/cn/images/tx.gif') ");
		wSql.append("   ELSE ");
		wSql.append("    UB.FILE_URL ");
		wSql.append(" END AS FILE_URL, ");
		wSql.append(" B.BORROW_TITLE, ");
		wSql.append(" B.BORROW_TYPE, ");
		wSql.append(" B.USER_ID, ");
		wSql.append(" AA.NAME AS AREA, ");
		wSql.append(" AC.NAME AS CITY, ");
		wSql.append(" B.IS_DAY, ");
		wSql.append(" C.CREDIT, ");
		wSql.append(" UC.FILE_URL AS CREDIT_IMG, ");
		wSql.append(" B.BORROW_ACCOUNT, ");
		wSql.append(" B.BORROW_RATE, ");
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
		wSql.append(" CRLI.LIMIT_NAME, ");
		wSql.append(" B.BORROW_ACCOUNT_SCALE, ");
		wSql.append(" B.DIRECTIONAL_PWD ");
		wSql.append("  FROM BORROW B ");
		// BR adds the counts of REPAY_FLG '0' rows from BORROW_REPAY and BORROW_WENDER_REPAY per
		// borrow. For example, 2 rows plus 3 rows gives a REPAY_CNT of 5. Borrows with no such
		// rows in either table get a null count.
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
		wSql.append("  LEFT JOIN USERS_UPFILES UU ON U.USER_HEAD_FILE_ID = UU.FILE_ID ");
		wSql.append("  LEFT JOIN USERS_RATING_INFO URI ON URI.USER_ID = U.USER_ID ");
		// The same URI.AREA id is joined twice, once matched at AREA_LEVEL 1 for AREA and once at
		// level 2 for CITY, so each column is filled only when that id's row carries the matching
		// level.
		wSql.append("  LEFT JOIN AREAS AA ON URI.AREA = AA.ID ");
		wSql.append("    AND AA.AREA_LEVEL = 1 ");
		wSql.append("  LEFT JOIN AREAS AC ON URI.AREA = AC.ID ");
		wSql.append("   AND AC.AREA_LEVEL = 2 ");
		wSql.append("  LEFT JOIN USERS_CREDIT C ON U.USER_ID = C.USER_ID ");
		// CREDIT_RANK and CREDIT_LIMIT are picked by the band whose POINT_START to POINT_END range
		// contains C.CREDIT; overlapping bands would produce duplicate borrow rows.
		wSql.append("  LEFT JOIN CREDIT_RANK CR ON C.CREDIT BETWEEN CR.POINT_START AND ");
		wSql.append("   CR.POINT_END ");
		wSql.append("  LEFT JOIN USERS_UPFILES UC ON CR.TYPE_IMG_FILE_ID = UC.FILE_ID ");
		wSql.append("  LEFT JOIN CREDIT_LIMIT CRLI ON  C.CREDIT BETWEEN CRLI.POINT_START AND CRLI.POINT_END");
		/* 只取已审核、未撤销、未流标的借款 */
	    wSql.append(" WHERE B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
	    // The first sort key ranks status. It is 4 while the borrow is still open (not full, or
	    // for type '6' while BORROW_ACCOUNT_SCALE is under 100), and 3 when full at scale 100 but
	    // not yet reverified. It is 2 when reverified with unpaid repayment rows, 1 when
	    // reverified with none and a positive scale, and 0 otherwise. Example: a reverified borrow
	    // with REPAY_CNT 5 ranks 2 and lists after every open one.
	    wSql.append(" ORDER BY CASE ");
	    wSql.append(" WHEN B.VERIFY_FLG = '1' AND B.CANCEL_STATUS <> '1' AND ");
	    wSql.append(" B.FAILED_FLG = '0' AND ");
	    // A null BORROW_FULL_STATUS makes the <> '1' test unknown, so such a non-'6' row does not
	    // rank 4 and falls through to the later cases.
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

	    // Within one status rank, borrow types are ordered '2', '4', '6', '3', '1', then every
	    // other type, and the newest INS_DATE breaks the remaining ties. For example, type '3'
	    // maps to 3 and sorts ahead of type '1' at 2.
	    wSql.append(" DECODE(B.BORROW_TYPE, '2', 6, '4', 5, '6', 4, '3', 3, '1', 2, 1) DESC, ");
	    wSql.append(" B.INS_DATE DESC ");
		wSql.append(" ) WHERE ROWNUM <= 7 ");
		ModelList<Model<String,Object>> resultList = super.executeQuery(wSql.toString());
		if(resultList != null && resultList.size() > 0){
			return resultList;
		}
		return new ModelList<Model<String,Object>>();
	}
	
	 //申请发布秒标
    public boolean publishSecondBorrow(BorrowBean bean, Model<String,Object> modelLog,String BorrowType) {
        // Everything from the insert to the account freeze runs between transactionBegin and
        // commit. Any exception skips the commit, prints the trace and returns false, and
        // transactionEnd runs on both paths. True is returned only after the commit.
        try {
            super.transactionBegin();
            
            //按照秒还算息 
            PrincipalInterestBean piBean = new PrincipalInterestBean();
            // Uses the same one-of-one pricing as checkBorrowSecAccount, so the interest stored
            // here matches what that check compared against for identical bean values.
            piBean.setTotalMoeny(NumberUtils.parseDouble(bean.getBorrowAccount()));
            piBean.setTotalIssue(1);
            piBean.setIssue(1);
            piBean.setRepaymentType(NumberUtils.parseInteger(bean.getPeriodType())); // 还款方式
            piBean.setRate(NumberUtils.parseDouble(bean.getBorrowRate()) / 100); // 利率
            piBean.setComputingType(NumberUtils.parseInteger(bean.getBorrowStyle())); // 还款类型
            //计算利息
            AmountComputingUtil.getPrincipalInterestBean(piBean);
            
            // Blank optional amounts are set to "0" on the bean itself, so the caller sees the
            // change. They are appended unquoted below, so an empty value is written as 0.
            bean.setDueInAmount(StringUtils.isEmpty(bean.getDueInAmount()) ? "0" : bean.getDueInAmount());
			bean.setInvestTotalAmount(StringUtils.isEmpty(bean.getInvestTotalAmount()) ? "0" : bean.getInvestTotalAmount());
			// investMaxTimes is defaulted in a local variable rather than on the bean, so the bean
			// keeps its original value.
			String investMaxTimes = bean.getInvestMaxTimes();
			if (StringUtils.isEmpty(investMaxTimes)) {
				investMaxTimes = "0";
			}
			
			
            StringBuilder wSql = new StringBuilder();
            wSql.append(" INSERT INTO BORROW  " );
            wSql.append(" (  ");
            wSql.append(" USER_ID,BORROW_TITLE,BORROW_ORDER,BORROW_USE,FROST_ACCOUNT,BORROW_ACCOUNT,BORROW_ACCOUNT_WAIT,BORROW_RATE,BORROW_STYLE,");
            wSql.append(" BORROW_PERIOD,PERIOD_TYPE,BORROW_FROST_ACCOUNT,BORROW_VALID_DAY,TENDER_ACCOUNT_MIN,TENDER_ACCOUNT_MAX,REPAY_ACCOUNT_ALL,REPAY_ACCOUNT_INTEREST,REPAY_ACCOUNT_CAPITAL,");
            wSql.append(" REPAY_ACCOUNT_WAIT,REPAY_ACCOUNT_INTEREST_WAIT,REPAY_ACCOUNT_CAPITAL_WAIT,REPAY_ACCOUNT_TIMES,DIRECTIONAL_PWD,BORROW_CONTENTS,IS_DAY,BORROW_TYPE,INS_USER_ID,INS_IP,");
            wSql.append(" BORROW_PART_STATUS,AWARD_STATUS,AWARD_FALSE,AWARD_ACCOUNT,AWARD_SCALE,OPEN_ACCOUNT,UPD_USER_ID,");
            wSql.append(" OPEN_BORROW,OPEN_TENDER,OPEN_CREDIT,COMMENT_STAUS,COMMENT_USER_TYPE,AWARD_ACCOUNT_ALL,LITPIC,DUEIN_AMOUNT,INVEST_TOTAL_AMOUNT");
			wSql.append(" ,INVEST_MAX_TIMES  ");
            wSql.append(" )  ");
            wSql.append(" VALUES " );
            wSql.append(" (  ");
            wSql.append(" '" + bean.getUserId() + "',");
            wSql.append(" '" + StringEscapeUtils.escapeSql(bean.getBorrowTitle()) + "',");
            wSql.append(" '0',");
          
            wSql.append(" '" + StringEscapeUtils.escapeSql(bean.getBorrowUse()) + "',");
            // FROST_ACCOUNT and BORROW_FROST_ACCOUNT both take the computed interest, the same
            // amount updateSecUserAccount later freezes.
            wSql.append(" " + piBean.getInterest() + ",");
            wSql.append(" " + bean.getBorrowAccount() + ",");
            wSql.append(" " + bean.getBorrowAccount() + ",");
            wSql.append(" " + bean.getBorrowRate() + ",");
            wSql.append(" '" + bean.getBorrowStyle() + "',");
            wSql.append(" " + bean.getBorrowPeriod() + ",");
            wSql.append(" '" + bean.getPeriodType() + "',");
            wSql.append(" " + piBean.getInterest() + ",");
            wSql.append(" " + bean.getBorrowValidDay() + ",");
            wSql.append(" " + bean.getTenderAccountMin()+ ",");
            wSql.append(" " + bean.getTenderAccountMax() + ",");
            // REPAY_ACCOUNT_ALL and REPAY_ACCOUNT_WAIT hold principal plus interest; for example,
            // 1000 borrowed with interest 10 gives 1010. The interest and the capital fill the
            // next two columns.
            wSql.append(" " + (NumberUtils.parseDouble(bean.getBorrowAccount()) + piBean.getInterest()) + ",");
            wSql.append(" " + piBean.getInterest() + ",");
            wSql.append(" " + bean.getBorrowAccount() + ",");
       
            wSql.append(" " + (NumberUtils.parseDouble(bean.getBorrowAccount()) + piBean.getInterest()) + ",");
            wSql.append(" " + piBean.getInterest() + ",");
            wSql.append(" " + bean.getBorrowAccount() + ",");
            // A single repayment, matching the single issue used for pricing.
            wSql.append(" 1,");
            wSql.append(" '" + StringEscapeUtils.escapeSql(bean.getDirectionalPwd()) + "',");
            wSql.append(" '" + StringEscapeUtils.escapeSql(bean.getBorrowContents()) + "',");
            wSql.append(" '" + bean.getIsDay() + "',");
            wSql.append(" '" + bean.getBorrowType() + "',");
            wSql.append(" '" + bean.getUserId() + "',");
            wSql.append(" '" + bean.getInsIP() + "',");
            wSql.append(" '"+ bean.getBorrowPartStatus() + "',");
            wSql.append(" '"+ bean.getAwardStatus() + "',");
            wSql.append(" '"+ bean.getAwardFalse() + "',");
            wSql.append(" "+ bean.getAwardAccount() + ",");
            wSql.append(" "+ bean.getAwardScale() + ",");
            wSql.append(" '"+ bean.getOpenAccount() + "',");
            // UPD_USER_ID is also set to the borrower here; publishBorrow leaves that column out.
            wSql.append(" '"+ bean.getUserId() + "',");
            wSql.append(" '"+ bean.getOpenBorrow() + "',");
            wSql.append(" '"+ bean.getOpenTender() + "',");
            wSql.append(" '"+ bean.getOpenCredit() + "',");
            wSql.append(" '"+ bean.getCommentStaus() + "',");
            wSql.append(" '"+ bean.getCommentUserType() + "',");
            wSql.append(" "+ bean.getAwardAccountAll() + ",");//奖励总额
            wSql.append(" "+ bean.getFileId() + ",");//借款图片文件ID
            wSql.append(" "+ bean.getDueInAmount() + ",");//待收本金
            wSql.append(" "+ bean.getInvestTotalAmount());//投资总额
            wSql.append(", "+ investMaxTimes);//投资次数
            wSql.append(" )  ");
            // The column list and the appended values must stay in the same order and count, so
            // adding a column means adding its value at the matching position.
            super.execUpdate(wSql.toString());
            
            //添管理日志
			modelLog.addAttribute("OPERATING", "I");
			modelLog.addAttribute("CONTENT", "申请发布【" + BorrowType + "】类型的借款");
			// modelLog comes from the caller and gets OPERATING and CONTENT added before
			// executeInsert; BorrowType is used only as display text in CONTENT.
			super.executeInsert(modelLog);
			
            //获取最新的借款ID
            getNewBorrowId(bean);
            
            // getNewBorrowId must run before this, because updateSecUserAccount builds its remark
            // link from bean.getBorrowId().
            updateSecUserAccount(bean);
            
            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            super.transactionEnd();
        }
        return true;
    }
	
    //获取最新的borrowId
    private void getNewBorrowId(BorrowBean bean){
        /* 获取申请发标后的标ID */
        StringBuilder wSql = new StringBuilder();
        // Reads MAX(BORROW_ID) over the user's borrows and stores it on the bean. Run inside the
        // publishing transaction right after the insert, it finds the new row as long as each new
        // id is larger than the user's earlier ones. If no row comes back, the bean's borrowId is
        // left unchanged.
        wSql.append("SELECT MAX(BORROW_ID) AS BORROW_ID ");
        wSql.append("  FROM BORROW T ");
        wSql.append(" WHERE T.USER_ID = '").append(bean.getUserId()).append("' ");
        ModelList<Model<String, Object>> BorrowIdList = super.executeQuery(wSql.toString());
        if (BorrowIdList != null && BorrowIdList.size() > 0) {
        	bean.setBorrowId(BorrowIdList.get(0).getStringValue("BORROW_ID"));
        }
    }
    
    
    /**
     * Records an uploaded picture in USERS_UPFILES and returns its FILE_ID, or 0 when the insert
     * reports no changed rows. bean.getFileId() is used as the file name here, not as an id. The
     * stored URL is the configured application id, root dir and current upload folder plus a
     * separator, and insertFileUpload appends the name to it.
     */
    private int uploadBorrowImgFile(BorrowBean bean)  throws DbException {
    	
    	FileUploadBean fileUpBean = new FileUploadBean();
    	fileUpBean.setUserID(bean.getUserId());
    	fileUpBean.setFileName(bean.getFileId());
    	fileUpBean.setFileType("");
    	fileUpBean.setFileClass("");
    	fileUpBean.setFileSize(bean.getFileSize());
    	fileUpBean.setFileURL(Config.WEB_FILE_APPLICAITON_ID + Config.WEB_FILE_ROOT_DIR + FileUploadUtils.getUploadFileFolder() + SystemUtil.getFileSeparator());
    	boolean isRightUpd= insertFileUpload(fileUpBean);
    	int fileId = 0;
    	if(isRightUpd){
    		// The id is found as the user's highest FILE_ID, which depends on the row just
    		// inserted in the same transaction.
    		fileId = getUploadFileId(bean.getUserId());
    	}
    	  return fileId;
    }
    
    /**
     * Wraps uploadBorrowImgFile in its own transaction. A return of 0 covers both a failed insert
     * and a caught exception, so callers cannot tell these apart from the result.
     */
    public int uploadThumbnail(BorrowBean bean) {
    	try {
            int fileId = 0;
    		super.transactionBegin();
    		fileId = uploadBorrowImgFile(bean);
    		super.commit();
    		return fileId;
    	} catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            super.transactionEnd();
        }
    }
    
    /**
     * Follows the same transaction pattern as publishSecondBorrow, but prices the loan over
     * BorrowPeriod issues with getTotalInterestBean. It freezes the frost and award amounts taken
     * from the bean rather than the interest. For borrow types '1', '2', '4' and '6' it also
     * updates the credit quota before the commit.
     */
    public boolean publishBorrow(BorrowBean bean, Model<String,Object> modelLog,String BorrowType) {
        try {
            super.transactionBegin();
            PrincipalInterestBean piBean = new PrincipalInterestBean();
            piBean.setTotalMoeny(NumberUtils.parseDouble(bean.getBorrowAccount()));
            // BorrowPeriod gives the number of issues for pricing; unlike the single-issue path,
            // there is no setIssue call here.
            piBean.setTotalIssue(NumberUtils.parseInteger(bean.getBorrowPeriod()));
            piBean.setRepaymentType(NumberUtils.parseInteger(bean.getPeriodType())); // 还款方式
            piBean.setRate(NumberUtils.parseDouble(bean.getBorrowRate()) / 100); // 利率
            piBean.setComputingType(NumberUtils.parseInteger(bean.getBorrowStyle())); // 还款类型
            //计算利息
            AmountComputingUtil.getTotalInterestBean(piBean);
            
            bean.setDueInAmount(StringUtils.isEmpty(bean.getDueInAmount()) ? "0" : bean.getDueInAmount());
			bean.setInvestTotalAmount(StringUtils.isEmpty(bean.getInvestTotalAmount()) ? "0" : bean.getInvestTotalAmount());
			// PartAmount and PartMax get the same "0" default because they are also written
			// unquoted.
			bean.setPartAmount(StringUtils.isEmpty(bean.getPartAmount()) ? "0" : bean.getPartAmount());
			bean.setPartMax(StringUtils.isEmpty(bean.getPartMax()) ? "0" : bean.getPartMax());
			String investMaxTimes = bean.getInvestMaxTimes();
			if (StringUtils.isEmpty(investMaxTimes)) {
				investMaxTimes = "0";
			}
			
            StringBuilder wSql = new StringBuilder();
            wSql.append(" INSERT INTO BORROW  " );
            wSql.append(" (  ");
            wSql.append(" USER_ID,BORROW_TITLE,BORROW_ORDER,BORROW_USE,BORROW_ACCOUNT,BORROW_FLAG,BORROW_RATE,BORROW_STYLE,BORROW_ACCOUNT_WAIT,");
            wSql.append(" BORROW_PERIOD,PERIOD_TYPE,BORROW_VALID_DAY,TENDER_ACCOUNT_MIN,TENDER_ACCOUNT_MAX,");
            wSql.append(" REPAY_ACCOUNT_ALL,REPAY_ACCOUNT_INTEREST,REPAY_ACCOUNT_CAPITAL,REPAY_ACCOUNT_WAIT,");
            wSql.append(" REPAY_ACCOUNT_INTEREST_WAIT,REPAY_ACCOUNT_CAPITAL_WAIT,REPAY_ACCOUNT_TIMES,");
            wSql.append(" DIRECTIONAL_PWD,BORROW_CONTENTS,IS_DAY,BORROW_TYPE,INS_USER_ID,INS_IP,");
            wSql.append(" BORROW_PART_STATUS,AWARD_STATUS,AWARD_FALSE,AWARD_ACCOUNT,AWARD_SCALE,OPEN_ACCOUNT,");
            wSql.append(" OPEN_BORROW,OPEN_TENDER,OPEN_CREDIT,COMMENT_STAUS,COMMENT_USER_TYPE,BORROW_FROST_ACCOUNT,AWARD_ACCOUNT_ALL,FROST_ACCOUNT,LITPIC,");
            wSql.append(" DUEIN_AMOUNT,INVEST_TOTAL_AMOUNT,PART_AMOUNT,PART_MAX  ");
			wSql.append(" ,INVEST_MAX_TIMES  ");
            wSql.append(" ) VALUES " );
            wSql.append(" (  ");
            wSql.append(" '" + bean.getUserId() + "',");
            wSql.append(" '" + StringEscapeUtils.escapeSql(bean.getBorrowTitle()) + "',");
            // BORROW_ORDER is '1' only for borrow type '6' and '0' for every other type.
            if ("6".equals(bean.getBorrowType())) {
                wSql.append(" '1',");
            }else {
                wSql.append(" '0',");
            }
            wSql.append(" '" + StringEscapeUtils.escapeSql(bean.getBorrowUse()) + "',");
            wSql.append(" " + bean.getBorrowAccount() + ",");
            wSql.append(" '" + bean.getBorrowFlag() + "',");
            wSql.append(" " + bean.getBorrowRate() + ",");
            wSql.append(" '" + bean.getBorrowStyle() + "',");
            wSql.append(" " + bean.getBorrowAccount() + ",");
            wSql.append(" " + bean.getBorrowPeriod() + ",");
            wSql.append(" '" + bean.getPeriodType() + "',");
            wSql.append(" " + bean.getBorrowValidDay() + ",");
            wSql.append(" " + bean.getTenderAccountMin()+ ",");
            wSql.append(" " + bean.getTenderAccountMax() + ",");
            // Example: 1000 borrowed with total interest 60 stores 1060 as both the all and the
            // waiting repayment.
            wSql.append(" " + (NumberUtils.parseDouble(bean.getBorrowAccount()) + piBean.getInterest()) + ",");
            wSql.append(" " + piBean.getInterest() + ",");
            wSql.append(" " + bean.getBorrowAccount() + ",");
       
            wSql.append(" " + (NumberUtils.parseDouble(bean.getBorrowAccount()) + piBean.getInterest()) + ",");
            wSql.append(" " + piBean.getInterest() + ",");
            wSql.append(" " + bean.getBorrowAccount() + ",");
            // REPAY_ACCOUNT_TIMES is the period count unless IsDay is "1", in which case a single
            // repayment is stored; any other IsDay value, null included, uses the period.
            if(!"1".equals(bean.getIsDay())) {
                   wSql.append(" " + bean.getBorrowPeriod() + ",");
            }else{
                wSql.append("1,");
            }
            wSql.append(" '" + StringEscapeUtils.escapeSql(bean.getDirectionalPwd()) + "',");
            wSql.append(" '" + StringEscapeUtils.escapeSql(bean.getBorrowContents()) + "',");
            wSql.append(" '" + bean.getIsDay() + "',");
            wSql.append(" '" + bean.getBorrowType() + "',");
            wSql.append(" '" + bean.getUserId() + "',");
            wSql.append(" '" + bean.getInsIP() + "',");
            wSql.append(" '"+ bean.getBorrowPartStatus() + "',");
            wSql.append(" '"+ bean.getAwardStatus() + "',");
            wSql.append(" '"+ bean.getAwardFalse() + "',");
            wSql.append(" "+ bean.getAwardAccount() + ",");
            wSql.append(" "+ bean.getAwardScale() + ",");
            wSql.append(" '"+ bean.getOpenAccount() + "',");
            wSql.append(" '"+ bean.getOpenBorrow() + "',");
            wSql.append(" '"+ bean.getOpenTender() + "',");
            wSql.append(" '"+ bean.getOpenCredit() + "',");
            wSql.append(" '"+ bean.getCommentStaus() + "',");
            wSql.append(" '"+ bean.getCommentUserType() + "',");
            // BORROW_FROST_ACCOUNT and FROST_ACCOUNT come straight from the bean, not from the
            // interest computed above.
            wSql.append(" "+ bean.getBorrowFrostAccount() + ",");
            wSql.append(" "+ bean.getAwardAccountAll() + ",");
            wSql.append(" "+ bean.getFrostAccount() + ",");
            wSql.append(" "+ bean.getFileId() + ",");
            wSql.append(" "+ bean.getDueInAmount() + ",");//待收本金
            wSql.append(" "+ bean.getInvestTotalAmount()+",");//投资总额
            wSql.append(" "+ bean.getPartAmount()+",");//拆标金额
            wSql.append(" "+ bean.getPartMax());//最大拆标数
            wSql.append(", "+ investMaxTimes);//投资次数
            wSql.append(" )  ");
            super.execUpdate(wSql.toString());
            //添管理日志
			modelLog.addAttribute("OPERATING", "I");
			modelLog.addAttribute("CONTENT", "申请发布【" + BorrowType + "】类型的借款");
			super.executeInsert(modelLog);
			
            //获取最新的借款ID
            getNewBorrowId(bean);
            
            // This depends on the borrow id that getNewBorrowId just set, because the remark link
            // is built from it.
            updateUserAccount(bean);
            // Types '3', '5' and any other value skip the quota update.
            if("1".equals(bean.getBorrowType()) || "2".equals(bean.getBorrowType())
                    || "4".equals(bean.getBorrowType()) || "6".equals(bean.getBorrowType())){
                updateUserCredit(bean);
            }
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
     * Recomputes the single-issue interest from the bean and freezes that amount through
     * updUsersAccount with BpFlg "1" and operator type "50". The remark is an HTML link to the
     * borrow's info page, with the title markup-escaped so it shows as text.
     */
    private void updateSecUserAccount(BorrowBean bean)throws Exception {
    	         UsersAccountBean beanUser = new UsersAccountBean(); 
		         beanUser.setUserId(bean.getUserId());
		        PrincipalInterestBean piBean = new PrincipalInterestBean();
		        piBean.setTotalMoeny(NumberUtils.parseDouble(bean.getBorrowAccount()));
		        piBean.setTotalIssue(1);
		        piBean.setIssue(1);
		        piBean.setRepaymentType(NumberUtils.parseInteger(bean.getPeriodType())); // 还款方式
		        piBean.setRate(NumberUtils.parseDouble(bean.getBorrowRate()) / 100); // 利率
		        piBean.setComputingType(NumberUtils.parseInteger(bean.getBorrowStyle())); // 还款类型
		        AmountComputingUtil.getPrincipalInterestBean(piBean);
		        

		         // The login IP and the operator both come from the borrower's data on the bean.
		         beanUser.setLoginIp(bean.getInsIP());
		         beanUser.setOperatorUserId(bean.getUserId());
		         
		         StringBuilder content = new StringBuilder("");
		         // The link is Config.SITE_URL plus the page name and a borrow_id query, so
		         // getBorrowId must already be set when this runs.
		         content.append("<a href=\"").append(Config.SITE_URL);
		         content.append("borrowinfo.page?borrow_id=");
		         content.append(bean.getBorrowId());
		         content.append("\">");
		         content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
		         content.append("</a>");
		         beanUser.setRemark(content.toString());
		          
		         beanUser.setMoney(piBean.getInterest());
		        //冻结
		        beanUser.setBpFlg("1");
		         beanUser.setOperatorType("50");
		          updUsersAccount(beanUser);

    }
    
    /**
     * Makes two updUsersAccount calls on the same UsersAccountBean. The first freezes
     * BorrowFrostAccount with operator type "20". The second changes only the money and operator
     * type to freeze AwardAccountAll with "23", so the user id, IP and remark carry over to it.
     */
    private void updateUserAccount(BorrowBean bean)throws Exception {
    	         UsersAccountBean beanUser = new UsersAccountBean(); 
		         beanUser.setUserId(bean.getUserId());
		         beanUser.setUserId(bean.getUserId());
		         beanUser.setLoginIp(bean.getInsIP());
		         beanUser.setOperatorUserId(bean.getUserId());
		         
		         StringBuilder content = new StringBuilder("");
		         content.append("<a href=\"").append(Config.SITE_URL);
		         content.append("borrowinfo.page?borrow_id=");
		         content.append(bean.getBorrowId());
		         content.append("\">");
		         content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
		         content.append("</a>");
		         beanUser.setRemark(content.toString());
		          
		         beanUser.setMoney(bean.getBorrowFrostAccount());
		        //冻结
		        beanUser.setBpFlg("1");
		         beanUser.setOperatorType("20");
		          updUsersAccount(beanUser);
		          //如有奖励要进行冻结
		          beanUser.setMoney(bean.getAwardAccountAll());
		          beanUser.setBpFlg("1");
		          beanUser.setOperatorType("23");
		          updUsersAccount(beanUser);
    }
    
    /**
     * Passes the borrowed amount as ThroughAmount, the borrow type as the apply type and operation
     * type "90" to updQuotaAccountInfo.
     */
    private void updateUserCredit(BorrowBean bean)throws Exception {
    	BorrowCommonBean beanCredit = new BorrowCommonBean();
    	beanCredit.setUserId(bean.getUserId());
        beanCredit.setThroughAmount(NumberUtils.parseDouble(bean.getBorrowAccount()));
        beanCredit.setApplyType(bean.getBorrowType());
    	beanCredit.setOperationType("90");
        updQuotaAccountInfo(beanCredit);
    }
    
   
    /**
     * Returns the quota amount, balance and frozen rows from BORROW_QUOTA for one user and quota
     * type. The type is escaped for SQL quoting, and the list is returned exactly as executeQuery
     * gives it, because the initial empty list is overwritten.
     */
    public ModelList<Model<String, Object>> selectUserCredit(String userId, String borrowType) {
    	ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT BQ.QUOTA_AMOUNT,BQ.QUOTA_BALANCE,BQ.QUOTA_FROST FROM BORROW_QUOTA bq ");
        wSql.append(" WHERE BQ.USER_ID='").append(userId).append("'  ");
        wSql.append(" AND BQ.QUOTA_TYPE = '").append(StringEscapeUtils.escapeSql(borrowType)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
    
    // 获取当前用户在user_account中的可用金额
    public double getBalanceAmount(String userId){
    	// Uses a bound-parameter query; a user without an account row gets 0.
    	StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT BALANCE FROM USERS_ACCOUNT WHERE USER_ID=? ");
        ModelList<Model<String,Object>> wDtBalance = super.executeQuery(wSql.toString(), userId);
        if(wDtBalance != null && wDtBalance.size() > 0){
       	   return  NumberUtils.parseDouble(wDtBalance.get(0).getStringValue("BALANCE"));
         }
        return 0;
    }
    
    /**
	 * 是否可以发布借款
	 * @param userId
	 * @return true 可以发布借款   false 已有未完成审核的借款，不可发布
	 */
    public boolean isRightPublishBorrow(String userId){
    	// Returns true at once for users with SUCCESSIVE_FLG '1'. Otherwise it returns false while
    	// the user has any borrow that is not failed, has CANCEL_STATUS '0', and is either
    	// unverified or verified but not yet reverified. Example: VERIFY_FLG '1' with REVERIFY_FLG
    	// null blocks a new borrow, while REVERIFY_FLG '1' does not.
    	ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
    	StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT *  FROM USERS_CUSTOMIZE T ");
        wSql.append(" WHERE T.SUCCESSIVE_FLG = '1' AND T.USER_ID = ? ");
        wDt = super.executeQuery(wSql.toString(), userId);
        if (wDt != null && wDt.size() > 0) {
        	//可连续发标的用户肯定可以申请借款
			return true;
		}
        //除了连续发标之外只可以发布一个标
        wSql = new StringBuilder();
        wSql.append("SELECT * ");
        wSql.append("  FROM BORROW T ");
        wSql.append(" WHERE T.USER_ID = ? ");
        wSql.append("   AND T.FAILED_FLG = '0' ");
        wSql.append("   AND T.CANCEL_STATUS = '0' ");
        wSql.append("   AND (T.VERIFY_FLG IS NULL OR ");
        wSql.append("    (T.VERIFY_FLG = '1' AND T.REVERIFY_FLG IS NULL)) ");
        wDt = new ModelList<Model<String, Object>>();
        wDt = super.executeQuery(wSql.toString(), userId);
        if (wDt != null && wDt.size() > 0) {
        	//当前有一个发布的标未被录标不可进行申请
        	return false;
        }
        
        return true;
    }

    /**
     * Returns true when execUpdate reports at least one row. FILE_URL stores the folder URL joined
     * to the file name and escaped as a whole; FILE_SIZE is written unquoted.
     */
    private boolean insertFileUpload(FileUploadBean bean) throws DbException {
    	StringBuilder wSql = new StringBuilder(); 
    	wSql.append("INSERT INTO USERS_UPFILES (USER_ID,FILE_NAME,FILE_TYPE,FILE_CLASS,FILE_SIZE,FILE_URL,INS_USER_ID,UPD_USER_ID)  ");
        wSql.append(" VALUES ");
        wSql.append(" ( ");
        wSql.append("'").append(bean.getUserID()).append("',");
        wSql.append("'").append(StringEscapeUtils.escapeSql(bean.getFileName())).append("',");
        wSql.append("'").append(bean.getFileType()).append("',");
        wSql.append("'").append(bean.getFileClass()).append("',");
        wSql.append("").append(bean.getFileSize()).append(",");
        wSql.append("'").append(StringEscapeUtils.escapeSql(bean.getFileURL()+bean.getFileName())).append("',");
        wSql.append("'").append(bean.getUserID()).append("',");
        wSql.append("'").append(bean.getUserID()).append("'");
        wSql.append(" ) ");

        if (super.execUpdate(wSql.toString()) > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the user's highest FILE_ID as an int. A MAX without GROUP BY always yields exactly
     * one row, with a null ID when the user has no files.
     */
    private int getUploadFileId(String userId){
        ModelList<Model<String, Object>> wDt  = null;
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT MAX(FILE_ID) AS ID  FROM USERS_UPFILES WHERE USER_ID = ? ");
        wDt = super.executeQuery(wSql.toString(), userId);
        return  wDt.get(0).getIntValue("ID");
    }
    
    /**
     * Returns "" when no row has that file id.
     */
    public String getUploadFileUrl(String fileId){
    	StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT T.FILE_URL FROM USERS_UPFILES T WHERE T.FILE_ID = ?");
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), fileId);
        if(wDt != null && wDt.size() > 0){
        	return wDt.get(0).getStringValue("FILE_URL");
        }
        return "";
    }
    
    
    /**
     * Returns the user's head file id, or 0 when the user row is missing.
     */
    public int getUserFileId(BorrowBean bean){
    	StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT T.USER_HEAD_FILE_ID FROM USERS T WHERE T.USER_ID = '").append(bean.getUserId()).append("'");
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
        if(wDt != null && wDt.size() > 0){
        	return NumberUtils.parseInteger(wDt.get(0).getStringValue("USER_HEAD_FILE_ID"));
        }
        return 0;
    }
    
    /**
     * @brief 取得借款利率情报
     * @param borrowType 借款类型
     * @return RateBean
     */
    public RateBean getBorrowRateInfo(int borrowType){
    	
    	// Maps borrowType 1 to 6 onto a GROUP_ID filter; example: borrowType 5 reads the SECOND
    	// group's RATE and LOANACCOUNT MAX and MIN rows. Any other value adds no group filter, so
    	// rows from every group match. Because each MAX or MIN row overwrites the previous one,
    	// the last row in ORBY order wins. Limits with no matching row keep RateBean's defaults.
    	RateBean bean = new RateBean();
    	
    	StringBuilder wSql = new StringBuilder();
    	wSql.append("SELECT T.CATEGORY_ID,T.NAME, T.VALUE ");
    	wSql.append("  FROM ADMIN_SYSTEM T ");
    	wSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
    	wSql.append("  AND T.CATEGORY_ID IN ('RATE','LOANACCOUNT') ");
    	switch (borrowType) {
		case 1:
			wSql.append("  AND T.GROUP_ID = 'CREDIT' ");
			break;
		case 2:
			wSql.append("  AND T.GROUP_ID = 'MORTGAGE' ");
			break;
		case 3:
			wSql.append("  AND T.GROUP_ID = 'NETWORTH' ");
			break;
		case 4:
			wSql.append("  AND T.GROUP_ID = 'GUARANTEE' ");
			break;
		case 5:
			wSql.append("  AND T.GROUP_ID = 'SECOND' ");
			break;
		case 6:
			wSql.append("  AND T.GROUP_ID = 'WANDER' ");
			break;
		default:
			break;
		}
	
    	wSql.append(" ORDER BY ORBY ");
    	ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
        if(wDt != null && wDt.size() > 0){
        	for (Model<String, Object> model : wDt) {
				
        		String catId = model.getStringValue("CATEGORY_ID");
        		// The IN filter above lets only RATE and LOANACCOUNT rows reach this switch, and
        		// NAME values other than MAX and MIN are skipped.
        		switch (catId) {
				case "RATE":
					switch (model.getStringValue("NAME")) {
					case "MAX":
						bean.setMaxRate(NumberUtils.parseDouble(model.getStringValue("VALUE")));
						break;
					case "MIN":
						bean.setMinRate(NumberUtils.parseDouble(model.getStringValue("VALUE")));
						break;
					default:
						break;
					}
					break;
				case "LOANACCOUNT":
					switch (model.getStringValue("NAME")) {
					case "MAX":
						bean.setMaxAccount(NumberUtils.parseDouble(model.getStringValue("VALUE")));
						break;
					case "MIN":
						bean.setMinAccount(NumberUtils.parseDouble(model.getStringValue("VALUE")));
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
          
          }
        
    	
    	return bean;
    } 
    
    /**
     * @brief 获取当前借款人自定义的可借款类型
     * @param  userId
     * @return Model
     */
    public Model<String,Object> getUserCustomize(String userId){
        // Reads the user's per-type permission flags from USERS_CUSTOMIZE. It returns the first
        // row, or an empty Model when the user has none, so callers see no flags rather than null.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT T.CREDIT_FLG,  ");
        wSql.append(" T.MORTGAGE_FLG,  ");
        wSql.append(" T.NETWORTH_FLG,  ");
        wSql.append(" T.ASSURE_FLG,  ");
        wSql.append(" T.SECOND_FLG,  ");
        wSql.append(" T.WANDER_FLG,  ");
        wSql.append(" T.UPLAN_FLAG,  ");
        wSql.append(" T.CAR_MORTGAGE_FLG,  ");
        wSql.append(" T.CISHAN_FLG,  ");
        wSql.append(" T.QICHEFENQI_FLG  ");
        wSql.append(" FROM USERS_CUSTOMIZE T  ");
        wSql.append(" WHERE T.USER_ID=?");
        
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(),userId);
        if (wDt != null && wDt.size() > 0) {
            return wDt.get(0);
          }
        return new Model<String, Object>();
    }
    
    /**
     * @brief 获取默认的借款发布页面checkBox的选择可借款类型及，当未选择可借款类型时
     * @return Model<String,Object>
     */
    public Model<String,Object> getDefaultCustomize(){
    	
    	// Builds the same flag keys, each set to "1", from the comma-separated codes in
    	// CustomizeConstant.BORROW_TYPE_DEFAULT; for example, "1,3" sets CREDIT_FLG and
    	// NETWORTH_FLG.
    	Model<String, Object> model = new Model<String,Object>();
    	
    	 String defaultCustomize = CustomizeConstant.BORROW_TYPE_DEFAULT;
    	
    	String[] list = defaultCustomize.split(",");
    	
    	for(String str: list){
    		setCkDefaultValue(model,str);
    	}
    	return model;
    }
    
    /**
     * Codes "1" to "8" set one flag each. Anything else, including a code with spaces around it,
     * is ignored. CISHAN_FLG and QICHEFENQI_FLG, which getUserCustomize reads, have no code here.
     */
    private static void setCkDefaultValue(Model<String,Object> model,String str){
		switch (str) {
		case "1":
			model.addAttribute("CREDIT_FLG", "1");
			break;
		case "2":
			model.addAttribute("MORTGAGE_FLG", "1");
			break;
		case "3":
			model.addAttribute("NETWORTH_FLG", "1");
			break;
		case "4":
			model.addAttribute("ASSURE_FLG", "1");
			break;
		case "5":
			model.addAttribute("SECOND_FLG", "1");
			break;
		case "6":
			model.addAttribute("WANDER_FLG", "1");
			break;
		case "7":
			model.addAttribute("UPLAN_FLAG", "1");
			break;
		case "8":
			model.addAttribute("CAR_MORTGAGE_FLG", "1");
			break;
		default:
			break;

		}
	}

}

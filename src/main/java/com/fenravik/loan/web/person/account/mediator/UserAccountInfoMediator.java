/*
 * Answers account-page queries for one user through the inherited executeQuery and execUpdate,
 * plus one transactional update. Most methods pass a SQL string built by SelectSqlUtils or
 * CommonSqlConstant straight through. A few build SQL inline, splicing the user ID into a quoted
 * literal after escapeSql doubles its single quotes. The aggregate methods selectUserInvestCount
 * and selectUserBorrowCount run several queries each and take only the first row of each. They
 * fall back to "0" or an empty string when a query yields nothing. joinInterest wraps
 * updateInterest in a begin, commit and transactionEnd sequence and reports success as a boolean.
 */
package com.fenravik.loan.web.person.account.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.constant.CommonSqlConstant;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.web.common.bean.UsersOperationLogBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;

public class UserAccountInfoMediator extends CommonAdminMediator {
    private static final long serialVersionUID = 1L;

    public UserAccountInfoMediator() {
        super();
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each quote keeps a value such as O'Brien inside the literal as 'O''Brien'; null
        // is returned as null and is then appended by StringBuilder as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 查询用户基本信息
     * 
     * @param userID 用户的ID
     * @return ModelList
     */
    public ModelList<Model<String, Object>> selectUserInfo(String userID) {
        // Unlike the other queries here, this one also passes userID as a second argument to
        // executeQuery.
        return executeQuery(SelectSqlUtils.getUserInfoSelSql(userID),userID);
    }
    
    /**
     * 返现免息时间
     */
	public ModelList<Model<String, Object>> getReffree(String userId) {
    	StringBuilder wSql = new StringBuilder();
        wSql.append(new StringBuilder("SELECT * FROM TCC_GARVIZO_USER WHERE USER_ID = '").append(escapeSql(userId)).append("' ").toString());
    	ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString());
    	if(resultList != null && resultList.size() > 0){
	    	return resultList;
    	}
    	// Returns null rather than an empty list when nothing matches, so callers must null-check;
    	// getUserQuotaInfoList behaves differently.
    	return null;
    }

    
    public ModelList<Model<String, Object>> getEnterprise(String userId) {
    	StringBuilder wSql = new StringBuilder();
    	// Only rows with VERIFY_FLG '1' are returned; as in getReffree, no match gives null.
    	wSql.append(new StringBuilder("SELECT * FROM JK_ENTERPRISE_USER WHERE USER_ID = '").append(escapeSql(userId)).append("' AND VERIFY_FLG='1' ").toString());
    	ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString());
    	if(resultList != null && resultList.size() > 0){
    		return resultList;
    	}
    	return null;
    }
    
    /**
     * 加息活动是否显示
     */
    public boolean getPromotion(){
    	StringBuilder wSql = new StringBuilder();
    	// The flag comes from a single system config row. A null result, no row, or any VALUE
    	// other than "1" all give false.
    	wSql.append("SELECT VALUE FROM ADMIN_SYSTEM WHERE CATEGORY_ID = 'CONFIG' AND GROUP_ID='CONFIG' AND NAME='IS_SHOW'");
    	ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString());
    	if(resultList != null && resultList.size() > 0){
    		return "1".equals(resultList.get(0).getStringValue("VALUE"));
    	}
    	return false;
    }
    
    /**
     * 查询用户VIP信息
     */
    public boolean getUserVipInfo(String userId) {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT T.VERIFY_FLG ");
        wSql.append(" FROM USERS_VIP T ");
        wSql.append(" WHERE T.USER_ID = '").append(escapeSql(userId)).append("' ");
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0) {
        	// The result is true only when a row exists and StringUtils.isEmpty reports its
        	// VERIFY_FLG empty. A non-empty flag or no row gives false.
        	if(StringUtils.isEmpty(wDt.get(0).getStringValue("VERIFY_FLG"))){
        		return true;
        	}else{
        		return false;
        	}
        }else {
        	return false;
        }
    }
    
    /**
     * 查询用户账户信息
     * 
     * @param userID 用户的ID
     * @return ModelList
     */
    public ModelList<Model<String, Object>> selectUserAccount(String userID) {
            // Uses the same SQL as UserAccountCountMediator.selectUserAccount, but returns the raw
            // rows with no zero fallback.
            return executeQuery(SelectSqlUtils.getUserAccountSelSql(userID));    
    }

    /**
     * 查询用户投标信息
     * 
     * @param userID 用户的ID
     * @return ModelList
     */
    public ModelList<Model<String, Object>> selectUserTender(String userID) {
        return executeQuery(SelectSqlUtils.getUserTenderSelSql(userID));
    }

    /**
     * 查询用户投资的相关信息
     * 
     * @param userId 用户的ID
     * @return Model<String, Object>
     */
    public Model<String, Object> selectUserInvestCount(String userId) {
        Model<String, Object> mData = new Model<String, Object>();
        //投标金额
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        // Column TENDER_ACCOUNT is stored under the key TENDERACCOUNT, so map keys differ from
        // source columns. Fallbacks here are the string "0", not the integer used by
        // UserAccountCountMediator.
        wDt = executeQuery(CommonSqlConstant.getInvestTotalSql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("TENDERACCOUNT", wDt.get(0).getStringValue("TENDER_ACCOUNT"));   //投标总额
            mData.addAttribute("ADDACCOUNT", wDt.get(0).getStringValue("ADD_ACCOUNT"));         //累计收益总额
            mData.addAttribute("ADDACCOUNTYES", wDt.get(0).getStringValue("ADD_ACCOUNT_YES"));  //已获得收益总额
        } else {
            mData.addAttribute("TENDERACCOUNT", "0");    //投标总额
            mData.addAttribute("ADDACCOUNT", "0");       //累计收益总额
            mData.addAttribute("ADDACCOUNTYES", "0");    //已获得收益总额
        }
        //待收金额和利息
        wDt = new ModelList<Model<String, Object>>();
        wDt = executeQuery(CommonSqlConstant.getInvestCountSql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("TENDERACCOUNTWAIT", wDt.get(0).getStringValue("RECOVER_ACCOUNT_WAIT"));        //待收金额
            mData.addAttribute("TENDERINTERESWAIT", wDt.get(0).getStringValue("RECOVER_ACCOUNT_INTEREST_WAIT")); //待收利息    
            mData.addAttribute("TENDERINTERES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_INTEREST_YES"));      //已得利息（已收利息）
        } else {
            mData.addAttribute("TENDERACCOUNTWAIT", "0");     //待收金额
            mData.addAttribute("TENDERINTERESWAIT", "0");     //待收利息
            mData.addAttribute("TENDERINTERES", "0");         //已得利息（已收利息）
        }
        //查询用户奖励总额
        wDt = new ModelList<Model<String, Object>>();
        wDt = executeQuery(SelectSqlUtils.getUserAwardSelSql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("REWARDMONEY", wDt.get(0).getStringValue("REWARDMONEY")); // 总返现/奖励金额
        } else {
            mData.addAttribute("REWARDMONEY", "0"); // 总返现/奖励金额
        }

        //查询用户最近一期回款情况
        wDt = new ModelList<Model<String, Object>>();
        // Only the first row of the latest-recovery query is used. RECOVER_TIME falls back to an
        // empty string instead of "0" because it is the one non-amount field.
        wDt = executeQuery(CommonSqlConstant.getInvestRecoverLatelySql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("RECOVER_ACCOUNT_ALL", wDt.get(0).getStringValue("RECOVER_ACCOUNT_ALL"));          //最近一期应回款
            mData.addAttribute("RECOVER_TIME", wDt.get(0).getStringValue("RECOVER_TIME"));                        //最近一期回款日
            mData.addAttribute("ADD_ACCOUNT_LATELY", wDt.get(0).getStringValue("ADD_ACCOUNT"));                   //最近一期收益预期
            mData.addAttribute("ADD_ACCOUNT_YES_LATELY", wDt.get(0).getStringValue("ADD_ACCOUNT_YES"));           //最近一期实际收益（已回款）
        } else {
            mData.addAttribute("RECOVER_ACCOUNT_ALL", "0");  //最近一期应回款
            mData.addAttribute("RECOVER_TIME", "");           //最近一期回款日
            mData.addAttribute("ADD_ACCOUNT_LATELY", "0");    //最近一期收益预期
            mData.addAttribute("ADD_ACCOUNT_YES_LATELY", "0");//最近一期实际收益（已回款）
        }
        
        return mData;
    }
    
    /**
     * 查询用户借款的相关信息
     * 
     * @param userId 用户ID
     * @return Model<String, Object>
     */
    public Model<String, Object> selectUserBorrowCount(String userId) {
        Model<String, Object> mData = new Model<String, Object>();
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        // BORROW_ACCOUNT_YES is copied into BORROWACCOUNT. Each of the three queries sets its keys
        // on either branch, so the map ends with five keys.
        wDt = executeQuery(CommonSqlConstant.getBorrowCountSql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("BORROWACCOUNT", wDt.get(0).getStringValue("BORROW_ACCOUNT_YES"));
        } else {
            mData.addAttribute("BORROWACCOUNT", "0"); //已借款总额
        }
        wDt = new ModelList<Model<String, Object>>();
        wDt = executeQuery(CommonSqlConstant.getBorrowRepaySql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("REPAYACCOUNTWAIT", wDt.get(0).getStringValue("REPAY_ACCOUNT_WAIT"));
        } else {
            mData.addAttribute("REPAYACCOUNTWAIT", "0"); //未还总额(待还总额)
        }
        wDt = new ModelList<Model<String, Object>>();
        // Only the first row of the latest repayment query is read, giving the current period's
        // amount due and its repayment date.
        wDt = executeQuery(CommonSqlConstant.getBorrowRepayLatelySql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("REPAY_ACCOUNT_ALL", wDt.get(0).getStringValue("REPAY_ACCOUNT_ALL")); //本期待还本息
            mData.addAttribute("REPAY_TIME", wDt.get(0).getStringValue("REPAY_TIME"));               //本期还款日
        } else {
            mData.addAttribute("REPAY_ACCOUNT_ALL", "0");  //本期待还本息
            mData.addAttribute("REPAY_TIME", "");           //本期还款日
        }
        
        return mData;
    }

    /**
     * 查询用户返现/奖励
     * 
     * @param userID 用户的ID
     * @return ModelList
     */
    public ModelList<Model<String, Object>> selectUserReward(String userID) {
        return executeQuery(SelectSqlUtils.getUserAwardSelSql(userID));    
    }

    /**
     * 查询用户当前投资信息
     * 
     * @param userID 用户的ID
     * @return ModelList
     */
    public ModelList<Model<String, Object>> selectUserNowTender(String userID) {
        return executeQuery(SelectSqlUtils.getUserNowTenderSelSql(userID));    
    }

    /**
     * 查询用户借款信息
     * 
     * @param userID 用户的ID
     * @return ModelList
     */
    public ModelList<Model<String, Object>> selectUserBorrow(String userID) {
        return executeQuery(SelectSqlUtils.getUserBorrowSelSql(userID));  
    }
    
    /**
     * 查询用户还款信息
     * 
     * @param userID 用户的ID
     * @return ModelList
     */
    public ModelList<Model<String, Object>> selectUserBorrowRepay(String userID) {
        return executeQuery(SelectSqlUtils.getUserBorrowRepaySelSql(userID));
    }
    
    /**
     * 查询用户额度信息
     * 
     * @param userID 用户的ID
     * @return ModelList
     */
    public ModelList<Model<String, Object>> selectUserQuota(String userID) {
        return executeQuery(SelectSqlUtils.getUserQuotaSelSql(userID));
    }

    /**
     * 查询用户额度信息
     * 
     * @param userID 用户的ID
     * @return ModelList
     */
    public ModelList<Model<String, Object>> getUserQuotaInfoList(String userID) {
        // Returns an empty list instead of null when no rows match, unlike getReffree and
        // getEnterprise.
        ModelList<Model<String, Object>> wDt = super.executeQuery(SelectSqlUtils.getUserQuotaInfoSelSql(userID));
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }
    
    /**
     * 设置用户的参加加息状态
     * 
     */
    public boolean joinInterest(UsersOperationLogBean bean) throws DbException {
        // Any exception thrown by the begin, the update or the commit is caught and turned into
        // false. Uncommitted work is left to transactionEnd, which the finally block runs on both
        // the success and failure paths.
        try {
            super.transactionBegin();
            this.updateInterest(bean);
            super.commit();
        } catch (Exception e) {
            return false;
        } finally {
            super.transactionEnd();
        }
        return true;
    }
    
    /**
     * Called only from joinInterest, inside its transaction, so the operation log row and the flag
     * change are committed by the same commit call. A DbException from either step reaches
     * joinInterest as false.
     */
    private void updateInterest(UsersOperationLogBean bean) throws DbException{
    	// 用户操作日志登录
        insertUserOperatorLogInfo(bean);
        // 更新加息状态
        StringBuilder searchSql = new StringBuilder("");
        // SYSDATE is evaluated by the database, so INTEREST_DATE records the database server's
        // time rather than the application's.
        searchSql.append("UPDATE USERS_ACCOUNT SET INTEREST_FLG=1, INTEREST_DATE=SYSDATE ");
        // The user ID is taken from the log bean, so the logged user and the updated account row
        // are the same.
        searchSql.append(" WHERE USER_ID = '").append(escapeSql(bean.getUserId())).append("' ");
        super.execUpdate(searchSql.toString());
    }
}

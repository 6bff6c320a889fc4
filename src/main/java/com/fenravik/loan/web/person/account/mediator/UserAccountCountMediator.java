/*
 * Builds one flat map of account figures for a user by running five queries in turn through the
 * inherited executeQuery: account totals, investment totals, investment recovery counts, the
 * borrower's pending repayment, and awards. Each query uses only its first returned row and copies
 * named columns into the map as strings. When a query returns null or no rows, the same keys are
 * filled with the integer 0 instead, so both branches set identical keys. Callers must therefore
 * cope with a mix of String and Integer values. The queries do not depend on one another.
 */
package com.fenravik.loan.web.person.account.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.constant.CommonSqlConstant;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;

/**
 * 
 * 账户管理的构造MAP类
 * 
 */
public class UserAccountCountMediator extends CommonMediator {
    private static final long serialVersionUID = 1L;

    public UserAccountCountMediator() {
        super();
    }

    /**
     * 查询用户账户管理信息
     * 
     * @param userId 用户的ID
     * @return Model<String, Object>
     */
    public Model<String, Object> selectUserAccount(String userId) {
        Model<String, Object> mData = new Model<String, Object>();
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        // The empty list created on the line above is discarded here; the query result, which may
        // be null, replaces it.
        wDt = super.executeQuery(SelectSqlUtils.getUserAccountSelSql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("CAPITAL_TOTAL", wDt.get(0).getStringValue("CAPITAL_TOTAL")); // 总金额
            mData.addAttribute("BALANCE", wDt.get(0).getStringValue("BALANCE")); // 总余额
        }else {
            // Integer 0 is stored here rather than the string "0", unlike the string values of the
            // other branch, so readers must not cast these entries to String.
            mData.addAttribute("CAPITAL_TOTAL", 0);
            mData.addAttribute("BALANCE", 0);
        }
        // 投资人：冻结金额 投资人：未收金额
        wDt = new ModelList<Model<String, Object>>();
        // The same SQL backs UserAccountInfoMediator.selectUserInvestCount, which reads other
        // columns of it (TENDER_ACCOUNT, ADD_ACCOUNT, ADD_ACCOUNT_YES).
        wDt = super.executeQuery(CommonSqlConstant.getInvestTotalSql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("TENDERING_ACCOUNT", wDt.get(0).getStringValue("TENDERING_ACCOUNT")); // 冻结金额
            mData.addAttribute("TENDER_ACCOUNT", wDt.get(0).getStringValue("TENDER_ACCOUNT")); // 未收金额
        } else {
            mData.addAttribute("TENDERING_ACCOUNT", 0); // 冻结金额
            mData.addAttribute("TENDER_ACCOUNT", 0); // 未收金额
        }
        
        // 投资人：待收本金
        wDt = new ModelList<Model<String, Object>>();
        // One row supplies ten columns: principal, amount and count for both pending and received
        // recovery, plus overdue amount, site-compensated principal, received interest and overdue
        // interest.
        wDt = super.executeQuery(CommonSqlConstant.getInvestCountSql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("RECOVER_ACCOUNT_CAPITAL_WAIT", wDt.get(0).getStringValue("RECOVER_ACCOUNT_CAPITAL_WAIT")); // 待收本金
            mData.addAttribute("RECOVER_ACCOUNT_WAIT", wDt.get(0).getStringValue("RECOVER_ACCOUNT_WAIT")); // 待收金额
            mData.addAttribute("RECOVER_ACCOUNT_WAIT_TIMES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_WAIT_TIMES")); // 待收笔数
            
            mData.addAttribute("RECOVER_ACCOUNT_CAPITAL_YES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_CAPITAL_YES")); // 已收本金
            mData.addAttribute("RECOVER_ACCOUNT_YES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_YES")); // 已收金额
            mData.addAttribute("RECOVER_ACCOUNT_YES_TIMES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_YES_TIMES")); // 已收笔数
            mData.addAttribute("OVERDUE_ACCOUNT", wDt.get(0).getStringValue("OVERDUE_ACCOUNT")); // 逾期金额
            mData.addAttribute("WEB_MAT_ACCOUNT", wDt.get(0).getStringValue("WEB_MAT_ACCOUNT")); // 网站代偿本金
            mData.addAttribute("RECOVER_ACCOUNT_INTEREST_YES", wDt.get(0).getStringValue("RECOVER_ACCOUNT_INTEREST_YES")); // 已收利息
            mData.addAttribute("OVERDUE_INTEREST", wDt.get(0).getStringValue("OVERDUE_INTEREST")); // 逾期利息
        } else {
            mData.addAttribute("RECOVER_ACCOUNT_CAPITAL_WAIT", 0); // 待收本金
            mData.addAttribute("RECOVER_ACCOUNT_WAIT", 0); // 待收金额
            mData.addAttribute("RECOVER_ACCOUNT_WAIT_TIMES", 0); // 待收笔数
            
            mData.addAttribute("RECOVER_ACCOUNT_CAPITAL_YES", 0); // 已收本金
            mData.addAttribute("RECOVER_ACCOUNT_YES", 0); // 已收金额
            mData.addAttribute("RECOVER_ACCOUNT_YES_TIMES", 0); // 已收笔数
            mData.addAttribute("OVERDUE_ACCOUNT", 0); // 逾期金额
            mData.addAttribute("WEB_MAT_ACCOUNT", 0); // 网站代偿本金
            mData.addAttribute("RECOVER_ACCOUNT_INTEREST_YES", 0); // 已收利息
            mData.addAttribute("OVERDUE_INTEREST", 0); // 逾期利息
        }
        
        
        // 借款人：待还金额
        wDt = new ModelList<Model<String, Object>>();
        // Only the pending repayment total is taken on the borrower side; the same query also
        // feeds selectUserBorrowCount.
        wDt = super.executeQuery(CommonSqlConstant.getBorrowRepaySql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("REPAY_ACCOUNT_WAIT", wDt.get(0).getStringValue("REPAY_ACCOUNT_WAIT")); // 待还金额
        } else {
            mData.addAttribute("REPAY_ACCOUNT_WAIT", 0); // 待还金额
        }
        
        // 投资人：返现/奖励金额
        wDt = new ModelList<Model<String, Object>>();
        wDt = super.executeQuery(SelectSqlUtils.getUserAwardSelSql(userId));
        if (wDt != null && wDt.size() > 0) {
            mData.addAttribute("REWARDMONEY", wDt.get(0).getStringValue("REWARDMONEY")); // 总返现/奖励金额
        } else {
            mData.addAttribute("REWARDMONEY", 0); // 总返现/奖励金额
        }
        
        
        // After either branch of every block the map holds 16 distinct keys.
        return mData;
    }
}

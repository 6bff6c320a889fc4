/*
 * Reads and writes a user's credit points, which are logged per operation, and the cash balance
 * used in purchases. A count query and a paged list query apply the same filters on one user's
 * credit log, so they are meant to be used as a pair for paging. The list query orders rows newest
 * first. Login rewards and purchases each run inside a transaction from the inherited mediator:
 * begin, then the updates, then commit, with transactionEnd in a finally block. The actual credit
 * and account changes are done by the inherited updCredit and by updUsersAccount.
 */
package com.fenravik.loan.web.credit.mediator;

import java.util.ArrayList;
import java.util.List;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.credit.bean.CreditBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.lang.StringEscapeUtils;

public class CreditMidiator extends CommonAdminMediator {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private static final Log log = LogFactory.getLog(CreditMidiator.class);

	public int getCreidtListCount(CreditBean bean) {
		// Filters are added as bound parameters in the same order as the placeholders are
		// appended, so params must grow in step with wSql.
		StringBuilder wSql = new StringBuilder(" SELECT COUNT(*) AS CNT FROM COMMODITY_CREDIT_LOG WHERE USER_ID = ? ");
		List<Object> params = new ArrayList<Object>();
		params.add(bean.getUser_id());
		// 与 getCreidtList 相同的检索条件: 日期范围, 收支, 积分类别
		if (!StringUtils.isEmpty(bean.getOpDateFrom())) {
			wSql.append(" AND TO_CHAR(INS_DATE, 'yyyy-MM-dd') >= ? ");
			params.add(bean.getOpDateFrom());
		}
		if (!StringUtils.isEmpty(bean.getOpDateTo())) {
			wSql.append(" AND TO_CHAR(INS_DATE, 'yyyy-MM-dd') <= ? ");
			params.add(bean.getOpDateTo());
		}
		if (!StringUtils.isEmpty(bean.getOptype())) {
			wSql.append(" AND OPTYPE = ? ");
			params.add(bean.getOptype());
		}
		if (!StringUtils.isEmpty(bean.getCreditType())) {
			wSql.append(" AND CREDIT_TYPE = ? ");
			params.add(bean.getCreditType());
		}
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql
				.toString(), params.toArray());
		// With no result row the count is 0.
		if (wDt != null && wDt.size() > 0) {
			return NumberUtils
					.parseInteger(wDt.get(0).getStringValue("CNT"));
		}
		return 0;
	}
	
	public ModelList<Model<String, Object>> getCreidtList(CreditBean bean, long first,
			long max) {
		StringBuilder wSql = new StringBuilder();
		// The subquery swaps the stored credit code for its name from COMMODITY_CREDIT_SETTING
		// under the same CREDIT_TYPE alias, so callers see the name, not the code.
		wSql.append(" select USER_ID, AMOUNT,BEFOREAMOUNT,REMARK,(SELECT   CCS.CREDIT_NAME FROM COMMODITY_CREDIT_SETTING CCS WHERE CCS.CREDIT_CD =CREDIT_TYPE ) AS CREDIT_TYPE,INS_USER_ID,TO_CHAR(INS_DATE, 'yyyy-MM-dd hh24:mi:ss') as INS_DATE , OPTYPE,ID  ");
		wSql.append(" from COMMODITY_CREDIT_LOG ");
		wSql.append(" where 1=1 ");
		// 根据用户id查询积分
		wSql.append(" and USER_ID='").append(StringEscapeUtils.escapeSql(bean.getUser_id())).append("'");
		// 查询日期范围
		
		   if(!StringUtils.isEmpty(bean.getOpDateFrom()) && !StringUtils.isEmpty(bean.getOpDateTo())){
			   // BETWEEN is inclusive at both ends, which matches the separate >= and <=
			   // conditions in getCreidtListCount. Keeping the two queries in step keeps the page
			   // totals right.
			   wSql.append("  AND TO_CHAR(INS_DATE, 'yyyy-MM-dd') BETWEEN '").append(StringEscapeUtils.escapeSql(bean.getOpDateFrom())).append("' AND '").append(StringEscapeUtils.escapeSql(bean.getOpDateTo())).append("'");
		   }else if(!StringUtils.isEmpty(bean.getOpDateTo())){
			   wSql.append("  AND TO_CHAR(INS_DATE, 'yyyy-MM-dd') <= '").append(StringEscapeUtils.escapeSql(bean.getOpDateTo())).append("'");
		   }else if(!StringUtils.isEmpty(bean.getOpDateFrom())){
			   wSql.append("  AND TO_CHAR(INS_DATE, 'yyyy-MM-dd') >= '").append(StringEscapeUtils.escapeSql(bean.getOpDateFrom())).append("'");
		   }
		// 积分类型 0：获取积分 1:使用积分
		if(!StringUtils.isEmpty(bean.getOptype())){
			wSql.append("  AND OPTYPE = '").append(StringEscapeUtils.escapeSql(bean.getOptype())).append("' ");
		}

		// 积分类别
		if(!StringUtils.isEmpty(bean.getCreditType())){
			wSql.append("  AND CREDIT_TYPE = '").append(StringEscapeUtils.escapeSql(bean.getCreditType())).append("' ");
		}
		wSql.append("  ORDER BY INS_DATE DESC ");
		
		// first and max are passed to the inherited paged executeQuery. An empty or null result
		// becomes an empty list, so callers never get null.
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first,
				max);
		if (wDt != null && wDt.size() > 0) {
			return wDt;
		}
		return new ModelList<Model<String, Object>>();
	}
	
	/**
	 * 登录奖励积分
	 * 
	 * @param userId
	 */
	public void updCreditForLogin(String userId) {
		try {
			// Any exception is printed and swallowed, so the caller gets no signal that the reward
			// failed. transactionEnd still runs in the finally block.
			super.transactionBegin();
			CreditBean bean = new CreditBean();
			bean.setUser_id(userId);
			bean.setOptype("0");
			bean.setCreditType("6");
			// The reward amount is read from the credit setting with code 6, the same code stored
			// as the log's credit type.
			String logCredit = super.getCreditSettingByCode("6");
			bean.setCreditAmount(logCredit);
			bean.setRemark(new StringBuilder("登录奖励积分").append(logCredit).toString());
			super.updCredit(bean);
			super.commit();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.transactionEnd();
		}
	}
	
	/**
	 * Returns "1" on success and "2" when cash is short. It returns "3" when credit is short and
	 * "4" when the account debit fails. It returns null when bean is null or an exception occurs.
	 * Every early return skips commit, but transactionEnd still runs.
	 */
	public String purchase(UsersAccountBean bean) {
		try {
			super.transactionBegin();
			// 获取用户ID
			if(bean == null){
				return null;
			}
			String userId=bean.getUserId();
			//需要支付的现金
			double money = bean.getMoney();
			//需要支付的积分
			double credit = bean.getCredit();
			
			boolean rtemp = false;
			//用户账户的现金
			double moneytemp = 0;
			//用户的积分
			double credittemp = 0;
			
			StringBuilder searchSql = new StringBuilder("");
			// 账户现金余额
			searchSql.append("select TA.BALANCE  from USERS_ACCOUNT TA where 1=1 ");
			
			searchSql.append(" and TA.USER_ID = ? ");
			ModelList<Model<String, Object>>  resultList = super.executeQuery(searchSql.toString(), userId);
			
			// If the user has no account row, moneytemp stays 0, so any positive money returns
			// "2". For example, a balance of 100 and money of 120 gives "2".
			if(resultList!=null && resultList.size()>0){
				moneytemp = NumberUtils.parseDouble(resultList.get(0).getStringValue("BALANCE"));
			}
			
			if(money > moneytemp){
				return "2";//现金不够
			}
			
			searchSql = new StringBuilder("");
			// 积分来自商城
			searchSql.append("\tselect  TC.CREDIT  from COMMODITY_USERS_CREDIT   TC  where 1=1 ");
			searchSql.append(" and TC.USER_ID = ? ");
			resultList = super.executeQuery(searchSql.toString(), userId);
			
			// As with cash, a missing credit row leaves credittemp at 0. A purchase with credit 0
			// still passes this check.
			if(resultList!=null && resultList.size()>0){
				credittemp = NumberUtils.parseDouble(resultList.get(0).getStringValue("CREDIT"));
			}
			
			if (credit>credittemp) {
				return "3";//积分不够
			}
				// 更新账号信息
				String temp=bean.getRemark();
				// Cash is debited before credit. If the credit update throws, the method returns
				// null without committing the cash debit.
				if(money > 0){
					bean.setOperatorType("79");//购买
					rtemp = updUsersAccount(bean);
					if(!rtemp){
						return "4";//账户扣款失败
					}
				}
				if(credit > 0){
					// 扣积分值
					CreditBean cbean = new CreditBean();
					// Optype 1 marks a spending entry, unlike the login reward's 0, and the log
					// remark combines the purchase remark with the amount deducted.
					cbean.setCreditType("9");
					cbean.setCreditAmount(StringUtils.objToString(bean.getCredit() ));
					cbean.setOptype("1");
					// 创建积分操作Log
					cbean.setRemark(new StringBuilder("购买商品:").append(temp).append("积分扣除:").append(cbean.getCreditAmount()).toString());
					cbean.setUser_id(bean.getUserId());
					super.updCredit(cbean);
				}
				
				super.commit();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			super.transactionEnd();
		}
		return "1";
	}	
	

	// 取得积分类别设置
	public ModelList<Model<String, Object>> getCommodityCreditSetingUserData() {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT CCS.CREDIT_CD, CCS.CREDIT_NAME ");
		wSql.append(" FROM COMMODITY_CREDIT_SETTING CCS ");
		// Settings with code 8 are left out of this list, and the rest are ordered by code.
		wSql.append(" WHERE CCS.CREDIT_CD <> '8' ");
		wSql.append(" ORDER BY CCS.CREDIT_CD ");

		ModelList<Model<String,Object>> wDt = super.executeQuery(wSql.toString());
		if (wDt == null || wDt.size() == 0) {
			return new ModelList<Model<String,Object>>();
		} else {
			return wDt;
		}
	}
	
}

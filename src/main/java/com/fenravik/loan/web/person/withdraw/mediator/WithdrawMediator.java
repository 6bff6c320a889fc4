/*
 * Records a user's cash withdrawal request, cancels a pending one, and reads the account, history
 * and configuration data used to show the amount that can be withdrawn and the fee. doWithdrawCash
 * and cancelWithdrawCash each work inside a transaction from the inherited mediator. Each writes
 * USERS_ACCOUNT_CASH, passes the amount to updUsersAccount, commits, and only then sends an SMS or
 * an MfaUtil push. getWithdrawMoney and getFeeAmountForWithdraw both subtract or replay pending
 * requests from getWithdrawReqMoney and money movements from getTcMoneyLog. The fee path takes the
 * withdrawable amount as an input string and reads its rates and limits from ADMIN_SYSTEM rows of
 * category CASH.
 */
package com.fenravik.loan.web.person.withdraw.mediator;

import com.mfa.common.notifier.MfaResult;
import com.mfa.constants.notifier.NoticeTypeConstants;
import com.mfa.domain.notifier.CashChargeNotifier;
import com.mfa.util.notifier.MfaUtil;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.withdraw.bean.WithdrawBean;

import net.sms.main.SendSmsMessage;
import net.sms.main.bean.SendSmsBean;
import net.sms.main.enums.SendTypeEnum;
import net.sms.main.enums.SmsTypeEnum;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * 
 * <p>Title: 用户提现申请Mediator</p> 
 *
 */
public class WithdrawMediator extends CommonAdminMediator {	

	 /**
		 * 申请提现后推送提现信息到MFA
		 */
		private void pushMfa4Info(String userId) {
			// The whole body is inside the try, so any Exception from the lookup or the push is
			// only logged and never reaches doWithdrawCash, which has already committed.
			try {
		        // 获得第三方用户信息
		        String platCode = super.checkIsThirdUser(userId);
		        // A null platform code ends the method with no push, so only users for whom
		        // checkIsThirdUser returns a code are notified.
		        if (platCode == null) {
		            return;
		        }

		        // 取得最后一次提现订单
		        String orderId = getLastCashOrder(userId);
		        CashChargeNotifier un = new CashChargeNotifier();
		        // The payload differs from the one in pushMfa4Cancel only in type, 1 here and 2
		        // there, and in the order id; operate is 0 in both.
		        un.setOperate(0);
		        un.setSn(orderId);
		        un.setType(1);
		        MfaResult result = MfaUtil.push(NoticeTypeConstants.CASHCHARGE_CHANGE.getType(), userId, un);

		        // A push that returns a false status is logged with its message and is not
		        // retried.
		        if (result.isStatus()) {
		            logger.info("申请提现后推送用户[" + userId + "]的提现信息到MFA成功");
		        } else {
		            logger.error("申请提现后推送用户[" + userId + "]的提现信息到MFA失败，错误:" + result.getMsg());
		        }
		    } catch (Exception e) {
		        logger.error("申请提现后后推送用户[" + userId + "]的提现信息到MFA失败", e);
		    }
		}
		
		/**
		 * 取消提现后推送提现信息到MFA
		 */
		private void pushMfa4Cancel(String userId, String orderId) {
			// This is guarded the same way as pushMfa4Info: a failed push is only logged, after
			// the cancellation is already committed.
			try {
		        // 获得第三方用户信息
		        String platCode = super.checkIsThirdUser(userId);
		        if (platCode == null) {
		            return;
		        }
		        // The order id is the seq the caller cancelled, so no query is needed, unlike the
		        // apply path.
		        CashChargeNotifier un = new CashChargeNotifier();
		        un.setOperate(0);
		        un.setSn(orderId);
		        un.setType(2);
		        MfaResult result = MfaUtil.push(NoticeTypeConstants.CASHCHARGE_CHANGE.getType(), userId, un);

		        if (result.isStatus()) {
		            logger.info("取消提现后推送用户[" + userId + "]的提现信息到MFA成功");
		        } else {
		            logger.error("取消提现后推送用户[" + userId + "]的提现信息到MFA失败，错误:" + result.getMsg());
		        }
		    } catch (Exception e) {
		        logger.error("取消提现后后推送用户[" + userId + "]的提现信息到MFA失败", e);
		    }
		}

		/**
		 * Returns the SEQ of the user's most recent USERS_ACCOUNT_CASH row, or the initial value
		 * of orderId when the query returns null or no rows.
		 */
		private String getLastCashOrder(String userId) {
			String orderId = "";
			ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
			StringBuilder wSql = new StringBuilder();
			wSql.append("select seq from users_account_cash");
			wSql.append(" WHERE ");
			wSql.append(" user_id='" + userId + "' order by ins_date desc");
			wDt = super.executeQuery(wSql.toString());
			// Only the first row is read; because of the descending INS_DATE order it is the
			// newest request.
			if (wDt != null && wDt.size() > 0) {
				orderId = wDt.get(0).getStringValue("SEQ");
			}
			return orderId;
		}
	
	private static final long serialVersionUID = 1L;

	/**
	 * Builds a SQL literal for a numeric column: a null value becomes the bare keyword null, so
	 * the column gets SQL NULL; any other value is quoted with single quotes doubled, so "12.5"
	 * becomes '12.5' and the database converts the text.
	 */
	private static String sqlNumber(String value) {
		return value == null ? "null" : "'" + StringEscapeUtils.escapeSql(value) + "'";
	}

	/**
	 * 提现申请 
	 * @param saveBean
	 * @return
	 */
	public boolean doWithdrawCash(WithdrawBean saveBean) {
		// Inserts a pending row and changes the ledger by the requested amount in one transaction,
		// then sends the SMS and the push. The method returns false on any exception.
		// sendMobileMessage has no catch of its own and runs after commit, so an error there
		// returns false even though the row and the ledger change remain committed.
		StringBuilder sql = new StringBuilder();
		try {
			super.transactionBegin();
			String ip = this.requestContext.getClientIp();
			
			//代理获取IP为null
			if(StringUtils.isEmpty(ip) || ip.equals("null")) {
				// This is the fallback to the IP carried in the bean; the result is used only for
				// the INS_IP column.
				ip = saveBean.getInsIp();
			}
			
			//待审批
			saveBean.setCashStatus("0");
			
			//提现申请 
			sql.append(" INSERT INTO USERS_ACCOUNT_CASH ( ");
			// There are thirteen columns, and the thirteen values appended below must keep this
			// order.
			sql.append(" USER_ID,CASH_STATUS,CASH_AMOUNT,REAL_CASH,FEE_CASH,INS_USER_ID,INS_DATE,UPD_USER_ID,UPD_DATE,CARD_ID,INS_IP,BANK_NAME,OP_TYPE");
			sql.append(" )VALUES( ");
			sql.append("'" + StringEscapeUtils.escapeSql(saveBean.getUserId()) + "',");
			sql.append("'" + StringEscapeUtils.escapeSql(saveBean.getCashStatus()) + "',");
			// The three amounts go through sqlNumber, so a missing amount is stored as NULL rather
			// than as quoted text.
			sql.append("" + sqlNumber(saveBean.getCashAmount()) + ",");
			sql.append("" + sqlNumber(saveBean.getRealCash()) + ",");
			sql.append("" + sqlNumber(saveBean.getFeeCash()) + ",");
			sql.append("'" + StringEscapeUtils.escapeSql(saveBean.getUserId()) + "',");
			sql.append("sysdate,");
			sql.append("'" + StringEscapeUtils.escapeSql(saveBean.getUserId()) + "',");
			sql.append("sysdate,");
			sql.append("'" + StringEscapeUtils.escapeSql(saveBean.getCardId()) + "',");
			sql.append("'" + StringEscapeUtils.escapeSql(ip) + "',");
			// The BANK_NAME column receives the bank id, which matches the joins elsewhere that
			// compare BANK_NAME with SITE_BANK.ID.
			sql.append("" + sqlNumber(saveBean.getBankId()) + ",");
			sql.append("'" + StringEscapeUtils.escapeSql(saveBean.getOpType()) + "'");
			sql.append(" ) ");
			// The insert stays uncommitted until the commit below, so a failure in updUsersAccount
			// leaves it uncommitted as well.
			super.execUpdate(sql.toString());


			//更新用户余额 
			UsersAccountBean beanUser = new UsersAccountBean();
			beanUser.setUserId(saveBean.getUserId());
			// The ledger change uses the gross requested amount; REAL_CASH and FEE_CASH from the
			// bean are stored on the row only.
			beanUser.setMoney(NumberUtils.parseDouble(saveBean.getCashAmount()));
			beanUser.setUserId(saveBean.getUserId());
			// The login IP is the raw request IP, without the fallback that was applied to INS_IP.
			beanUser.setLoginIp(this.requestContext.getClientIp());
			beanUser.setOperatorUserId(saveBean.getUserId());
			// bpFlg "1" and operator type "10" are only passed through; their effect on the
			// balance is decided in updUsersAccount.
			beanUser.setBpFlg("1");
			beanUser.setOperatorType("10");//提现申请
			
			//更新用户总账信息
			super.updUsersAccount(beanUser);
			// Commit comes before the SMS and the push, so they fire only once the request and the
			// ledger change are stored.
			super.commit();
			
			//短信发送
			this.sendMobileMessage(saveBean.getUserId(), saveBean.getCashAmount());
		
			
			//推送提现信息到MFA
			pushMfa4Info(saveBean.getUserId());
		}catch (Exception e) {
			// Failure is reported only as false; the stack trace goes to standard error.
			e.printStackTrace();
			return false;
		}finally {
			// The finally block runs on the success path and on the exception path alike.
			super.transactionEnd();
		}
		return true;
	}




	  /**
	   * 发送短信
	   */
	    private void sendMobileMessage(String userId, String cash){
	        // Uses the phone number from getUserPhoneNumber and the amount text formatted by
	        // moneyFormat; the SMS type and send type are fixed to the cash-apply message.
	        SendSmsBean bean = new SendSmsBean();
	        bean.setUserId(userId);
	        bean.setPhoneNumber(this.getUserPhoneNumber(userId));
	        bean.setSendType(SendTypeEnum.MSG);
	        bean.setSmsType(SmsTypeEnum.CASH_APPLY);
	        bean.setMoney(NumberUtils.moneyFormat(StringUtils.objToString(cash)));
	        SendSmsMessage.makeSmsMessage(bean);
	    }
	
	/**
	 * 取消提现申请
	 * @param saveBean
	 * @return
	 */
	public boolean cancelWithdrawCash(WithdrawBean saveBean) {
		// Ownership comes from the session USER_ID in every query, so a seq is matched only
		// against rows of the logged-in user. The bean's userId is used only for the final push.
		// The early returns inside the try still reach transactionEnd through the finally block.
		StringBuilder sql = new StringBuilder();
		try {
			super.transactionBegin();      
			String sessionUserId = appSession.getStringValue("USER_ID");
			//已审核的提现申请不可取消
			sql.append(" SELECT * FROM USERS_ACCOUNT_CASH C  ");
			sql.append(" WHERE C.USER_ID = '"+StringEscapeUtils.escapeSql(sessionUserId)+"'");
			sql.append(" AND C.SEQ = "+sqlNumber(saveBean.getSeq()));
			// A row with any VERIFY_FLG value has been through review and can no longer be
			// cancelled.
			sql.append(" AND C.VERIFY_FLG IS NOT NULL ");
			ModelList<Model<String, Object>> wDt = super.executeQuery(sql.toString());
			// Rejects the cancellation as soon as the matching row is found to be reviewed.
			if(wDt!=null && wDt.size()>0) {
				return false;
			}

			//仅可取消本人待审批的提现申请
			sql = new StringBuilder();
			sql.append(" SELECT C.CASH_AMOUNT FROM USERS_ACCOUNT_CASH C  ");
			sql.append(" WHERE C.USER_ID = '"+StringEscapeUtils.escapeSql(sessionUserId)+"'");
			sql.append(" AND C.SEQ = "+sqlNumber(saveBean.getSeq()));
			// These predicates match exactly the rows summed by getWithdrawReqMoney. FOR UPDATE
			// holds the row until commit, so a second cancel of the same seq waits, and a row
			// already at status 2 is excluded.
			sql.append(" AND C.VERIFY_FLG IS NULL AND C.CASH_STATUS != '2' FOR UPDATE ");
			wDt = super.executeQuery(sql.toString());
			// No row means the seq is not the user's, was reviewed, or is already cancelled; in
			// each case nothing is written.
			if(wDt==null || wDt.size()==0) {
				return false;
			}
			// The refund amount is taken from the stored row, not from the request, so the client
			// cannot change it.
			String cashAmount = wDt.get(0).getStringValue("CASH_AMOUNT");

			//取消提现申请 
			sql = new StringBuilder();
			sql.append(" UPDATE USERS_ACCOUNT_CASH C SET ");
			// Status 2 removes the row from the pending set used by this method and by
			// getWithdrawReqMoney; the real and fee amounts are zeroed with it.
			sql.append(" C.CASH_STATUS = '2', ");
			sql.append(" C.REAL_CASH = 0, ");
			sql.append(" C.FEE_CASH = 0 ");
			sql.append(" WHERE C.USER_ID = '"+StringEscapeUtils.escapeSql(sessionUserId)+"'");
			sql.append(" AND C.SEQ = "+sqlNumber(saveBean.getSeq()));
			// The update has no status condition of its own; it depends on the lock and checks
			// taken above.
			super.execUpdate(sql.toString());
			
			//更新用户余额 
			UsersAccountBean beanUser = new UsersAccountBean();
			// The ledger entry is made for the session user under operator type "13", the cancel
			// counterpart of "10" in doWithdrawCash.
			beanUser.setUserId(appSession.getStringValue("USER_ID"));
			beanUser.setMoney(NumberUtils.parseDouble(cashAmount));
			beanUser.setLoginIp(this.requestContext.getClientIp());
			beanUser.setOperatorUserId(appSession.getStringValue("USER_ID"));
			beanUser.setBpFlg("1");
			beanUser.setOperatorType("13");//取消提现
			
			//更新用户总账信息
			super.updUsersAccount(beanUser);

			// The push after this uses saveBean.getUserId(), not the session id that the updates
			// used.
			super.commit();
			
			//推送提现信息到MFA
			pushMfa4Cancel(saveBean.getUserId(),saveBean.getSeq());
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			super.transactionEnd();
		}
		return true;
	}
	
	/**
	 * 提现申请数据取得
	 * @param userId
	 * @return
	 */
	public ModelList<Model<String,Object>> getAccountInfo(String userId) {
		// Reads the withdrawal form data; ACCOUNT_TOTAL is CAPITAL_TOTAL plus AWAIT. The condition
		// B.DEL_FLG=1 in WHERE drops users with no such bank row, so the LEFT JOIN to the bank
		// table acts as an inner join; several bank rows give several result rows.
		ModelList<Model<String, Object>> wDt = null;
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append(" U.USER_ID,AR.REAL_NAME,A.BALANCE,A.BALANCE_CASH,B.CARD_ID,C.BANK_NAME,C.ID AS BANK_ID,B.BRANCK,D.NAME PROVINCE,E.NAME CITY ");
		sql.append("  ,(A.CAPITAL_TOTAL + A.AWAIT) AS ACCOUNT_TOTAL ");
		
		sql.append(" FROM ");
		sql.append(" USERS_ACCOUNT A ");
		sql.append(" LEFT JOIN USERS U ON U.USER_ID=A.USER_ID ");
		sql.append(" LEFT JOIN USERS_ACCOUNT_BANK B ON A.USER_ID=B.USER_ID ");
		sql.append(" LEFT JOIN APPROVE_REAL_NAME AR ON A.USER_ID=AR.USER_ID ");
		sql.append(" LEFT JOIN SITE_BANK C ON B.BANK_NAME=C.ID ");
		sql.append(" LEFT JOIN AREAS D ON B.PROVINCE=D.ID ");
		sql.append(" LEFT JOIN AREAS E ON B.CITY=E.ID");

		sql.append(" WHERE ");
		
		sql.append(" A.USER_ID=? ");
		sql.append(" AND B.DEL_FLG=1  ");
		
		// userId is bound to the single placeholder.
		wDt = super.executeQuery(sql.toString(),new Object[]{userId});
		return wDt;
	}

	/**
	 * 校验提现密码
	 * @param userId
	 * @return
	 */
	public boolean checkAccount(String userId,String pwd) {
		// pwd is bound and compared as given with the stored CASH_PWD; no transformation is done
		// here. One or more matching rows give true.
		String sql = "SELECT USER_ID FROM USERS_ACCOUNT WHERE USER_ID=? AND CASH_PWD=?";
		ModelList<Model<String, Object>> wDt = super.executeQuery(sql,new Object[]{userId,pwd});
		if(wDt!=null && wDt.size()>0){
			return true;
		}
		return false;
	}
	
	
	/**
	 * Runs updUsersAccount alone in its own transaction; any exception gives false.
	 */
	public boolean updateAccount(UsersAccountBean saveBean){
		try {
			super.transactionBegin();
			super.updUsersAccount(saveBean);
			super.commit();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			super.transactionEnd();
		}
		return true;
	}
	
	/**
	 * 获取提现历史记录
	 */
	public ModelList<Model<String, Object>> getWithrawHistory(String userId, int firstIdx, int maxCount) {

		// Returns one page, newest first, through the paging overload of executeQuery. The bank
		// name shown is the SITE_BANK name when the stored id matches, otherwise the raw stored
		// value. The DISTINCT subquery joins on user, card and bank, so each cash row meets at
		// most one bank row.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT NVL(C.BANK_NAME, B.BANK_NAME) BANK_NAME, ");
		sql.append(" B.CARD_ID, ");
		sql.append(" A.CASH_AMOUNT, ");
		sql.append(" A.REAL_CASH, ");
		sql.append(" A.FEE_CASH, ");
		sql.append(" TO_CHAR(A.INS_DATE, 'yyyy-MM-dd hh24:mi:ss') INS_DATE, ");
		sql.append(" A.CASH_STATUS, ");
		sql.append(" A.VERIFY_FLG, ");
		sql.append(" A.VERIFY_REMARK, ");
		sql.append(" A.USER_ID, ");
		sql.append(" A.SEQ ");
		sql.append("  FROM USERS_ACCOUNT_CASH A ");
		sql.append("  LEFT JOIN ( ");
		sql.append("  SELECT DISTINCT USER_ID, CARD_ID, BANK_NAME FROM USERS_ACCOUNT_BANK WHERE USER_ID = '" + userId + "' ");
		sql.append("  ) B ON A.CARD_ID = B.CARD_ID AND A.BANK_NAME=B.BANK_NAME  AND A.USER_ID=B.USER_ID ");
		sql.append("  LEFT JOIN SITE_BANK C ON B.BANK_NAME = C.ID ");
		sql.append(" WHERE A.USER_ID = '" + userId + "' ");
		sql.append(" ORDER BY A.INS_DATE DESC ");

		ModelList<Model<String, Object>> wDt =  super.executeQuery(sql.toString(), firstIdx, maxCount);
		// The method never returns null: a null or empty result is replaced by a new empty list.
		if (wDt != null && wDt.size() > 0) {
			return wDt;
		}
		return new ModelList<Model<String, Object>>();
	}

	/**
	 * 获取提现历史记录数
	 * @param userId
	 * @return
	 */
	public int getWithrawCount(String userId){
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		// The bank join uses CARD_ID alone and can repeat a cash row, so DISTINCT SEQ counts each
		// request once, which keeps the count in line with getWithrawHistory's rows.
		sql.append(" COUNT(DISTINCT A.SEQ) COUNT");
		sql.append(" FROM ");
		sql.append(" USERS_ACCOUNT_CASH A LEFT JOIN USERS_ACCOUNT_BANK\tB ");
		sql.append(" ON A.CARD_ID=B.CARD_ID ");
		sql.append(" LEFT JOIN SITE_BANK C ON B.BANK_NAME=C.ID ");
		sql.append(" WHERE A.USER_ID =?");
		ModelList<Model<String, Object>> resultList =  super.executeQuery(sql.toString(),userId);
		if (resultList != null && resultList.size() > 0){
			// With no rows the method returns 0.
			return resultList.get(0).getIntValue("COUNT");
		}
		return 0;
	}

    /**
     * 取得上部区域提现成功的总计金额、实际到账款项、手续费
     * @param userId
     * @return
     */
    public ModelList<Model<String,Object>> getTopBarInfo(String userId){
    	// The aggregate always yields one row; NVL turns sums over no matching rows into 0 instead
    	// of NULL.
    	StringBuilder sql = new StringBuilder();
    	sql.append(" SELECT ");
    	sql.append(" NVL(SUM(CASH_AMOUNT),0) TOTAL_AMOUNT,NVL(SUM(REAL_CASH),0) REAL_AMOUNT,NVL(SUM(FEE_CASH),0) FEE_AMOUNT ");
    	sql.append(" FROM ");
    	sql.append(" USERS_ACCOUNT_CASH ");
    	sql.append(" WHERE ");
    	sql.append(" CASH_STATUS='0' AND VERIFY_FLG = '1' AND USER_ID=? ");
    	
		return super.executeQuery(sql.toString(), userId);
    }
	
    /**
     * 获取当前用户的最大可提现额度
     * 
     * @param userId
     * @return
     */
	public double getMaxWithdrawAmount(String userId) {
		// Returns the configured limit from ADMIN_SYSTEM, the _VIP variant for a current VIP, or
		// 0.0 when no row is found.
		double maxWithdrawAmount = 0.0;
		ModelList<Model<String,Object>> wDt = null;
		// 判断是否VIP用户
        boolean vipFlg = false;
        StringBuffer selVipSql = new StringBuffer();
        selVipSql.append(" SELECT  ");
        selVipSql.append("  USER_ID ");
        selVipSql.append(" FROM ");
        selVipSql.append("  USERS_VIP ");
        selVipSql.append(" WHERE ");   
        selVipSql.append("  USER_ID = '" + userId + "' ");
        selVipSql.append("  AND VERIFY_FLG = '1' ");
        // Today is compared as 'YYYY-MM-DD' text with START_DATE and END_DATE, which orders
        // correctly only when those columns hold text in the same format; the fee method converts
        // them with TO_DATE instead.
        selVipSql.append("  AND TO_CHAR(SYSDATE, 'YYYY-MM-DD') BETWEEN START_DATE AND END_DATE ");
        wDt = super.executeQuery(selVipSql.toString());
        if (wDt != null && wDt.size() > 0){
        	// 当前用户是VIP
        	vipFlg = true;
        }	
        
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT S.GROUP_ID,S.NAME,S.VALUE,S.KEY_NAME,S.ORBY FROM ADMIN_SYSTEM S WHERE S.CATEGORY_ID ='CASH' ");
		String maxWithdrawAmountDbName = "MAX_WITHDRAW_AMOUNT";
		if (vipFlg){
			// VIP用户，获取VIP的最大提现额度
			maxWithdrawAmountDbName = maxWithdrawAmountDbName + "_VIP";
		}
		// For a VIP the name looked up is 'MAX_WITHDRAW_AMOUNT_VIP', otherwise
		// 'MAX_WITHDRAW_AMOUNT'.
		sql.append(" and S.NAME = '" + maxWithdrawAmountDbName + "' ");
		wDt = super.executeQuery(sql.toString());
		if(wDt!=null && wDt.size()>0){
		    maxWithdrawAmount = NumberUtils.parseDouble(wDt.get(0).getStringValue("VALUE"));
		}
		return maxWithdrawAmount;
	}
	
	/**
	 * 获取待还款额度
	 *
	 * @return
	 */
	public ModelList<Model<String,Object>> getNetWorthTotal(String userId) {

		// For each unfinished borrow of type '3', sums the unpaid repayment capital, or the full
		// BORROW_ACCOUNT when no unpaid repayment row joins, divided by the NETWORTH percentage.
		// Example: 800 unpaid with VALUE 80 gives 800/0.8 = 1000. The LEFT JOIN gives one row per
		// unpaid repayment. With no borrows, SUM returns one NULL row.
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append("   SUM(CASE WHEN BR.BORROW_ID is null THEN B.BORROW_ACCOUNT/(TO_NUMBER(S.VALUE, '9999.99')/100.00) ELSE BR.REPAY_ACCOUNT_CAPITAL/(TO_NUMBER(S.VALUE, '9999.99')/100.00) END)  AS NET_WORTH_TOTAL");
        sql.append("   FROM BORROW B ");
        sql.append("   LEFT JOIN BORROW_REPAY BR ON BR.BORROW_ID = B.BORROW_ID");
        sql.append("                     AND BR.USER_ID = B.USER_ID AND BR.REPAY_FLG = '0'");
        sql.append("   LEFT JOIN ADMIN_SYSTEM S ON S.NAME = 'NETWORTH' AND S.APPLICATION_ID = 'GLOBAL' AND S.GROUP_ID = 'OVERDUE' AND S.CATEGORY_ID = 'BORROW'");
        sql.append("  WHERE B.BORROW_TYPE = '3'");
        sql.append("    AND B.CANCEL_STATUS = '0'");
        sql.append("    AND B.FAILED_FLG = '0'");
        sql.append("    AND B.REPAY_ACCOUNT_TIMES != B.REPAY_TIMES");
        sql.append("    AND B.USER_ID = ? ");

		return super.executeQuery(sql.toString(), userId);
	}
	
	
	/**
     * 获取可提现额度
     * 
     * @param userId
     * @return
     */
	public String getWithdrawMoney(String userId,
			String balanceCash, String accountTotal) {

		// Result = min(balanceCash, accountTotal - netWorthTotal - pending requests) as text, or
		// "0". Example: total 10000, net worth 3000, pending 1000 gives 6000; with balanceCash
		// 4500 the result is "4500.0".
		String netWorthTotal = "0";

		ModelList<Model<String,Object>> netWtList = getNetWorthTotal(userId);
		if (netWtList != null && netWtList.size() > 0) {
			netWorthTotal = netWtList.get(0).getStringValue("NET_WORTH_TOTAL");
			// This covers the NULL SUM when there are no borrows or no NETWORTH setting, so the
			// amount counts as zero.
			if (StringUtils.isEmpty(netWorthTotal)) {
				netWorthTotal = "0";
			}
		}
		String withdrawMoney = "0";

        // 提现申请中的款项
        String withdrawReqMoney = "0";
        ModelList<Model<String, Object>> wqmList = this.getWithdrawReqMoney(userId);
        if (wqmList != null && wqmList.size() > 0) {
            withdrawReqMoney = wqmList.get(0).getStringValue("CASH_REQ_AMOUNT");
            if (StringUtils.isEmpty(withdrawReqMoney)) {
                withdrawReqMoney = "0";
            }
        }
		// A zero cash balance gives "0" without the subtraction being done.
		if (NumberUtils.parseDouble(balanceCash) != 0) {
			// 总资产-待还款额度-提现申请中的款项
			double netWorthMoney = NumberUtils.parseDouble(accountTotal)
					- NumberUtils.parseDouble(netWorthTotal)
					- NumberUtils.parseDouble(withdrawReqMoney);
			// A difference of zero or less leaves "0", so the result is never negative.
			if (netWorthMoney > 0) {
				// 账户余额与可提现金额比较，取较小值
				double balanceCashDouble = NumberUtils
						.parseDouble(balanceCash);
				// On a tie the balance value is returned.
				if (netWorthMoney >= balanceCashDouble) {
					withdrawMoney = String.valueOf(balanceCashDouble);
				} else {
					withdrawMoney = String.valueOf(netWorthMoney);
				}
			}
		}

		return withdrawMoney;
	}
	
	/**
     * 获取手续费
     * 
     * @param amount
     * @param userId
     * @return
     */
	public String getFeeAmountForWithdraw(String amount, String userId,String withdrawMoney) {

        // 实际提现额度
        String cashAmount = amount;

        /** 获取免手续费的额度 **/
        StringBuilder sbSalaryQuota = new StringBuilder();
        // Fee steps: an optional free quota lowers the billable amount; the recharge ledger is
        // replayed to find money still in the first and second time windows; the amount is split
        // into first-window, second-window and other portions; each portion gets its own rate; a
        // fixed fee may be added; and the total is capped. withdrawMoney is the withdrawable
        // amount, for example from getWithdrawMoney.
        sbSalaryQuota.append(" SELECT ESQ.QUOTA_AMOUNT FROM JK_EMPLOYEE_SALARY_QUOTA ESQ"
                + " WHERE ESQ.USER_ID='");
        sbSalaryQuota.append(userId);
        sbSalaryQuota.append("'");
        ModelList<Model<String, Object>> quotaList = super.executeQuery(sbSalaryQuota
                .toString());
        // Only the first quota row is used. If the quota covers the whole amount, the fee is "0"
        // at once. Otherwise the amount minus the quota is billed: 5000 with a quota of 2000
        // leaves 3000. That reduced figure is also what the 100 threshold below is tested against.
        if (null != quotaList && quotaList.size() > 0) {
            Model<String, Object> quota = quotaList.get(0);
            double quotaAmount = quota.getDoubleValue("QUOTA_AMOUNT");
            double cashMoney = NumberUtils.parseDouble(amount);
            if (quotaAmount >= cashMoney) {
                return "0";
            } else {
                // 如果额度大于免手续费额度，将计算免手续费后的额度作为收取手续费的额度
                double feeCashAmount = cashMoney - quotaAmount;
                cashAmount = StringUtils.objToString(feeCashAmount);
            }
        }

        withdrawMoney = NumberUtils.decimalFormat(withdrawMoney);
        ModelList<Model<String,Object>> wDt = null;
        // 判断是否VIP用户
        boolean vipFlg = false;
        StringBuffer selVipSql = new StringBuffer();
        selVipSql.append(" SELECT  ");
        selVipSql.append("  USER_ID ");
        selVipSql.append(" FROM ");
        selVipSql.append("  USERS_VIP ");
        selVipSql.append(" WHERE ");
        selVipSql.append("  USER_ID = '" + userId + "' ");
        selVipSql.append("  AND VERIFY_FLG = '1' ");
        selVipSql.append("  AND TRUNC(SYSDATE) BETWEEN TO_DATE(START_DATE,'YYYY-MM-DD') AND TO_DATE(END_DATE,'YYYY-MM-DD') ");
        wDt = super.executeQuery(selVipSql.toString());
        // VIP status here uses TO_DATE on the date columns, so the format of START_DATE and
        // END_DATE matters less than in getMaxWithdrawAmount.
        if (wDt != null && wDt.size() > 0){
            // 当前用户是VIP
            vipFlg = true;
        }
        
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT S.GROUP_ID,S.NAME,S.VALUE,S.KEY_NAME,S.ORBY,S.DESCRIPTION FROM ADMIN_SYSTEM S WHERE S.CATEGORY_ID ='CASH'");
		wDt = super.executeQuery(sql.toString());
		
		//手续费上限
		String maxFee = "";
		String maxFeeDbName = "MAX_ACCOUNT";
		
		//第一时间段（小时）
		String firstTime = "";
		String firstTimeDbName = "CASH_FIRST_TIME";
		
		//第一时间段内充值款项的提现费率
		String rateFirstTime = "";
		String rateFirstTimeDbName = "CASH_RATE_FIRST_TIME";
		
		//第二时间段（小时）
		String secondTime = "";
		String secondTimeDbName = "CASH_SECOND_TIME";
		
		//第二时间段内充值款项的提现费率
		String rateSecondTime = "";
		String rateSecondTimeDbName = "CASH_RATE_SECOND_TIME";
		
		//其他款项的提现费率
		String rate = "";
		String rateDbName = "RATE";
		String constName = "CONST_FEE";
		double constValue = 0;
		//VIP用户
		if (vipFlg){
	        // VIP用户，提现费用变成VIP提现费用
			rateFirstTimeDbName = rateFirstTimeDbName + "_VIP";
			rateSecondTimeDbName = rateSecondTimeDbName + "_VIP";
			rateDbName = rateDbName + "_VIP";
	    }
		
		// Every CASH row is scanned and matched by NAME. For a VIP only the three rate names carry
		// _VIP; MAX_ACCOUNT, the two window lengths and CONST_FEE are shared. Names that are
		// missing keep their initial values.
		if (null != wDt && wDt.size() > 0){
			String value = "";
			String name = "";
			for (int i = 0;i < wDt.size();i++){
				name = wDt.get(i).getStringValue("NAME");
				value = wDt.get(i).getStringValue("VALUE");
				if (rateDbName.equals(name)){
					rate = value;
				} else if (rateFirstTimeDbName.equals(name)){
					rateFirstTime = value;
				} else if (rateSecondTimeDbName.equals(name)){
					rateSecondTime = value;
				} else if (maxFeeDbName.equals(name)){
					maxFee = value;
				} else if (firstTimeDbName.equals(name)){
					firstTime = value;
				} else if (secondTimeDbName.equals(name)){
					secondTime = value;
				} else if (constName.equals(name)){
					// Double.parseDouble is used here, so a CONST_FEE value that is not a number
					// throws out of the method instead of being read through NumberUtils.
					constValue = Double.parseDouble(value);
				}
			} 
		}
		double otherRateMoney = 0;
		double secondRateMoney = 0;
		double firstRateMoney = 0;
		
		// 两个时间段相同时，第二时间段使用第一时间段的费率
		if(firstTime.equals(secondTime)){
			// When the two windows have the same length, second-window money is charged at the
			// first-window rate.
			rateSecondTime = rateFirstTime;
		}

		double firstTimeRechargeLastMoney = 0;
		double secondTimeRechargeLastMoney = 0;
		// 获取当前提现申请中款项
        String withdrawReqMoney = "0";
        ModelList<Model<String, Object>> wqmList = this.getWithdrawReqMoney(userId);
        if (wqmList != null && wqmList.size() > 0) {
            withdrawReqMoney = wqmList.get(0).getStringValue("CASH_REQ_AMOUNT");
            if (StringUtils.isEmpty(withdrawReqMoney)) {
                withdrawReqMoney = "0";
            }
        }
		double tcMoney = 0;
		double outMoney = 0;
		double diffMoney = 0;
	
		NumberUtils.parseDouble(withdrawReqMoney);
		
		// 获取充值当日剩余金额与二次充值时间内的剩余金额
		ModelList<Model<String, Object>> tcMoneyList = this.getTcMoneyLog(userId, firstTime, secondTime);
		// Rows arrive newest first. Each 'O' row adds to outMoney. Each 'I' row first pays off
		// outMoney and adds what is left to the first-window bucket when MONEY_TIMES is "1",
		// otherwise to the second-window bucket. Example: O 300, I 500 (times 1), I 400 (times 2)
		// gives first = 200 and second = 400.
		if (tcMoneyList != null && tcMoneyList.size() > 0) {
			for (Model<String, Object> model : tcMoneyList) {
				tcMoney = NumberUtils.parseDouble(model.getStringValue("TC_MONEY"));
				if ("I".equals(model.getStringValue("MONEY_FLG"))) {
					// I:充值
					if (outMoney >= tcMoney) {
						// 提现申请中款项大于等于充值与回款的情况下
						// 提现申请中款项=上次提现申请中款项-当前充值与回款的情况下的款项
						outMoney -= tcMoney;
						// The whole recharge was used up by later outflows, so it adds nothing to
						// either bucket.
						continue;
					} else {
						// 提现申请小于充值与回款的情况下
						diffMoney = tcMoney - outMoney;
						outMoney = 0;
						// The bucket is chosen by whether the recharge is still inside firstTime
						// hours, as computed in getTcMoneyLog.
						if ("1".equals(model.getStringValue("MONEY_TIMES"))) {
							// 1:一次性提现时间内
							firstTimeRechargeLastMoney += diffMoney;
						} else {
							// 2:一次性提现时间外
							secondTimeRechargeLastMoney += diffMoney;
						}
						continue;
					}
				} else {
					// O:投资或者提现
					outMoney += tcMoney;
				}
			}
		}
		
		double amountMoney = NumberUtils.parseDouble(cashAmount);
		
		double rechargeLastMoney = firstTimeRechargeLastMoney + secondTimeRechargeLastMoney;
		String fee = "0";
        // With no recharge money left in either window, the whole billable amount is charged at
        // the ordinary rate.
        if (rechargeLastMoney == 0){
        	otherRateMoney = amountMoney;
        } else { 
        	
        	// 计算当前提现结束后的剩余额度
        	double diffAmount = NumberUtils.parseDouble(withdrawMoney) - amountMoney;
        	// diffAmount is what stays withdrawable after this request. If it alone can hold all
        	// recharge money left in the windows, none of this request comes from recharges and
        	// the whole amount takes the ordinary rate.
        	if (diffAmount >= rechargeLastMoney){
        		otherRateMoney = amountMoney;
        	} else if (diffAmount >= firstTimeRechargeLastMoney){
             // 可提现额
             // 1、提现不涉及一次性提现上限
             // 2、一次性提现剩余额 (充值当天只算一次性提现的金额)
             // 3、二次提现(充值日的第二天开始，最大额度为充值日一次性提现上限)
             // 4、余额
             /* 1、提现金额 < 一次提现的剩余金额 情况
             *                -----------------
             *               | 二次提现剩余     |
             *               |                  | <--可提现额
             *   _____________-----------------
              * | 一次提现剩余                   |
              * |________________________________|
              * 2、提现金额 >= 一次提现的剩余金额 情况
              *                -----------------
              *               | 二次提现剩余     |
             *   -------------------------------
              * | 一次提现剩余                   | <--可提现额(二次提现剩余的剩余)
              * |________________________________|
              */ 
				secondTimeRechargeLastMoney = secondTimeRechargeLastMoney - (diffAmount - firstTimeRechargeLastMoney);
				// Here the remainder holds all first-window money and part of the second window.
				// Example: withdrawable 1000, amount 800, first 200, second 400 gives diff 200,
				// second stays 400, secondRate 400, other 400.
				firstTimeRechargeLastMoney = 0;
				//计算二次提现上限部分手续费
				if(secondTimeRechargeLastMoney >= amountMoney){
					secondRateMoney = amountMoney;
				} else{
					secondRateMoney = secondTimeRechargeLastMoney;
					//计算二次性提现以上上限投资上的手续费
					otherRateMoney = amountMoney - secondRateMoney;
				}
			} else {
				// The remainder holds only part of the first window. Example: withdrawable 1000,
				// amount 900, first 200, second 400 gives diff 100, first 100, secondRate 400,
				// firstRate 100, other 400.
				firstTimeRechargeLastMoney =  firstTimeRechargeLastMoney - diffAmount;
				//当充值可提现的金额大于当前提现金额
				if(secondTimeRechargeLastMoney >= amountMoney){
					secondRateMoney = amountMoney;
				} else{
					//计算二次提现上限部分手续费
					secondRateMoney = secondTimeRechargeLastMoney;
					//一次提现款项大于等于
					if(firstTimeRechargeLastMoney >= (amountMoney - secondRateMoney)){
						firstRateMoney = amountMoney - secondRateMoney;
					//一次提现款项小于
					} else{
						firstRateMoney = firstTimeRechargeLastMoney;
						//计算二次性提现以上上限投资上的手续费 
						otherRateMoney = amountMoney - secondRateMoney - firstRateMoney;
					}
				}
			}
		}
		
		// Each portion is charged with calcTransactionFee at its own rate and the three results
		// are added; a portion of zero is still passed through.
		fee = StringUtils.objToString(
				NumberUtils.calcTransactionFee(otherRateMoney, NumberUtils.parseDouble(rate)) +
				NumberUtils.calcTransactionFee(secondRateMoney, NumberUtils.parseDouble(rateSecondTime)) +
				NumberUtils.calcTransactionFee(firstRateMoney, NumberUtils.parseDouble(rateFirstTime))
			);
		
        // 提现费用
        double feeValue = Double.parseDouble(fee);
        
        // 本月之内提现个数
        int cashCount = this.getCashCount(userId);
        // Only whether the count is positive matters. Example: a computed fee of 3.5 with
        // CONST_FEE 2, a request earlier this month and an amount of at least 100 gives 5.5.
        if (cashCount > 0  && amountMoney >= 100){
            // 本月已有提现且提现金额不少于100时，加收固定手续费
        	feeValue = feeValue + constValue;
        }
		
        // 计算出来的提现手续费不能大于手续费上限
		if(feeValue > NumberUtils.parseDouble(maxFee)){
			// When the cap applies, the stored MAX_ACCOUNT text is returned as is, not reformatted
			// like String.valueOf(feeValue).
			return maxFee;
		}
		return String.valueOf(feeValue);
	}
	
	/**
     * 
     * 取得用户在当前月的提现的次数
     * 
     * @param userId
     * @return
     */
    private int getCashCount(String userId) {
        // Counts this month's rows with CASH_STATUS '0' and a VERIFY_FLG that is empty, '1' or
        // NULL; the window runs from the first day of this month up to, but not including, the
        // first day of next month. COUNT(*) counts joined rows, and the fee method only checks
        // whether the count is above zero.
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT COUNT(*) CASH_COUNT \n")
        .append("   FROM USERS_ACCOUNT_CASH T \n")
        .append("   LEFT JOIN APPROVE_REAL_NAME AR \n")
        .append("     ON T.USER_ID = AR.USER_ID \n")
        .append("   LEFT JOIN (SELECT DISTINCT USER_ID, \n")
        .append("                              CARD_ID, \n")
        .append("                              BANK_NAME, \n")
        .append("                              PROVINCE, \n")
        .append("                              CITY, \n")
        .append("                              BRANCK \n")
        .append("                FROM USERS_ACCOUNT_BANK) UA \n")
        .append("     ON T.USER_ID = UA.USER_ID \n")
        .append("    AND T.BANK_NAME = UA.BANK_NAME \n")
        .append("   LEFT JOIN SITE_BANK SB \n")
        .append("     ON UA.BANK_NAME = SB.ID \n")
        .append("    AND SB.BANK_TYPE = '2' \n")
        .append("   LEFT JOIN AREAS A1 \n")
        .append("     ON UA.PROVINCE = A1.ID \n")
        .append("   LEFT JOIN AREAS A2 \n")
        .append("     ON UA.CITY = A2.ID \n")
        .append("  WHERE 1 = 1 \n")
        .append("    AND (T.VERIFY_FLG = '' OR T.VERIFY_FLG = '1' OR T.VERIFY_FLG IS NULL) \n")
        .append("    AND T.CASH_STATUS = '0' \n")
        .append("    AND T.INS_DATE >= DATE_FORMAT(SYSDATE, '%Y-%m-01') \n")
        .append("    AND T.INS_DATE < ADD_MONTHS(DATE_FORMAT(SYSDATE, '%Y-%m-01'), 1) \n")
        .append("    AND T.USER_ID = ? \n")
        .append("  ORDER BY T.INS_DATE DESC, T.VERIFY_FLG, T.USER_ID \n");

        ModelList<Model<String, Object>> list = super.executeQuery(sql.toString(),
                userId);
        if (list != null && list.size() > 0) {
            // With no result rows the method returns 0.
            return list.get(0).getIntValue("CASH_COUNT");
        }
        return 0;
    }

    /**
     * 获取提现申请中款项里按一次性提现和二次提现费率计费的金额
     * 
     * @param tcMoneyList 充值与投资、提现款项记录
     * @param reqMoney 提现申请中款项
     * @param withdrawMoneyStr 可提现额度
     * @return
     */
    private double getReqRechargeLastMoney(ModelList<Model<String, Object>> tcMoneyList,
    		double reqMoney,String withdrawMoneyStr) {
    	
    	double withdrawMoney = reqMoney + NumberUtils.parseDouble(withdrawMoneyStr);
    	double reqRechargeLastMoney = 0;
    	
		double tcMoney = 0;
		double outMoney = 0;
		double diffMoney = 0;
		
		double firstTimeRechargeLastMoney = 0;
		double secondTimeRechargeLastMoney = 0;
		
		double secondRateMoney = 0;
		double firstRateMoney = 0;
		
		// 获取充值当日剩余金额与二次充值时间内的剩余金额
		
		if (tcMoneyList != null && tcMoneyList.size() > 0) {
			for (Model<String, Object> model : tcMoneyList) {
				tcMoney = NumberUtils.parseDouble(model.getStringValue("TC_MONEY"));
				if ("I".equals(model.getStringValue("MONEY_FLG"))) {
					// I:充值
					if (outMoney >= tcMoney) {
						// 提现申请中款项大于等于充值与回款的情况下
						// 提现申请中款项=上次提现申请中款项-当前充值与回款的情况下的款项
						outMoney -= tcMoney;
						continue;
					} else {
						// 提现申请小于充值与回款的情况下
						diffMoney = tcMoney - outMoney;
						outMoney = 0;
						if ("1".equals(model.getStringValue("MONEY_TIMES"))) {
							// 1:一次性提现时间内
							firstTimeRechargeLastMoney += diffMoney;
						} else {
							// 2:一次性提现时间外
							secondTimeRechargeLastMoney += diffMoney;
						}
						continue;
					}
				} else {
					// O:投资或者提现
					outMoney += tcMoney;
				}
			}
		}
		
		double amountMoney = reqMoney;
		
		double rechargeLastMoney = firstTimeRechargeLastMoney + secondTimeRechargeLastMoney;

        if (rechargeLastMoney > 0){
        	
        	// 计算当前提现结束后的剩余额度
        	double diffAmount = withdrawMoney - amountMoney;
        	if (diffAmount < rechargeLastMoney) {
        		if (diffAmount >= firstTimeRechargeLastMoney){
        			// 可提现额
        			// 1、提现不涉及一次性提现上限
        			// 2、一次性提现剩余额 (充值当天只算一次性提现的金额)
        			// 3、二次提现(充值日的第二天开始，最大额度为充值日一次性提现上限)
        			// 4、余额
        			/* 1、提现金额 < 一次提现的剩余金额 情况
        			 *                -----------------
        			 *               | 二次提现剩余     |
        			 *               |                  | <--可提现额
        			 *   _____________-----------------
        			 * | 一次提现剩余                   |
        			 * |________________________________|
        			 * 2、提现金额 >= 一次提现的剩余金额 情况
        			 *                -----------------
        			 *               | 二次提现剩余     |
        			 *   -------------------------------
        			 * | 一次提现剩余                   | <--可提现额(二次提现剩余的剩余)
        			 * |________________________________|
        			 */ 
        			firstTimeRechargeLastMoney = 0;
        			secondTimeRechargeLastMoney = secondTimeRechargeLastMoney - (diffAmount - firstTimeRechargeLastMoney);
        			//计算二次提现上限部分手续费
        			if(secondTimeRechargeLastMoney >= amountMoney){
        				secondRateMoney = amountMoney;
        			} else{
        				secondRateMoney = secondTimeRechargeLastMoney;
        			}
        		} else {
        			firstTimeRechargeLastMoney =  firstTimeRechargeLastMoney - diffAmount;
        			//当充值可提现的金额大于当前提现金额
        			if(secondTimeRechargeLastMoney >= amountMoney){
        				secondRateMoney = amountMoney;
        			} else{
        				secondRateMoney = secondTimeRechargeLastMoney;
        				//一次提现款项大于等于
        				if(firstTimeRechargeLastMoney >= (amountMoney - secondRateMoney)){
        					firstRateMoney = amountMoney - secondRateMoney;
        				//一次提现款项小于
        				} else{
        					firstRateMoney = firstTimeRechargeLastMoney;
        				}
        			}
        		}
        	}
        }

		reqRechargeLastMoney = firstRateMoney + secondRateMoney;
		return reqRechargeLastMoney;
	}

    /**
     * 提现申请中款项
     */
    private ModelList<Model<String, Object>> getWithdrawReqMoney(String userId) {
        // Sums requests that have no review flag and are not at status 2, the same rows that
        // cancelWithdrawCash accepts. With none, SUM yields NULL, which both callers turn into
        // "0".
        String sql = " SELECT " +
        		"   SUM(NVL(T.CASH_AMOUNT, 0))  AS CASH_REQ_AMOUNT" +
        		"   FROM USERS_ACCOUNT_CASH T " +
        		"  WHERE " +
        		"     T.VERIFY_FLG IS NULL " +
        		"    AND T.CASH_STATUS != '2' " +
        		"    AND T.USER_ID = ? ";
        return super.executeQuery(sql, userId);
    }
    
    /**
     * 获取充值当日剩余金额与二次充值时间内的剩余金额
     */
    private ModelList<Model<String, Object>> getTcMoneyLog(String userId,String firstTime,String secondTime) {
        // Merges five money sources into rows of TC_MONEY, MONEY_FLG and MONEY_DATE. The outer
        // query marks each row '1' when now is within firstTime hours of MONEY_DATE, otherwise
        // '2', and sorts newest first, the order the replay loop in getFeeAmountForWithdraw
        // depends on. firstTime and secondTime are configuration text placed directly into
        // INTERVAL n HOUR.
        ModelList<Model<String,Object>> wDt = null;
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ");
        sql.append("   TB.TC_MONEY ");
        sql.append("  ,TB.MONEY_FLG ");
        sql.append("  ,TB.MONEY_DATE ");
        sql.append("  ,CASE WHEN SYSDATE <= TB.MONEY_DATE + INTERVAL ").append(firstTime).append(" HOUR THEN '1' ");
        sql.append("   ELSE '2' END AS MONEY_TIMES ");
        sql.append(" FROM (  ");
        // 投资
        sql.append("  SELECT  ");
        // These are outflow rows from active tenders made within secondTime hours, with the
        // borrow-type and IS_DAY conditions below narrowing which tenders count.
        sql.append("  NVL(VALID_ACCOUNT_TENDER, 0) AS TC_MONEY ");
        sql.append("  ,'O' AS MONEY_FLG ");
        sql.append("  ,B.INS_DATE AS MONEY_DATE ");
        sql.append("  FROM ");
        sql.append("  BORROW_TENDER B ");
        sql.append("  INNER JOIN BORROW BW ");
        sql.append("  ON B.BORROW_ID = BW.BORROW_ID ");
        sql.append("  WHERE ");
        sql.append("      B.DEL_FLG = '0' ");
        sql.append("  AND B.CANCEL_FLG = '0' ");
        sql.append("  AND B.TENDER_STATUS IN ('0','1') ");
        sql.append("  AND BW.BORROW_TYPE != '5' ");
        sql.append("  AND B.USER_ID = '" + userId + "' ");
        sql.append("  AND SYSDATE <= B.INS_DATE + INTERVAL " + secondTime + " HOUR  ");
        sql.append("  AND (BW.IS_DAY != '1' ");
        sql.append("       OR (BW.IS_DAY = '1' AND SYSDATE  - INTERVAL " + secondTime + " HOUR >= B.INS_DATE - INTERVAL BW.BORROW_PERIOD DAY)) ");
        sql.append("  AND (BW.BORROW_TYPE<>'10' OR (BW.BORROW_TYPE='10' AND B.INS_DATE<=SYSDATE - INTERVAL " + secondTime + " HOUR)) ");
        sql.append(" UNION ALL ");
        // 充值
        sql.append("  SELECT  ");
        // These are inflow rows from recharges with status '0' and VERIFY_FLG '1' updated within
        // secondTime hours.
        sql.append("   NVL(BALANCE_AMOUNT, 0) AS TC_MONEY ");
        sql.append("  ,'I' AS MONEY_FLG ");
        sql.append("  ,T.UPD_DATE AS MONEY_DATE ");
        sql.append("  FROM  ");
        sql.append("   USERS_ACCOUNT_RECHARGE T  ");
        sql.append("  WHERE  ");
        sql.append("       T.RECHARGE_STATUS = '0'  ");
        sql.append("   AND T.VERIFY_FLG = '1'  ");
	    sql.append("   AND T.USER_ID = '" + userId + "' ");
	    sql.append("  AND SYSDATE <= T.UPD_DATE + INTERVAL " + secondTime + " HOUR ");
        sql.append(" UNION ALL ");
        // 一次性提现时间内的提现
        sql.append("  SELECT  ");
		// This is the first-window part recorded in the cash detail table for withdrawals updated
		// within firstTime hours; with no detail row it counts as 0.
		sql.append("    NVL(TD.FIRST_TIME_MONEY, 0) AS TC_MONEY ");
	    sql.append("   ,'O' AS MONEY_FLG ");
        sql.append("   ,T.UPD_DATE AS MONEY_DATE ");
        sql.append("  FROM USERS_ACCOUNT_CASH T  ");
        sql.append("   LEFT JOIN USERS_ACCOUNT_CASH_DETAIL TD  ");
        sql.append("   ON T.USER_ID = TD.USER_ID AND T.SEQ = TD.SEQ ");
        sql.append("  WHERE   ");
        sql.append("   T.CASH_STATUS != 2  ");
        sql.append("   AND (T.VERIFY_FLG = '' OR T.VERIFY_FLG = '1')  ");
        sql.append("   AND T.USER_ID = '" + userId + "' ");
        sql.append("  AND SYSDATE <= T.UPD_DATE + INTERVAL " + firstTime + " HOUR  ");
        sql.append(" UNION ALL ");
        // 二次提现时间内的提现
        sql.append("  SELECT  ");
		sql.append("    NVL(TD.SECOND_TIME_MONEY, 0) AS TC_MONEY ");
		sql.append("   ,'O' AS MONEY_FLG ");
        // This is the second-window part for withdrawals updated between firstTime and secondTime
        // hours ago. Moving the date back by firstTime hours changes where these outflows fall in
        // the newest-first order.
        sql.append("   ,T.UPD_DATE - INTERVAL "+ firstTime +" HOUR  AS MONEY_DATE ");
        sql.append("  FROM USERS_ACCOUNT_CASH T  ");
        sql.append("   LEFT JOIN USERS_ACCOUNT_CASH_DETAIL TD  ");
        sql.append("   ON T.USER_ID = TD.USER_ID AND T.SEQ = TD.SEQ ");
        sql.append("  WHERE   ");
        sql.append("   T.CASH_STATUS != 2  ");
        sql.append("   AND (T.VERIFY_FLG = '' OR T.VERIFY_FLG = '1')  ");
        sql.append("   AND T.USER_ID = '" + userId + "' ");
        sql.append("  AND SYSDATE > T.UPD_DATE + INTERVAL " + firstTime + " HOUR  ");
        sql.append("  AND SYSDATE <= T.UPD_DATE + INTERVAL " + secondTime + " HOUR  ");
        sql.append(" UNION ALL ");
        // 账户日志中的投资与收入
        sql.append(" SELECT CASE ");
    	// One outflow row dated a day back. TC_MONEY is the summed '402' money when the current
    	// balance plus '400' money exceeds it, otherwise that sum minus both. Example: 1000, 300,
    	// 200 gives 500; with a balance of 900 it gives 1000.
    	sql.append(" WHEN NVL(CURRENT_ACCOUNT, 0) + NVL(INCOME_MONEY, 0) > TENDER_MONEY THEN ");
    	sql.append("  TENDER_MONEY ");
    	sql.append(" ELSE ");
    	sql.append(" NVL(TENDER_MONEY, 0) - NVL(CURRENT_ACCOUNT, 0) -NVL(INCOME_MONEY, 0)  ");
    	sql.append(" END TC_MONEY, ");
    	sql.append(" 'O' AS MONEY_FLG, ");
    	sql.append(" SYSDATE - INTERVAL 1 DAY ");
        sql.append(" FROM (SELECT USER_ID, ");   
    	sql.append(" SUM(CASE ");
    	sql.append(" WHEN LOG_TYPE = '402' THEN ");
    	sql.append(" MONEY ");
    	sql.append(" END) TENDER_MONEY, ");
    	sql.append(" SUM(CASE ");
    	sql.append("  WHEN LOG_TYPE = '400' THEN ");
    	sql.append(" MONEY ");
    	sql.append(" END) INCOME_MONEY, ");
    	sql.append(" (SELECT NVL(CURRENT_ACCOUNT, 0) ");
    	sql.append("  FROM USERS_ACCOUNT UA ");
    	sql.append("  WHERE USER_ID = '" + userId + "') CURRENT_ACCOUNT ");
    	sql.append("  FROM USERS_ACCOUNT_LOG UAL ");
    	// The window starts firstTime hours before midnight today. With no matching log rows,
    	// GROUP BY yields no row from this source.
    	sql.append(" WHERE INS_DATE >= TRUNC(SYSDATE) - INTERVAL " + firstTime + " HOUR ");
    	sql.append(" AND LOG_TYPE IN ('402', '400') ");
    	sql.append(" AND USER_ID = '" + userId + "' ");
    	sql.append(" GROUP BY UAL.USER_ID)");
        sql.append("  ) TB ");
        sql.append(" ORDER BY TB.MONEY_DATE DESC ");
        wDt = super.executeQuery(sql.toString());
        return wDt;
    }
	
}

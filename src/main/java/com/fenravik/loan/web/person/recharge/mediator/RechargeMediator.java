/*
 * Stores and settles user account recharges in USERS_ACCOUNT_RECHARGE, using the query, update and
 * transaction methods inherited from CommonAdminMediator. Read-only helpers list payment channels
 * from PAYMENT and SITE_BANK and read fee, minimum and reward settings from ADMIN_SYSTEM.
 * onlineRecharge and offlineRecharge create order rows. An online order is later closed by exactly
 * one of editOnlineRechargeYes, editOnlineRechargeNo or editOnlineRechargeLose.
 * editOnlineRechargeYes locks the unverified row, credits the amount, debits the fee, marks the
 * row verified and may pay a configured reward, all before one commit. After a successful
 * onlineRecharge commit, notices go to MFA, but only for users that checkIsThirdUser reports as
 * third-party.
 */
package com.fenravik.loan.web.person.recharge.mediator;

import com.mfa.common.notifier.MfaResult;
import com.mfa.constants.notifier.NoticeTypeConstants;
import com.mfa.domain.notifier.AccountNotifier;
import com.mfa.domain.notifier.CashChargeNotifier;
import com.mfa.util.notifier.MfaUtil;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.ConvUtil;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.bean.BorrowVentureBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.recharge.bean.RechargeBean;

import java.math.BigDecimal;

import net.sms.main.SendSmsMessage;
import net.sms.main.bean.SendSmsBean;
import net.sms.main.enums.SendTypeEnum;
import net.sms.main.enums.SmsTypeEnum;

/**
 * Relies on inherited state and helpers (requestContext, logger, updUsersAccount, updVenture,
 * checkIsThirdUser, getUserPhoneNumber), so each method runs against the request and transaction
 * context of this mediator instance.
 */
public class RechargeMediator extends CommonAdminMediator {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 根据订单号查询用户ID
	 */
	public String getOrderUserId(RechargeBean rechargeBean){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.USER_ID ");
		sql.append("  FROM USERS_ACCOUNT_RECHARGE T ");
		sql.append(" WHERE T.ORDER_ID = ? ");
		// Looks up by ORDER_ID alone, so the owner of any order can be found before the caller
		// knows the user; only the first row is read.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), rechargeBean.getOrderId());
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0).getStringValue("USER_ID");
		}
		// An unknown order gives an empty string rather than null, so callers test for emptiness.
		return "";
	}
	
	/**
	 * 判断订单号是否尚未使用
	 * @param billNo 订单号
	 * @return 订单号不存在时返回true
	 */
	public boolean isRightOrder(String billNo){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * ");
		sql.append("  FROM USERS_ACCOUNT_RECHARGE T ");
		sql.append(" WHERE T.ORDER_ID = ? ");
		// True means no row carries this ORDER_ID yet; any existing row, whatever its status,
		// makes the id unusable.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), billNo);
		if (resultList != null && resultList.size() > 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * 支付方式顶级列表
	 * @return
	 */
	public ModelList<Model<String, Object>> getRechargeTypeList() {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT P.ID, P.NAME ");
		sql.append("  FROM PAYMENT P ");
		sql.append(" WHERE P.STATUS = 1 ");
		// PARENT_ID 0 marks top-level channels; their children are fetched by
		// getOnlineBankByParentId with one of these IDs.
		sql.append("  AND P.PARENT_ID = 0 ");
		sql.append(" ORDER BY P.ID ");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString());
		if(resultList != null && resultList.size() > 0){
			return resultList; 
		}
		// Returns an empty list instead of null, so callers can iterate without a null check; the
		// same pattern appears in the list methods below.
		return new ModelList<Model<String, Object>>();
	}
	
	/**
	 * 在线银行或其他支付方式列表
	 * @param parentId
	 * @return
	 */
	public ModelList<Model<String, Object>> getOnlineBankByParentId(String parentId) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT P.ID, P.NAME, UU.FILE_URL, P.CONFIG ");
		sql.append("  FROM PAYMENT P ");
		// The LEFT JOIN keeps channels that have no uploaded logo; their FILE_URL is null.
		sql.append("  LEFT JOIN USERS_UPFILES UU ON P.LITPIC = UU.FILE_ID ");
		sql.append(" WHERE P.STATUS = 1 ");
		sql.append("  AND P.PARENT_ID = ? ");
		sql.append(" ORDER BY P.ID ");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), parentId);
		if(resultList != null && resultList.size() > 0){
			return resultList; 
		}
		return new ModelList<Model<String, Object>>();
	}
	
	/**
	 * 获取在线支付方式名字
	 * @param bankId
	 * @return
	 */
	public Model<String, Object> getOnlineBankInfoById(String bankId) {

		StringBuilder sql = new StringBuilder();
		// Builds a label of the form "parent-child" with Oracle's || operator; the parent's CONFIG
		// is returned as MER_CONFIG and the channel's own CONFIG as BANK_CONFIG.
		sql.append("SELECT T2.NAME || '-' || T.NAME AS BANK_NAME, ");
		sql.append(" T2.CONFIG AS MER_CONFIG, ");
		sql.append(" T.CONFIG AS BANK_CONFIG ");
		sql.append("  FROM PAYMENT T ");
		sql.append("  LEFT JOIN PAYMENT T2 ON T.PARENT_ID = T2.ID ");
		sql.append(" WHERE T.ID = ?");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), bankId);
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}
		// An unknown bankId yields an empty Model, so callers see null for every column rather
		// than an exception.
		return new Model<String, Object>();
	}
	

	/**
	 * 获取银行相关信息
	 * @return
	 */
	public ModelList<Model<String, Object>> getOfflineBank(){
		
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append(" S.ID,S.BANK_NAME,S.BANK_BRANCH_NAME,UP.FILE_URL,A.NAME PROVINCE,AA.NAME CITY,");
		sql.append(" S.BRANCH_NAME,S.BANK_CARD_CD,S.ACCOUNT_USER ");
		sql.append(" FROM ");
		sql.append(" SITE_BANK S ");
		sql.append(" LEFT JOIN AREAS A ON S.PROVINCE=A.ID ");
		sql.append(" LEFT JOIN AREAS AA ON S.CITY=AA.ID ");
		sql.append(" LEFT JOIN USERS_UPFILES UP ON S.LITPIC=UP.FILE_ID ");
		sql.append(" WHERE ");
		// BANK_TYPE 1 and STATUS 1 limit the list to the active bank accounts that users transfer
		// money to offline.
		sql.append(" S.BANK_TYPE=1 AND S.STATUS =1 ORDER BY S.ID");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}
		return new ModelList<Model<String, Object>>();
	}
	
	/**
	 * 获取银行相关信息
	 * @param id
	 * @return
	 */
	public ModelList<Model<String, Object>> getOfflineBankInfo(String id){
		
		StringBuilder sql = new StringBuilder();
		// Uses the same BANK_TYPE 1 filter as getOfflineBank, so an ID of another bank type
		// returns an empty list.
		sql.append("SELECT BANK_NAME FROM SITE_BANK T WHERE T.BANK_TYPE = '1' AND T.ID = ?");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(),id);
		if (resultList != null && resultList.size() > 0) 
			return resultList;
		
		return new ModelList<Model<String, Object>>();		
	}
	
	/**
	 * 在线充值回调判断条件 获取在线支付方式配置参数
	 * @param userId
	 * @param orderId
	 * @return
	 */
	public Model<String, Object> getOnlineBankConfig(String userId, String orderId) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT CASE ");
		// A channel whose own CONFIG contains 'Mer_key' uses that config; otherwise the parent
		// channel's CONFIG is used, so child banks inherit the parent gateway's merchant settings.
		sql.append("   WHEN INSTR(P.CONFIG, 'Mer_key') > 0 THEN ");
		sql.append("    P.CONFIG ");
		sql.append("   ELSE ");
		sql.append("    PP.CONFIG ");
		sql.append(" END AS CONFIG ");
		sql.append("  FROM PAYMENT P ");
		sql.append("  LEFT JOIN PAYMENT PP ON P.PARENT_ID = PP.ID ");
		// The subquery finds the channel recorded as BANK_ID on this user's order, so the config
		// matches the order, not the user's current choice.
		sql.append(" WHERE P.ID = (SELECT T.BANK_ID ");
		sql.append("   FROM USERS_ACCOUNT_RECHARGE T ");
		sql.append("  WHERE T.USER_ID = ? ");
		sql.append("    AND T.ORDER_ID = ?) ");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), userId, orderId);
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}
		// No matching order gives an empty Model, which the callback logic must treat as "config
		// unavailable".
		return new Model<String, Object>();
	}
	
	/**
	 * 获取充值手续费
	 * @return
	 */
	public String getFeeAmountForRecharge(String amount){
		
		ModelList<Model<String, Object>> wDt = new  ModelList<Model<String, Object>>();
		StringBuilder sql = new StringBuilder();
		// The RECHARGE/FEE rows are read by NAME: MIN is a percentage rate, MAX is the fee cap and
		// ACCOUNT is the amount above which the cap is charged outright.
		sql.append("SELECT S.GROUP_ID,S.NAME,S.VALUE,S.KEY_NAME,S.ORBY FROM ADMIN_SYSTEM S WHERE S.CATEGORY_ID ='RECHARGE' AND S.GROUP_ID = 'FEE'");
	
		wDt = super.executeQuery(sql.toString());
		
		// Defaults apply when a row is missing; with no ACCOUNT row the threshold stays 0, so
		// every positive amount returns maxAmount.
		String minAmount = "0";
		String maxAmount = "0";
		double account = 0D;
		for(int i=0;i<wDt.size();i++){
			if("MIN".equals(wDt.get(i).getStringValue("NAME"))){
				minAmount = ((Model<String, Object>)wDt.get(i)).getStringValue("VALUE");
			}
			if("MAX".equals(wDt.get(i).getStringValue("NAME"))){
				maxAmount = ((Model<String, Object>)wDt.get(i)).getStringValue("VALUE");
			}
			if("ACCOUNT".equals(wDt.get(i).getStringValue("NAME"))){
				account = NumberUtils.parseDouble(((Model<String, Object>)wDt.get(i)).getStringValue("VALUE"));
			}
		}
		
		double rechargeAmount = NumberUtils.parseDouble(amount);
		// Amounts above ACCOUNT skip the percentage and pay the flat MAX; for example, with
		// ACCOUNT 50000 and MAX 20, a 60000 recharge returns "20".
		if(rechargeAmount > account){
			return maxAmount;
		}
		BigDecimal bigRechargeAmount = new BigDecimal(rechargeAmount);
		// The String constructor of BigDecimal throws NumberFormatException if the MIN value is
		// not numeric.
		BigDecimal bigMinAmount = new BigDecimal(minAmount);
		// Computes amount × MIN / 100 at scale 2 with rounding mode 4 (half-up); for example, 1000
		// at MIN 0.5 gives 5.00.
		BigDecimal bigFeeAmount = bigRechargeAmount.multiply(bigMinAmount).divide(new BigDecimal(100),2,4);
		double feeAmount = bigFeeAmount.doubleValue();
		// The percentage fee is capped at MAX; for example, 30000 at 0.5% gives 150, which exceeds
		// MAX 20, so "20" is returned.
		if(feeAmount > NumberUtils.parseDouble(maxAmount)){
			return maxAmount;
		}
		
		return StringUtils.objToString(feeAmount);
	}

	/**
	 * 获取入款验证key
	 * @param saveBean
	 * @return
	 */
	public Model<String, Object> getRechargeValidateKey(RechargeBean saveBean) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.RECHARGE_VALIDATE_KEY ");
		sql.append("  FROM USERS_ACCOUNT_RECHARGE T ");
		sql.append(" WHERE T.USER_ID = ? ");
		sql.append("  AND T.ORDER_ID = ? ");
		// Matches on both user and order, so a key is only returned to the order's owner; an empty
		// Model means no such pair.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), saveBean.getUserId(), saveBean.getOrderId());
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}
		return new Model<String, Object>();
	}
	
	/**
	 * 查询充值记录
	 * @return
	 */
	public int selectOnlineRechargeYesInfo(RechargeBean saveBean){
		
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append(" COUNT(*) AS CNT ");
		sql.append(" FROM USERS_ACCOUNT_RECHARGE ");
		sql.append(" WHERE USER_ID = ? ");
		sql.append("  AND ORDER_ID = ? ");
		// Status '0' and RTN_VALUE '0' are the values editOnlineRechargeYes writes, so a count
		// above zero means this order was already credited.
		sql.append("  AND RECHARGE_STATUS = '0' ");
		sql.append("  AND RTN_VALUE = '0'");

		ModelList<Model<String, Object>> list = super.executeQuery(sql.toString(), saveBean.getUserId(), saveBean.getOrderId());
		int cnt = 0;
		if (list != null && list.size() > 0) {
			cnt = list.get(0).getIntValue("CNT");
		}
		return cnt;
	}
	
	/**
	 * 获取充值信息
	 * @param saveBean
	 * @return
	 */
	public Model<String, Object> getRechargeInfo(RechargeBean saveBean) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.RECHARGE_AMOUNT, T.FEE_AMOUNT, T.BALANCE_AMOUNT ");
		sql.append("  FROM USERS_ACCOUNT_RECHARGE T ");
		sql.append(" WHERE T.USER_ID = ? ");
		sql.append("  AND T.ORDER_ID = ? ");
		// Reads the row without a lock or verify filter, unlike getRechargeInfoForUpd, so it also
		// returns already settled orders.
		ModelList<Model<String, Object>> wDt = super.executeQuery(sql.toString(), saveBean.getUserId(), saveBean.getOrderId());
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0);
		}
		return new Model<String, Object>();
	}
	
	/**
	 * 获取未审核的充值信息并加锁
	 * @param saveBean
	 * @return
	 */
	public Model<String, Object> getRechargeInfoForUpd(RechargeBean saveBean) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.RECHARGE_AMOUNT, T.FEE_AMOUNT, T.BALANCE_AMOUNT ");
		sql.append("  FROM USERS_ACCOUNT_RECHARGE T ");
		sql.append(" WHERE T.USER_ID = ? ");
		sql.append("  AND T.ORDER_ID = ? ");
		// Rows already verified (VERIFY_FLG '1') are excluded, so a second success callback finds
		// nothing and credits nothing.
		sql.append("  AND  (T.VERIFY_FLG <> '1' OR T.VERIFY_FLG IS NULL) ");
		// Locks the row until the surrounding transaction ends and waits at most 2 seconds for a
		// competing lock before the database raises an error.
		sql.append("  FOR UPDATE WAIT 2 ");
		ModelList<Model<String, Object>> wDt = super.executeQuery(sql.toString(), saveBean.getUserId(), saveBean.getOrderId());
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0);
		}
		return new Model<String, Object>();
	}
	
	/**
	 * 在线充值入款
	 * @param saveBean
	 * @return
	 */
	public String editOnlineRechargeYes(RechargeBean saveBean){
		
		// Result codes: "0" credited, "1" no unverified row, "2" an exception while the row was
		// being read and locked, "9" an exception at any later step.
		String rtn = "0";

		boolean exFlg = false;
		
		try {
			super.transactionBegin();
			// exFlg is true only around the locking read, which lets the catch block tell a lock
			// or read failure ("2") from a failure while updating balances ("9").
			exFlg = true;
			
			Model<String, Object> rechargeInfo = getRechargeInfoForUpd(saveBean);
			exFlg = false;
			if (rechargeInfo.isEmpty()) {
				rtn = "1";
				// Returning here passes through finally, so transactionEnd runs without a commit.
				return rtn;
			}

			UsersAccountBean beanUser = new UsersAccountBean();
			beanUser.setUserId(saveBean.getUserId());
			// 加账户可用余额
			beanUser.setMoney(NumberUtils.parseDouble(rechargeInfo.getStringValue("RECHARGE_AMOUNT")));
			beanUser.setUserId(saveBean.getUserId());
			beanUser.setLoginIp(this.requestContext.getClientIp());
			beanUser.setOperatorUserId(saveBean.getUserId());
			beanUser.setBpFlg("0");
			beanUser.setOperatorType("00");
			this.updUsersAccount(beanUser);
			// 减账户可用余额
			beanUser.setUserId(saveBean.getUserId());
			// The same bean is reused with its money and flags overwritten for the fee entry; with
			// RECHARGE_AMOUNT 1000 and FEE_AMOUNT 5, the two calls move the balance by +1000 and
			// then -5.
			beanUser.setMoney(NumberUtils.parseDouble(rechargeInfo.getStringValue("FEE_AMOUNT")));
			beanUser.setUserId(saveBean.getUserId());
			beanUser.setLoginIp(this.requestContext.getClientIp());
			beanUser.setOperatorUserId(saveBean.getUserId());
			beanUser.setBpFlg("1");
			beanUser.setOperatorType("01");
			this.updUsersAccount(beanUser);
			
			// 改变充值财务记录
			StringBuilder sql = new StringBuilder();
			sql = new StringBuilder();
			sql.append("UPDATE USERS_ACCOUNT_RECHARGE T ");
			sql.append(" SET T.RECHARGE_STATUS = '0', ");
			sql.append("  T.RTN_VALUE = '0', ");
			sql.append("  T.VERIFY_FLG = '1', ");
			sql.append("  T.VERIFY_USER_ID = 'admin', ");
			sql.append("  T.VERIFY_DATE = SYSDATE, ");
			sql.append("  T.VERIFY_REMARK = '线上自动充值成功' ");
			sql.append(" WHERE T.USER_ID = ? ");
			sql.append("  AND T.ORDER_ID = ? ");
			// Setting VERIFY_FLG '1' inside the same transaction as the balance changes is what
			// stops a repeated callback from crediting the order twice.
			super.execUpdate(sql.toString(), saveBean.getUserId(), saveBean.getOrderId());
			
			// 查询配置的线上充值奖励
			makeOnlineAward(saveBean,NumberUtils.parseDouble(rechargeInfo.getStringValue("RECHARGE_AMOUNT")));
			super.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (exFlg) {
				rtn = "2";
			}else {
				rtn = "9";
			}
		}finally {
			super.transactionEnd();
		}
		
		return rtn;
	}

	/**
	 * 按配置计算并发放线上充值奖励
	 * @param saveBean
	 * @param rechargeAmount 充值金额
	 * @throws DbException
	 */
	private void makeOnlineAward(RechargeBean saveBean,double rechargeAmount) throws DbException {
		// Reads the GLOBAL/RECHARGE/ONLINE settings: WHETHER is the on/off switch, MIN_AMOUNT is
		// the qualifying amount, RATE is a percentage and AMOUNT is a fixed bonus.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.NAME, T.VALUE ");
		sql.append("  FROM ADMIN_SYSTEM T ");
		sql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		sql.append(" AND T.CATEGORY_ID = 'RECHARGE' ");
		sql.append(" AND T.GROUP_ID = 'ONLINE' ");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString());
		if (resultList != null && resultList.size() > 0) {
			
			double minAmount = 0.0;
			double amount = 0.0;
			double rate = 0.0;
			// WHETHER defaults to "0", so a missing switch row disables the reward.
			String whether = "0";
			
			for (Model<String, Object> model : resultList) {
				switch (model.getStringValue("NAME")) {
				case "MIN_AMOUNT":
					minAmount = NumberUtils.parseDouble(model.getStringValue("VALUE"));
					break;
				case "WHETHER":
					whether = model.getStringValue("VALUE");
					break;
				case "AMOUNT":
					amount = NumberUtils.parseDouble(model.getStringValue("VALUE"));
					break;
				case "RATE":
					rate = NumberUtils.parseDouble(model.getStringValue("VALUE"));
					break;
				}
			}
			if ("0".equals(whether)) {
				return;
			}
			// The comparison is strict, so a recharge exactly equal to MIN_AMOUNT still qualifies.
			if (rechargeAmount < minAmount) {
				return;
			}
			
			double money = 0.0;
			// A nonzero RATE takes precedence over AMOUNT; for example, 2000 at RATE 0.5 gives
			// 10.00, while RATE 0 with AMOUNT 8 gives a fixed 8.
			if (rate != 0.0) {
				// 按比例
				money = NumberUtils.decimalConverter(rechargeAmount * rate / 100.0,2,4);
			}else {
				// 固定
				money = amount;
			}
			// When both settings yield zero, neither the balance nor the venture record is
			// written.
			if (money == 0.0) {
				return;
			}
			
			UsersAccountBean beanUser = new UsersAccountBean();
			beanUser.setUserId(saveBean.getUserId());
			// 加账户可用余额
			beanUser.setMoney(money);
			beanUser.setUserId(saveBean.getUserId());
			beanUser.setLoginIp(this.requestContext.getClientIp());
			beanUser.setOperatorUserId(saveBean.getUserId());
			beanUser.setBpFlg("0");
			// Operator type "03" separates the reward credit from the recharge ("00") and fee
			// ("01") entries written in editOnlineRechargeYes.
			beanUser.setOperatorType("03");
			this.updUsersAccount(beanUser);
			
			// 加流水
			BorrowVentureBean ventureBean = new BorrowVentureBean();
			ventureBean.setIeFlg(1);
			ventureBean.setAmount(money);
			ventureBean.setContent("线上充值奖励");
			ventureBean.setVentureType("1");
			ventureBean.setUserId(saveBean.getUserId());
			ventureBean.setOperatorUserId("admin");
			ventureBean.setLoginIp(this.requestContext.getClientIp());
			// A venture record with ieFlg 1 and type "1" is written for the reward; the recharge
			// itself gets none in this class.
			this.updVenture(ventureBean);
		}
	}
	
	/**
	 * 推送资金变动信息到MFA
	 * @param userId 用户ID
	 */
	private void pushMfa4account(String userId) {
		try {
			// A null platform code means the user is not third-party, and nothing is sent.
			String platCode = checkIsThirdUser(userId);
			if(platCode==null) //不是第三方的用户不推送
				return;
			AccountNotifier an = new AccountNotifier();
			an.setUserId(userId);
			// Sends only the user ID as a USER_ACCOUNT_CHANGE notice; the receiver is expected to
			// fetch the account data itself.
			MfaResult result = MfaUtil.push(NoticeTypeConstants.USER_ACCOUNT_CHANGE.getType(), userId,an);
			if(result.isStatus())
				logger.info("充值后推送用户["+userId+"]的账户改变信息到MFA成功");
			else
				logger.error("充值后推送用户["+userId+"]的账户改变信息到MFA失败，错误:"+result.getMsg());
		} catch (Exception e) {
			// Every exception is caught and logged, so a failed push never changes the result of
			// onlineRecharge, which has already committed.
			logger.error("充值后推送用户["+userId+"]的账户改变信息到MFA失败",e);
		}
	}
	
	
	/**
	 * 推送用户信息到MFA
	 * @param userId 用户ID
	 */
	private void pushMfa(String userId) {
		try {
			String platCode = checkIsThirdUser(userId);
			if(platCode==null) //不是第三方的用户不推送
				return;
			// The notice's sn is the SEQ of the user's newest recharge row, not the ORDER_ID.
			String orderId = getLastRechargeOrder(userId);
			CashChargeNotifier un = new CashChargeNotifier();
			// Operate 1 and type 1 are sent with a CASHCHARGE_CHANGE notice for every online
			// recharge pushed.
			un.setOperate(1);
			un.setSn(orderId);
			un.setType(1);
			MfaResult result = MfaUtil.push(NoticeTypeConstants.CASHCHARGE_CHANGE.getType(), userId,un);
			if(result.isStatus())
				logger.info("线上充值成功后推送用户["+userId+"]的账户信息到MFA成功");
			else
				logger.error("线上充值成功后推送用户["+userId+"]的账户信息到MFA失败，错误:"+result.getMsg());
		} catch (Exception e) {
			logger.error("线上充值成功后后推送用户["+userId+"]的账户信息到MFA失败",e);
		}
	}
	
	/**
	 * 获取最后一笔充值订单号
	 * @param userId 用户ID
	 * @return
	 */
	private String getLastRechargeOrder(String userId) {
		String orderId = "";
		ModelList<Model<String, Object>> wDt = new  ModelList<Model<String, Object>>();
		StringBuilder wSql = new  StringBuilder() ;
		
		wSql.append( "select seq from users_account_recharge");
		wSql.append( " WHERE " );
		wSql.append( " user_id=? order by ins_date desc" );
		
		// Orders by INS_DATE descending and keeps only the first row; because this runs after the
		// commit in onlineRecharge, a row just inserted by newRecharge is already visible.
		wDt = super.executeQuery( wSql.toString(), userId ) ;

		if (wDt!=null && wDt.size() > 0) {
			orderId = ((Model<String, Object>)wDt.get( 0 )).getStringValue( "SEQ" ) ;
		}
		
		// Users with no recharge rows get an empty string as the sn.
		return orderId;
	}
	
	/**
	 * 在线充值失败
	 * @param saveBean
	 * @return
	 */
	public boolean editOnlineRechargeNo(RechargeBean saveBean) {

		StringBuilder sql = new StringBuilder();
		try {
			super.transactionBegin();
			sql = new StringBuilder();
			sql.append("UPDATE USERS_ACCOUNT_RECHARGE T ");
			// Failure writes status '1', RTN '1' and VERIFY_FLG '0' without touching balances;
			// since VERIFY_FLG is not '1', a later success callback can still lock and credit this
			// row.
			sql.append(" SET T.RECHARGE_STATUS = '1', ");
			sql.append("  T.RTN_VALUE = '1', ");
			sql.append("  T.VERIFY_FLG = '0', ");
			sql.append("  T.VERIFY_USER_ID = 'admin', ");
			sql.append("  T.VERIFY_DATE = SYSDATE, ");
			sql.append("  T.VERIFY_REMARK = '线上自动充值失败' ");
			sql.append(" WHERE T.USER_ID = ? ");
			sql.append("  AND T.ORDER_ID = ? ");
			super.execUpdate(sql.toString(), saveBean.getUserId(), saveBean.getOrderId());
			super.commit();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception returns false before commit, and transactionEnd still runs in finally.
			return false;
		}finally {
			super.transactionEnd();
		}
		
		return true;
	}
	
	/**
	 * 在线充值掉单
	 * @param saveBean
	 * @return
	 */
	public boolean editOnlineRechargeLose(RechargeBean saveBean) {

		StringBuilder sql = new StringBuilder();
		try {
			super.transactionBegin();
			sql = new StringBuilder();
			sql.append("UPDATE USERS_ACCOUNT_RECHARGE T ");
			sql.append(" SET T.RECHARGE_STATUS = '1', ");
			sql.append("  T.RTN_VALUE = '1', ");
			// A lost order is marked VERIFY_FLG '2', which also is not '1', so
			// editOnlineRechargeYes can still settle it afterwards.
			sql.append("  T.VERIFY_FLG = '2', ");
			sql.append("  T.VERIFY_USER_ID = 'admin', ");
			sql.append("  T.VERIFY_DATE = SYSDATE, ");
			sql.append("  T.VERIFY_REMARK = '线上自动充值掉单' ");
			sql.append(" WHERE T.USER_ID = ? ");
			sql.append("  AND T.ORDER_ID = ? ");
			super.execUpdate(sql.toString(), saveBean.getUserId(), saveBean.getOrderId());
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
	 *	接之前订单，修改之前充值账户信息      
	 * @param saveBean
	 * @throws DbException
	 */
	private void continueRecharge(RechargeBean saveBean) throws DbException {
		
		StringBuilder sql = new StringBuilder();
		// Reuses the existing row for this user and order, resetting it to pending and recording
		// CONTINUE_ORDER_ID, instead of inserting a new row.
		sql = new StringBuilder();
		sql.append("UPDATE USERS_ACCOUNT_RECHARGE T ");
		sql.append(" SET T.RECHARGE_STATUS = '1', ");
		sql.append("  T.RTN_VALUE = '1', ");
		sql.append("  T.VERIFY_FLG = '', ");
		sql.append("  T.VERIFY_USER_ID = 'admin', ");
		sql.append("  T.VERIFY_DATE = SYSDATE, ");
		sql.append("  T.VERIFY_REMARK = '线上充值', ");
		sql.append("  T.CONTINUE_ORDER_ID = ? ");
		sql.append(" WHERE T.USER_ID = ? ");
		sql.append("  AND T.ORDER_ID = ? ");
		super.execUpdate(sql.toString(), saveBean.getContinueOrderId(), saveBean.getUserId(), saveBean.getOrderId());
	}
	
	/**
	 *	插入新的充值订单      
	 * @param saveBean
	 * @throws DbException
	 */
	private void newRecharge(RechargeBean saveBean) throws DbException {
		
		StringBuilder sql = new StringBuilder();
		sql.append(" INSERT INTO USERS_ACCOUNT_RECHARGE ( " );
		sql.append(" USER_ID,ORDER_ID,RECHARGE_STATUS,RECHARGE_AMOUNT, " );
		sql.append(" FEE_AMOUNT,BALANCE_AMOUNT,PAYMENT,RTN_VALUE,RECHARGE_TYPE, " );
		sql.append(" REMARK,INS_IP,INS_USER_ID,UPD_USER_ID,INS_DATE,UPD_DATE, " );
		sql.append(" VERIFY_FLG,VERIFY_USER_ID,VERIFY_DATE,VERIFY_REMARK,BANK_ID, RECHARGE_VALIDATE_KEY " );
		sql.append(" )VALUES( " );
		// There are 18 placeholders: the first 13 bind the bean's fields in column order, then
		// VERIFY_FLG, VERIFY_USER_ID, VERIFY_REMARK, BANK_ID and RECHARGE_VALIDATE_KEY; adding a
		// column means updating both lists in the same order.
		sql.append(" ?,?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE,SYSDATE,?,?,SYSDATE,?,?,? ");
		sql.append(" ) ");
		
		// Status "1" marks the order as pending until a callback settles it; this also changes the
		// caller's bean.
		saveBean.setRechargeStatus("1");
		super.execUpdate( sql.toString() ,
				 saveBean.getUserId(),
				 saveBean.getOrderId(),
				 saveBean.getRechargeStatus(),
				 saveBean.getRechargeAmount(),
				 saveBean.getFeeAmount(),
				 saveBean.getBalanceAmount(),
				 saveBean.getPayment(),
				 saveBean.getRtnValue(),
				 saveBean.getRechargeType(),
				 saveBean.getRemark(), 
				 saveBean.getInsIp(), 
				 saveBean.getInsUserId(), 
				 saveBean.getUpdUserId(), 
				 "", 
				 "admin",
				 "线上充值",
				 saveBean.getBankId(),
				 saveBean.getRechargeValidateKey());
	}
	
	/**
	 * 在线充值申请
	 * @param saveBean
	 * @return
	 */
	public boolean onlineRecharge(RechargeBean saveBean) {

		// An empty order ID is rejected before any transaction starts, so no row is written.
		if(StringUtils.isEmpty(saveBean.getOrderId())){
			return false;
		}
		
		try {
			super.transactionBegin();
			
			// RechargeContinue "1" updates an earlier order row; any other value, including null,
			// inserts a new row.
			if("1".equals(saveBean.getRechargeContinue())){
				continueRecharge(saveBean);
			}else{
				newRecharge(saveBean);
			}

			// The commit happens before the MFA pushes, so notices describe committed data, and
			// push failures, which are logged inside, cannot undo the order.
			super.commit();
			// 充值后推送用户信息到MFA
			pushMfa(saveBean.getUserId());
			pushMfa4account(saveBean.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			super.transactionEnd();
		}
		
		return true;
	}

	/**
	 * 线下转账申请
	 * @param saveBean
	 * @return
	 */
	public boolean offlineRecharge(RechargeBean saveBean) {

		StringBuilder sql = new StringBuilder();
		try {
			super.transactionBegin();

			sql.setLength(0);

			sql.append(" INSERT INTO USERS_ACCOUNT_RECHARGE ( " );
			sql.append(" USER_ID,ORDER_ID,RECHARGE_STATUS,RECHARGE_AMOUNT, " );
			sql.append(" FEE_AMOUNT,BALANCE_AMOUNT,PAYMENT,RTN_VALUE,RECHARGE_TYPE, " );
			sql.append(" REMARK,INS_IP,INS_USER_ID,UPD_USER_ID,INS_DATE,UPD_DATE " );
			sql.append(" )VALUES( " );
			sql.append(" ?,?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE,SYSDATE ");
			sql.append(" ) ");
			
			// Offline transfers are stored with status "0" and no verify columns, so they count in
			// getTopBarInfo only once some other step sets VERIFY_FLG to '1'.
			saveBean.setRechargeStatus("0");
			// Binds 13 values for the 13 placeholders, in the same column order as the online
			// insert minus the verify and key columns.
			super.execUpdate( sql.toString() ,
					 saveBean.getUserId(),
					 saveBean.getOrderId(),
					 saveBean.getRechargeStatus(),
					 saveBean.getRechargeAmount(),
					 saveBean.getFeeAmount(),
					 saveBean.getBalanceAmount(),
					 saveBean.getPayment(),
					 saveBean.getRtnValue(),
					 saveBean.getRechargeType(),
					 saveBean.getRemark(), 
					 saveBean.getInsIp(), 
					 saveBean.getInsUserId(), 
					 saveBean.getUpdUserId() 
			);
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
	 * 按用户ID获取账户信息
	 * @param userId
	 * @return
	 */
	public ModelList<Model<String, Object>> getAccountInfo(String userId) {
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ");
        sql.append(" U.USER_ID,AR.NICK_NAME,A.BALANCE_CASH,B.CARD_ID,B.BANK_NAME,B.BRANCK,B.PROVINCE,B.CITY ");
        sql.append(" FROM ");
        // LEFT JOINs keep the user row even without account, bank or real-name rows; a user with
        // several bank rows produces one result row per bank.
        sql.append(" USERS U LEFT JOIN USERS_ACCOUNT A ON U.USER_ID=A.USER_ID  LEFT JOIN USERS_ACCOUNT_BANK B ON U.USER_ID=B.USER_ID ");
        sql.append(" LEFT JOIN APPROVE_REAL_NAME AR ON U.USER_ID=AR.USER_ID ");
        sql.append(" WHERE ");
        sql.append(" U.USER_ID=? ");
        sql.append("  ");
    	return super.executeQuery(sql.toString(),userId);
	}

	/**
	 * 获取充值历史
	 * @param userId
	 * @param firstIdx
	 * @param maxCount
	 * @return
	 */
	public ModelList<Model<String, Object>> getRechargeHistory(String userId, int firstIdx, int maxCount) {
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append(" ORDER_ID,RECHARGE_TYPE,PAYMENT,RECHARGE_AMOUNT,TO_CHAR(INS_DATE,'yyyy-MM-dd hh24:mi:ss') INS_DATE,REMARK ");
		sql.append(" ,VERIFY_FLG,VERIFY_REMARK, BANK_ID,BALANCE_AMOUNT,FEE_AMOUNT ");
		sql.append(" FROM ");
		sql.append(" USERS_ACCOUNT_RECHARGE ");
		sql.append(" WHERE 1=1");
		// An empty userId adds no filter, so rows from all users are returned.
		if (!StringUtils.isEmpty(userId)) {
			// The ID is placed in the SQL as a literal with each single quote doubled, so a quote
			// in the ID stays inside the literal.
			sql.append(" AND USER_ID = '").append(userId.replace("'", "''")).append("'");
		}
		sql.append(" ORDER BY INS_DATE DESC ");
		sql.append("  ");

		// firstIdx and maxCount are handed to executeQuery along with the SQL, and the rows come
		// back newest first by INS_DATE.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(),firstIdx,maxCount);
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}
	
		return new ModelList<Model<String, Object>>();
	}

	/**
	 * 得到总记录数
	 * 
	 * @param userId
	 * @return
	 */
	public int getRechargeCount(String userId ) {
		
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append(" COUNT(*) COUNT ");
		sql.append(" FROM ");
		sql.append(" USERS_ACCOUNT_RECHARGE ");
		sql.append(" WHERE ");
		// Counts every row of the user regardless of status, matching the row set that
		// getRechargeHistory pages through for a non-empty userId.
		sql.append(" USER_ID=? ");
		sql.append("  ");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(),userId);
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0).getIntValue("COUNT");
		}
		
		return 0;
	}
	
	
	/**
	 * 获取顶部信息 累计充值  实际到账  手续费
	 * @param userId
	 * @return
	 */
	public ModelList<Model<String, Object>> getTopBarInfo(String userId){
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		// Without GROUP BY, the aggregate returns one row even when nothing matches, and NVL turns
		// each empty sum into 0.
		sql.append(" NVL(SUM(RECHARGE_AMOUNT),0) AS TOTAL_AMOUNT,NVL(SUM(BALANCE_AMOUNT),0) AS REAL_AMOUNT,NVL(SUM(FEE_AMOUNT),0) AS FEE_AMOUNT ");
		sql.append(" FROM ");
		sql.append(" USERS_ACCOUNT_RECHARGE ");
		sql.append(" WHERE ");
		// Only rows that are both successful (status '0') and verified ('1') are summed, so
		// pending, failed and lost orders are left out.
		sql.append(" RECHARGE_STATUS='0' AND VERIFY_FLG='1' AND USER_ID=? ");
		return super.executeQuery(sql.toString(),userId);
	}

	
	/**
	 * 在线充值成功 余额变动
	 * @param saveBean
	 */
	public void sendMobileMessage(RechargeBean saveBean) {

		// Reads the stored amount rather than trusting the callback's value; an unknown order
		// sends nothing.
		Model<String, Object> rechargeInfo = getRechargeInfo(saveBean);
		if (rechargeInfo.isEmpty()) {
			// 找不到充值信息，不发送
			return;
		}
		String rechargeAmount = rechargeInfo.getStringValue("RECHARGE_AMOUNT");
		
		// The threshold compares the integer that ConvUtil.convToInt derives from the stored
		// amount with 100.
		if (ConvUtil.convToInt(rechargeAmount) < 100 ) {
			// 小于100块不发短信
			return;
		}
		// 充值成功手机短信提醒
		SendSmsBean bean = new SendSmsBean();
		bean.setUserId(saveBean.getUserId());
		// The phone number is looked up per user at send time, not taken from the bean.
		bean.setPhoneNumber(getUserPhoneNumber(saveBean.getUserId()));
		bean.setSendType(SendTypeEnum.MSG);
		bean.setSmsType(SmsTypeEnum.RECHARGE_ONLINE);
		bean.setMoney(NumberUtils.moneyFormat(StringUtils.objToString(rechargeAmount)));

		SendSmsMessage.makeSmsMessage(bean);
	}

	/**
	 * 获取其它第三方银行
	 * @param bankId
	 * @return
	 */
	public String getOtherBankTypeCode(String bankId) {
		String trnStr = "";

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT CONFIG ");
		sql.append("  FROM PAYMENT ");
		// Reads the CONFIG of the parent channel of bankId; an ID with no parent returns no row
		// and an empty string.
		sql.append(" WHERE ID = (SELECT T.PARENT_ID FROM PAYMENT T WHERE T.ID = ?)");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), bankId);
		if (resultList != null && resultList.size() > 0) {
			// 取上级支付配置中第一个参数的值
			String config = resultList.get(0).getStringValue("CONFIG");
			// Takes the value of the first key=value pair; for example, "type=XYZ&key=k1" gives
			// "XYZ", and a first pair without '=' gives an empty string.
			String[] configArr = config.split("&");
			if (configArr.length > 0) {
				String[] typeArr = configArr[0].split("=");
				if (typeArr.length > 1) {
					trnStr = typeArr[1];
				}
			}
		}
		return trnStr;
	}
	
	/**
	 * Reads the AWARD/MIN_RECHARGE setting; a missing row or any exception while parsing its value
	 * returns 0.
	 */
	public double getMinRecharge() {
		//获取最低充值金额
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT S.GROUP_ID,S.NAME,S.VALUE,S.KEY_NAME,S.ORBY FROM ADMIN_SYSTEM S ");
		sql.append("WHERE S.CATEGORY_ID ='RECHARGE' and APPLICATION_ID = 'GLOBAL' and NAME='MIN_RECHARGE' and GROUP_ID='AWARD' ");
		
		ModelList<Model<String, Object>> wDt = super.executeQuery(sql.toString());
		double minRecharge = 0;	
		String minRechargeStr = "";
		if(wDt!=null && wDt.size()>0) {
			minRechargeStr = ((Model<String, Object>)wDt.get(0)).getStringValue("VALUE");
		}
		
		try {
			minRecharge = NumberUtils.parseDouble(minRechargeStr);
		} catch (Exception e) {
			minRecharge = 0D;
		}
		
		return minRecharge;
	}
	
}

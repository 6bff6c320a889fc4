package com.fenravik.loan.web.common.mediator;

import java.math.BigDecimal;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.borrow.publish.bean.BorrowBean;
import com.fenravik.loan.web.credit.bean.CreditBean;

/**
 * Queries and updates user net worth, account balances, credit records and phone
 * registrations through the inherited database helpers.
 */
public class CommonAdminMediator extends CommonMediator {
	
	/**
	 * 用户的净资产
	 * @param userID
	 */
	public double selectUserNetWorth(String userID)
	{
		//净资产系数
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT VALUE FROM ADMIN_SYSTEM ");
		wSql.append(" WHERE APPLICATION_ID='").append("GLOBAL").append("'");
		wSql.append(" AND CATEGORY_ID='").append("BORROW").append("'");
		wSql.append(" AND GROUP_ID='").append("OVERDUE").append("'");
		wSql.append(" AND NAME='").append("NETWORTH").append("'");
		wDt = super.executeQuery(wSql.toString());

		double netWorth  = 0.0;
		
		if(wDt != null && wDt.size()>0){
			//净资产系数
			netWorth = NumberUtils.parseDouble(wDt.get(0).getStringValue("VALUE"));
		}
		//用户的净资产
		wSql = new StringBuilder();
		wSql.append(" SELECT (NVL(CAPITAL_TOTAL,0)+NVL(AWAIT,0)) AS NETWORTH FROM USERS_ACCOUNT WHERE USER_ID=? ");
		ModelList<Model<String, Object>> wDtNetWorth = new ModelList<Model<String, Object>>();
		wDtNetWorth = super.executeQuery(wSql.toString(), (Object)userID);
		
		if(wDtNetWorth != null && wDtNetWorth.size()>0){
			//用户的净资产
			return NumberUtils.calcTransactionFee(NumberUtils.parseDouble(wDtNetWorth.get(0).getStringValue("NETWORTH")), netWorth);
		}
		return 0.0;
	}
	
	/**
	 * 获取净资产系数（M）
	 * @return
	 */
	public double getNetWorthCoefficient(){
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT VALUE FROM ADMIN_SYSTEM ");
		wSql.append(" WHERE APPLICATION_ID='").append("GLOBAL").append("'");
		wSql.append(" AND CATEGORY_ID='").append("BORROW").append("'");
		wSql.append(" AND GROUP_ID='").append("OVERDUE").append("'");
		wSql.append(" AND NAME='").append("NETWORTH").append("'");
		wDt = super.executeQuery(wSql.toString());

		if(wDt != null && wDt.size()>0){
			return NumberUtils.parseDouble(wDt.get(0).getStringValue("VALUE"));
		}
		return 0.0;
	}
	
 
	
	/**
	 * 取得用户待收金额和投资本金合计
	 * <p>
	 * @param userId
	 * @return AWAIT, TOTAL_INVEST
	 */
	public Model<String, Object> checkTenderUserAmount(String userId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT (SELECT T.AWAIT FROM USERS_ACCOUNT T WHERE T.USER_ID = P.USER_ID) AS AWAIT, ");
		wSql.append(" (SELECT SUM(T.RECOVER_ACCOUNT_CAPITAL) TOTAL_INVEST ");
		wSql.append(" FROM BORROW_RECOVER T ");
		wSql.append(" WHERE T.USER_ID = P.USER_ID) AS TOTAL_INVEST ");
		wSql.append(" FROM (SELECT ? AS USER_ID FROM DUAL) P ");
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), (Object)userId);
		if(wDt != null && wDt.size() >0){
			return wDt.get(0);
		}else{
			return new Model<String, Object>();
		}
	}
	
	/**
	 * 检查用户密码是否与交易密码一样
	 * @param userId
	 * @return true 不相等 ，false 相等
	 */
	public boolean checkUserPasswordTrade(String userId) {
		ModelList<Model<String, Object>> wDt = super.executeQuery(SelectSqlUtils.getUserPasswordSelSql(userId));
		if(wDt != null && wDt.size() >0){
			Model<String, Object> model = wDt.get(0);
			if(model.getStringValue("USER_PWD").equals(model.getStringValue("TRADE_PWD"))){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * 检查用户登录密码是否与资金密码一样
	 * @param userId
	 * @return true 不相等 ,false 相等
	 */
	public boolean checkUserPasswordCash(String userId) {
		ModelList<Model<String, Object>> wDt = super.executeQuery(SelectSqlUtils.getUserPasswordSelSql(userId));
		if(wDt != null && wDt.size() >0){
			Model<String, Object> model = wDt.get(0);
			if(model.getStringValue("USER_PWD").equals(model.getStringValue("CASH_PWD"))){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}

	
	/**
	 * 用户收购逾期债权的净资产
	 * @param userId
	 */
	public double selectUserRoccupancyNetWorth(String userId) {
		ModelList<Model<String, Object>> wDt = null;
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append("   SUM(CASE WHEN BR.BORROW_ID is null THEN B.BORROW_ACCOUNT ELSE BR.REPAY_ACCOUNT_CAPITAL END)  AS NET_WORTH_TOTAL");
		sql.append("   FROM BORROW B ");
		sql.append("   LEFT JOIN BORROW_REPAY BR ON BR.BORROW_ID = B.BORROW_ID");
		sql.append("                     AND BR.USER_ID = B.USER_ID AND BR.REPAY_FLG = '0'");
		sql.append("  WHERE B.BORROW_TYPE = '3'");// 收购债权
		sql.append("    AND B.CANCEL_STATUS = '0'");
		sql.append("    AND B.FAILED_FLG = '0'");
		sql.append("    AND B.REPAY_ACCOUNT_TIMES != B.REPAY_TIMES");
		sql.append("    AND B.USER_ID = ? ");
		
		wDt = super.executeQuery(sql.toString(), (Object)userId);

		double netWorth  = 0.0;
		
		if(wDt != null && wDt.size()>0){
			//用户收购债权的未还本金合计
			netWorth = NumberUtils.parseDouble(wDt.get(0).getStringValue("NET_WORTH_TOTAL"));
		}
		// 处理小数位的位数
		netWorth = NumberUtils.decimalConverter(netWorth, 2, BigDecimal.ROUND_HALF_UP);
		
		return netWorth;
	}
	
	/**
	 * @Description : 检查用户账户余额 是否比 冻结金额大
	 * @param bean
	 */
	public boolean checkUserAccout(BorrowBean bean){
		ModelList<Model<String, Object>> wDt = null;
		getTransactionFeeInfo(bean);
		
		StringBuilder wSql = new StringBuilder();
		wSql.append("SELECT BALANCE  FROM USERS_ACCOUNT ");
		wSql.append(" WHERE USER_ID=? ");
		wDt = super.executeQuery(wSql.toString(), (Object)bean.getUserId());
		
		if(wDt != null && wDt.size() >0){
			if (NumberUtils.parseDouble(wDt.get(0).getStringValue("BALANCE")) >= bean.getFrostAccount()) {
				return true;
			} else {
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * 计算交易手续费
	 * @param bean 
	 */
	public void getTransactionFeeInfo(BorrowBean bean) {
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.USER_ID FROM USERS_VIP T ");
		searchSql.append(" WHERE T.USER_ID = ?");
		searchSql.append("  AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN T.START_DATE AND T.END_DATE");
		ModelList<Model<String, Object>> vipInfoList = super.executeQuery(searchSql.toString(), (Object)bean.getUserId());
		
		searchSql = new StringBuilder("");
		searchSql.append("SELECT NVL(T.VALUE, 0) AS VALUE ");
		searchSql.append("  FROM ADMIN_SYSTEM T ");
		searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append("   AND T.CATEGORY_ID = 'BORROW' ");
		searchSql.append("   AND T.GROUP_ID = 'TRANSACTION' ");
		if (vipInfoList != null && vipInfoList.size() > 0) {
			searchSql.append("   AND T.NAME = 'VIP' ");
			bean.setUserType("2");	// VIP
		} else {
			searchSql.append("   AND T.NAME = 'GENERAL' ");
			bean.setUserType("1");	// 普通
		}
		ModelList<Model<String, Object>> transactionFeeList = super.executeQuery(searchSql.toString());
		
		// 获取交易手续费
		if (transactionFeeList != null && transactionFeeList.size() > 0) {
			Model<String, Object> model = transactionFeeList.get(0);
			bean.setBorrowFrostAccount(NumberUtils.calcTransactionFee(
					NumberUtils.parseDouble(bean.getBorrowAccount()),
					NumberUtils.parseDouble(StringUtils.objToString(model.getAttribute("VALUE").getValue()))));
		} 
		
		// 奖励按比例计算 还是  指定金额计算
		if (NumberUtils.parseDouble(bean.getAwardAccount()) == 0) {
			if (NumberUtils.parseDouble(bean.getAwardScale()) == 0) {
				bean.setAwardAccountAll(0);
			} else {
				bean.setAwardAccountAll(NumberUtils.decimalConverter((NumberUtils.parseDouble(bean.getBorrowAccount()) * NumberUtils.parseDouble(bean.getAwardScale()) / 100), 2, BigDecimal.ROUND_HALF_UP));
			}
		} else {
			bean.setAwardAccountAll(NumberUtils.parseDouble(bean.getAwardAccount()));
		}
		
		bean.setFrostAccount(bean.getAwardAccountAll() + bean.getBorrowFrostAccount());
	}
	
	
	
	
	/**
	 * 根据参数ID 得到信息记录
	 * 用户余额信息
	 * @param userId
	 * @return
	 */
	public Model<String, Object> getUserBalanceAndCredit(String userId) {
		if (userId == null || "".equals(userId.trim())) {
			return null;
		}
		StringBuilder searchSql = new StringBuilder("");
		//用帐号名做查询
		searchSql.append(" Select  TA.BALANCE ,TC.CREDIT,TA.USER_ID from USERS_ACCOUNT  TA LEFT JOIN COMMODITY_USERS_CREDIT  ");
		searchSql.append(" TC ON TA.USER_ID=TC.USER_ID WHERE 1=1 ");
		searchSql.append(" and TA.USER_ID = ? ");
		ModelList<Model<String, Object>> resultList = super.executeQuery(
				searchSql.toString(), userId);
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * 更新积分
	 * @param CreditBean
	 */
	public void updCredit(CreditBean bean) throws DbException {
		boolean first =false;//首次更新SIGN
		Model<String, Object> m =  getUserBalanceAndCredit(bean.getUser_id());
		String bfCreditAmount =m.getStringValue("CREDIT");//原积分值
		bean.setOptype("0");
		switch (bean.getCreditType()) {
		case "6"://登录积分
			String logCredit = getCreditSettingByCode("6");
			bean.setCreditAmount(logCredit);
			bean.setRemark("\u767b\u5f55\u5956\u52b1\u79ef\u5206"+logCredit);
			break;
		case "4":// 还款信息认证
			String crdRate = getCreditSettingByCode("4");//取得积分率
			double creditRate = NumberUtils.parseDouble(crdRate);
			double creditAmount4 = Math.floor(NumberUtils.parseDouble(bean.getMoney()) / creditRate);
			bean.setCreditAmount(String.valueOf(creditAmount4));
			bean.setRemark(bean.getRemark() + bean.getCreditAmount());
			break;
			
		case "2":// 充值积分
			String crdRateOnline = getCreditSettingByCode("2");//取得积分率
			double crdRateOnlinedb = NumberUtils.parseDouble(crdRateOnline);//取得积分率
			//取整
			double creditAmount2 = Math.floor(NumberUtils.parseDouble(bean.getMoney()) / crdRateOnlinedb);
			bean.setCreditAmount(String.valueOf(creditAmount2));
			bean.setRemark(bean.getRemark() + bean.getCreditAmount());
			break;
			
		case "9":// 提现积分
			bean.setOptype("1");
			break;
			
		default:
			break;
		}
		
		if(bfCreditAmount == null || "".equals(bfCreditAmount)) {
			bfCreditAmount ="0";
			//初始化相关数据
			bean.setHistoryCredit("0");
			bean.setUsedCredit("0");
			first =true;
			insUsersCredit(bean);
		}
		bean.setBeforeCreditAmount(bfCreditAmount);
		insCreditLog(bean);
		if(!first)updCommodityUsersCredit(bean);
	}
	
	/**
	 * 初始化积分
	 * @param CreditBean
	 */
	public void insUsersCredit(CreditBean bean) throws DbException {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" insert into  COMMODITY_USERS_CREDIT ( ");
		sbSql.append(" \tUSER_ID\t, ");
		sbSql.append(" \tCREDIT\t, ");
		sbSql.append(" \tUPD_USER_ID,\t ");
		sbSql.append(" \tUPD_DATE,\t ");
		sbSql.append(" \tHISTORYCREDIT,\t ");
		sbSql.append(" \tUSEDCREDIT ");
		sbSql.append(" \t) values (\t ");
		sbSql.append("'").append(escapeLiteral(bean.getUser_id())).append("',");
		sbSql.append("'").append(escapeLiteral(bean.getCreditAmount())).append("',");
		sbSql.append("'").append(escapeLiteral(bean.getUser_id())).append("',");
		sbSql.append( " Sysdate ,");
		sbSql.append("'").append(escapeLiteral(bean.getHistoryCredit())).append("',");		
		sbSql.append("'").append(escapeLiteral(bean.getUsedCredit())).append("'");		
		sbSql.append("  ) ");

		super.execUpdate(sbSql.toString());
	}
	
	/**
	 * 增加积分记录
	 * @param CreditBean
	 */
	
	private void insCreditLog(CreditBean bean) throws DbException {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" INSERT INTO  COMMODITY_CREDIT_LOG ( ");
		sbSql.append(" \tUSER_ID\t, ");
		sbSql.append(" \tCLASS_ID\t, ");
		sbSql.append(" \tCREDIT_TYPE\t, ");
		sbSql.append(" \tOPTYPE,\t ");
		sbSql.append(" \tAMOUNT,\t ");
		sbSql.append(" \tBEFOREAMOUNT,\t ");
		sbSql.append(" \tREMARK,\t ");
		// 修改人
		sbSql.append(" \tINS_USER_ID,\t ");
		// 修改日期
		sbSql.append(" \tINS_DATE\t ");
		sbSql.append(" \t) values (\t ");
		// 会员ID
		sbSql.append("'").append(escapeLiteral(bean.getUser_id())).append("',");
		// 积分用户类型（1：客户  2：系统用户）
		sbSql.append("'2',");
		// 积分类型
		sbSql.append("'").append(escapeLiteral(bean.getCreditType())).append("',");
		
		if ("1".equals(bean.getOptype())) {
			// 操作类型（0：增加 1：减少）
			sbSql.append("'1',");
			sbSql.append("'-").append(escapeLiteral(bean.getCreditAmount())).append("',");
		} else {
			sbSql.append("'0',");
			sbSql.append("'").append(escapeLiteral(bean.getCreditAmount())).append("',");
		}
		// 操作前金额
		sbSql.append("'").append(escapeLiteral(bean.getBeforeCreditAmount())).append("',");
		// 备注
		sbSql.append("'").append(escapeLiteral(bean.getRemark())).append("',");		
		// 修改人
		sbSql.append("'").append(escapeLiteral(bean.getUser_id())).append("',");
		// 修改日期
		sbSql.append(" SYSDATE ");
		sbSql.append("   )");

		super.execUpdate(sbSql.toString());
	}
	
    /**
     * 更新用户积分数
     * @param CreditBean
     */
    public void updCommodityUsersCredit(CreditBean bean) throws DbException {
    	
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("update  COMMODITY_USERS_CREDIT set");
        if(bean.getOptype().equals("0")){
        	// 信用剩余
        	sbSql.append(" \tCREDIT\t= CREDIT + ");
            sbSql.append(toNumberLiteral(bean.getCreditAmount())).append(",");
            //历史积分
        	sbSql.append(" \tHISTORYCREDIT\t= HISTORYCREDIT + ");
            sbSql.append(toNumberLiteral(bean.getCreditAmount())).append(",");
        }
        else if(bean.getOptype().equals("1")){
        	// 信用剩余积分
        	sbSql.append(" \tCREDIT\t= CREDIT -");
            sbSql.append(toNumberLiteral(bean.getCreditAmount())).append(",");
            //使用积分
        	sbSql.append(" \tUSEDCREDIT\t= USEDCREDIT + ");
            sbSql.append(toNumberLiteral(bean.getCreditAmount())).append(",");        	
        }
        
        sbSql.append(" \tUPD_USER_ID=\t ");
        sbSql.append("'").append(escapeLiteral(bean.getUser_id())).append("',");
        sbSql.append(" \tUPD_DATE= ");	 
        sbSql.append( " Sysdate ");	
        sbSql.append(" where"); 
        sbSql.append(" USER_ID = ");
        sbSql.append("'").append(escapeLiteral(bean.getUser_id())).append("'");          

        super.execUpdate(sbSql.toString());
    }

    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    private static String toNumberLiteral(String value) {
        return value == null ? "null" : new BigDecimal(value.trim()).toPlainString();
    }
    
    
	/**
	 * 检查积分 种类
	 * @param creditCode
	 * @return
	 */
	public String getCreditSettingByCode(String creditCode) {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" select t.credit_count AS CREDIT_COUNT from COMMODITY_CREDIT_SETTING t where 1=1  ");
		sbSql.append(" and t.credit_cd=? ");
		ModelList<Model<String, Object>> wDt = super.executeQuery(sbSql.toString(), (Object)creditCode);
		if(wDt != null && wDt.size()>0){
			return wDt.get(0).getStringValue("CREDIT_COUNT");
		}else{
			return "0";
		}
	}
	
	
	
	/**
	 * 检查手机号码
	 * @param tel
	 * @return
	 */
	public boolean isMutilyTel(String tel){
		String sql = "SELECT COUNT(*) CNT FROM APPROVE_MOBILE WHERE PHONE_NUMBER = ?";
		ModelList<Model<String, Object>> wDt = executeQuery(sql, (Object)tel);
		if(wDt != null && wDt.size()>0){
			if(NumberUtils.parseInteger(wDt.get(0).getStringValue("CNT")) > 0){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * 检查手机号码
	 * @param tel
	 * @return
	 */
	public int getPhoneCount(String tel){
		String sql = "SELECT COUNT(*) CNT FROM APPROVE_MOBILE WHERE PHONE_NUMBER = ?";
		ModelList<Model<String, Object>> wDt = executeQuery(sql, (Object)tel);
		if(wDt != null && wDt.size()>0){
			return NumberUtils.parseInteger(wDt.get(0).getStringValue("CNT"));
		}else{
			return 0;
		}
	}

	/**
	 * 第三方平台用户时返回平台代码，否则返回null
	 * @param userId 用户ID或手机号码
	 * @return
	 */
	public String checkIsThirdUser(String userId) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append("SELECT t.plat_code FROM tpa_user_releation t ");
		wSql.append("left join approve_mobile m on t.user_id = m.user_id ");
		wSql.append("cross join (SELECT ? AS ID FROM DUAL) p ");
		wSql.append("WHERE ");
		wSql.append("t.user_id = p.ID or m.phone_number = p.ID");
		wDt = super.executeQuery(wSql.toString(), (Object)userId);
		if(wDt != null && wDt.size() >0){
			return wDt.get(0).getStringValue("PLAT_CODE");
		}else{
			return null;
		}
	}
}

package com.fenravik.loan.web.common.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Attribute;
import com.pro.common.model.Model;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.common.bean.CommonUsersOperationAndMsgBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;

import java.math.BigDecimal;

public class CommonAdminMediator extends CommonMediator{

	/**
	 * Records a user account operation: builds the operation log model, the user-facing message
	 * and the remark for each operator type, then writes the log.
	 */
	public boolean insertUserAccountLogInfo(UsersAccountBean bean)throws DbException{
		
		Model<String, Object> modelOperationLog = new Model<String, Object>("INSERTUSERSACCOUNTLOG");
		modelOperationLog.addAttribute("USER_ID", bean.getUserId()); 
		modelOperationLog.addAttribute("LOG_TYPE", bean.getOperatorType());
		modelOperationLog.addAttribute("BP_FLG", bean.getBpFlg());
		modelOperationLog.addAttribute("MONEY", bean.getMoney());
		modelOperationLog.addAttribute("INS_USER_ID", bean.getOperatorUserId());	
		modelOperationLog.addAttribute("INS_IP",bean.getLoginIp());
		modelOperationLog.addAttribute("OP_TYPE", bean.getOpType());
		
		BigDecimal bigMoney = new BigDecimal(bean.getMoney());
		String strMoney =  NumberUtils.moneyFormat(bigMoney.toString());
			Model<String, Object> model = getUserAccountInfo(bean.getUserId());
			double money         = bean.getMoney();
			double total         = NumberUtils.parseDouble(model.getStringValue("CAPITAL_TOTAL"));
			double rechargeTotal = NumberUtils.parseDouble(model.getStringValue("RECHARGE_TOTAL"));
			double cashTotal     = NumberUtils.parseDouble(model.getStringValue("CASH_TOTAL"));
			double balance       = NumberUtils.parseDouble(model.getStringValue("BALANCE"));
			double balanceCash   = NumberUtils.parseDouble(model.getStringValue("BALANCE_CASH"));
			double balanceFrost  = NumberUtils.parseDouble(model.getStringValue("BALANCE_FROST"));
			double frost         = NumberUtils.parseDouble(model.getStringValue("FROST"));
			double await         = NumberUtils.parseDouble(model.getStringValue("AWAIT"));	
			double continueTotal = NumberUtils.parseDouble(model.getStringValue("CONTINUE_TOTAL"));
			double currentAccount = NumberUtils.parseDouble(model.getStringValue("CURRENT_ACCOUNT"));
			
			modelOperationLog.addAttribute("TOTAL_OLD", total);
				modelOperationLog.addAttribute("INCOME_OLD", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND_OLD", cashTotal);
				modelOperationLog.addAttribute("BALANCE_OLD", balance);
				modelOperationLog.addAttribute("BALANCE_CASH_OLD", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST_OLD", balanceFrost);
				modelOperationLog.addAttribute("FROST_OLD", frost);
				modelOperationLog.addAttribute("AWAIT_OLD", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL_OLD", continueTotal);
				modelOperationLog.addAttribute("CURRENT_ACCOUNT", currentAccount);
				modelOperationLog.addAttribute("CURRENT_ACCOUNT_OLD",currentAccount);
		
		CommonUsersOperationAndMsgBean operationAndMsgBean = new CommonUsersOperationAndMsgBean();
		operationAndMsgBean.setUserId(bean.getUserId());
		operationAndMsgBean.setOperationCode(bean.getOperatorType());
		operationAndMsgBean.setOperatorUserId("admin");
		operationAndMsgBean.setLoginIp(bean.getLoginIp());
		
		switch(bean.getOperatorType()){
			//账户充值
			case "00":
				operationAndMsgBean.setTitle("账户充值");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("账户成功充值"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "账户成功充值"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal+money);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "01":
				//充值手续费收取
				operationAndMsgBean.setTitle("充值手续费收取");
				operationAndMsgBean.setOperating("F");
				operationAndMsgBean.setContent("由于充值过程中，产生手续费，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK","由于充值过程中，产生手续费，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "02":
				//线下充值奖励
				operationAndMsgBean.setTitle("线下充值奖励");
				operationAndMsgBean.setOperating("F");
				operationAndMsgBean.setContent("您进行的线下充值被通过，系统奖励线下充值奖励金额"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK","您进行的线下充值被通过，系统奖励线下充值奖励金额"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "03":
				//线上充值奖励
				operationAndMsgBean.setTitle("线上充值奖励");
				operationAndMsgBean.setOperating("F");
				operationAndMsgBean.setContent("您已成功进行线上自动充值，系统对线上充值进行奖励，奖励金额"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK","您已成功进行线上自动充值，系统对线上充值进行奖励，奖励金额"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "10":
				//账户取现
				operationAndMsgBean.setTitle("账户取现");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent(bean.getRemark());
				operationAndMsgBean.setContent("提出取现申请"+strMoney+"元，请等待审批");
				
				modelOperationLog.addAttribute("REMARK", "提出取现申请"+strMoney+"元，请等待审批");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal+money);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost+money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "11":
				//取现手续费收取
				operationAndMsgBean.setTitle("取现手续费收取");
				operationAndMsgBean.setOperating("F");
				operationAndMsgBean.setContent("由于取现过程中，产生手续费，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于取现过程中，产生手续费，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "12":
				//取现实际到账金额
				operationAndMsgBean.setTitle("取现实际到账金额");
				operationAndMsgBean.setOperating("F");
				operationAndMsgBean.setContent("取现审批通过，已向您个人银行账户汇入"+strMoney+"元，请注意查收");
				
				modelOperationLog.addAttribute("REMARK", "取现审批通过，已向您个人银行账户汇入"+strMoney+"元，请注意查收");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "13":
				operationAndMsgBean.setTitle("账户冻结取现金额");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("取消取现申请，账户解冻资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "取消取现申请，账户解冻资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal-money);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "20":
				operationAndMsgBean.setTitle("账户冻结贷款成交费");
				operationAndMsgBean.setOperating("I");
				operationAndMsgBean.setContent("您的贷款标"+bean.getRemark()+"成功发布，账户冻结贷款成交费"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您的贷款标"+bean.getRemark()+"成功发布，账户冻结贷款成交费"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost+money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			
			case "21":
				operationAndMsgBean.setTitle("账户解除冻结贷款成交费");
				operationAndMsgBean.setOperating("I");
				operationAndMsgBean.setContent("由于贷款标"+bean.getRemark()+"初审没通过，账户解除冻结贷款成交费"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于贷款标"+bean.getRemark()+"初审没通过，账户解除冻结贷款成交费"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "22":
				operationAndMsgBean.setTitle("账户扣除贷款成交费");
				operationAndMsgBean.setOperating("I");
				operationAndMsgBean.setContent("您的贷款标"+bean.getRemark()+"成功发布，账户扣除贷款成交费"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您的贷款标"+bean.getRemark()+"成功发布，账户扣除贷款成交费"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "23":
				operationAndMsgBean.setTitle("账户冻结贷款奖励");
				operationAndMsgBean.setOperating("A");
				operationAndMsgBean.setContent("您的贷款标"+bean.getRemark()+"成功发布，账户冻结贷款奖励"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您的贷款标"+bean.getRemark()+"成功发布，账户冻结贷款奖励"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost+money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "24":
				operationAndMsgBean.setTitle("账户解除冻结贷款奖励");
				operationAndMsgBean.setOperating("A");
				operationAndMsgBean.setContent("由于贷款标"+bean.getRemark()+"没有贷款成功，账户解除冻结资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于贷款标"+bean.getRemark()+"没有贷款成功，账户解除冻结资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "25":
				operationAndMsgBean.setTitle("账户扣除贷款奖励");
				operationAndMsgBean.setOperating("A");
				operationAndMsgBean.setContent("您的贷款标"+bean.getRemark()+"成功投资，账户扣除投资奖励"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您的贷款标"+bean.getRemark()+"成功投资，账户扣除投资奖励"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "26":
				operationAndMsgBean.setTitle("贷款还款管理费收取");
				operationAndMsgBean.setOperating("M");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"成功进行还款，产生管理费，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"成功进行还款，产生管理费，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;

			case "27":
				operationAndMsgBean.setTitle("贷款还款扣除");
				operationAndMsgBean.setOperating("R");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"成功进行还款，从账户扣除本金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"成功进行还款，从账户扣除本金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "28":
				operationAndMsgBean.setTitle("贷款还款扣除");
				operationAndMsgBean.setOperating("R");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"成功进行还款，从账户扣除利息"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"成功进行还款，从账户扣除利息"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "29":
				operationAndMsgBean.setTitle("账户进账贷款金额");
				operationAndMsgBean.setOperating("A");
				operationAndMsgBean.setContent("贷款标"+bean.getRemark()+"成功进行贷款，账户打入贷款总额"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款标"+bean.getRemark()+"成功进行贷款，账户打入贷款总额"+strMoney+"元");

				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "30":
				operationAndMsgBean.setTitle("账户冻结投资金额");
				operationAndMsgBean.setOperating("T");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"成功投资，账户冻结投资资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"成功投资，账户冻结投资资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost+money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;

			case "31":
				operationAndMsgBean.setTitle("账户解除冻结投资金额");
				operationAndMsgBean.setOperating("T");
				operationAndMsgBean.setContent("由于贷款标"+bean.getRemark()+"没有贷款成功，账户解除冻结资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于贷款标"+bean.getRemark()+"没有贷款成功，账户解除冻结资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "32":
				operationAndMsgBean.setTitle("账户扣除投资金额");
				operationAndMsgBean.setOperating("T");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"成功投资，账户扣除投资金额"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"成功投资，账户扣除投资金额"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "33":
				operationAndMsgBean.setTitle("投资回款管理费收取");
				operationAndMsgBean.setOperating("R");
				operationAndMsgBean.setContent("贷款方成功对贷款标"+bean.getRemark()+"进行还款，产生管理费，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款方成功对贷款标"+bean.getRemark()+"进行还款，产生管理费，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "34":
				operationAndMsgBean.setTitle("账户进账投资回款");
				operationAndMsgBean.setOperating("R");
				operationAndMsgBean.setContent("贷款方成功对贷款标"+bean.getRemark()+"进行还款，账户回款本金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款方成功对贷款标"+bean.getRemark()+"进行还款，账户回款本金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "35":
				operationAndMsgBean.setTitle("账户进账投资奖励");
				operationAndMsgBean.setOperating("A");
				operationAndMsgBean.setContent("贷款标"+bean.getRemark()+"成功进行贷款，账户打入投资奖励"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款标"+bean.getRemark()+"成功进行贷款，账户打入投资奖励"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "36":
				operationAndMsgBean.setTitle("账户进账投资回款");
				operationAndMsgBean.setOperating("R");
				operationAndMsgBean.setContent("贷款方成功对贷款标"+bean.getRemark()+"进行还款，账户回款利息"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款方成功对贷款标"+bean.getRemark()+"进行还款，账户回款利息"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "37":
				operationAndMsgBean.setTitle("投资流转标账户金额更新");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"进行投资，账户自动扣除投资金额"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"进行投资，账户自动扣除投资金额"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "39":
				operationAndMsgBean.setTitle("投标奖励服务费扣除");
				operationAndMsgBean.setOperating("R");
				operationAndMsgBean.setContent("您成功对"+bean.getRemark()+"进行投资并获得投资奖励，产生奖励服务费，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您成功对"+bean.getRemark()+"进行投资并获得投资奖励，产生奖励服务费，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "40":
				operationAndMsgBean.setTitle("贷款逾期管理费收取");
				operationAndMsgBean.setOperating("O");
				operationAndMsgBean.setContent("您的贷款标"+bean.getRemark()+"逾期进行还款，产生逾期管理费，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您的贷款标"+bean.getRemark()+"逾期进行还款，产生逾期管理费，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "41":
				operationAndMsgBean.setTitle("贷款逾期利息收取");
				operationAndMsgBean.setOperating("I");
				operationAndMsgBean.setContent("您的贷款标"+bean.getRemark()+"逾期进行还款，产生逾期利息，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您的贷款标"+bean.getRemark()+"逾期进行还款，产生逾期利息，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;	
			case "42":
				operationAndMsgBean.setTitle("贷款逾期罚金收取");
				operationAndMsgBean.setOperating("F");
				operationAndMsgBean.setContent("您的贷款标"+bean.getRemark()+"逾期进行还款，产生逾期罚金，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您的贷款标"+bean.getRemark()+"逾期进行还款，产生逾期罚金，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "43":
				operationAndMsgBean.setTitle("账户进账投资逾期利息");
				operationAndMsgBean.setOperating("I");
				operationAndMsgBean.setContent("贷款方成功对贷款标"+bean.getRemark()+"进行逾期还款，账户打入逾期利息"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款方成功对贷款标"+bean.getRemark()+"进行逾期还款，账户打入逾期利息"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "44":
				operationAndMsgBean.setTitle("账户进账投资逾期罚息");
				operationAndMsgBean.setOperating("I");
				operationAndMsgBean.setContent("贷款方成功对贷款标"+bean.getRemark()+"进行逾期还款，账户打入逾期罚息"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款方成功对贷款标"+bean.getRemark()+"进行逾期还款，账户打入逾期罚息"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "50":
				operationAndMsgBean.setTitle("秒标贷款利息冻结");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("秒标"+bean.getRemark()+"成功发布，冻结贷款标利息"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款标"+bean.getRemark()+"成功发布，冻结贷款标利息"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost+money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "51":
				operationAndMsgBean.setTitle("秒标贷款利息扣除");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("秒标"+bean.getRemark()+"通过复审，扣除贷款标利息"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "秒标"+bean.getRemark()+"通过复审，扣除贷款标利息"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "52":
				operationAndMsgBean.setTitle("秒标贷款本金返还");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("秒标"+bean.getRemark()+"通过复审，返还贷款标投资本金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "秒标"+bean.getRemark()+"通过复审，返还贷款标投资本金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "53":
				operationAndMsgBean.setTitle("秒标贷款利息进账");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("秒标"+bean.getRemark()+"通过复审，账户打入投资利息"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "秒标"+bean.getRemark()+"通过复审，账户打入投资利息"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "54":
				operationAndMsgBean.setTitle("秒标贷款利息解冻");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("秒标"+bean.getRemark()+"初审没有通过，解冻贷款标利息"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "秒标"+bean.getRemark()+"初审没有通过，解冻贷款标利息"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "60":
				operationAndMsgBean.setTitle("VIP入会费收取");
				operationAndMsgBean.setOperating("V");
				operationAndMsgBean.setContent("由于申请VIP用户成功，从账户扣除入会费"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于申请VIP用户成功，从账户扣除入会费"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "61":
				operationAndMsgBean.setTitle("实名认证二次修改费收取");
				operationAndMsgBean.setOperating("R");
				operationAndMsgBean.setContent("由于您对实名认证进行了二次修改，产生修改手续费，从账户扣除入会费"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于您对实名认证进行了二次修改，产生修改手续费，从账户扣除入会费"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "62":
				operationAndMsgBean.setTitle("学历认证二次修改费收取");
				operationAndMsgBean.setOperating("E");
				operationAndMsgBean.setContent("由于您对学历认证进行了二次修改，产生修改手续费，从账户扣除入会费"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于您对学历认证进行了二次修改，产生修改手续费，从账户扣除入会费"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "63":
				operationAndMsgBean.setTitle("VIP入会费冻结");
				operationAndMsgBean.setOperating("V");
				operationAndMsgBean.setContent("由于您提出了VIP申请，账户冻结VIP入会费"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于您提出了VIP申请，账户冻结VIP入会费"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost+money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "64":
				operationAndMsgBean.setTitle("VIP入会费解冻");
				operationAndMsgBean.setOperating("V");
				operationAndMsgBean.setContent("由于您提出的VIP申请审核未通过，账户接触冻结VIP入会费"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于您提出的VIP申请审核未通过，账户接触冻结VIP入会费"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
				
			case "65":
				operationAndMsgBean.setTitle("VIP入会费扣除");
				operationAndMsgBean.setOperating("V");
				operationAndMsgBean.setContent("由于您提出的VIP申请审核通过，从账户扣除VIP入会费"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "由于您提出的VIP申请审核通过，从账户扣除VIP入会费"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;

			case "70":
				operationAndMsgBean.setTitle("回款续投奖励发放");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("贷款标"+bean.getRemark()+"成功进行还款，由于您选择了回款续投，账户打入续投奖励"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款标"+bean.getRemark()+"成功进行还款，由于您选择了回款续投，账户打入续投奖励"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;	
			case "71":
				operationAndMsgBean.setTitle("回款续投投资金额冻结");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"进行投资，由于账户中已有回款续投金额且大于您的投资金额，成功使用回款续投资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"进行投资，由于账户中已有回款续投金额且大于您的投资金额，成功使用回款续投资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal-money);
				break;
			case "72":
				operationAndMsgBean.setTitle("回款续投投资金额冻结");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"进行投资，由于账户中已有回款续投金额且小于您的投资金额，成功使用回款续投资金"+bean.getContinueAmount()+"元，同时冻结账户资金"+(bean.getMoney()-bean.getContinueAmount())+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"进行投资，由于账户中已有回款续投金额且小于您的投资金额，成功使用回款续投资金"+bean.getContinueAmount()+"元，同时冻结账户资金"+(bean.getMoney()-bean.getContinueAmount())+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+continueTotal-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+continueTotal-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost+money-continueTotal);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", 0);
				break;
			case "73":
				operationAndMsgBean.setTitle("回款续投投资金额解冻");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("您投资的贷款标"+bean.getRemark()+"未能成功进行贷款，由于使用账户中的回款续投金额且大于您的投资金额，返还回款续投资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您投资的贷款标"+bean.getRemark()+"未能成功进行贷款，由于使用账户中的回款续投金额且大于您的投资金额，返还回款续投资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal+money);
				break;
			case "74":
				operationAndMsgBean.setTitle("回款续投投资金额解冻");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("您投资的贷款标"+bean.getRemark()+"未能成功进行贷款，由于使用账户中的回款续投金额且小于您的投资金额，返还回款续投资金"+strMoney+"元，同时解除账户冻结资金"+(bean.getMoney()-bean.getContinueAmount())+"元");
				
				modelOperationLog.addAttribute("REMARK", "您投资的贷款标"+bean.getRemark()+"未能成功进行贷款，由于使用账户中的回款续投金额且小于您的投资金额，返还回款续投资金"+strMoney+"元，同时解除账户冻结资金"+(bean.getMoney()-bean.getContinueAmount())+"元");
				modelOperationLog.addAttribute("TOTAL", total);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-bean.getContinueAmount()+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-bean.getContinueAmount()+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money+bean.getContinueAmount());
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal+bean.getContinueAmount());
				break;
			case "75":
				operationAndMsgBean.setTitle("回款续投投资金额更新");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("您投资的贷款标"+bean.getRemark()+"成功进行还款，由于您对本期回款进行了回款续投设置，系统自动冻结该部分本金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您投资的贷款标"+bean.getRemark()+"成功进行还款，由于您对本期回款进行了回款续投设置，系统自动冻结该部分本金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost+money);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal+money);
				break;
			case "76":
				operationAndMsgBean.setTitle("网站垫付贷款标回款续投投资金额更新");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("您投资的贷款标"+bean.getRemark()+"由于未及时还款，网站进行垫付，且您对本期回款进行了回款续投设置，系统自动冻结该部分垫付本金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您投资的贷款标"+bean.getRemark()+"由于未及时还款，网站进行垫付，且您对本期回款进行了回款续投设置，系统自动冻结该部分垫付本金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost+money);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal+money);
				break;
			case "77":
				operationAndMsgBean.setTitle("投资流转标账户金额更新");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"进行投资，您目前账户中存在回款续投资金，系统自动从回款续投资金中扣除本次投资本金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"进行投资，您目前账户中存在回款续投资金，系统自动从回款续投资金中扣除本次投资本金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-money);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal-money);
				break;
			case "78":
				operationAndMsgBean.setTitle("投资流转标账户金额更新");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("您对贷款标"+bean.getRemark()+"进行投资，您目前账户中存在回款续投资金，但是回款续投资金不足以支付本次投资金额，系统自动扣除回款续投资金"+bean.getContinueAmount()+"元，剩余部分从个人账户中直接扣除"+(bean.getMoney()-bean.getContinueAmount())+"元");
				
				modelOperationLog.addAttribute("REMARK", "您对贷款标"+bean.getRemark()+"进行投资，您目前账户中存在回款续投资金，但是回款续投资金不足以支付本次投资金额，系统自动扣除回款续投资金"+bean.getContinueAmount()+"元，剩余部分从个人账户中直接扣除"+(bean.getMoney()-bean.getContinueAmount())+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+bean.getContinueAmount()-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+bean.getContinueAmount()-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost-bean.getContinueAmount());
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", 0);
				break;
			case "79":
				operationAndMsgBean.setTitle("购买商品资金扣除");
				operationAndMsgBean.setOperating("R");
				operationAndMsgBean.setContent("您成功购买"+bean.getRemark()+"，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "您成功购买"+bean.getRemark()+"，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "80":
				operationAndMsgBean.setTitle("账户进账投资回款");
				operationAndMsgBean.setOperating("S");
				operationAndMsgBean.setContent("贷款方未对贷款标"+bean.getRemark()+"进行还款，网站垫付投资本金，账户回款本金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款方未对贷款标"+bean.getRemark()+"进行还款，网站垫付投资本金，账户回款本金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "81":
				operationAndMsgBean.setTitle("账户进账投资利息");
				operationAndMsgBean.setOperating("I");
				operationAndMsgBean.setContent("贷款方未对贷款标"+bean.getRemark()+"进行还款，网站垫付贷款标利息，账户回款利息"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款方未对贷款标"+bean.getRemark()+"进行还款，网站垫付贷款标利息，账户回款利息"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await-money);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "100":
				operationAndMsgBean.setTitle("账户抽奖进账通知");
				operationAndMsgBean.setOperating("A");
				operationAndMsgBean.setContent(bean.getRemark());
				
				modelOperationLog.addAttribute("REMARK", bean.getRemark());
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "101":
				operationAndMsgBean.setTitle("账户使用聚金券奖励进账通知");
				operationAndMsgBean.setOperating("A");
				operationAndMsgBean.setContent("贷款方成功对贷款标"+bean.getRemark()+"进行还款，账户获得使用聚金券奖励"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "贷款方成功对贷款标"+bean.getRemark()+"进行还款，账户获得使用聚金券奖励"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "102":
				operationAndMsgBean.setTitle("企业福利收入");
				operationAndMsgBean.setOperating("A");
				operationAndMsgBean.setContent(bean.getRemark()+"。账户收入金额"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", bean.getRemark()+"。账户收入金额"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "103":
				operationAndMsgBean.setTitle("员工福利支出");
				operationAndMsgBean.setOperating("R");
				operationAndMsgBean.setContent("账户进行员工福利发放操作，从账户扣除资金"+strMoney+"元");
				
				modelOperationLog.addAttribute("REMARK", "账户进行员工福利发放操作，从账户扣除资金"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total-money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance-money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash-money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
				break;
			case "401":
				operationAndMsgBean.setTitle("聚金宝赎回操作");
				operationAndMsgBean.setOperating("C");
				operationAndMsgBean.setContent("聚金宝赎回至账户"+bean.getRemark()+"，赎回金额"+strMoney+"元");
				modelOperationLog.addAttribute("REMARK", "聚金宝赎回至账户"+bean.getRemark()+"，赎回金额"+strMoney+"元");
				modelOperationLog.addAttribute("TOTAL", total+money);
				modelOperationLog.addAttribute("INCOME", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND", cashTotal);
				modelOperationLog.addAttribute("BALANCE", balance+money);
				modelOperationLog.addAttribute("BALANCE_CASH", balanceCash+money);
				modelOperationLog.addAttribute("BALANCE_FROST", balanceFrost);
				modelOperationLog.addAttribute("FROST", frost);
				modelOperationLog.addAttribute("AWAIT", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL", continueTotal);
			break;
		}
		
		
		String borrowType = bean.getBorrowType();
		String operatorType =bean.getOperatorType();
		
		
		 if("10".equals(borrowType)){
			operatorType = "402";
			operationAndMsgBean.setTitle("聚金宝赎投资成功");
			operationAndMsgBean.setOperating("T");
			if("30".equals(bean.getOperatorType())){
				operationAndMsgBean.setContent("您对聚金宝投资成功，投资金额"+strMoney+"元。");
			}else if("71".equals(bean.getOperatorType())){
				operatorType="403";
				operationAndMsgBean.setContent("您对聚金宝投资成功，投资金额"+strMoney+"元;您目前账户中存在回款续投资金，系统自动从回款续投资金中扣除本次投资本金。");
			}else if("72".equals(bean.getOperatorType())){
				operatorType="404";
				operationAndMsgBean.setContent("您对聚金宝成功投资，投资金额"+strMoney+"元;您目前账户中存在回款续投资金，但是回款续投资金不足以支付本次投资金额，系统自动扣除回款续投资金"+bean.getContinueAmount()+"元，剩余部分从个人账户中直接扣除"+(bean.getMoney()-bean.getContinueAmount())+"元。");
			}
			// replace the already added attributes directly in the attribute map
			Attribute remarkAttribute = new Attribute();
			remarkAttribute.setValue(operationAndMsgBean.getContent());
			remarkAttribute.setName("REMARK");
			modelOperationLog.getAttributes().put("REMARK", remarkAttribute);
			Attribute totalAttribute = new Attribute();
			totalAttribute.setValue(total-bean.getMoney());
			totalAttribute.setName("TOTAL");
			modelOperationLog.getAttributes().put("TOTAL", totalAttribute);
			Attribute currentAttribute = new Attribute();
			currentAttribute.setValue(currentAccount+bean.getMoney());
			currentAttribute.setName("CURRENT_ACCOUNT");
			modelOperationLog.getAttributes().put("CURRENT_ACCOUNT", currentAttribute);
		}    
		modelOperationLog.addAttribute("LOG_TYPE", operatorType);
		
		if(!"10".equals(borrowType)){
			operationAndMsgBean.setOperationCode(operatorType);
			insertUserOperationAndMsgLog(operationAndMsgBean); 
		}
		
		int s = super.executeInsert(modelOperationLog);
		if(s>0){
			return true;
		}
		return false;
	} 
	
}

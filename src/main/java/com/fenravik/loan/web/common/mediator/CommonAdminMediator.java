/*
 * Shared data-access routines for the admin web side. Each public method either builds SQL text or
 * fills a named insert model, then runs it through the executeInsert, execUpdate and executeQuery
 * helpers inherited from CommonMediator. The main money path is updUsersAccount. It first calls
 * insertUserAccountLogInfo, which snapshots the account row, computes the after-values, and writes
 * the account log, the operation log and the user message. Only then does it apply the column
 * changes chosen by the operator-type code. Other groups of methods handle the risk pool,
 * auto-tendering on a borrow, borrow quota and credit, and points, plus read-only lookups of
 * system settings, VIP status, passwords and phone registrations. No state is kept between calls;
 * several methods write their results back into the bean they are given.
 */
package com.fenravik.loan.web.common.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.common.bean.AdminOperationLogBean;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.pro.common.model.Attribute;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.bean.CommonUsersOperationAndMsgBean;
import java.math.BigDecimal;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.bean.PrincipalInterestBean;
import com.fenravik.loan.common.computing.AmountComputingUtil;
import com.fenravik.loan.common.constant.Config;
import com.fenravik.loan.web.common.bean.BorrowCommonBean;
import com.fenravik.loan.web.common.bean.BorrowVentureBean;
import com.fenravik.loan.web.common.bean.BorrowVentureLogBean;
import com.fenravik.loan.web.common.bean.UsersAccountLogBean;
import com.fenravik.loan.web.common.bean.UsersMessageBean;
import com.fenravik.loan.web.common.bean.UsersOperationLogBean;
import com.pro.common.util.ConvUtil;
import java.util.Iterator;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.web.borrow.publish.bean.BorrowBean;
import com.fenravik.loan.web.credit.bean.CreditBean;
import org.apache.wicket.util.string.Strings;

/**
 * web 端 Admin 共通处理类
 */
public class CommonAdminMediator extends CommonMediator {

    private static final long serialVersionUID = 1L;

    /**
     * insertAdminOperatorLogInfo()
     * 添加信息到Admin操作日志信息表
     * [插入Admin操作日志信息表]
     * 
     * @param bean 添加Admin操作日志bean
     * @return boolean 插入成功时 true
     */
    public boolean insertAdminOperatorLogInfo(final AdminOperationLogBean bean) throws DbException {

        // The bean's fields are copied one-to-one into a model keyed by INSERTADMINOPERATIONLOG,
        // which executeInsert runs as a single insert.
        Model<String, Object> modelOperationLog = new Model<String, Object>("INSERTADMINOPERATIONLOG");

        modelOperationLog.addAttribute("ADMIN_USER_ID", bean.getAdminUserId());

        modelOperationLog.addAttribute("ROLE_ID", bean.getRoleId());

        modelOperationLog.addAttribute("SKILL_CODE", bean.getSkillCode());

        modelOperationLog.addAttribute("OPERATING", bean.getOperating());

        modelOperationLog.addAttribute("RESULT_FLG", bean.getResultFlg());

        modelOperationLog.addAttribute("CONTENT", bean.getContent());

        // The inserting user is recorded as the same admin id that fills ADMIN_USER_ID, not as a
        // separate value.
        modelOperationLog.addAttribute("INS_USER_ID", bean.getAdminUserId());

        modelOperationLog.addAttribute("INS_IP", bean.getInsIp());

        // Success means the insert reported at least one row. A zero count returns false, while
        // database errors surface as DbException instead.
        if (super.executeInsert(modelOperationLog) > 0) {
            return true;
        }

        return false;

    }


	/** 按操作类型更新用户账户金额，并添加账户日志 */
    public boolean updUsersAccount(UsersAccountBean bean) throws DbException {
        // A zero amount returns success at once, so no account log, operation log, message or
        // update is written. Case 73 adds getContinueAmount rather than money, yet it is still
        // skipped whenever money is zero.
        if(bean.getMoney() == 0){
            return true;
        }
        double money = bean.getMoney();
        // The statement is assembled as text. Each amount is appended with
        // StringBuilder.append(double), so a money value of 100.5 appears in the SQL as the
        // literal 100.5.
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("UPDATE USERS_ACCOUNT ");
        
        // Switching on a String throws NullPointerException when getOperatorType returns null.
        // Each group of codes picks which columns move and in which direction.
        // insertUserAccountLogInfo mirrors these moves per code in its own switch, so a new code
        // needs a branch in both places to keep the log in step with the row.
        switch(bean.getOperatorType()){
        // Code 00 is the only one that also raises RECHARGE_TOTAL; total, balance and withdrawable
        // balance all rise by the amount. Example: money 200 on a balance of 1000 leaves BALANCE
        // at 1200, with RECHARGE_TOTAL up by 200.
        case "00":
            searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
            searchSql.append(" RECHARGE_TOTAL = RECHARGE_TOTAL + ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money);
            break;
        // Plain debits: total, balance and withdrawable balance fall together, and no frozen
        // amount is involved. Fees, repayments, purchases and the outgoing welfare code all land
        // here.
        case "01":
        case "26":
        case "27":
        case "28":
        case "33":
        case "37":
        case "39":
        case "40":
        case "41":
        case "42":
        case "60":
        case "61":
        case "62":
        case "79":
        case "103":
            searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE - ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH - ").append(money);
            break;
        // Plain credits: the mirror of the debit group. They raise total, balance and withdrawable
        // balance without touching the recharge, frozen or awaiting figures.
        case "02":
        case "03":
        case "29":
        case "35":
        case "53":
        case "70":
        case "100":
        case "102":
            searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money);
            break;
        // Freeze: money moves from BALANCE and BALANCE_CASH into FROST, while CAPITAL_TOTAL stays
        // the same. Example: balance 1000, frost 0 and money 300 give balance 700 and frost 300,
        // with the total still 1000.
        case "10":
        case "20":
        case "23":
        case "30":
        case "50":
        case "63":
            searchSql.append(" SET BALANCE = BALANCE - ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH - ").append(money).append(", ");
            searchSql.append(" FROST = FROST + ").append(money);
            break;
        // Withdrawal settlement: frozen money leaves the account, so CAPITAL_TOTAL and FROST fall
        // and CASH_TOTAL grows. BALANCE is not touched because it already fell when the money was
        // frozen.
        case "11":
        case "12":
            searchSql.append(" SET CASH_TOTAL = CASH_TOTAL + ").append(money).append(", ");
            searchSql.append(" CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
            searchSql.append(" FROST = FROST - ").append(money);
            break;
        // Unfreeze: the reverse of the freeze group. Money returns from FROST to BALANCE and
        // BALANCE_CASH, and the total is unchanged.
        case "13":
        case "21":
        case "24":
        case "31":
        case "52":
        case "54":
        case "64":
            searchSql.append(" SET BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money).append(", ");
            searchSql.append(" FROST = FROST - ").append(money);
            break;
        // Deduct frozen money: the amount leaves FROST and CAPITAL_TOTAL. The balances are
        // untouched because they already dropped at freeze time.
        case "22":
        case "25":
        case "32":
        case "51":
        case "65":
	        searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
	        searchSql.append(" FROST = FROST - ").append(money);
	        break;
        // Incoming repayment: money moves from AWAIT, the amount still to be received, into the
        // spendable balances, and CAPITAL_TOTAL rises by the same amount.
        case "34":
        case "36":
        case "43":
        case "44":
        case "80":
        case "81":
	        searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
	        searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
	        searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money).append(", ");
	        searchSql.append(" AWAIT = AWAIT - ").append(money);
	        break;
        // Repayment kept for re-investment: the received money goes from AWAIT into FROST instead
        // of the balance and is also added to CONTINUE_TOTAL. The re-investment pool therefore
        // always sits inside the frozen amount.
        case "75":
        case "76":
            	searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
                searchSql.append(" FROST = FROST + ").append(money).append(", ");
                searchSql.append(" AWAIT = AWAIT - ").append(money).append(", ");
                searchSql.append(" CONTINUE_TOTAL = CONTINUE_TOTAL + ").append(money);
            break;
        // Only the re-investment pool shrinks; total, balance and frost are left as they are.
        case "71":
        	searchSql.append(" SET CONTINUE_TOTAL = CONTINUE_TOTAL - ").append(money);
        	break;

        // Uses the row's current CONTINUE_TOTAL, not a bean value, and then zeroes it. Example: a
        // pool of 300 and money of 1000 lower balance by 700 and raise frost by 700, because the
        // pool already covers 300 of the 1000 now frozen.
        case "72":
        	searchSql.append(" SET BALANCE = BALANCE + CONTINUE_TOTAL - ").append(money).append(", ");
	        searchSql.append(" BALANCE_CASH = BALANCE_CASH + CONTINUE_TOTAL - ").append(money).append(", ");
	        searchSql.append(" FROST = FROST + ").append(money).append(" - CONTINUE_TOTAL, ");
	        searchSql.append(" CONTINUE_TOTAL = 0");
	        break;

        // Adds getContinueAmount, not money, to the pool; no other column changes.
        case "73":
        	searchSql.append(" SET CONTINUE_TOTAL = CONTINUE_TOTAL + ").append(bean.getContinueAmount());
        	break;

        // Reverse of 72, driven by the bean's continue amount. Example: money 1000 and continue
        // amount 300 raise balance by 700, lower frost by 700 and put 300 back into
        // CONTINUE_TOTAL.
        case "74":
        	searchSql.append(" SET BALANCE = BALANCE + ").append(money).append(" - ")
        	        .append(bean.getContinueAmount()).append(", ");
        	searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money)
        	        .append(" - ").append(bean.getContinueAmount()).append(", ");
        	searchSql.append(" FROST = FROST - ").append(money).append(" + ")
        	        .append(bean.getContinueAmount()).append(", ");
        	searchSql.append(" CONTINUE_TOTAL = CONTINUE_TOTAL + ").append(bean.getContinueAmount());
        	break;

    	// The investment is paid wholly from the pool: CAPITAL_TOTAL, FROST and CONTINUE_TOTAL all
    	// fall by money, and the balances stay as they are.
    	case "77":
    		searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
    		searchSql.append(" FROST = FROST - ").append(money).append(", ");
    		searchSql.append(" CONTINUE_TOTAL = CONTINUE_TOTAL - ").append(money);
    		break;

    	// The pool covers only part of the investment. The total falls by money, the whole pool
    	// leaves FROST, the balance pays money minus CONTINUE_TOTAL, and the pool is zeroed.
    	// Example: pool 300 and money 1000 give balance down 700, frost down 300 and total down
    	// 1000.
    	case "78":
    		searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
    		searchSql.append(" BALANCE = BALANCE + CONTINUE_TOTAL - ").append(money).append(", ");
    		searchSql.append(" BALANCE_CASH = BALANCE_CASH + CONTINUE_TOTAL - ").append(money).append(", ");
    		searchSql.append(" FROST = FROST - CONTINUE_TOTAL, ");
    		searchSql.append(" CONTINUE_TOTAL = 0");
    		break;

        // Acts as a plain credit, and lowers AWAIT by the same money only when getDivFlag is
        // exactly 1. The isEmpty check in front only guards that comparison.
        case "101":
        	searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money).append("");
            if (!StringUtils.isEmpty(bean.getDivFlag()) && "1".equals(bean.getDivFlag())){
            	  searchSql.append(",  AWAIT = AWAIT - ").append(money);
            }
            break;
        // Moves money from CURRENT_ACCOUNT into the main account: total, balance and withdrawable
        // balance rise while CURRENT_ACCOUNT falls by the same amount.
        case "401":
        	searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money).append("");
            searchSql.append(" ,CURRENT_ACCOUNT = CURRENT_ACCOUNT - ").append(money).append("");
            break;
        default:
            // 未知的操作类型不追加 SET 子句
            break;
    	}
        // The WHERE clause pins the update to one user. A null id reaches append as a null String
        // and is written as the text null.
        String userId = bean.getUserId();
        // 转义单引号，防止 SQL 注入
        searchSql.append(" WHERE USER_ID = '").append(userId == null ? null : userId.replace("'", "''")).append("' ");
        // 添加账户日志
        insertUserAccountLogInfo(bean);
        // The log is written before this update because insertUserAccountLogInfo reads the account
        // row for the *_OLD columns and computes the after-values itself, so it must see the
        // pre-update figures. If the update matches no row, the log and message already exist and
        // the method returns false.
        if (super.execUpdate(searchSql.toString()) > 0) {
            return true;
        }
        return false;
    }
	


	/**
	 * Records a user account operation: builds the operation log model, the user-facing message
	 * and the remark for each operator type, then writes the log.
	 */
	public boolean insertUserAccountLogInfo(UsersAccountBean bean)throws DbException{
		
		// LOG_TYPE is set here to the incoming code and set again near the end, where it may
		// become 402, 403 or 404. The simpler overload further down fills the same named model.
		Model<String, Object> modelOperationLog = new Model<String, Object>("INSERTUSERSACCOUNTLOG");
		modelOperationLog.addAttribute("USER_ID", bean.getUserId()); 
		modelOperationLog.addAttribute("LOG_TYPE", bean.getOperatorType());
		modelOperationLog.addAttribute("BP_FLG", bean.getBpFlg());
		modelOperationLog.addAttribute("MONEY", bean.getMoney());
		modelOperationLog.addAttribute("INS_USER_ID", bean.getOperatorUserId());	
		modelOperationLog.addAttribute("INS_IP",bean.getLoginIp());
		modelOperationLog.addAttribute("OP_TYPE", bean.getOpType());
		
		// BigDecimal(double) keeps the exact binary value of the amount, which
		// NumberUtils.moneyFormat formats for the user-facing texts. The MONEY attribute above
		// keeps the raw double.
		BigDecimal bigMoney = new BigDecimal(bean.getMoney());
		String strMoney =  NumberUtils.moneyFormat(bigMoney.toString());
			// Snapshot of the account taken before any update. Every *_OLD attribute and every
			// after-value below is computed from these figures rather than read back after the
			// change.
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
			
			// The *_OLD columns record the pre-change state. BALANCE_FROST is carried through
			// unchanged by every code in the switch below.
			modelOperationLog.addAttribute("TOTAL_OLD", total);
				modelOperationLog.addAttribute("INCOME_OLD", rechargeTotal);
				modelOperationLog.addAttribute("EXPEND_OLD", cashTotal);
				modelOperationLog.addAttribute("BALANCE_OLD", balance);
				modelOperationLog.addAttribute("BALANCE_CASH_OLD", balanceCash);
				modelOperationLog.addAttribute("BALANCE_FROST_OLD", balanceFrost);
				modelOperationLog.addAttribute("FROST_OLD", frost);
				modelOperationLog.addAttribute("AWAIT_OLD", await);
				modelOperationLog.addAttribute("CONTINUE_TOTAL_OLD", continueTotal);
				// CURRENT_ACCOUNT and CURRENT_ACCOUNT_OLD both start as the current value. Only
				// the branch for borrow type 10 later replaces CURRENT_ACCOUNT, with the value
				// plus money.
				modelOperationLog.addAttribute("CURRENT_ACCOUNT", currentAccount);
				modelOperationLog.addAttribute("CURRENT_ACCOUNT_OLD",currentAccount);
		
		// This bean gathers a title, an operating letter and a text per code. It is sent on to
		// insertUserOperationAndMsgLog only when the borrow type is not 10.
		CommonUsersOperationAndMsgBean operationAndMsgBean = new CommonUsersOperationAndMsgBean();
		operationAndMsgBean.setUserId(bean.getUserId());
		operationAndMsgBean.setOperationCode(bean.getOperatorType());
		// The sender of the message and the operation-log operator is the fixed id admin, not
		// bean.getOperatorUserId.
		operationAndMsgBean.setOperatorUserId("admin");
		operationAndMsgBean.setLoginIp(bean.getLoginIp());
		
		// For each code, the after-values here follow the column moves chosen in updUsersAccount.
		// Codes not listed leave the log without REMARK or after-value attributes and the message
		// without a title or text. Many texts embed getRemark, which insertBorrowTender, for
		// example, fills with an HTML link to the loan.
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
				
			// Codes 01 to 03 are a plain debit (01) and two plain credits; only TOTAL and the
			// balances move in the log.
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
				
			// Withdrawal request: balance and withdrawable balance fall by money and FROST rises
			// by it, while TOTAL is logged unchanged and EXPEND is logged up by money.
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
			// Fee and payout on a withdrawal both take money out of FROST and TOTAL. BALANCE stays
			// as it was because it already fell at request time.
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
			// Cancelling a withdrawal returns money from FROST to the balances and logs EXPEND as
			// the old value minus money.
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
				
			// Codes 20 to 25 follow a freeze, unfreeze, deduct pattern, for loan fees (20 to 22)
			// and for loan awards (23 to 25). A freeze moves balance into FROST, an unfreeze moves
			// it back, and a deduction removes it from FROST and TOTAL.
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
				
			// Codes 26 to 28 are borrower-side debits; only the title, text and operating letter
			// differ between fee, principal and interest.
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
				
			// Loan proceeds are credited straight to balance and withdrawable balance; FROST and
			// AWAIT are untouched.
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
				
			// Codes 30 to 32 are the investor counterpart of 20 to 22: freeze on tender, unfreeze
			// when the loan fails, and deduct from FROST and TOTAL when it succeeds.
			// insertBorrowTender uses 30.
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
				
			// Returns of principal (34) and interest (36) raise TOTAL and the balances and lower
			// AWAIT by the same money, matching the AWAIT decrement in the update.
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
			// Investment award is a plain credit; unlike 34 and 36, it leaves AWAIT as it is.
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
			// Investing in a transfer loan debits the balances directly instead of freezing, so
			// FROST stays the same.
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
				
			// Overdue fee, interest and penalty (40 to 42) are plain debits of TOTAL and the
			// balances.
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
				
			// Overdue interest and penalty received (43 and 44) are credits that also lower AWAIT.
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
			// Codes 50 to 54 cover the quick-loan flow. 50 freezes, 51 deducts from FROST and
			// TOTAL, and 54 unfreezes. 53 is a credit logged with AWAIT lower. 52 is logged as
			// moving money from FROST back to the balances while also lowering AWAIT.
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
				
			// Codes 60 to 65 cover VIP and re-certification charges. 60 to 62 are direct debits,
			// 63 freezes the fee, 64 releases it, and 65 deducts it from FROST and TOTAL.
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

			// Re-investment award is a plain credit that leaves CONTINUE_TOTAL as it is.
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
			// Codes 71 to 78 track the re-investment pool CONTINUE_TOTAL. 71 spends money from the
			// pool alone and logs every other figure unchanged.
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
			// 72 logs the pool as 0 and uses the account's pool size for BALANCE and FROST.
			// Example: pool 300 and money 1000 log BALANCE down 700 and FROST up 700. The user
			// texts print getContinueAmount, and money minus it.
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
			// 73 logs CONTINUE_TOTAL as the old pool plus money, with every other figure
			// unchanged.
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
			// 74 reverses 72. Example: money 1000 and continue amount 300 log BALANCE up 700,
			// FROST down 700 and the pool up 300.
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
			// 75 and 76 send a received repayment into the pool: TOTAL, FROST and CONTINUE_TOTAL
			// rise by money and AWAIT falls by it, while the balances stay unchanged.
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
			// 77 pays an investment wholly from the pool, lowering TOTAL, FROST and CONTINUE_TOTAL
			// by money.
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
			// 78 empties a pool that is too small for the investment. Example: continue amount 300
			// and money 1000 log TOTAL down 1000, BALANCE down 700, FROST down 300 and the pool at
			// 0.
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
			// 80 and 81 are repayments advanced by the site. They are logged like 34 and 36:
			// balances credited and AWAIT lowered.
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
			// Codes 100 to 103 take their texts partly or wholly from getRemark. 100 uses the
			// remark alone as both the message and the log text.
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
			// 101 is logged as a plain credit, with TOTAL and the balances up by money.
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
			// 102 prefixes the caller's remark to a fixed suffix holding the formatted amount.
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
			// 103 is logged here like 102, but insertUserOperationAndMsgLog sends no message for
			// either code.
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
			// 401 is logged as a credit to the main account. CURRENT_ACCOUNT in the log is changed
			// only by the borrow type 10 branch, not here.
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
		
		
		// Borrow type 10 reroutes the whole entry. The code becomes 402, or 403 for 71 and 404 for
		// 72, and the title and operating letter are replaced; the text is replaced only for 30,
		// 71 and 72.
		String borrowType = bean.getBorrowType();
		String operatorType =bean.getOperatorType();
		
		
		 if("10".equals(borrowType)){
			operatorType = "402";
			operationAndMsgBean.setTitle("聚金宝赎投资成功");
			operationAndMsgBean.setOperating("T");
			// Other operator codes keep the text chosen by the switch above.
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
			// The REMARK, TOTAL and CURRENT_ACCOUNT entries are put into the attribute map under
			// their names, so they take the place of the values the switch added.
			remarkAttribute.setValue(operationAndMsgBean.getContent());
			remarkAttribute.setName("REMARK");
			modelOperationLog.getAttributes().put("REMARK", remarkAttribute);
			Attribute totalAttribute = new Attribute();
			// TOTAL becomes the old total minus money whatever the switch set, and CURRENT_ACCOUNT
			// becomes the old value plus money. Example: total 5000, current 0 and money 1000 give
			// 4000 and 1000.
			totalAttribute.setValue(total-bean.getMoney());
			totalAttribute.setName("TOTAL");
			modelOperationLog.getAttributes().put("TOTAL", totalAttribute);
			Attribute currentAttribute = new Attribute();
			currentAttribute.setValue(currentAccount+bean.getMoney());
			currentAttribute.setName("CURRENT_ACCOUNT");
			modelOperationLog.getAttributes().put("CURRENT_ACCOUNT", currentAttribute);
		}    
		// LOG_TYPE is written again with the possibly remapped code. For other borrow types it
		// equals the code set at the start.
		modelOperationLog.addAttribute("LOG_TYPE", operatorType);
		
		// Only entries whose borrow type is not 10 create the operation log and message, and they
		// use the unchanged operator code.
		if(!"10".equals(borrowType)){
			operationAndMsgBean.setOperationCode(operatorType);
			insertUserOperationAndMsgLog(operationAndMsgBean); 
		}
		
		// Returns whether the account-log insert wrote a row. A failure in the operation or
		// message insert throws DbException before this point.
		int s = super.executeInsert(modelOperationLog);
		if(s>0){
			return true;
		}
		return false;
	} 
	

/**
 * <br>
 * 功能简述: 金融管理信息 <br>
 * 功能详述: 风险池或tender等 <br>
 */

    /**
     * <br>
     * 功能简述: 风险池流水插入
     * 功能详述:  <br>
     * @param bean 风险池流水bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean insertVentureLogInfo(BorrowVentureLogBean bean) throws DbException {
        // Copies the bean into the INSERTBORROWVENTURELOG model. OP_TYPE is taken as given and is
        // not set when the bean comes from insertVentureLog.
        Model<String, Object> modelOperationLog = new Model<String, Object>(
                "INSERTBORROWVENTURELOG");

        //0：收入，1：支出
        modelOperationLog.addAttribute("IE_FLG", bean.getIeFlg());

        //金额
        modelOperationLog.addAttribute("AMOUNT", bean.getAmount());

        //风险池流水内容
        modelOperationLog.addAttribute("CONTENT", bean.getContent());

        //转入转出的用户ID
        modelOperationLog.addAttribute("USER_ID", bean.getUserId());

        //风险池类型
        modelOperationLog.addAttribute("VENTURE_TYPE", bean.getVentureType());

        //操作IP地址
        modelOperationLog.addAttribute("INS_IP", bean.getInsIp());

        //操作人
        modelOperationLog.addAttribute("INS_USER_ID", bean.getInsUserId());
        modelOperationLog.addAttribute("OP_TYPE", bean.getOpType());

        // True when the insert reported at least one row.
        if (super.executeInsert(modelOperationLog) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 风险池更新
     * 功能详述:  <br>
     * @param bean 风险池更新bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean updVenture(BorrowVentureBean bean) throws DbException {
        // The UPDATE has no WHERE clause, so the change applies to every row of BORROW_VENTURE.
        StringBuilder searchSql = new StringBuilder("");

        //0： 收入，1：支出
        searchSql.append("UPDATE BORROW_VENTURE T ");
        // An IE flag of 0 counts as income; any other value is treated as expense, raising EXPEND
        // while lowering TOTAL_AMOUNT. Example: amount 500 with flag 1 lowers TOTAL_AMOUNT by 500
        // and raises EXPEND by 500.
        if(bean.getIeFlg() == 0){
            searchSql.append(" SET T.TOTAL_AMOUNT = T.TOTAL_AMOUNT + ").append(bean.getAmount()).append(", ");
            searchSql.append(" T.INCOME = T.INCOME + ").append(bean.getAmount());
        }else{
            searchSql.append(" SET T.TOTAL_AMOUNT = T.TOTAL_AMOUNT - ").append(bean.getAmount()).append(", ");
            searchSql.append(" T.EXPEND = T.EXPEND + ").append(bean.getAmount());
        }

        // The built statement is written to the inherited logger before it runs.
        logger.info(searchSql.toString());

        //插入风险池流水
        this.insertVentureLog(bean);

        // The flow log from insertVentureLog is written first and its result is not checked, so
        // the return value reflects the update alone.
        if (super.execUpdate(searchSql.toString()) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 风险池流水插入
     * 功能详述:  <br>
     * @param bean 风险池更新bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    private boolean insertVentureLog(BorrowVentureBean bean) throws DbException{
        // Builds the flow-log bean from the update bean. Its fields mirror those the update used,
        // so the log records the same amount and direction.
        BorrowVentureLogBean borrowVentureLogBean = new  BorrowVentureLogBean();

        //0：收入，1：支出
        borrowVentureLogBean.setIeFlg(bean.getIeFlg());

        //金额
        borrowVentureLogBean.setAmount(bean.getAmount());

        //备注
        if(bean.getIeFlg() == 0){
            // The content wraps the caller's reason with a fixed income or expense phrase and the
            // amount, so getContent should hold only the reason itself.
            borrowVentureLogBean.setContent(new StringBuilder("由于").append(bean.getContent())
                    .append("，风险池收入资金").append(bean.getAmount()).append("元").toString());
        } else {
            borrowVentureLogBean.setContent(new StringBuilder("由于").append(bean.getContent())
                    .append("，风险池支出资金").append(bean.getAmount()).append("元").toString());
        }

        //转入转出的用户ID
        borrowVentureLogBean.setUserId(bean.getUserId());

        //风险池类型
        borrowVentureLogBean.setVentureType(bean.getVentureType());

        //操作IP地址
        borrowVentureLogBean.setInsIp(bean.getLoginIp());
        // The inserting user is the bean's operator id and the IP is its login IP.
        borrowVentureLogBean.setInsUserId(bean.getOperatorUserId());
        // Delegates to insertVentureLogInfo and returns its result.
        return this.insertVentureLogInfo(borrowVentureLogBean);
    }

    /**
     * <br>
     * 功能简述: 用户金额变更记录插入
     * 功能详述:  <br>
     * @param bean 用户金额变更记录bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean insertUserAccountLogInfo(UsersAccountLogBean bean) throws DbException {
        // Overload of the account-log insert for callers that already know the totals. It writes
        // the same named model but only the totals before and after, with no per-column snapshot,
        // message or operation log.
        Model<String, Object> modelOperationLog = new Model<String, Object>(
                "INSERTUSERSACCOUNTLOG");

        //账户ID
        modelOperationLog.addAttribute("USER_ID", bean.getUserId());

        //交易类型
        modelOperationLog.addAttribute("LOG_TYPE", bean.getLogType());

        //变动标识
        modelOperationLog.addAttribute("BP_FLG", bean.getBpFlg());

        //交易后金额
        modelOperationLog.addAttribute("TOTAL", bean.getTotal());

        //交易前余额
        modelOperationLog.addAttribute("TOTAL_OLD", bean.getTotalOld());

        //变动金额
        modelOperationLog.addAttribute("MONEY", bean.getMoney());

        //交易描述
        modelOperationLog.addAttribute("REMARK", bean.getRemark());

        //操作人
        modelOperationLog.addAttribute("INS_USER_ID", bean.getInsUserId());

        //操作人IP地址
        modelOperationLog.addAttribute("INS_IP", bean.getInsIp());
        // True when at least one row was inserted.
        if (super.executeInsert(modelOperationLog) > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * <br>
     * 功能简述: 站内信信息
     * 功能详述:  <br>
     * @param bean 站内信息bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean insertMessageInfo(UsersMessageBean bean) throws DbException {
        Model<String, Object> modelMsg = new Model<String, Object>(
                "INSERTUSERSMESSAGE");
        // PID is set only for a positive parent id, so top-level messages carry no PID attribute.
        if(bean.getPid() > 0.0){
            //父消息ID
            modelMsg.addAttribute("PID", bean.getPid());
        }
        //消息内容
        modelMsg.addAttribute("MSG_CONTENT", bean.getMsgContent());

        //消息标题
        modelMsg.addAttribute("MSG_TITLE", bean.getMsgTitle());
        // The message body is inserted first. Its id is then taken as MAX(ID) of USERS_MESSAGE,
        // which relies on the new row having the highest id when the link row below refers to it.
        int msgInt = super.executeInsert(modelMsg);
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT MAX(T.ID) AS MSG_ID FROM USERS_MESSAGE T");
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        // An aggregate with no GROUP BY always yields one row, so get(0) has a row to read; MSG_ID
        // is null only when the table is empty.
        String msgId = resultList.get(0).getStringValue("MSG_ID");

        Model<String, Object> modelMsgRs = new Model<String, Object>(
                "INSERTMESSAGERS");
        //消息发送用户ID
        modelMsgRs.addAttribute("USER_ID_FROM", bean.getUserIdFrom());

        //消息接收用户ID
        modelMsgRs.addAttribute("USER_ID_TO", bean.getUserIdTo());

        //是否回复消息
        modelMsgRs.addAttribute("REPLY_FLG", bean.getReplyFlg());
        // Links the sender and receiver to the message by that id.
        modelMsgRs.addAttribute("MSG_ID", msgId);

        int msgRsInt =super.executeInsert(modelMsgRs);
        // Both inserts must report a row: 1 + 1 = 2 passes, while a zero from either makes the sum
        // at most 1 and returns false.
        if (msgInt + msgRsInt > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 用户操作记录信息
     * 功能详述:  <br>
     * @param bean 用户操作纪录信息bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean insertUserOperatorLogInfo(UsersOperationLogBean bean) throws DbException {
        // Copies the bean into INSERTUSERSOPERATIONLOG. INS_USER_ID is filled from getUserId, so
        // the user is recorded as the inserter.
        Model<String, Object> modelOperationLog = new Model<String, Object>(
                "INSERTUSERSOPERATIONLOG");
        //用户ID
        modelOperationLog.addAttribute("USER_ID", bean.getUserId());

        //用户操作定义
        modelOperationLog.addAttribute("OPERATION_CODE", bean.getOperationCode());
        //处理状态
        modelOperationLog.addAttribute("OPERATING", bean.getOperating());

        //操作结果
        modelOperationLog.addAttribute("RESULT_FLG", bean.getResultFlg());

        //交易描述
        modelOperationLog.addAttribute("CONTENT", bean.getContent());

        //操作人
        modelOperationLog.addAttribute("INS_USER_ID", bean.getUserId());

        //操作人IP地址
        modelOperationLog.addAttribute("INS_IP", bean.getInsIp());

        modelOperationLog.addAttribute("OP_TYPE", bean.getOpType());

        // True when at least one row was inserted.
        if (super.executeInsert(modelOperationLog) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 插入借款操作记录和站内信
     * 功能详述:  <br>
     * @param bean 站内信信息bean
     * @throws DbException 数据库异常处理
     */
    public void insertUserOperationAndMsgLog(CommonUsersOperationAndMsgBean bean) throws DbException {
        //操作记录信息
        this.insertUsersOperationLog(bean);
        // The operation log above is written for every code. The message is skipped only for codes
        // 102 and 103; a null or empty code still gets one.
        if(!StringUtils.isEmpty(bean.getOperationCode()) &&
           ("102".equals(bean.getOperationCode()) || "103".equals(bean.getOperationCode()))){
            //无操作
        } else {
            //发送站内信
            this.insertUsersMessagelog(bean);
        }

    }

    /**
     * <br>
     * 功能简述: 操作记录信息
     * 功能详述:  <br>
     * @param bean 站内信信息bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    private boolean insertUsersOperationLog(CommonUsersOperationAndMsgBean bean) throws DbException{
        // Maps the combined bean to an operation-log bean whose result flag is fixed at 1.
        UsersOperationLogBean usersOperationLogBean = new UsersOperationLogBean();

        //用户ID
        usersOperationLogBean.setUserId(bean.getUserId());

        //用户操作定义
        usersOperationLogBean.setOperationCode(bean.getOperationCode());

        //处理状态
        usersOperationLogBean.setOperating(bean.getOperating());

        //操作结果
        usersOperationLogBean.setResultFlg("1");

        //操作描述
        usersOperationLogBean.setContent(bean.getContent());

        //操作人编号
        usersOperationLogBean.setInsUserId(bean.getOperatorUserId());

        //操作人IP地址
        usersOperationLogBean.setInsIp(bean.getLoginIp());

        // The operator id and IP set here are passed on; insertUserOperatorLogInfo records
        // INS_USER_ID from the user id, not from getInsUserId.
        return this.insertUserOperatorLogInfo(usersOperationLogBean);
    }

    /**
     * <br>
     * 功能简述: 站内信信息
     * 功能详述:  <br>
     * @param bean 站内信信息bean
     * @throws DbException 数据库异常处理
     * @return boolean 成功返回true 失败返回false
     */
    private boolean insertUsersMessagelog(CommonUsersOperationAndMsgBean bean) throws DbException{
        // Sends the title and content as a new, non-reply message (reply flag 0) with no parent,
        // from the operator id to the user.
        UsersMessageBean usersMessageBean = new UsersMessageBean();
        usersMessageBean.setMsgTitle(bean.getTitle());
        usersMessageBean.setMsgContent(bean.getContent());
        String userIdFrom = bean.getOperatorUserId();
        usersMessageBean.setUserIdFrom(userIdFrom);
        usersMessageBean.setUserIdTo(bean.getUserId());
        usersMessageBean.setReplyFlg("0");

        // True only when both the message row and its link row were inserted.
        return this.insertMessageInfo(usersMessageBean);
    }

    /**
     * <br>
     * 功能简述: 取得某个用户的USERS_ACCOUNT信息
     * 功能详述:  <br>
     * @param userId 用户ID
     * @return Model<String, Object> 用户账户信息
     */
    public Model<String, Object> getUserAccountInfo(final String userId) {
        // Reads one account row. The left joins through APPROVE_MOBILE to TPA_USER_COIN add a COIN
        // amount without dropping users who have no phone or coin row.
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT T.CAPITAL_TOTAL, ");
        searchSql.append(" T.RECHARGE_TOTAL, ");
        searchSql.append(" T.CASH_TOTAL, ");
        searchSql.append(" T.BALANCE, ");
        searchSql.append(" T.BALANCE_CASH, ");
        searchSql.append(" T.BALANCE_FROST, ");
        searchSql.append(" T.FROST, ");
        searchSql.append(" T.AWAIT, ");
        searchSql.append(" T.CONTINUE_TOTAL, ");
        // NVL turns missing coin and current-account values into 0; the other columns can still be
        // null.
        searchSql.append(" NVL(C.AMOUNT,0) COIN, ");
        searchSql.append(" NVL(T.CURRENT_ACCOUNT,0) CURRENT_ACCOUNT ");
        searchSql.append("  FROM USERS_ACCOUNT T ");
        searchSql.append("  LEFT OUTER JOIN APPROVE_MOBILE M ON (T.USER_ID=M.USER_ID)");
        searchSql.append("  LEFT OUTER JOIN TPA_USER_COIN C ON (M.PHONE_NUMBER=C.PHONE_NUMBER)");
        // The user id is embedded as a quoted literal after its single quotes are doubled; a null
        // id becomes the text null.
        searchSql.append(" WHERE T.USER_ID = '").append(sqlLiteral(userId)).append("'");
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        // When the joins produce several rows, only the first is returned. With no row, an empty
        // Model comes back rather than null, so callers must cope with missing keys.
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        } else {
            return new Model<String, Object>();
        }
    }

     /**
     * <br>
     * 功能简述: 自动投标投标信息
     * 功能详述:  <br>
     * @param bean 自动投标信息bean
     * @throws DbException 数据库异常处理
     */
    public void updBorrowAuto(BorrowCommonBean bean) throws DbException {
        // getBorrowInfo overwrites the bean's credit, period, type, rate, amount, style and title
        // from the BORROW row, and getBorrowAutoList filters on those values, so the order of
        // these two calls matters.
        this.getBorrowInfo(bean);
        ModelList<Model<String, Object>> autoList = this.getBorrowAutoList(bean);
        // borrowAccount is the amount still open; each auto setting takes the smaller of its
        // LOAN_AMOUNT and what remains. Example: a 10000 loan with settings of 3000, 5000 and 4000
        // gives tenders of 3000, 5000 and 2000 and leaves 0.
        double borrowAccount = bean.getBorrowAccount();
        int tenderTimes = 0;
        for(Model<String, Object> model: autoList) {
            // Stops as soon as the loan is filled, so later settings get no tender.
            if (borrowAccount == 0) {
                break;
            }
            String autoUserId = StringUtils.objToString(model.getStringValue("USER_ID"));

            double autoAmount = NumberUtils.parseDouble(model.getStringValue("LOAN_AMOUNT"));

            double vaildAmount = autoAmount;
            if(borrowAccount < vaildAmount) {
                vaildAmount = borrowAccount;
            }
            borrowAccount = borrowAccount - vaildAmount;

            // Each tender also freezes the valid amount on the investor's account through code 30.
            this.insertBorrowTender(bean, autoUserId, autoAmount, vaildAmount);
            tenderTimes++;
        }
        //更新BORROW信息
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("UPDATE BORROW T ");
        searchSql.append(" SET T.UPD_USER_ID = '").append(sqlLiteral(bean.getAdminUserId())).append("', ");
        searchSql.append("  T.UPD_DATE = SYSDATE, ");

        // A fully covered loan gets status and full status 1; otherwise both are set to 0.
        if (borrowAccount == 0) {
            searchSql.append("  T.BORROW_STATUS = '1', ");
            searchSql.append("  T.BORROW_FULL_STATUS = '1', ");
        } else {
            searchSql.append("  T.BORROW_STATUS = '0', ");
            searchSql.append("  T.BORROW_FULL_STATUS = '0', ");
        }
        // YES is the amount this run placed and WAIT is what remains, both measured against the
        // full loan amount.
        searchSql.append("  T.BORROW_ACCOUNT_YES = ").append(bean.getBorrowAccount() - borrowAccount).append(", ");
        searchSql.append("  T.BORROW_ACCOUNT_WAIT = ").append(borrowAccount).append(", ");
        // Fill percentage. Example: 7500 placed out of 10000 gives 75. It is passed to
        // NumberUtils.decimalConverter with 2 digits and mode 4, the numeric value of
        // BigDecimal.ROUND_HALF_UP.
        double scale = NumberUtils.decimalConverter((bean.getBorrowAccount() - borrowAccount)
                / bean.getBorrowAccount() * 100, 2, 4);
        searchSql.append("  T.BORROW_ACCOUNT_SCALE = ").append(scale).append(", ");
        // TENDER_TIMES is set to the count from this run, not added to an earlier value.
        searchSql.append("  T.TENDER_TIMES = ").append(tenderTimes).append(", ");
        searchSql.append("  T.TENDER_LAST_TIME = SYSDATE ");
        searchSql.append(" WHERE T.BORROW_ID = '").append(sqlLiteral(bean.getBorrowId())).append("'");
        // The update's row count is not checked.
        super.execUpdate(searchSql.toString());
    }

    /**
     * <br>
     * 功能简述: 插入自动投标记录并变更投标用户账户
     * 功能详述:  <br>
     * @param bean 借款信息bean
     * @param autoUserId 自动投标用户ID
     * @param amount 自动投标设定金额
     * @param vaildAmount 有效投标金额
     * @throws DbException 数据库异常处理
     * @return boolean 成功返回true 失败返回false
     */
    public boolean insertBorrowTender(BorrowCommonBean bean, String autoUserId,
                                      final double amount, final double vaildAmount) throws DbException {
        // Interest on the valid amount is computed by AmountComputingUtil from the loan's period,
        // style, repayment type and rate, with the rate turned from a percent into a fraction (12
        // becomes 0.12).
        PrincipalInterestBean interestBean = new PrincipalInterestBean();
        interestBean.setTotalMoeny(vaildAmount);
        interestBean.setTotalIssue(NumberUtils.parseInteger(bean.getBorrowPeriod()));
        interestBean.setComputingType(NumberUtils.parseInteger(bean.getBorrowStyle()));
        interestBean.setRate(bean.getBorrowRate() / 100);
        interestBean.setRepaymentType(NumberUtils.parseInteger(bean.getPeriodType()));
        AmountComputingUtil.getTotalInterestBean(interestBean);

        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("INSERT INTO BORROW_TENDER ");
        searchSql.append("  (USER_ID, ");
        searchSql.append("   BORROW_ID, ");
        searchSql.append("   ACCOUNT_TENDER, ");
        searchSql.append("   VALID_ACCOUNT_TENDER, ");
        searchSql.append("   TENDER_STATUS, ");
        searchSql.append("   RECOVER_ACCOUNT_ALL, ");
        searchSql.append("   RECOVER_ACCOUNT_INTEREST, ");
        searchSql.append("   CONTENTS, ");
        searchSql.append("   AUTO_STATUS, ");
        searchSql.append("   INS_IP, ");
        searchSql.append("   INS_USER_ID, ");
        searchSql.append("   UPD_USER_ID) ");
        searchSql.append("VALUES ( ");
        searchSql.append(" '").append(sqlLiteral(autoUserId)).append("', ");
        searchSql.append(" '").append(sqlLiteral(bean.getBorrowId())).append("', ");
        searchSql.append(" ").append(amount).append(", ");
        searchSql.append(" ").append(vaildAmount).append(", ");
        // Tender status starts at 0, and an auto status of 1 marks the tender as automatic.
        searchSql.append(" '0', ");
        // RECOVER_ACCOUNT_ALL is principal plus interest. Example: 1000 valid plus 60 interest
        // gives 1060. ACCOUNT_TENDER keeps the configured amount even when only part of it was
        // valid.
        searchSql.append(" ").append(vaildAmount + interestBean.getInterest()).append(", ");
        searchSql.append(" ").append(interestBean.getInterest()).append(", ");
        searchSql.append(" '自动投标', ");
        searchSql.append(" '1', ");
        searchSql.append(" '").append(sqlLiteral(bean.getLoginIp())).append("', ");
        searchSql.append(" '").append(sqlLiteral(bean.getAdminUserId())).append("', ");
        searchSql.append(" '").append(sqlLiteral(bean.getAdminUserId())).append("' ");
        searchSql.append(" ) ");

        // The account change uses code 30, which freezes the valid amount (balance down, FROST up)
        // and writes the account log, operation log and message.
        UsersAccountBean logBean = new UsersAccountBean();
        logBean.setUserId(autoUserId);
        logBean.setMoney(vaildAmount);
        // The remark is an HTML link to the loan page built from Config.SITE_URL and the borrow
        // id, with the title escaped by Wicket's Strings.escapeMarkup.
        StringBuilder content = new StringBuilder("");
        content.append("<a href=\"");
        content.append(Config.SITE_URL);
        content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
        content.append("\">");
        content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
        content.append("</a>");
        logBean.setRemark(content.toString());
        logBean.setLoginIp(bean.getLoginIp());
        logBean.setOperatorUserId(bean.getAdminUserId());
        logBean.setOperatorType("30");
        logBean.setBpFlg("1");

        // The account is updated before the tender row is inserted. Its boolean result is not
        // checked, and a zero valid amount would skip it entirely.
        this.updUsersAccount(logBean);

        // The return value reflects only the BORROW_TENDER insert.
        if (super.execUpdate(searchSql.toString()) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 取得符合该借款条件的自动投标设置（每个用户取最新一条）
     * 功能详述:  <br>
     * @param bean 借款信息bean
     * @return ModelList<Model<String, Object>> 自动投标用户及金额一览
     */
    private ModelList<Model<String, Object>> getBorrowAutoList(BorrowCommonBean bean) {
        // Selects one auto-tender setting per user. ROW_NUMBER runs over rows that have already
        // passed every filter, so NUM = 1 is the newest matching setting by SEQ, not necessarily
        // the user's newest setting overall.
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT USER_ID, LOAN_AMOUNT ");
        searchSql.append("  FROM (SELECT BA.USER_ID, ");
        searchSql.append(" BA.LOAN_AMOUNT, ");
        searchSql.append(" BA.INS_DATE, ");
        searchSql.append(" NVL(UV.VIP_TYPE, 0) VIP_TYPE, ");
        searchSql.append(" ROW_NUMBER() OVER(PARTITION BY BA.USER_ID ORDER BY SEQ DESC) NUM ");
        searchSql.append(" FROM BORROW_AUTO BA ");
        searchSql.append(" LEFT JOIN USERS_ACCOUNT UA ON BA.USER_ID = UA.USER_ID ");
        // The VIP join matches only when today's date, as yyyy-MM-dd text, lies between START_DATE
        // and END_DATE; otherwise VIP_TYPE falls back to 0.
        searchSql.append(" LEFT JOIN USERS_VIP UV ON BA.USER_ID = UV.USER_ID ");
        searchSql.append(" AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN ");
        searchSql.append(" UV.START_DATE AND UV.END_DATE ");
        searchSql.append(" WHERE BA.USING_FLG = '1' ");
        // Credit, period and rate are matched against each setting's begin and end with inclusive
        // BETWEEN. Credit and rate are appended as numbers and the period as a quoted literal.
        searchSql.append(" AND ").append(bean.getCredit()).append(" BETWEEN BA.CREDIT_BEGIN AND BA.CREDIT_END ");
        searchSql.append(" AND BA.PERIOD_TYPE = '").append(sqlLiteral(bean.getPeriodType())).append("' ");
        searchSql.append(" AND '").append(sqlLiteral(bean.getBorrowPeriod())).append("' BETWEEN BA.PERIOD_BEGIN AND BA.PERIOD_END ");
        // An award flag of 1 is required unless the loan's award status is exactly 0.
        if (!"0".equals(bean.getAwardStatus())) {
            searchSql.append(" AND BA.AWARD_FLG = '1' ");
        }
        searchSql.append(" AND BA.BORROW_TYPE = '").append(sqlLiteral(bean.getBorrowType())).append("' ");
        searchSql.append(" AND ").append(bean.getBorrowRate()).append(" BETWEEN BA.RATE_BEGIN AND BA.RATE_END ");
        // The user must keep at least RETAIN_AMOUNT after paying the full LOAN_AMOUNT; for
        // example, balance 5000, loan amount 3000 and retain 1000 passes. A user with no account
        // row has a null BALANCE, the comparison is not true, and the row is dropped.
        searchSql.append(" AND UA.BALANCE - BA.LOAN_AMOUNT >= BA.RETAIN_AMOUNT) T ");
        searchSql.append(" WHERE T.NUM = 1 ");
        // VIP users go first, then older settings by INS_DATE.
        searchSql.append(" ORDER BY T.VIP_TYPE DESC, T.INS_DATE ");

        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        // Always returns a list, empty when nothing matches.
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        } else {
            return new ModelList<Model<String, Object>>();
        }
    }

    /**
     * 功能简述: 将值转换为SQL字符串字面量内容（单引号转义）
     * @param value 值
     * @return String 转义后的字符串
     */
    private static String sqlLiteral(Object value) {
        // String.valueOf maps null to the text null. Every single quote is doubled so the value
        // stays inside one SQL string literal; for example, a'b becomes a''b.
        return String.valueOf(value).replace("'", "''");
    }


	/**
	 * Fills the bean from the BORROW row joined with the borrower's credit. When the borrow id
	 * matches nothing, the bean keeps whatever the caller had set.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getBorrowInfo(BorrowCommonBean bean) {
		StringBuilder searchSql = new StringBuilder("");

		// NVL makes CREDIT and AWARD_STATUS default to 0 for a borrower with no credit row or no
		// status.
		searchSql.append("SELECT NVL(UC.CREDIT, 0) AS CREDIT, ");
		searchSql.append(" B.BORROW_ACCOUNT, ");
		searchSql.append(" B.BORROW_STYLE, ");
		searchSql.append(" B.BORROW_PERIOD, ");
		searchSql.append(" B.PERIOD_TYPE, ");
		searchSql.append(" B.BORROW_TITLE, ");
		searchSql.append(" NVL(B.AWARD_STATUS, 0) AS AWARD_STATUS, ");
		searchSql.append(" B.BORROW_TYPE, ");
		searchSql.append(" B.BORROW_RATE ");
		searchSql.append("  FROM BORROW B ");
		searchSql.append("  LEFT JOIN USERS_CREDIT UC ON B.USER_ID = UC.USER_ID ");
		searchSql.append(" WHERE B.BORROW_ID = '"
				+ String.valueOf(bean.getBorrowId()).replace("'", "''") + "'");
		ModelList<Model<String, Object>> resultList = super
				.executeQuery(searchSql.toString());
		if (resultList != null && resultList.size() > 0) {
			Model<String, Object> model = resultList.get(0);
			// Values come back as objects and are turned into text before parsing, so the bean
			// gets doubles for credit, rate and amount and strings for the rest.
			bean.setCredit(NumberUtils.parseDouble(StringUtils
					.objToString(model.getAttribute("CREDIT").getValue())));
			bean.setBorrowPeriod(StringUtils.objToString(model.getAttribute(
					"BORROW_PERIOD").getValue()));
			bean.setPeriodType(StringUtils.objToString(model.getAttribute(
					"PERIOD_TYPE").getValue()));
			bean.setAwardStatus(StringUtils.objToString(model.getAttribute(
					"AWARD_STATUS").getValue()));
			bean.setBorrowType(StringUtils.objToString(model.getAttribute(
					"BORROW_TYPE").getValue()));
			bean.setBorrowRate(NumberUtils.parseDouble(StringUtils
					.objToString(model.getAttribute("BORROW_RATE").getValue())));
			bean.setBorrowAccount(NumberUtils.parseDouble(StringUtils
					.objToString(model.getAttribute("BORROW_ACCOUNT")
							.getValue())));
			bean.setBorrowStyle(StringUtils.objToString(model.getAttribute(
					"BORROW_STYLE").getValue()));
			bean.setBorrowTitle(StringUtils.objToString(model.getAttribute(
					"BORROW_TITLE").getValue()));
		}

	}

	/**
	 * 验证用户是否VIP 并且获得奖金标提比率
	 */
	@SuppressWarnings("unchecked")
	public double getAwardServiceFee(String userId) {
		double rate = 0;
		// 判断是否VIP
		StringBuilder searchSql = new StringBuilder("");
		// VIP means at least one USERS_VIP row whose date range covers today, comparing dates as
		// yyyy-MM-dd text.
		searchSql.append("SELECT * FROM USERS_VIP WHERE USER_ID = '"
				+ String.valueOf(userId).replace("'", "''") + "'");
		searchSql
				.append(" AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN START_DATE AND END_DATE");
		ModelList<Model<String, Object>> vipList = super.executeQuery(searchSql
				.toString());

		searchSql = new StringBuilder("");
		searchSql.append("SELECT T.NAME, T.VALUE ");
		searchSql.append("  FROM ADMIN_SYSTEM T ");
		searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append("   AND T.CATEGORY_ID = 'BORROW' ");
		searchSql.append("   AND T.GROUP_ID = 'AWARD' ");
		// The setting row under GLOBAL, BORROW and AWARD is chosen by name, VIP or GENERAL.
		if (vipList != null && vipList.size() > 0) {
			// 是VIP 获得VIP标提
			searchSql.append("   AND T.NAME = 'VIP' ");
		} else {
			// 非VIP 获得通常标提
			searchSql.append("   AND T.NAME = 'GENERAL' ");
		}
		ModelList<Model<String, Object>> resultList = super
				.executeQuery(searchSql.toString());
		if (resultList != null && resultList.size() > 0) {
			rate = NumberUtils.parseDouble(resultList.get(0).getStringValue(
					"VALUE"));
		}
		// The setting is a percentage returned as a fraction: 2 becomes 0.02, and a missing
		// setting gives 0.
		return rate / 100;
	}

	/**
	 * 根据类型来获得管理费或服务费比例
	 */
	@SuppressWarnings("unchecked")
	public double getBorrowManagementFee(String userId, String type) {
		// Uses the same VIP test and the same percent-to-fraction result as getAwardServiceFee,
		// but the settings group depends on type.
		double rate = 0;
		// 判断是否VIP
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT * FROM USERS_VIP WHERE USER_ID = '"
				+ String.valueOf(userId).replace("'", "''") + "'");
		searchSql
				.append(" AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN START_DATE AND END_DATE");
		ModelList<Model<String, Object>> vipList = super.executeQuery(searchSql
				.toString());

		searchSql = new StringBuilder("");
		searchSql.append("SELECT T.NAME, T.VALUE ");
		searchSql.append("  FROM ADMIN_SYSTEM T ");
		searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append("   AND T.CATEGORY_ID = 'BORROW' ");
		// Only type 1 selects MANAGEMENT; any other value, null included, selects SERVICE.
		if ("1".equals(type)) {
			// 管理费
			searchSql.append("   AND T.GROUP_ID = 'MANAGEMENT' ");
		} else {
			// 服务费
			searchSql.append("   AND T.GROUP_ID = 'SERVICE' ");
		}

		if (vipList != null && vipList.size() > 0) {
			// 是VIP 获得VIP
			searchSql.append("   AND T.NAME = 'VIP' ");
		} else {
			// 非VIP 获得通常
			searchSql.append("   AND T.NAME = 'GENERAL' ");
		}
		ModelList<Model<String, Object>> resultList = super
				.executeQuery(searchSql.toString());
		if (resultList != null && resultList.size() > 0) {
			rate = NumberUtils.parseDouble(resultList.get(0).getStringValue(
					"VALUE"));
		}
		// Example: a setting of 0.5 returns 0.005, and no matching row returns 0.
		return rate / 100;
	}

	/**
	 * 验证用户是否进行身份验证
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean chkIdentity(String userId) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.IDENTITY_FLG FROM USERS_ATTESTATION T ");
		sql.append(" WHERE T.USER_ID = '"
				+ String.valueOf(userId).replace("'", "''") + "'");

		ModelList<Model<String, Object>> resultList = super.executeQuery(sql
				.toString());
		// True only when the first attestation row has IDENTITY_FLG equal to 1; no row or any
		// other flag gives false.
		if (resultList != null && resultList.size() > 0) {
			if ("1".equals(resultList.get(0).getStringValue("IDENTITY_FLG"))) {
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * 验证用户是否添加银行账户
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean chkUserBank(String userId) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * ");
		sql.append("  FROM USERS_ACCOUNT_BANK T ");
		sql.append(" WHERE T.USER_ID = '"
				+ String.valueOf(userId).replace("'", "''") + "'");
		// Only rows with DEL_FLG 1 count, and any one such row is enough.
		sql.append(" AND T.DEL_FLG = '1'");

		ModelList<Model<String, Object>> resultList = super.executeQuery(sql
				.toString());
		if (resultList != null && resultList.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 取得用户手机号码
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String getUserPhoneNumber(String userId) {

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT T.PHONE_NUMBER FROM APPROVE_MOBILE T WHERE T.USER_ID = '"
				+ String.valueOf(userId).replace("'", "''") + "'");

		ModelList<Model<String, Object>> resultList = super.executeQuery(sql
				.toString());
		// The first phone row wins. An empty string, not null, means no phone is on record.
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0).getStringValue("PHONE_NUMBER");
		}

		return "";
	}

	/**
	 * 更新用户借款额度并插入额度日志
	 */
	public void updQuotaAccountInfo(BorrowCommonBean bean) throws DbException {
		// Updates the user's quota row of the given apply type and then logs the change; neither
		// statement has its row count checked.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("UPDATE BORROW_QUOTA T ");
		searchSql.append(" SET T.UPD_DATE = SYSDATE, ");
		// Each code moves throughAmount between columns. 90 moves it from QUOTA_BALANCE to
		// QUOTA_FROST and 92 moves it back. 91 removes it from QUOTA_AMOUNT and QUOTA_FROST, 93
		// adds it to QUOTA_AMOUNT and QUOTA_BALANCE, and 97 removes it from both. Example: balance
		// 10000 and frost 0 with code 90 and 3000 leave 7000 and 3000.
		switch (bean.getOperationType()) {
		case "90":// 使用额度
			searchSql.append("  T.QUOTA_BALANCE = QUOTA_BALANCE - ")
					.append(bean.getThroughAmount()).append(", ");
			searchSql.append("  T.QUOTA_FROST = QUOTA_FROST + ").append(
					bean.getThroughAmount());
			break;
		case "91":// 减少额度
			searchSql.append("  T.QUOTA_AMOUNT = QUOTA_AMOUNT - ")
					.append(bean.getThroughAmount()).append(", ");
			searchSql.append("  T.QUOTA_FROST = QUOTA_FROST - ").append(
					bean.getThroughAmount());
			break;
		case "92":// 返还额度
			searchSql.append("  T.QUOTA_BALANCE = QUOTA_BALANCE + ")
					.append(bean.getThroughAmount()).append(", ");
			searchSql.append("  T.QUOTA_FROST = QUOTA_FROST - ").append(
					bean.getThroughAmount());
			break;
		case "93":// 增加额度
			searchSql.append("  T.QUOTA_AMOUNT = QUOTA_AMOUNT + ")
					.append(bean.getThroughAmount()).append(", ");
			searchSql.append("  T.QUOTA_BALANCE = QUOTA_BALANCE + ").append(
					bean.getThroughAmount());
			break;
		case "97":// 逾期减少额度
			searchSql.append("  T.QUOTA_AMOUNT = QUOTA_AMOUNT - ")
					.append(bean.getThroughAmount()).append(", ");
			searchSql.append("  T.QUOTA_BALANCE = QUOTA_BALANCE - ").append(
					bean.getThroughAmount());
			break;
		default:
			break;
		}
		// The row is keyed by both user id and QUOTA_TYPE, the latter taken from getApplyType.
		searchSql.append(" WHERE T.USER_ID = '")
				.append(String.valueOf(bean.getUserId()).replace("'", "''"))
				.append("' ");
		searchSql.append("   AND QUOTA_TYPE = '")
				.append(String.valueOf(bean.getApplyType()).replace("'", "''"))
				.append("' ");
		super.execUpdate(searchSql.toString());

		// 插入额度日志
		searchSql = new StringBuilder("");
		searchSql.append("INSERT INTO BORROW_AMOUNT_LOG (USER_ID, APPLY_TYPE, OPERATION_FLG, CONTENT, QUOTA_AMOUNT) VALUES (");
		searchSql.append(" '")
				.append(String.valueOf(bean.getUserId()).replace("'", "''"))
				.append("', ");
		searchSql.append(" '")
				.append(String.valueOf(bean.getApplyType()).replace("'", "''"))
				.append("', ");
		// The log repeats the operation code with a fixed description per code, followed by the
		// amount as a bare number.
		switch (bean.getOperationType()) {
		case "90":
			searchSql.append(" '90', ");
			searchSql.append(" '使用额度', ");
			break;
		case "91":
			searchSql.append(" '91', ");
			searchSql.append(" '减少额度', ");
			break;
		case "92":
			searchSql.append(" '92', ");
			searchSql.append(" '返还额度', ");
			break;
		case "93":
			searchSql.append(" '93', ");
			searchSql.append(" '增加额度', ");
			break;
		case "97":
			searchSql.append(" '97', ");
			searchSql.append(" '逾期减少额度', ");
			break;
		default:
			break;
		}
		searchSql.append(bean.getThroughAmount()).append(")");
		super.execUpdate(searchSql.toString());
	}

	/**
	 * 更新用户信用额度
	 */
	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
	public boolean updUserCredit(UsersAccountBean bean) throws DbException {

		// 信用额度换算为借款额度
		double creditRate = getCreditQuotaRate();
		// Credit points are turned into a quota amount through the configured rate. Example:
		// credit 5 at the fallback rate of 100 gives 500.
		double quotaAmount = bean.getCredit() * creditRate;
		BorrowCommonBean quotaBean = new BorrowCommonBean();
		quotaBean.setUserId(bean.getUserId());
		quotaBean.setApplyType("1"); // 信用额度
		// A bp flag of 1 means a decrease, where code 97 lowers quota amount and balance; anything
		// else is an increase through code 93.
		if ("1".equals(bean.getBpFlg())) {
			// 减少额度
			quotaBean.setOperationType("97");
		} else {
			// 增加额度
			quotaBean.setOperationType("93");
		}
		quotaBean.setThroughAmount(quotaAmount);
		// 更新用户借款额度
		updQuotaAccountInfo(quotaBean);

		// 更新用户信用额度
		updUsersCredit(bean, bean.getCredit());
		// The same credit amount feeds both the USERS_CREDIT change and the gold log. The method
		// returns true whenever no DbException is thrown.
		insCreditGoldLog(bean, bean.getCredit());
		return true;
	}

	/**
	 * 取得信用额度换算比率
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private double getCreditQuotaRate() {
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.VALUE ");
		searchSql.append("  FROM ADMIN_SYSTEM T ");
		searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append("   AND T.CATEGORY_ID = 'BORROW' ");
		searchSql.append("   AND T.GROUP_ID = 'OVERDUE' ");
		searchSql.append("   AND T.NAME = 'CREDIT' ");

		ModelList<Model<String, Object>> resultList = super
				.executeQuery(searchSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return NumberUtils.parseDouble(resultList.get(0).getStringValue(
					"VALUE"));
		}
		// Falls back to 100 when the GLOBAL, BORROW, OVERDUE, CREDIT setting is not configured.
		return 100;
	}

	/**
	 * 更新用户信用额度
	 */
	private void updUsersCredit(UsersAccountBean bean, double creditAmount)
			throws DbException {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("UPDATE USERS_CREDIT SET");
		// A bp flag of 1 subtracts the amount from CREDIT and anything else adds it; the user is
		// recorded as their own updater.
		if ("1".equals(bean.getBpFlg())) {
			// 信用额度减少
			sbSql.append(" \tCREDIT\t= CREDIT-").append(creditAmount).append(",");
		} else {
			// 信用额度增加
			sbSql.append(" \tCREDIT\t= CREDIT+").append(creditAmount).append(",");
		}
		sbSql.append(" \tUPD_USER_ID= '")
				.append(String.valueOf(bean.getUserId()).replace("'", "''"))
				.append("',");
		sbSql.append(" \tUPD_DATE= SYSDATE ");
		sbSql.append(" WHERE USER_ID = '")
				.append(String.valueOf(bean.getUserId()).replace("'", "''"))
				.append("'");
		super.execUpdate(sbSql.toString());
	}

	/**
	 * 插入信用金币日志
	 */
	private void insCreditGoldLog(UsersAccountBean bean, double creditAmount)
			throws DbException {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" INSERT INTO  CREDIT_GOLD_LOG ( ");
		sbSql.append(" \tUSER_ID\t, ");
		sbSql.append(" \tCLASS_ID\t, ");
		sbSql.append(" \tCREDIT_TYPE\t, ");
		sbSql.append(" \tAMOUNT,\t ");
		sbSql.append(" \tINS_USER_ID,\t ");
		sbSql.append(" \tINS_DATE\t ");
		sbSql.append(" \t) values (\t ");
		sbSql.append("'")
				.append(String.valueOf(bean.getUserId()).replace("'", "''"))
				.append("',");
		// Class id 2 and credit type 40 are fixed for this log.
		sbSql.append("'2',");
		sbSql.append("'40',");
		// A decrease is stored as the amount text with a leading minus inside quotes; for example,
		// 5.0 becomes '-5.0'.
		if ("1".equals(bean.getBpFlg())) {

			sbSql.append("'-").append(creditAmount).append("',");
		} else {
			sbSql.append("'").append(creditAmount).append("',");
		}

		sbSql.append("'")
				.append(String.valueOf(bean.getUserId()).replace("'", "''"))
				.append("',");
		sbSql.append(" SYSDATE ");
		sbSql.append("   )");

		super.execUpdate(sbSql.toString());
	}

	/**
	 * 续投奖励
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public double getTenderContinueAward(double tenderAmount) {
		// Reads the TENDER, CONTINUE settings in ORBY order. When a name repeats, the later row
		// overwrites the earlier one.
		StringBuilder sbSql = new StringBuilder();

		sbSql.append("SELECT NAME, VALUE ");
		sbSql.append(" FROM ADMIN_SYSTEM");
		sbSql.append(" WHERE APPLICATION_ID = 'GLOBAL'");
		sbSql.append(" AND CATEGORY_ID = 'TENDER'");
		sbSql.append(" AND GROUP_ID = 'CONTINUE'");
		sbSql.append(" ORDER BY ORBY ");

		ModelList<Model<String, Object>> resultList = super
				.executeQuery(sbSql.toString());
		if (resultList != null && resultList.size() > 0) {
			double awardAmount = 0;
			double awardRate = 0;

			Iterator iterator = resultList.iterator();
			while (iterator.hasNext()) {
				Model<String, Object> bean = (Model<String, Object>) iterator
						.next();
				String name = bean.getStringValue("NAME");
				switch (name) {
				case "AMOUNT":// 续发奖励金额
					awardAmount = NumberUtils.parseDouble(bean
							.getStringValue("VALUE"));
					break;
				case "RATE":// 续发奖励比率 %
					awardRate = NumberUtils.parseDouble(bean
							.getStringValue("VALUE"));
					break;
				}
			}

			// A non-zero fixed AMOUNT wins. Only when it is 0 or missing is the award computed as
			// tenderAmount times RATE percent, rounded to two places half up. Example: 10000 at
			// rate 0.5 gives 50.00.
			if (awardAmount == 0) {
				awardAmount = tenderAmount * awardRate / 100;
				awardAmount = NumberUtils.decimalConverter(awardAmount, 2,
						BigDecimal.ROUND_HALF_UP);
			}

			return awardAmount;

		}

		// With no settings at all the award is 0.
		return 0;
	}

	/**
	 * 续投奖励是否有效
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean getTenderContinueFlg() {
		StringBuilder sbSql = new StringBuilder();

		sbSql.append("SELECT VALUE ");
		sbSql.append(" FROM ADMIN_SYSTEM");
		sbSql.append(" WHERE APPLICATION_ID = 'GLOBAL'");
		sbSql.append(" AND CATEGORY_ID = 'TENDER'");
		sbSql.append(" AND GROUP_ID = 'CONTINUE'");
		sbSql.append(" AND NAME = 'WHETHER'");

		ModelList<Model<String, Object>> resultList = super
				.executeQuery(sbSql.toString());
		// The WHETHER setting's text is converted by ConvUtil.convToBool; a missing setting means
		// the award is disabled.
		if (resultList != null && resultList.size() > 0) {
			return ConvUtil
					.convToBool(resultList.get(0).getStringValue("VALUE"));
		}
		return false;
	}

/**
 * Queries and updates user net worth, account balances, credit records and phone
 * registrations through the inherited database helpers.
 */
	
	/**
	 * 用户的净资产
	 * @param userID
	 */
	public double selectUserNetWorth(String userID)
	{
		//净资产系数
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		// Runs two reads: the NETWORTH coefficient from ADMIN_SYSTEM, then the user's
		// CAPITAL_TOTAL plus AWAIT, with nulls counted as 0.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT VALUE FROM ADMIN_SYSTEM ");
		wSql.append(" WHERE APPLICATION_ID='").append("GLOBAL").append("'");
		wSql.append(" AND CATEGORY_ID='").append("BORROW").append("'");
		wSql.append(" AND GROUP_ID='").append("OVERDUE").append("'");
		wSql.append(" AND NAME='").append("NETWORTH").append("'");
		wDt = super.executeQuery(wSql.toString());

		// The coefficient stays 0 when no setting exists.
		double netWorth  = 0.0;
		
		if(wDt != null && wDt.size()>0){
			//净资产系数
			netWorth = NumberUtils.parseDouble(wDt.get(0).getStringValue("VALUE"));
		}
		//用户的净资产
		wSql = new StringBuilder();
		wSql.append(" SELECT (NVL(CAPITAL_TOTAL,0)+NVL(AWAIT,0)) AS NETWORTH FROM USERS_ACCOUNT WHERE USER_ID=? ");
		ModelList<Model<String, Object>> wDtNetWorth = new ModelList<Model<String, Object>>();
		// This query binds the user id as a parameter instead of embedding it.
		wDtNetWorth = super.executeQuery(wSql.toString(), (Object)userID);
		
		// Both figures go to NumberUtils.calcTransactionFee, the same helper that
		// getTransactionFeeInfo uses; a user without an account row gives 0.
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

		// Reads the same setting as the first query of selectUserNetWorth, and returns 0 when it
		// is missing.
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
		// The outer FROM selects the bound id from DUAL, so the query yields one row even for an
		// unknown user. AWAIT and TOTAL_INVEST are then null, and TOTAL_INVEST is also null when
		// the user has no BORROW_RECOVER rows.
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
		// The password row comes from SelectSqlUtils.getUserPasswordSelSql, and the stored values
		// are compared as exact text.
		ModelList<Model<String, Object>> wDt = super.executeQuery(SelectSqlUtils.getUserPasswordSelSql(userId));
		if(wDt != null && wDt.size() >0){
			Model<String, Object> model = wDt.get(0);
			// Returns true only when the two values differ. A missing user also returns false, the
			// same result as equal passwords.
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
			// Same check as checkUserPasswordTrade, made against CASH_PWD instead of TRADE_PWD.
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
		// Sums the open principal of the user's live borrows of type 3. Cancelled and failed
		// borrows are excluded, as are fully repaid ones, where the repay count equals the number
		// of periods.
		sql.append(" SELECT ");
		// Each unpaid repay row (REPAY_FLG 0) contributes its REPAY_ACCOUNT_CAPITAL, and a borrow
		// with no unpaid repay row contributes its whole BORROW_ACCOUNT once. Example: two unpaid
		// periods of 2500 give 5000, and a 10000 borrow with no repay rows gives 10000.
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
		// getTransactionFeeInfo must run first, because it sets frostAccount on the bean, which
		// the balance is then checked against.
		getTransactionFeeInfo(bean);
		
		StringBuilder wSql = new StringBuilder();
		wSql.append("SELECT BALANCE  FROM USERS_ACCOUNT ");
		wSql.append(" WHERE USER_ID=? ");
		wDt = super.executeQuery(wSql.toString(), (Object)bean.getUserId());
		
		if(wDt != null && wDt.size() >0){
			// A balance equal to the frost amount passes, so balance 500 against frost 500 is
			// true; no account row gives false.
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
		// VIP status is tested as elsewhere and is also stored on the bean as user type 2 (VIP) or
		// 1.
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
			// When a fee row exists, borrowFrostAccount is computed by
			// NumberUtils.calcTransactionFee from the borrow amount and the setting; without a row
			// it keeps its earlier value.
			Model<String, Object> model = transactionFeeList.get(0);
			bean.setBorrowFrostAccount(NumberUtils.calcTransactionFee(
					NumberUtils.parseDouble(bean.getBorrowAccount()),
					NumberUtils.parseDouble(StringUtils.objToString(model.getAttribute("VALUE").getValue()))));
		} 
		
		// 奖励按比例计算 还是  指定金额计算
		if (NumberUtils.parseDouble(bean.getAwardAccount()) == 0) {
			// A non-zero fixed award wins. Otherwise the award is the borrow amount times the
			// scale percent, rounded to two places half up, or 0 when the scale is 0. Example:
			// 20000 at scale 1.5 gives 300.
			if (NumberUtils.parseDouble(bean.getAwardScale()) == 0) {
				bean.setAwardAccountAll(0);
			} else {
				bean.setAwardAccountAll(NumberUtils.decimalConverter((NumberUtils.parseDouble(bean.getBorrowAccount()) * NumberUtils.parseDouble(bean.getAwardScale()) / 100), 2, BigDecimal.ROUND_HALF_UP));
			}
		} else {
			bean.setAwardAccountAll(NumberUtils.parseDouble(bean.getAwardAccount()));
		}
		
		// The amount to freeze is the award plus the fee. Example: 300 plus a fee of 200 gives
		// 500.
		bean.setFrostAccount(bean.getAwardAccountAll() + bean.getBorrowFrostAccount());
	}
	
	
	
	
	/**
	 * 根据参数ID 得到信息记录
	 * 用户余额信息
	 * @param userId
	 * @return
	 */
	public Model<String, Object> getUserBalanceAndCredit(String userId) {
		// A null or blank id returns null without running a query.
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
		// Returns null, not an empty model, when the account does not exist.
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
		// first records whether a points row had to be created, which decides below whether the
		// update runs.
		boolean first =false;//首次更新SIGN
		Model<String, Object> m =  getUserBalanceAndCredit(bean.getUser_id());
		// The current CREDIT value is read before anything is written and is later stored as the
		// before-amount in the log.
		String bfCreditAmount =m.getStringValue("CREDIT");//原积分值
		// Optype defaults to 0 (add). Only type 9 switches it to 1 (deduct), and that type keeps
		// the caller's amount.
		bean.setOptype("0");
		switch (bean.getCreditType()) {
		case "6"://登录积分
			// Login points use the configured count directly as the amount.
			String logCredit = getCreditSettingByCode("6");
			bean.setCreditAmount(logCredit);
			bean.setRemark("\u767b\u5f55\u5956\u52b1\u79ef\u5206"+logCredit);
			break;
		case "4":// 还款信息认证
			String crdRate = getCreditSettingByCode("4");//取得积分率
			double creditRate = NumberUtils.parseDouble(crdRate);
			// Types 4 and 2 give one point per full rate unit of money, rounded down. Example:
			// money 1050 at rate 100 gives floor(10.5) = 10, stored as the text 10.0 and appended
			// to the caller's remark.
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
		
		// With no points row yet, the before-amount becomes 0 and a row is inserted whose CREDIT
		// is this event's amount, with history and used both 0. The update is then skipped;
		// running it as well would add the amount a second time.
		if(bfCreditAmount == null || "".equals(bfCreditAmount)) {
			bfCreditAmount ="0";
			//初始化相关数据
			bean.setHistoryCredit("0");
			bean.setUsedCredit("0");
			first =true;
			insUsersCredit(bean);
		}
		bean.setBeforeCreditAmount(bfCreditAmount);
		// The log is written on every path, before the totals are updated.
		insCreditLog(bean);
		if(!first)updCommodityUsersCredit(bean);
	}
	
	/**
	 * 初始化积分
	 * @param CreditBean
	 */
	public void insUsersCredit(CreditBean bean) throws DbException {
		// Inserts the points row with every value quoted; CREDIT takes the bean's creditAmount as
		// the starting balance.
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
		
		// A deduction writes optype 1 and the amount with a leading minus, such as '-10.0';
		// anything else is written as an addition with optype 0.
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
        // Optype 0 adds to CREDIT and HISTORYCREDIT, and optype 1 subtracts from CREDIT and adds
        // to USEDCREDIT. Any other optype only refreshes the updater and the date. getOptype must
        // not be null, since equals is called on it.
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

    /**
     * Same quoting as sqlLiteral, for String values; null becomes the text null.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    private static String toNumberLiteral(String value) {
        // Amounts are inserted as bare numbers. BigDecimal rejects non-numeric text with
        // NumberFormatException, toPlainString avoids exponents (1E+3 becomes 1000), and null
        // becomes the SQL keyword null.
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
		// Looks the code up with a bound parameter; a missing code yields the text 0.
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
			// True when the number is registered to at least one user.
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
			// Returns the raw registration count, or 0 when the query yields nothing.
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
		// The cross join with DUAL binds the single parameter once, so it can be matched against
		// either the user id or the phone number.
		wSql.append("cross join (SELECT ? AS ID FROM DUAL) p ");
		wSql.append("WHERE ");
		wSql.append("t.user_id = p.ID or m.phone_number = p.ID");
		wDt = super.executeQuery(wSql.toString(), (Object)userId);
		// Returns the first matching platform code, or null when neither the id nor the phone
		// matches.
		if(wDt != null && wDt.size() >0){
			return wDt.get(0).getStringValue("PLAT_CODE");
		}else{
			return null;
		}
	}
}

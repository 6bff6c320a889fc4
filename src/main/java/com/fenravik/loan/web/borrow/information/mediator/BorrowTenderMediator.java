/*
 * Records investments ("tenders") in loans as database work inside one transaction. Both public
 * tender methods fill the bean from the borrow row with setBorrowTenderBean. They then write the
 * tender row, log the operation, decrement the borrow's remaining amount and debit the investor.
 * Finally they lock the borrow row and reject the tender if its remaining amount went negative.
 * The renewal path (updWanderBorrowTenderInfo) also writes per-issue recovery and repayment
 * schedules, awards, credit points and the borrower's payout. The plain path (editBorrowTender)
 * also consumes rate tickets and coins, then pushes notifications after commit. The bean carries
 * state between steps: tenderSeq from insBorrowTender and fee rates from updUserAccountWait must
 * be set before the schedules are written.
 */
package com.fenravik.loan.web.borrow.information.mediator;

import com.garvizo.common.ExceptionHelper;
import com.mfa.common.notifier.MfaResult;
import com.mfa.constants.notifier.NoticeTypeConstants;
import com.mfa.domain.notifier.AccountNotifier;
import com.mfa.domain.notifier.BorrowNotifier;
import com.mfa.domain.notifier.TenderNotifier;
import com.mfa.util.notifier.MfaUtil;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DateUtils;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.bean.PrincipalInterestBean;
import com.fenravik.loan.common.computing.AmountComputingUtil;
import com.fenravik.loan.common.constant.Config;
import com.fenravik.loan.common.constant.RateConstant;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.borrow.information.bean.BorrowTenderBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import org.apache.wicket.util.string.Strings;

/**
 * Mediator whose query and update helpers (executeQuery, execUpdate, executeInsert,
 * transactionBegin, commit, transactionEnd, updUsersAccount, updUserCredit) come from
 * CommonAdminMediator.
 */
public class BorrowTenderMediator extends CommonAdminMediator {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns the full borrow row joined with the owner's nick name, or an empty Model when no
	 * borrow matches, so callers reading fields get no row data rather than an exception.
	 */
	public Model<String, Object> selectBorrowInfo(String borrow_id) {

		StringBuilder wSql = new StringBuilder();
		
		wSql.append(" SELECT b.BORROW_ID,b.USER_ID,U.NICK_NAME,b.BORROW_TITLE,b.BORROW_FLAG,b.BORROW_TYPE,b.BORROW_FLAG,b.BORROW_ACCOUNT,b.PERIOD_TYPE,b.BORROW_PERIOD,b.REPAY_ACCOUNT_TIMES,"); 
		wSql.append("b.BORROW_RATE,b.BORROW_STYLE,b.TENDER_ACCOUNT_MIN,b.TENDER_ACCOUNT_MAX,NVL(b.TENDER_TIMES,0) AS TENDER_TIMES , ");
		wSql.append("NVL(b.BORROW_ACCOUNT_WAIT,0) AS BORROW_ACCOUNT_WAIT,NVL(b.HITS,0) AS HITS,b.BORROW_USE,");
		wSql.append("b.AWARD_STATUS,b.AWARD_ACCOUNT,b.AWARD_SCALE,b.AWARD_FALSE,b.BORROW_CONTENTS,b.IS_DAY,");
		wSql.append("b.TENDER_ACCOUNT_MIN,b.TENDER_ACCOUNT_MAX,b.DIRECTIONAL_PWD,b.PART_AMOUNT,b.BORROW_ACCOUNT_SCALE,");
		wSql.append(" b.VERIFY_DATE,SYSDATE AS NOW_DATE,b.BORROW_VALID_DAY,b.BORROW_FULL_STATUS,b.VERIFY_FLG,b.REVERIFY_FLG,b.CANCEL_STATUS,b.FAILED_FLG,");
		wSql.append(" ROUND(b.REPAY_ACCOUNT_WAIT, 0) AS REPAY_ACCOUNT_WAIT, ");
		wSql.append("b.DUEIN_AMOUNT,b.INVEST_TOTAL_AMOUNT, ");
		wSql.append("T.VALUE VOUCHERS_RATE,");
		wSql.append("B.TRANSFER_FLG");
		wSql.append(" FROM BORROW b ");
		wSql.append(" LEFT JOIN USERS U ON B.USER_ID = U.USER_ID");
		// The coin-config join matches the borrow period, cast to text, against T.KEY for TYPE 3;
		// its VALUE is exposed as VOUCHERS_RATE and is null when no config row matches.
		wSql.append(" LEFT JOIN TCC_COIN_CONFIG T ON (CAST(B.BORROW_PERIOD AS CHAR) = T.KEY AND T.TYPE=3)");
		// Bound parameter; the same borrow_id is the only placeholder in this query.
		wSql.append(" WHERE BORROW_ID = ? ");
		
		ModelList<Model<String,Object>> wDt = super.executeQuery(wSql.toString(), new Object[]{borrow_id});
		
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0);
		}
		else {
			return new Model<String,Object>() ;
		}
		
	}
	
	/**
	 * 获取投标总额
	 * @param userId 用户ID
	 * @param borrowId 标ID
	 * @return 投标总额
	 */
	public double getTenderTotalAmount(String userId, String borrowId) {
		// Sums the valid (accepted) amounts of every tender this user placed on this borrow; NVL
		// turns "no tenders" into 0 instead of null.
		StringBuilder wSql = new StringBuilder() ;
		wSql.append("SELECT NVL(SUM(T.VALID_ACCOUNT_TENDER), 0) AS TENDER_AMOUNT") ;
		wSql.append("  FROM BORROW_TENDER T") ;
		wSql.append(" WHERE T.USER_ID = ?") ;
		wSql.append("   AND T.BORROW_ID = ?") ;
		
		ModelList<Model<String,Object>> wDt = super.executeQuery(wSql.toString(), new Object[]{userId, borrowId});

		if (wDt != null && wDt.size() > 0) {
			// SUM always yields one row, so the 0d fallback below only applies if the query itself
			// returns nothing.
			return NumberUtils.parseDouble(wDt.get(0).getStringValue("TENDER_AMOUNT")) ;
		}

		return 0d ;
	}
	
	/**
	 * Reads the investor's account row (balance and CONTINUE_TOTAL); an empty Model comes back
	 * when the user has no account row.
	 */
	public Model<String, Object> checkTPwd (String uid) {

		ModelList<Model<String,Object>> wDt = new ModelList<Model<String,Object>>();
		StringBuilder wSql = new StringBuilder();
		
		wSql.append(" SELECT u.USER_ID,u.BALANCE, u.CONTINUE_TOTAL");
		wSql.append(" FROM USERS_ACCOUNT u ");
		wSql.append(" WHERE u.USER_ID = ? ");

		wDt = super.executeQuery(wSql.toString(), new Object[]{uid});
		
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0);
		}
		else {
			return new Model<String,Object>() ;
		}
		
	}
	
	/**
	 * 加入投标表
	 * 
	 */
	public boolean updWanderBorrowTenderInfo(BorrowTenderBean bean) {
		
		// All steps share one transaction; commit is reached only after the final borrow-row check
		// passes, so any early return or exception skips it.
		try
		{
			super.transactionBegin() ;
			
			// Fills borrow data, the capped valid amount, the continue amount and a default tender
			// period into the bean; every later step reads these values.
			setBorrowTenderBean(bean);
			
			// The valid amount is 0 when the borrow has no remaining amount (or a negative one) or
			// the requested amount is 0, so nothing is written in that case.
			if (bean.getTenderValidAccount() <=0) {
				return false;
			}

			//（13）记录交易日志
			insUserOperationLog(bean);
			//（14）修改借款标信息
			updBorrowInfo(bean) ;
			//（15）加入投标表
			insBorrowTender(bean) ;
			//（16）更新用户帐户余额信息
			updateUserAccountForWander(bean);
			//（17）设置投标费率与借款费率
			updUserAccountWait(bean);
			//（18）根据借款类型进行不同的还款计算，写还款计划表，待收(回款)计划表
			createRepayAndRecoverList(bean);
			//计算奖励
			updateBorrowAward(bean);
			//（21）更新借款人帐户信息
			updLoanUsersAccountInfo(bean);
			
			//更新用户积分
			updUserCredit(bean);
			

			// Locks the borrow row (FOR UPDATE WAIT 15) after the decrement; a negative
			// BORROW_ACCOUNT_WAIT means concurrent tenders overdrew the borrow, and returning
			// before commit keeps this tender from being committed.
			Model<String,Object> borrowInfo = selectBorrowInfo_accountawit(bean.getBorrowId());			
			// An empty result also covers a borrow that is cancelled, failed or unverified, since
			// the locking query filters on those flags.
			if (borrowInfo.size() == 0 || NumberUtils.parseDouble(borrowInfo.getStringValue("BORROW_ACCOUNT_WAIT")) < 0) {
				return false;
			}
			
			super.commit();
			
		}
		catch(Exception e)
		{
			
			// Any failure, including a lock wait timeout from the locking query, is logged and
			// reported as false; transactionEnd still runs in finally.
			logger.error(ExceptionHelper.getExceptionDetail(e));
			return false;
		}
		finally
		{
			super.transactionEnd();
		}

		return true;
	}
	
	/**
	 * Awards one investment credit point per full 1000 of valid amount, only above 1000: 2500
	 * gives floor(2.5) = 2, while exactly 1000 gives none because the test is strict.
	 */
	private void updUserCredit(BorrowTenderBean bean) throws DbException{
		
		if (bean.getTenderValidAccount() > 1000) {
			//更新用户投资积分
			UsersAccountBean uBean = new UsersAccountBean();
			
			uBean.setUserId(bean.getUserId());
			uBean.setCredit(Math.floor(bean.getTenderValidAccount() / 1000 ));
			uBean.setBpFlg("0");
			
			super.updUserCredit(uBean);
			
		}
		
	}
	
	/**
	 * Credits the borrower (loan user) with the investor's valid amount; the remark is an HTML
	 * link to the borrow page with the title markup-escaped.
	 */
	private void updLoanUsersAccountInfo(BorrowTenderBean bean) throws DbException {
		UsersAccountBean usersAccountBean = new UsersAccountBean();
		usersAccountBean.setUserId(bean.getLoanUserId());
		usersAccountBean.setMoney(bean.getTenderValidAccount());
		StringBuilder content = new StringBuilder("");
		content.append("<a href=\"");
		content.append(Config.SITE_URL);
		content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
		content.append("\" target=\"_blank\">");
		content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
		content.append("</a>");
		usersAccountBean.setRemark(content.toString());
		usersAccountBean.setLoginIp(bean.getLoginIp());
		usersAccountBean.setOperatorUserId(bean.getUserId());
		// Operator type and bpFlg are passed through to updUsersAccount, which decides how they
		// affect the account.
		usersAccountBean.setOperatorType("29");
		usersAccountBean.setBpFlg("0");
		this.updUsersAccount(usersAccountBean);
	}
	
	
	/**
	 * 
	 * 更新借款总表信息
	 * 
	 * **/
	
	private int updateBorrowLoanInfo(BorrowTenderBean bean, double awardAmount)  throws DbException {		

		// Recomputes total interest for this tender so the borrow's repayment totals grow by
		// principal plus interest.
		PrincipalInterestBean interestBean = this.getInterestInfo(bean);

		StringBuilder searchSql = new StringBuilder("");

		searchSql.append("UPDATE BORROW T ");
		// Amounts are appended as Java double text, not bound; awardAmount 0 leaves FROST_ACCOUNT
		// unchanged.
		searchSql.append(" SET T.FROST_ACCOUNT = T.FROST_ACCOUNT - ").append(awardAmount).append(", ");
		// Example: valid amount 1000 with interest 60 adds 1060 to REPAY_ACCOUNT_ALL and
		// REPAY_ACCOUNT_WAIT, 60 to the interest columns and 1000 to the capital columns.
		searchSql.append("  T.REPAY_ACCOUNT_ALL = T.REPAY_ACCOUNT_ALL + ").append((bean.getTenderValidAccount() + interestBean.getInterest())).append(", ");
		searchSql.append("  T.REPAY_ACCOUNT_INTEREST = T.REPAY_ACCOUNT_INTEREST + ").append(interestBean.getInterest()).append(", ");
		searchSql.append("  T.REPAY_ACCOUNT_CAPITAL = T.REPAY_ACCOUNT_CAPITAL + ").append(bean.getTenderValidAccount()).append(", ");
		searchSql.append("  T.REPAY_ACCOUNT_WAIT = T.REPAY_ACCOUNT_WAIT + ").append((bean.getTenderValidAccount() + interestBean.getInterest())).append(", ");
		searchSql.append("  T.REPAY_ACCOUNT_INTEREST_WAIT = T.REPAY_ACCOUNT_INTEREST_WAIT + ").append(interestBean.getInterest()).append(", ");
		searchSql.append("  T.REPAY_ACCOUNT_CAPITAL_WAIT = T.REPAY_ACCOUNT_CAPITAL_WAIT + ").append(bean.getTenderValidAccount()).append(", ");
		// String values go through escapeLiteral, which doubles single quotes before they are
		// placed inside the quoted SQL literal.
		searchSql.append("  T.UPD_USER_ID = '").append(escapeLiteral(bean.getUserId())).append("', ");
		searchSql.append("  T.UPD_DATE = SYSDATE ");
		searchSql.append(" WHERE T.BORROW_ID = '").append(escapeLiteral(bean.getBorrowId())).append("'");

		return super.execUpdate(searchSql.toString());
	}
	
	
	
	/**
	 * 借款人支付奖励
	 * @param bean
	 * @param awardAmount
	 * @throws DbException
	 */
	private void updLoanUserForAward(BorrowTenderBean bean, double awardAmount) throws DbException {


		// No account movement is recorded for a zero award; the caller only calls this with a
		// positive amount anyway.
		if (awardAmount == 0) {
			return;
		}

		// Charges the award to the borrower (bpFlg "1", operator type "25"), mirroring the credit
		// that updTenderAward gives the investor.
		UsersAccountBean usersAccountBean = new UsersAccountBean();

		usersAccountBean.setUserId(bean
			  	           .getLoanUserId());
		usersAccountBean.setMoney(awardAmount);

		StringBuilder content = new StringBuilder("");
		content.append("<a href=\"");
		content.append(Config.SITE_URL);
		content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
		content.append("\">");
		content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
		content.append("</a>");
		usersAccountBean.setRemark(content.toString());
		usersAccountBean.setLoginIp(bean.getLoginIp());
		usersAccountBean.setOperatorUserId(bean.getUserId());
		usersAccountBean.setOperatorType("25");
		usersAccountBean.setBpFlg("1");
		this.updUsersAccount(usersAccountBean);

	}

	
	
	/**
	 * 
	 * 计算投标奖励并更新借款总表信息
	 * 
	 * **/
	
	private void updateBorrowAward(BorrowTenderBean bean) throws DbException{

		//判断奖励是否设定
		double scale = 0d;
		// A fixed award amount takes priority: its share of the whole borrow becomes the scale,
		// e.g. award 300 on a borrow of 30000 gives 0.01.
		if (bean.getAwardAccount() != 0)
		{
			scale = bean.getAwardAccount() / bean.getBorrowAmount();
		} 
		else
		{
			// Otherwise AWARD_SCALE is a percentage, e.g. 2 becomes 0.02.
			scale = bean.getAwardScale() / 100;
		}
		// The award is scaled by the tender period over the borrow period: 1000 valid x 0.02 x 6 /
		// 12 gives 10; parseDouble of the two period strings drives this, so a zero borrow period
		// would divide by zero.
		double awardAmount = bean.getTenderValidAccount() * scale * NumberUtils.parseDouble(bean.getTenderPeriod())
					/ NumberUtils.parseDouble(bean.getBorrowPeriod());
		
		// Rounded by NumberUtils.decimalConverter with arguments 2 and 4 before it is compared
		// with zero and booked.
		awardAmount = NumberUtils.decimalConverter(awardAmount, 2, 4);

		if (awardAmount > 0d) {

			// The investor is credited before the borrower is charged; both use the same rounded
			// amount so the two entries match.
			updTenderAward(bean, awardAmount);
			updLoanUserForAward(bean, awardAmount);
			
		}
		// Runs even when there is no award, since it also adds this tender's principal and
		// interest to the borrow's repayment totals.
		this.updateBorrowLoanInfo(bean, awardAmount);
		
	}
	
	
	
	/**
	 * 
	 * 更新用户账户信息
	 * 
	 * **/
	private void updTenderAward(BorrowTenderBean bean, double awardAmount)
			throws DbException {

		// First entry credits the award to the investor with bpFlg "0"; the same bean is reused
		// below for the fee entry.
		UsersAccountBean logBean = new UsersAccountBean();
		logBean.setUserId(bean.getUserId());
		logBean.setMoney(awardAmount);
		StringBuilder content = new StringBuilder("");
		content.append("<a href=\"");
		content.append(Config.SITE_URL);
		content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
		content.append("\">");
		content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
		content.append("</a>");
		logBean.setRemark(content.toString());
		logBean.setLoginIp(bean.getLoginIp());
		logBean.setOperatorUserId(bean.getUserId());
		logBean.setOperatorType("35");
		logBean.setBpFlg("0");
		this.updUsersAccount(logBean);
		double awardProcedure = 0;
		// The fee rate comes from getAwardServiceFee for the investor; e.g. award 10 at rate 0.1
		// gives a fee of 1.00 after rounding.
		double rate = getAwardServiceFee(bean.getUserId());
		awardProcedure = awardAmount * rate;
		awardProcedure = NumberUtils.decimalConverter(awardProcedure, 2, 4);

		// The fee is booked only when positive, as a second entry with operator type "39" and
		// bpFlg "1" on the same user.
		if (awardProcedure > 0) {
			logBean.setMoney(awardProcedure);
			logBean.setOperatorType("39");
			logBean.setBpFlg("1");
			this.updUsersAccount(logBean);
		}
	}
	
	
	
	/**
	 * 
	 * 根据借款类型进行不同的还款计算，写还款计划表，待收(回款)计划表，并更新用户积分。
	 * 
	 * **/
	
	private void createRepayAndRecoverList(BorrowTenderBean bean) throws DbException{
		
		String recoverSeq = "";
		PrincipalInterestBean piBean;

		// Borrow style "3" gets a single schedule row covering the whole term; every other style
		// gets one row per tender-period issue.
		if (!"3".equals(bean.getBorrowStyle()))
		{
			// Each iteration fills a fresh PrincipalInterestBean with issue i of N and lets
			// AmountComputingUtil.getPrincipalInterestBean compute that issue's principal,
			// interest and total.
			for (int i = 1; i <= NumberUtils.parseInteger(bean.getTenderPeriod()); i++)
			{
				piBean = new PrincipalInterestBean();
				piBean.setTotalMoeny(bean.getTenderValidAccount());
				piBean.setTotalIssue(NumberUtils.parseInteger(bean.getTenderPeriod()));
				piBean.setIssue(i);
				piBean.setRepaymentType(NumberUtils.parseInteger(bean.getPeriodType()));
				// Rates are stored as percentages, so 12 becomes 0.12 here.
				piBean.setRate((bean.getBorrowRate() / 100));
				piBean.setComputingType(NumberUtils.parseInteger(bean.getBorrowStyle()));
				AmountComputingUtil.getPrincipalInterestBean(piBean);

				// The recovery row is written first because its SEQ is stored in the matching
				// repayment row as RECOVER_SEQ.
				recoverSeq = this.insertBorrowRecover(bean, piBean);
				this.insertBorrowRepay(bean, piBean, recoverSeq);
			}
		}
		else
		{
			// For style "3" the whole-term totals from getInterestInfo become the one schedule
			// row; its issue number is not set here.
			piBean = getInterestInfo(bean);

			recoverSeq = this.insertBorrowRecover(bean, piBean);
			this.insertBorrowRepay(bean, piBean, recoverSeq);
		}

		// Extra credit points: floor(valid amount / CREDIT_RATE), e.g. 2500 with a rate of 100
		// gives 25; this is separate from the points added in updUserCredit.
		double creditRate = NumberUtils.parseDouble(RateConstant.CREDIT_RATE);
		double creditAmount = Math.floor(bean.getTenderValidAccount() / creditRate );

		UsersAccountBean creditBean = new UsersAccountBean();
		creditBean.setUserId(bean.getUserId());
		creditBean.setCredit(creditAmount);
		creditBean.setBpFlg("0");
		super.updUserCredit(creditBean);
	
	}
	/**
	 * 
	 * 还款计划表信息
	 * 
	 * **/
	
	private void insertBorrowRepay(BorrowTenderBean bean,PrincipalInterestBean piBean,String recoverSeq) throws DbException {

		// The borrower-side fee is the interest of this issue times serviceFeeRate, so
		// updUserAccountWait must have set the rate first.
		double serviceFee = piBean.getInterest() * bean.getServiceFeeRate();
		serviceFee = NumberUtils.decimalConverter(serviceFee, 2, 4);

		Model<String,Object> borrowRepayModel = new Model<String,Object> ("INSERTBORROWWENDERREPAY");

		borrowRepayModel.addAttribute("BORROW_ID", bean.getBorrowId());
		borrowRepayModel.addAttribute("USER_ID", bean.getLoanUserId());

		// Repayment dates are based on the borrow period, while the recovery rows in
		// insertBorrowRecover start from the tender period.
		int maxIssue = NumberUtils.parseInteger(bean.getBorrowPeriod());
		// IS_DAY "1" means a single repayment due borrowPeriod - 1 days from today, e.g. a period
		// of 30 gives today plus 29 days.
		if ("1".equals(bean.getIsDay()))
		{
			borrowRepayModel.addAttribute("BORROW_TIMES", "1");
			borrowRepayModel.addAttribute("REPAY_TIME", DateUtils.convertDate2String(DateUtils.addDay(DateUtils.getSystemDate(),
								maxIssue - 1), "yyyy-MM-dd"));
		}
		else if ("3".equals(bean.getBorrowStyle()))
		{
			if ("2".equals(bean.getPeriodType()))
			{
				// Period type "2" multiplies the period by three before it is used as months, e.g.
				// 4 becomes a due date 12 months ahead.
				maxIssue = maxIssue * 3;
			}
			borrowRepayModel.addAttribute("BORROW_TIMES", "1");
			borrowRepayModel.addAttribute("REPAY_TIME", DateUtils.convertDate2String(DateUtils.addMonth(
									DateUtils.getSystemDate(), maxIssue),
									"yyyy-MM-dd"));
		}
		else
		{
			// Per-issue schedules fall due piBean.getIssue() months after today, so issue 3 is
			// three months ahead.
			borrowRepayModel.addAttribute("BORROW_TIMES", piBean.getIssue());
			borrowRepayModel.addAttribute("REPAY_TIME", DateUtils.convertDate2String(DateUtils.addMonth(
								DateUtils.getSystemDate(), piBean.getIssue()),
								"yyyy-MM-dd"));
		}
		// Paid ("_YES") amounts and overdue fields start at zero or empty; repayment processing
		// fills them later.
		borrowRepayModel.addAttribute("REPAY_TIME_YES", "");
		borrowRepayModel.addAttribute("REPAY_ACCOUNT_ALL",
				piBean.getPrincipalInterest());
		borrowRepayModel.addAttribute("REPAY_ACCOUNT_ALL_YES", 0);
		borrowRepayModel.addAttribute("REPAY_ACCOUNT_INTEREST",
				piBean.getInterest());
		borrowRepayModel.addAttribute("REPAY_ACCOUNT_INTEREST_YES", 0);
		borrowRepayModel.addAttribute("REPAY_ACCOUNT_CAPITAL",
				piBean.getPrincipal());
		borrowRepayModel.addAttribute("REPAY_ACCOUNT_CAPITAL_YES", 0);
		borrowRepayModel.addAttribute("REPAY_MANAGEMENT_AMOUNT", serviceFee);
		borrowRepayModel.addAttribute("OVERDUE_FLG", "0");
		borrowRepayModel.addAttribute("OVERDUE_DAY", "0");
		borrowRepayModel.addAttribute("OVERDUE_INTEREST", "0");
		borrowRepayModel.addAttribute("OVERDUE_FORFEIT", "0");
		borrowRepayModel.addAttribute("REPAY_FLG", "0");
		borrowRepayModel.addAttribute("INS_USER_ID", bean.getUserId());
		borrowRepayModel.addAttribute("UPD_USER_ID", bean.getUserId());
		borrowRepayModel.addAttribute("MAT_FLG", "0");
		borrowRepayModel.addAttribute("BAD_FLG", "0");
		// Links this repayment row to the investor's recovery row just inserted.
		borrowRepayModel.addAttribute("RECOVER_SEQ", recoverSeq);
		super.executeInsert(borrowRepayModel);
		

	}
	
	
	/**
	 * 
	 * 待回款表信息
	 * 
	 * **/
	
	private String insertBorrowRecover(BorrowTenderBean bean,PrincipalInterestBean piBean)
			throws DbException {

		// The investor-side fee is this issue's interest times managementFeeRate, rounded the same
		// way as the repayment fee.
		double managementFee = piBean.getInterest() * bean.getManagementFeeRate();
		managementFee = NumberUtils.decimalConverter(managementFee, 2, 4);
		Model<String,Object> borrowRecoverModel  = new Model<String,Object> ("INSERTBORROWRECOVER");

		borrowRecoverModel.addAttribute("USER_ID", bean.getUserId());
		borrowRecoverModel.addAttribute("BORROW_ID", bean.getBorrowId());

		// Defaults to the tender period; only the day-based branch switches to the borrow period.
		int maxIssue = NumberUtils.parseInteger(bean.getTenderPeriod());
		// Same date rules as insertBorrowRepay: day borrows due in period - 1 days, style "3" due
		// in one lump after period (x3 for period type "2") months, others monthly per issue.
		if ("1".equals(bean.getIsDay())) {
			maxIssue = NumberUtils.parseInteger(bean.getBorrowPeriod());
			borrowRecoverModel.addAttribute("BORROW_TIMES", "1");
			borrowRecoverModel.addAttribute("RECOVER_TIME", DateUtils.convertDate2String(DateUtils.addDay(DateUtils.getSystemDate(),maxIssue - 1),
							"yyyy-MM-dd"));
		} else if ("3".equals(bean.getBorrowStyle())) {
			if ("2".equals(bean.getPeriodType())) {
				maxIssue = maxIssue * 3;
			}
			borrowRecoverModel.addAttribute("BORROW_TIMES", "1");
			borrowRecoverModel.addAttribute("RECOVER_TIME", DateUtils.convertDate2String(DateUtils.addMonth(DateUtils.getSystemDate(), maxIssue)
						,"yyyy-MM-dd"));
		} else {
			borrowRecoverModel.addAttribute("BORROW_TIMES",piBean.getIssue());
			borrowRecoverModel.addAttribute("RECOVER_TIME", DateUtils.convertDate2String(DateUtils.addMonth(DateUtils.getSystemDate(), piBean.getIssue())
											, "yyyy-MM-dd"));
		}
		borrowRecoverModel.addAttribute("RECOVER_TIME_YES", "");
		borrowRecoverModel.addAttribute("RECOVER_ACCOUNT_ALL",piBean.getPrincipalInterest());
		borrowRecoverModel.addAttribute("RECOVER_ACCOUNT_ALL_YES", 0);
		borrowRecoverModel.addAttribute("RECOVER_ACCOUNT_INTEREST",piBean.getInterest());
		borrowRecoverModel.addAttribute("RECOVER_ACCOUNT_INTEREST_YES", 0);
		borrowRecoverModel.addAttribute("RECOVER_ACCOUNT_CAPITAL",piBean.getPrincipal());
		borrowRecoverModel.addAttribute("RECOVER_ACCOUNT_CAPITAL_YES", 0);
		borrowRecoverModel.addAttribute("RECOVER_MANAGEMENT_AMOUNT",managementFee);
		borrowRecoverModel.addAttribute("OVERDUE_FLG", "0");
		borrowRecoverModel.addAttribute("OVERDUE_DAY", "0");
		borrowRecoverModel.addAttribute("OVERDUE_INTEREST", 0);
		borrowRecoverModel.addAttribute("OVERDUE_FORFEIT", 0);
		borrowRecoverModel.addAttribute("RECOVER_FLG", "0");
		borrowRecoverModel.addAttribute("INS_USER_ID", bean.getUserId());
		borrowRecoverModel.addAttribute("UPD_USER_ID", bean.getUserId());
		// TENDER_SEQ ties every recovery row to the tender written by insBorrowTender, which is
		// why that insert must come first.
		borrowRecoverModel.addAttribute("TENDER_SEQ", bean.getTenderSeq());
		super.executeInsert(borrowRecoverModel);

		StringBuilder wSql = new StringBuilder();

		// Reads back the newest recovery SEQ for this tender, taking the highest value as the row
		// just inserted.
		wSql.append(" SELECT MAX(T.SEQ) AS SEQ FROM BORROW_RECOVER T ");
		wSql.append(" WHERE T.USER_ID = ? AND T.BORROW_ID = ? AND T.TENDER_SEQ = ? ");

		ModelList<Model<String,Object>> wDt = super.executeQuery(wSql.toString(), new Object[]{bean.getUserId(), bean.getBorrowId(), bean.getTenderSeq()});

		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0).getStringValue("SEQ");
		}
		// "0" is returned only when the query yields no row.
		return "0";
	}

	/**
	 * Loads the investor's rate (type "0") and the borrower's rate (type "1") via
	 * getBorrowManagementFee and stores them on the bean for the schedule inserts.
	 */
	private void updUserAccountWait(BorrowTenderBean bean) throws DbException{
		this.getInterestInfo(bean);
		double managementRate = getBorrowManagementFee(bean.getUserId(),"0");//投标费率
		bean.setManagementFeeRate(managementRate);
		double serviceRate = getBorrowManagementFee(bean.getLoanUserId(),"1");//借款费率
		bean.setServiceFeeRate(serviceRate);
		
	}
	
	/**
	 * 加入投标表
	 * 
	 */

	public boolean editBorrowTender(BorrowTenderBean bean)
	{

		// Plain tender path: no schedules, awards or borrower payout are written here; those
		// fields are only updated by the renewal path above.
		try
		{			
			super.transactionBegin() ;
			// Same preparation as the renewal path: caps the valid amount by the borrow's
			// remaining amount and fixes the continue amount.
			this.setBorrowTenderBean(bean);

			if (bean.getTenderValidAccount() <= 0) {
				return false;
            }

			//（13）生成投资单明细表（投标明细） 

		    this.insBorrowTender(bean) ;

            // A rate ticket used in this tender consumes ticketCount uses of that ticket;
            // selectTicketAdditionList shows TICKET_COUNT minus USE_FLAG as what is left.
            if (!StringUtils.isEmpty(bean.getTicketId())) {

                StringBuilder sbSql = new StringBuilder();

                sbSql = new StringBuilder();
                sbSql.append("update TICKET_USER_RELATION T set");
                sbSql.append(" T.USE_FLAG = NVL(T.USE_FLAG, 0) + ");
                // The count is appended as a number; NVL treats a never-used ticket as 0 uses.
                sbSql.append(bean.getTicketCount() + ", ");
                sbSql.append(" T.UPD_DATE = sysdate ");
                sbSql.append(" WHERE T.USER_ID = '");
                sbSql.append(escapeLiteral(bean.getUserId()) + "' ");
                sbSql.append("  AND T.TICKET_ID = '");
                sbSql.append(escapeLiteral(bean.getTicketId()) + "' ");

                super.execUpdate(sbSql.toString());
            }

			// （14）记录交易日志
            this.insUserOperationLog(bean);
			// （15） 修改标
			this.updBorrowInfo(bean) ;
			// （16 ）更新用户帐户余额信息
            this.updateUserAccount(bean) ;

            // Deducts coins used to pay part of the tender; it does nothing when the coin amount
            // is 0.
            this.updateUserCoin(bean);
			
			// Locks and rechecks the borrow after the decrement; a negative remaining amount or a
			// borrow no longer open stops the tender before commit.
			Model<String,Object> borrowInfo = this.selectBorrowInfo_accountawit(bean.getBorrowId());
			
			if (borrowInfo.size() == 0 || NumberUtils.parseDouble(borrowInfo.getStringValue("BORROW_ACCOUNT_WAIT")) < 0) {
				return false;
			}
			this.commit();
			
			//推送mfa4x标信息
			this.pushMfa4Borrow(bean.getBorrowId());
			
			this.pushMfa4Tend(bean.getUserId(), bean.getBorrowId());
			
			this.pushMfa4account(bean.getUserId());

		}
		catch(Exception e)
		{
			
			logger.error(ExceptionHelper.getExceptionDetail(e));
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Runs on every exit, including the early false returns before commit.
			super.transactionEnd();
		}

		return true;
	}
	
	/**投标时推送MFA账户信息
	 * @param userId
	 */
	private void pushMfa4account(String userId) {
		// Pushes an account-change notice only for users that checkIsThirdUser maps to a platform
		// code; null means the user is skipped.
		try {
			
			String platCode = checkIsThirdUser(userId);//判断是否第三方用户
			if (platCode == null) {
				return;
			}
			
			AccountNotifier an = new AccountNotifier();
			an.setUserId(userId);
			// The result status decides between info and error logging; exceptions are logged and
			// swallowed.
			MfaResult result = MfaUtil.push(NoticeTypeConstants.USER_ACCOUNT_CHANGE.getType(), userId, an);
			if (result.isStatus()) {
				logger.info("投标后推送用户[" + userId + "]的账户改变信息到MFA成功");
			} else {
				logger.error("投标后推送用户[" + userId + "]的账户改变信息到MFA失败，错误:" + result.getMsg());
			}
		}catch(Exception e) {
			logger.error("投标后推送用户[" + userId + "]的账户改变信息到MFA失败",e);
		}
		
	}

	/**投标时推送标信息
	 * @param borrowId
	 */
	private void pushMfa4Borrow(String borrowId) {
		// Sent for every tender without the third-party check, with a null user id and notifier
		// type 2.
		try {
			
			BorrowNotifier un = new BorrowNotifier();
			un.setBorrowId(borrowId);
			un.setType(2);
			MfaResult result = MfaUtil.push(NoticeTypeConstants.BORROW_STATUS_CHANGE.getType(), null, un);
			if (result.isStatus()) {
				logger.info("用户投标后推送标["+borrowId+"]的信息到MFA成功");
			} else {
				logger.error("用户投标后推送标["+borrowId+"]的信息到MFA失败，错误:" + result.getMsg());
			}
		} catch (Exception e) {
			logger.error("用户投标后后推送标["+borrowId+"]的信息到MFA失败", e);
		}
		
	}

	/**投标时推送投标信息到MFA
	 * @param userId
	 * @param borrowId
	 */
	private void pushMfa4Tend(String userId,String borrowId) {
		try {
			// Only users linked to a third-party platform get the tender notice.
			String platCode = checkIsThirdUser(userId);//判断是否第三方用户
			if (platCode == null) {
				return;
			}
			
			// The order id is the newest tender SEQ for this user and borrow, read after commit.
			String orderId = getLastTendOrder(userId,borrowId);//获取最后一次投标单号
			
			TenderNotifier un = new TenderNotifier();
			un.setBorrowId(borrowId);
			un.setOrderId(orderId);
			un.setType(1);
			MfaResult result = MfaUtil.push(NoticeTypeConstants.TENDER_STATUS_CHANGE.getType(), userId, un);
			if (result.isStatus()) {
				logger.info("用户投标后推送用户["+userId+"]的投标信息到MFA成功");
			} else {
				logger.error("用户投标后推送用户["+userId+"]的投标信息到MFA失败，错误:" + result.getMsg());
			}
		} catch (Exception e) {
			logger.error("用户投标后后推送用户["+userId+"]的投标信息到MFA失败", e);
		}
	}

	/**
	 * Returns the SEQ of the most recent tender (ordered by ins_date, descending) or "" when the
	 * user has none on this borrow.
	 */
	private String getLastTendOrder(String userId, String borrowId) {
		String orderId = "";
		ModelList<Model<String,Object>> wDt = new ModelList<Model<String,Object>>();
		StringBuilder wSql = new StringBuilder();
		
		wSql.append("select seq from borrow_tender");
		wSql.append(" WHERE ");
		wSql.append(" user_id = ? and borrow_id = ? order by ins_date desc");
		wDt = super.executeQuery(wSql.toString(), new Object[]{userId, borrowId});
		if (wDt != null && wDt.size() > 0) {
			 orderId = wDt.get(0).getStringValue("SEQ");
		}
		
		return orderId;
	}

	/**
	 * 
	 * 验证最大投标金额
	 * 
	 * 
	 * **/
	public double canTenderBorrow(String userId,double tenderAmount){
		// Adds the user's valid tenders on borrows of type '9' or '10' that have a full status set
		// but not '1' to the user's CURRENT_ACCOUNT, and reads the global MAX_LIMIT setting.
		StringBuilder builder = new StringBuilder();
		builder.append(" SELECT ACCOUNT + NVL(CURRENT_ACCOUNT, 0) CURRENT_ACCOUNT,(SELECT VALUE  FROM admin_system WHERE APPLICATION_ID='GLOBAL' AND CATEGORY_ID='JUJINBAO' AND NAME='MAX_LIMIT') MAX_LIMIT ");
		builder.append(" FROM (SELECT NVL(SUM(VALID_ACCOUNT_TENDER), 0) ACCOUNT ");
		builder.append(" FROM BORROW B ");
		builder.append(" INNER JOIN BORROW_TENDER BT ");
		builder.append(" ON B.BORROW_ID = BT.BORROW_ID ");
		builder.append(" WHERE B.BORROW_TYPE IN ('9', '10') ");
		builder.append(" AND B.BORROW_FULL_STATUS IS NOT NULL ");
		builder.append(" AND B.BORROW_FULL_STATUS <> '1' ");
		builder.append(" AND BT.USER_ID = ?) A, ");
		builder.append(" (SELECT CURRENT_ACCOUNT FROM USERS_ACCOUNT WHERE USER_ID = ?) B ");

		// The user id is bound twice: once for the tender sum and once for the account subquery.
		ModelList<Model<String, Object>> wDt = super.executeQuery(builder.toString(),new Object[]{userId, userId});
		// Both values stay 0 when no row comes back, so any positive tender then counts entirely
		// as excess.
		double currentAccount = 0;
		double maxLimit = 0;
		if (wDt != null && wDt.size() > 0) {
			Model<String, Object> model = wDt.get(0);
			currentAccount = model.getDoubleValue("CURRENT_ACCOUNT");
			maxLimit = model.getDoubleValue("MAX_LIMIT");
		}
		// Returns how far the tender would overshoot the limit: 2000 tendered with 9000 already
		// held against 10000 gives 1000; anything at or under the limit gives 0.
		if((tenderAmount + currentAccount) < maxLimit)
			return 0;
		return (tenderAmount + currentAccount) - maxLimit;
	}
	
	
	/**
	 * 
	 * 设置投标对象信息
	 * 
	 * */
	private void setBorrowTenderBean(BorrowTenderBean bean){

		// If the borrow is missing, the empty Model leaves the borrow fields unset and the
		// remaining amount unparsed, which getTenderValidAccont then resolves from the parsed
		// values.
		Model<String,Object> borrowInfo = selectBorrowInfo(bean.getBorrowId());
		Model<String,Object> userAccountInfo = this.getUserAccountInfo(bean.getUserId());

		bean.setBorrowTitle(borrowInfo.getStringValue("BORROW_TITLE"));
		bean.setAwardStatus(StringUtils.objToString(borrowInfo.getStringValue("AWARD_STATUS")));
		bean.setAwardFalse(StringUtils.objToString(borrowInfo.getStringValue("AWARD_FALSE")));
		bean.setAwardAccount(NumberUtils.parseDouble(StringUtils
				.objToString(borrowInfo.getStringValue("AWARD_ACCOUNT"))));
		bean.setAwardScale(NumberUtils.parseDouble(StringUtils.objToString(borrowInfo.getStringValue("AWARD_SCALE"))));
		bean.setBorrowAmount(NumberUtils.parseDouble(StringUtils.objToString(borrowInfo.getStringValue("BORROW_ACCOUNT"))));
		bean.setBorrowType(borrowInfo.getStringValue("BORROW_TYPE"));
		bean.setLoanUserId(borrowInfo.getStringValue("USER_ID"));
		bean.setIsDay(borrowInfo.getStringValue("IS_DAY"));
		bean.setBorrowPeriod(borrowInfo.getStringValue("BORROW_PERIOD"));
		bean.setRepayAccountTimes(borrowInfo.getStringValue("REPAY_ACCOUNT_TIMES"));
		bean.setPeriodType(borrowInfo.getStringValue("PERIOD_TYPE"));
		bean.setBorrowRate(NumberUtils.parseDouble(borrowInfo.getStringValue("BORROW_RATE")));
		bean.setBorrowStyle(borrowInfo.getStringValue("BORROW_STYLE"));
		// The valid amount is the requested amount capped by BORROW_ACCOUNT_WAIT, read before the
		// row is locked; the later locked check catches overlap with concurrent tenders.
		double tenderValidAccount = this.getTenderValidAccont(borrowInfo.getStringValue("BORROW_ACCOUNT_WAIT"), StringUtils.objToString(bean.getTenderAmount()));
		bean.setTenderValidAccount(tenderValidAccount);
		// The continue amount is capped at the valid amount when that is positive: CONTINUE_TOTAL
		// 5000 with a valid amount of 2000 becomes 2000.
		double continueAmount = NumberUtils.parseDouble(userAccountInfo.getStringValue("CONTINUE_TOTAL"));
		if (bean.getTenderValidAccount() < continueAmount && bean.getTenderValidAccount() > 0) {
			continueAmount = bean.getTenderValidAccount();
		}
		bean.setContinueAmount(continueAmount);
		// A tender with no period of its own uses the borrow period, which the interest, award and
		// schedule calculations all read.
		if(StringUtils.isEmpty(bean.getTenderPeriod())) {
			bean.setTenderPeriod(bean.getBorrowPeriod());
		}
	
	}
	
	
	/**
	 * 
	 * 获取利息信息
	 * 
	 * 
	 * **/
	
	private PrincipalInterestBean getInterestInfo(BorrowTenderBean bean){
		// Computes whole-term totals with AmountComputingUtil.getTotalInterestBean; only the
		// returned interest is used by callers.
		PrincipalInterestBean piBean = new PrincipalInterestBean();

		// When the bean's transfer flag is "1" the principal is the transfer amount rather than
		// the valid tender amount.
		if (!StringUtils.isEmpty(bean.getIsBuyTransferFlg()) && "1".equals(bean.getIsBuyTransferFlg())) {
			piBean.setTotalMoeny(bean.getTransferAccount());
		}else{
			piBean.setTotalMoeny(bean.getTenderValidAccount());
		}
		if ("1".equals(bean.getIsDay()) == false) {
			piBean.setTotalIssue(NumberUtils.parseInteger(bean.getTenderPeriod()));
		} else {
			piBean.setTotalIssue(NumberUtils.parseInteger(bean.getTenderPeriod()));
		}
		piBean.setRepaymentType(NumberUtils.parseInteger(bean.getPeriodType()));
		// BORROW_RATE is a percentage, so 10 becomes 0.10.
		piBean.setRate((bean.getBorrowRate() / 100));
		piBean.setComputingType(NumberUtils.parseInteger(bean.getBorrowStyle()));
		AmountComputingUtil.getTotalInterestBean(piBean);
			  
		return piBean;
	}
	
	/**
	 * Same total-interest calculation as getInterestInfo but at the ticket's added rate, giving
	 * the extra interest stored as ADD_ACCOUNT.
	 */
	private PrincipalInterestBean getAddInterestInfo(BorrowTenderBean bean){
		PrincipalInterestBean piBean = new PrincipalInterestBean();

		piBean.setTotalMoeny(bean.getTenderValidAccount());

	    if ("1".equals(bean.getIsDay()) == false) {
	    	piBean.setTotalIssue(NumberUtils.parseInteger(bean.getTenderPeriod()));
		} else {
			piBean.setTotalIssue(NumberUtils.parseInteger(bean.getTenderPeriod()));
		}
	    
	    piBean.setRepaymentType(NumberUtils.parseInteger(bean.getPeriodType()));
	    piBean.setRate((bean.getTicketRate() / 100));
	    piBean.setComputingType(NumberUtils.parseInteger(bean.getBorrowStyle()));
	    AmountComputingUtil.getTotalInterestBean(piBean);

		return piBean;
	}
	
	/**
	 * 判断投资人对该借款标的投标次数是否已达到上限
	 * @param bean
	 * @return boolean(True：已达到最大投标次数  False：未达到最大投标次数)
	 */
	public boolean checkInvestMaxTimes(BorrowTenderBean bean){
		// Returns true when the user's tender count on this borrow has reached INVEST_MAX_TIMES.
		boolean  investMaxFlg = false;
		StringBuilder sqlSb = new StringBuilder();
		sqlSb.append("SELECT CASE ");
		sqlSb.append("         WHEN COUNT(*) >= ");
		// A limit of 0 is replaced by 999999 in the comparison, so a zero setting does not block
		// tendering.
		sqlSb.append("              DECODE(B.INVEST_MAX_TIMES, 0, 999999, B.INVEST_MAX_TIMES) THEN ");
		sqlSb.append("          '0' ");
		sqlSb.append("         ELSE ");
		sqlSb.append("          '1' ");
		sqlSb.append("       END AS INVEST_FLG ");
		sqlSb.append("  FROM BORROW_TENDER BT ");
		sqlSb.append(" INNER JOIN BORROW B ON BT.BORROW_ID = B.BORROW_ID ");
		sqlSb.append(" WHERE BT.USER_ID = ?");
		sqlSb.append("   AND BT.BORROW_ID = ?");
		sqlSb.append(" GROUP BY B.INVEST_MAX_TIMES ");

		// With no earlier tenders the GROUP BY yields no row and the result stays false.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sqlSb.toString(), new Object[]{bean.getUserId(), bean.getBorrowId()});
		if(resultList != null && resultList.size() >0){
			if("0".equals(resultList.get(0).getStringValue("INVEST_FLG"))){
				investMaxFlg = true;
			}
		}
			
		return investMaxFlg;
	}
	
	/**
	 * 判断投资人是否为新手
	 * @param bean
	 * @return
	 */
	public boolean checkIsNew(BorrowTenderBean bean){
		// A user counts as new until they hold any tender on a borrow that is verified, not
		// cancelled and not failed.
		boolean isNew = true;
		StringBuilder sqlSb = new StringBuilder();
		sqlSb.append("SELECT *  ");
		sqlSb.append("  FROM BORROW_TENDER BT ");
		sqlSb.append(" INNER JOIN BORROW B ON BT.BORROW_ID = B.BORROW_ID ");
		sqlSb.append(" WHERE BT.USER_ID = ?");
		sqlSb.append(" AND B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0'");
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(sqlSb.toString(), new Object[]{bean.getUserId()});
		if (resultList != null && resultList.size() > 0) {
			isNew = false;
		}

		return isNew;
	}
	
	/**
	 * 
	 * @param bean
	 * @throws DbException
	 */
	private void insBorrowTender(BorrowTenderBean bean)
			throws DbException {
		// Interest from the tender itself at the borrow rate; a ticket's extra interest is
		// computed separately only when a ticket id is present.
		PrincipalInterestBean piBean = this.getInterestInfo(bean);//投标部分带来的利息
		PrincipalInterestBean addPiBean = new PrincipalInterestBean();//增值部分带来的利息
		if (!StringUtils.isEmpty(bean.getTicketId())) {
			addPiBean = this.getAddInterestInfo(bean);
		}
		Model<String, Object> model = new Model<String, Object>("BORROWTENDER");

		model.addAttribute("USER_ID", bean.getUserId());
		model.addAttribute("BORROW_ID", bean.getBorrowId());
		// ACCOUNT_TENDER keeps the requested amount while VALID_ACCOUNT_TENDER below keeps the
		// capped amount actually accepted.
		model.addAttribute("ACCOUNT_TENDER", bean.getTenderAmount());

		// Borrow type "6" stores tender status "1"; every other type stores "0".
		if ("6".equals(bean.getBorrowType())) {
			model.addAttribute("TENDER_STATUS", "1");
		} else {
			model.addAttribute("TENDER_STATUS", "0");
		}

		model.addAttribute("INS_IP", bean.getLoginIp());
		model.addAttribute("INS_USER_ID", bean.getUserId());
		model.addAttribute("UPD_USER_ID", bean.getUserId());
		model.addAttribute("VALID_ACCOUNT_TENDER", bean.getTenderValidAccount());
		model.addAttribute("CONTINUE_AMOUNT", bean.getContinueAmount());

		// For a tender with the transfer flag "1", the capital columns hold the transfer amount
		// and the totals add the interest to it.
		if (!StringUtils.isEmpty(bean.getIsBuyTransferFlg()) && "1".equals(bean.getIsBuyTransferFlg())) {
			//记录实际投标本金与利息总和
			model.addAttribute("RECOVER_ACCOUNT_ALL", bean.getTransferAccount() + piBean.getInterest());
			//模拟本金等于实际交易价格即投入总成本
			model.addAttribute("RECOVER_ACCOUNT_CAPITAL_WAIT", bean.getTransferAccount());
			model.addAttribute("RECOVER_ACCOUNT_CAPITAL", bean.getTransferAccount());	
			model.addAttribute("RECOVER_ACCOUNT_WAIT", bean.getTransferAccount() + piBean.getInterest());
			
		}else{
			//记录实际投标本金与利息总和
			model.addAttribute("RECOVER_ACCOUNT_ALL", bean.getTenderValidAccount() + piBean.getInterest());
			//模拟本金等于投标本金即投入总成本
			model.addAttribute("RECOVER_ACCOUNT_CAPITAL_WAIT", bean.getTenderValidAccount());
			model.addAttribute("RECOVER_ACCOUNT_CAPITAL", bean.getTenderValidAccount());			
			model.addAttribute("RECOVER_ACCOUNT_WAIT", bean.getTenderValidAccount() + piBean.getInterest());
		}
		model.addAttribute("RECOVER_ACCOUNT_INTEREST", piBean.getInterest());
		model.addAttribute("RECOVER_ACCOUNT_INTEREST_WAIT", piBean.getInterest());
		model.addAttribute("COIN", bean.getCoinAmount());
		
		// TENDER_CAPITAL always stores the transfer amount, whatever the flag.
		model.addAttribute("TENDER_CAPITAL", bean.getTransferAccount());
		if (!StringUtils.isEmpty(bean.getTicketId())) {
			model.addAttribute("TICKET_ID", bean.getTicketId());
			model.addAttribute("TICKET_COUNT", bean.getTicketCount());
			model.addAttribute("ADD_RATE", bean.getTicketRate());
			// ADD_ACCOUNT is the ticket-rate interest from getAddInterestInfo; the ticket columns
			// are written only when a ticket was used.
			model.addAttribute("ADD_ACCOUNT", addPiBean.getInterest());
		}
		model.addAttribute("OP_TYPE", bean.getOpType());
		if (!StringUtils.isEmpty(bean.getRecover_direction())) {
			model.addAttribute("RECOVER_DIRECTION", bean.getRecover_direction());
		}
		super.executeInsert(model);

		// 取得下新的序列号
		StringBuilder sqlSb = new StringBuilder();
		// Takes the highest SEQ for this user and borrow as the tender just inserted and stores it
		// on the bean for the recovery rows and later steps.
		sqlSb.append("SELECT NVL(MAX(T.SEQ), 0) AS SEQ ");
		sqlSb.append("  FROM BORROW_TENDER T ");
		sqlSb.append(" WHERE T.USER_ID = ? ");
		sqlSb.append("   AND T.BORROW_ID = ? ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(sqlSb
				.toString(), new Object[]{bean.getUserId(), bean.getBorrowId()});

		if (resultList != null && resultList.size() > 0) {
			bean.setTenderSeq(resultList.get(0).getStringValue("SEQ"));
		}
	}

	/**
	 * Writes one operation-log row per tender with result flag "1"; the content text depends on
	 * the borrow type.
	 */
	private void insUserOperationLog(BorrowTenderBean bean) throws DbException{
		Model<String,Object> modelOperationLog  = new Model<String,Object> ("INSERTUSERSOPERATIONLOG");

		modelOperationLog.addAttribute("USER_ID", bean.getUserId());
		modelOperationLog.addAttribute("OPERATION_CODE", "04");
		modelOperationLog.addAttribute("RESULT_FLG", "1");
		modelOperationLog.addAttribute("INS_USER_ID", bean.getUserId());
		modelOperationLog.addAttribute("INS_IP", bean.getLoginIp());
		modelOperationLog.addAttribute("OPERATING", "I");
		// Calls equals on the borrow type, so a null type throws NullPointerException, which the
		// callers catch and turn into false.
		if(bean.getBorrowType().equals("10")) {
			modelOperationLog.addAttribute("CONTENT", "投资盈通计划成功,投资金额"+bean.getTenderAmount()+"元");
			// Borrow type "10" also adds OPERATION_CODE "402", after "04" was added above.
			modelOperationLog.addAttribute("OPERATION_CODE", "402");
		}else {
			modelOperationLog.addAttribute("CONTENT","对借款标【" + bean.getBorrowTitle() + "】进行投标。");
		}
		super.executeInsert(modelOperationLog);
	}
	
	private void updBorrowInfo(BorrowTenderBean bean) throws DbException{
		StringBuilder wSqlUpdate = new StringBuilder();
		// Both branches add the valid amount to BORROW_ACCOUNT_YES and subtract it from
		// BORROW_ACCOUNT_WAIT; the subtraction can go negative, which the locked check after all
		// steps detects.
		if ("6".equals(bean.getBorrowType())) {
			wSqlUpdate.append(" UPDATE BORROW SET BORROW_ACCOUNT_YES = NVL(BORROW_ACCOUNT_YES,0)+");
			wSqlUpdate.append(bean.getTenderValidAccount());
			wSqlUpdate.append(", BORROW_ACCOUNT_WAIT = NVL(BORROW_ACCOUNT_WAIT,0)-");
			wSqlUpdate.append(bean.getTenderValidAccount());
			// The scale is the new funded share in percent: 4000 funded plus 1000 of 10000 gives
			// round(50.00, 2) = 50.
			wSqlUpdate.append(", BORROW_ACCOUNT_SCALE = Round(((NVL(BORROW_ACCOUNT_YES,0)+");
			wSqlUpdate.append(bean.getTenderValidAccount()).append(")/BORROW_ACCOUNT)*100,2) ");
			// Type "6" stamps TENDER_LAST_TIME on every tender and leaves BORROW_FULL_STATUS
			// unchanged.
			wSqlUpdate.append(", TENDER_LAST_TIME= SYSDATE ");	
			wSqlUpdate.append(", TENDER_TIMES = TENDER_TIMES+1");
			wSqlUpdate.append(",UPD_USER_ID='").append(escapeLiteral(bean.getUserId()))
			.append("'");
			//转让金额累计
			if(bean.getTransferAccount()>0) {
				wSqlUpdate.append(", TRANSFER_CAPITAL_YES = NVL(TRANSFER_CAPITAL_YES,0)+").append(bean.getTransferAccount());
			}
			wSqlUpdate.append(" WHERE BORROW_ID='").append(escapeLiteral(bean.getBorrowId()))
			.append("' ");
		}else {
			wSqlUpdate.append(" UPDATE BORROW SET BORROW_ACCOUNT_YES = NVL(BORROW_ACCOUNT_YES,0)+");
			wSqlUpdate.append(bean.getTenderValidAccount());
			wSqlUpdate.append(", BORROW_ACCOUNT_WAIT = NVL(BORROW_ACCOUNT_WAIT,0)-");
			wSqlUpdate.append(bean.getTenderValidAccount());
			wSqlUpdate.append(", BORROW_ACCOUNT_SCALE = Round(((NVL(BORROW_ACCOUNT_YES,0)+");
			wSqlUpdate.append(bean.getTenderValidAccount()).append(")/BORROW_ACCOUNT)*100,2) ");
			// Other types set TENDER_LAST_TIME only when this tender makes the funded amount
			// exactly equal the borrow amount, otherwise NULL.
			wSqlUpdate.append(", TENDER_LAST_TIME=(CASE WHEN BORROW_ACCOUNT=(NVL(BORROW_ACCOUNT_YES,0)+");
			wSqlUpdate.append(bean.getTenderValidAccount()).append(") THEN SYSDATE ELSE NULL END").append(")");
			// BORROW_FULL_STATUS becomes '1' once the funded amount reaches or exceeds the borrow
			// amount, e.g. 9500 funded plus 600 on 10000 gives '1'.
			wSqlUpdate.append(", BORROW_FULL_STATUS=(CASE WHEN BORROW_ACCOUNT<=(NVL(BORROW_ACCOUNT_YES,0)+");
			wSqlUpdate.append(bean.getTenderValidAccount()).append(") THEN '1' ELSE '0' END").append(")");
			wSqlUpdate.append(", TENDER_TIMES = TENDER_TIMES+1");
			wSqlUpdate.append(",UPD_USER_ID='").append(escapeLiteral(bean.getUserId()))
			.append("'");			
			//转让金额累计
			if(bean.getTransferAccount()>0) {
				wSqlUpdate.append(", TRANSFER_CAPITAL_YES = NVL(TRANSFER_CAPITAL_YES,0)+").append(bean.getTransferAccount());
			}
			wSqlUpdate.append(" WHERE BORROW_ID='").append(escapeLiteral(bean.getBorrowId()))
			.append("' ");		
		}
		
		super.execUpdate(wSqlUpdate.toString());

	}
	
	
	/**
	 * Caps the requested amount by the borrow's remaining amount: 300 of 500 remaining gives 300,
	 * 800 gives 500, and a negative remaining amount gives 0.
	 */
	public double getTenderValidAccont(String borrowWaitAccont, String tenderAccount) {

		if (NumberUtils.parseDouble(borrowWaitAccont) < 0) {
			
			return 0d;
		}
		
		// Both strings go through NumberUtils.parseDouble, so the result depends on how it treats
		// null or non-numeric text.
		if (NumberUtils.parseDouble(tenderAccount) <=  NumberUtils.parseDouble(borrowWaitAccont)) {
			
			return NumberUtils.parseDouble(tenderAccount);
		}
		
		return NumberUtils.parseDouble(borrowWaitAccont);

	}
	
	/**
	 * 
	 * @param bean
	 * @throws Exception
	 */
	private void updateUserAccount(BorrowTenderBean bean)
			throws Exception {

		// Debits the investor for the plain tender path; coins already cover part of it, so 1000
		// valid with 200 in coins debits 800.
		UsersAccountBean beanUser = new UsersAccountBean();
		beanUser.setUserId(bean.getUserId());
		if(bean.getCoinAmount() > 0) {
			beanUser.setMoney(bean.getTenderValidAccount() - bean.getCoinAmount()) ;
		}else {
			beanUser.setMoney(bean.getTenderValidAccount()) ;
		}
		
		beanUser.setUserId(bean.getUserId());
		beanUser.setLoginIp(bean.getLoginIp());
		beanUser.setOperatorUserId(bean.getUserId());
		StringBuilder content = new StringBuilder("");
		// For types other than "10" the remark is a link to the borrow; type "10" gets a plain
		// text remark with the requested amount.
		if(!"10".equals(bean.getBorrowType())) {//标类型不是 10
			beanUser.setBorrowType("10");
			content.append("<a href=\"");
			content.append(Config.SITE_URL);
			content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
			content.append("\">");
			content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
			content.append("</a>");
		}else {
			content.append("投资盈通计划成功,投资金额"+bean.getTenderAmount()+"元");
		}
		beanUser.setRemark(content.toString());
		beanUser.setContinueAmount(bean.getContinueAmount());
		// The borrow type finally passed to updUsersAccount is the bean's own type.
		beanUser.setBorrowType(bean.getBorrowType());
		beanUser.setBpFlg("1") ;
		
		
		// Operator type from the continue amount: none gives "30"; covering the whole debited
		// money gives "71"; e.g. 400 continued against 1000 debited gives "72".
		if(bean.getContinueAmount()==0){
			beanUser.setOperatorType("30");
		}else if(bean.getContinueAmount()>=beanUser.getMoney()){//全部是续投
			beanUser.setOperatorType("71");
		}else{ //部分续投
			beanUser.setOperatorType("72");
		}
		
		 super.updUsersAccount(beanUser) ;
		

	}
	/**
	 * 普通投标
	 * @param borrow_id
	 * @return
	 */
	public Model<String,Object> selectBorrowInfo_accountawit (String borrow_id) {
		
		// Reads only BORROW_ACCOUNT_WAIT and only for a borrow that is not cancelled, is verified
		// and not failed; otherwise the caller gets an empty Model.
		StringBuilder wSql = new StringBuilder();

		wSql.append(" SELECT b.BORROW_ACCOUNT_WAIT ");
		wSql.append(" FROM BORROW b ");
		wSql.append(" WHERE b.BORROW_ID = ? ");
		wSql.append("  and b.CANCEL_STATUS='0' AND b.VERIFY_FLG='1' AND b.FAILED_FLG='0' ");
		// Locks the borrow row for the rest of the transaction and waits at most 15 seconds for
		// another holder; a timeout raises an error that the callers turn into false.
		wSql.append(" FOR UPDATE WAIT 15 ");
		ModelList<Model<String,Object>> wDt = super.executeQuery(wSql.toString(), new Object[]{borrow_id});
		if (wDt != null && wDt.size() > 0) {
			return wDt.get(0);
		}
		return new Model<String,Object>() ;
	}
	
	/**
	 * Debits the investor on the renewal path; coin amount is subtracted without a positivity
	 * check, so 0 coins debits the full valid amount.
	 */
	private void updateUserAccountForWander(BorrowTenderBean bean)
			throws Exception {
		UsersAccountBean beanUser = new UsersAccountBean();
		beanUser.setUserId(bean.getUserId());
		beanUser.setMoney(bean.getTenderValidAccount() - bean.getCoinAmount());
		
		beanUser.setUserId(bean.getUserId());
		beanUser.setLoginIp(bean.getLoginIp());
		beanUser.setOperatorUserId(bean.getUserId());
		beanUser.setContinueAmount(bean.getContinueAmount());
		
		StringBuilder content = new StringBuilder("");
		if("10".equals(bean.getBorrowType())) {//标类型是 10
			beanUser.setBorrowType("10");
			content.append("<a href=\"");
			content.append(Config.SITE_URL);
			content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
			content.append("\">");
			content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
			content.append("</a>");
		}else {
			content.append("投资盈通计划"+",投资金额"+bean.getTenderAmount()+"元");
		}
		// The remark gets the coin amount appended only when coins were used.
		if(bean.getCoinAmount() > 0) {
			content.append(" 红包抵用:"+String.valueOf(bean.getCoinAmount()));
		}
		beanUser.setRemark(content.toString());
		beanUser.setBpFlg("1");
		
		/**
		 * 交易类型
		 *   77-续期本金续期
		 *   78-续期利息续期
		 *   37-多投复投
		 */
		if(bean.getContinueAmount()==0){ //若无本金续期，则为多投复投，否则为续投本金续期或续投利息续期
			beanUser.setOperatorType("37");
		}else{
			// Example: 2000 continued against 2000 valid gives "77"; 500 continued against 2000
			// valid gives "78".
			if(bean.getContinueAmount()>=bean.getTenderValidAccount()){ //续投本金续期，若本金续投额大于或等于投标本金，则说明投标本金都已续投，则交易类型为“本金续期”
				beanUser.setOperatorType("77");
			}else{ //续投利息续期，若本金续投额小于投标本金，则说明投标本金部分续投，则交易类型为“利息续期”
				beanUser.setOperatorType("78");
			}
		}
		
		 super.updUsersAccount(beanUser);
	}
	
	/**
	 * 查询可用的投标加息券
	 * */
	public ModelList<Model<String,Object>> selectTicketAdditionList(String userId) {
		

		// Lists the user's rate tickets that still have uses left and whose end date has not
		// passed, highest ticket value first.
		StringBuilder wSql = new StringBuilder();
		
		wSql.append(" SELECT T.TICKET_ID, ");
		// TICKET_COUNT here is what remains: total count minus uses, with no uses treated as 0.
		wSql.append("   (T.TICKET_COUNT - NVL(T.USE_FLAG, 0)) AS TICKET_COUNT, ");
		wSql.append("   TO_CHAR(T.START_DATE, 'yyyy-MM-dd') START_DATE, ");
		wSql.append("   TO_CHAR(I.END_DATE, 'yyyy-MM-dd') END_DATE, ");
		wSql.append("   I.TICKET_NAME, ");
		wSql.append("   I.TICKET_VALUE, ");
		wSql.append("   I.IMG_URL ");
		wSql.append(" FROM TICKET_USER_RELATION T ");
		wSql.append(" INNER JOIN TICKET_ADDITION_INVEST I ");
		wSql.append("  ON I.TICKET_ID = T.TICKET_ID ");
		wSql.append("  AND I.END_DATE >= SYSDATE ");
		wSql.append(" WHERE T.USER_ID = ? ");
		wSql.append("  AND NVL(T.USE_FLAG, 0) < T.TICKET_COUNT ");
		wSql.append(" ORDER BY I.TICKET_VALUE DESC ");

		ModelList<Model<String,Object>> wDt = super.executeQuery(wSql.toString(), new Object[]{userId});
		
		if (wDt != null && wDt.size() > 0) {
			return wDt;
		}
		else {
			// A fresh empty list is returned instead of null when nothing matches.
			return new ModelList<Model<String,Object>>() ;
		}
		
	}

    private void updateUserCoin(BorrowTenderBean bean) throws DbException {
        // Nothing is recorded when no coins were used, and a null bean is also tolerated.
        if (bean == null || bean.getCoinAmount()== 0){
            return;
        }
        // The memo holds an HTML link to the borrow and repeats the coin amount twice; it is
        // escaped with escapeLiteral before going into the SQL.
        String memo = String.format("您对标<a target=\"blank\" href=\"http://www.lending-site.example/borrowinfo.page?borrow_id=%s\">%s</a>成功投资，使用盈通币%s元(为您节省%s元)",
                bean.getBorrowId(), bean.getBorrowTitle(), bean.getCoinAmount(),
                bean.getCoinAmount());

        // The detail row takes the phone number from a subquery on APPROVE_MOBILE (the highest
        // number for the user) and a fixed ACTIVITY_ID.
        String insertSql = String
                .format("INSERT INTO TPA_USER_COIN_DETAIL (USER_ID, BP_FLG,AMOUNT, MEMO, STATE, BORROW_ID,PHONE_NUMBER,ACTIVITY_ID) VALUES('%s',1,%s,'%s',0,'%s',(SELECT MAX(PHONE_NUMBER) PHONE_NUMBER FROM APPROVE_MOBILE WHERE USER_ID = '%s'),1010)",
                        escapeLiteral(bean.getUserId()), bean.getCoinAmount(), escapeLiteral(memo), escapeLiteral(bean.getBorrowId()), escapeLiteral(bean.getUserId()));

        // Moves the coins from AMOUNT to FROST on the coin row matched by the same highest phone
        // number of the user.
        String sql = String
                .format("UPDATE TPA_USER_COIN SET AMOUNT = AMOUNT - %s, FROST = FROST + %s WHERE PHONE_NUMBER IN (SELECT MAX(PHONE_NUMBER)   FROM APPROVE_MOBILE  WHERE USER_ID = '%s')",
                        bean.getCoinAmount(), bean.getCoinAmount(), escapeLiteral(bean.getUserId()));
        logger.info(insertSql);
        logger.info(sql);
        // The detail row is inserted before the balance update, both within the caller's
        // transaction.
        super.execUpdate(insertSql);
        super.execUpdate(sql);
    }
    
    /**
 	 * 查询转让标详情
 	 * @param borrow_id 
 	 * */
	public Model<String,Object> selectTransferBorrowInfo(String borrow_id) {

		//查询借款标信息
		StringBuilder wSql = new StringBuilder();
		
		// Reads a borrow together with its BORROW_TRANSFER row (joined on TRANSFER_ID); the
		// transfer columns are null when none exists.
		wSql.append(" SELECT b.USER_ID,b.BORROW_TITLE,b.BORROW_ACCOUNT,b.PERIOD_TYPE,b.BORROW_PERIOD,");
		// Counts tender rows on the borrow; this subquery's placeholder is bound first, so
		// borrow_id is passed twice.
		wSql.append(" (SELECT COUNT(BT.USER_ID) FROM BORROW_TENDER BT WHERE BT.BORROW_ID = ?) AS ALREADT_TENDER_NUM,");
		wSql.append(" TO_CHAR(b.VERIFY_DATE,'yyyy-MM-dd') AS VERIFY_DATE,SYSDATE AS NOW_DATE,b.BORROW_VALID_DAY,b.BORROW_TYPE,b.BORROW_CITY, ");
		// Maps BORROW_TYPE '1' to '5' to fixed image paths, with one default image for every other
		// type.
		wSql.append(" CASE WHEN b.BORROW_TYPE='1' THEN '/web/cn/images/xy.gif' WHEN b.BORROW_TYPE='2' THEN '/web/cn/images/dy.gif' ");
		wSql.append(" WHEN b.BORROW_TYPE='3' THEN '/web/cn/images/jz.gif' WHEN b.BORROW_TYPE='4' THEN '/web/cn/images/db.gif' ");
		wSql.append(" WHEN b.BORROW_TYPE='5' THEN '/web/cn/images/mh.gif' ELSE '/web/cn/images/lz.gif' END AS BORROW_TYPE_PIC, ");
		// IS_DAY and AWARD_STATUS flags equal to '1' produce an image path, otherwise the string
		// '0'.
		wSql.append(" CASE WHEN b.IS_DAY='1' THEN '/web/cn/images/tb.gif' ELSE '0' END AS IS_DAY_PIC, ");
		wSql.append(" CASE WHEN b.AWARD_STATUS='1' THEN '/web/cn/images/jl.gif' ELSE '0' END AS IS_AWARD_STATUS_PIC, ");
		wSql.append(" b.BORROW_RATE,b.BORROW_STYLE,b.TENDER_ACCOUNT_MIN,b.TENDER_ACCOUNT_MAX,b.PART_AMOUNT,NVL(b.TENDER_TIMES,0) AS TENDER_TIMES , ");
		wSql.append(" NVL(b.BORROW_ACCOUNT_WAIT,0) AS BORROW_ACCOUNT_WAIT,NVL(b.HITS,0) AS HITS,b.BORROW_USE,");
		wSql.append(" b.AWARD_STATUS,b.AWARD_ACCOUNT,b.AWARD_SCALE,b.AWARD_FALSE,b.BORROW_CONTENTS,b.REPAY_ACCOUNT_TIMES,b.REPAY_TIMES,");
		wSql.append(" b.OPEN_ACCOUNT,b.OPEN_BORROW,b.OPEN_TENDER,b.OPEN_CREDIT,b.COMMENT_STAUS,b.BORROW_ACCOUNT_SCALE,");
		wSql.append(" b.BORROW_FULL_STATUS,b.VERIFY_FLG,TO_CHAR(b.VERIFY_DATE,'yyyy-MM-dd') AS VERIFY_DATE,b.REVERIFY_FLG,b.CANCEL_STATUS,b.FAILED_FLG,");
		wSql.append(" b.IS_DAY,b.DUEIN_AMOUNT,b.INVEST_TOTAL_AMOUNT,b.TRANSFER_FLG,b.TRANSFER_CAPITAL,b.TRANSFER_CAPITAL_YES, ");
		wSql.append(" bt.TRANSFER_AMOUNT,bt.TRANSFER_PRICE,bt.BORROW_ID_ANCESTORS,bt.REST_OF_PERIOD,bt.DISCOUNT_AMOUNT, ");
		wSql.append(" bt.NEXT_RECOVER_TIME,bt.DISCOUNT_RATE,bt.STATUS,bt.OLD_OF_PERIOD ");
		wSql.append(" FROM BORROW b left join BORROW_TRANSFER bt on b.BORROW_ID=bt.TRANSFER_ID");
		wSql.append(" WHERE b.BORROW_ID = ? ");
		

		ModelList<Model<String,Object>> list = super.executeQuery(wSql.toString(), new Object[]{borrow_id, borrow_id});
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return new Model<String,Object>();
	}

	/**
	 * Doubles each single quote so a value like ab'c becomes ab''c inside a quoted SQL literal;
	 * String.valueOf turns null into the text "null".
	 */
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

}

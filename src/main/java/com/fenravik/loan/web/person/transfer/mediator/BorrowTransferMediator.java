/*
 * Handles debt transfers on the lending site. It reads loans and their transfer rows, decides
 * whether an investor's tender may be offered for transfer, and publishes a transfer as a new
 * BORROW row linked to the tender through BORROW_TRANSFER. It also lists transfers that are in
 * progress or ended, lists the user's holdings with a transferability code, and lets the owner
 * withdraw a transfer. Every method builds SQL text and runs it through the inherited
 * executeQuery, execUpdate or executeInsert. transferBorrow and updTransferBorrowCancel each wrap
 * their writes between transactionBegin, commit and transactionEnd. Inside transferBorrow the
 * order matters: insertBorrow fills bean.borrowId with the new loan's id, and the later inserts
 * and updates rely on that id.
 */
package com.fenravik.loan.web.person.transfer.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.ConvUtil;
import com.pro.common.util.DateUtils;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.constant.Config;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.utils.UserUtils;
import com.fenravik.loan.web.borrow.publish.bean.BorrowBean;
import com.fenravik.loan.web.common.bean.CommonUsersOperationAndMsgBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowBean;
import com.fenravik.loan.web.person.transfer.bean.BorrowTransferBean;
import org.apache.wicket.util.string.Strings;
import org.apache.commons.lang.StringEscapeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inherits query execution, transaction control and requestContext from CommonAdminMediator. It
 * has no state of its own apart from serialVersionUID, so each method works only from its
 * arguments and the database.
 */
public class BorrowTransferMediator extends CommonAdminMediator {
	private static final long serialVersionUID = 1L;

	/**
	 * 获取指定标的的详细信息
	 */
	public ModelList<Model<String, Object>> selectTransferBorrowInfo(
			String borrowId) {

		// One row per matching loan: BORROW is left-joined to BORROW_TRANSFER on TRANSFER_ID. For
		// an ordinary loan every bt column comes back null, and for a transfer loan those columns
		// carry the transfer terms.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT b.USER_ID,b.BORROW_TITLE,b.BORROW_ACCOUNT,b.PERIOD_TYPE,b.BORROW_PERIOD,b.UPLAN_BORROWS_IS_SHOW,");
		// COUNT(BT.USER_ID) counts tender rows, not distinct users, so one user who tendered twice
		// on the loan adds 2.
		wSql.append(" (SELECT COUNT(BT.USER_ID) FROM BORROW_TENDER BT WHERE BT.BORROW_ID='"
				+ borrowId + "') AS ALREADT_TENDER_NUM,");
		wSql.append(" TO_CHAR(b.VERIFY_DATE,'yyyy-MM-dd') AS VERIFY_DATE,SYSDATE AS NOW_DATE,b.BORROW_VALID_DAY,b.BORROW_TYPE,b.BORROW_CITY, ");
		// BORROW_TYPE values '1' to '5' each pick their own icon. Any other value, including null,
		// falls to the ELSE icon.
		wSql.append(" CASE WHEN b.BORROW_TYPE='1' THEN '/web/cn/images/xy.gif' WHEN b.BORROW_TYPE='2' THEN '/web/cn/images/dy.gif' ");
		wSql.append(" WHEN b.BORROW_TYPE='3' THEN '/web/cn/images/jz.gif' WHEN b.BORROW_TYPE='4' THEN '/web/cn/images/db.gif' ");
		wSql.append(" WHEN b.BORROW_TYPE='5' THEN '/web/cn/images/mh.gif' ELSE '/web/cn/images/lz.gif' END AS BORROW_TYPE_PIC, ");
		// When the flag is not '1' these two columns return the literal '0' instead of a path, so
		// callers must test for '0' rather than for null.
		wSql.append(" CASE WHEN b.IS_DAY='1' THEN '/web/cn/images/tb.gif' ELSE '0' END AS IS_DAY_PIC, ");
		wSql.append(" CASE WHEN b.AWARD_STATUS='1' THEN '/web/cn/images/jl.gif' ELSE '0' END AS IS_AWARD_STATUS_PIC, ");
		// NVL turns null counters into 0, so an untouched loan shows TENDER_TIMES 0,
		// BORROW_ACCOUNT_WAIT 0 and HITS 0.
		wSql.append(" b.BORROW_RATE,b.BORROW_STYLE,b.TENDER_ACCOUNT_MIN,b.TENDER_ACCOUNT_MAX,b.PART_AMOUNT,NVL(b.TENDER_TIMES,0) AS TENDER_TIMES , ");
		wSql.append(" NVL(b.BORROW_ACCOUNT_WAIT,0) AS BORROW_ACCOUNT_WAIT,NVL(b.HITS,0) AS HITS,b.BORROW_USE,b.FAILED_FLG,");
		wSql.append(" b.AWARD_STATUS,b.AWARD_ACCOUNT,b.AWARD_SCALE,b.AWARD_FALSE,b.BORROW_CONTENTS,b.REPAY_ACCOUNT_TIMES,b.REPAY_TIMES,");
		wSql.append(" b.OPEN_ACCOUNT,b.OPEN_BORROW,b.OPEN_TENDER,b.OPEN_CREDIT,b.COMMENT_STAUS,b.BORROW_ACCOUNT_SCALE,");
		wSql.append(" b.BORROW_FULL_STATUS,b.VERIFY_FLG,TO_CHAR(b.VERIFY_DATE,'yyyy-MM-dd') AS VERIFY_DATE,b.REVERIFY_FLG,b.CANCEL_STATUS,b.FAILED_FLG,");
		wSql.append(" b.IS_DAY,b.DUEIN_AMOUNT,b.INVEST_TOTAL_AMOUNT,b.TRANSFER_FLG,b.TRANSFER_CAPITAL,b.TRANSFER_CAPITAL_YES, ");
		wSql.append(" bt.TRANSFER_AMOUNT,bt.TRANSFER_PRICE,bt.BORROW_ID_ANCESTORS,bt.REST_OF_PERIOD,bt.DISCOUNT_AMOUNT, ");
		wSql.append(" bt.NEXT_RECOVER_TIME,bt.DISCOUNT_RATE,bt.STATUS,bt.OLD_OF_PERIOD ");
		wSql.append(" FROM BORROW b left join BORROW_TRANSFER bt on b.BORROW_ID=bt.TRANSFER_ID");
		wSql.append(" WHERE b.BORROW_ID='" + borrowId + "' ");

		// The result list is returned as executeQuery gives it, with no substitution when nothing
		// matches.
		return super.executeQuery(wSql.toString());
	}

	/**
	 * 获取原始标的发布人
	 */
	public Model<String, Object> getOldBorrowInfo(String borrowId_New) {
		// Joins on BORROW_ID_ANCESTORS rather than the immediate predecessor. It therefore returns
		// the publisher of the first loan in a chain of transfers.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT b.USER_ID");
		wSql.append(" FROM BORROW b INNER JOIN BORROW_TRANSFER bt ON b.BORROW_ID=bt.BORROW_ID_ANCESTORS");
		wSql.append(" WHERE bt.TRANSFER_ID='" + borrowId_New + "' ");

		ModelList<Model<String, Object>> list = super.executeQuery(wSql
				.toString());
		// Returns an empty Model rather than null when borrowId_New has no transfer row, so
		// callers must check for a missing USER_ID.
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return new Model<String, Object>();
		}
	}

	/**
	 * 获取当前用户指定标的的未还款记录
	 */
	public ModelList<Model<String, Object>> selectBorrowRepay(String userId,
			String borrowId, int firstIdx, int maxCount) {
		// The inner query keeps only unpaid installments (REPAY_FLG '0') of this user and loan
		// before joining BORROW. With the left join an installment still appears even if its
		// BORROW row is absent; its title is then null.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT BR.BORROW_ID, ");
		wSql.append(" B.BORROW_TITLE, ");
		wSql.append(" B.REPAY_ACCOUNT_TIMES, ");
		wSql.append(" BR.BORROW_TIMES, ");
		wSql.append(" BR.REPAY_ACCOUNT_ALL, ");
		wSql.append(" BR.REPAY_TIME ");
		wSql.append(" FROM (SELECT BR.BORROW_ID, ");
		wSql.append(" BR.USER_ID, ");
		wSql.append(" BR.BORROW_TIMES, ");
		wSql.append(" BR.REPAY_ACCOUNT_ALL, ");
		wSql.append(" BR.REPAY_TIME ");
		wSql.append(" FROM BORROW_REPAY BR ");
		wSql.append(" WHERE BR.USER_ID = '" + userId + "' ");
		wSql.append(" AND BR.REPAY_FLG = '0' ");
		wSql.append(" AND BR.BORROW_ID = '" + borrowId + "') BR ");
		wSql.append(" LEFT JOIN BORROW B ");
		wSql.append(" ON B.BORROW_ID = BR.BORROW_ID ");
		// Sorted by loan and then by due time, so for a single loan the earliest unpaid
		// installment comes first.
		wSql.append(" ORDER BY BR.BORROW_ID,BR.REPAY_TIME ");

		// firstIdx and maxCount are passed to executeQuery as the page window.
		ModelList<Model<String, Object>> wDt = super.executeQuery(
				wSql.toString(), firstIdx, maxCount);
		// A null or empty result becomes a new empty ModelList, so callers never get null.
		if (wDt != null && wDt.size() > 0) {
			return wDt;
		} else {
			return new ModelList<Model<String, Object>>();
		}

	}

	/**
	 * 获取当前用户最新发布的标的ID
	 */
	private void getNewBorrowId(BorrowTransferBean bean) {
		// Recovers the id of the loan just inserted by insertBorrow: it takes the user's largest
		// BORROW_ID and assumes the newest id is the largest. An aggregate without GROUP BY always
		// yields one row, so get(0) succeeds even for a user with no loans; borrowId is then null.
		StringBuilder wSql = new StringBuilder();
		wSql.append("SELECT MAX(BORROW_ID) AS BORROW_ID ");
		wSql.append("  FROM BORROW T ");
		wSql.append(new StringBuilder(" WHERE T.USER_ID = '")
				.append(bean.getUserId()).append("' ").toString());
		ModelList<Model<String, Object>> BorrowIdList = super
				.executeQuery(wSql.toString());
		bean.setBorrowId(BorrowIdList.get(0).getStringValue("BORROW_ID"));
	}

	/**
	 * 发布标的借款信息
	 */
	public int transferBorrow(BorrowTransferBean bean) {
		// Return codes: 0 is success. 1 to 6 are passed through from checkTransferState. 4 is also
		// returned when the original loan is not found. 5 is returned when the tender update
		// reports a nonzero result. -1 means an exception was thrown.
		try {
			super.transactionBegin();

			// The check runs inside the transaction but before any write, so a refusal returns
			// with nothing written.
			int ret = checkTransferState(bean);
			if (ret != 0) {
				return ret;
			}

			// （2）成功获取之前发布标的的所有信息
			BorrowBean borrowBean = getOldBorrowInformation(bean
					.getBorrowId_old());
			// getOldBorrowInformation returns null only when borrowId_old has no BORROW row.
			if (borrowBean == null) {
				return 4;
			}

			// （4）保存到标的表中
			insertBorrow(borrowBean, bean, bean.getBorrowType());

			// （3）锁定标当前标的。
			if (updateBorrowTender(bean.getTenderSeq(), "1") != 0) {
				// updateBorrowTender returns 0 both when exactly one row changed and when no row
				// matched. This branch therefore runs only for other counts. The BORROW row
				// inserted above is not committed, because commit is skipped on this path.
				return 5;
			}

			// （5）标的保持关系转移
			insertBorrowTransfer(bean, borrowBean);

			// （6）生成操作日志
			insertOperationLog(bean);

			// 更新检查列表（BORROW_CHECK）
			updateBorrowCheck(bean.getBorrowId());

			// Commit is reached only after every write has run. insertBorrow must come before
			// insertBorrowTransfer and updateBorrowCheck because it sets bean.borrowId, which both
			// of them use.
			super.commit();
			return ret;
		} catch (Exception e) {
			// Any failure part-way through, including a missing ancestor row, ends here without
			// commit and gives -1.
			e.printStackTrace();
			return -1;
		} finally {
			// Runs on every exit, including the early returns with codes 1 to 6.
			super.transactionEnd();
		}

	}

	/**
	 * 方法用途: 查询用户是否存在评级信息。<br>
	 */
	public boolean isRightRatingInfo(String userId) {

		// The empty list created here is replaced by the query result. The method is true only if
		// at least one USERS_RATING_INFO row exists for the user.
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT * FROM USERS_RATING_INFO ");
		wSql.append(" WHERE USER_ID = '" + userId + "' ");

		wDt = super.executeQuery(wSql.toString());
		if (wDt != null && wDt.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取之前借款信息
	 */
	public BorrowBean getOldBorrowInformation(String borrow_id) {

		// Copies selected BORROW columns into a fresh BorrowBean for insertBorrow and
		// insertBorrowTransfer. BORROW_TITLE is selected but not copied, because the new title
		// comes from the transfer bean.
		StringBuilder querySql = new StringBuilder();
		querySql.append(" SELECT ");
		querySql.append(" USER_ID,BORROW_TITLE,BORROW_ACCOUNT,BORROW_FLAG,");
		querySql.append(" BORROW_RATE,BORROW_STYLE,BORROW_PERIOD,BORROW_END_TIME,REPAY_LAST_TIME, ");
		querySql.append(" PERIOD_TYPE,TENDER_ACCOUNT_MIN,TENDER_ACCOUNT_MAX,");
		querySql.append(" DIRECTIONAL_PWD,IS_DAY,BORROW_TYPE,");
		querySql.append(" PART_AMOUNT,TRANSFER_FLG");
		querySql.append(new StringBuilder(" FROM BORROW WHERE BORROW_ID='")
				.append(borrow_id).append("' ").toString());
		ModelList<Model<String, Object>> list = super.executeQuery(querySql
				.toString());
		BorrowBean bean = new BorrowBean();
		// 如果取出了信息的话，就将不同的信息放到新的对象里面
		if (list != null && list.size() > 0) {
			// Only the first returned row is used.
			Model<String, Object> model = list.get(0);

			bean.setUserId(model.getStringValue("USER_ID"));
			// 标的金额
			bean.setBorrowAccount(model.getStringValue("BORROW_ACCOUNT"));
			// 利率
			bean.setBorrowRate(model.getStringValue("BORROW_RATE"));
			// 方式
			bean.setBorrowStyle(model.getStringValue("BORROW_STYLE"));
			// 期限
			bean.setBorrowPeriod(model.getStringValue("BORROW_PERIOD"));
			// 期限类型
			bean.setPeriodType(model.getStringValue("PERIOD_TYPE"));
			// 最小投标金额
			bean.setTenderAccountMin(model.getStringValue("TENDER_ACCOUNT_MIN"));
			// 最大投标金额
			bean.setTenderAccountMax(model.getStringValue("TENDER_ACCOUNT_MAX"));
			// 标的密码
			bean.setDirectionalPwd(model.getStringValue("DIRECTIONAL_PWD"));
			// 是否按天发标
			bean.setIsDay(model.getStringValue("IS_DAY"));
			// 标的发标类型
			bean.setBorrowType(model.getStringValue("BORROW_TYPE"));
			// 份数
			bean.setPartAmount(model.getStringValue("PART_AMOUNT"));
			// 转让标志
			bean.setTransfer_flg(model.getStringValue("TRANSFER_FLG"));
			// 借款结束时间
			bean.setBorrowEndTime(model.getStringValue("BORROW_END_TIME"));
			// 最后还款日期
			bean.setRepayLastTime(model.getStringValue("REPAY_LAST_TIME"));

			// BORROW_FLAG is carried over as is into the new loan's BORROW_FLAG.
			bean.setBorrowFlag(model.getStringValue("BORROW_FLAG"));
			return bean;

		} else {
			// null tells transferBorrow to return 4.
			return null;
		}

	}

	/**
	 * 贷款标的插入,根据之前的标的信息以及转让标的信息一起添加
	 *
	 * @throws DbException
	 */
	private void insertBorrow(BorrowBean bean,
			BorrowTransferBean borrowTransferBean, String BorrowType)
			throws DbException {
		// The column list and the VALUES list below are matched by position: 42 columns and 42
		// values. Adding or moving a column requires a value at the same position.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" INSERT INTO BORROW  ");
		wSql.append(" (  ");
		// 用户ID，标的名称，标的顺序，标的金额
		wSql.append(" USER_ID,BORROW_TITLE,BORROW_ORDER,BORROW_ACCOUNT,BORROW_RATE,BORROW_STYLE,");
		// 已投金额，待还金额，执行标志
		wSql.append(" BORROW_ACCOUNT_YES,BORROW_ACCOUNT_WAIT,BORROW_FLAG,");
		// 表的还款期限、标的还款期限类型、标的有效期，
		wSql.append(" BORROW_PERIOD,PERIOD_TYPE,BORROW_VALID_DAY,TENDER_ACCOUNT_MIN,TENDER_ACCOUNT_MAX,");
		// 总还款额，已还本息总额，已还本金额，待还本息额，
		wSql.append(" REPAY_ACCOUNT_ALL,REPAY_ACCOUNT_INTEREST,REPAY_ACCOUNT_CAPITAL,REPAY_ACCOUNT_WAIT,");
		// 待还利息，待还本金，还款笔数
		wSql.append(" REPAY_ACCOUNT_INTEREST_WAIT,REPAY_ACCOUNT_CAPITAL_WAIT,REPAY_ACCOUNT_TIMES,");
		// 招标结束时间，最后结束时间，是否按天发标，标的类型
		wSql.append(" BORROW_END_TIME,REPAY_LAST_TIME, ");
		wSql.append(" IS_DAY,BORROW_TYPE,INS_USER_ID,INS_IP,");
		// 是否收费用，是否有奖金，标志，
		wSql.append(" BORROW_PART_STATUS,AWARD_STATUS,AWARD_FALSE,");
		wSql.append(" BORROW_FROST_ACCOUNT,FROST_ACCOUNT,");
		wSql.append(" PART_AMOUNT,PART_MAX,INVEST_MAX_TIMES, ");
		wSql.append(" TRANSFER_FLG,TRANSFER_RATE,VERIFY_DATE,VERIFY_FLG,VERIFY_USER_ID,VERIFY_REMARK,TRANSFER_CAPITAL  ");
		wSql.append(" ) VALUES ");
		wSql.append(" (  ");
		// 用户ID，标的名称，标的顺序，标的金额

		wSql.append(new StringBuilder(" '")
				.append(borrowTransferBean.getUserId()).append("',").toString());
		// escapeSql doubles single quotes in the user-entered title, so a quote does not end the
		// SQL literal.
		wSql.append(new StringBuilder(" '")
				.append(StringEscapeUtils.escapeSql(borrowTransferBean.getBorrowTitle())).append("',").toString());
		// BORROW_ORDER is '1' only when the original loan's type is "6", and '0' for every other
		// type.
		if ("6".equals(bean.getBorrowType())) {
			wSql.append(" '1',");
		} else {
			wSql.append(" '0',");
		}

		// BORROW_ACCOUNT takes the transfer price, not the original amount. Numeric values are
		// appended without quotes, so a null value becomes the text null and SQL reads it as NULL.
		wSql.append(new StringBuilder(" ")
				.append(borrowTransferBean.getTransferPrice()).append(",")
				.toString());

		wSql.append(new StringBuilder(" ").append(bean.getBorrowRate())
				.append(",").toString());
		wSql.append(new StringBuilder(" '").append(bean.getBorrowStyle())
				.append("',").toString());
		// BORROW_ACCOUNT_YES starts at 0 and BORROW_ACCOUNT_WAIT at the full transfer price,
		// because nothing has been invested yet.
		wSql.append(" 0,");
		wSql.append(new StringBuilder(" ")
				.append(borrowTransferBean.getTransferPrice()).append(",")
				.toString());
		wSql.append(new StringBuilder(" '").append(bean.getBorrowFlag())
				.append("',").toString());
		// 期限，期限类型
		wSql.append(new StringBuilder(" ")
				.append(borrowTransferBean.getTransferPeriod()).append(",")
				.toString());
		// Period comes from the transfer and period type from the original loan. The next value,
		// BORROW_VALID_DAY, is the transfer's day count.
		wSql.append(new StringBuilder(" '").append(bean.getPeriodType())
				.append("',").toString());
		// 标的有效期，
		wSql.append(new StringBuilder(" ")
				.append(borrowTransferBean.getTransferDays()).append(",")
				.toString());
		wSql.append(new StringBuilder(" ").append(bean.getTenderAccountMin())
				.append(",").toString());
		wSql.append(new StringBuilder(" ").append(bean.getTenderAccountMax())
				.append(",").toString());
		// 总还款额，已还本息总额，已还本金额，待还本息额，
		wSql.append("0, ");
		wSql.append("0, ");
		wSql.append("0, ");
		wSql.append("0, ");
		// 待还利息，待还本金，还款笔数
		wSql.append("0, ");
		wSql.append("0, ");
		// REPAY_ACCOUNT_TIMES is the transfer period for ordinary loans and always 1 for day
		// loans. For example, transferPeriod 5 with IS_DAY '0' stores 5, and with IS_DAY '1'
		// stores 1.
		if (!"1".equals(bean.getIsDay())) {
			wSql.append(borrowTransferBean.getTransferPeriod() + ",");
		} else {
			wSql.append("1,");
		}
		// 招标结束时间，最后还款日
		wSql.append(new StringBuilder(" '").append(bean.getBorrowEndTime())
				.append("',").toString());
		// The tender end time and last repayment date are copied from the original loan, so the
		// transfer ends with the underlying loan.
		wSql.append(new StringBuilder(" '").append(bean.getRepayLastTime())
				.append("',").toString());
		// 是否按天发标
		wSql.append(new StringBuilder(" '").append(bean.getIsDay()).append("',")
				.toString());
		wSql.append(new StringBuilder(" '").append(bean.getBorrowType())
				.append("',").toString());
		wSql.append(new StringBuilder(" '")
				.append(borrowTransferBean.getUserId()).append("',")
				.toString());
		// INS_IP reads the client IP from requestContext, so this must run within a request that
		// has a context set.
		wSql.append(new StringBuilder(" '")
				.append(requestContext.getClientIp()).append("',").toString());
		// 是否收费用，是否有奖金，标志
		wSql.append(new StringBuilder(" '").append(bean.getBorrowPartStatus())
				.append("',").toString());
		// AWARD_STATUS and AWARD_FALSE are fixed at '0', so a transfer loan carries no award.
		wSql.append(" '0',");
		wSql.append(" '0',");
		// 冻结金额
		wSql.append(new StringBuilder(" ")
				.append(borrowTransferBean.getFrostAccount()).append(",")
				.toString());
		wSql.append(" 0,");
		wSql.append(new StringBuilder(" ").append(bean.getPartAmount())
				.append(",").toString());
		wSql.append(new StringBuilder(" ").append(borrowTransferBean.getPart_max())
		            .append(",").toString());
		wSql.append(new StringBuilder(" ").append(bean.getInvestMaxTimes())
				.append(",").toString());
		// TRANSFER_FLG '1' marks the row as a transfer loan. The listing queries and
		// insertBorrowTransfer's ancestor lookup depend on this flag.
		wSql.append(" '1', ");
		wSql.append(new StringBuilder(" ")
				.append(borrowTransferBean.getDiscountRate()).append(",")
				.toString());
		// The verification columns are filled at insert time: date SYSDATE, flag '1', and the
		// transferring user as verifier. The new loan is therefore stored as already verified.
		wSql.append(" SYSDATE, ");
		wSql.append(" '1', ");
		wSql.append(" '" + borrowTransferBean.getUserId() + "', ");
		wSql.append(" '债权转让', ");
		wSql.append(" " + borrowTransferBean.getTransferCapital());
		wSql.append(" )  ");

		// The insert does not return the new key, so the getNewBorrowId call after it writes that
		// id into borrowTransferBean.
		super.execUpdate(wSql.toString());
		// 更新borrowID
		getNewBorrowId(borrowTransferBean);
	}

	/**
	 * @param status
	 *            : 1 投标申请转让中, 2 转让结束
	 */
	private int updateBorrowTender(String tender_seq, String status)
			throws DbException {
		// Sets TRANSFER_STATUS on a single tender. It touches the tender only if it is still
		// active (TENDER_STATUS '1') and not cancelled or deleted.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" UPDATE BORROW_TENDER T SET ");
		wSql.append(" T.TRANSFER_STATUS='").append(status).append("' ");
		wSql.append(" WHERE T.SEQ='" + tender_seq + "'");
		wSql.append("  AND T.TENDER_STATUS = '1' ");
		wSql.append("  AND T.CANCEL_FLG <> '1' ");
		wSql.append("  AND T.DEL_FLG <> '1' ");

		int ret = super.execUpdate(wSql.toString());
		// A count of 1 becomes 0. Any other count is returned as is, and 0 matched rows also
		// returns 0. So callers cannot tell "no row" from "one row" by this result.
		if (ret != 1) {
			return ret;
		}
		return 0;
	}

	/**
	 * Returns one tender of this user together with its loan and a summary of its pending
	 * recoveries. Only tenders that still have RECOVER_ACCOUNT_WAIT above 0 qualify.
	 */
	public Model<String, Object> getTenderInfo(String tender_seq, String user_id) {
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT B.BORROW_TITLE, ");
		sql.append("       B.BORROW_TYPE, ");
		sql.append("       B.BORROW_STYLE, ");
		sql.append("       B.BORROW_PERIOD, ");
		sql.append("       B.PERIOD_TYPE, ");
		sql.append("       B.TRANSFER_FLG, ");
		sql.append("       B.IS_DAY, ");
		sql.append("       B.PART_AMOUNT, ");
		sql.append("       B.BORROW_RATE, ");
		sql.append("       B.REPAY_LAST_TIME, ");
		sql.append("       B.BORROW_SUCCESS_TIME, ");
		sql.append("       BT.SEQ, ");
		sql.append("       BT.BORROW_ID, ");
		sql.append("       BT.RECOVER_TIMES, ");
		sql.append("       BT.VALID_ACCOUNT_TENDER, ");
		sql.append("       BT.RECOVER_ACCOUNT_CAPITAL_WAIT, ");
		sql.append("       BT.RECOVER_ACCOUNT_WAIT, ");
		sql.append("       BT.RECOVER_ACCOUNT_INTEREST_WAIT, ");
		sql.append("       BT.RECOVER_ACCOUNT_INTEREST_YES, ");
		sql.append("       BT.TRANSFER_STATUS, ");
		sql.append("       BT.TRANSFER_CAPITAL, ");
		sql.append("       BR.CURRENT_RECOVER_TIME, ");
		sql.append("       BR.LAST_RECOVER_TIME, ");
		sql.append("       BR.TIMES, ");
		sql.append("       BR.BORROW_START_DATE ");
		sql.append("  FROM BORROW_TENDER BT, BORROW B");
		// Per loan and tender, over unpaid, non-overdue recoveries: CURRENT_RECOVER_TIME is the
		// earliest pending due time, LAST_RECOVER_TIME the latest, and TIMES the number pending.
		sql.append("    INNER JOIN (SELECT MIN(RECOVER_TIME) AS CURRENT_RECOVER_TIME, TENDER_SEQ, BORROW_ID, ");
		// BORROW_START_DATE is the latest INS_DATE among those pending rows, formatted yyyy-MM-dd.
		sql.append("       TO_CHAR(MAX(INS_DATE), 'yyyy-MM-dd') AS BORROW_START_DATE, ");
		sql.append("       MAX(RECOVER_TIME) AS LAST_RECOVER_TIME,COUNT(RECOVER_TIME) AS TIMES ");
		sql.append("       FROM BORROW_RECOVER ");
		sql.append("       WHERE OVERDUE_FLG <> '1' ");
		sql.append("         AND USER_ID = '" + user_id + "' ");
		sql.append("         AND RECOVER_FLG = '0' ");
		sql.append("       GROUP BY BORROW_ID, TENDER_SEQ) BR ");
		sql.append("     ON BR.BORROW_ID = B.BORROW_ID ");
		sql.append(" WHERE BT.USER_ID = '" + user_id + "' ");
		sql.append("   AND BT.SEQ = '" + tender_seq + "' ");
		sql.append("   AND BT.TENDER_STATUS = '1' ");
		sql.append("   AND BT.BORROW_ID = B.BORROW_ID ");
		// Ties the summary to this exact tender, because one loan can hold several tenders of the
		// same user.
		sql.append("   AND BR.TENDER_SEQ = BT.SEQ ");
		sql.append("   AND BT.RECOVER_ACCOUNT_WAIT > 0 ");
		ModelList<Model<String, Object>> retList = super.executeQuery(sql.toString());
		// An empty Model, never null, is returned when nothing qualifies.
		if (retList != null && retList.size() > 0) {
			return retList.get(0);
		}
		return new Model<String, Object>();

	}

	/**
	 * 借款结果转让信息保存到其他表
	 */
	private void insertBorrowTransfer(BorrowTransferBean bean,
			BorrowBean borrowBean) throws DbException {
		// Links the new transfer loan to its source. TRANSFER_ID takes bean.borrowId, which
		// getNewBorrowId set, and BORROW_ID_OLD takes the loan being transferred.
		StringBuilder insertSql = new StringBuilder();
		insertSql.append(" INSERT INTO BORROW_TRANSFER( ");
		// transfer_id , borrow_id_old ,status
		insertSql.append(" TRANSFER_ID, ");
		insertSql.append(" BORROW_ID_OLD, ");
		insertSql.append(" STATUS, ");
		// service_fee_rate ,discount_rate,discount_amount,
		insertSql.append(" SERVICE_FEE_RATE, ");
		insertSql.append(" DISCOUNT_RATE, ");
		insertSql.append(" DISCOUNT_AMOUNT, ");

		// transfer_amount , transfer_price, rest_of_period
		insertSql.append(" TRANSFER_AMOUNT, ");
		insertSql.append(" TRANSFER_PRICE, ");
		insertSql.append(" TRANSFER_CAPITAL, ");
		insertSql.append(" REST_OF_PERIOD, ");

		// old_of_period, period_type , tender_seq
		insertSql.append(" OLD_OF_PERIOD, ");
		insertSql.append(" PERIOD_TYPE, ");
		insertSql.append(" TENDER_SEQ, ");

		// user_id, next_recover_time, borrow_id_ancestors
		insertSql.append(" USER_ID, ");
		insertSql.append(" NEXT_RECOVER_TIME, ");
		insertSql.append(" BORROW_ID_ANCESTORS ");

		insertSql.append(" ) VALUES ( ");

		// transfer_id , borrow_id_old ,status
		insertSql.append(new StringBuilder(" '")
				.append(bean.getBorrowId()).append("', ").toString());
		insertSql.append(new StringBuilder(" '")
				.append(bean.getBorrowId_old()).append("', ").toString());
		// STATUS starts at '0'. checkIsTransferING looks for '0', the monthly count in
		// getTransferFeeInfo counts '0' and '1', and a withdrawal sets '3'.
		insertSql.append(" '0', ");

		// String.valueOf writes numbers unquoted, so a double 0.5 becomes 0.5 in the SQL.
		insertSql.append(new StringBuilder(String.valueOf(bean.getServiceFeeRate())).append(", ").toString());
		insertSql.append(new StringBuilder(String.valueOf(bean.getDiscountRate())).append(", ").toString());
		insertSql.append(new StringBuilder(String.valueOf(bean.getDiscountAmount())).append(", ").toString());

		insertSql.append(new StringBuilder(String.valueOf(bean.getTransferAmount())).append(", ").toString());
		insertSql.append(new StringBuilder(String.valueOf(bean.getTransferPrice())).append(", ").toString());
		insertSql.append(new StringBuilder(String.valueOf(bean.getTransferCapital())).append(", ").toString());
		// REST_OF_PERIOD takes the transfer period and OLD_OF_PERIOD takes transferPeriodOld.
		insertSql.append(new StringBuilder(String.valueOf(bean.getTransferPeriod())).append(", ").toString());

		insertSql.append(new StringBuilder(String.valueOf(bean.getTransferPeriodOld())).append(", ").toString());
		insertSql.append(new StringBuilder(" '")
				.append(borrowBean.getPeriodType()).append("', ").toString());
		insertSql.append(new StringBuilder(" '")
				.append(bean.getTenderSeq()).append("', ").toString());


		insertSql.append(new StringBuilder(" '")
				.append(bean.getUserId()).append("', ").toString());
		insertSql.append(new StringBuilder(" '")
				.append(bean.getNextRecoverTime()).append("', ").toString());

		// 原标不是转让标时记录原标ID，否则沿用原标的最初标的ID
		if (borrowBean.getTransfer_flg() != null
				&& borrowBean.getTransfer_flg().equals("0")) {
			// When the source loan's TRANSFER_FLG is exactly "0", the source is itself the origin
			// and its id becomes the ancestor.
			insertSql.append(new StringBuilder(" '")
					.append(bean.getBorrowId_old()).append("' ) ").toString());
		} else {
			// Any other flag, including null, treats the source as a transfer and reuses its
			// stored ancestor. For example, if B transfers A and C transfers B, then C's ancestor
			// is read from B's row and is A.
			insertSql.append(new StringBuilder(" '")
					.append(getAncestorsBorrowId(bean.getBorrowId_old()))
					.append("' ) ").toString());
		}
		super.execUpdate(insertSql.toString());
	}

	/**
	 * Writes one operation-log row through the statement key given to the Model constructor:
	 * operation code 04, result '1', operating 'I'. The client IP comes from requestContext, and
	 * the content embeds the bean's borrow type.
	 */
	public void insertOperationLog(BorrowTransferBean bean) throws Exception {
		Model<String, Object> modelOperationLog = new Model<String, Object>(
				"INSERTUSERSOPERATIONLOG");
		modelOperationLog.addAttribute("USER_ID", bean.getUserId());
		modelOperationLog.addAttribute("OPERATION_CODE", "04");
		modelOperationLog.addAttribute("RESULT_FLG", "1");
		modelOperationLog.addAttribute("INS_USER_ID", bean.getUserId());
		modelOperationLog.addAttribute("INS_IP",
				this.requestContext.getClientIp());
		modelOperationLog.addAttribute("OPERATING", "I");
		modelOperationLog.addAttribute("CONTENT", " 发布【" + bean.getBorrowType()
				+ "】类型的债权转让。");
		super.executeInsert(modelOperationLog);
	}

	/**
	 * 更新BORROW_CHECK。
	 *
	 * @param borrowId
	 *            标ID
	 *
	 * @throws Exception
	 */
	private void updateBorrowCheck(String borrowId) throws Exception {

		// Marks every BORROW_CHECK row of the new loan with CHECK_FLG '1'. If the loan has no such
		// row, nothing changes and no error is raised.
		StringBuilder wSql = new StringBuilder();

		wSql.append(" UPDATE BORROW_CHECK T SET ");
		wSql.append(" T.CHECK_FLG='1' ");
		wSql.append(" WHERE T.BORROW_ID='" + borrowId + "'");

		super.execUpdate(wSql.toString());

	}

	/**
	 * 检查是否可以转让
	 */
	public int checkTransferState(BorrowTransferBean bean) {
		// Codes: 0 means allowed, and is also returned when the tender has no pending recoveries.
		// 6 means the tender's continue flag is set. 4 means the keep-days period has not passed.
		// 5 means the loan type is not allowed. 1, 2 and 3 depend on the next recovery date. -1
		// means any exception.
		int ret = 0;
		try {
			StringBuilder querySql = new StringBuilder();
			querySql.append(" SELECT MIN(RECOVER_TIME) AS CURRENT_RECOVER_TIME, ");
			querySql.append("   TENDER_SEQ, ");
			querySql.append("   TENDER_CONTINUE_FLG, ");
			querySql.append("   BORROW_ID, ");
			querySql.append("   TO_CHAR(MAX(INS_DATE), 'yyyyMMdd') AS BORROW_START_DATE, ");
			querySql.append("   MAX(RECOVER_TIME) AS LAST_RECOVER_TIME, ");
			querySql.append("   COUNT(RECOVER_TIME) AS TIMES ");
			querySql.append("  FROM BORROW_RECOVER ");
			querySql.append("   WHERE OVERDUE_FLG <> '1' ");
			querySql.append("   AND RECOVER_FLG <> '1' ");
			querySql.append("   AND USER_ID = '" + bean.getUserId() + "' ");
			querySql.append("   AND TENDER_SEQ = '" + bean.getTenderSeq() + "' ");
			// Grouping also by TENDER_CONTINUE_FLG can split one tender into several groups. Only
			// the first returned group is read.
			querySql.append("   GROUP BY BORROW_ID, TENDER_SEQ, TENDER_CONTINUE_FLG ");

			ModelList<Model<String, Object>> list = super.executeQuery(querySql
					.toString());
			if(list != null && list.size() > 0){
				String currRecoverTime = list.get(0).getStringValue("CURRENT_RECOVER_TIME");
				String nowTime = DateUtils.getSystemYYYYMMDD();
				String tenderContinue = list.get(0).getStringValue("TENDER_CONTINUE_FLG");

				// A continue flag of "1" stops the check before any date is examined.
				if(!StringUtils.isEmpty(tenderContinue) && "1".equals(tenderContinue)){
					return 6;
				}

				StringBuilder querySql2 = new StringBuilder();
				querySql2
						.append(" SELECT B.BORROW_SUCCESS_TIME,BORROW_TYPE FROM BORROW B WHERE B.BORROW_ID = '");
				querySql2.append(bean.getBorrowId_old() + "' ");
				ModelList<Model<String, Object>> list2 = super
						.executeQuery(querySql2.toString());
				// The establishment time is read from the original loan's row.
				String borrow_success_time = list2.get(0).getStringValue(
						"BORROW_SUCCESS_TIME");
				// 标的成立日期距当前的天数小于保留天数则提示不能转让
				if (UserUtils.getDaysBetween2Date(borrow_success_time, nowTime) < this
						.getBorrowKeepDate()) {
					return 4;
				}

				// 判断是否允许债权转让（未配置允许类型时不限制）
				String borrowType = list2.get(0).getStringValue("BORROW_TYPE");
				List<String> typeList = this.getTransferBorrowType();
				// An empty type list means every type is allowed. getTransferBorrowType returns an
				// empty list when no BORROW_TYPE row exists.
				if(typeList == null || typeList.size() <= 0 || typeList.contains(borrowType)){
					// 根据距下次回款日的天数判断能否转让
					int lastDays = UserUtils.getDaysBetween2Date(nowTime, currRecoverTime);

					// nowTime is shifted by DateUtils.ymdDateAdd with the arguments shown.
					// lastDays1 measures from that shifted date to the next recovery.
					String nowTimeAdd1 = DateUtils.ymdDateAdd(2, 1, nowTime.replace("-", ""));
					int lastDays1 = UserUtils.getDaysBetween2Date(nowTimeAdd1, currRecoverTime.replace("-", ""));
					// Worked cases: lastDays 0 or 1 gives 1. lastDays -3 gives 2. lastDays 5 with
					// lastDays1 above 0 gives 3. lastDays 5 with lastDays1 at 0 or below gives 0.
					if(lastDays < 2 && lastDays >= 0){
						ret = 1;
					}else if (lastDays < 0){
						ret = 2;
					}else if (lastDays1 > 0){
						ret = 3;
					}else{
						ret = 0;
					}
				}else{
					ret = 5;
				}
			}
		} catch (Exception e) {
			// Parsing and lookup failures also land here, for example when the original loan row
			// is absent.
			ret = -1;
		}
		return ret;
	}

	/**
	 * 获取原标的最初标的ID
	 *
	 * @param borrow_id_old
	 */
	private String getAncestorsBorrowId(String borrow_id_old) {
		// Reads the stored first-loan id of a transfer loan. If borrow_id_old has no
		// BORROW_TRANSFER row, get(0) has no row to return, and inside transferBorrow that ends as
		// -1.
		String querySql = "SELECT BORROW_ID_ANCESTORS FROM BORROW_TRANSFER WHERE TRANSFER_ID='"
				+ borrow_id_old + "'";

		ModelList<Model<String, Object>> list = super.executeQuery(querySql
				.toString());
		Model<String, Object> model = list.get(0);
		return model.getStringValue("BORROW_ID_ANCESTORS");

	}

	/**
	 * 获取已回款的最大期数
	 *
	 * @param borrowId
	 */
	public int getLastRepayPeriod(String borrowId) {
		// Highest installment number already recovered for the loan. MAX with no matching rows
		// still gives one row with a null value, and getIntValue decides what that becomes.
		String querySql = "SELECT max(BORROW_TIMES) BORROW_TIMES FROM BORROW_RECOVER WHERE BORROW_ID='"
				+ borrowId
				+ "' AND RECOVER_FLG='1'";

		ModelList<Model<String, Object>> list = super.executeQuery(querySql
				.toString());
		Model<String, Object> model = list.get(0);
		return model.getIntValue("BORROW_TIMES");
	}

	/**
	 * 转让手续费信息
	 */
	public Model<String, Object> getTransferFeeInfo(String user_id) {
		// Combines three settings and one count. The fee rate depends on VIP status, the
		// free-times setting is read, and the user's transfers this month are counted. Each value
		// stays 0 when its row is missing.
		double feeRateRet = 0;
		StringBuilder searchSql = new StringBuilder("");

		// 判断会员是否为VIP
		searchSql.append("SELECT T.USER_ID FROM USERS_VIP T ");
		searchSql.append(" WHERE T.USER_ID = '" + user_id + "'");
		// The user counts as VIP when today's date text, formatted yyyy-MM-dd, lies between
		// START_DATE and END_DATE of any USERS_VIP row.
		searchSql
				.append("  AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN T.START_DATE AND T.END_DATE");
		ModelList<Model<String, Object>> vipInfoList = super
				.executeQuery(searchSql.toString());

		// 获取转让费率
		searchSql = new StringBuilder("");
		searchSql
				.append("SELECT NVL(T.VALUE, 0) AS VALUE ");
		searchSql.append("  FROM ADMIN_SYSTEM T ");
		searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append("   AND T.CATEGORY_ID = 'BORROW' ");
		searchSql.append("   AND T.GROUP_ID = 'TRANSFER' ");
		// VIP users read the 'VIP' rate and everyone else reads 'GENERAL'. Both come from the same
		// GLOBAL/BORROW/TRANSFER group.
		if(vipInfoList != null && vipInfoList.size() > 0){
			searchSql.append("   AND T.NAME = 'VIP' ");
		}else{
			searchSql.append("   AND T.NAME = 'GENERAL' ");
		}

		ModelList<Model<String, Object>> transactionFeeList = super.executeQuery(searchSql.toString());
		if (transactionFeeList != null && transactionFeeList.size() > 0) {
			Model<String, Object> model = transactionFeeList.get(0);
			feeRateRet = NumberUtils.parseDouble(StringUtils.objToString(model
					.getAttribute("VALUE").getValue()));
		}

		// 获取转让免费次数
		searchSql = new StringBuilder("");
		searchSql
				.append("SELECT NVL(T.VALUE, 0) AS VALUE ");
		searchSql.append("  FROM ADMIN_SYSTEM T ");
		searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append("   AND T.CATEGORY_ID = 'BORROW' ");
		searchSql.append("   AND T.GROUP_ID = 'TRANSFER' ");
		searchSql.append("   AND T.NAME = 'FREETIMES' ");
		int freeTimes = 0;
		ModelList<Model<String, Object>> freeTimesList = super.executeQuery(searchSql.toString());
		if (freeTimesList != null && freeTimesList.size() > 0) {
			Model<String, Object> model = freeTimesList.get(0);
			freeTimes = NumberUtils.parseInteger(StringUtils.objToString(model
					.getAttribute("VALUE").getValue()));
		}

		// 本月用户已发布债权转让次数
		searchSql = new StringBuilder("");
		// The lower bound is midnight on the first day of the current month: on the 17th it is the
		// 1st of that month. Only STATUS '0' and '1' are counted, so withdrawn transfers ('3') do
		// not count.
		searchSql.append("SELECT COUNT(1) AS TIMES FROM BORROW_TRANSFER T WHERE T.INS_DATE >= TO_DATE(TO_CHAR(SYSDATE, 'yyyy-MM') || '-01', 'yyyy-MM-dd') ");
		searchSql.append(" AND T.USER_ID = '" + user_id + "'");
		searchSql.append(" AND T.STATUS IN ('0','1')");
		int haveTransTimes = 0;
		ModelList<Model<String, Object>> haveTransTimesList = super.executeQuery(searchSql.toString());
		if (haveTransTimesList != null && haveTransTimesList.size() > 0) {
			Model<String, Object> model = haveTransTimesList.get(0);
			haveTransTimes = NumberUtils.parseInteger(StringUtils.objToString(model
					.getAttribute("TIMES").getValue()));
		}
		// The result keys FEERATE (double), FREETIMES and TRANSEDTIMES (ints) are what callers
		// read.
		Model<String, Object> resultModel = new Model<String, Object>();
		resultModel.addAttribute("FEERATE", feeRateRet);
		resultModel.addAttribute("FREETIMES", freeTimes);
		resultModel.addAttribute("TRANSEDTIMES", haveTransTimes);

		return resultModel;
	}

	/**
	 * 获取标成立后针对保留期管理中的数值
	 */
	public int getBorrowKeepDate() {

		// Returns 0 when no KEEPDAYS row exists, which lets the keep-days check in
		// checkTransferState pass for any non-negative day count.
		int days = 0;
		StringBuilder searchSql = new StringBuilder("");

		// 获取保留天数
		searchSql = new StringBuilder("");
		searchSql
				.append("SELECT NVL(T.VALUE, 0) AS VALUE ");
		searchSql.append("  FROM ADMIN_SYSTEM T ");
		searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append("   AND T.CATEGORY_ID = 'BORROW' ");
		searchSql.append("   AND T.GROUP_ID = 'TRANSFER' ");
		searchSql.append("   AND T.NAME = 'KEEPDAYS' ");

		ModelList<Model<String, Object>> tranKeepDaysList = super.executeQuery(searchSql.toString());
		if (tranKeepDaysList != null && tranKeepDaysList.size() > 0) {
			Model<String, Object> model = tranKeepDaysList.get(0);
			days = NumberUtils.parseInteger(StringUtils.objToString(model
					.getAttribute("VALUE").getValue()));
		}
		return days;

	}

	/**
	 * 允许债权转让的标的类型
	 */
	public List<String> getTransferBorrowType() {
		// The setting is a comma-separated list. "1,2,5" gives ["1","2","5"]. Items are not
		// trimmed, so "1, 2" yields " 2", which does not match "2".
		List<String> type = new ArrayList<String>();
		StringBuilder searchSql = new StringBuilder("");

		searchSql = new StringBuilder("");
		searchSql
				.append("SELECT NVL(T.VALUE, 0) AS VALUE ");
		searchSql.append("  FROM ADMIN_SYSTEM T ");
		searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append("   AND T.CATEGORY_ID = 'BORROW' ");
		searchSql.append("   AND T.GROUP_ID = 'TRANSFER' ");
		searchSql.append("   AND T.NAME = 'BORROW_TYPE' ");

		ModelList<Model<String, Object>> tranKeepDaysList = super
				.executeQuery(searchSql.toString());
		if (tranKeepDaysList != null && tranKeepDaysList.size() > 0) {
			Model<String, Object> model = tranKeepDaysList.get(0);
			String strType = StringUtils.objToString(model.getAttribute(
					"VALUE").getValue());
			// Arrays.asList returns a fixed-size list, so callers cannot add to it.
			type = Arrays.asList(strType.split(","));
		}
		return type;
	}

	/**
	 * 转让中的债券列表
	 */
	public ModelList<Model<String, Object>> selectTransferIngList(
			UserBorrowBean bean) {
		// Counts first and then pages. The count query and the page query share the same
		// conditions and must be changed together, or the total row count will not match the
		// pages.
		int countRow = 0;
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT COUNT(*) AS CNT ");
		wSql.append("  FROM BORROW_TRANSFER bt ");
		wSql.append("   INNER JOIN BORROW b ON b.BORROW_ID = bt.TRANSFER_ID ");
		wSql.append("   INNER JOIN BORROW_TENDER btn ON btn.SEQ = bt.TENDER_SEQ ");
		wSql.append(" WHERE b.TRANSFER_FLG='1' ");
		wSql.append(" AND b.BORROW_ID=bt.TRANSFER_ID ");
		// Requires the transfer loan's publisher to be the tender holder, so only transfers of the
		// user's own tenders appear.
		wSql.append(" AND b.USER_ID=btn.USER_ID ");
		wSql.append(" AND b.VERIFY_FLG='1' ");
		wSql.append(" AND b.CANCEL_STATUS<>'1' ");
		// Still open: verified, not cancelled, not yet reviewed after funding (REVERIFY_FLG null),
		// and the tender is marked transferring ('1').
		wSql.append(" AND b.REVERIFY_FLG IS NULL ");
		wSql.append(" AND NVL(btn.RECOVER_ACCOUNT_WAIT, 0)>0");
		wSql.append(" AND NVL(btn.TENDER_STATUS, '0')='1'");
		wSql.append(" AND btn.TRANSFER_STATUS = '1' ");
		wSql.append(new StringBuilder(" AND b.USER_ID='").append(bean.getUserId()).append("'").toString());
		wSql.append(getSelectKeySql(bean));

		ModelList<Model<String, Object>> countList = super.executeQuery(wSql.toString());

		if (countList != null && countList.size() > 0) {
			countRow = countList.get(0).getIntValue("CNT");
		}

		// When the count is 0 the page query is skipped and an empty list with total 0 is
		// returned.
		if (countRow > 0) {
			StringBuilder querySql = new StringBuilder();

			querySql.append("SELECT ROWNUM,b.BORROW_ID,b.BORROW_TITLE,b.BORROW_ACCOUNT, ");
			querySql.append(" bt.DISCOUNT_RATE,b.BORROW_PART_STATUS,bt.TENDER_SEQ, ");
			querySql.append(" TO_CHAR(b.INS_DATE, 'yyyy-MM-dd') AS TRANSFER_DATE, ");
			querySql.append(" b.BORROW_ACCOUNT_SCALE,b.BORROW_ACCOUNT_YES ");
			querySql.append("  FROM BORROW_TRANSFER bt ");
			querySql.append("   INNER JOIN BORROW b ON b.BORROW_ID = bt.TRANSFER_ID ");
			querySql.append("   INNER JOIN BORROW_TENDER btn ON btn.SEQ = bt.TENDER_SEQ ");
			querySql.append(" WHERE b.TRANSFER_FLG='1' ");
			querySql.append(" AND b.BORROW_ID=bt.TRANSFER_ID ");
			querySql.append(" AND b.USER_ID=btn.USER_ID ");
			querySql.append(" AND b.VERIFY_FLG='1' ");
			querySql.append(" AND b.CANCEL_STATUS<>'1' ");
			querySql.append(" AND b.REVERIFY_FLG IS NULL ");
			querySql.append(" AND NVL(btn.RECOVER_ACCOUNT_WAIT, 0)>0");
			querySql.append(" AND NVL(btn.TENDER_STATUS, '0')='1'");
			querySql.append(" AND btn.TRANSFER_STATUS = '1' ");
			querySql.append(new StringBuilder(" AND b.USER_ID='").append(bean.getUserId()).append("'").toString());
			querySql.append(getSelectKeySql(bean));
			querySql.append(" ORDER BY b.INS_DATE DESC");
			// getFirstIdx and getMaxCount are passed to executeQuery as the page window.
			wDt = super.executeQuery(querySql.toString(), bean.getFirstIdx(), bean.getMaxCount());
		}
		wDt.setTotalRow(countRow);
		return wDt;

	}

	/**
	 * 已结束的债券转让列表
	 */
	public ModelList<Model<String, Object>> selectTransferEndList(
			UserBorrowBean bean) {
		// Same count-then-page pattern for ended transfers. The two queries must keep identical
		// conditions.
		int countRow = 0;
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT COUNT(*) AS CNT ");
		wSql.append("  FROM BORROW_TRANSFER bt ");
		wSql.append("   INNER JOIN BORROW b ON b.BORROW_ID = bt.TRANSFER_ID ");
		wSql.append("   INNER JOIN BORROW_TENDER btn ON btn.SEQ = bt.TENDER_SEQ ");
		wSql.append(" WHERE b.TRANSFER_FLG='1' ");
		wSql.append(" AND b.BORROW_ID=bt.TRANSFER_ID ");
		wSql.append(" AND b.USER_ID=btn.USER_ID ");
		// Ended means the loan was reviewed with either flag ('1' or '0') and the tender's
		// TRANSFER_STATUS is '2'. A withdrawal also sets the tender to '2'.
		wSql.append(" AND (b.REVERIFY_FLG='1' OR b.REVERIFY_FLG='0') ");
		wSql.append(" AND NVL(btn.TENDER_STATUS, '0')='1'");
		wSql.append(" AND (btn.TRANSFER_STATUS = '2' )");
		wSql.append(new StringBuilder(" AND b.USER_ID='")
				.append(bean.getUserId()).append("'").toString());
		wSql.append(getSelectKeySql(bean));

		ModelList<Model<String, Object>> countList = super
				.executeQuery(wSql.toString());

		if (countList != null && countList.size() > 0) {
			countRow = countList.get(0).getIntValue("CNT");
		}

		if (countRow > 0) {
			StringBuilder querySql = new StringBuilder();

			querySql.append("SELECT ROWNUM,b.BORROW_ID,b.BORROW_TITLE,b.BORROW_ACCOUNT, ");
			querySql.append(" bt.DISCOUNT_RATE,b.BORROW_PART_STATUS,b.BORROW_ACCOUNT_YES, ");
			querySql.append(" TO_CHAR(b.INS_DATE, 'yyyy-MM-dd') AS TRANSFER_DATE,bt.STATUS, ");
			querySql.append(" b.BORROW_ACCOUNT_SCALE,b.BORROW_ACCOUNT_YES,b.TRANSFER_CAPITAL, ");
			querySql.append(" b.TRANSFER_CAPITAL_YES,bt.SERVICE_FEE_RATE ");
			querySql.append("  FROM BORROW_TRANSFER bt ");
			querySql.append("   INNER JOIN BORROW b ON b.BORROW_ID = bt.TRANSFER_ID ");
			querySql.append("   INNER JOIN BORROW_TENDER btn ON btn.SEQ = bt.TENDER_SEQ ");
			querySql.append(" WHERE b.TRANSFER_FLG='1' ");
			querySql.append(" AND b.BORROW_ID=bt.TRANSFER_ID ");
			querySql.append(" AND b.USER_ID=btn.USER_ID ");
			querySql.append(" AND (b.REVERIFY_FLG='1' OR b.REVERIFY_FLG='0') ");
			querySql.append(" AND NVL(btn.TENDER_STATUS, '0')='1'");
			querySql.append(" AND (btn.TRANSFER_STATUS = '2')");
			querySql.append(new StringBuilder(" AND b.USER_ID='").append(bean.getUserId()).append("'").toString());
			querySql.append(getSelectKeySql(bean));
			querySql.append(" ORDER BY b.INS_DATE DESC");
			wDt = super.executeQuery(querySql.toString(), bean.getFirstIdx(), bean.getMaxCount());
		}
		wDt.setTotalRow(countRow);

		return wDt;

	}

	/**
	 * 用户在投债权列表
	 */
	public ModelList<Model<String, Object>> selectMyDebtsList(UserBorrowBean bean, long first, long max){
		// Holdings the user can still act on: active tenders with money still to recover, not
		// currently being transferred, not cancelled or deleted. Each row is checked for
		// transferability.
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT ROWNUM,u.NICK_NAME,b.USER_ID,b.BORROW_TITLE,b.BORROW_ID,b.BORROW_TYPE,b.borrow_account,");
		wSql.append(" b.BORROW_RATE,t.TYPE_IMG_FILE_ID, F.FILE_URL,b.PERIOD_TYPE,b.BORROW_PERIOD,b.BORROW_STYLE,b.REPAY_TIMES,");
		wSql.append(" b.AWARD_STATUS,b.AWARD_ACCOUNT,b.AWARD_SCALE,BR.BORROW_TIMES,NVL(bt.TRANSFER_CAPITAL,0) AS TRANSFER_AMOUNT, ");
		wSql.append(" bt.VALID_ACCOUNT_TENDER,(bt.RECOVER_ACCOUNT_ALL + NVL(bt.ADD_ACCOUNT, 0)) AS RECOVER_ACCOUNT_ALL,");
		wSql.append(" (bt.RECOVER_ACCOUNT_YES + NVL(bt.ADD_ACCOUNT_YES, 0)) AS RECOVER_ACCOUNT_YES,bt.RECOVER_ACCOUNT_CAPITAL_YES,");
		wSql.append(" bt.RECOVER_ACCOUNT_CAPITAL_WAIT,bt.RECOVER_ACCOUNT_INTEREST_WAIT,bt.RECOVER_ACCOUNT_INTEREST_YES,");
		wSql.append(" bt.RECOVER_ACCOUNT_ALL-bt.RECOVER_ACCOUNT_INTEREST AS RECOVER_CAPITAL,bt.SEQ,");
		wSql.append(" NVL(B.REPAY_LAST_TIME, BR.RECOVER_TIME) AS REPAY_LAST_TIME,");
		wSql.append(" b.IS_DAY,b.BORROW_SUCCESS_TIME,b.PART_AMOUNT,bt.ADD_RATE,bt.ADD_ACCOUNT,bt.ADD_ACCOUNT_YES");
		wSql.append(" FROM  BORROW_TENDER bt ");
		wSql.append(" LEFT JOIN  BORROW b ON bt.BORROW_ID=b.BORROW_ID ");
		// BR holds, per tender of this user, the latest recovery time and the highest installment
		// number.
		wSql.append("  LEFT JOIN (SELECT BORROW_ID, USER_ID,TENDER_SEQ, MAX(RECOVER_TIME) AS RECOVER_TIME,MAX(BORROW_TIMES) AS BORROW_TIMES ");
		wSql.append("    FROM BORROW_RECOVER ");
		wSql.append("   WHERE USER_ID = '" + bean.getUserId() + "' ");
		wSql.append("   GROUP BY BORROW_ID, USER_ID,TENDER_SEQ) BR ON BT.USER_ID = BR.USER_ID ");
		wSql.append("    AND BT.BORROW_ID = BR.BORROW_ID AND BR.TENDER_SEQ = BT.SEQ ");
		wSql.append(" LEFT JOIN  USERS u ON u.USER_ID=b.USER_ID ");
		// The credit icon is found by matching the tender holder's credit points against each
		// rank's point range.
		wSql.append(" LEFT JOIN (select UC.USER_ID,CR.TYPE_IMG_FILE_ID FROM USERS_CREDIT uc,");
		wSql.append(" CREDIT_RANK cr where uc.CREDIT BETWEEN CR.POINT_START AND CR.POINT_END) t ON bt.USER_ID=t.USER_ID ");
		wSql.append(" LEFT JOIN USERS_UPFILES F ON");
		wSql.append(" NVL(T.TYPE_IMG_FILE_ID,0)  = F.FILE_ID  ");
		wSql.append(" WHERE bt.USER_ID='"+bean.getUserId()+"'");
		wSql.append(" AND NVL(bt.RECOVER_ACCOUNT_WAIT, 0)>0");
		wSql.append(" AND NVL(bt.TENDER_STATUS, '0')='1'");
		// A null, '0' or '2' transfer status counts as not in transfer. After a withdrawal sets
		// '2', the tender can be offered again.
		wSql.append(" AND (bt.TRANSFER_STATUS IS NULL OR bt.TRANSFER_STATUS = '2' OR bt.TRANSFER_STATUS = '0')");
		// 取消，停用标识
		wSql.append(" AND bt.CANCEL_FLG <> '1' ");
		wSql.append(" AND bt.DEL_FLG <> '1' ");
		// A null BR.RECOVER_TIME fails this comparison, so tenders without any recovery row are
		// dropped despite the left join.
		wSql.append(" AND TO_DATE(BR.RECOVER_TIME,'YYYY-MM-DD HH24:MI:SS')>SYSDATE");
		wSql.append(getSelectKeySql(bean));
		wSql.append(" ORDER BY REPAY_LAST_TIME DESC ");
		ModelList<Model<String, Object>> wDt= super.executeQuery(wSql.toString(),first,max);

		if(wDt!=null&&wDt.size()>0){
			// Adds CHECK_RET with the checkTransferState code to every row. That method issues one
			// to four queries per row.
			for (Model<String, Object> model : wDt) {
				BorrowTransferBean trBean = new BorrowTransferBean();
				trBean.setUserId(bean.getUserId());
				trBean.setBorrowId_old(model.getStringValue("BORROW_ID"));
				trBean.setTenderSeq(model.getStringValue("SEQ"));
				int ret = checkTransferState(trBean);
				model.addAttribute("CHECK_RET", ret);
			}
			return wDt;
		}else{
			return new ModelList<Model<String, Object>>();
		}
	}

	/**
	 * Builds extra AND conditions from the search fields. The alias B matches b above because
	 * unquoted Oracle identifiers are case-insensitive.
	 */
	private String getSelectKeySql(UserBorrowBean bean){
		StringBuilder wSql = new StringBuilder();
		if(!StringUtils.isEmpty(bean.getKeyWord())){
			wSql.append(" AND (B.BORROW_TITLE LIKE '%");
			wSql.append(StringEscapeUtils.escapeSql(bean.getKeyWord())).append("%' OR B.USER_ID LIKE '%");
			wSql.append(StringEscapeUtils.escapeSql(bean.getKeyWord())).append("%')");
		}

		if(!StringUtils.isEmpty(bean.getBorrowPeriod())){
			// The period is given as "N-T". "3-1" yields BORROW_PERIOD '3' and PERIOD_TYPE '1'. A
			// value without '-' makes period[1] throw ArrayIndexOutOfBoundsException.
			String[] period = bean.getBorrowPeriod().split("-");
			wSql.append(" AND B.BORROW_PERIOD = '").append(period[0]).append("'");
			wSql.append(" AND B.PERIOD_TYPE = '").append(period[1]).append("'");
		}

		String type = bean.getBorrowType();
		// A type of "0" or an empty type means all types, so no condition is added.
		if(!StringUtils.isEmpty(type) && !"0".equals(type)){
			wSql.append(" AND B.BORROW_TYPE = '").append(type).append("'");
		}

		if(ConvUtil.convToBool(bean.getDayFlg())){
			wSql.append(" AND B.IS_DAY = '1'");
		}

		return wSql.toString();
	}

	/**
	 * 用户撤回转让标的
	 * @param bean
	 */
	public int updTransferBorrowCancel(UserBorrowBean bean){
		// Returns getUserBorrowInfo's refusal code (1 or -1) before any transaction starts.
		// Otherwise it returns -1 on exception and 0 after commit.
		int isRightCancel = getUserBorrowInfo(bean);
		if(isRightCancel != 0){
			return isRightCancel;
		}

		try{
			// 开始事务
			super.transactionBegin();
			// Four writes: mark the loan cancelled, set the transfer row to '3', reset the
			// tender's TRANSFER_STATUS to '2', and log with a message. The tender update's result
			// is not checked, and bean.getTenderSeq must already be set by the caller.
			updateBorrowInfo(bean);
			updateBorrowTransferInfo(bean);
			updateBorrowTender(bean.getTenderSeq(), "2");
			insertOperationAndMsg(bean);
			// 提交事务
			super.commit();
		}catch(Exception e){
			// Returns -1 without commit, and finally still calls transactionEnd.
			return -1;
		}finally{
			super.transactionEnd();
		}

		return 0;
	}

	/**
	 * Fills bean with the loan's owner, title, type and amounts for the later steps. bean.userId
	 * is replaced by the loan's USER_ID.
	 */
	private int getUserBorrowInfo(UserBorrowBean bean){
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT B.CANCEL_STATUS,B.USER_ID, B.BORROW_TITLE, FROST_ACCOUNT, B.BORROW_FROST_ACCOUNT, UA.FROST, B.BORROW_TYPE, B.BORROW_ACCOUNT, BORROW_ACCOUNT_YES ");
		searchSql.append(" FROM BORROW B ");
		searchSql.append(" LEFT JOIN USERS_ACCOUNT UA ON B.USER_ID = UA.USER_ID ");
		searchSql.append(" WHERE B.BORROW_ID = '" + bean.getBorrowId() + "'");

		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		if(resultList!=null && resultList.size()>0){
			Model<String, Object> model = resultList.get(0);
			bean.setUserId(model.getStringValue("USER_ID"));
			bean.setBorrowTitle(model.getStringValue("BORROW_TITLE"));
			bean.setBorrowType(model.getStringValue("BORROW_TYPE"));
			bean.setFrostAccount(NumberUtils.parseDouble(model.getStringValue("FROST_ACCOUNT")));
			bean.setBorrowFrostAccount(NumberUtils.parseDouble(model.getStringValue("BORROW_FROST_ACCOUNT")));
			bean.setBorrowAccount(NumberUtils.parseDouble(model.getStringValue("BORROW_ACCOUNT")));

			double borrowAccountYes = NumberUtils.parseDouble(model.getStringValue("BORROW_ACCOUNT_YES"));

			// 如果已投金额大于0或者撤回标志为已撤回，则不能撤回
			if(borrowAccountYes > 0 || "1".equals(model.getStringValue("CANCEL_STATUS"))){
				return 1;
			}
		}else{
			// -1 when the loan id matches no BORROW row.
			return -1;
		}

		return 0;
	}

	/**
	 * 更新BORROW表
	 * @param bean
	 * @return
	 */
	private int updateBorrowInfo(UserBorrowBean bean) throws DbException{
		// Zeroes the frozen and award amounts, sets BORROW_STATUS '1' and CANCEL_STATUS '1', and
		// stamps the cancel time and the updating user.
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("UPDATE BORROW ");
		searchSql.append(" SET FROST_ACCOUNT = 0, ");
		searchSql.append("  BORROW_STATUS = '1', ");
		searchSql.append("  BORROW_FROST_ACCOUNT = 0, ");
		searchSql.append("  AWARD_ACCOUNT_ALL = 0, ");
		searchSql.append("  CANCEL_STATUS = '1', ");
		searchSql.append("  CANCEL_TIME = SYSDATE, ");
		searchSql.append("  CANCEL_REMARK = '用户自主撤回', ");
		searchSql.append("  UPD_USER_ID  = '"+bean.getUserId()+"', ");
		searchSql.append("  UPD_DATE = SYSDATE ");
		searchSql.append(" WHERE BORROW_ID = '" + bean.getBorrowId() + "'");
		return super.execUpdate(searchSql.toString());
	}

	/**
	 * 更新BORROW_TRANSFER表
	 * @param bean
	 * @return
	 * @throws DbException
	 */
	private int updateBorrowTransferInfo(UserBorrowBean bean) throws DbException{
		// STATUS '3' takes the transfer out of checkIsTransferING (STATUS '0') and out of the
		// monthly count in getTransferFeeInfo ('0' and '1').
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("UPDATE BORROW_TRANSFER ");
		searchSql.append(" SET STATUS = '3' ");
		searchSql.append(" WHERE TRANSFER_ID = '" + bean.getBorrowId() + "'");
		return super.execUpdate(searchSql.toString());
	}

	/**
	 * Writes an operation log and a user message through insertUserOperationAndMsgLog, with
	 * operation code 12 and operating 'C'.
	 */
	private void insertOperationAndMsg(UserBorrowBean bean)throws DbException{
		CommonUsersOperationAndMsgBean operationAndMsgBean = new CommonUsersOperationAndMsgBean();
		operationAndMsgBean.setUserId(bean.getUserId());
		operationAndMsgBean.setOperationCode("12");
		operationAndMsgBean.setOperating("C");
		operationAndMsgBean.setTitle("债权转让标：" + bean.getBorrowTitle() + "自主撤回");

		StringBuilder content = new StringBuilder( "");
		// The message body is an HTML link to the loan page under Config.SITE_URL. The title is
		// escaped with escapeMarkup in the body but is used unescaped in setTitle.
		content.append("您的债权转让<a href=\"");
		content.append(Config.SITE_URL);
		content.append("borrowinfo.page?borrow_id=" + bean.getBorrowId());
		content.append("\" target=\"_blank\">");
		content.append(Strings.escapeMarkup(bean.getBorrowTitle()));

		content.append("</a>自主撤回");
		operationAndMsgBean.setContent(content.toString());
		operationAndMsgBean.setOperatorUserId(bean.getUserId());
		// The login IP comes from the bean, not from requestContext as in insertOperationLog.
		operationAndMsgBean.setLoginIp(bean.getLoginIp());
		// 前台用户操作日志与用户消息
		insertUserOperationAndMsgLog(operationAndMsgBean);
	}

	/**
	 * 校验用户交易密码
	 *
	 * @param userId
	 * @param pwd
	 * @return
	 */
	public boolean checkAccount(String userId, String pwd) {
		// Uses bound parameters. pwd is compared exactly as passed, so any encoding of the stored
		// CASH_PWD must be applied by the caller.
		String sql = "SELECT USER_ID FROM USERS_ACCOUNT WHERE USER_ID=? AND CASH_PWD=?";
		if(!super.executeQuery(sql, new Object[]{userId, pwd}).isEmpty()){
			return true;
		}
		return false;
	}

	public boolean checkIsTransferING(String tenderSeq,String userId) {
		// True when this user has a transfer of this tender still in STATUS '0', the value
		// insertBorrowTransfer writes at publication.
		String sql = "SELECT STATUS FROM BORROW_TRANSFER WHERE USER_ID=? AND TENDER_SEQ=? AND STATUS='0'";
		ModelList<Model<String, Object>> list = super.executeQuery(sql, new Object[]{userId, tenderSeq});
		if(list != null && !list.isEmpty()){
			return true;
		}
		return false;
	}

	/**
	 * 获取用户定制设置
	 */
	public Model<String, Object> selectUserCustomize(String userId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT T.UPLAN_FLAG, T.MORTGAGE_FLG, T.CREDIT_FLG FROM USERS_CUSTOMIZE T WHERE T.USER_ID = '");
		wSql.append(userId).append("'");
		ModelList<Model<String, Object>> list = super.executeQuery(wSql.toString());
		// Returns the first USERS_CUSTOMIZE row, or an empty Model when the user has none.
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return new Model<String, Object>();
	}

}

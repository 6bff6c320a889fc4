/*
 * Serves a borrower's personal-center pages and runs two money-moving operations: repaying one
 * installment and withdrawing a loan listing. The read methods build SQL from the bean's filters
 * and pass it to the inherited executeQuery. Most list readers return an empty ModelList when
 * nothing matches. updateBorrowRepay works inside one transaction. It locks and loads the
 * installment into the bean, checks that the installment is unpaid and that the balance covers it,
 * and debits the borrower. It then marks the installment and the BORROW row repaid, credits every
 * investor's recover row, restores quota and credit, builds SMS notices, commits, and only then
 * pushes notifications. updBorrowCancel checks eligibility first, then updates the listing, the
 * messages, the frozen funds and the quota in one transaction.
 */
package com.fenravik.loan.web.person.borrow.mediator;

import com.mfa.common.notifier.MfaResult;
import com.mfa.constants.notifier.NoticeTypeConstants;
import com.mfa.domain.notifier.AccountNotifier;
import com.mfa.domain.notifier.BorrowNotifier;
import com.mfa.util.notifier.MfaUtil;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.constant.CommonSqlConstant;
import com.fenravik.loan.common.constant.Config;
import com.fenravik.loan.common.constant.RateConstant;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.bean.BorrowCommonBean;
import com.fenravik.loan.web.common.bean.BorrowVentureBean;
import com.fenravik.loan.web.common.bean.CommonUsersOperationAndMsgBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.credit.bean.CreditBean;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowBean;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowRepayItemBean;
import com.fenravik.loan.web.person.borrow.bean.UserBorrowTenderItemBean;

import net.sms.main.SendSmsMessage;
import net.sms.main.bean.SendSmsBean;
import net.sms.main.enums.SendTypeEnum;
import net.sms.main.enums.SmsTypeEnum;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.wicket.util.string.Strings;

/**
 * Inherits executeQuery, execUpdate, the transaction calls, and the shared account, venture,
 * quota, credit and message writers that the repay and cancel flows below rely on.
 */
public class UserBorrowMediator extends CommonAdminMediator {

    private static final long serialVersionUID = 1L;
    /**
     * 判断是否全部回款
     * @param userId
     * @param borrowId
     * @return
     */
    public boolean isRepayedBorrow(String userId, String borrowId) {
        // True when a BORROW row has this id, belongs to userId, and has REPAY_ACCOUNT_TIMES equal
        // to REPAY_TIMES. Those two counters become equal once updateBorrow has incremented
        // REPAY_TIMES for every installment.
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT * ");
        wSql.append("  FROM BORROW T ");
        wSql.append(" WHERE T.BORROW_ID = ? ");
        // borrowId goes in as the bind value for the single placeholder, while userId is escaped
        // with escapeSql and written into the text.
        wSql.append("   AND T.USER_ID = '").append(StringEscapeUtils.escapeSql(userId)).append("' ");
        wSql.append("   AND T.REPAY_ACCOUNT_TIMES =  T.REPAY_TIMES ");
        
        ModelList<Model<String,Object>> resultList = super.executeQuery(wSql.toString(), borrowId);
        // Any matching row gives true. A null or empty result, including a borrow id that belongs
        // to another user, gives false.
        if (resultList!=null && resultList.size() > 0) {
            return true;
        }
        return false;
        
    }

    /**
     * 判断某个标的状态是否已经变为已还清态
     * @param borrowId 借款标ID
     */
    public boolean isBorrowClean(String borrowId) {
        // The test is REPAY_ACCOUNT_WAIT <= 0, so a waiting amount driven below zero by rounding
        // in updateBorrow's subtractions also counts as cleared.
        String querySql = "SELECT * " +
                " FROM BORROW " +
                "WHERE REPAY_ACCOUNT_WAIT <= 0 " +
                "  AND BORROW_ID =?";
        ModelList<Model<String,Object>> resultList = super.executeQuery(querySql, borrowId);
        // Only existence matters; the selected columns are not read.
        if (resultList!=null && resultList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 取得用户的借款信息
     * @param bean 绑定类
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowList(UserBorrowBean bean) {
        // Builds the column list here and takes FROM, the joins, WHERE and ORDER BY from
        // getBorrowSql, so both must agree on the BR alias.
        StringBuilder wSql = new StringBuilder();
        wSql = new StringBuilder();
        wSql.append("SELECT B.BORROW_ID, ");
        wSql.append(" B.BORROW_TITLE, ");
        wSql.append(" B.BORROW_TYPE, ");
        wSql.append(" B.IS_DAY, ");
        wSql.append(" B.BORROW_ACCOUNT, ");
        wSql.append(" B.BORROW_RATE, ");
        wSql.append(" B.PERIOD_TYPE, ");
        wSql.append(" B.BORROW_PERIOD, ");
        wSql.append(" B.BORROW_SUCCESS_TIME, ");
        wSql.append(" NVL(B.CANCEL_STATUS, 0) AS CANCEL_STATUS, ");
        wSql.append(" NVL(B.BORROW_FULL_STATUS, 0) AS BORROW_FULL_STATUS, ");
        wSql.append(" B.VERIFY_FLG, ");
        wSql.append(" B.REVERIFY_FLG, ");
        wSql.append(" NVL(B.FAILED_FLG, 0) AS FAILED_FLG, ");
        wSql.append(" B.BORROW_STYLE, ");
        // OVERDUE_DAY comes from the BR subquery that getBorrowSql joins only for status 4.
        // Selecting it for any other status would reference a column that does not exist.
        if (bean.getBorrowStatus() == 4) {
            wSql.append(" BR.OVERDUE_DAY, ");
        }
        wSql.append(" TO_CHAR(B.INS_DATE, 'yyyy-mm-dd hh24:mi:ss') AS INS_DATE, ");
        wSql.append(" B.BORROW_ACCOUNT_SCALE, ");
        wSql.append(" B.REPAY_CURRENT_ACCOUNT, ");
        wSql.append(" B.REPAY_ACCOUNT_ALL, ");
        wSql.append(" B.REPAY_ACCOUNT_YES, ");
        wSql.append(" B.REPAY_ACCOUNT_WAIT, ");
        wSql.append(" B.BORROW_ACCOUNT_YES ");
        // The status-driven tail is appended after the column list, so the two status checks (here
        // and in getBorrowSql) must stay in step.
        wSql.append(getBorrowSql(bean));
        // The bean's first index and max count are passed to executeQuery with the SQL. A null or
        // empty result is replaced by a new empty list so callers can iterate without a null
        // check.
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), bean.getFirstIdx(), bean.getMaxCount());
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        } else {
            return new ModelList<Model<String, Object>>();
        }
    }

    /**
     * Returns the SQL from FROM onward. The borrow status chooses which aggregate, if any, is
     * joined as BR, and which WHERE filter applies. The user id is written into every clause that
     * filters by user.
     */
    private String getBorrowSql(UserBorrowBean bean) {
        StringBuilder wSql = new StringBuilder();
        wSql.append("  FROM BORROW B ");
        // For status 4, sums OVERDUE_DAY over this user's installments per borrow. A borrow whose
        // installments have only null days gets 0 through NVL.
        if (bean.getBorrowStatus() == 4) { // 逾期
            wSql.append("  LEFT JOIN (SELECT T.BORROW_ID, ");
            wSql.append("   T.USER_ID, ");
            wSql.append("   NVL(SUM(T.OVERDUE_DAY), 0) AS OVERDUE_DAY ");
            wSql.append("  FROM BORROW_REPAY T ");
            wSql.append(" WHERE T.USER_ID = '").append(bean.getUserId()).append("'");
            wSql.append("  GROUP BY T.BORROW_ID, T.USER_ID) BR ON B.BORROW_ID = BR.BORROW_ID ");
            wSql.append("   AND B.USER_ID = BR.USER_ID ");
        }
        // For statuses 2 and 3, counts unpaid rows (REPAY_FLG '0') per borrow in BORROW_REPAY and
        // BORROW_WENDER_REPAY and adds the counts. Because UNION ALL takes column names from its
        // first branch, the second branch's CNT alias still lands in REPAY_CNT. Example: 2 unpaid
        // rows in one table and 1 in the other give REPAY_CNT 3.
        if (bean.getBorrowStatus() == 2 || bean.getBorrowStatus() == 3) {
            wSql.append("  LEFT JOIN (SELECT SUM(REPAY_CNT) AS REPAY_CNT, BORROW_ID FROM (SELECT COUNT(*) AS REPAY_CNT, BORROW_ID ");
            wSql.append("    FROM BORROW_REPAY ");
            wSql.append("   WHERE REPAY_FLG = '0'");
            wSql.append("   AND USER_ID = '").append(bean.getUserId()).append("'");
            wSql.append("   GROUP BY BORROW_ID ");
            wSql.append("   UNION ALL ");
            wSql.append("   SELECT COUNT(*) AS CNT, BORROW_ID ");
            wSql.append("   FROM BORROW_WENDER_REPAY ");
            wSql.append("   WHERE REPAY_FLG = '0' ");
            wSql.append("   AND USER_ID = '").append(bean.getUserId()).append("'");
            wSql.append("   GROUP BY BORROW_ID ");
            // A borrow with no unpaid rows produces no row in BR, so after the LEFT JOIN its
            // REPAY_CNT is NULL rather than 0. Case 3 depends on this.
            wSql.append("   ) GROUP BY BORROW_ID) BR ON B.BORROW_ID = BR.BORROW_ID ");
        }
        // Every status is restricted to the borrower's own rows. The switch then appends one
        // status filter; an unlisted status, like 6, adds none.
        wSql.append(" WHERE B.USER_ID = '").append(bean.getUserId()).append("'");
        switch (bean.getBorrowStatus()) {
            case 0:
                wSql.append(" AND B.VERIFY_FLG='1' AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
                break;
            case 1:
                // Status 1 is "still raising": verified, not cancelled, not failed, and either not
                // full or, for type 6, a BORROW_ACCOUNT_SCALE other than 100.
                wSql.append(" AND B.VERIFY_FLG='1' AND (B.BORROW_FULL_STATUS <> '1' OR (B.BORROW_TYPE = '6' AND BORROW_ACCOUNT_SCALE <> 100)) ");
                wSql.append(" AND B.CANCEL_STATUS <> '1' AND B.FAILED_FLG = '0' ");
                break;
            case 2:
                wSql.append(" AND B.REVERIFY_FLG = '1' AND NVL(BR.REPAY_CNT, 0) > 0 ");
                break;
            case 3:// 结束
                // Status 3 is "finished": re-verified, no unpaid installment in either table
                // (REPAY_CNT NULL), and a rounded raised scale above 0.
                wSql.append(" AND B.REVERIFY_FLG = '1' AND  BR.REPAY_CNT IS NULL AND ROUND(B.BORROW_ACCOUNT_SCALE) > 0  ");
                break;
            case 4:// 逾期
                // Comparing BR.OVERDUE_DAY > 0 drops borrows without a BR row, because a NULL
                // comparison is not true. This turns the left join into an inner one for status 4.
                wSql.append(" AND BR.OVERDUE_DAY > 0 ");
                break;
            case 5:
                wSql.append(" AND B.REVERIFY_FLG = '1' ");
                break;
            case 6:
                break;
        }
        // The keyword is escaped with escapeSql and matched as a substring of either the title or
        // the owner's user id.
        if (!StringUtils.isEmpty(bean.getKeyWord())) {
            wSql.append(" AND (B.BORROW_TITLE LIKE '%").append(StringEscapeUtils.escapeSql(bean.getKeyWord())).append("%' OR B.USER_ID LIKE '%").append(StringEscapeUtils.escapeSql(bean.getKeyWord())).append("%')");
        }
        // borrowPeriod must look like "period-type". For example, "3-1" yields BORROW_PERIOD '3'
        // and PERIOD_TYPE '1'. A value without a hyphen makes period[1] throw
        // ArrayIndexOutOfBoundsException.
        if (!StringUtils.isEmpty(bean.getBorrowPeriod())) {
            String[] period = bean.getBorrowPeriod().split("-");
            wSql.append(" AND B.BORROW_PERIOD = '").append(period[0]).append("'");
            wSql.append(" AND B.PERIOD_TYPE = '").append(period[1]).append("'");
        }
        // A borrow type of "0" means all types, so no filter is added.
        if (!StringUtils.isEmpty(bean.getBorrowType()) && !"0".equals(bean.getBorrowType())) {
            wSql.append(" AND B.BORROW_TYPE = '").append(bean.getBorrowType()).append("'");
        }
        // The day flag is compared to IS_DAY only when it is non-empty.
        if (!StringUtils.isEmpty(bean.getDayFlg())) {
            wSql.append(" AND B.IS_DAY = '").append(bean.getDayFlg()).append("'");
        }
        // For statuses other than 6, rows without a re-verify date sort first, then the newest
        // re-verify, then the newest verify. Status 6 lists by insert time, newest first.
        if (bean.getBorrowStatus() != 6) {// 按复审日期倒序
            wSql.append(" ORDER BY B.REVERIFY_DATE IS NULL DESC, B.REVERIFY_DATE DESC, B.VERIFY_DATE DESC ");
        } else {// 按登录日期倒序
            wSql.append(" ORDER BY B.INS_DATE DESC ");
        }
        return wSql.toString();
    }

    /**
     * 取得用户的投标信息
     * 
     * @param first
     * @param max
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowTenderItem(String userID, long first, long max) {
        // Lists every tender placed on any borrow owned by userID, with the tenderer's nickname.
        // The trailing comments give the column positions.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT bt.USER_ID,b.BORROW_TITLE,bt.BORROW_ID,bt.VALID_ACCOUNT_TENDER,"); // 0-3
        wSql.append(" bt.RECOVER_ACCOUNT_CAPITAL_YES,bt.RECOVER_ACCOUNT_INTEREST_YES, "); // 4-5
        wSql.append(" bt.RECOVER_ACCOUNT_WAIT,bt.RECOVER_ACCOUNT_INTEREST_WAIT,u.NICK_NAME "); // 6-8
        wSql.append(" FROM  BORROW_TENDER bt ");
        wSql.append(" LEFT JOIN USERS u ON u.USER_ID=bt.USER_ID ");
        // The owner filter sits in the INNER JOIN condition, so tenders on other users' borrows
        // never join. The LEFT JOIN to USERS keeps tenders whose user row is missing, with a null
        // NICK_NAME.
        wSql.append(" INNER JOIN BORROW b ON bt.BORROW_ID = b.BORROW_ID AND b.USER_ID='" + userID + "' ");
        // The caller's first and max values are passed with the SQL. A null or empty result
        // becomes an empty list.
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), first, max);
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        } else {
            return new ModelList<Model<String, Object>>();
        }
    }

    /**
     * 取得用户的还款总数
     * 
     * @param bean
     * @return
     */
    public int selectBorrowRepayItemCount(UserBorrowRepayItemBean bean) {
        // Counts installments with the same filters as selectBorrowRepayItem. It additionally
        // requires B.REVERIFY_FLG=1, so a filter change here usually has to be repeated there.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT COUNT(*) AS CNT ");
        wSql.append(" FROM  BORROW_REPAY br ");
        // Although BORROW is left-joined, the WHERE conditions on B columns discard installments
        // without a BORROW row.
        wSql.append(" LEFT JOIN BORROW b ON br.BORROW_ID = b.BORROW_ID");
        wSql.append(" WHERE B.REVERIFY_FLG=1 AND BR.USER_ID='" + bean.getUserId() + "'");
        if (!StringUtils.isEmpty(bean.getBorrowId())) {
            wSql.append(" AND br.BORROW_ID='" + bean.getBorrowId() + "'");
        }
        // Status "0" keeps borrows whose paid count differs from the installment count. Any other
        // status, including null, keeps borrows where the counts match.
        if ("0".equals(bean.getStatus())) {
            wSql.append(" AND B.REPAY_ACCOUNT_TIMES <> B.REPAY_TIMES ");
        } else {
            wSql.append(" AND B.REPAY_ACCOUNT_TIMES = B.REPAY_TIMES ");
        }
        if (!StringUtils.isEmpty(bean.getKeyWord())) {
            wSql.append(" AND (B.BORROW_TITLE LIKE '%").append(StringEscapeUtils.escapeSql(bean.getKeyWord())).append("%' OR B.USER_ID LIKE '%").append(StringEscapeUtils.escapeSql(bean.getKeyWord())).append("%')");
        }
        if (!StringUtils.isEmpty(bean.getBorrowPeriod())) {
            String[] period = bean.getBorrowPeriod().split("-");
            wSql.append(" AND B.BORROW_PERIOD = '").append(period[0]).append("'");
            wSql.append(" AND B.PERIOD_TYPE = '").append(period[1]).append("'");
        }
        if (!StringUtils.isEmpty(bean.getBorrowType()) && !"0".equals(bean.getBorrowType())) {
            wSql.append(" AND B.BORROW_TYPE = '").append(bean.getBorrowType()).append("'");
        }
        if (!StringUtils.isEmpty(bean.getDayFlg())) {
            wSql.append(" AND B.IS_DAY = '").append(bean.getDayFlg()).append("'");
        }
        // The ORDER BY has no effect on a single COUNT row.
        wSql.append(" ORDER BY br.BORROW_ID, br.BORROW_TIMES ");
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0) {
            // CNT is read as a string and parsed with NumberUtils.parseInteger. If no row comes
            // back, the method returns 0.
            return NumberUtils.parseInteger(wDt.get(0).getStringValue("CNT"));
        }
        return 0;
    }

    /**
     * 取得用户的还款明细
     * 
     * @return
     */
    public ModelList<Model<String, Object>> selectBorrowRepayItem(UserBorrowRepayItemBean bean) {
        // Returns one page of the user's installments with their borrow's title and progress. The
        // column-position comments must be kept in sync with any added column.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT b.BORROW_ID,b.BORROW_TITLE,br.BORROW_TIMES,B.REPAY_ACCOUNT_TIMES,"); // 0-3
        wSql.append(" br.REPAY_TIME,br.REPAY_ACCOUNT_ALL,br.REPAY_ACCOUNT_INTEREST, "); // 4-6
        // OPERATE_FLG marks the installment numbered one past REPAY_TIMES. For example, with
        // REPAY_TIMES 2, installment 3 gets '1'. Because updateBorrow increments REPAY_TIMES once
        // per repayment, the flag moves to the next installment after each payment.
        wSql.append(" CASE WHEN br.BORROW_TIMES = b.REPAY_TIMES + 1 THEN '1' ELSE '0' END AS OPERATE_FLG, "); // 7
        wSql.append(" br.OVERDUE_DAY,br.REPAY_FLG "); // 8-9
        wSql.append(" FROM  BORROW_REPAY br ");
        wSql.append(" LEFT JOIN BORROW b ON br.BORROW_ID = b.BORROW_ID");
        // Unlike the count query, there is no REVERIFY_FLG condition here.
        wSql.append(" WHERE br.USER_ID='" + bean.getUserId() + "'");
        if (!StringUtils.isEmpty(bean.getBorrowId())) {
            wSql.append(" AND br.BORROW_ID='" + bean.getBorrowId() + "'");
        }
        // The same status split as in selectBorrowRepayItemCount: "0" means not yet fully repaid;
        // anything else means fully repaid.
        if ("0".equals(bean.getStatus())) {
            wSql.append(" AND B.REPAY_ACCOUNT_TIMES <> B.REPAY_TIMES ");
        } else {
            wSql.append(" AND B.REPAY_ACCOUNT_TIMES = B.REPAY_TIMES ");
        }
        if (!StringUtils.isEmpty(bean.getKeyWord())) {
            wSql.append(" AND (B.BORROW_TITLE LIKE '%").append(StringEscapeUtils.escapeSql(bean.getKeyWord())).append("%' OR B.USER_ID LIKE '%").append(StringEscapeUtils.escapeSql(bean.getKeyWord())).append("%')");
        }
        if (!StringUtils.isEmpty(bean.getBorrowPeriod())) {
            String[] period = bean.getBorrowPeriod().split("-");
            wSql.append(" AND B.BORROW_PERIOD = '").append(period[0]).append("'");
            wSql.append(" AND B.PERIOD_TYPE = '").append(period[1]).append("'");
        }
        if (!StringUtils.isEmpty(bean.getBorrowType()) && !"0".equals(bean.getBorrowType())) {
            wSql.append(" AND B.BORROW_TYPE = '").append(bean.getBorrowType()).append("'");
        }
        if (!StringUtils.isEmpty(bean.getDayFlg())) {
            wSql.append(" AND B.IS_DAY = '").append(bean.getDayFlg()).append("'");
        }
        // Ordered by borrow, then installment number, so each borrow's installments appear in
        // sequence.
        wSql.append(" ORDER BY br.BORROW_ID, br.BORROW_TIMES ");
        // Paging values come from the bean. An empty or null result becomes an empty list.
        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString(), bean.getFirstIdx(), bean.getMaxCount());
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        } else {
            return new ModelList<Model<String, Object>>();
        }
    }

    /**
     * 还款 做两个事情，一：还款表修改数据，二：还款汇总表修改
     * 
     * @param bean
     * @return 0:执行成功， -1：判断账户不足不能还款 -2 : １和２有异常， -3 该期已还款
     */
    public int updateBorrowRepay(UserBorrowRepayItemBean bean) {
        // Return codes: 0 means committed, -1 means the balance is too low, -3 means the
        // installment is already paid, and -2 means any exception, including a missing
        // installment. Every path reaches the finally block.
        try {
            // getRepayInfo runs first inside the transaction. It locks the installment row with
            // FOR UPDATE and fills every amount and flag that later steps read from the bean. A
            // second concurrent repayment of the same installment waits on that lock and then sees
            // REPAY_FLG '1'.
            super.transactionBegin();
            // 1.取得还款信息
            getRepayInfo(bean);
            // 2.先判断该期是否已还，如果已还就返回
            if ("1".equals(bean.getRepayFlg())) {
                // Leaves without commit; the finally block still calls transactionEnd.
                return -3;
            }
            // 3.判断用户账户余额是否足够做还款操作
            if (!isRightRepay(bean)) {
                // isRightRepay compares against the overdue amounts before the loop below reduces
                // them, so the check covers what the borrower actually pays.
                return -1;
            }
            // 4.取得投标人逾期的回款中的逾期利息和逾期罚息等信息
            Model<String, Object> overDueModel = getRecoverOverSum(bean);
            // 5.修改资金表
            for (int i = 1; i <= 6; i++) {
                updateUsersAccount(bean, i, overDueModel);
            }
            // 6.修改借款还款明细表，借款主表，回款明细，投标
            updateBorrowRepayInfo(bean);
            // The installment row has just been marked repaid. Transfer listings derived from this
            // borrow that are still raising are then flagged FAILED_FLG '2'.
            updateBorrowPass(bean.getBorrowId());
            // updateBorrow increments REPAY_TIMES. It must run before updateTenderInfo, whose
            // recover query matches T.BORROW_TIMES = B.REPAY_TIMES. Example: when paying
            // installment 3, REPAY_TIMES goes from 2 to 3, and only then do the investors' rows
            // for installment 3 match.
            updateBorrow(bean);
            // Pays each investor. The SMS step that follows relies on updateRecoverInfo having
            // flagged the recover rows with today's date.
            updateTenderInfo(bean);
            // Skipped for overdue installments. Credit points are then added, SMS notices built,
            // and the transaction committed.
            updateCreditAndQuota(bean);
            //更新信用积分
            updateCredit(bean);
            // 8. 回款短信提醒
            recoverSmsRemind(bean);
            // 提交事务
            super.commit();
            //  更新MFA
            pushMfa(bean.getBorrowId());
            // Both pushes run after commit and catch their own exceptions, so a failed push is
            // only logged and the method still returns 0.
            pushMfa4account(bean.getUserId());
            // Success code, returned after commit and both push attempts.
            return 0;
        } catch (Exception e) {
            // The exception is not logged or rethrown; every failure before commit collapses to
            // -2.
            return -2;
        } finally {
            // Runs on every exit, including the early -1 and -3 returns.
            super.transactionEnd();
        }
    }
    
    /** 回款后推送持标信息到MFA */
    private void pushMfa(String borrowId){
        // Sends a TENDER_STATUS_CHANGE notice for the borrow. Both a false status and a thrown
        // exception are logged and swallowed.
        try {
            // Only the borrow id and type 2 are set on the notifier.
            BorrowNotifier un = new BorrowNotifier();
            un.setBorrowId(borrowId);
            un.setType(2);
            // The second argument, a user id in pushMfa4account, is null here because the notice
            // concerns the borrow, not a user.
            MfaResult result = MfaUtil.push(NoticeTypeConstants.TENDER_STATUS_CHANGE.getType(), null, un);
            // A non-success result logs the message returned by the push.
            if(result.isStatus()){
                logger.info("回款后推送["+borrowId+"]的持标信息到MFA成功");
            }else{
                logger.error("回款后推送["+borrowId+"]的持标信息到MFA失败，错误:"+result.getMsg());                
            }
        } catch (Exception e) {
            logger.error("回款后推送["+borrowId+"]的持标信息到MFA失败",e);
        }
    }
    /** 回款后推送账户改变到MFA */
    private void pushMfa4account(String userId){
        try {
            // checkIsThirdUser comes from the parent mediator. A null platform code means no
            // account notice is sent.
            String platCode = checkIsThirdUser(userId);
            if(platCode == null){
                return;
            }
            AccountNotifier an = new AccountNotifier();
            an.setUserId(userId);
            // Sends USER_ACCOUNT_CHANGE keyed by the user id.
            MfaResult result = MfaUtil.push(NoticeTypeConstants.USER_ACCOUNT_CHANGE.getType(), userId, an);
            if(result.isStatus()){
                logger.info("回款后推送用户["+userId+"]的账户改变信息到MFA成功");
            }else{
                logger.error("回款后推送用户["+userId+"]的账户改变信息到MFA失败，错误:"+result.getMsg());                
            }                
        } catch (Exception e) {
            logger.error("回款后推送用户["+userId+"]的账户改变信息到MFA失败",e);
        }
    }
    
    /**
     * 取得投标逾期信息（逾期利息，罚息）
     * 
     * @param bean
     */
    private Model<String, Object> getRecoverOverSum(UserBorrowRepayItemBean bean) {
        // Sums the overdue interest and forfeit over all investors' recover rows for this
        // installment that have not been transferred (TRANSFER_STATE '0').
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT SUM(T.OVERDUE_INTEREST) AS SUM_OVERDUE_INTEREST, ");
        wSql.append(" SUM(T.OVERDUE_FORFEIT) AS SUM_OVERDUE_FORFEIT ");
        wSql.append(" FROM BORROW_RECOVER T ");
        wSql.append("  WHERE T.BORROW_ID = '" + bean.getBorrowId() + "' ");
        wSql.append("  AND T.BORROW_TIMES = " + bean.getBorrowTimes());
        // Transferred recover rows are excluded, so the sums match the rows updateRecoverInfo will
        // settle.
        wSql.append("  AND T.TRANSFER_STATE = '0'");
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString());
        // An aggregate without GROUP BY returns one row even when nothing matches, with null sums.
        // The empty-model fallback applies only to a null or empty result list.
        if (resultList!=null && resultList.size() > 0) {
            return resultList.get(0);
        }
        return new Model<String, Object>();
    }

    /**
     * 选取该笔回款的投标人的用户ID和回款信息，并发送短信提醒
     * 
     * @param bean
     */
    private void recoverSmsRemind(UserBorrowRepayItemBean bean) {
        // Builds one SMS bean per investor returned by getRecoverUserInfoList and hands each to
        // SendSmsMessage.makeSmsMessage. The list is empty when no investor has a verified phone.
        ModelList<Model<String, Object>> loanUserList = getRecoverUserInfoList(bean);
        // Each row is one investor's total for this installment, already summed across their
        // recover rows.
        for (Model<String, Object> model : loanUserList) {
            SendSmsBean smsBean = new SendSmsBean();
            smsBean.setUserId(model.getStringValue("USER_ID"));
            smsBean.setPhoneNumber(model.getStringValue("PHONE_NUMBER"));
            // The borrow label reads as the title in brackets plus "installment/period". For
            // example, title X, installment 3 of 12 gives 【X】的3/12期.
            smsBean.setBorrowTitle("【" + model.getStringValue("BORROW_TITLE") + "】的" + model.getStringValue("BORROW_TIMES") + "/" + model.getStringValue("BORROW_PERIOD") + "期");
            // The amount is the summed RECOVER_ACCOUNT_ALL_YES, formatted with
            // NumberUtils.moneyFormat.
            smsBean.setMoney(NumberUtils.moneyFormat(model.getStringValue("RECOVER_ACCOUNT_ALL_YES")));
            smsBean.setSmsType(SmsTypeEnum.RECOVER_SUCC);
            smsBean.setSendType(SendTypeEnum.MSG);
            SendSmsMessage.makeSmsMessage(smsBean);
        }
    }

    /**
     * 罚息是否回款
     * 
     * @return
     */
    private boolean isMatInterest() {
        // Reads one ADMIN_SYSTEM setting (GLOBAL / OVERDUE / MAT / INTEREST).
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT T.NAME, T.VALUE ");
        searchSql.append("  FROM ADMIN_SYSTEM T ");
        searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
        searchSql.append("   AND T.CATEGORY_ID = 'OVERDUE' ");
        searchSql.append("   AND T.GROUP_ID = 'MAT' ");
        searchSql.append("   AND T.NAME = 'INTEREST' ");
        ModelList<Model<String, Object>> rateList = super.executeQuery(searchSql.toString());
        if (rateList != null && rateList.size() > 0) {
            // Only the exact string "1" yields true. Any other value, or no row, yields false.
            if ("1".equals(rateList.get(0).getStringValue("VALUE"))) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 还款后恢复用户的资金额度和信用额度
     */
    private void updateCreditAndQuota(UserBorrowRepayItemBean bean) throws DbException {
        // An installment with OVERDUE_FLG '1' restores neither quota nor credit.
        if ("1".equals(bean.getOverdueFlg())) {// 逾期的话，不恢复额度
            return;
        }
        // 1.统计信用额取得额度
        // 信用额度 = 还款本金 / 设定比例，向下取整
        double creditRate = NumberUtils.parseDouble(RateConstant.CREDIT_RATE);
        // Credit is the repaid capital divided by RateConstant.CREDIT_RATE, rounded down. For
        // example, capital 10000 with a rate of 30 gives floor(333.33) = 333.
        double creditAmount = Math.floor(bean.getRepayAccountCapital() / creditRate);
        // 2.统计资金额度
        double quotaAmount = bean.getRepayAccountCapital();
        BorrowCommonBean quotaBean = new BorrowCommonBean();
        quotaBean.setUserId(bean.getUserId());
        quotaBean.setApplyType(bean.getBorrowType());
        // The quota record is written through updQuotaAccountInfo, keyed by the borrow type copied
        // from the loaded borrow.
        quotaBean.setOperationType("93");
        quotaBean.setThroughAmount(quotaAmount);
        updQuotaAccountInfo(quotaBean);
        UsersAccountBean creditBean = new UsersAccountBean();
        creditBean.setUserId(bean.getUserId());
        creditBean.setCredit(creditAmount);
        // The computed credit is passed to updUserCredit with bp flag "0".
        creditBean.setBpFlg("0");
        updUserCredit(creditBean);
    }

    /**
     * 修改投标信息
     * 
     * @param bean
     */
    private void updateTenderInfo(UserBorrowRepayItemBean bean) throws DbException {
        // Processes every recover row of the current installment, including rows of transfer
        // borrows descended from this one. For each row it settles the recover row, advances the
        // tender totals, posts up to six account entries and handles the added reward.
        ModelList<Model<String, Object>> tenderList = getTenderInfoList(bean);
        for (Model<String, Object> model : tenderList) {
            UserBorrowTenderItemBean tenderBean = new UserBorrowTenderItemBean();
            setTenderInfo(model, tenderBean);
            // For a transfer borrow, the row's own id, title and REPAY_TIMES are used, so the
            // updates hit that borrow's records. Otherwise the repaying borrow's values are used.
            // TRANSFER_FLG must be non-null, or equals throws.
            if(model.getStringValue("TRANSFER_FLG").equals("1")){
                tenderBean.setBorrowId(model.getStringValue("BORROW_ID"));
                tenderBean.setBorrowTitle(model.getStringValue("BORROW_TITLE"));
                tenderBean.setBorrowTimes(model.getIntValue("REPAY_TIMES"));
            }else{
                tenderBean.setBorrowId(bean.getBorrowId());
                tenderBean.setBorrowTitle(bean.getBorrowTitle());
                tenderBean.setBorrowTimes(bean.getBorrowTimes());
            }
            // Login IP, borrow type and MAT flag come from the borrower's installment, not from
            // the investor row.
            tenderBean.setLoginIp(bean.getLoginIp());
            tenderBean.setBorrowType(bean.getBorrowType());
            tenderBean.setMatFlg(bean.getMatFlg());
            // updateRecoverInfo runs before the tender update, but both use the "yes" values
            // captured in tenderBean before either write. The tender deltas therefore reflect only
            // what was still outstanding.
            updateRecoverInfo(tenderBean);
            updateTenderInfo(tenderBean);
            // Entries 1 to 6 are capital, interest, management fee, overdue interest, overdue
            // forfeit and continue-tender award, as handled in updateTenderUsersAccount.
            for (int i = 1; i <= 6; i++) {
                updateTenderUsersAccount(tenderBean, i);
            }
            // REVERIFY_DATE is passed as a formatted string.
            updateAdditionUsersAccount(tenderBean, model.getStringValue("REVERIFY_DATE"));
        }
    }

    /**
     * 修改投标表的回款累计信息
     * 
     * @param tenderBean
     */
    private void updateTenderInfo(UserBorrowTenderItemBean tenderBean) throws DbException {
        // Moves this installment's still-unpaid capital and interest from the tender's waiting
        // totals into its received totals, and counts one more recovery.
        StringBuilder wSql = new StringBuilder();
        wSql.append("UPDATE BORROW_TENDER T ");
        // The delta is planned minus already received. For example, capital 1000 with 200 received
        // and interest 50 with 0 received adds 850 to RECOVER_ACCOUNT_YES and subtracts 850 from
        // RECOVER_ACCOUNT_WAIT.
        wSql.append(" SET T.RECOVER_ACCOUNT_YES = T.RECOVER_ACCOUNT_YES + ").append(tenderBean.getRecoverAccountCapital() - tenderBean.getRecoverAccountCapitalYes() + tenderBean.getRecoverAccountInterest() - tenderBean.getRecoverAccountInterestYes()).append(", ");
        wSql.append("  T.RECOVER_ACCOUNT_INTEREST_YES = T.RECOVER_ACCOUNT_INTEREST_YES + ").append(tenderBean.getRecoverAccountInterest() - tenderBean.getRecoverAccountInterestYes()).append(", ");
        wSql.append("  T.RECOVER_ACCOUNT_CAPITAL_YES = T.RECOVER_ACCOUNT_CAPITAL_YES + ").append(tenderBean.getRecoverAccountCapital() - tenderBean.getRecoverAccountCapitalYes()).append(", ");
        wSql.append("  T.RECOVER_ACCOUNT_WAIT = T.RECOVER_ACCOUNT_WAIT - ").append(tenderBean.getRecoverAccountCapital() - tenderBean.getRecoverAccountCapitalYes() + tenderBean.getRecoverAccountInterest() - tenderBean.getRecoverAccountInterestYes()).append(", ");
        wSql.append("  T.RECOVER_ACCOUNT_INTEREST_WAIT = T.RECOVER_ACCOUNT_INTEREST_WAIT - ").append(tenderBean.getRecoverAccountInterest() - tenderBean.getRecoverAccountInterestYes()).append(", ");
        wSql.append("  T.RECOVER_ACCOUNT_CAPITAL_WAIT = T.RECOVER_ACCOUNT_CAPITAL_WAIT - ").append(tenderBean.getRecoverAccountCapital() - tenderBean.getRecoverAccountCapitalYes()).append(", ");
        // NVL treats a null ADD_ACCOUNT_YES as 0 before adding ADD_ACCOUNT minus ADD_ACCOUNT_YES.
        wSql.append("  T.ADD_ACCOUNT_YES = NVL(T.ADD_ACCOUNT_YES, 0) + ").append(tenderBean.getAddAccount() - tenderBean.getAddAccountYes()).append(", ");
        // RECOVER_TIMES grows by one per repaid installment whether or not any amount was
        // outstanding.
        wSql.append("  T.RECOVER_TIMES = T.RECOVER_TIMES + 1, ");
        wSql.append("  T.UPD_USER_ID = '").append(tenderBean.getUserId()).append("', ");
        wSql.append("  T.UPD_DATE = SYSDATE ");
        wSql.append(" WHERE T.BORROW_ID = '").append(tenderBean.getBorrowId()).append("' ");
        wSql.append("  AND T.USER_ID = '").append(tenderBean.getUserId()).append("' ");
        // The tender row is matched by TENDER_SEQ, while the recover row uses SEQ. setTenderInfo
        // reads both from the same recover row.
        wSql.append("  AND T.SEQ = ").append(tenderBean.getTenderSeq());
        super.execUpdate(wSql.toString());
    }

    /**
     * 将本期回款明细更新为已回款
     * 
     * @param tenderBean
     */
    private void updateRecoverInfo(UserBorrowTenderItemBean tenderBean) throws DbException {
        // Marks one investor's recover row for this installment as fully received.
        StringBuilder wSql = new StringBuilder();
        wSql.append("UPDATE BORROW_RECOVER T ");
        // The date is stored as a 'yyyy-MM-dd' string. getRecoverUserInfoList compares
        // RECOVER_TIME_YES with the same format of SYSDATE to find today's recoveries.
        wSql.append(" SET T.RECOVER_TIME_YES = TO_CHAR(SYSDATE, 'yyyy-MM-dd'), ");
        // The received columns are set to the full planned amounts, not incremented, so earlier
        // partial receipts are absorbed.
        wSql.append(" T.RECOVER_ACCOUNT_ALL_YES = RECOVER_ACCOUNT_ALL, ");
        wSql.append(" T.RECOVER_ACCOUNT_INTEREST_YES = RECOVER_ACCOUNT_INTEREST, ");
        wSql.append(" T.RECOVER_ACCOUNT_CAPITAL_YES = RECOVER_ACCOUNT_CAPITAL, ");
        wSql.append(" T.ADD_ACCOUNT_YES = ADD_ACCOUNT, ");
        // Clears the MAT flag and sets RECOVER_FLG '1', the flag the SMS query filters on.
        wSql.append(" T.MAT_FLG = '0', ");
        wSql.append(" T.RECOVER_FLG = '1', ");
        wSql.append(" T.UPD_USER_ID = '").append(tenderBean.getUserId()).append("', ");
        wSql.append(" T.UPD_DATE = SYSDATE ");
        wSql.append(" WHERE T.USER_ID = '").append(tenderBean.getUserId()).append("'");
        wSql.append("  AND T.BORROW_ID = '").append(tenderBean.getBorrowId()).append("'");
        // SEQ identifies the recover row. BORROW_TIMES is the installment number from
        // updateTenderInfo.
        wSql.append("  AND T.SEQ = ").append(tenderBean.getSeq()).append("");
        wSql.append("  AND T.BORROW_TIMES = ").append(tenderBean.getBorrowTimes());
        // Transferred recover rows are left untouched.
        wSql.append("  AND T.TRANSFER_STATE = '0'");
        super.execUpdate(wSql.toString());
    }

    /** 添加投标人用户积分信息 */
    private void updateAdditionUsersAccount(UserBorrowTenderItemBean bean, String reverifyDate) throws DbException {
        // Credits the investor with ADD_ACCOUNT, the full planned reward for this row, not the
        // part still unpaid. It also records a matching venture entry with IeFlg 1.
        UsersAccountBean usersAccountBean = new UsersAccountBean();
        usersAccountBean.setUserId(bean.getUserId());
        usersAccountBean.setDivFlag("0");
        usersAccountBean.setMoney(bean.getAddAccount()); // 还款积分
        usersAccountBean.setOperatorType("101");
        usersAccountBean.setBpFlg("0");
        // A zero or negative reward posts no account entry.
        if (usersAccountBean.getMoney() > 0) {
            this.updUsersAccount(usersAccountBean);
        }
        // 风险金，积分记录
        BorrowVentureBean borrowVentureBean = new BorrowVentureBean();
        // This venture entry uses IeFlg 1, unlike the IeFlg 0 entries in updTenderVentureInfo and
        // updVentureInfo.
        borrowVentureBean.setIeFlg(1);
        borrowVentureBean.setVentureType("9");
        borrowVentureBean.setUserId(bean.getUserId());
        borrowVentureBean.setOperatorUserId(bean.getUserId());
        borrowVentureBean.setLoginIp(bean.getLoginIp());
        borrowVentureBean.setContent("借款标进行还款，用户使用聚金券发放奖励");
        borrowVentureBean.setAmount(bean.getAddAccount());
        // The venture entry is written under the same positive-amount condition as the account
        // entry.
        if (bean.getAddAccount() > 0) {
            this.updVenture(borrowVentureBean);
        }
    }

    /**
     * 修改投标人用户资金信息
     * 
     * @param bean
     * @param times
     * @return
     */
    private void updateTenderUsersAccount(UserBorrowTenderItemBean bean, int times) throws DbException {
        // Posts one of six credit entries to an investor's account, chosen by times. Some cases
        // also write a venture record. Nothing is posted when the amount is zero or below, or when
        // a case returns early.
        UsersAccountBean usersAccountBean = new UsersAccountBean();
        usersAccountBean.setUserId(bean.getUserId());
        // The remark is an HTML link to the borrow page, with the title escaped by Wicket's
        // Strings.escapeMarkup.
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
        // 1:回收本金，2:回收利息，3:回收管理费，4：逾期利息，5：逾期罚息，6：续投标奖励
        switch (times) {
        // Capital: pays only the unpaid part. The operator type depends on whether the tender is
        // marked for continued tendering.
        case 1:
            // Example: planned 1000 with 1000 already received posts 0, so the account entry is
            // skipped below.
            usersAccountBean.setMoney(bean.getRecoverAccountCapital() - bean.getRecoverAccountCapitalYes());
            // 续投标操作
            if ("1".equals(bean.getTenderContinueFlg())) {// 续投标
                // Continue-tender capital is booked under a separate operator type.
                usersAccountBean.setOperatorType("75");// 续投标
            } else {
                // Ordinary capital recovery.
                usersAccountBean.setOperatorType("34");
            }
            usersAccountBean.setBpFlg("0");
            // 4.回款风险金明细
            updTenderVentureInfo(bean, times);
            // The venture record for the already-received capital is written before this break,
            // whatever the amount posted.
            break;
        case 2:
            // Interest: pays the unpaid part. The venture record for already-received interest is
            // written before the MAT check, so it is kept even when the credit is skipped.
            usersAccountBean.setMoney(bean.getRecoverAccountInterest() - bean.getRecoverAccountInterestYes());
            usersAccountBean.setOperatorType("36");
            usersAccountBean.setBpFlg("0");
            // 4.回款风险金明细
            updTenderVentureInfo(bean, times);
            // 罚息标志为1并且利息已有回款时，不再给投资人回款利息
            if ("1".equals(bean.getMatFlg()) && bean.getRecoverAccountInterestYes() > 0) {
                // With MAT flag '1' and some interest already received, the investor gets no
                // further interest entry.
                return;
            }
            break;
        case 3:
            // Management fee, booked with bp flag "1" unlike the other cases.
            usersAccountBean.setMoney(bean.getRecoverManagementAmount());
            // If interest was already fully received, the fee entry is zeroed, but the venture
            // record below still uses RecoverManagementAmount. The equality is an exact double
            // comparison.
            if (bean.getRecoverAccountInterest() == bean.getRecoverAccountInterestYes()) {
                // 利息已全部回款时，不回款管理费
                usersAccountBean.setMoney(0);
            }
            // The fee entry uses its own operator type.
            usersAccountBean.setOperatorType("33");
            usersAccountBean.setBpFlg("1");
            // 4.回款风险金明细
            updTenderVentureInfo(bean, times);
            // The venture record is written before this break even when the money was zeroed
            // above.
            break;
        case 4:
            // Overdue interest from the investor's recover row, posted in full.
            usersAccountBean.setMoney(bean.getOverdueInterest());
            usersAccountBean.setOperatorType("43");
            usersAccountBean.setBpFlg("0");
            break;
        case 5:
            // Overdue forfeit from the investor's recover row, posted in full.
            usersAccountBean.setMoney(bean.getOverdueForfeit());
            usersAccountBean.setOperatorType("44");
            usersAccountBean.setBpFlg("0");
            break;
        case 6:
            // The award applies only to tenders flagged for continued tendering, and only while
            // the inherited switch getTenderContinueFlg() is on.
            if (!"1".equals(bean.getTenderContinueFlg()))
                return;
            // 续投标奖励功能关闭不发放续投标奖励
            if (!getTenderContinueFlg()) {
                return;
            }
            // The award is computed by getTenderContinueAward from the unpaid capital of this row.
            usersAccountBean.setMoney(getTenderContinueAward(bean.getRecoverAccountCapital() - bean.getRecoverAccountCapitalYes()));
            usersAccountBean.setOperatorType("70");
            usersAccountBean.setBpFlg("0");
            break;
        }
        // 添加一个借款标进行还款的日志
        if (usersAccountBean.getMoney() > 0) {
            this.updUsersAccount(usersAccountBean);
        }
    }

    /**
     * 设置投资人的回款信息到tenderBean
     * 
     * @param model
     */
    private void setTenderInfo(Model<String, Object> model, UserBorrowTenderItemBean tenderBean) {
        // Copies one recover row into the tender bean. Numeric columns go through
        // NumberUtils.parseInteger or parseDouble, whose handling of null or blank is defined
        // there.
        tenderBean.setUserId(model.getStringValue("USER_ID"));
        // SEQ is the BORROW_RECOVER key used by updateRecoverInfo.
        tenderBean.setSeq(NumberUtils.parseInteger(model.getStringValue("SEQ")));
        // TENDER_SEQ is the BORROW_TENDER key used by updateTenderInfo.
        tenderBean.setTenderSeq(NumberUtils.parseInteger(model.getStringValue("TENDER_SEQ")));
        tenderBean.setRecoverAccountAll(NumberUtils.parseDouble(model.getStringValue("RECOVER_ACCOUNT_ALL")));
        tenderBean.setRecoverAccountAllYes(NumberUtils.parseDouble(model.getStringValue("RECOVER_ACCOUNT_ALL_YES")));
        tenderBean.setRecoverAccountInterest(NumberUtils.parseDouble(model.getStringValue("RECOVER_ACCOUNT_INTEREST")));
        tenderBean.setRecoverAccountInterestYes(NumberUtils.parseDouble(model.getStringValue("RECOVER_ACCOUNT_INTEREST_YES")));
        tenderBean.setRecoverAccountCapital(NumberUtils.parseDouble(model.getStringValue("RECOVER_ACCOUNT_CAPITAL")));
        tenderBean.setRecoverAccountCapitalYes(NumberUtils.parseDouble(model.getStringValue("RECOVER_ACCOUNT_CAPITAL_YES")));
        tenderBean.setRecoverManagementAmount(NumberUtils.parseDouble(model.getStringValue("RECOVER_MANAGEMENT_AMOUNT")));
        tenderBean.setOverdueInterest(NumberUtils.parseDouble(model.getStringValue("OVERDUE_INTEREST")));
        tenderBean.setOverdueForfeit(NumberUtils.parseDouble(model.getStringValue("OVERDUE_FORFEIT")));
        tenderBean.setTenderContinueFlg(model.getStringValue("TENDER_CONTINUE_FLG"));
        tenderBean.setAddAccount(NumberUtils.parseDouble(model.getStringValue("ADD_ACCOUNT")));
        tenderBean.setAddAccountYes(NumberUtils.parseDouble(model.getStringValue("ADD_ACCOUNT_YES")));
    }

    /**
     * 取得本期回款的投资人回款信息（含转让后的借款标）
     * 
     * @param bean
     * @return
     */
    private ModelList<Model<String, Object>> getTenderInfoList(UserBorrowRepayItemBean bean) {
        // Returns the recover rows for the current installment of the repaid borrow and of every
        // transfer borrow that shares it as ancestor. Each row carries enough borrow data to
        // address its own records.
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT T.USER_ID, ");
        searchSql.append(" T.SEQ, ");
        searchSql.append(" T.TENDER_SEQ, ");
        searchSql.append(" T.RECOVER_ACCOUNT_ALL, ");
        searchSql.append(" T.RECOVER_ACCOUNT_ALL_YES, ");
        searchSql.append(" T.RECOVER_ACCOUNT_INTEREST, ");
        searchSql.append(" T.RECOVER_ACCOUNT_INTEREST_YES, ");
        searchSql.append(" T.RECOVER_ACCOUNT_CAPITAL, ");
        searchSql.append(" T.RECOVER_ACCOUNT_CAPITAL_YES, ");
        searchSql.append(" T.RECOVER_MANAGEMENT_AMOUNT, ");
        searchSql.append(" T.OVERDUE_FLG, ");
        searchSql.append(" T.OVERDUE_INTEREST, ");
        searchSql.append(" T.OVERDUE_FORFEIT, ");
        searchSql.append(" T.TENDER_CONTINUE_FLG, ");
        searchSql.append(" B.BORROW_ID, ");
        searchSql.append(" B.BORROW_TITLE, ");
        searchSql.append(" B.TRANSFER_FLG, ");
        searchSql.append(" B.REPAY_TIMES, ");
        searchSql.append(" TO_CHAR(B.REVERIFY_DATE,'yyyy-MM-dd') AS REVERIFY_DATE, ");
        searchSql.append(" T.ADD_ACCOUNT, ");
        searchSql.append(" T.ADD_ACCOUNT_YES ");
        // Each recover row is joined to its own BORROW row, so a transfer borrow is matched on its
        // own REPAY_TIMES.
        searchSql.append(" FROM BORROW_RECOVER T,BORROW B ");
        // Selects the installment equal to the borrow's REPAY_TIMES. This only points at the
        // just-paid installment after updateBorrow has incremented it.
        searchSql.append(" WHERE T.BORROW_TIMES = B.REPAY_TIMES ");
        // getRecoverBorrowId returns a quoted, comma-separated list that starts with the repaid
        // borrow, for example 'B1','T1','T2'. It is used as an IN list.
        String borrowIds=getRecoverBorrowId(bean.getBorrowId());
        if(borrowIds.split(",").length>0){
            searchSql.append(" AND T.BORROW_ID in (" + borrowIds+") ");
        }else{
            searchSql.append(" AND T.BORROW_ID = '").append(bean.getBorrowId()).append("' ");
        }
        searchSql.append(" AND T.BORROW_ID=B.BORROW_ID ");
        // Recover rows already transferred away are excluded.
        searchSql.append(" AND T.TRANSFER_STATE='0' ");
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        if (resultList!=null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 修改借款主表的还款信息
     * 
     * @param bean
     * @throws Exception
     */
    private void updateBorrow(UserBorrowRepayItemBean bean) throws Exception {
        // Books the installment on the BORROW row: received totals grow, waiting totals shrink,
        // the current amount and date are set, REPAY_TIMES is incremented, and the next-due fields
        // are set.
        StringBuilder wSql = new StringBuilder();
        wSql.append("UPDATE BORROW T ");
        // Only the installment's capital and interest amounts are booked here; fees and overdue
        // charges are not added.
        wSql.append(" SET T.REPAY_ACCOUNT_YES = T.REPAY_ACCOUNT_YES + ").append(bean.getRepayAccountAll()).append(", ");
        wSql.append("  T.REPAY_ACCOUNT_INTEREST_YES = T.REPAY_ACCOUNT_INTEREST_YES + ").append(bean.getRepayAccountInterest()).append(", ");
        wSql.append("  T.REPAY_ACCOUNT_CAPITAL_YES = T.REPAY_ACCOUNT_CAPITAL_YES + ").append(bean.getRepayAccountCapital()).append(", ");
        wSql.append("  T.REPAY_ACCOUNT_WAIT = T.REPAY_ACCOUNT_WAIT - ").append(bean.getRepayAccountAll()).append(", ");
        wSql.append("  T.REPAY_ACCOUNT_INTEREST_WAIT = T.REPAY_ACCOUNT_INTEREST_WAIT - ").append(bean.getRepayAccountInterest()).append(", ");
        wSql.append("  T.REPAY_ACCOUNT_CAPITAL_WAIT = T.REPAY_ACCOUNT_CAPITAL_WAIT - ").append(bean.getRepayAccountCapital()).append(", ");
        // REPAY_CURRENT_ACCOUNT is overwritten with this installment's total, not accumulated.
        wSql.append("  T.REPAY_CURRENT_ACCOUNT = ").append(bean.getRepayAccountAll()).append(", ");
        wSql.append("  T.REPAY_EACH_TIME = TO_CHAR(SYSDATE, 'yyyy-MM-dd'), ");
        // This increment is what getTenderInfoList and OPERATE_FLG rely on to identify the next
        // installment.
        wSql.append("  T.REPAY_TIMES = T.REPAY_TIMES + 1, ");
        // For a non-final installment, looks up installment borrowTimes+1. For example, paying 3
        // of 12 reads installment 4's due date and total. If that row is missing, the fields get
        // an empty date and 0.
        if (!bean.isLastRepay()){
            // 如果不是最后一期还款，到借款还款明细表里取得下一次还款的信息，如果是最后一期还款，就更新为空
            String nextTime = "";
            double nextAmount = 0;
            StringBuilder searchSql = new StringBuilder("");
            searchSql.append("SELECT T.REPAY_TIME, ");
            searchSql.append(" T.REPAY_ACCOUNT_ALL ");
            searchSql.append("  FROM BORROW_REPAY T ");
            searchSql.append(" WHERE T.BORROW_ID = '").append(bean.getBorrowId()).append("' ");
            searchSql.append("  AND T.USER_ID = '").append(bean.getUserId()).append("' ");
            // The lookup is restricted to the same borrow and user as the installment being paid.
            searchSql.append("  AND T.BORROW_TIMES = ").append(bean.getBorrowTimes()+ 1);
            ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
            // Only the first row's REPAY_TIME and REPAY_ACCOUNT_ALL are used.
            if (resultList!=null && resultList.size() > 0) {
                nextTime = resultList.get(0).getStringValue("REPAY_TIME");
                nextAmount = NumberUtils.parseDouble(resultList.get(0).getStringValue("REPAY_ACCOUNT_ALL"));
            }
            wSql.append("  T.REPAY_NEXT_TIME = '").append(nextTime).append("', ");
            wSql.append("  T.REPAY_NEXT_ACCOUNT = ").append(nextAmount).append(", ");
        } else {
            // After the final installment, the next date and next amount are cleared.
            wSql.append("  T.REPAY_NEXT_TIME = '', ");
            wSql.append("  T.REPAY_NEXT_ACCOUNT = 0, ");
        }
        wSql.append(" T.UPD_USER_ID = '").append(bean.getUserId()).append("', ");
        wSql.append(" T.UPD_DATE = SYSDATE ");
        wSql.append(" WHERE T.BORROW_ID = '").append(bean.getBorrowId()).append("'");
        wSql.append("  AND T.USER_ID = '").append(bean.getUserId()).append("'");
        super.execUpdate(wSql.toString());
    }

    /**
     * 将本期借款还款明细更新为已还款
     */
    private void updateBorrowRepayInfo(UserBorrowRepayItemBean bean) throws Exception {
        // Marks the installment row paid: its received columns are set to the planned capital,
        // interest and total, and the flags are reset.
        StringBuilder wSql = new StringBuilder();
        wSql.append("UPDATE BORROW_REPAY T ");
        wSql.append(" SET T.REPAY_TIME_YES = TO_CHAR(SYSDATE, 'yyyy-MM-dd'), ");
        // The received columns hold only the installment's own amounts; fees and overdue charges
        // are not stored here.
        wSql.append("  T.REPAY_ACCOUNT_ALL_YES = ").append(bean.getRepayAccountAll()).append(", ");
        wSql.append("  T.REPAY_ACCOUNT_INTEREST_YES = ").append(bean.getRepayAccountInterest()).append(", ");
        wSql.append("  T.REPAY_ACCOUNT_CAPITAL_YES  = ").append(bean.getRepayAccountCapital()).append(", ");
        wSql.append("  T.REPAY_FLG = '1', ");
        // MAT_FLG and BAD_FLG are both reset to '0' along with REPAY_FLG '1'.
        wSql.append("  T.MAT_FLG = '0', ");
        wSql.append("  T.BAD_FLG = '0', ");
        wSql.append("  T.UPD_USER_ID = '").append(bean.getUserId()).append("', ");
        wSql.append("  T.UPD_DATE = SYSDATE ");
        wSql.append(" WHERE T.BORROW_ID = '").append(bean.getBorrowId()).append("'");
        wSql.append("  AND T.USER_ID = '").append(bean.getUserId()).append("'");
        // The row is matched by borrow, user and installment number, the same key getRepayInfo
        // locked.
        wSql.append("  AND T.BORROW_TIMES = ").append(bean.getBorrowTimes());
        super.execUpdate(wSql.toString());
    }

    /**
     * 还款修改资金账户表，以及记录
     * 
     * @param bean
     * @return
     */
    private void updateUsersAccount(UserBorrowRepayItemBean bean, int times, Model<String, Object> model) throws DbException {
        // Posts one of six debit entries to the borrower's account, selected by times. It also
        // writes venture records for fees and for any overdue charge left over after investors'
        // shares.
        UsersAccountBean usersAccountBean = new UsersAccountBean();
        usersAccountBean.setUserId(bean.getUserId());
        // The remark links to the borrow page with the escaped title, followed by the word 还款.
        StringBuilder content = new StringBuilder("");
        content.append("<a href=\"");
        content.append(Config.SITE_URL);
        content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
        content.append("\" target=\"_blank\">");
        content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
        content.append("</a>还款");
        usersAccountBean.setRemark(content.toString());
        usersAccountBean.setLoginIp(bean.getLoginIp());
        usersAccountBean.setOperatorUserId(bean.getUserId());
        // 1:还款本金，2:还款利息，3:还款管理费，4:催收费，5：逾期利息，6：逾期罚息
        switch (times) {
        // Capital, booked with bp flag "1" like every borrower entry.
        case 1:
            usersAccountBean.setMoney(bean.getRepayAccountCapital());
            usersAccountBean.setOperatorType("27");
            usersAccountBean.setBpFlg("1");
            break;
        case 2:
            usersAccountBean.setMoney(bean.getRepayAccountInterest());
            usersAccountBean.setOperatorType("28");
            usersAccountBean.setBpFlg("1");
            break;
        // Management fee; the venture record gets the same amount.
        case 3:
            usersAccountBean.setMoney(bean.getRepayManagementAmount());
            usersAccountBean.setOperatorType("26");
            usersAccountBean.setBpFlg("1");
            // 5.还款风险金明细
            updVentureInfo(bean, times);
            break;
        // Reminder fee; the whole amount also goes to the venture record.
        case 4:
            usersAccountBean.setMoney(bean.getOverdueReminder());
            usersAccountBean.setOperatorType("40");
            usersAccountBean.setBpFlg("1");
            // 5.还款风险金明细
            updVentureInfo(bean, times);
            break;
        case 5:
            usersAccountBean.setMoney(bean.getOverdueInterest());
            usersAccountBean.setOperatorType("41");
            usersAccountBean.setBpFlg("1");
            // The account entry already holds the full overdue interest. The bean is then reduced
            // to the part above the investors' total, which is the only part the venture record
            // gets. Example: the borrower pays 30 and investors' rows sum to 20, so 10 is
            // recorded.
            if(bean.getOverdueInterest() > model.getDoubleValue("SUM_OVERDUE_INTEREST")){// 风险金只记录扣除投资人逾期利息后多余的部分
                // This overwrites the bean's overdue interest, so later readers of the bean see
                // the remainder, not the charged amount.
                bean.setOverdueInterest(bean.getOverdueInterest() - model.getDoubleValue("SUM_OVERDUE_INTEREST"));
            } else {
                // When investors' shares cover the whole charge, the venture amount is 0 and no
                // venture record is written.
                bean.setOverdueInterest(0);
            }
            // 5.还款风险金明细
            updVentureInfo(bean, times);
            break;
        case 6:
            usersAccountBean.setMoney(bean.getOverdueForfeit());
            usersAccountBean.setOperatorType("42");
            usersAccountBean.setBpFlg("1");
            // The same split for the forfeit, against SUM_OVERDUE_FORFEIT. For example, 12 charged
            // with 12 owed to investors leaves 0 for the venture record.
            if(bean.getOverdueForfeit() > model.getDoubleValue("SUM_OVERDUE_FORFEIT")){// 风险金只记录扣除投资人逾期罚息后多余的部分
                bean.setOverdueForfeit(bean.getOverdueForfeit() - model.getDoubleValue("SUM_OVERDUE_FORFEIT"));
            } else {
                bean.setOverdueForfeit(0);
            }
            // 5.还款风险金明细
            updVentureInfo(bean, times);
            break;
        }
        // 添加一个借款标进行还款的日志
        if (usersAccountBean.getMoney() > 0) {
            this.updUsersAccount(usersAccountBean);
            switch (times) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            }
        }
    }

    /**
     * 回款风险金记录表的更新
     * 
     * @param bean
     * @param times
     */
    private void updTenderVentureInfo(UserBorrowTenderItemBean bean, int times) throws DbException {
        // Writes the venture record for one investor entry. The amounts are the parts of capital
        // and interest already received, and the management fee.
        BorrowVentureBean borrowVentureBean = new BorrowVentureBean();
        borrowVentureBean.setIeFlg(0);
        borrowVentureBean.setVentureType("9");
        borrowVentureBean.setUserId(bean.getUserId());
        borrowVentureBean.setOperatorUserId(bean.getUserId());
        borrowVentureBean.setLoginIp(bean.getLoginIp());
        switch (times) {
        case 1:
            borrowVentureBean.setContent("借款标进行还款，回收网站垫付本金");
            // For capital, the amount is RecoverAccountCapitalYes, the part already received
            // before this repayment.
            borrowVentureBean.setAmount(bean.getRecoverAccountCapitalYes());
            break;
        case 2:
            borrowVentureBean.setContent("借款标进行还款，回收网站垫付利息");
            // For interest, the amount is RecoverAccountInterestYes.
            borrowVentureBean.setAmount(bean.getRecoverAccountInterestYes());
            break;
        case 3:
            borrowVentureBean.setContent("借款标进行还款，产生投资管理费");
            // For the management fee, the full RecoverManagementAmount.
            borrowVentureBean.setAmount(bean.getRecoverManagementAmount());
            break;
        }
        // Records are written only for positive amounts.
        if (borrowVentureBean.getAmount() > 0) {
            this.updVenture(borrowVentureBean);
        }
    }

    /**
     * 还款风险金记录：还款管理费，逾期催缴费，逾期利息，逾期罚金
     * 
     * @throws DbException
     */
    private void updVentureInfo(UserBorrowRepayItemBean bean, int times) throws DbException {
        // Writes the venture record for one borrower charge. For overdue interest and forfeit, the
        // amount is the remainder left in the bean by updateUsersAccount.
        BorrowVentureBean borrowVentureBean = new BorrowVentureBean();
        borrowVentureBean.setIeFlg(0);
        borrowVentureBean.setVentureType("9");
        borrowVentureBean.setUserId(bean.getUserId());
        borrowVentureBean.setOperatorUserId(bean.getUserId());
        borrowVentureBean.setLoginIp(bean.getLoginIp());
        // Only times 3 to 6 set content and amount; updateUsersAccount calls this method only for
        // those values.
        switch (times) {
        case 3:
            borrowVentureBean.setContent("借款标进行还款，产生还款管理费");
            borrowVentureBean.setAmount(bean.getRepayManagementAmount());
            break;
        case 4:// 逾期
            borrowVentureBean.setContent("借款标逾期还款，产生逾期催缴费");
            borrowVentureBean.setAmount(bean.getOverdueReminder());
            break;
        case 5:
            borrowVentureBean.setContent("借款标逾期还款，产生逾期利息");
            borrowVentureBean.setAmount(bean.getOverdueInterest());
            break;
        case 6:
            borrowVentureBean.setContent("借款标逾期还款，产生逾期罚金");
            borrowVentureBean.setAmount(bean.getOverdueForfeit());
            break;
        }
        // Records are written only for positive amounts.
        if (borrowVentureBean.getAmount() > 0) {
            this.updVenture(borrowVentureBean);
        }
    }

    /**
     * 判断账户是否足够支付还款
     * @return T:可以， F：不可以
     */
    private boolean isRightRepay(UserBorrowRepayItemBean bean) {
        // The installment total plus management fee, overdue interest, overdue forfeit and
        // reminder fee must not exceed the balance.
        double repayAccountAll = bean.getRepayAccountAll();
        double repayManagementAmount = bean.getRepayManagementAmount();
        double overdueInterest = bean.getOverdueInterest();
        double overdueForfeit = bean.getOverdueForfeit();
        double overdueReminder = bean.getOverdueReminder();
        //取得可用金额
        double userBalance = getUserAcountBalance(bean.getUserId());
        // Example: 1000 + 10 + 5 + 2 + 3 = 1020. A balance of 1020 passes and 1019.99 fails. The
        // comparison is on doubles.
        if (userBalance < repayAccountAll + repayManagementAmount + overdueInterest + overdueForfeit + overdueReminder) {
            return false;
        }
        return true;
    }

    /**
     * 取得用户的可用金额
     * @return
     */
    private double getUserAcountBalance(String userId) {
        // Reads USERS_ACCOUNT.BALANCE for the user.
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT T.BALANCE FROM USERS_ACCOUNT T WHERE T.USER_ID = '").append(userId).append("' ");
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        if (resultList != null && resultList.size() > 0) {
            return NumberUtils.parseDouble(resultList.get(0).getStringValue("BALANCE"));
        }
        // A missing account row gives 0, so any positive charge then fails isRightRepay.
        return 0;
    }

    /**
     * 取得还款信息并锁定该期还款记录
     * 
     * @param bean
     * @return
     */
    private void getRepayInfo(UserBorrowRepayItemBean bean) {
        // Loads one installment and its borrow's title, type and count into the bean, and sets
        // lastRepay. It throws when the installment does not exist.
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT T.BORROW_ID, ");
        searchSql.append(" B.BORROW_TITLE, ");
        searchSql.append(" B.BORROW_TYPE, ");
        searchSql.append(" B.REPAY_ACCOUNT_TIMES, ");
        searchSql.append(" T.REPAY_TIME, ");
        searchSql.append(" T.REPAY_ACCOUNT_ALL, ");
        searchSql.append(" T.REPAY_ACCOUNT_INTEREST, ");
        searchSql.append(" T.REPAY_ACCOUNT_CAPITAL, ");
        searchSql.append(" T.REPAY_MANAGEMENT_AMOUNT, ");
        searchSql.append(" T.OVERDUE_FLG, ");
        searchSql.append(" T.OVERDUE_DAY, ");
        searchSql.append(" T.OVERDUE_INTEREST, ");
        searchSql.append(" T.OVERDUE_FORFEIT, ");
        searchSql.append(" T.OVERDUE_REMINDER, ");
        searchSql.append(" T.MAT_FLG, ");
        searchSql.append(" T.REPAY_FLG ");
        searchSql.append("  FROM BORROW_REPAY T ");
        searchSql.append("  LEFT JOIN BORROW B ON T.BORROW_ID = B.BORROW_ID ");
        // borrowId is bound to the placeholder, the user id is escaped, and the installment number
        // is numeric.
        searchSql.append(" WHERE T.BORROW_ID = ? ");
        searchSql.append("  AND T.USER_ID = '").append(StringEscapeUtils.escapeSql(bean.getUserId())).append("' ");
        searchSql.append("  AND T.BORROW_TIMES = ").append(bean.getBorrowTimes());
        // FOR UPDATE locks the selected row for the rest of the transaction that updateBorrowRepay
        // opened, so concurrent repayments of this installment run one after another.
        searchSql.append("   FOR UPDATE "); // 数据库锁表
        // Only the first row is read; borrow id, user and installment number identify one
        // installment.
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString(), bean.getBorrowId());
        if (resultList!=null && resultList.size() > 0) {
            Model<String, Object> model = resultList.get(0);
            bean.setBorrowTitle(model.getStringValue("BORROW_TITLE"));
            bean.setBorrowType(model.getStringValue("BORROW_TYPE"));
            bean.setRepayAccountAll(NumberUtils.parseDouble(model.getStringValue("REPAY_ACCOUNT_ALL")));
            bean.setRepayAccountInterest(NumberUtils.parseDouble(model.getStringValue("REPAY_ACCOUNT_INTEREST")));
            bean.setRepayAccountCapital(NumberUtils.parseDouble(model.getStringValue("REPAY_ACCOUNT_CAPITAL")));
            bean.setRepayManagementAmount(NumberUtils.parseDouble(model.getStringValue("REPAY_MANAGEMENT_AMOUNT")));
            bean.setOverdueFlg(model.getStringValue("OVERDUE_FLG"));
            bean.setOverdueDay(NumberUtils.parseInteger(model.getStringValue("OVERDUE_DAY")));
            bean.setOverdueInterest(NumberUtils.parseDouble(model.getStringValue("OVERDUE_INTEREST")));
            bean.setOverdueForfeit(NumberUtils.parseDouble(model.getStringValue("OVERDUE_FORFEIT")));
            bean.setOverdueReminder(NumberUtils.parseDouble(model.getStringValue("OVERDUE_REMINDER")));
            bean.setMatFlg(model.getStringValue("MAT_FLG"));
            bean.setRepayFlg(model.getStringValue("REPAY_FLG"));
            // The installment is the last one when its number equals the borrow's
            // REPAY_ACCOUNT_TIMES, for example 12 of 12. updateBorrow uses this to clear the
            // next-due fields.
            int repayAccountTimes = NumberUtils.parseInteger(model.getStringValue("REPAY_ACCOUNT_TIMES"));
            if (repayAccountTimes == bean.getBorrowTimes()) {
                bean.setLastRepay(true);
            } else {
                bean.setLastRepay(false);
            }
        } else {
            // Caught by updateBorrowRepay and returned as -2.
            throw new IllegalStateException("repay record not found");
        }
    }

    /**
     * Returns, per investor, today's received total for this borrow and installment, with the
     * borrow's title and period and a verified mobile number.
     */
    private ModelList<Model<String, Object>> getRecoverUserInfoList(UserBorrowRepayItemBean bean) {
        ModelList<Model<String, Object>> resultList = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT BR.USER_ID, ");
        wSql.append(" BR.BORROW_ID, ");
        wSql.append(" BR.BORROW_TIMES, ");
        wSql.append(" BR.RECOVER_ACCOUNT_ALL_YES, ");
        wSql.append(" B.BORROW_TITLE, ");
        wSql.append(" B.BORROW_PERIOD, ");
        wSql.append(" AM.PHONE_NUMBER ");
        wSql.append("  FROM (SELECT T.USER_ID, ");
        wSql.append("   T.BORROW_ID, ");
        wSql.append("   T.BORROW_TIMES, ");
        wSql.append("   SUM(T.RECOVER_ACCOUNT_ALL_YES) AS RECOVER_ACCOUNT_ALL_YES ");
        wSql.append("   FROM BORROW_RECOVER T ");
        // Only rows flagged received whose receipt date string equals today's date in the same
        // format that updateRecoverInfo wrote.
        wSql.append("  WHERE T.RECOVER_FLG = '1' ");
        // Rows settled on an earlier day for the same installment are not included.
        wSql.append("    AND T.RECOVER_TIME_YES = TO_CHAR(SYSDATE, 'yyyy-MM-dd') ");
        wSql.append("    AND T.TRANSFER_STATE = '0' ");
        wSql.append("  GROUP BY T.USER_ID, T.BORROW_ID, T.BORROW_TIMES) BR ");
        wSql.append("  LEFT JOIN BORROW B ON B.BORROW_ID = BR.BORROW_ID ");
        // Only a verified, non-deleted mobile record is joined.
        wSql.append("  LEFT JOIN APPROVE_MOBILE AM ON AM.USER_ID = BR.USER_ID ");
        wSql.append("   AND AM.VERIFY_FLG = '1' ");
        wSql.append("   AND AM.DEL_FLG = '0' ");
        // Investors without such a number are dropped here, so they get no SMS.
        wSql.append(" WHERE AM.PHONE_NUMBER IS NOT NULL ");
        // Only the repaid borrow's own id is used; investors on transfer borrows are not selected.
        wSql.append("  AND BR.BORROW_ID = '").append(bean.getBorrowId()).append("' ");
        wSql.append("  AND BR.BORROW_TIMES = ").append(bean.getBorrowTimes());
        resultList = super.executeQuery(wSql.toString());
        if (resultList == null || resultList.size() == 0) {
            resultList = new ModelList<Model<String, Object>>();
        }
        return resultList;
    }

    /** 左侧导航借款信息统计，searchFlg:1 投标中信息 2 还款信息 3 还款明细信息 **/
    public ModelList<Model<String, Object>> selectBorrowCount(String userID, int searchFlg) {
        // Builds one of three summary queries for the side navigation. The result of executeQuery
        // is returned as is, without the empty-list replacement the list readers use.
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        // Only searchFlg 1, 2 and 3 build SQL.
        switch (searchFlg) {
        case 1: // 投标信息
            wSql.append(" SELECT COUNT(*) AS TENDERINGCOUNT,SUM(b.BORROW_ACCOUNT) AS TENDERINGACCOUNT");
            wSql.append(" FROM BORROW b WHERE b.USER_ID='" + userID + "' ");
            wSql.append(" AND b.VERIFY_FLG='1' AND B.BORROW_FULL_STATUS <> '1' AND B.CANCEL_STATUS <> '1' ");
            break;
        case 2: // 还款信息
            // Case 2 treats equal counters as finished, summing REPAY_ACCOUNT_YES. A larger
            // REPAY_ACCOUNT_TIMES means still repaying, summing REPAY_ACCOUNT_ALL.
            wSql.append(" SELECT SUM(CASE WHEN b.REPAY_ACCOUNT_TIMES = b.REPAY_TIMES THEN 1 ELSE 0 END) AS REPAYENDCOUNT, ");
            wSql.append(" SUM(CASE WHEN b.REPAY_ACCOUNT_TIMES = b.REPAY_TIMES THEN b.REPAY_ACCOUNT_YES ELSE 0 END) AS REPAYENDACCOUNT, ");
            // Borrows where REPAY_TIMES exceeds REPAY_ACCOUNT_TIMES fall into neither sum.
            wSql.append(" SUM(CASE WHEN b.REPAY_ACCOUNT_TIMES > b.REPAY_TIMES THEN 1 ELSE 0 END) AS REPAYCOUNT, ");
            wSql.append(" SUM(CASE WHEN b.REPAY_ACCOUNT_TIMES > b.REPAY_TIMES THEN b.REPAY_ACCOUNT_ALL ELSE 0 END) AS REPAYACCOUNT ");
            wSql.append(" FROM BORROW b WHERE b.USER_ID='" + userID + "' ");
            wSql.append(" AND b.REVERIFY_FLG='1' ");
            break;
        case 3:
            // Case 3 splits the user's installments by REPAY_FLG '1' (paid) and '0' (unpaid). Any
            // other flag value falls into neither.
            wSql.append(" SELECT SUM(CASE WHEN BR.REPAY_FLG='1' THEN BR.REPAY_ACCOUNT_ALL_YES ELSE 0 END) AS REPAY_ACCOUNT_YES, ");
            wSql.append(" SUM(CASE WHEN BR.REPAY_FLG='1' THEN 1 ELSE 0 END) AS REPAY_TIMES, ");
            wSql.append(" SUM(CASE WHEN BR.REPAY_FLG='0' THEN BR.REPAY_ACCOUNT_ALL ELSE 0 END) AS REPAY_ACCOUNT_WAIT, ");
            wSql.append(" SUM(CASE WHEN BR.REPAY_FLG='0' THEN 1 ELSE 0 END) AS REPAY_ACCOUNT_TIMES_WAIT ");
            wSql.append(" FROM BORROW_REPAY br WHERE br.USER_ID='" + userID + "' ");
            break;
        }
        // The SQL is run whichever flag built it.
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /** 个人中心-更多信息(投标汇总) */
    public ModelList<Model<String, Object>> selectTenderCount(String userID) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        // Totals for the user's borrows that are both verified and re-verified.
        wSql.append(" SELECT SUM(BORROW_ACCOUNT_YES) AS BORROW_ACCOUNT_YES,SUM(REPAY_ACCOUNT_INTEREST) AS REPAY_ACCOUNT_INTEREST ");
        wSql.append(" FROM  BORROW b ");
        wSql.append(" WHERE b.USER_ID='" + userID + "' ");
        wSql.append(" AND b.VERIFY_FLG='1' AND b.REVERIFY_FLG='1'  ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /** 个人中心-更多信息(逾期次数以及金额) */
    public ModelList<Model<String, Object>> selectBorrowOver(String userID) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        // Counts the user's installments flagged overdue and sums their capital.
        wSql.append(" SELECT COUNT(*) AS REPAYCOUNT,SUM(REPAY_ACCOUNT_CAPITAL) AS REPAY_ACCOUNT_CAPITAL ");
        wSql.append(" FROM BORROW_REPAY br ");
        wSql.append(" WHERE br.USER_ID='" + userID + "' ");
        wSql.append(" AND br.OVERDUE_FLG='1' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * 撤回借款申请
     * 
     * @param bean
     * @return
     */
    public boolean updBorrowCancel(UserBorrowBean bean) {
        // getUserBorrowInfo both checks eligibility and fills the bean with the user id, title,
        // type and frozen amounts that every later step reads. An ineligible borrow returns false
        // before any transaction starts.
        boolean isRightCancel = getUserBorrowInfo(bean);
        if (!isRightCancel)
            return false;
        try {
            // The steps run in order: borrow update, transfer status when the bean's transfer flag
            // is "1", message, fund release, quota. The caller must set the transfer flag, since
            // getUserBorrowInfo does not; a null flag throws and returns false.
            super.transactionBegin();
            // 1. 修改统计信息
            updateBorrowInfo(bean);
            // 如果是转让标撤回，修改转让表的状态
            if(bean.getTransfer_flg().equals("1")){
                updateBorrowTransferInfo(bean);
            }
            
            // 2. 系统自动发送消息
            insertOperationAndMsg(bean);
            // 3. 资金账户修改
            updateLoanUserAccount(bean);
            // 4. 信用额度回归
            updUserQuota(bean);
            // Commits only after all four steps succeed. Any exception returns false without
            // commit, and transactionEnd runs in finally.
            super.commit();
        } catch (Exception e) {
            return false;
        } finally {
            super.transactionEnd();
        }
        return true;
    }

    /**
     * Sets STATUS '3' on the BORROW_TRANSFER row whose TRANSFER_ID equals this borrow id. Transfer
     * listings are BORROW rows keyed by their TRANSFER_ID, as the join in getTransferSql shows.
     */
    private int updateBorrowTransferInfo(UserBorrowBean bean) throws DbException{
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("UPDATE BORROW_TRANSFER ");
        searchSql.append(" SET STATUS = '3' ");
        // Returns the count reported by execUpdate, which updBorrowCancel does not read.
        searchSql.append(" WHERE TRANSFER_ID = '").append(bean.getBorrowId()).append("'");
        return super.execUpdate(searchSql.toString());
    }
    
    /**
     * 修改借款主table借款标的状态
     * 
     * @param bean
     */
    private int updateBorrowInfo(UserBorrowBean bean) throws DbException {
        // Zeroes the frozen and award amounts and marks the borrow withdrawn, with the time and a
        // fixed remark.
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("UPDATE BORROW ");
        searchSql.append(" SET FROST_ACCOUNT = 0, ");
        searchSql.append("  BORROW_STATUS = '1', ");
        searchSql.append("  BORROW_FROST_ACCOUNT = 0, ");
        searchSql.append("  AWARD_ACCOUNT_ALL = 0, ");
        // CANCEL_STATUS '1' is the value getUserBorrowInfo rejects, so cancelling the same borrow
        // twice fails the second time.
        searchSql.append("  CANCEL_STATUS = '1', "); // 1撤回
        searchSql.append("  CANCEL_TIME = SYSDATE, ");
        searchSql.append("  CANCEL_REMARK = '用户自主撤回', ");
        searchSql.append("  UPD_USER_ID  = '").append(bean.getUserId()).append("', ");
        searchSql.append("  UPD_DATE = SYSDATE ");
        searchSql.append(" WHERE BORROW_ID = '").append(bean.getBorrowId()).append("'");
        return super.execUpdate(searchSql.toString());
    }

    /**
     * 标撤回后，个人中心里添加消息
     * 
     * @param bean
     */
    private void insertOperationAndMsg(UserBorrowBean bean) throws DbException {
        // Writes a personal-center message with operation code "12" and operating "C" about the
        // withdrawal.
        CommonUsersOperationAndMsgBean operationAndMsgBean = new CommonUsersOperationAndMsgBean();
        operationAndMsgBean.setUserId(bean.getUserId());
        operationAndMsgBean.setOperationCode("12");
        operationAndMsgBean.setOperating("C");
        // The title carries the raw borrow title. The HTML content below escapes it with
        // Strings.escapeMarkup.
        operationAndMsgBean.setTitle("借款标：" + bean.getBorrowTitle() + "自主撤回");
        StringBuilder content = new StringBuilder("");
        content.append("您的标<a href=\"");
        content.append(Config.SITE_URL);
        content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
        content.append("\" target=\"_blank\">");
        // The link text is escaped so a title cannot inject markup into the message.
        content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
        content.append("</a>自主撤回");
        operationAndMsgBean.setContent(content.toString());
        operationAndMsgBean.setOperatorUserId(bean.getUserId());
        operationAndMsgBean.setLoginIp(bean.getLoginIp());
        insertUserOperationAndMsgLog(operationAndMsgBean);
    }

    /**
     * 修改借款人的资金账户信息
     * @throws DbException
     */
    private void updateLoanUserAccount(UserBorrowBean bean) throws DbException {
        // Releases the borrower's frozen funds in two account entries using the amounts read
        // before updateBorrowInfo zeroed them.
        UsersAccountBean usersAccountBean = new UsersAccountBean();
        usersAccountBean.setUserId(bean.getUserId());
        usersAccountBean.setLoginIp(bean.getLoginIp());
        usersAccountBean.setOperatorUserId(bean.getUserId());
        StringBuilder content = new StringBuilder("");
        content.append("<a href=\"");
        content.append(Config.SITE_URL);
        content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
        content.append("\" target=\"_blank\">");
        content.append(Strings.escapeMarkup(bean.getBorrowTitle()));
        content.append("</a>");
        usersAccountBean.setRemark(content.toString());
        // 按BORROW_FROST_ACCOUNT和FROST_ACCOUNT - BORROW_FROST_ACCOUNT分两次恢复冻结金额
        usersAccountBean.setBpFlg("0");
        usersAccountBean.setOperatorType("21");
        // The first entry uses operator type "21" with BORROW_FROST_ACCOUNT.
        usersAccountBean.setMoney(bean.getBorrowFrostAccount());
        updUsersAccount(usersAccountBean);
        usersAccountBean.setOperatorType("24");
        // The second entry uses type "24" with the rest of FROST_ACCOUNT. Example: 1100 frozen
        // with 1000 borrow-frozen posts 1000 then 100. Neither call is skipped for zero amounts.
        usersAccountBean.setMoney(bean.getFrostAccount() - bean.getBorrowFrostAccount());
        updUsersAccount(usersAccountBean);
    }

    /**
     * 个人的支出借款额度里要减去此撤回借款申请，即取消此申请时的值要从支出里剔出去
     * @param bean
     * @throws DbException 
     */
    private void updUserQuota(UserBorrowBean bean) throws DbException {
        // Returns the borrow's full BORROW_ACCOUNT to the user's quota under operation type "92"
        // and the borrow type.
        BorrowCommonBean commonBean = new BorrowCommonBean();
        commonBean.setUserId(bean.getUserId());
        commonBean.setApplyType(bean.getBorrowType());
        commonBean.setOperationType("92");
        // The whole requested amount is returned, because cancelling requires that nothing was
        // raised.
        commonBean.setThroughAmount(bean.getBorrowAccount());
        updQuotaAccountInfo(commonBean);
    }

    /**
     * 取得借款标信息并判断是否可以撤回
     * 
     * @param bean
     * @return
     */
    private boolean getUserBorrowInfo(UserBorrowBean bean) {
        // Loads the borrow and decides whether it can be withdrawn. It also copies the owner,
        // title, type and amounts into the bean.
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT B.CANCEL_STATUS,B.USER_ID, B.BORROW_TITLE, FROST_ACCOUNT, B.BORROW_FROST_ACCOUNT, UA.FROST, B.BORROW_TYPE, B.BORROW_ACCOUNT, BORROW_ACCOUNT_YES ");
        searchSql.append(" FROM BORROW B ");
        searchSql.append(" LEFT JOIN USERS_ACCOUNT UA ON B.USER_ID = UA.USER_ID ");
        searchSql.append(" WHERE B.BORROW_ID = ?");
        // The borrow id is bound; the account table is left-joined by the owner.
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString(), bean.getBorrowId());
        if (resultList!=null && resultList.size() > 0) {
            Model<String, Object> model = resultList.get(0);
            // The bean's user id is replaced with the borrow's owner from the database.
            bean.setUserId(model.getStringValue("USER_ID"));
            bean.setBorrowTitle(model.getStringValue("BORROW_TITLE"));
            bean.setBorrowType(model.getStringValue("BORROW_TYPE"));
            bean.setFrostAccount(NumberUtils.parseDouble(model.getStringValue("FROST_ACCOUNT")));
            bean.setBorrowFrostAccount(NumberUtils.parseDouble(model.getStringValue("BORROW_FROST_ACCOUNT")));
            bean.setBorrowAccount(NumberUtils.parseDouble(model.getStringValue("BORROW_ACCOUNT")));
            double borrowAccountYes = NumberUtils.parseDouble(model.getStringValue("BORROW_ACCOUNT_YES"));
            // Withdrawal is allowed only when nothing has been raised (BORROW_ACCOUNT_YES not
            // above 0) and the borrow is not already withdrawn.
            if (!(borrowAccountYes > 0) && !"1".equals(model.getStringValue("CANCEL_STATUS"))) {
                return true;
            } else {
                return false;
            }
        }
        // A missing borrow is not withdrawable.
        return false;
    }
    
    /**
     * 取得用户某个借款标的还款信息
     * 
     * @return
     */
    public Model<String, Object> selectUserBorrowInfo(String borrowId, int borrowTimes) {
        // Returns one installment with the total the borrower must pay, or an empty Model when no
        // row matches.
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT b.BORROW_ID,b.BORROW_TITLE,br.BORROW_TIMES,B.REPAY_ACCOUNT_TIMES, "); // 0-3
        wSql.append(" br.REPAY_TIME, "); // 4
        // REPAY_ALL adds the installment total, management fee, overdue interest, overdue forfeit
        // and reminder fee, with NVL turning nulls into 0. For example, 1000 + 10 + null + null +
        // 3 gives 1013. This is the same sum isRightRepay checks.
        wSql.append(" (nvl(br.REPAY_ACCOUNT_ALL, 0)+nvl(br.REPAY_MANAGEMENT_AMOUNT, 0)+nvl(br.OVERDUE_INTEREST, 0)+nvl(br.OVERDUE_FORFEIT, 0)+nvl(br.OVERDUE_REMINDER, 0)) as REPAY_ALL, "); // 5
        // OPERATE_FLG is '1' only for the installment right after REPAY_TIMES, as in
        // selectBorrowRepayItem.
        wSql.append(" CASE WHEN br.BORROW_TIMES = b.REPAY_TIMES + 1 THEN '1' ELSE '0' END AS OPERATE_FLG,  "); // 6
        wSql.append(" br.OVERDUE_DAY,br.REPAY_FLG  "); // 7-8
        wSql.append(" FROM  BORROW_REPAY br  ");
        wSql.append(" LEFT JOIN BORROW b ON br.BORROW_ID = b.BORROW_ID ");
        wSql.append(" where  ");
        wSql.append(" br.BORROW_ID = ?");
        wSql.append(" and br.BORROW_TIMES = ").append(borrowTimes);
        ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString(), borrowId);
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        }
        // An empty Model means no such installment.
        return new Model<String, Object>();
    }
    /**
     * 查找登录用户的所有还款及满标信息相关的统计
     * @param userId 登录用户的用户ID
     * @return
     */
    public Model<String,Object> selectBorrowCount(String userId){
        // Combines two shared summaries from CommonSqlConstant into one Model. It uses the same
        // keys as selectBorrowCount(String, int), so the page can read either.
        Model<String,Object> model = new Model<String,Object>();
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        //取得满标的信息投标中的金额，和次数
        wDt = this.executeQuery(CommonSqlConstant.getBorrowCountSql(userId));
        // Only the first row is read. With no row, every key is set to the string "0" so the page
        // never sees a missing key.
        if (wDt != null && wDt.size() > 0) {
            model.addAttribute("TENDERINGACCOUNT",wDt.get(0).getStringValue("TENDERING_ACCOUNT"));
            model.addAttribute("TENDERINGCOUNT",wDt.get(0).getStringValue("TENDERING_TIMES"));
            model.addAttribute("REPAYACCOUNT",wDt.get(0).getStringValue("REPAYING_ACCOUNT"));
            model.addAttribute("REPAYCOUNT",wDt.get(0).getStringValue("REPAYING_TIMES"));
            model.addAttribute("REPAYENDACCOUNT",wDt.get(0).getStringValue("REPAY_END_ACCOUNT"));
            model.addAttribute("REPAYENDCOUNT",wDt.get(0).getStringValue("REPAY_END_TIMES"));
            model.addAttribute("BORROW_ACCOUNT_YES",wDt.get(0).getStringValue("BORROW_ACCOUNT_YES"));
        }else{
            model.addAttribute("TENDERINGACCOUNT","0");
            model.addAttribute("TENDERINGCOUNT","0");
            model.addAttribute("REPAYACCOUNT","0");
            model.addAttribute("REPAYCOUNT","0");
            model.addAttribute("REPAYENDACCOUNT","0");
            model.addAttribute("REPAYENDCOUNT","0");
            model.addAttribute("BORROW_ACCOUNT_YES","0");
        }
        wDt = new ModelList<Model<String, Object>>();
        //取得还款信息
        wDt = this.executeQuery(CommonSqlConstant.getBorrowRepaySql(userId));
        if (wDt != null && wDt.size() > 0) {
            model.addAttribute("REPAY_ACCOUNT_INTEREST", wDt.get(0).getStringValue("REPAY_ACCOUNT_INTEREST"));//借款利息总额
            model.addAttribute("REPAY_ACCOUNT_WAIT", wDt.get(0).getStringValue("REPAY_ACCOUNT_WAIT"));//待还总额
            model.addAttribute("REPAY_ACCOUNT_TIMES_WAIT", wDt.get(0).getStringValue("REPAY_ACCOUNT_WAIT_TIMES"));//待还总期数
            model.addAttribute("REPAY_ACCOUNT_YES", wDt.get(0).getStringValue("REPAY_ACCOUNT_YES"));//已还总额
            model.addAttribute("REPAY_TIMES", wDt.get(0).getStringValue("REPAY_ACCOUNT_YES_TIMES"));//已还总期数
            model.addAttribute("OVERDUE_TIMES", wDt.get(0).getStringValue("OVERDUE_TIMES"));//逾期总期数
            model.addAttribute("OVERDUE_ACCOUNT", wDt.get(0).getStringValue("OVERDUE_ACCOUNT"));//逾期金额
        }else{
            model.addAttribute("REPAY_ACCOUNT_INTEREST", "0");
            model.addAttribute("REPAY_ACCOUNT_WAIT", "0");
            model.addAttribute("REPAY_ACCOUNT_TIMES_WAIT", "0");
            model.addAttribute("REPAY_ACCOUNT_YES", "0");
            model.addAttribute("REPAY_TIMES", "0");
            model.addAttribute("OVERDUE_TIMES", "0");
            model.addAttribute("OVERDUE_ACCOUNT", "0");
        }
        return model;
    }
    
    /**
     * Counts the user's transfer listings first, and runs the detail query only when the count is
     * positive. The total is stored on the returned list with setTotalRow.
     */
    public ModelList<Model<String, Object>> selectTransferList(UserBorrowBean bean) {
        int countRow = 0;
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT COUNT(*) AS CNT ");
        wSql.append(getTransferSql(bean));
        // The count and the detail query share getTransferSql, so both see the same filters.
        ModelList<Model<String, Object>> countList = super.executeQuery(wSql.toString());
        if (countList != null && countList.size() > 0) {
            countRow = countList.get(0).getIntValue("CNT");
        }
        // With a zero count, the empty list created above is returned with total 0.
        if (countRow > 0) {
            StringBuilder querySql = new StringBuilder();
            // ROWNUM is selected as a row number. No paging values are applied, so every matching
            // row is returned.
            querySql.append("SELECT ROWNUM,b.BORROW_ID,b.BORROW_TITLE,bt.TRANSFER_FEE, ");
            querySql.append(" b.BORROW_PERIOD,b.PERIOD_TYPE,bt.TRANSFER_RATE, ");
            querySql.append(" b.BORROW_STYLE,bt.TRANSFER_DATE,b.BORROW_VALID_DAY, ");
            querySql.append(" b.BORROW_ACCOUNT_YES,bt.CUTOFF_DATE,bt.STATUS ");
            querySql.append(getTransferSql(bean));
            wDt = super.executeQuery(querySql.toString());
        }
        // The total row is set even when the detail query was skipped.
        wDt.setTotalRow(countRow);
        return wDt;
    }

    /**
     * Shared FROM/WHERE for transfer listings: BORROW rows flagged TRANSFER_FLG '1', joined to
     * BORROW_TRANSFER on TRANSFER_ID, for this user, plus the keyword, period and type filters.
     */
    public String getTransferSql(UserBorrowBean bean){
        StringBuilder querySql = new StringBuilder();
        querySql.append(" FROM BORROW b,BORROW_TRANSFER bt ");
        querySql.append(" WHERE b.TRANSFER_FLG='1' ");
        // A transfer listing's BORROW_ID equals its TRANSFER_ID in BORROW_TRANSFER.
        querySql.append(" AND b.BORROW_ID=bt.TRANSFER_ID ");
        querySql.append(" AND b.USER_ID='" + bean.getUserId() + "'");
        querySql.append(getSelectKeySql(bean));
        return querySql.toString();
    }
    /**
     * Applies the same keyword, period and type filters as getBorrowSql, but without the day flag.
     */
    private String getSelectKeySql(UserBorrowBean bean) {
        StringBuilder wSql = new StringBuilder();
        // 关键字
        if (!StringUtils.isEmpty(bean.getKeyWord())) {
            wSql.append(" AND (B.BORROW_TITLE LIKE '%");
            wSql.append(StringEscapeUtils.escapeSql(bean.getKeyWord()));
            wSql.append("%' OR B.USER_ID LIKE '%");
            wSql.append(StringEscapeUtils.escapeSql(bean.getKeyWord())).append("%')");
        }
        // 期数
        if (!StringUtils.isEmpty(bean.getBorrowPeriod())) {
            // The same "period-type" format as in getBorrowSql; a value without a hyphen throws on
            // period[1].
            String[] period = bean.getBorrowPeriod().split("-");
            wSql.append(" AND B.BORROW_PERIOD = '").append(period[0]).append("'");
            wSql.append(" AND B.PERIOD_TYPE = '").append(period[1]).append("'");
        }
        // 类型
        String type = bean.getBorrowType();
        if (!StringUtils.isEmpty(type) && !"0".equals(type)) {
            wSql.append(" AND B.BORROW_TYPE = '").append(type).append("'");
        }
        return wSql.toString();
    }
    
    /**
     * After an installment is repaid, flags FAILED_FLG '2' on transfer listings made from this
     * borrow that are still raising. Such a listing is verified, not re-verified, not full, not
     * type 6, and still inside its validity window.
     */
    private void updateBorrowPass(String borrow_id) throws DbException{
        StringBuilder updateSql = new StringBuilder();
        updateSql.append(" UPDATE BORROW SET FAILED_FLG='2' WHERE BORROW_ID IN (");
        updateSql.append(" SELECT b.BORROW_ID FROM BORROW_TRANSFER bt ");
        updateSql.append(" LEFT JOIN BORROW b ON b.BORROW_ID=bt.TRANSFER_ID ");
        // The window ends at VERIFY_DATE plus BORROW_VALID_DAY days. For example, verified on the
        // 1st with 7 valid days, a repayment on the 5th still affects it.
        updateSql.append(" WHERE to_date(to_char((VERIFY_DATE + INTERVAL BORROW_VALID_DAY DAY), ");
        updateSql.append(" 'yyyy/mm/dd hh24:mi'), 'yyyy/mm/dd hh24:mi') > SYSDATE ");
        // Only transfers whose BORROW_ID_OLD is the repaid borrow are considered.
        updateSql.append(" AND bt.BORROW_ID_OLD='" + borrow_id + "' AND b.TRANSFER_FLG='1' ");
        updateSql.append(" AND b.VERIFY_FLG='1' AND b.REVERIFY_FLG='0' ");
        // Borrows already full and type 6 are excluded.
        updateSql.append(" AND b.BORROW_FULL_STATUS=0 AND b.BORROW_TYPE<>'6' )");
        super.execUpdate(updateSql.toString());
    }
    
    /**
     * 根据原借款ID取得要回款的所有BORROW_ID
     * @param borrowId_ancestors
     * @return
     */
    private String getRecoverBorrowId(String borrowId_ancestors){
        // Builds the IN list for getTenderInfoList: the given borrow id, then each TRANSFER_ID
        // whose BORROW_ID_ANCESTORS equals it.
        StringBuilder ret = new StringBuilder();
        // The ancestor id comes first, so the list is never empty.
        ret.append("'"+borrowId_ancestors+"'");
        StringBuilder querySql = new StringBuilder();
        querySql.append(" SELECT bt.TRANSFER_ID FROM BORROW_TRANSFER bt ");
        querySql.append(" LEFT JOIN BORROW b ON b.BORROW_ID=bt.BORROW_ID_OLD ");
        // Every transfer in the chain is matched on the ancestor column, not only direct children.
        querySql.append(" WHERE bt.BORROW_ID_ANCESTORS = '").append(borrowId_ancestors).append("' ");
        ModelList<Model<String, Object>> list = super.executeQuery(querySql.toString());
        if (list!=null && list.size() > 0){
            for(Model<String,Object> model:list){
                // Each id is wrapped in single quotes and appended with a leading comma.
                ret.append(",'"+model.getStringValue("TRANSFER_ID")+"'");
            }
        }
        return ret.toString();
    }
    
    /**
     * 回款后更新信用等级积分
     * @param bean
     * @throws DbException
     */
    private void updateCredit(UserBorrowRepayItemBean bean) throws DbException {
        // Adds credit points through the inherited updCredit, using the repaid capital as money
        // and credit type "4".
        CreditBean cbean = new CreditBean();
        cbean.setUser_id(bean.getUserId());
        // The capital is passed as a string formed by String.valueOf(double), for example 1000.0.
        cbean.setMoney(String.valueOf(bean.getRepayAccountCapital()));
        cbean.setCreditType("4");
        cbean.setRemark("投标还款"+bean.getRepayAccountCapital()+"元，奖励积分");
        super.updCredit(cbean);
    }
}

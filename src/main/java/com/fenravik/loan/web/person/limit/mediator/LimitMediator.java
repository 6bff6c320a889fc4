/*
 * Handles a user's credit-limit applications in BORROW_AMOUNT_APPLY, the limit change log in
 * BORROW_AMOUNT_LOG and the quota balances in BORROW_QUOTA. applyLimit writes an application and
 * its log row inside one transaction. The paged lists build quoted literals through escapeLiteral,
 * while the counts and lookups bind values as parameters. selectApplyLimit reports whether an
 * application of the same type still has no VERIFY_FLG. Lists and counts turn empty results into
 * an empty list or 0, but selectUserCredit and getBorrowInfo return whatever executeQuery gives.
 */
package com.fenravik.loan.web.person.limit.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.limit.bean.LimitBean;

/**
 * 查看当前额度
 *   
 */
public class LimitMediator extends CommonAdminMediator {

	private static final long serialVersionUID = 1L;

	/**
	 * 获取总数
	 * 
	 * @return
	 */
	public int getInfoCount(String userId, String borrowType) {

		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append(" COUNT(USER_ID) COUNT  ");
		sql.append(" FROM ");
		sql.append(" BORROW_AMOUNT_APPLY ");
		// Both values are bound, so this count always filters on user and type, even when they are
		// empty.
		sql.append(" WHERE USER_ID =?");
		sql.append(" AND APPLY_TYPE =?");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql
				.toString(), new Object[] { userId, borrowType });
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0).getIntValue("COUNT");
		}
		return 0;
	}

	// 分页获取额度申请记录
	public ModelList<Model<String, Object>> getInfoList(String userId, String borrowType,int firstIndex,int maxCount) {

		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		// NVL shows a missing approved amount as 0. The CASE maps THROUGH_FLG null to '审核中' and
		// '0' to '未通过', and any other value, such as '1', to '已审核'. Dates are returned as
		// formatted text.
		sql.append(" USER_ID,TO_CHAR(INS_DATE,'yyyy-MM-dd hh24:mi:ss') AS INS_DATE,APPLY_TYPE,APPLY_QUOTA_AMOUNT,NVL(THROUGH_AMOUNT,0)AS THROUGH_AMOUNT,REMARK,CASE WHEN THROUGH_FLG IS NULL THEN '审核中' WHEN THROUGH_FLG='0' THEN '未通过' ELSE '已审核' END AS THROUGH_FLG,TO_CHAR(VERIFY_DATE,'yyyy-MM-dd hh24:mi:ss') AS VERIFY_DATE,VERIFY_REMARK ");
		sql.append(" FROM ");
		sql.append(" BORROW_AMOUNT_APPLY ");
		sql.append(" WHERE 1=1");
		// Unlike getInfoCount, each filter is dropped when its value is empty, so an empty
		// borrowType lists every type for the user.
		if(!StringUtils.isEmpty(userId)){
			sql.append(" AND USER_ID = '").append(escapeLiteral(userId)).append("'");
		}
		if(!StringUtils.isEmpty(borrowType)){
			sql.append(" AND APPLY_TYPE = '").append(escapeLiteral(borrowType)).append("'");
		}
		sql.append(" ORDER BY INS_DATE DESC ");
		sql.append("  ");
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(),firstIndex,maxCount);
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}

		return new ModelList<Model<String, Object>>();
	}

	/**
	 * 录入申请返回值
	 * 
	 * @return
	 */
	public boolean applyLimit(LimitBean saveBean) {

		try {
			// Both inserts share this transaction. commit is reached only when both succeed, and
			// transactionEnd in finally runs on success and on failure.
			super.transactionBegin();
			// 录入用户申请额度
			StringBuilder sql = new StringBuilder();
			sql.append(" INSERT INTO ");
			sql.append(" BORROW_AMOUNT_APPLY ");
			sql
					.append(" (USER_ID,APPLY_TYPE,APPLY_QUOTA_AMOUNT,USING_FLG,CONTENT,REMARK,INS_USER_ID,UPD_USER_ID,INS_DATE,UPD_DATE ) ");
			sql
					.append(" VALUES (?,?,?,?,?,?,?,?,SYSDATE,SYSDATE) ");
			// The bound values follow the column order above; getInsUserId fills both USER_ID and
			// INS_USER_ID.
			super.execUpdate(sql.toString(), saveBean.getInsUserId(),saveBean
					.getApplyType(), saveBean.getApplyQuota(),saveBean.getUsingFlg(), saveBean.getContent(),saveBean.getRemark(), saveBean
					.getInsUserId(),saveBean.getUpdUserId());
			// 录入用户额度申请表日志
			sql.setLength(0);
			sql.append(" INSERT INTO ");
			sql.append(" BORROW_AMOUNT_LOG ");
			sql
					.append(" (USER_ID,APPLY_TYPE,OPERATION_FLG,QUOTA_AMOUNT,CONTENT,INS_DATE) ");
			sql.append(" VALUES (?,?,?,?,?,SYSDATE) ");
			// The log row repeats the application's user, type, amount and content, with
			// OPERATION_FLG fixed to "94".
			super.execUpdate(sql.toString(), saveBean.getInsUserId(), saveBean.getApplyType(), "94", saveBean.getApplyQuota(),saveBean.getContent());
			super.commit();
		} catch (Exception e) {
			// Any exception from the begin, either insert or the commit is printed and reported as
			// false rather than thrown.
			e.printStackTrace();
			return false;
		} finally {
			super.transactionEnd();
		}
		return true;
	}

	/**
	 * 查看用户额度
	 * 
	 * @return
	 */
	public ModelList<Model<String, Object>> selectUserCredit(String userId,String borrowType) {

		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT BQ.QUOTA_AMOUNT,BQ.QUOTA_BALANCE,BQ.QUOTA_FROST FROM BORROW_QUOTA bq ");
		wSql.append(" WHERE BQ.USER_ID=?  ");
		wSql.append(" AND BQ.QUOTA_TYPE = ? ");
		wDt = super.executeQuery(wSql.toString(), new Object[] { userId, borrowType });
		return wDt;
	}

	/**
	 * 获取user的额度历史信息
	 * 
	 * @param userId
	 * @param firstIndex
	 * @param maxCount
	 * @return
	 */
	public ModelList<Model<String, Object>> getBorrowHistory(String userId,int firstIndex,int maxCount) {
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append(" USER_ID,APPLY_TYPE,OPERATION_FLG,QUOTA_AMOUNT,CONTENT,TO_CHAR(INS_DATE,'yyyy-MM-dd hh24:mi:ss')INS_DATE ");
		sql.append(" FROM ");
		sql.append(" BORROW_AMOUNT_LOG ");
		// Here the user id is always applied as a filter, even when empty, unlike getInfoList.
		sql.append(" WHERE  USER_ID = '").append(escapeLiteral(userId)).append("'");
		sql.append(" ORDER BY INS_DATE DESC ");
		sql.append("  ");
		ModelList<Model<String, Object>> wDt = super.executeQuery(sql.toString(),firstIndex,maxCount);
		if (wDt != null && wDt.size() > 0) {
			return wDt;
		}

		return new ModelList<Model<String, Object>>();
	}

	// 获取user的额度历史总数
	public int getBorrowCount(String userId) {
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT ");
		sql.append(" COUNT(USER_ID) COUNT ");
		sql.append(" FROM ");
		sql.append(" BORROW_AMOUNT_LOG ");
		sql.append(" WHERE  USER_ID = ?");
		// COUNT(USER_ID) counts rows with a non-null USER_ID, and every matched row has one, so
		// this equals the history rows listed by getBorrowHistory.
		ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(),userId);
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0).getIntValue("COUNT");
		}
		return 0;
	}

	/**
	 * 获取user各类型的额度余额合计
	 * 
	 * @param userId
	 * @return
	 */
	public ModelList<Model<String, Object>> getBorrowInfo(String userId) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder sql = new StringBuilder();
		// decode yields QUOTA_BALANCE only for the matching type and null otherwise, which SUM
		// skips. For example, type 1 balance 100 and type 2 balance 50 give CERDIT_QUOTA 100,
		// MORTGAGE_QUOTA 50 and null for the rest. With no GROUP BY, one row comes back even when
		// the user has no quota rows.
		sql.append(" SELECT sum(decode(b.QUOTA_TYPE,'1',b.QUOTA_BALANCE)) AS CERDIT_QUOTA,");
		sql.append(" sum(decode(b.QUOTA_TYPE,'2',b.QUOTA_BALANCE)) AS MORTGAGE_QUOTA, ");
		sql.append(" sum(decode(b.QUOTA_TYPE,'4',b.QUOTA_BALANCE)) AS ASSURE_QUOTA,");
		sql.append(" sum(decode(b.QUOTA_TYPE,'6',b.QUOTA_BALANCE)) AS ROAM_QUOTA ");
		sql.append(" FROM BORROW_QUOTA b ");
		sql.append(" WHERE b.USER_ID=?");
		wDt = super.executeQuery(sql.toString(),userId);
		return wDt;
	}
	
	// 是否存在未审核的额度申请
	public boolean selectApplyLimit(String userId,String applyType) {

		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append(" SELECT USER_ID ");
		wSql.append(" FROM BORROW_AMOUNT_APPLY ");
		wSql.append(" WHERE USER_ID=? ");
		wSql.append(" AND VERIFY_FLG IS NULL ");
		wSql.append(" AND APPLY_TYPE=? ");
		wDt = super.executeQuery(wSql.toString(), new Object[] { userId, applyType });
		// Any matching row counts as a pending application of that type.
		if (wDt != null && wDt.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Doubles single quotes so the value stays inside the quoted literals built in getInfoList and
	 * getBorrowHistory; null is returned unchanged.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}

package com.fenravik.loan.web.common.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.ConvUtil;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.common.bean.BorrowCommonBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import java.math.BigDecimal;
import java.util.Iterator;

public class CommonAdminMediator extends CommonMediator {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getBorrowInfo(BorrowCommonBean bean) {
		StringBuilder searchSql = new StringBuilder("");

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
		return rate / 100;
	}

	/**
	 * 根据类型来获得管理费或服务费比例
	 */
	@SuppressWarnings("unchecked")
	public double getBorrowManagementFee(String userId, String type) {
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
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0).getStringValue("PHONE_NUMBER");
		}

		return "";
	}

	/**
	 * 更新用户借款额度并插入额度日志
	 */
	public void updQuotaAccountInfo(BorrowCommonBean bean) throws DbException {
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("UPDATE BORROW_QUOTA T ");
		searchSql.append(" SET T.UPD_DATE = SYSDATE, ");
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
		searchSql.append(" WHERE T.USER_ID = '")
				.append(String.valueOf(bean.getUserId()).replace("'", "''"))
				.append("' ");
		searchSql.append("   AND QUOTA_TYPE = '")
				.append(String.valueOf(bean.getApplyType()).replace("'", "''"))
				.append("' ");
		super.execUpdate(searchSql.toString());

		// 插入额度日志
		searchSql = new StringBuilder("");
		searchSql.append("INSERT INTO BORROW_AMOUNT_LOG T (T.USER_ID, T.APPLY_TYPE, T.OPERATION_FLG, T.CONTENT, T.QUOTA_AMOUNT) VALUES (");
		searchSql.append(" '")
				.append(String.valueOf(bean.getUserId()).replace("'", "''"))
				.append("', ");
		searchSql.append(" '")
				.append(String.valueOf(bean.getApplyType()).replace("'", "''"))
				.append("', ");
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
		double quotaAmount = bean.getCredit() * creditRate;
		BorrowCommonBean quotaBean = new BorrowCommonBean();
		quotaBean.setUserId(bean.getUserId());
		quotaBean.setApplyType("1"); // 信用额度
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
		return 100;
	}

	/**
	 * 更新用户信用额度
	 */
	private void updUsersCredit(UsersAccountBean bean, double creditAmount)
			throws DbException {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("UPDATE USERS_CREDIT SET");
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
		sbSql.append("'2',");
		sbSql.append("'40',");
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

			if (awardAmount == 0) {
				awardAmount = tenderAmount * awardRate / 100;
				awardAmount = NumberUtils.decimalConverter(awardAmount, 2,
						BigDecimal.ROUND_HALF_UP);
			}

			return awardAmount;

		}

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
		if (resultList != null && resultList.size() > 0) {
			return ConvUtil
					.convToBool(resultList.get(0).getStringValue("VALUE"));
		}
		return false;
	}
}

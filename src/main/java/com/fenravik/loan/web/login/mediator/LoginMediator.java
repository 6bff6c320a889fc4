/*
 * Checks a login against USERS and, on a match, copies the user's id, nickname and verification
 * flags into appSession, then records the login. isLogin runs one joined query. It then opens a
 * transaction in which updateLoginTime updates USERS_LOG, a daily login credit is granted when
 * isTodayLoginCredit finds none for today, and an operation log row is inserted. getRealUsername
 * separately maps an id, phone number or mail address to the stored user id.
 */
package com.fenravik.loan.web.login.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.credit.bean.CreditBean;
import com.fenravik.loan.web.login.bean.LoginBean;

import javax.enterprise.context.RequestScoped;
import javax.servlet.http.HttpSession;

@RequestScoped
public class LoginMediator extends CommonAdminMediator {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否登录
	 * 
	 * @param bean
	 * @param session
	 * @return
	 */
	public String isLogin(LoginBean bean, HttpSession session) {
		ModelList<Model<String, Object>> wDt = null;

		StringBuilder wSqlLogin = new StringBuilder();
		// All joins are LEFT JOINs from USERS, so a user who is missing attestation, mail, mobile
		// or customize rows still matches, and those columns come back empty.
		wSqlLogin
				.append("SELECT u.USER_ID,NVL(u.NICK_NAME,u.USER_ID) NICK_NAME,  um.VERIFY_FLG,");
		// 认证
		wSqlLogin.append("MOBILE_FLG,IDENTITY_FLG,EDUCATION_FLG, ");
		wSqlLogin
				.append("VIDEO_FLG,LEARN_FLG,INFORMATION_FLG,WORK_FLG,PROPERTY_FLG,UC.UPLAN_FLAG,");
		wSqlLogin.append("CONTACTS_FLG,");
		wSqlLogin
				.append("ACCOUNT_FLG,EMPLOYEE_FLG,INCOME_FLG,BANK_FLOW_FLG,"); // 存管认证
		wSqlLogin.append("ADDRESS_FLG,CREDIT_REPORT_FLG,"); // 存管认证
		wSqlLogin.append("M.PHONE_NUMBER,");
		wSqlLogin.append("COST_FLG,PROMISE_FLG,"); // 费用
		// TZJ_FLG and XGLC_FLG are 1 when a row exists in the matching relation table and 0
		// otherwise.
		wSqlLogin
				.append(" CASE WHEN TZJ.USER_ID IS NULL THEN 0 ELSE 1 END TZJ_FLG,");
		wSqlLogin
				.append(" CASE WHEN XGLC.USER_ID IS NULL THEN 0 ELSE 1 END XGLC_FLG");
		wSqlLogin.append(" FROM USERS  U ");
		wSqlLogin
				.append(" LEFT JOIN  USERS_ATTESTATION ua on u.USER_ID=ua.USER_ID ");
		wSqlLogin
				.append(" LEFT JOIN  USERS_MAIL um on u.USER_ID=um.USER_ID ");
		wSqlLogin
				.append(" LEFT JOIN  APPROVE_MOBILE M on u.USER_ID=M.USER_ID ");
		wSqlLogin
				.append(" LEFT JOIN  USERS_CUSTOMIZE UC on u.USER_ID=UC.USER_ID ");
		wSqlLogin
				.append(" LEFT JOIN  TPA_TZJ_USER_RELEATION TZJ on u.USER_ID=TZJ.USER_ID ");
		wSqlLogin
				.append(" LEFT JOIN  TPA_XGLC_USER_RELEATION XGLC on u.USER_ID=XGLC.USER_ID ");
		// WHERE 1 = 1 lets each following condition start with AND, whichever branch runs.
		wSqlLogin.append(" WHERE 1 = 1 ");

		String temp;
		// A non-empty userId may be either the user id or the bound phone number, so the same
		// value fills two placeholders; otherwise the mail address is matched.
		if (!StringUtils.isEmpty(bean.getUserId())) {
			wSqlLogin.append(" AND (u.USER_ID=? OR m.PHONE_NUMBER=?) ");
			temp = bean.getUserId();
		} else {
			wSqlLogin.append(" AND u.MAIL_ADDRESS=? ");
			temp = bean.getMailAddress();
		}
		// The password is compared in encrypted form, so USER_PWD must hold DesCodeUtil.encrypt
		// output; only rows with VALID_FLG '0' can log in.
		wSqlLogin.append(" AND u.USER_PWD=? ");
		wSqlLogin.append(" AND u.VALID_FLG='0' ");
		// The parameter count must follow the branch above: three values for the id/phone form and
		// two for the mail form.
		if (!StringUtils.isEmpty(bean.getUserId())) {
			wDt = super.executeQuery(wSqlLogin.toString(), temp, temp,
					DesCodeUtil.encrypt(bean.getUserPwd()));
		} else {
			wDt = super.executeQuery(wSqlLogin.toString(), new Object[] { temp,
					DesCodeUtil.encrypt(bean.getUserPwd()) });
		}
		// If several rows match, for example an id equal to another user's phone number, only the
		// first row is used.
		if (wDt != null && wDt.size() > 0) {
			// 把用户的重要认证信息都放入session里
			appSession.set("USER_ID", wDt.get(0).getStringValue("USER_ID"));
			appSession.set("NICK_NAME", wDt.get(0).getStringValue("NICK_NAME"));
			appSession.set("VERIFY_FLG", wDt.get(0).getStringValue("VERIFY_FLG"));
			// 认证部分
			appSession
					.set("MOBILE_FLG", wDt.get(0).getStringValue("MOBILE_FLG"));
			appSession.set("IDENTITY_FLG",
					wDt.get(0).getStringValue("IDENTITY_FLG"));
			appSession.set("EDUCATION_FLG",
					wDt.get(0).getStringValue("EDUCATION_FLG"));
			appSession.set("VIDEO_FLG", wDt.get(0).getStringValue("VIDEO_FLG"));
			appSession.set("LEARN_FLG", wDt.get(0).getStringValue("LEARN_FLG"));
			appSession.set("INFORMATION_FLG",
					wDt.get(0).getStringValue("INFORMATION_FLG"));
			appSession.set("WORK_FLG", wDt.get(0).getStringValue("WORK_FLG"));
			appSession.set("PROPERTY_FLG",
					wDt.get(0).getStringValue("PROPERTY_FLG"));
			appSession.set("CONTACTS_FLG",
					wDt.get(0).getStringValue("CONTACTS_FLG"));
			// 网上借款
			appSession.set("UPLAN_BORROW_FLG",
					wDt.get(0).getStringValue("UPLAN_FLAG"));
			// session用户的电话号码
			appSession.set("phonenumber",
					wDt.get(0).getStringValue("PHONE_NUMBER"));
			appSession
					.set("TZJ_FLG", wDt.get(0).getStringValue("TZJ_FLG"));
			appSession.set("XGLC_FLG",
					wDt.get(0).getStringValue("XGLC_FLG"));
			appSession.set("ACCOUNT_FLG",
					wDt.get(0).getStringValue("ACCOUNT_FLG"));
			appSession.set("EMPLOYEE_FLG",
					wDt.get(0).getStringValue("EMPLOYEE_FLG"));
			appSession.set("INCOME_FLG", wDt.get(0).getStringValue("INCOME_FLG"));
			appSession.set("BANK_FLOW_FLG",
					wDt.get(0).getStringValue("BANK_FLOW_FLG"));
			appSession.set("ADDRESS_FLG", wDt.get(0).getStringValue("ADDRESS_FLG"));
			appSession.set("CREDIT_REPORT_FLG",
					wDt.get(0).getStringValue("CREDIT_REPORT_FLG"));
			// 记录登陆日志
			try {
				super.transactionBegin();
				// The id is reset from the row because the input may have been a phone number or
				// mail address, and the update, the credit check and the log all need the real id.
				bean.setUserId(wDt.get(0).getStringValue("USER_ID"));
				updateLoginTime(bean.getUserId(), bean.getLoginIp());
				Model<String, Object> modelOperationLog = new Model<String, Object>(
						"INSERTUSERSOPERATIONLOG");
				modelOperationLog.addAttribute("USER_ID", bean.getUserId());
				modelOperationLog.addAttribute("OPERATION_CODE", "04");
				modelOperationLog.addAttribute("OPERATING", "S");
				modelOperationLog.addAttribute("RESULT_FLG", "1");
				modelOperationLog.addAttribute("CONTENT", new StringBuilder(
						"通过IP地址“").append(bean.getLoginIp()).append("”进行登录")
						.toString());
				modelOperationLog.addAttribute("INS_USER_ID", bean.getUserId());
				modelOperationLog.addAttribute("INS_IP", bean.getLoginIp());
				modelOperationLog.addAttribute("OP_TYPE", bean.getOpType());

				// 积分处理（用户一天登陆首次点积分）
				if (!(isTodayLoginCredit(bean.getUserId()))) {

					// Credit type "6" is the same value isTodayLoginCredit filters on, which is
					// what limits this to one award per day.
					CreditBean cbean = new CreditBean();
					cbean.setOptype("0");
					cbean.setCreditType("6");
					cbean.setUser_id(bean.getUserId());
					super.updCredit(cbean);

				}
				// The log insert comes after the credit update, so all three writes commit
				// together; transactionEnd in finally runs whether or not commit was reached.
				super.executeInsert(modelOperationLog);
				super.commit();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				super.transactionEnd();
			}

			return "";
		} else {
			return "输入的用户名密码不正确，请重新输入并登录。";
		}

	}

	/**
	 * 判断今天是否登陆过
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isTodayLoginCredit(String userId) {
		StringBuilder wSql = new StringBuilder();
		wSql.append(" select T.USER_ID from COMMODITY_CREDIT_LOG T where 1=1 ");
		wSql.append(" AND  T.USER_ID=? ");
		// 积分类型:登录
		wSql.append(" and T.credit_type='6' ");
		// Compares the day of INS_DATE with the database's sysdate, so "today" follows the
		// database server's date, not the application's.
		wSql.append(" AND  TO_CHAR(T.INS_DATE, 'yyyy-MM-dd')=TO_CHAR(sysdate,'yyyy-MM-dd') ");
		ModelList<Model<String, Object>> r = super.executeQuery(wSql.toString(), userId);
		// The extra size check on the first row also rejects a row that has no columns.
		if (r != null && r.size() > 0 && r.get(0).size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 更新登录次数和时间
	 * 
	 * @param userId
	 * @param userIp
	 * @throws Exception
	 */
	private void updateLoginTime(String userId, String userIp) throws Exception {
		StringBuilder wSql = new StringBuilder();
		// Increments the login counter and stamps the date and IP in one UPDATE, keyed by the
		// resolved user id.
		wSql.append(new StringBuilder(
				"UPDATE USERS_LOG SET LOGIN_TIEMS=LOGIN_TIEMS+1,LOGIN_DATE=sysdate,LOGIN_IP='")
				.append(userIp).append("'").append(" WHERE USER_ID='")
				.append(userId).append("'").toString());
		super.execUpdate(wSql.toString());
	}

	/**
	 * 获取用户的真实username(username可能是手机号或者邮箱地址)
	 * 
	 * @param userId
	 * @return
	 */
	public String getRealUsername(String userId) {
		String realUserId = null;
		ModelList<Model<String, Object>> wDt = null;
		
		StringBuilder wSql = new StringBuilder();
		// The inner joins mean a user with no approve_mobile or users_mail row is never found,
		// even when matched by user id; the method returns null when nothing matches.
		wSql.append(" select am.user_id from users u ");
		wSql.append(" inner join approve_mobile am on u.user_id = am.user_id");
		wSql.append(" inner join users_mail um on u.user_id = um.user_id");
		// One value is tried against the id, the phone number and the mail address at once; if it
		// matches more than one user, the first row wins.
		wSql.append(" where u.user_id = ? or am.phone_number = ? or um.mail_address = ? ");
		wDt = super.executeQuery(wSql.toString(), userId, userId, userId);
		if (wDt != null && wDt.size() > 0) {
			realUserId = wDt.get(0).getStringValue("USER_ID");
		}
		return realUserId;
	}

}

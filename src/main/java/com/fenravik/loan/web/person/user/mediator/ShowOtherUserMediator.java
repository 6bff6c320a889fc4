/*
 * Builds Oracle SQL for a page that shows another user's profile, runs it through the inherited
 * executeQuery and returns the rows as lists of string-keyed models. User ids go into the SQL as
 * quoted literals after escapeSql doubles their single quotes. Each method is independent of the
 * others, and the class keeps no state between calls. selectCreditType is the only method with
 * branches: it may run two queries first, the user's borrow-type flags and then a count, to choose
 * the filter of its final attestation query. The two log methods pass first and count to the
 * three-argument executeQuery for paging.
 */
package com.fenravik.loan.web.person.user.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.constant.CustomizeConstant;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;

public class ShowOtherUserMediator extends CommonMediator {

	private static final long serialVersionUID = 1L;

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// String.valueOf turns null into the text "null", so a null id searches for the user
		// 'null' instead of throwing; a value such as O'Brien becomes O''Brien, which keeps the
		// quote inside the literal.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns the user's row with the avatar URL (a default gif when no upload matches), the VIP
	 * level (1 or 2, otherwise 0) with its label, the verification flags, the registration date,
	 * the unread message count and the credit rank image.
	 */
	public ModelList<Model<String, Object>> selectUserInfo(String otherUserId) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

		StringBuilder wSql = new StringBuilder();

		wSql.append(" SELECT NVL(uu.FILE_URL,'/web/cn/images/tx.gif') AS FILE_URL, ");
		wSql.append(" u.USER_ID,CASE WHEN uv.VIP_TYPE='1' THEN 1 WHEN uv.VIP_TYPE='2' THEN 2  ELSE 0 END AS VIP_FLG,");
		wSql.append(" CASE WHEN uv.VIP_TYPE='1' THEN '普通VIP' WHEN uv.VIP_TYPE='2' THEN '高级VIP'  ELSE '普通用户' END AS VIP_NAME,");
		wSql.append(" ua.VIDEO_FLG,ua.IDENTITY_FLG,ua.MOBILE_FLG,UM.VERIFY_FLG AS MAIL_FLG,to_char(u.INS_DATE,'yyyy-mm-dd') AS REGDATE,");
		wSql.append(" mr.MESSAGECOUNT,NVL(t.TYPE_IMG_FILE_ID,0) AS TYPE_IMG_FILE_ID,U.USER_ID,U.NICK_NAME ");
		wSql.append(" FROM USERS u ");
		wSql.append(" LEFT JOIN USERS_UPFILES uu ON uu.FILE_ID = u.USER_HEAD_FILE_ID ");
		// A VIP row joins only while today's date, formatted as yyyy-MM-dd, lies between
		// START_DATE and END_DATE.
		wSql.append(" LEFT JOIN USERS_VIP uv ON uv.USER_ID=u.USER_ID AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN uv.START_DATE AND uv.END_DATE ");
		wSql.append(" LEFT JOIN USERS_ATTESTATION ua ON ua.USER_ID=u.USER_ID ");
		wSql.append(" LEFT JOIN USERS_MAIL UM ON UM.USER_ID = U.USER_ID ");
		// This counts messages to the user that have OPEN_FLG='0' and DEL_FLG='0'. A user with no
		// such messages gets a NULL MESSAGECOUNT from the left join, not 0.
		wSql.append(" LEFT JOIN (SELECT USER_ID_TO AS USER_ID,COUNT(*) AS MESSAGECOUNT FROM MESSAGE_RS WHERE OPEN_FLG='0' AND DEL_FLG='0' GROUP BY USER_ID_TO) mr ON mr.USER_ID = u.USER_ID ");
		wSql.append(" LEFT JOIN (select UC.USER_ID,UU.FILE_URL AS TYPE_IMG_FILE_ID FROM USERS_CREDIT uc "); // 信用类别
		// A missing credit counts as 0 and is matched to the rank whose POINT_START..POINT_END
		// range holds it. TYPE_IMG_FILE_ID carries that rank image's FILE_URL, and the outer NVL
		// gives 0 when nothing matches.
		wSql.append(" LEFT JOIN CREDIT_RANK cr ON NVL(uc.CREDIT,0) BETWEEN CR.POINT_START AND CR.POINT_END LEFT JOIN USERS_UPFILES uu ON UU.FILE_ID = CR.TYPE_IMG_FILE_ID) t ON u.USER_ID=t.USER_ID ");
		wSql.append(" WHERE u.USER_ID='").append(escapeSql(otherUserId)).append("' ");

		wDt = super.executeQuery(wSql.toString());

		return wDt;
	}

	/**
	 * For classID "01" this lists the type '01' attestations with the user's credit. For "02" it
	 * lists the attestations tied to the user's borrow types, or the type '02' ones. Any other
	 * classID leaves wSql empty, and that empty string is still executed.
	 */
	public ModelList<Model<String, Object>> selectCreditType(String classID,
			String userID) {

		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();

		if ("01".equals(classID)) {
			wSql = new StringBuilder();
			wSql.append(" SELECT ufa.USER_ID,uat.ATTESTATION_CD,uat.ATTESTATION_NAME,uat.ATTESTATION_TYPE,uat.DEFAULT_CREDIT,uat.ATTESTATION_OPT,NVL(ufa.CREDIT,0) AS CREDIT  ");
			wSql.append(" FROM USERS_ATTESTATIONS_TYPE uat ");
			// The subquery sums CREDIT per user and attestation code over verified, undeleted
			// rows. The user filter sits in the ON clause, so every attestation type still
			// returns, with CREDIT 0 when the user has none.
			wSql.append(" LEFT JOIN (SELECT USER_ID,ATTESTATION_CD,SUM(CREDIT) AS CREDIT  FROM USERS_FILE_ATTESTATIONS WHERE VERIFY_FLG='1' AND DEL_FLG='0' GROUP BY USER_ID,ATTESTATION_CD) ufa ");
			wSql.append(" ON uat.ATTESTATION_CD=ufa.ATTESTATION_CD ");
			wSql.append(" AND ufa.USER_ID='").append(escapeSql(userID)).append("'");
			wSql.append(" WHERE uat.ATTESTATION_TYPE='").append(classID).append("' ");
			wSql.append(" ORDER BY ATTESTATION_ORDER  ");
		} else if ("02".equals(classID)) {
			boolean customizeFlg = false; // 是否按自定义标种筛选认证项目
			// borrowType stays this default list unless the user's flags below produce a non-empty
			// list.
			String borrowType = CustomizeConstant.BORROW_TYPE_DEFAULT ; // 标种类型合集
			String customizeUsing = CustomizeConstant.BORROW_CUSTOMIZE_USING_FLG; // 自定义使用标志
			
			// 如果自定义标可使用状态
			if ("1".equals(customizeUsing)) {
				wSql = new StringBuilder();
				wSql.append(" SELECT CREDIT_FLG,MORTGAGE_FLG, ");
				wSql.append(" NETWORTH_FLG,ASSURE_FLG,SECOND_FLG,WANDER_FLG ");
				wSql.append(" FROM USERS_CUSTOMIZE ");
				wSql.append(" WHERE USER_ID='").append(escapeSql(userID)).append("' ");		
				
				wDt = new ModelList<Model<String, Object>>();
				wDt = super.executeQuery(wSql.toString());
				
				
				// Flags are checked in a fixed order, CREDIT to WANDER, mapped to 1 to 6. For
				// example, CREDIT_FLG, NETWORTH_FLG and WANDER_FLG set to '1' give "1,3,6". With
				// no flag set the list stays empty and the default is kept.
				if (wDt != null && wDt.size() > 0) {
					// 如果有自定义标种, 根据标种以给予认证项目
					Model<String, Object> model = wDt.get(0); 
					// 标种合集
					String tmpBorrowType = "";
					if ("1".equals(model.getStringValue("CREDIT_FLG"))) {
						if (StringUtils.isEmpty(tmpBorrowType)) {
							tmpBorrowType = "1";
						} else {
							tmpBorrowType += ",1";
						}
					}
					if ("1".equals(model.getStringValue("MORTGAGE_FLG"))) {
						if (StringUtils.isEmpty(tmpBorrowType)) {
							tmpBorrowType = "2";
						} else {
							tmpBorrowType += ",2";
						}
					}
					if ("1".equals(model.getStringValue("NETWORTH_FLG"))) {
						if (StringUtils.isEmpty(tmpBorrowType)) {
							tmpBorrowType = "3";
						} else {
							tmpBorrowType += ",3";
						}
					}
					if ("1".equals(model.getStringValue("ASSURE_FLG"))) {
						if (StringUtils.isEmpty(tmpBorrowType)) {
							tmpBorrowType = "4";
						} else {
							tmpBorrowType += ",4";
						}
					}
					if ("1".equals(model.getStringValue("SECOND_FLG"))) {
						if (StringUtils.isEmpty(tmpBorrowType)) {
							tmpBorrowType = "5";
						} else {
							tmpBorrowType += ",5";
						}
					}
					if ("1".equals(model.getStringValue("WANDER_FLG"))) {
						if (StringUtils.isEmpty(tmpBorrowType)) {
							tmpBorrowType = "6";
						} else {
							tmpBorrowType += ",6";
						}
					}
					if (!StringUtils.isEmpty(tmpBorrowType)) {
						borrowType = tmpBorrowType;
					}
				}
				wSql = new StringBuilder();
				wSql.append(" SELECT COUNT(*) AS CNT ");
				wSql.append(" FROM BORROW_CUSTOMIZE T  ");
				// borrowType goes into the IN list unquoted, so it must be a comma-separated list
				// that is valid SQL there, as "1,3,6" is.
				wSql.append(" WHERE T.BORROW_TYPE_ID IN (")
					.append(borrowType).append(") ");
				
				wDt = new ModelList<Model<String, Object>>();
				wDt = super.executeQuery(wSql.toString());

				// Customizing is used only when the count row exists and CNT is not "0".
				// Otherwise, and also whenever customizeUsing is not "1", the query falls back to
				// the type '02' filter.
				if (wDt != null && wDt.size() > 0
						&& !"0".equals(wDt.get(0).getStringValue("CNT"))) {
					customizeFlg = true;
				}

			}
				
			wSql = new StringBuilder();
			wSql.append(" SELECT ufa.USER_ID,uat.ATTESTATION_CD,uat.ATTESTATION_NAME,uat.ATTESTATION_TYPE,uat.DEFAULT_CREDIT,uat.ATTESTATION_OPT,NVL(ufa.CREDIT,0) AS CREDIT  ");
			wSql.append(" FROM USERS_ATTESTATIONS_TYPE uat ");
			wSql.append(" LEFT JOIN (SELECT USER_ID,ATTESTATION_CD,SUM(CREDIT) AS CREDIT  FROM USERS_FILE_ATTESTATIONS WHERE VERIFY_FLG='1' AND DEL_FLG='0' GROUP BY USER_ID,ATTESTATION_CD) ufa ");
			wSql.append(" ON uat.ATTESTATION_CD=ufa.ATTESTATION_CD ");
			wSql.append(" AND ufa.USER_ID='").append(escapeSql(userID)).append("'");
			// 1=1 lets either of the filters below begin with AND.
			wSql.append(" WHERE 1=1 ");
			// The codes are limited to the distinct attestation codes configured in
			// BORROW_CUSTOMIZE for the chosen borrow types, whatever their ATTESTATION_TYPE.
			if (customizeFlg) {
				wSql.append(" AND UAT.ATTESTATION_CD IN (");
				wSql.append(" SELECT DISTINCT BC.ATTESTATION_CD ");
				wSql.append(" FROM BORROW_CUSTOMIZE BC ");
				wSql.append(" WHERE BC.BORROW_TYPE_ID IN (").append(borrowType)
						.append(" ) ");
				wSql.append(" ) ");
				
			} else {
				wSql.append(" AND UAT.ATTESTATION_TYPE='02' ");
			}
			wSql.append(" ORDER BY ATTESTATION_ORDER  ");
		}

		// One execution serves both branches; wSql holds whichever query the branch built.
		wDt = new ModelList<Model<String, Object>>();

		wDt = super.executeQuery(wSql.toString());

		return wDt;
	}

	/**
	 * The approval tables supply VERIFY_FLG and INS_DATE. The five rating tables are tested only
	 * for a non-null INS_DATE, which yields '1' or '0'. ROWNUM = 1 keeps a single row when a
	 * joined table holds several rows for the user.
	 */
	public ModelList<Model<String, Object>> selectUserAttestation(String userID) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

		StringBuilder wSql = new StringBuilder();

		wSql.append(" SELECT U.USER_ID, ");
		wSql.append(" AR.VERIFY_FLG AS REAL_NAME_FLG,AR.INS_DATE AS REAL_NAME_DATE, ");
		wSql.append(" AM.VERIFY_FLG AS MOBLILE_FLG,AM.INS_DATE AS MOBLILE_DATE, ");
		wSql.append(" AV.VERIFY_FLG AS VIDEO_FLG,AV.INS_DATE AS VIDEO_DATE, ");
		wSql.append(" AE.VERIFY_FLG AS EDUCATION_FLG,AE.INS_DATE AS EDUCATION_DATE, ");
		wSql.append(" CASE WHEN RC1.INS_DATE IS NOT NULL THEN '1' ELSE '0' END AS COMPANY_FLG, ");
		wSql.append(" CASE WHEN RC2.INS_DATE IS NOT NULL THEN '1' ELSE '0' END AS CONTACT_FLG, ");
		wSql.append(" CASE WHEN RC3.INS_DATE IS NOT NULL THEN '1' ELSE '0' END AS FINANCE_FLG, ");
		wSql.append(" CASE WHEN RC4.INS_DATE IS NOT NULL THEN '1' ELSE '0' END AS INFO_FLG, ");
		wSql.append(" CASE WHEN RC5.INS_DATE IS NOT NULL THEN '1' ELSE '0' END AS JOB_FLG ");
		wSql.append(" FROM USERS U ");
		wSql.append(" LEFT JOIN APPROVE_MOBILE AM ON U.USER_ID = AM.USER_ID ");
		wSql.append(" LEFT JOIN APPROVE_REAL_NAME AR ON U.USER_ID = AR.USER_ID ");
		wSql.append(" LEFT JOIN APPROVE_VIDEO AV ON U.USER_ID = AV.USER_ID ");
		wSql.append(" LEFT JOIN APPROVE_EDUCATION AE ON U.USER_ID = AE.USER_ID ");
		wSql.append(" LEFT JOIN USERS_RATING_COMPANY RC1 ON U.USER_ID = RC1.USER_ID ");
		wSql.append(" LEFT JOIN USERS_RATING_CONTACT RC2 ON U.USER_ID = RC2.USER_ID ");
		wSql.append(" LEFT JOIN USERS_RATING_FINANCE RC3 ON U.USER_ID = RC3.USER_ID ");
		wSql.append(" LEFT JOIN USERS_RATING_INFO RC4 ON U.USER_ID = RC4.USER_ID ");
		wSql.append(" LEFT JOIN USERS_RATING_JOB RC5 ON U.USER_ID = RC5.USER_ID ");
		wSql.append(" WHERE u.USER_ID='").append(escapeSql(userID))
				.append("'  AND ROWNUM = 1 ");

		wDt = super.executeQuery(wSql.toString());

		return wDt;
	}

	/**
	 * Returns VIP_TYPE as an int only when a currently valid USERS_VIP row exists and its
	 * VERIFY_FLG is '1'; otherwise it returns 0. If several periods overlap, only the first row
	 * returned is checked.
	 */
	public int selectVIP(String userID) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

		StringBuilder wSql = new StringBuilder();

		wSql.append(" SELECT VIP_TYPE,VERIFY_FLG FROM USERS_VIP WHERE USER_ID='")
				.append(escapeSql(userID)).append("'");
		wSql.append(" AND to_char(sysdate,'yyyy-mm-dd') BETWEEN START_DATE AND END_DATE ");

		wDt = super.executeQuery(wSql.toString());

		if (wDt != null && wDt.size() > 0) {
			if ("1".equals(wDt.get(0).getStringValue("VERIFY_FLG"))) {
				return NumberUtils.parseInteger(wDt.get(0).getStringValue(
						"VIP_TYPE"));
			} else {
				return 0;
			}

		} else {
			return 0;
		}
	}

	/**
	 * Lists the user's loans whose VERIFY_FLG and REVERIFY_FLG are both '1', newest REVERIFY_DATE
	 * first, paged by first and count.
	 */
	public ModelList<Model<String, Object>> selectBorrowLog(
			String otherUserId, long first,
			long count) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

		StringBuilder wSql = new StringBuilder();

		wSql.append(" SELECT t.BORROW_ID,t.BORROW_TITLE,to_char(t.REVERIFY_DATE,'yyyy-mm-dd') AS REVERIFY_DATE ");
		wSql.append(" FROM  BORROW t ");
		wSql.append(" WHERE t.USER_ID='").append(escapeSql(otherUserId)).append("' ");
		wSql.append(" AND t.VERIFY_FLG='1' AND t.REVERIFY_FLG='1' ORDER BY t.REVERIFY_DATE DESC ");

		wDt = super.executeQuery(wSql.toString(), first, count);

		return wDt;
	}

	/**
	 * Lists the user's tenders with TENDER_STATUS '1' together with the loan title, sorted by the
	 * loan's REVERIFY_DATE. Tenders with no BORROW row get a null title, and Oracle sorts NULL
	 * dates first in descending order.
	 */
	public ModelList<Model<String, Object>> selectTenderLog(
			String otherUserId, long first,
			long count) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

		StringBuilder wSql = new StringBuilder();

		wSql.append(" SELECT T.BORROW_ID,T.VALID_ACCOUNT_TENDER,B.BORROW_TITLE ");
		wSql.append(" FROM BORROW_TENDER T ");
		wSql.append(" LEFT JOIN  BORROW b ON B.BORROW_ID=T.BORROW_ID ");
		wSql.append(" WHERE  T.USER_ID='").append(escapeSql(otherUserId)).append("' ");
		wSql.append(" AND T.TENDER_STATUS='1' ORDER BY b.REVERIFY_DATE DESC ");

		wDt = super.executeQuery(wSql.toString(), first, count);

		return wDt;
	}
}

/*
 * Builds Oracle SQL text for a user's verification status, credit score, rank bands, attestation
 * lists and investment and repayment totals, and runs each string through the inherited
 * executeQuery. Caller values are placed inside quoted literals after escapeSqlValue doubles their
 * single quotes. selectCreditType reads a global customize flag to choose between one generic
 * attestation query and makeAttestationTypeListSql. makeAttestationTypeListSql runs its own query
 * through makeBorrowTypeStr first, turning the user's borrow-type settings into a quoted IN list
 * that is embedded in the final SQL. The other public methods each run one independent query and
 * keep no state between calls.
 */
package com.fenravik.loan.web.person.attest.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.constant.CustomizeConstant;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

// 用户认证查询
public class UserAttestStatusMediator extends CommonAttestMediator {

	private static final long serialVersionUID = 1L;

	// 从认证连表查询
	public ModelList<Model<String, Object>> selectUserAttestation(String userID) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		// Each approval table adds its VERIFY_FLG and INS_DATE as they are. Each rating table adds
		// only '1' or '0', depending on whether a row with a non-null INS_DATE was joined.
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
		// ROWNUM = 1 keeps only the first joined row, because several rows for the same user in
		// any LEFT JOIN table would multiply the result. No ordering decides which of those rows
		// is kept.
		wSql.append(" WHERE u.USER_ID='").append(escapeSqlValue(userID)).append("'  AND ROWNUM = 1 ");
		wDt = super.executeQuery(wSql.toString());
		return wDt;
	}

	// 信用评分查询
	public ModelList<Model<String, Object>> selectUserCredit(String userId) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		// Starts from USERS_CREDIT, so a user without a score row gets an empty list even if quota
		// or rank data exist.
		wSql.append(" SELECT UC.USER_ID,UC.CREDIT,BQ.QUOTA_AMOUNT,BQ.QUOTA_BALANCE,UU.FILE_URL ");
		wSql.append(" FROM USERS_CREDIT UC ");
		wSql.append(" LEFT JOIN BORROW_QUOTA bq ON UC.USER_ID=BQ.USER_ID AND bq.QUOTA_TYPE='1' ");
		// A NULL score counts as 0 when the rank band is chosen, so it falls into whichever band
		// contains 0. Only quota rows of type '1' are joined.
		wSql.append(" LEFT JOIN CREDIT_RANK cr  ON NVL(uc.CREDIT,0) BETWEEN CR.POINT_START AND CR.POINT_END ");
		wSql.append(" LEFT JOIN USERS_UPFILES UU ON CR.TYPE_IMG_FILE_ID = UU.FILE_ID ");
		wSql.append(" WHERE UC.USER_ID='").append(escapeSqlValue(userId)).append("' ");
		wDt = super.executeQuery(wSql.toString());
		return wDt;
	}

	// 信用评分等级类查询
	public ModelList<Model<String, Object>> selectCreditRank() {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		// Returns every rank band in CREDIT_TYPE_ID order. FILE_URL is NULL when the band's image
		// file row is absent.
		wSql.append("SELECT POINT_START, POINT_END, UU.FILE_URL AS FILE_URL ");
		wSql.append("  FROM CREDIT_RANK CR ");
		wSql.append("  LEFT JOIN USERS_UPFILES UU ON CR.TYPE_IMG_FILE_ID = UU.FILE_ID ");
		wSql.append(" ORDER BY CR.CREDIT_TYPE_ID ");
		wDt = super.executeQuery(wSql.toString());
		return wDt;
	}

	// 信用评分类型
	public ModelList<Model<String, Object>> selectCreditType(String classID, String userID) {
		StringBuilder wSql = new StringBuilder();
		// A flag value of "0" uses a single query filtered by ATTESTATION_TYPE that also skips
		// deleted files. Any other value delegates to makeAttestationTypeListSql, which chooses
		// its SQL by classID.
		if ("0".equals(CustomizeConstant.BORROW_CUSTOMIZE_USING_FLG)) {
			wSql.append(
					" SELECT uat.ATTESTATION_CD,uat.ATTESTATION_NAME,uat.ATTESTATION_TYPE,uat.DEFAULT_CREDIT,uat.ATTESTATION_OPT,NVL(ufa.CREDIT,0) AS CREDIT  ");
			wSql.append(" FROM USERS_ATTESTATIONS_TYPE uat ");
			// Sums verified credit per user and attestation code. The user test sits in the ON
			// clause, so every type of the class still appears, with CREDIT 0 from NVL when the
			// user has no file for it.
			wSql.append(
					" LEFT JOIN (SELECT USER_ID,ATTESTATION_CD,SUM(CREDIT) AS CREDIT  FROM USERS_FILE_ATTESTATIONS WHERE VERIFY_FLG='1' AND DEL_FLG='0' GROUP BY USER_ID,ATTESTATION_CD) ufa ");
			wSql.append(" ON uat.ATTESTATION_CD=ufa.ATTESTATION_CD ");
			wSql.append(" AND ufa.USER_ID='").append(escapeSqlValue(userID)).append("'");
			wSql.append(" WHERE uat.ATTESTATION_TYPE='").append(escapeSqlValue(classID)).append("' ");
			wSql.append(" ORDER BY ATTESTATION_ORDER  ");
		} else {
			wSql.append(makeAttestationTypeListSql(classID, userID));
		}

		return super.executeQuery(wSql.toString());
	}

	// 认证SQL
	private String makeAttestationTypeListSql(String classID, String userID) {
		StringBuilder wSql = new StringBuilder();
		// Switching on a null classID throws NullPointerException. A classID other than "01", "02"
		// or "03" leaves the builder empty, so an empty string is returned.
		switch (classID) {
		case "01": // 实名认证
			wSql = new StringBuilder();
			wSql.append(
					" SELECT uat.ATTESTATION_CD,uat.ATTESTATION_NAME,uat.ATTESTATION_TYPE,uat.DEFAULT_CREDIT,uat.ATTESTATION_OPT,NVL(ufa.CREDIT,0) AS CREDIT  ");
			wSql.append(" FROM USERS_ATTESTATIONS_TYPE uat ");
			wSql.append(
					" LEFT JOIN (SELECT USER_ID,ATTESTATION_CD,SUM(CREDIT) AS CREDIT  FROM USERS_FILE_ATTESTATIONS WHERE VERIFY_FLG='1' GROUP BY USER_ID,ATTESTATION_CD) ufa ");
			wSql.append(" ON uat.ATTESTATION_CD=ufa.ATTESTATION_CD ");
			wSql.append(" AND ufa.USER_ID='").append(escapeSqlValue(userID)).append("'");
			wSql.append(" WHERE uat.ATTESTATION_TYPE='").append(classID).append("' ");
			wSql.append(" ORDER BY ATTESTATION_ORDER  ");

			break;
		case "02": // 基础认证 根据发标类型定制基础认证列表
			wSql = new StringBuilder();
			wSql.append("SELECT UAT.ATTESTATION_CD, ");
			wSql.append(" UAT.ATTESTATION_NAME, ");
			wSql.append(" UAT.ATTESTATION_TYPE, ");
			wSql.append(" UAT.DEFAULT_CREDIT, ");
			wSql.append(" UAT.ATTESTATION_OPT, ");
			wSql.append(" NVL(UFA.CREDIT, 0) AS CREDIT ");
			wSql.append("  FROM (SELECT * ");
			wSql.append("   FROM USERS_ATTESTATIONS_TYPE ");
			wSql.append("  WHERE ATTESTATION_CD IN ");
			wSql.append("  (SELECT DISTINCT BC.ATTESTATION_CD ");
			wSql.append("     FROM BORROW_CUSTOMIZE BC ");
			// Keeps only the types linked in BORROW_CUSTOMIZE to at least one of the user's borrow
			// types. The list therefore depends on makeBorrowTypeStr and is not filtered by
			// ATTESTATION_TYPE.
			wSql.append("    WHERE BC.BORROW_TYPE_ID IN (").append(makeBorrowTypeStr(userID)).append("))) UAT ");
			wSql.append("  LEFT JOIN (SELECT USER_ID, ATTESTATION_CD, SUM(CREDIT) AS CREDIT ");
			wSql.append("   FROM USERS_FILE_ATTESTATIONS ");
			wSql.append("  WHERE VERIFY_FLG = '1' ");
			wSql.append("  GROUP BY USER_ID, ATTESTATION_CD) UFA ON UAT.ATTESTATION_CD = ");
			wSql.append("    UFA.ATTESTATION_CD ");
			wSql.append("   AND UFA.USER_ID = ");
			wSql.append("    '").append(escapeSqlValue(userID)).append("' ");
			wSql.append(" ORDER BY ATTESTATION_ORDER ");

			break;
		case "03": // 风控认证 排除发标类型定制的认证
			wSql = new StringBuilder();
			wSql.append("SELECT UAT.ATTESTATION_CD, ");
			wSql.append(" UAT.ATTESTATION_NAME, ");
			wSql.append(" UAT.ATTESTATION_TYPE, ");
			wSql.append(" UAT.DEFAULT_CREDIT, ");
			wSql.append(" UAT.ATTESTATION_OPT, ");
			wSql.append(" NVL(UFA.CREDIT, 0) AS CREDIT ");
			wSql.append("  FROM (SELECT * ");
			wSql.append("   FROM USERS_ATTESTATIONS_TYPE ");
			// This is the complement of case "02": it takes the types not linked to the user's
			// borrow types and also drops those whose ATTESTATION_TYPE is '01'.
			wSql.append("  WHERE ATTESTATION_CD NOT IN ");
			wSql.append("  (SELECT DISTINCT BC.ATTESTATION_CD ");
			wSql.append("     FROM BORROW_CUSTOMIZE BC ");
			wSql.append("    WHERE BC.BORROW_TYPE_ID IN (").append(makeBorrowTypeStr(userID)).append(")) ");
			wSql.append("    AND ATTESTATION_TYPE != '01') UAT ");
			wSql.append("  LEFT JOIN (SELECT USER_ID, ATTESTATION_CD, SUM(CREDIT) AS CREDIT ");
			wSql.append("   FROM USERS_FILE_ATTESTATIONS ");
			wSql.append("  WHERE VERIFY_FLG = '1' ");
			wSql.append("  GROUP BY USER_ID, ATTESTATION_CD) UFA ON UAT.ATTESTATION_CD = ");
			wSql.append("    UFA.ATTESTATION_CD ");
			wSql.append("   AND UFA.USER_ID = ");
			wSql.append("    '").append(escapeSqlValue(userID)).append("' ");
			wSql.append(" ORDER BY ATTESTATION_ORDER ");

			break;
		}

		return wSql.toString();
	}

	// 借款类型串用逗号组合
	private String makeBorrowTypeStr(String userID) {
		String rtnStr = "";
		// 借款定制表
		StringBuilder wSql = new StringBuilder();
		// Only the first USERS_CUSTOMIZE row for the user is read below. Any further rows are
		// ignored.
		wSql.append("SELECT * FROM USERS_CUSTOMIZE T ");
		wSql.append(" WHERE T.USER_ID = '").append(escapeSqlValue(userID)).append("'");
		ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
		if (wDt == null || wDt.size() <= 0) {

			// With no settings row, each item of the comma-separated default is quoted. For
			// example, "1,2" becomes "'1', '2'". Items are not trimmed, so spaces around the
			// commas end up inside the quotes.
			String[] borrowTypeArr = CustomizeConstant.BORROW_TYPE_DEFAULT.split(",");
			for (String borrowType : borrowTypeArr) {
				if (StringUtils.isEmpty(rtnStr)) {
					rtnStr = new StringBuilder("'").append(borrowType).append("'").toString();
				} else {
					rtnStr = new StringBuilder(rtnStr).append(", '").append(borrowType).append("'").toString();
				}
			}

			return rtnStr;
		}

		String creditFlg = wDt.get(0).getStringValue("CREDIT_FLG");
		String mortgageFlg = wDt.get(0).getStringValue("MORTGAGE_FLG");
		String networthFlg = wDt.get(0).getStringValue("NETWORTH_FLG");
		String assureFlg = wDt.get(0).getStringValue("ASSURE_FLG");
		String secondFlg = wDt.get(0).getStringValue("SECOND_FLG");
		String wanderFlg = wDt.get(0).getStringValue("WANDER_FLG");

		// Each flag equal to "1" appends its borrow type code, 1 through 6, in this fixed order.
		// For example, with only the credit and networth flags set the result is "'1', '3'".
		if ("1".equals(creditFlg)) {
			if (StringUtils.isEmpty(rtnStr)) {
				rtnStr = "'1'";
			} else {
				rtnStr = new StringBuilder(rtnStr).append(", '1'").toString();
			}
		}

		if ("1".equals(mortgageFlg)) {
			if (StringUtils.isEmpty(rtnStr)) {
				rtnStr = "'2'";
			} else {
				rtnStr = new StringBuilder(rtnStr).append(", '2'").toString();
			}
		}

		if ("1".equals(networthFlg)) {
			if (StringUtils.isEmpty(rtnStr)) {
				rtnStr = "'3'";
			} else {
				rtnStr = new StringBuilder(rtnStr).append(", '3'").toString();
			}
		}

		if ("1".equals(assureFlg)) {
			if (StringUtils.isEmpty(rtnStr)) {
				rtnStr = "'4'";
			} else {
				rtnStr = new StringBuilder(rtnStr).append(", '4'").toString();
			}
		}

		if ("1".equals(secondFlg)) {
			if (StringUtils.isEmpty(rtnStr)) {
				rtnStr = "'5'";
			} else {
				rtnStr = new StringBuilder(rtnStr).append(", '5'").toString();
			}
		}

		if ("1".equals(wanderFlg)) {
			if (StringUtils.isEmpty(rtnStr)) {
				rtnStr = "'6'";
			} else {
				rtnStr = new StringBuilder(rtnStr).append(", '6'").toString();
			}
		}

		// An empty IN () list would not parse, so when no flag is set a single empty literal is
		// returned instead.
		if (StringUtils.isEmpty(rtnStr)) {
			rtnStr = "''";
		}

		return rtnStr;
	}

	// VIP认证
	public int selectVIP(String userID) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		// Compares today's date, formatted as yyyy-mm-dd text, with START_DATE and END_DATE,
		// inclusive at both ends. Only the first matching row's flag is parsed, and 0 is returned
		// when no row matches.
		wSql.append(" SELECT VERIFY_FLG FROM USERS_VIP WHERE USER_ID='").append(escapeSqlValue(userID)).append("'");
		wSql.append(" AND to_char(sysdate,'yyyy-mm-dd') BETWEEN START_DATE AND END_DATE ");
		wDt = super.executeQuery(wSql.toString());
		if (wDt != null && wDt.size() > 0) {
			return NumberUtils.parseInteger(wDt.get(0).getStringValue("VERIFY_FLG"));
		}
		return 0;

	}

	// 累计投资金额
	public int selectBorrowTender(String userID) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		// Counts whole thousands per tender and adds them up. For example, valid tenders of 2500
		// and 1200 give 2 + 1 = 3. Tenders of 1000 or less are excluded and do not contribute.
		wSql.append(" select sum(floor(t.valid_account_tender/1000)) AS CNT from borrow_tender t where t.user_id='")
				.append(escapeSqlValue(userID)).append("'");
		wSql.append(" and t.tender_status='1' and t.valid_account_tender > 1000");
		wDt = super.executeQuery(wSql.toString());
		// SUM always yields one row, so a user with no matching tender passes a NULL CNT to
		// parseInteger. The literal 0 below applies only to a null or empty result list.
		if (wDt != null && wDt.size() > 0) {
			return NumberUtils.parseInteger(wDt.get(0).getStringValue("CNT"));
		}
		return 0;
	}

	// 累计还款金额
	public int selectBorrowRepay(String userID) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append(" select sum(CNT) as CNT from ( ");
		// First branch: each settled repayment over 1000 is floored to thousands on its own row,
		// so 1500 and 1800 count as 1 + 1 = 2.
		wSql.append(" select sum(floor(t.repay_account_all_yes/1000)) as CNT from borrow_repay t where t.user_id='")
				.append(escapeSqlValue(userID)).append("'");
		wSql.append(" and t.repay_flg='1' and t.repay_account_all_yes>1000 ");
		wSql.append(" union all ");
		// Second branch: settled installments are first summed per borrow_id and borrow_times and
		// only then floored. For example, 600 + 700 in one group gives 1300, which counts as 1,
		// and this branch has no over-1000 filter.
		wSql.append(" select sum(floor(tmp.repay_account_all_yes/1000)) AS CNT from ( ");
		wSql.append(
				" select sum(t.repay_account_all_yes) as repay_account_all_yes from borrow_wender_repay t where t.user_id='")
				.append(escapeSqlValue(userID)).append("'");
		wSql.append("  and t.repay_flg='1' and t.mat_flg='0' group by t.borrow_id,t.borrow_times ) tmp ");
		wSql.append(" ) ");
		// The outer SUM adds the two branch totals into a single CNT. A branch with no rows adds
		// NULL, which SUM ignores.
		wDt = super.executeQuery(wSql.toString());
		if (wDt != null && wDt.size() > 0) {
			return NumberUtils.parseInteger(wDt.get(0).getStringValue("CNT"));
		}
		return 0;
	}

	// 单引号转义，防止SQL注入
	private static String escapeSqlValue(String value) {
		// Doubles each single quote, so a'b becomes a''b and stays inside one literal. A null
		// input returns null, and StringBuilder.append then writes the text null between the
		// quotes.
		return value == null ? null : value.replace("'", "''");
	}
}

/*
 * Gives borrow-side mediators shared lookups that are built as SQL strings and run through the
 * inherited executeQuery. They cover the attestation items the logged-in user must complete and
 * their status, plus the user's lock flag, real-name record and borrow quota. Every lookup except
 * getUserValid filters on USER_ID read from appSession. getDocInfo picks a per-borrow-type
 * customised attestation list and falls back to the default list whenever that list is empty.
 */
package com.fenravik.loan.web.common.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.constant.CustomizeConstant;
import com.fenravik.loan.common.web.mediator.CommonMediator;

public abstract class AbstractRoleCheckMediator extends CommonMediator {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 5560527962513576262L;

    /**
     * 认证信息获取
     * @param borrowType 借款类型
     * @return 认证信息
     */
    public ModelList<Model<String, Object>> getDocInfo(String borrowType) {
    	// 判断自定义认证的开启标示
        String customizeUsing = CustomizeConstant.BORROW_CUSTOMIZE_USING_FLG;
        // The customised branch runs only when the flag equals "1" exactly. Any other value, null
        // included, goes straight to the default list, and a customised query that returns null or
        // no rows also falls back to it.
        if ("1".equals(customizeUsing)) {
        	// 如果自定义认证开启，查询出自定义认证信息
            ModelList<Model<String, Object>> resultList = getCustomizeUsingList(borrowType);
            // 判断自定义是否存在对应借款类型的认证信息
            if (resultList != null && resultList.size() > 0) {
            	// 借款认证信息的获取
                return resultList;
            } else {
            	// 自定义认证信息没有对应的借款类型认证信息，获取默认借款认证信息
                return getDefaultUsingList();
            }
        } else {
        	// 自定义认证信息没有开启，借款认证信息的获取
            return getDefaultUsingList();
        }
    }

    /**
     * SQL字符串字面量中的单引号转义
     * @param value 原始值
     * @return 转义后的值
     */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value inside its quoted SQL literal, e.g. O'Neil
        // becomes O''Neil. Null is returned as is, and StringBuilder.append then writes the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 自定义认证信息的查询
     * @param borrowType 借款类型
     * @return 认证信息
     */
    private ModelList<Model<String, Object>> getCustomizeUsingList(String borrowType) {
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append(" SELECT UT.ATTESTATION_CD, NVL(UF.STATUS, '0') AS STATUS ");
        searchSql.append(" FROM USERS_ATTESTATIONS_TYPE UT ");
        searchSql.append(" LEFT JOIN (SELECT CASE ");
        // An attestation code counts as done ('1') only when the sum of its VERIFY_FLG values,
        // with nulls as 0, equals its row count. For example, three live files flagged 1, 1 and
        // null give 2 against 3, so the status is '0'. Codes with no files get '0' from the outer
        // NVL.
        searchSql.append("  WHEN COUNT(*) = SUM(NVL(T.VERIFY_FLG, 0)) THEN '1' ELSE '0' END AS STATUS,T.ATTESTATION_CD ");
        searchSql.append("  FROM USERS_FILE_ATTESTATIONS T ");
        searchSql.append(" WHERE T.USER_ID='").append(appSession.getStringValue("USER_ID")).append("' ");
        searchSql.append("  AND T.DEL_FLG='0' GROUP BY T.ATTESTATION_CD) UF ");
        searchSql.append(" ON UT.ATTESTATION_CD = UF.ATTESTATION_CD ");
        // Type '01' items are dropped, and only codes listed in BORROW_CUSTOMIZE for this borrow
        // type remain.
        searchSql.append("  WHERE UT.ATTESTATION_TYPE != '01' ");
        searchSql.append("  AND UT.ATTESTATION_CD IN ");
        searchSql.append("  (SELECT DISTINCT BC.ATTESTATION_CD ");
        searchSql.append("  FROM BORROW_CUSTOMIZE BC ");
        searchSql.append("  WHERE BC.BORROW_TYPE_ID = '").append(escapeSql(borrowType)).append("') ");
        return super.executeQuery(searchSql.toString());
    }

    /**
     * 默认认证信息的查询
     * @return 认证信息
     */
    private ModelList<Model<String, Object>> getDefaultUsingList() {
        StringBuilder searchSql = new StringBuilder("");
        searchSql = new StringBuilder("");
        searchSql.append(" SELECT UT.ATTESTATION_CD, NVL(UF.STATUS, '0') AS STATUS ");
        searchSql.append(" FROM USERS_ATTESTATIONS_TYPE UT ");
        searchSql.append(" LEFT JOIN (SELECT CASE ");
        searchSql.append("  WHEN COUNT(*) = SUM(NVL(T.VERIFY_FLG, 0)) THEN '1' ELSE '0' END AS STATUS,T.ATTESTATION_CD ");
        searchSql.append("  FROM USERS_FILE_ATTESTATIONS T ");
        searchSql.append(" WHERE T.USER_ID='").append(appSession.getStringValue("USER_ID")).append("' ");
        searchSql.append("  AND T.DEL_FLG='0' GROUP BY T.ATTESTATION_CD) UF ");
        searchSql.append(" ON UT.ATTESTATION_CD = UF.ATTESTATION_CD ");
        // Only type '02' items are returned, with no borrow-type filter, so the default list is
        // the same for every borrow type.
        searchSql.append("  WHERE UT.ATTESTATION_TYPE = '02' ");
        return super.executeQuery(searchSql.toString());
    }
    
    /**
     * 获取用户是否锁定
     * @param userId 用户ID
     * @return VALID_FLG不为"1"时返回true，用户不存在时返回false
     */
    public boolean getUserValid(String userId) {
    	// The result reads inverted from the name: it is true when the first row's VALID_FLG is
    	// anything but "1" (e.g. "0" or null), and false when it is "1" or when no user row
    	// exists.
    	boolean validFlg = false;
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append(" SELECT u.VALID_FLG ");
        searchSql.append(" FROM USERS u ");
        searchSql.append(" WHERE u.USER_ID='").append(escapeSql(userId)).append("'");
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		if (resultList != null && resultList.size() > 0) {
			if("1".equals(resultList.get(0).getStringValue("VALID_FLG"))){
				validFlg = false;
			} else {
				validFlg = true;
			}
		}
		return validFlg;
    }
    
    /**
     * Returns the first APPROVE_REAL_NAME row for the session user, or a new empty Model rather
     * than null when there is none.
     */
    public Model<String, Object> getAppRealNameInfo() {
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT A.USER_ID, \n");
        searchSql.append(" A.REAL_NAME, \n");
        searchSql.append(" A.VERIFY_FLG \n");
        searchSql.append(" FROM APPROVE_REAL_NAME A  \n");
        searchSql.append(" WHERE A.USER_ID = '").append(appSession.getStringValue("USER_ID")).append("'");
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        } else {
            return new Model<String, Object>();
        }
    }

    /**
     * 通过用户名和担保类型取得担保额度
     * @param quotaType 担保类型
     * @return Model 借款人额度表
     */
    public Model<String, Object> getBorrowQuotaInfo(String quotaType) {
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT A.USER_ID, \n");
        searchSql.append(" A.QUOTA_TYPE, \n");
        searchSql.append(" A.QUOTA_AMOUNT, \n");
        searchSql.append(" A.QUOTA_BALANCE, \n");
        searchSql.append(" A.QUOTA_FROST \n");
        searchSql.append(" FROM BORROW_QUOTA A  \n");
        searchSql.append(" WHERE A.USER_ID = '").append(appSession.getStringValue("USER_ID")).append("' \n");
        searchSql.append(" AND A.QUOTA_TYPE = '").append(escapeSql(quotaType)).append("'");
        // Follows the same first-row-or-empty-Model rule as getAppRealNameInfo, with the row
        // matched on the session user and the escaped quota type rather than on any user passed
        // in.
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        } else {
            return new Model<String, Object>();
        }
    }
}

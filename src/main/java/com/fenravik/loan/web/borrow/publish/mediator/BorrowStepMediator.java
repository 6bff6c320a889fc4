/*
 * Builds and runs the SQL for the borrow flow. It lists the attestation items a user must upload,
 * with counts of their pending, passed and rejected submissions, and groups those items into rows
 * of four. It also checks and records quota applications and reads the user's quota and the
 * verification states of one item. getFormatList calls selectMustUploadFile, whose three-argument
 * form picks a query from the customize flag and flg and can fall back to the two-argument form.
 * Query values are put into the SQL text after escapeSql doubles their quotes, while applyLimit
 * binds placeholders and runs its two inserts in one transaction. All database work goes through
 * executeQuery, execUpdate and the transaction methods inherited from CommonAttestMediator.
 */
package com.fenravik.loan.web.borrow.publish.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.constant.CustomizeConstant;
import com.fenravik.loan.web.person.limit.bean.LimitBean;
import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布借款
 * BorrowStepMediator
 */
public class BorrowStepMediator extends CommonAttestMediator {

    private static final long serialVersionUID = 1L;

    /** Doubles single quotes so a value cannot end an SQL string literal. */
    private static String escapeSql(String value) {
        // A null value stays null, and StringBuilder.append then writes the letters null between
        // the quotes, so the SQL reads USER_ID='null'. A value such as a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Splits the rows into chunks of four. When idx%4 is 0 a new chunk starts, and the previous
     * chunk is pushed first unless idx is 0. The last chunk is added after the loop. For example,
     * 10 rows give chunks of 4, 4 and 2. A null or empty result gives an empty outer list, never
     * null.
     */
    @SuppressWarnings("unchecked")
    public List<ModelList<Model<String, Object>>> getFormatList(String userId, String flg) {

        ModelList<Model<String, Object>> resultList = null;
        List<ModelList<Model<String, Object>>> rtnList = new ArrayList<ModelList<Model<String, Object>>>();
        resultList = selectMustUploadFile(userId, flg);
        ModelList<Model<String, Object>> list = null;
        if(resultList != null && resultList.size() > 0){
            int idx = 0;
            // This chunk is replaced at idx 0 before anything is added, so only the later
            // instances reach rtnList.
            list = new ModelList<Model<String, Object>>();
            for(Model<String, Object> model : resultList){
                if( idx%4 == 0){
                    if( idx != 0 ){
                        rtnList.add(list);
                    }
                    list = new ModelList<Model<String, Object>>();
                }
                list.add(model);
                idx++;
            }
            rtnList.add(list);
        }else{
            return rtnList;
        }

        return rtnList;
    }

    /**
     * Uses the same four-per-chunk grouping as the two-argument form, but its rows come from the
     * borrowType-aware selectMustUploadFile.
     */
    @SuppressWarnings("unchecked")
    public List<ModelList<Model<String, Object>>> getFormatList(String userId, String flg, String borrowType) {

        ModelList<Model<String, Object>> resultList = null;
        List<ModelList<Model<String, Object>>> rtnList = new ArrayList<ModelList<Model<String, Object>>>();

        resultList = selectMustUploadFile(userId, flg, borrowType);

        ModelList<Model<String, Object>> list = null;
        if(resultList != null && resultList.size() > 0){
            int idx = 0;
            list = new ModelList<Model<String, Object>>();
            for(Model<String, Object> model : resultList){
                if( idx%4 == 0){
                    if( idx != 0 ){
                        rtnList.add(list);
                    }
                    list = new ModelList<Model<String, Object>>();
                }
                list.add(model);
                idx++;
            }
            rtnList.add(list);
        }else{
            return rtnList;
        }

        return rtnList;
    }

    /**
     * Returns one row per USERS_ATTESTATIONS_TYPE entry whose ATTESTATION_TYPE equals flg, in
     * ATTESTATION_ORDER. Each row carries the linked file URL and counts taken from the user's
     * non-deleted submissions. NVL turns an item with no submissions into zeros instead of nulls.
     */
    private ModelList<Model<String, Object>> selectMustUploadFile(String userId, String flg ) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();;
        StringBuilder wSql = new StringBuilder();

        wSql.append(" SELECT T.ATTESTATION_CD,T.USE_LIST, ");
        wSql.append(" T.ATTESTATION_NAME,UU.FILE_URL, ");
        wSql.append(" NVL(VERIFY_FLG,0) AS VERIFY_FLG,NVL(NO_PASS_VERIFY_FLG,0) AS NO_PASS_VERIFY_FLG, ");
        wSql.append(" NVL(WAIT_VERIFY_FLG,0) AS WAIT_VERIFY_FLG,NVL(PASS_VERIFY_FLG,0) AS PASS_VERIFY_FLG ");
        wSql.append(" FROM USERS_ATTESTATIONS_TYPE T  ");
        wSql.append(" LEFT JOIN USERS_UPFILES UU ON UU.FILE_ID=T.ATTESTATION_FILE_ID  ");
        wSql.append(" LEFT JOIN ( ");
        // In this subquery VERIFY_FLG is the total count, not a flag. For example, three
        // submissions with states null, '1' and '0' give VERIFY_FLG 3, WAIT 1, PASS 1 and NO_PASS
        // 1. USER_ID is fixed, so grouping yields one row per ATTESTATION_CD and the left join
        // never duplicates a type row.
        wSql.append(" SELECT COUNT(*) AS VERIFY_FLG,  ");
        wSql.append(" SUM(CASE WHEN VERIFY_FLG IS NULL THEN 1 ELSE 0 END) AS WAIT_VERIFY_FLG, ");
        wSql.append(" SUM(CASE WHEN VERIFY_FLG = '1' THEN  1 ELSE 0 END) AS PASS_VERIFY_FLG, ");
        wSql.append(" SUM(CASE WHEN VERIFY_FLG = '0' THEN  1 ELSE 0 END) AS NO_PASS_VERIFY_FLG, ");
        wSql.append(" ATTESTATION_CD, ");
        wSql.append(" USER_ID ");
        wSql.append(" FROM USERS_FILE_ATTESTATIONS  ");
        wSql.append(" WHERE DEL_FLG = '0'  ");
        wSql.append(" AND USER_ID='").append(escapeSql(userId)).append("' ");
        wSql.append(" GROUP BY ATTESTATION_CD, USER_ID ");
        wSql.append(" ) UFA ON UFA.ATTESTATION_CD=T.ATTESTATION_CD ");
        wSql.append(" WHERE T.ATTESTATION_TYPE='").append(escapeSql(flg)).append("'  ");
        wSql.append(" ORDER BY T.ATTESTATION_ORDER ");

        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * borrowType only matters when BORROW_CUSTOMIZE_USING_FLG is "1"; otherwise this gives the
     * two-argument result. With flg "02" it returns the items configured for borrowType, or all
     * "02" items when none are configured. With "03" it returns the unconfigured items outside
     * type '01'. Any other flg gives an empty list.
     */
    private ModelList<Model<String, Object>> selectMustUploadFile(String userId, String flg, String borrowType ) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();;
        StringBuilder wSql = new StringBuilder();
        String customizeUsing = CustomizeConstant.BORROW_CUSTOMIZE_USING_FLG;
        if("1".equals(customizeUsing)) {
            //基本信息
            if("02".equals(flg)){
                // 检索针对不同的借款类型，所必须的认证信息
                // 当检索到有详细设置时，显示选择项目信息
                wSql = new StringBuilder();
                wSql.append(" SELECT T.ATTESTATION_CD,T.USE_LIST, ");
                wSql.append(" T.ATTESTATION_NAME,UU.FILE_URL, ");
                wSql.append(" NVL(VERIFY_FLG,0) AS VERIFY_FLG,NVL(NO_PASS_VERIFY_FLG,0) AS NO_PASS_VERIFY_FLG, ");
                wSql.append(" NVL(WAIT_VERIFY_FLG,0) AS WAIT_VERIFY_FLG,NVL(PASS_VERIFY_FLG,0) AS PASS_VERIFY_FLG ");
                wSql.append(" FROM USERS_ATTESTATIONS_TYPE T  ");
                wSql.append(" LEFT JOIN USERS_UPFILES UU ON UU.FILE_ID=T.ATTESTATION_FILE_ID  ");
                wSql.append(" LEFT JOIN ( ");
                wSql.append(" SELECT COUNT(*) AS VERIFY_FLG,  ");
                wSql.append(" SUM(CASE WHEN VERIFY_FLG IS NULL THEN 1 ELSE 0 END) AS WAIT_VERIFY_FLG, ");
                wSql.append(" SUM(CASE WHEN VERIFY_FLG = '1' THEN  1 ELSE 0 END) AS PASS_VERIFY_FLG, ");
                wSql.append(" SUM(CASE WHEN VERIFY_FLG = '0' THEN  1 ELSE 0 END) AS NO_PASS_VERIFY_FLG, ");
                wSql.append(" ATTESTATION_CD, ");
                wSql.append(" USER_ID ");
                wSql.append(" FROM USERS_FILE_ATTESTATIONS  ");
                wSql.append(" WHERE DEL_FLG = '0'  ");
                wSql.append(" AND USER_ID='").append(escapeSql(userId)).append("' ");
                wSql.append(" GROUP BY ATTESTATION_CD, USER_ID ");
                wSql.append(" ) UFA ON UFA.ATTESTATION_CD=T.ATTESTATION_CD ");
                // This filters by the codes configured in BORROW_CUSTOMIZE, not by
                // ATTESTATION_TYPE, so configured codes of any type are listed under "02".
                wSql.append(" WHERE T.ATTESTATION_CD IN  ");
                wSql.append(" (SELECT DISTINCT BC.ATTESTATION_CD  ");
                wSql.append(" FROM BORROW_CUSTOMIZE BC  ");
                wSql.append(" WHERE BC.BORROW_TYPE_ID ='").append(escapeSql(borrowType)).append("') ");
                wSql.append(" ORDER BY T.ATTESTATION_ORDER ");
                wDt = super.executeQuery(wSql.toString());

                // 当没检索到。显示全部选择项目信息
                if (wDt == null || wDt.size() <= 0) {
                    // When nothing is configured for this borrowType, the full "02" list from the
                    // two-argument query is shown.
                    return selectMustUploadFile(userId, flg);
                } else {
                    return wDt;
                }
                // 其它资料的选择项目
            }else if("03".equals(flg)){
                // 检索没有选中的其它必须信息
                wSql.append(" SELECT T.ATTESTATION_CD,T.USE_LIST, ");
                wSql.append(" T.ATTESTATION_NAME,UU.FILE_URL, ");
                wSql.append(" NVL(VERIFY_FLG,0) AS VERIFY_FLG,NVL(NO_PASS_VERIFY_FLG,0) AS NO_PASS_VERIFY_FLG, ");
                wSql.append(" NVL(WAIT_VERIFY_FLG,0) AS WAIT_VERIFY_FLG,NVL(PASS_VERIFY_FLG,0) AS PASS_VERIFY_FLG ");
                wSql.append(" FROM USERS_ATTESTATIONS_TYPE T  ");
                wSql.append(" LEFT JOIN USERS_UPFILES UU ON UU.FILE_ID=T.ATTESTATION_FILE_ID  ");
                wSql.append(" LEFT JOIN ( ");
                wSql.append(" SELECT COUNT(*) AS VERIFY_FLG,  ");
                wSql.append(" SUM(CASE WHEN VERIFY_FLG IS NULL THEN 1 ELSE 0 END) AS WAIT_VERIFY_FLG, ");
                wSql.append(" SUM(CASE WHEN VERIFY_FLG = '1' THEN  1 ELSE 0 END) AS PASS_VERIFY_FLG, ");
                wSql.append(" SUM(CASE WHEN VERIFY_FLG = '0' THEN  1 ELSE 0 END) AS NO_PASS_VERIFY_FLG, ");
                wSql.append(" ATTESTATION_CD, ");
                wSql.append(" USER_ID ");
                wSql.append(" FROM USERS_FILE_ATTESTATIONS  ");
                wSql.append(" WHERE DEL_FLG = '0'  ");
                wSql.append(" AND USER_ID='").append(escapeSql(userId)).append("' ");
                wSql.append(" GROUP BY ATTESTATION_CD, USER_ID ");
                wSql.append(" ) UFA ON UFA.ATTESTATION_CD=T.ATTESTATION_CD ");
                // Keeps codes not configured for borrowType, of any type except '01'. So "02"
                // items left out of the configuration for this borrow type appear in this list.
                wSql.append(" WHERE T.ATTESTATION_CD NOT IN  ");
                wSql.append(" (SELECT DISTINCT BC.ATTESTATION_CD  ");
                wSql.append(" FROM BORROW_CUSTOMIZE BC  ");
                wSql.append(" WHERE BC.BORROW_TYPE_ID ='").append(escapeSql(borrowType)).append("') ");
                wSql.append(" AND T.ATTESTATION_TYPE!='01' ");
                wSql.append(" ORDER BY T.ATTESTATION_ORDER ");
                wDt = super.executeQuery(wSql.toString());

                // 当没检索到。不显示任何信息
                if (wDt == null || wDt.size() <= 0) {
                    // An empty list rather than null, so getFormatList returns an empty outer
                    // list.
                    return new ModelList<Model<String, Object>>();
                } else {
                    return wDt;
                }
            }else {
                return new ModelList<Model<String, Object>>();
            }
        } else {
            return selectMustUploadFile(userId, flg);
        }

    }

    /**
     * Returns true when the user has at least one BORROW_AMOUNT_APPLY row of applyType whose
     * VERIFY_FLG is still null. Any number of such rows gives the same true.
     */
    public boolean selectApplyLimit(String userId, String applyType) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT USER_ID ");
        wSql.append(" FROM BORROW_AMOUNT_APPLY ");
        wSql.append(" WHERE USER_ID='").append(escapeSql(userId)).append("' ");
        wSql.append(" AND VERIFY_FLG IS NULL ");
        wSql.append(" AND APPLY_TYPE='").append(escapeSql(applyType)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        if(wDt != null && wDt.size() > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Inserts the application and then its log row. commit runs only after both inserts succeed.
     * Any exception prints its trace and returns false before commit, and transactionEnd in
     * finally runs on both paths.
     */
    public boolean applyLimit(LimitBean saveBean) {
        try {
            super.transactionBegin();
            StringBuilder sql = new StringBuilder();
            sql.append(" INSERT INTO ");
            sql.append(" BORROW_AMOUNT_APPLY ");
            sql.append(" (USER_ID,APPLY_TYPE,APPLY_QUOTA_AMOUNT,USING_FLG,CONTENT,REMARK,INS_USER_ID,UPD_USER_ID,INS_DATE,UPD_DATE ) ");
            sql.append(" VALUES (?,?,?,?,?,?,?,?,SYSDATE,SYSDATE) ");
            // Bind order follows the column list. USER_ID and INS_USER_ID both take getInsUserId,
            // and UPD_USER_ID takes getUpdUserId.
            super.execUpdate(sql.toString(), saveBean.getInsUserId(), saveBean.getApplyType(), saveBean.getApplyQuota(),
                    saveBean.getUsingFlg(), saveBean.getContent(), saveBean.getRemark(), saveBean.getInsUserId(), saveBean.getUpdUserId());
            // Clears the builder so the log insert reuses it without keeping the first statement.
            sql.setLength(0);
            sql.append(" INSERT INTO ");
            sql.append(" BORROW_AMOUNT_LOG ");
            sql.append(" (USER_ID,APPLY_TYPE,OPERATION_FLG,QUOTA_AMOUNT,CONTENT,INS_DATE) ");
            sql.append(" VALUES (?,?,?,?,?,SYSDATE) ");
            // The log row gets OPERATION_FLG "0" and the same user, type, amount and content as
            // the application.
            super.execUpdate(sql.toString(), saveBean.getInsUserId(), saveBean.getApplyType(), "0", saveBean.getApplyQuota(),saveBean.getContent());
            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            super.transactionEnd();
        }

        return true;
    }

    /**
     * Reads quota amount, balance and frozen amount for the user and QUOTA_TYPE equal to
     * borrowType. It returns whatever executeQuery gives, which holds one row per matching
     * BORROW_QUOTA record.
     */
    public ModelList<Model<String, Object>> selectUserCredit(String userId, String borrowType) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT BQ.QUOTA_AMOUNT,BQ.QUOTA_BALANCE,BQ.QUOTA_FROST FROM BORROW_QUOTA bq ");
        wSql.append(" WHERE BQ.USER_ID='").append(escapeSql(userId)).append("'  ");
        wSql.append(" AND BQ.QUOTA_TYPE = '").append(escapeSql(borrowType)).append("' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * Lists the distinct verification states of the user's non-deleted submissions for one
     * attestation code, one row per state from GROUP BY. NULLS LAST puts null after '0' and '1'.
     * For example, states null, '1' and '1' give two rows, '1' then null.
     */
    public ModelList<Model<String, Object>> selectMustFile(String stringValue,String userId) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT VERIFY_FLG FROM (SELECT VERIFY_FLG FROM USERS_FILE_ATTESTATIONS ");
        wSql.append(" WHERE USER_ID='").append(escapeSql(userId)).append("'");
        wSql.append(" AND ATTESTATION_CD='").append(escapeSql(stringValue)).append("'");
        wSql.append(" AND DEL_FLG='0' GROUP BY VERIFY_FLG) ORDER BY VERIFY_FLG NULLS LAST ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }
}

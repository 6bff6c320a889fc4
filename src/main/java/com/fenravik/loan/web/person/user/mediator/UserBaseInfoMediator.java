/*
 * Reads and writes a user's rows in USERS_RATING_INFO, USERS_RATING_CONTACT, USERS_RATING_JOB,
 * USERS_RATING_COMPANY and USERS_RATING_FINANCE, lists AREAS entries, and grants credit when a
 * section row is first created. Each edit method opens a transaction and checks whether the user
 * already has a row. It then either updates that row with bound parameters or inserts the given
 * model, writes an operation log row, and commits; transactionEnd runs in finally on both paths.
 * Credit comes from updateUserCredit, which reads DEFAULT_CREDIT for attestation code "04" through
 * getCredit and passes it to the inherited updUserCredit. The select methods return the
 * executeQuery result as it comes back.
 */
package com.fenravik.loan.web.person.user.mediator;

import java.math.BigDecimal;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.user.bean.FinaceBean;

import org.apache.commons.lang.StringUtils;

/**
 * Query, insert, update, transaction and credit helpers all come from CommonAdminMediator. The
 * only field here is serialVersionUID, so every method works through those inherited calls and
 * keeps no state between calls.
 */
public class UserBaseInfoMediator extends CommonAdminMediator {

    private static final long serialVersionUID = 1L;

    /**
     * Upserts the user's USERS_RATING_INFO row keyed by USER_ID. If the existence query finds a
     * row, the 21 SET columns are overwritten from model and the log gets OPERATING "U". Otherwise
     * the model is inserted whole, the log gets "I", and updateUserCredit grants credit. Because
     * credit is granted only in the insert branch, later edits of an existing row never add credit
     * again. Returns false on any exception and true after commit.
     */
    public boolean editUsersRatingInfo(Model<String, Object> model, Model<String, Object> modelLog) {

        try {
            // The existence check, the write, the log insert and the credit update are all issued
            // between transactionBegin and commit, and commit is reached only if none of them
            // throws.
            super.transactionBegin();
            ModelList<Model<String, Object>> wDt = null;
            StringBuilder wSql = new StringBuilder();
            wSql.append("SELECT USER_ID ");
            wSql.append(" FROM USERS_RATING_INFO ");
            wSql.append(" WHERE ");
            // USER_ID must be present with a non-null value, because toString is called on it
            // directly. A null value throws a NullPointerException, which the catch below turns
            // into a false return.
            wSql.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString())
                    .append("'").toString());
            wDt = super.executeQuery(wSql.toString());
            // Any returned row means the user already has this section. A null or empty result
            // sends control to the insert branch.
            if (wDt != null && wDt.size() > 0) {
                // 修改
                StringBuilder wSqlUpdate = new StringBuilder();
                wSqlUpdate.append("UPDATE USERS_RATING_INFO ");
                wSqlUpdate.append(" SET ");
                wSqlUpdate.append(" REAL_NAME=?, ");
                wSqlUpdate.append(" CARD_ID=?, ");
                wSqlUpdate.append(" MOBILE_NUMBER=?, ");
                wSqlUpdate.append(" SEX=?, ");
                wSqlUpdate.append(" BIRTHDAY=?, ");

                wSqlUpdate.append(" EDUCATION=?, ");
                wSqlUpdate.append(" SCHOOL_DATE=?, ");
                wSqlUpdate.append(" GRADUATION_SCHOOL=?, ");
                wSqlUpdate.append(" MARRY=?, ");
                wSqlUpdate.append(" CHILDREN=?, ");
                wSqlUpdate.append(" HOUSE=?, ");
                wSqlUpdate.append(" IS_CAR=?, ");
                wSqlUpdate.append(" AREA=?, ");
                wSqlUpdate.append(" CITY=?, ");
                wSqlUpdate.append(" MONTH_INCOME=?, ");
                wSqlUpdate.append(" SOCIAL_SECURITY=?, ");
                wSqlUpdate.append(" SOCIAL_SECURITY_CODE=?, ");
                wSqlUpdate.append(" ADDRESS_PROVINCE=?, ");
                wSqlUpdate.append(" ADDRESS_CITY=?, ");
                wSqlUpdate.append(" ADDRESS=?, ");
                wSqlUpdate.append(" PHONE_NUMBER=? ");
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(" USER_ID=?");
                // Arguments bind in placeholder order: the 21 SET values, then USER_ID for the
                // WHERE clause, 22 in all. Adding a column means adding its argument at the
                // matching position. ADDRESS_PROVINCE and ADDRESS_CITY are read with
                // getValue().toString() rather than getStringValue, so a null value in either ends
                // in the catch and a false return.
                super.execUpdate(wSqlUpdate.toString(), model.getStringValue("REAL_NAME"),
                        model.getStringValue("CARD_ID"), model.getStringValue("MOBILE_NUMBER"),
                        model.getStringValue("SEX"), model.getStringValue("BIRTHDAY"),
                        model.getStringValue("EDUCATION"), model.getStringValue("SCHOOL_DATE"),
                        model.getStringValue("GRADUATION_SCHOOL"), model.getStringValue("MARRY"),
                        model.getStringValue("CHILDREN"), model.getStringValue("HOUSE"), model.getStringValue("IS_CAR"),
                        model.getStringValue("AREA"), model.getStringValue("CITY"),
                        model.getStringValue("MONTH_INCOME"), model.getStringValue("SOCIAL_SECURITY"),
                        model.getStringValue("SOCIAL_SECURITY_CODE"),
                        model.getAttribute("ADDRESS_PROVINCE").getValue().toString(),
                        model.getAttribute("ADDRESS_CITY").getValue().toString(), model.getStringValue("ADDRESS"),
                        model.getStringValue("PHONE_NUMBER"), model.getStringValue("USER_ID"));

                // The same modelLog object is filled and inserted in both branches. Only OPERATING
                // and CONTENT differ: "U" with one fixed text for an update, "I" with another for
                // an insert.
                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改个人基本信息");
                super.executeInsert(modelLog);

            } else {
                // 新增
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "增加个人基本信息");
                super.executeInsert(modelLog);

                // updateUserCredit runs after both inserts and before commit. It declares
                // DbException and does not catch it, so a credit failure reaches the catch below
                // and the commit is skipped.
                updateUserCredit(model.getStringValue("USER_ID"));
            }
            super.commit();
        } catch (Exception e) {
            // Every failure, from a missing attribute value to a database error, is printed and
            // reported as false instead of being rethrown, so callers see only the boolean.
            e.printStackTrace();
            return false;
        } finally {
            // transactionEnd runs after a commit and after a failure alike, so each
            // transactionBegin above is paired with exactly one transactionEnd.
            super.transactionEnd();
        }
        return true;
    }

    /**
     * Same flow as editUsersRatingInfo, against USERS_RATING_CONTACT. Every bound value here is
     * read with getAttribute(...).getValue().toString(), so all 22 attribute values, including
     * UPD_USER_ID, must be non-null or the method returns false.
     */
    public boolean editUsersRatingContact(Model<String, Object> model, Model<String, Object> modelLog) {

        try {
            super.transactionBegin();
            ModelList<Model<String, Object>> wDt = null;
            StringBuilder wSql = new StringBuilder();
            wSql.append("SELECT USER_ID ");
            wSql.append(" FROM USERS_RATING_CONTACT ");
            wSql.append(" WHERE ");
            wSql.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString())
                    .append("'").toString());
            wDt = super.executeQuery(wSql.toString());
            if (wDt != null && wDt.size() > 0) {
                // 修改
                StringBuilder wSqlUpdate = new StringBuilder();
                wSqlUpdate.append("UPDATE USERS_RATING_CONTACT ");
                wSqlUpdate.append(" SET ");
                wSqlUpdate.append(" SPOUSE_NAME=?, ");
                wSqlUpdate.append(" SPOUSE_MOBILE_NUMBER=?, ");
                wSqlUpdate.append(" IMME_FAMILY_NAME1=?, ");
                wSqlUpdate.append(" IMME_FAMILY_MOBILE_NUMBER1=?, ");
                wSqlUpdate.append(" IMME_FAMILY_NAME2=?, ");
                wSqlUpdate.append(" IMME_FAMILY_MOBILE_NUMBER2=?, ");

                wSqlUpdate.append(" COLLEAGUE_NAME1=?, ");
                wSqlUpdate.append(" COLLEAGUE_MOBILE_NUMBER1=?, ");
                wSqlUpdate.append(" COLLEAGUE_NAME2=?, ");
                wSqlUpdate.append(" COLLEAGUE_MOBILE_NUMBER2=?, ");
                wSqlUpdate.append(" FRIEND_NAME1=?, ");
                wSqlUpdate.append(" FRIEND_MOBILE_NUMBER1=?, ");
                wSqlUpdate.append(" FRIEND_NAME2=?, ");
                wSqlUpdate.append(" FRIEND_MOBILE_NUMBER2=?, ");
                wSqlUpdate.append(" CLASSMATE_NAME1=?, ");
                wSqlUpdate.append(" CLASSMATE_MOBILE_NUMBER1=?, ");
                wSqlUpdate.append(" CLASSMATE_NAME2=?, ");
                wSqlUpdate.append(" CLASSMATE_MOBILE_NUMBER2=?, ");
                wSqlUpdate.append(" EMERGENCT_CONTACT_NAME=?, ");
                wSqlUpdate.append(" EMERGENCT_CONTACT_MOBILE_NUMBE=?, ");
                wSqlUpdate.append(" UPD_USER_ID=? ");
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(" USER_ID=?");
                // Binding order is the 20 contact name and number columns, then UPD_USER_ID, then
                // USER_ID for the WHERE clause, matching the 22 placeholders above.
                super.execUpdate(wSqlUpdate.toString(), model.getAttribute("SPOUSE_NAME").getValue().toString(),
                        model.getAttribute("SPOUSE_MOBILE_NUMBER").getValue().toString(),
                        model.getAttribute("IMME_FAMILY_NAME1").getValue().toString(),
                        model.getAttribute("IMME_FAMILY_MOBILE_NUMBER1").getValue().toString(),
                        model.getAttribute("IMME_FAMILY_NAME2").getValue().toString(),
                        model.getAttribute("IMME_FAMILY_MOBILE_NUMBER2").getValue().toString(),
                        model.getAttribute("COLLEAGUE_NAME1").getValue().toString(),
                        model.getAttribute("COLLEAGUE_MOBILE_NUMBER1").getValue().toString(),
                        model.getAttribute("COLLEAGUE_NAME2").getValue().toString(),
                        model.getAttribute("COLLEAGUE_MOBILE_NUMBER2").getValue().toString(),
                        model.getAttribute("FRIEND_NAME1").getValue().toString(),
                        model.getAttribute("FRIEND_MOBILE_NUMBER1").getValue().toString(),
                        model.getAttribute("FRIEND_NAME2").getValue().toString(),
                        model.getAttribute("FRIEND_MOBILE_NUMBER2").getValue().toString(),
                        model.getAttribute("CLASSMATE_NAME1").getValue().toString(),
                        model.getAttribute("CLASSMATE_MOBILE_NUMBER1").getValue().toString(),
                        model.getAttribute("CLASSMATE_NAME2").getValue().toString(),
                        model.getAttribute("CLASSMATE_MOBILE_NUMBER2").getValue().toString(),
                        model.getAttribute("EMERGENCT_CONTACT_NAME").getValue().toString(),
                        model.getAttribute("EMERGENCT_CONTACT_MOBILE_NUMBE").getValue().toString(),
                        model.getAttribute("UPD_USER_ID").getValue().toString(),
                        model.getAttribute("USER_ID").getValue().toString());

                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改联系方式");
                super.executeInsert(modelLog);

            } else {
                // 新增
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "增加联系方式");
                super.executeInsert(modelLog);

                // Credit is granted only when the contact row is first created, not on later
                // updates.
                updateUserCredit(model.getStringValue("USER_ID"));
            }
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
     * Same existence-check, update-or-insert flow for USERS_RATING_JOB. The update binds the 10
     * job columns, UPD_USER_ID and then USER_ID, each through toString on the attribute value, so
     * a null value ends in false.
     */
    public boolean editUsersRatingJob(Model<String, Object> model, Model<String, Object> modelLog) {

        try {
            super.transactionBegin();
            ModelList<Model<String, Object>> wDt = null;
            StringBuilder wSql = new StringBuilder();
            wSql.append("SELECT USER_ID ");
            wSql.append(" FROM USERS_RATING_JOB ");
            wSql.append(" WHERE ");
            wSql.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString())
                    .append("'").toString());
            wDt = super.executeQuery(wSql.toString());
            if (wDt != null && wDt.size() > 0) {
                // 修改
                StringBuilder wSqlUpdate = new StringBuilder();
                wSqlUpdate.append("UPDATE USERS_RATING_JOB ");
                wSqlUpdate.append(" SET ");
                wSqlUpdate.append(" COMPANY_NAME=?, ");
                wSqlUpdate.append(" COMPANY_TYPE=?, ");
                wSqlUpdate.append(" COMPANY_INDUSTRY=?, ");
                wSqlUpdate.append(" PEOPLES=?, ");
                wSqlUpdate.append(" WORK_TIME=?, ");
                wSqlUpdate.append(" OFFICE=?, ");
                wSqlUpdate.append(" ADDRESS_PROVINCE=?, ");
                wSqlUpdate.append(" ADDRESS_CITY=?, ");
                wSqlUpdate.append(" COMPANY_ADDRESS=?, ");
                wSqlUpdate.append(" COMPANY_PHONE_NUMBER=?, ");
                wSqlUpdate.append(" UPD_USER_ID=? ");
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(" USER_ID=?");
                // The argument order must stay aligned with the SET list above. In both lists, the
                // two ADDRESS_ columns sit between OFFICE and COMPANY_ADDRESS.
                super.execUpdate(wSqlUpdate.toString(), model.getAttribute("COMPANY_NAME").getValue().toString(),
                        model.getAttribute("COMPANY_TYPE").getValue().toString(),
                        model.getAttribute("COMPANY_INDUSTRY").getValue().toString(),
                        model.getAttribute("PEOPLES").getValue().toString(),
                        model.getAttribute("WORK_TIME").getValue().toString(),
                        model.getAttribute("OFFICE").getValue().toString(),
                        model.getAttribute("ADDRESS_PROVINCE").getValue().toString(),
                        model.getAttribute("ADDRESS_CITY").getValue().toString(),
                        model.getAttribute("COMPANY_ADDRESS").getValue().toString(),
                        model.getAttribute("COMPANY_PHONE_NUMBER").getValue().toString(),
                        model.getAttribute("UPD_USER_ID").getValue().toString(),
                        model.getAttribute("USER_ID").getValue().toString());

                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改工作单位信息");
                super.executeInsert(modelLog);

            } else {
                // 新增
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "增加工作单位信息");
                super.executeInsert(modelLog);

                updateUserCredit(model.getStringValue("USER_ID"));
            }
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
     * Same flow for USERS_RATING_COMPANY. The SET list has 13 columns plus UPD_USER_ID, and
     * USER_ID goes in the WHERE clause, for 15 bound values in all.
     */
    public boolean editUsersRatingCompany(Model<String, Object> model, Model<String, Object> modelLog) {

        try {
            super.transactionBegin();
            ModelList<Model<String, Object>> wDt = null;
            StringBuilder wSql = new StringBuilder();
            wSql.append("SELECT USER_ID ");
            wSql.append(" FROM USERS_RATING_COMPANY ");
            wSql.append(" WHERE ");
            wSql.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString())
                    .append("'").toString());
            wDt = super.executeQuery(wSql.toString());
            if (wDt != null && wDt.size() > 0) {
                // 修改
                StringBuilder wSqlUpdate = new StringBuilder();
                wSqlUpdate.append("UPDATE USERS_RATING_COMPANY ");
                wSqlUpdate.append(" SET ");
                wSqlUpdate.append(" COMPANY_NAME=?, ");
                wSqlUpdate.append(" LICENSE_NUMBER=?, ");
                wSqlUpdate.append(" TEX_LOCAL_NUMBER=?, ");
                wSqlUpdate.append(" TEX_STATE_NUMBER=?, ");
                wSqlUpdate.append(" ADDRESS_PROVINCE=?, ");
                wSqlUpdate.append(" ADDRESS_CITY=?, ");
                wSqlUpdate.append(" ADDRESS=?, ");
                wSqlUpdate.append(" RENT_TIME=?, ");
                wSqlUpdate.append(" RENT_MONEY=?, ");
                wSqlUpdate.append(" COMPANY_INDUSTRY=?, ");
                wSqlUpdate.append(" PEOPLES=?, ");
                wSqlUpdate.append(" CREATE_TIME=?, ");
                wSqlUpdate.append(" PHONE_NUMBER=?, ");

                wSqlUpdate.append(" UPD_USER_ID=? ");
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(" USER_ID=?");
                // RENT_MONEY, PEOPLES and the date-like columns are bound as the strings toString
                // produces, like every other value here, not as numbers or dates.
                super.execUpdate(wSqlUpdate.toString(), model.getAttribute("COMPANY_NAME").getValue().toString(),
                        model.getAttribute("LICENSE_NUMBER").getValue().toString(),
                        model.getAttribute("TEX_LOCAL_NUMBER").getValue().toString(),
                        model.getAttribute("TEX_STATE_NUMBER").getValue().toString(),
                        model.getAttribute("ADDRESS_PROVINCE").getValue().toString(),
                        model.getAttribute("ADDRESS_CITY").getValue().toString(),
                        model.getAttribute("ADDRESS").getValue().toString(),
                        model.getAttribute("RENT_TIME").getValue().toString(),
                        model.getAttribute("RENT_MONEY").getValue().toString(),
                        model.getAttribute("COMPANY_INDUSTRY").getValue().toString(),
                        model.getAttribute("PEOPLES").getValue().toString(),
                        model.getAttribute("CREATE_TIME").getValue().toString(),
                        model.getAttribute("PHONE_NUMBER").getValue().toString(),
                        model.getAttribute("UPD_USER_ID").getValue().toString(),
                        model.getAttribute("USER_ID").getValue().toString());

                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改私营业主信息");
                super.executeInsert(modelLog);

            } else {
                // 新增
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "增加私营业主信息");
                super.executeInsert(modelLog);

                // Credit is granted only on the first creation of the company row.
                updateUserCredit(model.getStringValue("USER_ID"));

            }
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
     * Lists ID and NAME from AREAS at one AREA_LEVEL, optionally under one PARENT_ID, ordered by
     * ID. The SQL text and the bind array are both chosen by the same isEmpty test, so the number
     * of placeholders always matches the number of bound values.
     */
    public ModelList<Model<String, Object>> selectAreaList(String level, String parentID) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT ID,NAME ");
        wSql.append(" FROM AREAS ");
        wSql.append(" WHERE ");
        wSql.append(" AREA_LEVEL=?");
        // StringUtils.isEmpty is true for both null and "", so either one drops the parent filter.
        // A blank such as " " is not empty and is bound as the parent ID. Example: level "1" with
        // parentID null gives WHERE AREA_LEVEL=? ORDER BY ID with the single value {"1"}.
        if (!StringUtils.isEmpty(parentID)) {
            wSql.append(" AND PARENT_ID=?");
        }
        wSql.append(" ORDER BY ID");
        wDt = super.executeQuery(wSql.toString(),
                StringUtils.isEmpty(parentID) ? new Object[] { level } : new Object[] { level, parentID });
        return wDt;
    }

    /**
     * Reads USER_ID plus the same 21 columns that editUsersRatingInfo updates. The starting
     * ModelList is replaced by whatever executeQuery returns, not filled.
     */
    public ModelList<Model<String, Object>> selectUsersRatingInfo(String userID) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(
                "SELECT USER_ID,REAL_NAME,CARD_ID,MOBILE_NUMBER,SEX,BIRTHDAY,EDUCATION,SCHOOL_DATE,GRADUATION_SCHOOL,MARRY,CHILDREN,HOUSE,IS_CAR,AREA,CITY,ADDRESS,PHONE_NUMBER,MONTH_INCOME,SOCIAL_SECURITY,SOCIAL_SECURITY_CODE,ADDRESS_PROVINCE,ADDRESS_CITY ");
        wSql.append(" FROM USERS_RATING_INFO ");
        wSql.append(" WHERE ");
        wSql.append(new StringBuilder(" USER_ID='").append(userID).append("'").toString());
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * Reads the 10 job columns that editUsersRatingJob updates, leaving out UPD_USER_ID, for rows
     * whose USER_ID matches.
     */
    public ModelList<Model<String, Object>> selectUsersJobInfo(String userID) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(
                "SELECT COMPANY_NAME,COMPANY_TYPE,COMPANY_INDUSTRY,PEOPLES,WORK_TIME,OFFICE,COMPANY_ADDRESS,COMPANY_PHONE_NUMBER,ADDRESS_PROVINCE,ADDRESS_CITY ");
        wSql.append(" FROM USERS_RATING_JOB ");
        wSql.append(" WHERE ");
        wSql.append(new StringBuilder(" USER_ID='").append(userID).append("'").toString());
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * Reads the 13 business columns that editUsersRatingCompany updates, without UPD_USER_ID, for
     * rows whose USER_ID matches.
     */
    public ModelList<Model<String, Object>> selectUsersCompanyInfo(String userID) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(
                "SELECT COMPANY_NAME,LICENSE_NUMBER,TEX_LOCAL_NUMBER,TEX_STATE_NUMBER,ADDRESS,RENT_TIME,RENT_MONEY,COMPANY_INDUSTRY,PEOPLES,CREATE_TIME,PHONE_NUMBER,ADDRESS_PROVINCE,ADDRESS_CITY ");
        wSql.append(" FROM USERS_RATING_COMPANY ");
        wSql.append(" WHERE ");
        wSql.append(new StringBuilder(" USER_ID='").append(userID).append("'").toString());
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * Reads the 20 contact name and number columns that editUsersRatingContact updates, for rows
     * whose USER_ID matches.
     */
    public ModelList<Model<String, Object>> selectUsersContactInfo(String userID) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(
                "SELECT SPOUSE_NAME,SPOUSE_MOBILE_NUMBER,IMME_FAMILY_NAME1,IMME_FAMILY_MOBILE_NUMBER1,IMME_FAMILY_NAME2,IMME_FAMILY_MOBILE_NUMBER2,COLLEAGUE_NAME1,COLLEAGUE_MOBILE_NUMBER1,COLLEAGUE_NAME2,COLLEAGUE_MOBILE_NUMBER2,FRIEND_NAME1,FRIEND_MOBILE_NUMBER1,FRIEND_NAME2,FRIEND_MOBILE_NUMBER2,CLASSMATE_NAME1,CLASSMATE_MOBILE_NUMBER1,CLASSMATE_NAME2,CLASSMATE_MOBILE_NUMBER2,EMERGENCT_CONTACT_NAME,EMERGENCT_CONTACT_MOBILE_NUMBE ");
        wSql.append(" FROM USERS_RATING_CONTACT ");
        wSql.append(" WHERE ");
        wSql.append(new StringBuilder(" USER_ID='").append(userID).append("'").toString());
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * Returns every finance row of one user for one FINANCE_TYPE across all USE_TYPE values. Both
     * values are bound as parameters.
     */
    public ModelList<Model<String, Object>> selectFinaceList(FinaceBean bean) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT USER_ID,FINANCE_TYPE,USE_TYPE,NAME,ACCOUNT,REMARK ");
        wSql.append(" FROM USERS_RATING_FINANCE ");
        wSql.append(" WHERE USER_ID=? ");
        wSql.append(" AND FINANCE_TYPE=? ");
        wDt = super.executeQuery(wSql.toString(), bean.getUserID(), bean.getFinaceType());
        return wDt;
    }

    /**
     * Narrows the lookup to the full key USER_ID, FINANCE_TYPE and USE_TYPE. editFinaceInfo treats
     * a non-empty result as "update", and delFinaceInfo deletes by the same three columns.
     */
    public ModelList<Model<String, Object>> selectFinace(FinaceBean bean) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT USER_ID,FINANCE_TYPE,USE_TYPE,NAME,ACCOUNT,REMARK ");
        wSql.append(" FROM USERS_RATING_FINANCE ");
        wSql.append(" WHERE USER_ID=? ");
        wSql.append(" AND FINANCE_TYPE=? ");
        wSql.append(" AND USE_TYPE=? ");
        wDt = super.executeQuery(wSql.toString(), bean.getUserID(), bean.getFinaceType(), bean.getUseType());
        return wDt;
    }

    /**
     * Counts every finance row of the user, whatever its type, and returns CNT, or 0 when the
     * query gives no rows. editFinaceInfo calls it just before inserting, so 0 means the insert
     * about to happen is the user's first finance row.
     */
    public int selectFinace(String userId) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT COUNT(*) AS CNT ");
        wSql.append(" FROM USERS_RATING_FINANCE ");
        wSql.append(" WHERE USER_ID='").append(userId).append("' ");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0) {
            return wDt.get(0).getIntValue("CNT");
        }
        return 0;
    }

    /**
     * Upserts one finance entry keyed by user, finance type and use type. Example: for a user with
     * no finance rows, selectFinace(bean) finds nothing and the count is 0, so credit is granted
     * and the row is inserted. A second entry with another USE_TYPE then counts 1 and is inserted
     * without credit. Any exception, including one from building the BigDecimal for the account,
     * returns false; success returns true after commit.
     */
    public boolean editFinaceInfo(FinaceBean bean) {
        try {
            super.transactionBegin();
            StringBuilder wSql = new StringBuilder();
            // The key lookup is issued after transactionBegin, and its result alone picks the
            // branch. An empty or null list means insert.
            ModelList<Model<String, Object>> wDt = selectFinace(bean);
            if (wDt != null && wDt.size() > 0) {
                // 更新
                wSql = new StringBuilder();
                wSql.append(" UPDATE USERS_RATING_FINANCE ");
                wSql.append(" SET NAME=? ");
                wSql.append(" ,ACCOUNT=? ");
                wSql.append(" ,REMARK=? ");
                // UPD_DATE comes from the database's sysdate rather than a bound value. USER_ID is
                // set to the same bound ID it is matched on, so the row's key does not change.
                wSql.append(" ,UPD_DATE=sysdate");
                wSql.append(" ,USER_ID=? ");
                wSql.append(" WHERE USER_ID=? ");
                wSql.append(" AND FINANCE_TYPE=? ");
                wSql.append(" AND USE_TYPE=? ");
                // Seven arguments fill seven placeholders: name, account as a BigDecimal, remark,
                // the new USER_ID, then the three WHERE key values.
                super.execUpdate(wSql.toString(), bean.getName(), new BigDecimal(bean.getAccount()), bean.getRemark(),
                        bean.getUserID(), bean.getUserID(), bean.getFinaceType(), bean.getUseType());
            } else {
                // 新增
                int isExist = selectFinace(bean.getUserID());
                // The count covers every finance type, so only the very first row a user ever has
                // triggers credit. The credit call comes before the insert, and a failure in
                // either one skips the commit.
                if (isExist == 0) {
                    // first finance record of this user earns the credit
                    updateUserCredit(bean.getUserID());
                }
                wSql = new StringBuilder();
                wSql.append(" INSERT INTO USERS_RATING_FINANCE ");
                wSql.append(" ( ");
                wSql.append(
                        " USER_ID,FINANCE_TYPE,USE_TYPE,NAME,ACCOUNT,REMARK,INS_USER_ID,INS_DATE,UPD_USER_ID,UPD_DATE ");
                wSql.append(" ) ");
                wSql.append(" VALUES ");
                wSql.append("(");
                wSql.append(" ?,");
                wSql.append(" ?,");
                wSql.append(" ?,");
                wSql.append(" ?,");
                wSql.append(" ?,");
                wSql.append(" ?,");
                wSql.append(" ?,");
                // INS_DATE and UPD_DATE take sysdate, so only eight of the ten listed columns are
                // bound.
                wSql.append(" sysdate,");
                wSql.append(" ?,");
                wSql.append(" sysdate");
                wSql.append(" ) ");
                // INS_USER_ID and UPD_USER_ID are both bound to the user's own ID, as the last two
                // arguments.
                super.execUpdate(wSql.toString(), bean.getUserID(), bean.getFinaceType(), bean.getUseType(), bean.getName(),
                        new BigDecimal(bean.getAccount()), bean.getRemark(), bean.getUserID(), bean.getUserID());

            }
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
     * Deletes the finance rows that match user, finance type and use type, in its own transaction.
     * Returns false only when an exception is caught. Credit is not changed here.
     */
    public boolean delFinaceInfo(FinaceBean bean) {
        try {
            super.transactionBegin();
            StringBuilder wSql = new StringBuilder();
            wSql.append(" DELETE FROM USERS_RATING_FINANCE ");
            wSql.append(" WHERE USER_ID=? ");
            wSql.append(" AND FINANCE_TYPE=? ");
            wSql.append(" AND USE_TYPE=? ");
            super.execUpdate(wSql.toString(), bean.getUserID(), bean.getFinaceType(), bean.getUseType());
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
     * Builds a UsersAccountBean from the user ID, the DEFAULT_CREDIT that getCredit returns for
     * code "04", and setBpFlg("0"), and hands it to the inherited updUserCredit. getCredit returns
     * 0 when no type row matches, so that case passes a credit of 0. Every caller here invokes it
     * between transactionBegin and commit.
     */
    public void updateUserCredit(String userId) throws DbException {
        // The int from getCredit widens to a double for setCredit. For example, 10 becomes 10.0.
        double credit = getCredit("04");
        UsersAccountBean creditBean = new UsersAccountBean();
        creditBean.setUserId(userId);
        creditBean.setCredit(credit);
        creditBean.setBpFlg("0");
        super.updUserCredit(creditBean);
    }

   /**
    * Looks up DEFAULT_CREDIT in USERS_ATTESTATIONS_TYPE for one ATTESTATION_CD. Returns it as an
    * int from the first row, or 0 when the query gives no rows.
    */
   public int getCredit(String  type) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT DEFAULT_CREDIT FROM USERS_ATTESTATIONS_TYPE WHERE ATTESTATION_CD='").append(type).append("' ");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0) {
            return wDt.get(0).getIntValue("DEFAULT_CREDIT");
        }
        return 0;
    }

}

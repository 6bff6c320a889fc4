/*
 * Reads and saves a user's rating profile: four tables with one row per user (personal info,
 * contacts, job, private company), plus a finance table with many rows per user, and it lists
 * areas by level and parent. Each edit method runs the same steps. It opens a transaction and
 * queries for an existing row by USER_ID. It then either builds an UPDATE from the model's
 * attributes or inserts the model as given, writes a log row through modelLog, and commits. Any
 * exception prints its trace and gives false, and transactionEnd runs in every case. The credit
 * step runs only on the insert path, and for finance only when the user has no finance rows at
 * all. SQL text is built by string concatenation, with values placed inline as quoted literals.
 */
package com.fenravik.loan.web.person.user.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.user.bean.FinaceBean;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * All database work goes through helpers inherited from CommonAdminMediator: transactionBegin,
 * executeQuery, execUpdate, executeInsert, commit, transactionEnd and updUserCredit. No field
 * besides serialVersionUID is declared here, so each call builds its own SQL and result locally.
 */
public class UserBaseInfoMediator extends CommonAdminMediator {

    private static final long serialVersionUID = 1L;

    /**
     * Saves the USERS_RATING_INFO row keyed by the model's USER_ID, updating it if present and
     * inserting it if not, and logs the change. The model is used in two ways. In the update
     * branch its attributes are read one by one into SET clauses. In the insert branch the whole
     * model is handed to executeInsert, so its attributes must suit that call for this table.
     * Returns true only when commit was reached without an exception.
     */
    public boolean editUsersRatingInfo(Model<String, Object> model, Model<String, Object> modelLog) {

        try {
            // The existence check, the write, the log insert and any credit update all run after
            // this call, so a failure in any of them skips the commit below.
            super.transactionBegin();
            ModelList<Model<String, Object>> wDt = null;
            StringBuilder wSql = new StringBuilder();
            wSql.append("SELECT USER_ID ");
            wSql.append(" FROM USERS_RATING_INFO ");
            wSql.append(" WHERE ");
            // USER_ID is read with getValue().toString(), so a null value throws
            // NullPointerException here, before any write, and the catch turns it into a false
            // return.
            wSql.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString())
                    .append("'").toString());
            wDt = super.executeQuery(wSql.toString());
            // A non-empty result means the user already has a row. A null or empty result takes
            // the insert path. Example: first save for a user gives an empty result, so insert
            // plus credit; a second save finds one row and updates, with no credit call.
            if (wDt != null && wDt.size() > 0) {
                // 修改
                StringBuilder wSqlUpdate = new StringBuilder();
                wSqlUpdate.append("UPDATE USERS_RATING_INFO ");
                wSqlUpdate.append(" SET ");
                wSqlUpdate.append(
                        new StringBuilder(" REAL_NAME='").append(model.getStringValue("REAL_NAME")).append("', ")
                                .toString());
                wSqlUpdate.append(new StringBuilder(" CARD_ID='").append(model.getStringValue("CARD_ID")).append("', ")
                        .toString());
                wSqlUpdate.append(
                        new StringBuilder(" MOBILE_NUMBER='").append(model.getStringValue("MOBILE_NUMBER")).append("', ")
                                .toString());
                wSqlUpdate.append(new StringBuilder(" SEX='").append(model.getStringValue("SEX")).append("', ")
                        .toString());
                wSqlUpdate.append(
                        new StringBuilder(" BIRTHDAY='").append(model.getStringValue("BIRTHDAY")).append("', ")
                                .toString());

                wSqlUpdate.append(
                        new StringBuilder(" EDUCATION='").append(model.getStringValue("EDUCATION")).append("', ")
                                .toString());
                wSqlUpdate.append(
                        new StringBuilder(" SCHOOL_DATE='").append(model.getStringValue("SCHOOL_DATE")).append("', ")
                                .toString());
                wSqlUpdate.append(
                        new StringBuilder(" GRADUATION_SCHOOL='").append(model.getStringValue("GRADUATION_SCHOOL"))
                                .append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" MARRY='").append(model.getStringValue("MARRY")).append("', ")
                        .toString());
                wSqlUpdate.append(
                        new StringBuilder(" CHILDREN='").append(model.getStringValue("CHILDREN")).append("', ")
                                .toString());
                wSqlUpdate.append(new StringBuilder(" HOUSE='").append(model.getStringValue("HOUSE")).append("', ")
                        .toString());
                wSqlUpdate.append(new StringBuilder(" IS_CAR='").append(model.getStringValue("IS_CAR")).append("', ")
                        .toString());
                wSqlUpdate
                        .append(new StringBuilder(" AREA='").append(model.getStringValue("AREA")).append("', ")
                                .toString());
                wSqlUpdate.append(
                        new StringBuilder(" CITY='").append(model.getStringValue("CITY")).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" MONTH_INCOME='").append(model.getStringValue("MONTH_INCOME"))
                        .append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" SOCIAL_SECURITY='").append(model.getStringValue("SOCIAL_SECURITY"))
                        .append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" SOCIAL_SECURITY_CODE='")
                        .append(model.getStringValue("SOCIAL_SECURITY_CODE")).append("', ").toString());
                // ADDRESS_PROVINCE and ADDRESS_CITY are read through
                // getAttribute().getValue().toString() instead of getStringValue like their
                // neighbours, so a null value in either throws and the whole save returns false.
                wSqlUpdate.append(new StringBuilder(" ADDRESS_PROVINCE='")
                        .append(model.getAttribute("ADDRESS_PROVINCE").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" ADDRESS_CITY='")
                        .append(model.getAttribute("ADDRESS_CITY").getValue().toString()).append("', ").toString());
                wSqlUpdate
                        .append(new StringBuilder(" ADDRESS='").append(model.getStringValue("ADDRESS")).append("', ")
                                .toString());
                // Every SET fragment ends with a quote and a comma except this last one, so that
                // WHERE follows directly. Adding or reordering columns must keep only the final
                // fragment free of the comma.
                wSqlUpdate.append(
                        new StringBuilder(" PHONE_NUMBER='").append(model.getStringValue("PHONE_NUMBER")).append("' ")
                                .toString());
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(
                        new StringBuilder(" USER_ID='").append(model.getStringValue("USER_ID")).append("'").toString());
                // The select above has just found the row inside the same transaction, so this
                // UPDATE targets the same USER_ID it checked.
                super.execUpdate(wSqlUpdate.toString());

                // modelLog belongs to the caller and gains OPERATING and CONTENT here. "U" marks
                // an update, the insert branch writes "I", and CONTENT holds the fixed description
                // text for this section, so the same log object records which branch ran.
                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改个人基本信息");
                super.executeInsert(modelLog);

            } else {
                // 新增
                super.executeInsert(model);
                // On the insert path the model row is written before the log attributes are set.
                // If that insert throws, no log row is written and commit is skipped.
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "增加个人基本信息");
                super.executeInsert(modelLog);

                // updateUserCredit is called only here, after both inserts, so editing an existing
                // row never calls it. It reads USER_ID with getStringValue, while the existence
                // check used getValue().toString().
                updateUserCredit(model.getStringValue("USER_ID"));
            }
            // Reached only if the query, the write, the log insert and, on the insert path, the
            // credit update all completed without throwing.
            super.commit();
        } catch (Exception e) {
            // Exceptions from any step, including the DbException that updateUserCredit can throw,
            // are printed and reported only as false, so callers cannot tell which step failed.
            e.printStackTrace();
            return false;
        } finally {
            // Runs after commit on success and also after the catch has chosen to return false, so
            // every transactionBegin above is matched by this call.
            super.transactionEnd();
        }
        return true;
    }

    /**
     * Same flow as editUsersRatingInfo, for USERS_RATING_CONTACT. In the update branch every value
     * is read with getAttribute().getValue().toString(): the twenty contact columns, UPD_USER_ID
     * and USER_ID. Each must therefore carry a non-null value, or the save returns false with
     * nothing committed.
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
            // Update when the user already has a contact row, insert otherwise. The credit call
            // below sits only in the insert branch.
            if (wDt != null && wDt.size() > 0) {
                // 修改
                StringBuilder wSqlUpdate = new StringBuilder();
                wSqlUpdate.append("UPDATE USERS_RATING_CONTACT ");
                wSqlUpdate.append(" SET ");
                wSqlUpdate.append(new StringBuilder(" SPOUSE_NAME='")
                        .append(model.getAttribute("SPOUSE_NAME").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" SPOUSE_MOBILE_NUMBER='")
                        .append(model.getAttribute("SPOUSE_MOBILE_NUMBER").getValue().toString()).append("', ")
                        .toString());
                wSqlUpdate.append(new StringBuilder(" IMME_FAMILY_NAME1='")
                        .append(model.getAttribute("IMME_FAMILY_NAME1").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" IMME_FAMILY_MOBILE_NUMBER1='")
                        .append(model.getAttribute("IMME_FAMILY_MOBILE_NUMBER1").getValue().toString()).append("', ")
                        .toString());
                wSqlUpdate.append(new StringBuilder(" IMME_FAMILY_NAME2='")
                        .append(model.getAttribute("IMME_FAMILY_NAME2").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" IMME_FAMILY_MOBILE_NUMBER2='")
                        .append(model.getAttribute("IMME_FAMILY_MOBILE_NUMBER2").getValue().toString()).append("', ")
                        .toString());

                wSqlUpdate.append(new StringBuilder(" COLLEAGUE_NAME1='")
                        .append(model.getAttribute("COLLEAGUE_NAME1").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" COLLEAGUE_MOBILE_NUMBER1='")
                        .append(model.getAttribute("COLLEAGUE_MOBILE_NUMBER1").getValue().toString()).append("', ")
                        .toString());
                wSqlUpdate.append(new StringBuilder(" COLLEAGUE_NAME2='")
                        .append(model.getAttribute("COLLEAGUE_NAME2").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" COLLEAGUE_MOBILE_NUMBER2='")
                        .append(model.getAttribute("COLLEAGUE_MOBILE_NUMBER2").getValue().toString()).append("', ")
                        .toString());
                wSqlUpdate.append(new StringBuilder(" FRIEND_NAME1='")
                        .append(model.getAttribute("FRIEND_NAME1").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" FRIEND_MOBILE_NUMBER1='")
                        .append(model.getAttribute("FRIEND_MOBILE_NUMBER1").getValue().toString()).append("', ")
                        .toString());
                wSqlUpdate.append(new StringBuilder(" FRIEND_NAME2='")
                        .append(model.getAttribute("FRIEND_NAME2").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" FRIEND_MOBILE_NUMBER2='")
                        .append(model.getAttribute("FRIEND_MOBILE_NUMBER2").getValue().toString()).append("', ")
                        .toString());
                wSqlUpdate.append(new StringBuilder(" CLASSMATE_NAME1='")
                        .append(model.getAttribute("CLASSMATE_NAME1").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" CLASSMATE_MOBILE_NUMBER1='")
                        .append(model.getAttribute("CLASSMATE_MOBILE_NUMBER1").getValue().toString()).append("', ")
                        .toString());
                wSqlUpdate.append(new StringBuilder(" CLASSMATE_NAME2='")
                        .append(model.getAttribute("CLASSMATE_NAME2").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" CLASSMATE_MOBILE_NUMBER2='")
                        .append(model.getAttribute("CLASSMATE_MOBILE_NUMBER2").getValue().toString()).append("', ")
                        .toString());
                wSqlUpdate.append(new StringBuilder(" EMERGENCT_CONTACT_NAME='")
                        .append(model.getAttribute("EMERGENCT_CONTACT_NAME").getValue().toString()).append("', ")
                        .toString());
                // The attribute and column name EMERGENCT_CONTACT_MOBILE_NUMBE is used exactly as
                // written here and in selectUsersContactInfo, so both must stay in step with the
                // table's column.
                wSqlUpdate.append(new StringBuilder(" EMERGENCT_CONTACT_MOBILE_NUMBE='")
                        .append(model.getAttribute("EMERGENCT_CONTACT_MOBILE_NUMBE").getValue().toString()).append("', ")
                        .toString());
                // UPD_USER_ID is the last SET item, so its fragment ends with a space instead of a
                // comma and WHERE can follow.
                wSqlUpdate.append(new StringBuilder(" UPD_USER_ID='")
                        .append(model.getAttribute("UPD_USER_ID").getValue().toString()).append("' ").toString());
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(new StringBuilder(" USER_ID='")
                        .append(model.getAttribute("USER_ID").getValue().toString()).append("'").toString());
                super.execUpdate(wSqlUpdate.toString());

                // Log label "U" with this section's fixed description text. The insert branch
                // writes "I" with its own text.
                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改联系方式");
                super.executeInsert(modelLog);

            } else {
                // 新增
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "增加联系方式");
                super.executeInsert(modelLog);

                // Credit is requested only when the contact row is first inserted. Later edits
                // take the update branch and skip it.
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
     * Same flow for USERS_RATING_JOB. The update sets ten job columns plus UPD_USER_ID, all read
     * with getAttribute().getValue().toString(), so none may have a null value.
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
                wSqlUpdate.append(new StringBuilder(" COMPANY_NAME='")
                        .append(model.getAttribute("COMPANY_NAME").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" COMPANY_TYPE='")
                        .append(model.getAttribute("COMPANY_TYPE").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" COMPANY_INDUSTRY='")
                        .append(model.getAttribute("COMPANY_INDUSTRY").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" PEOPLES='")
                        .append(model.getAttribute("PEOPLES").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" WORK_TIME='")
                        .append(model.getAttribute("WORK_TIME").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" OFFICE='")
                        .append(model.getAttribute("OFFICE").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" ADDRESS_PROVINCE='")
                        .append(model.getAttribute("ADDRESS_PROVINCE").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" ADDRESS_CITY='")
                        .append(model.getAttribute("ADDRESS_CITY").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" COMPANY_ADDRESS='")
                        .append(model.getAttribute("COMPANY_ADDRESS").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" COMPANY_PHONE_NUMBER='")
                        .append(model.getAttribute("COMPANY_PHONE_NUMBER").getValue().toString()).append("', ")
                        .toString());
                // Last SET item, no trailing comma. Columns added after it must move the comma
                // rule along.
                wSqlUpdate.append(new StringBuilder(" UPD_USER_ID='")
                        .append(model.getAttribute("UPD_USER_ID").getValue().toString()).append("' ").toString());
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(new StringBuilder(" USER_ID='")
                        .append(model.getAttribute("USER_ID").getValue().toString()).append("'").toString());
                super.execUpdate(wSqlUpdate.toString());

                // The update path logs "U" and the insert path logs "I". In both cases modelLog is
                // inserted only after the main write has succeeded.
                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改工作单位信息");
                super.executeInsert(modelLog);

            } else {
                // 新增
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "增加工作单位信息");
                super.executeInsert(modelLog);

                // Credit is requested only on the first job insert for this user.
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
     * Same flow for USERS_RATING_COMPANY. The update sets thirteen company columns plus
     * UPD_USER_ID. CREATE_TIME is copied from the model like any other field, not generated here.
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
                wSqlUpdate.append(new StringBuilder(" COMPANY_NAME='")
                        .append(model.getAttribute("COMPANY_NAME").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" LICENSE_NUMBER='")
                        .append(model.getAttribute("LICENSE_NUMBER").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" TEX_LOCAL_NUMBER='")
                        .append(model.getAttribute("TEX_LOCAL_NUMBER").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" TEX_STATE_NUMBER='")
                        .append(model.getAttribute("TEX_STATE_NUMBER").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" ADDRESS_PROVINCE='")
                        .append(model.getAttribute("ADDRESS_PROVINCE").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" ADDRESS_CITY='")
                        .append(model.getAttribute("ADDRESS_CITY").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" ADDRESS='")
                        .append(model.getAttribute("ADDRESS").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" RENT_TIME='")
                        .append(model.getAttribute("RENT_TIME").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" RENT_MONEY='")
                        .append(model.getAttribute("RENT_MONEY").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" COMPANY_INDUSTRY='")
                        .append(model.getAttribute("COMPANY_INDUSTRY").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" PEOPLES='")
                        .append(model.getAttribute("PEOPLES").getValue().toString()).append("', ").toString());
                // CREATE_TIME comes straight from the model's attribute text, quoted like the
                // other values, so the caller supplies its format.
                wSqlUpdate.append(new StringBuilder(" CREATE_TIME='")
                        .append(model.getAttribute("CREATE_TIME").getValue().toString()).append("', ").toString());
                wSqlUpdate.append(new StringBuilder(" PHONE_NUMBER='")
                        .append(model.getAttribute("PHONE_NUMBER").getValue().toString()).append("', ").toString());

                // Last SET item, ending without a comma so that WHERE follows.
                wSqlUpdate.append(new StringBuilder(" UPD_USER_ID='")
                        .append(model.getAttribute("UPD_USER_ID").getValue().toString()).append("' ").toString());
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(new StringBuilder(" USER_ID='")
                        .append(model.getAttribute("USER_ID").getValue().toString()).append("'").toString());
                super.execUpdate(wSqlUpdate.toString());

                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改私营业主信息");
                super.executeInsert(modelLog);

            } else {
                // 新增
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "增加私营业主信息");
                super.executeInsert(modelLog);

                // Credit is requested only on the first company insert for this user.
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
     * Lists ID and NAME from AREAS for one AREA_LEVEL, optionally narrowed to one PARENT_ID,
     * ordered by ID. Both arguments are appended without quotes, so they must be numeric text for
     * the SQL to parse.
     */
    public ModelList<Model<String, Object>> selectAreaList(String level, String parentID) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT ID,NAME ");
        wSql.append(" FROM AREAS ");
        wSql.append(" WHERE ");
        // Example: level "2" and parentID "" give WHERE AREA_LEVEL=2 ORDER BY ID, which is every
        // area at that level.
        wSql.append(new StringBuilder(" AREA_LEVEL=").append(level).toString());
        // StringUtils.isEmpty is true for both null and "", so either value drops the parent
        // filter. A non-empty parentID such as "5" adds AND PARENT_ID=5.
        if (!StringUtils.isEmpty(parentID)) {
            wSql.append(new StringBuilder(" AND PARENT_ID=").append(parentID).toString());
        }
        // Ordering by ID keeps the list in the same order on every call.
        wSql.append(" ORDER BY ID");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * Returns the user's USERS_RATING_INFO row, or an empty or null result when none exists. The
     * column list covers USER_ID and every column editUsersRatingInfo writes in its update branch.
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
     * Returns the user's USERS_RATING_JOB row with the same ten columns editUsersRatingJob
     * updates. USER_ID is not selected.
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
     * Returns the user's USERS_RATING_COMPANY row with the thirteen columns editUsersRatingCompany
     * updates. USER_ID is not selected.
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
     * Returns the user's USERS_RATING_CONTACT row with the twenty contact columns
     * editUsersRatingContact updates. UPD_USER_ID is not selected.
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
     * Returns every finance row of one user for one FINANCE_TYPE, whatever its USE_TYPE, so
     * several rows can come back.
     */
    public ModelList<Model<String, Object>> selectFinaceList(FinaceBean bean) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();

        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT USER_ID,FINANCE_TYPE,USE_TYPE,NAME,ACCOUNT,REMARK ");
        wSql.append(" FROM USERS_RATING_FINANCE ");
        wSql.append(" WHERE USER_ID='").append(bean.getUserID()).append("' ");
        wSql.append(" AND FINANCE_TYPE='").append(bean.getFinaceType()).append("' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * Narrows the lookup to the triple USER_ID, FINANCE_TYPE and USE_TYPE. That is the key
     * editFinaceInfo updates by and delFinaceInfo deletes by, and editFinaceInfo uses this result
     * to choose update or insert.
     */
    public ModelList<Model<String, Object>> selectFinace(FinaceBean bean) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT USER_ID,FINANCE_TYPE,USE_TYPE,NAME,ACCOUNT,REMARK ");
        wSql.append(" FROM USERS_RATING_FINANCE ");
        wSql.append(" WHERE USER_ID='").append(bean.getUserID()).append("' ");
        wSql.append(" AND FINANCE_TYPE='").append(bean.getFinaceType()).append("' ");
        wSql.append(" AND USE_TYPE='").append(bean.getUseType()).append("' ");
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * Counts all finance rows of the user across every type. COUNT(*) returns one row even when
     * nothing matches, so the result is that count; the fallback 0 applies only to a null or empty
     * result.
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
     * Saves one finance entry identified by USER_ID, FINANCE_TYPE and USE_TYPE from the bean,
     * updating it when present and inserting it otherwise. No log row is written here. Returns
     * false if any step throws, with commit skipped.
     */
    public boolean editFinaceInfo(FinaceBean bean) {
        try {
            super.transactionBegin();
            StringBuilder wSql = new StringBuilder();
            // The lookup runs after transactionBegin, so the check and the following write happen
            // in the same transaction.
            ModelList<Model<String, Object>> wDt = selectFinace(bean);
            if (wDt != null && wDt.size() > 0) {
                // 更新
                wSql = new StringBuilder();
                wSql.append(" UPDATE USERS_RATING_FINANCE ");
                // escapeSql doubles single quotes, so a name such as O'Brien is written as
                // O''Brien and stays one SQL string literal. REMARK below gets the same treatment.
                wSql.append(" SET NAME='").append(StringEscapeUtils.escapeSql(bean.getName())).append("' ");
                // ACCOUNT is appended without quotes, so the database receives the text of
                // bean.getAccount() as a bare numeric value.
                wSql.append(" ,ACCOUNT=").append(bean.getAccount()).append(" ");
                wSql.append(" ,REMARK='").append(StringEscapeUtils.escapeSql(bean.getRemark())).append("' ");
                // sysdate is evaluated by the database at execution time, not taken from the bean.
                wSql.append(" ,UPD_DATE=sysdate");
                // USER_ID is set to the same value it is matched on, so the row's key does not
                // change.
                wSql.append(" ,USER_ID='").append(bean.getUserID()).append("' ");
                wSql.append(" WHERE USER_ID='").append(bean.getUserID()).append("' ");
                wSql.append(" AND FINANCE_TYPE='").append(bean.getFinaceType()).append("' ");
                wSql.append(" AND USE_TYPE='").append(bean.getUseType()).append("' ");
                super.execUpdate(wSql.toString());
            } else {
                // 新增
                int isExist = selectFinace(bean.getUserID());
                // The count must be taken before the INSERT below; taken after it, the count would
                // include the new row and never be 0. Example: a user with no finance rows adds
                // one, so the count is 0 and credit is requested. A second entry with another
                // USE_TYPE gives 1, so no credit. After every row is deleted the count is 0 again.
                if (isExist == 0) {
                    // first finance record of this user earns the credit
                    updateUserCredit(bean.getUserID());
                }
                wSql = new StringBuilder();
                // The credit call above and this insert share the transaction, so if the insert
                // throws, commit is skipped after the credit step has already run inside it.
                wSql.append(" INSERT INTO USERS_RATING_FINANCE ");
                wSql.append(" ( ");
                wSql.append(
                        " USER_ID,FINANCE_TYPE,USE_TYPE,NAME,ACCOUNT,REMARK,INS_USER_ID,INS_DATE,UPD_USER_ID,UPD_DATE ");
                wSql.append(" ) ");
                wSql.append(" VALUES ");
                wSql.append("(");
                // The INSERT supplies ten columns in the order listed. USER_ID, FINANCE_TYPE and
                // USE_TYPE come from the bean unescaped, while NAME and REMARK are escaped as in
                // the update.
                wSql.append(" '").append(bean.getUserID()).append("',");
                wSql.append(" '").append(bean.getFinaceType()).append("',");
                wSql.append(" '").append(bean.getUseType()).append("',");
                wSql.append(" '").append(StringEscapeUtils.escapeSql(bean.getName())).append("',");
                wSql.append(" ").append(bean.getAccount()).append(",");
                wSql.append(" '").append(StringEscapeUtils.escapeSql(bean.getRemark())).append("',");
                // INS_USER_ID and UPD_USER_ID are both filled with the bean's user id, and both
                // dates come from sysdate.
                wSql.append(" '").append(bean.getUserID()).append("',");
                wSql.append(" sysdate,");
                wSql.append(" '").append(bean.getUserID()).append("',");
                wSql.append(" sysdate");
                wSql.append(" ) ");
                super.execUpdate(wSql.toString());

            }
            // Commit covers whichever write ran and, on the insert path, the credit update.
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
     * Deletes finance rows matching the USER_ID, FINANCE_TYPE and USE_TYPE triple. No credit
     * change is made and no row count is checked, so it returns true whenever nothing throws, even
     * if no row matched.
     */
    public boolean delFinaceInfo(FinaceBean bean) {
        try {
            super.transactionBegin();
            StringBuilder wSql = new StringBuilder();
            wSql.append(" DELETE FROM USERS_RATING_FINANCE ");
            wSql.append(" WHERE USER_ID='").append(bean.getUserID()).append("' ");
            wSql.append(" AND FINANCE_TYPE='").append(bean.getFinaceType()).append("' ");
            wSql.append(" AND USE_TYPE='").append(bean.getUseType()).append("' ");
            super.execUpdate(wSql.toString());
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
     * Looks up the default credit for attestation code "04" and passes it to the inherited
     * updUserCredit in a UsersAccountBean with BpFlg "0". It is called from inside the edit
     * methods' transactions, and any DbException it throws goes back to their catch blocks.
     */
    public void updateUserCredit(String userId) throws DbException {
        // getCredit returns an int, widened here to double. Example: DEFAULT_CREDIT 10 gives 10.0,
        // and a missing code gives 0.0.
        double credit = getCredit("04");
        UsersAccountBean creditBean = new UsersAccountBean();
        creditBean.setUserId(userId);
        creditBean.setCredit(credit);
        creditBean.setBpFlg("0");
        super.updUserCredit(creditBean);
    }

   /**
    * Reads DEFAULT_CREDIT for one ATTESTATION_CD, taking only the first row. Returns 0 when the
    * query gives null or no rows, so a missing code still lets updateUserCredit run with zero.
    */
   public int getCredit(String  type) {
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        // The code is placed inside quotes, so it is matched as text. For example "04" produces
        // ATTESTATION_CD='04'.
        wSql.append(" SELECT DEFAULT_CREDIT FROM USERS_ATTESTATIONS_TYPE WHERE ATTESTATION_CD='").append(type).append("' ");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0) {
            return wDt.get(0).getIntValue("DEFAULT_CREDIT");
        }
        return 0;
    }

}

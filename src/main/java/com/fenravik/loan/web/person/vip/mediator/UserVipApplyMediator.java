/*
 * Handles a user's VIP application against the USERS_VIP table, plus the lookups that support it.
 * updateVipApply is the only write path: it opens a transaction and calls updVipApply. updVipApply
 * either rewrites the user's existing USERS_VIP row or inserts a new one, and posts a
 * frozen-amount account entry when the fee is not "0". getVipFee, getVipInfo, isRightUser and
 * checkUserPasswordTrade only read data. All SQL is built as text, and string values pass through
 * escapeSql.
 */
package com.fenravik.loan.web.person.vip.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.vip.bean.UserVipApplyBean;

/**
 * Every query, update and transaction call goes through helpers inherited from
 * CommonAdminMediator, so these statements share whatever connection and transaction state that
 * base class holds.
 */
public class UserVipApplyMediator extends CommonAdminMediator{
    private static final long serialVersionUID = 1L;

    /**
     * VIP申请
     * @param bean
     */
    public boolean updateVipApply(UserVipApplyBean bean){
        // The transaction must be open before updVipApply runs, so the account posting and the
        // USERS_VIP write are committed together. Commit is reached only if both return without
        // throwing.
        try {
            // 开启事务控制
            super.transactionBegin();

            // VIP申请
            updVipApply(bean);

            super.commit();

        }catch (Exception e){
            // Any exception, including a DbException from either write, skips the commit and comes
            // back only as false. The cause is not kept.
            return false;
        }finally {
            // 关闭事务控制
            super.transactionEnd();
        }
        // True is returned only after commit, and the finally block has already ended the
        // transaction by then.
        return true;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     * @param value
     * @return
     */
    private static String escapeSql(Object value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
        // becomes O''Neil. A null value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * VIP申请
     * @param bean
     * @throws DbException
     */
    private void updVipApply(UserVipApplyBean bean) throws DbException {
        StringBuilder searchSql = new StringBuilder("");

        searchSql.append("SELECT * ");
        searchSql.append("  FROM USERS_VIP T ");
        searchSql.append(" WHERE T.USER_ID = '").append(escapeSql(bean.getUserId())).append("' ");

        // This SELECT only decides whether the user already has a row; its columns are never read.
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());

        // For an existing row, it is overwritten in place. The validity term, gold fields, dates
        // and every verification field are cleared so the application starts unreviewed. The INS_*
        // columns are left unchanged.
        if(resultList != null && resultList.size() > 0){
            searchSql = new StringBuilder("");
            searchSql.append("UPDATE USERS_VIP T ");
            searchSql.append("  SET T.VIP_TYPE = '").append(escapeSql(bean.getVipType())).append("', ");
            searchSql.append("   T.VALIDITY_TERM = NULL, ");
            // The fee is appended without quotes, so it must be numeric text; a fee of "150"
            // yields MONEY = 150.
            searchSql.append("   T.MONEY = ").append(bean.getFee()).append(", ");
            searchSql.append("   T.CUSTOM_SERVICE_ID = '', ");
            searchSql.append("   T.GOLD_STATUS = '', ");
            searchSql.append("   T.GOLD_AMOUNT = NULL, ");
            searchSql.append("   T.REMARK = 'VIP申请', ");
            searchSql.append("   T.START_DATE = NULL, ");
            searchSql.append("   T.END_DATE = NULL, ");
            searchSql.append("   T.VERIFY_FLG = NULL, ");
            searchSql.append("   T.VERIFY_USER_ID = NULL, ");
            searchSql.append("   T.VERIFY_DATE = NULL, ");
            searchSql.append("   T.VERIFY_REMARK = NULL, ");
            searchSql.append("   T.UPD_USER_ID = '").append(escapeSql(bean.getUserId())).append("', ");
            searchSql.append("   T.UPD_DATE = SYSDATE ");
            searchSql.append(" WHERE T.USER_ID = '").append(escapeSql(bean.getUserId())).append("' ");
        } else {

            // When there is no row yet, one is inserted with the same values as the update branch,
            // and the applicant is recorded as both inserter and updater.
            searchSql = new StringBuilder("");
            searchSql.append("INSERT INTO USERS_VIP ");
            searchSql.append("  (USER_ID, ");
            searchSql.append("   VIP_TYPE, ");
            searchSql.append("   VALIDITY_TERM, ");
            searchSql.append("   MONEY, ");
            searchSql.append("   CUSTOM_SERVICE_ID, ");
            searchSql.append("   GOLD_STATUS, ");
            searchSql.append("   GOLD_AMOUNT, ");
            searchSql.append("   REMARK, ");
            searchSql.append("   START_DATE, ");
            searchSql.append("   END_DATE, ");
            searchSql.append("   VERIFY_FLG, ");
            searchSql.append("   VERIFY_USER_ID, ");
            searchSql.append("   VERIFY_DATE, ");
            searchSql.append("   VERIFY_REMARK, ");
            searchSql.append("   INS_USER_ID, ");
            searchSql.append("   INS_DATE, ");
            searchSql.append("   UPD_USER_ID, ");
            searchSql.append("   UPD_DATE) ");
            searchSql.append("VALUES ");
            searchSql.append("  (");
            searchSql.append("'").append(escapeSql(bean.getUserId())).append("',");
            searchSql.append("'").append(escapeSql(bean.getVipType())).append("',");
            searchSql.append("NULL,");
            searchSql.append("").append(bean.getFee()).append(",");
            searchSql.append("'',");
            searchSql.append("'',");
            searchSql.append("NULL,");
            searchSql.append("'VIP申请',");
            searchSql.append("NULL,");
            searchSql.append("NULL,");
            searchSql.append("NULL,");
            searchSql.append("NULL,");
            searchSql.append("NULL,");
            searchSql.append("NULL,");
            searchSql.append("'").append(escapeSql(bean.getUserId())).append("',");
            searchSql.append("SYSDATE,");
            searchSql.append("'").append(escapeSql(bean.getUserId())).append("',");
            searchSql.append("SYSDATE");
            searchSql.append(") ");
        }

        // 增加账户信息
        if(!"0".equals(bean.getFee())){
            UsersAccountBean beanAccount = new UsersAccountBean();

            beanAccount.setBpFlg("1");
            // The fee text is converted to a number for the account entry, while the VIP statement
            // keeps the original text.
            beanAccount.setMoney(NumberUtils.parseDouble(bean.getFee()));
            beanAccount.setUserId(bean.getUserId());
            // The applicant is recorded as the operator of their own account entry.
            beanAccount.setOperatorUserId(bean.getUserId());
            beanAccount.setLoginIp(bean.getLoginIp());
            // 63：VIP冻结
            beanAccount.setOperatorType("63");
            beanAccount.setRemark("申请VIP冻结金额。");

            // The account posting runs before the USERS_VIP statement built above is executed, and
            // both run inside the transaction opened by updateVipApply.
            updUsersAccount(beanAccount);
        }
        super.execUpdate(searchSql.toString());
    }

    /**
     * 获取VIP的信息
     * @param bean
     * @return
     */
    public Model<String, Object> getVipInfo(UserVipApplyBean bean) {
        StringBuilder searchSql = new StringBuilder("");

        // NOW_DATE carries the database's current date as YYYY-MM-DD text, taken in the same query
        // as the VIP dates.
        searchSql.append("SELECT UT.TYPE_ID, UT.TYPE_NAME, T.MONEY, T.START_DATE, T.END_DATE, T.VERIFY_FLG,TO_CHAR(SYSDATE,'YYYY-MM-DD') AS NOW_DATE ");
        searchSql.append("  FROM USERS_VIP T ");
        // Left joins keep the USERS_VIP row even when no matching user or user type exists; in
        // that case TYPE_ID and TYPE_NAME come back null.
        searchSql.append("  LEFT JOIN USERS U ON T.USER_ID = U.USER_ID ");
        searchSql.append("  LEFT JOIN USERS_TYPE UT ON U.TYPE_ID = UT.TYPE_ID ");
        searchSql.append(" WHERE T.USER_ID = '").append(escapeSql(bean.getUserId())).append("' ");

        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());

        if(resultList != null && resultList.size() > 0){
            return resultList.get(0);
        } else {
            // An empty Model is returned instead of null when the user has no USERS_VIP row.
            return new Model<>();
        }
    }

    /**
     * 验证用户是否合法
     * @param bean
     * @return
     */
    public boolean isRightUser(UserVipApplyBean bean) {
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT * ");
        searchSql.append("  FROM USERS_ACCOUNT T ");
        searchSql.append(" WHERE T.USER_ID = '").append(escapeSql(bean.getUserId())).append("' ");
        // The supplied trade password is encrypted with DesCodeUtil and compared with the stored
        // value, so a match requires the stored password to have been encrypted the same way.
        searchSql.append("   AND T.TRADE_PWD = '").append(escapeSql(DesCodeUtil.encrypt(bean.getTradePwd()))).append("' ");

        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        if(resultList != null && resultList.size() > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 获取VIP的费用
     * @param bean
     * @return
     */
    public String getVipFee(UserVipApplyBean bean) {
        // The default "0" is returned when the CHARGE_FLG row is missing or not "1", or when the
        // fee row is missing.
        String rtnStr = "0";
        StringBuilder searchSql = new StringBuilder("");

        searchSql.append("SELECT T.VALUE ");
        searchSql.append("  FROM ADMIN_SYSTEM T ");
        searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
        searchSql.append("   AND T.CATEGORY_ID = 'VIP' ");
        searchSql.append("   AND T.GROUP_ID = 'EXPENSE' ");
        searchSql.append("   AND T.NAME = 'CHARGE_FLG' ");

        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());

        if(resultList != null && resultList.size() > 0){
            Model<String, Object> chargeModel = resultList.get(0);

            // Only a CHARGE_FLG value of "1" leads to the second lookup for the actual fee.
            if("1".equals(chargeModel.getStringValue("VALUE"))){

                searchSql = new StringBuilder("");
                searchSql.append("SELECT T.VALUE ");
                searchSql.append("  FROM ADMIN_SYSTEM T ");
                searchSql.append(" WHERE T.APPLICATION_ID = 'GLOBAL' ");
                searchSql.append("   AND T.CATEGORY_ID = 'VIP' ");
                searchSql.append("   AND T.GROUP_ID = 'EXPENSE' ");
                // A VIP type of "04" reads the row named VIP; any other type, null included, reads
                // HIGH_VIP.
                if("04".equals(bean.getVipType())){
                    searchSql.append("   AND T.NAME = 'VIP' ");
                } else {
                    searchSql.append("   AND T.NAME = 'HIGH_VIP' ");
                }

                ModelList<Model<String, Object>> feeList = super.executeQuery(searchSql.toString());

                if(feeList != null && feeList.size() > 0){
                    // The first row's VALUE is returned as stored text, with no numeric check.
                    rtnStr = feeList.get(0).getStringValue("VALUE");
                }
            }
        }

        return rtnStr;
    }

    @Override
    public boolean checkUserPasswordTrade(String userId) {
        // Loads the stored login and trade passwords for userId through the shared SQL builder.
        ModelList<Model<String,Object>> userList = super.executeQuery(SelectSqlUtils.getUserPasswordSelSql(userId));
        if (userList!=null&&userList.size()>0){
            Model<String,Object> model = userList.get(0);
            // Returns false when the two stored values are the same text and true when they
            // differ. For example, equal strings give false. No user row also gives false.
            if (model.getStringValue("USER_PWD").equals(model.getStringValue("TRADE_PWD"))){
                return false;
            }else{
                return true;
            }
        }
        return false;
    }
}

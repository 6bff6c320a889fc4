/*
 * Checks and changes stored user passwords by building SQL text and running it through the query,
 * update and transaction methods inherited from CommonMediator. Plain passwords pass through
 * DesCodeUtil.encrypt before being compared or written, so stored columns are matched in encrypted
 * form. checkPwd and changePwd take table and column names from the caller, while both
 * checkUserPwd overloads read the row from SelectSqlUtils.getUserPasswordSelSql and compare its
 * USER_PWD, TRADE_PWD and CASH_PWD columns.
 */
package com.fenravik.loan.web.person.password.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;

public class UserPasswordMediator extends CommonMediator  {

	private static final long serialVersionUID = 1L;

	// SQL字符串中的单引号转义，防止SQL注入
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its quoted literal, e.g. a'b becomes
		// a''b; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 验证处理
	 * @param tableName
	 * @param whereField
	 * @param userID
	 * @param userPWD
	 * @return
	 */
	public boolean checkPwd(String tableName,String whereField,String userID,String userPWD){
		
		// 查询数据
		ModelList<Model<String, Object>> wDt = null;
		
		// 构造查询数据sql
		StringBuilder wSql = new StringBuilder();
		// With table T, column F and user u the finished text is SELECT USER_ID FROM  T WHERE
		// USER_ID='u' AND F='<encrypted password>'.
		wSql.append(new StringBuilder("SELECT USER_ID FROM  ").append(tableName).toString());
		wSql.append(new StringBuilder(" WHERE USER_ID='").append(escapeSql(userID)).append("'").toString());
		wSql.append(new StringBuilder(" AND ").append(whereField).append("='").append(DesCodeUtil.encrypt(userPWD)).append("'").toString());
		
		// 执行查询操作
		wDt = super.executeQuery(wSql.toString());
		
		// Any returned row means id and encrypted password matched together; a null or empty
		// result fails the check.
		if(wDt != null && wDt.size()>0){
			
			return true;
			
		}
		
		return false;
		
	}
	
	/**
	 * 处理修改
	 * @param tableName
	 * @param updateField
	 * @param userID
	 * @param userPWD
	 * @return
	 */
	public boolean changePwd(String tableName,String updateField,String userID, String userPWD){
		
		// 构造更新数据sql
		StringBuilder wSql = new StringBuilder();
		wSql.append(new StringBuilder("UPDATE ").append(tableName).toString());
		wSql.append(new StringBuilder(" SET ").append(updateField).append("='").append(DesCodeUtil.encrypt(userPWD)).append("'").toString());
		wSql.append(new StringBuilder(" WHERE USER_ID='").append(escapeSql(userID)).append("'").toString());
		
		try{
			// If execUpdate throws, commit is skipped, the stack trace is printed and false is
			// returned; finally still ends the transaction on every path.
			super.transactionBegin();
			super.execUpdate(wSql.toString());
			super.commit();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			super.transactionEnd();
		}
		
		return true;
		
	}

    /**
     * 进行密码校验
     *
     * @param userID 用户ID
     * @param userPWD 密码
     * @param checkType 校验类型 0:修改登陆密码时 1:修改安全密密码时2:修改交易密码时
     * @return true 校验成功
     */
    public boolean checkUserPwd(String userID, String userPWD, int checkType) {
        // 数据查询Sql取得
        ModelList<Model<String, Object>> wDt = super.executeQuery(SelectSqlUtils.getUserPasswordSelSql(userID));
        Model<String, Object> model;
        // Only the first row is read; with no row, or a checkType other than 0, 1 or 2, the result
        // is false.
        if (wDt != null && wDt.size() > 0) {
            model = wDt.get(0);
            switch (checkType) {
                // True only when the encrypted new password differs from the stored values: type 0
                // rejects a match with TRADE_PWD or CASH_PWD, types 1 and 2 a match with USER_PWD.
                case 0:
                    //修改登陆密码
                    return (DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("TRADE_PWD")) || DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("CASH_PWD"))) ? false : true;
                case 1:
                    // 修改二级密码
                    return (DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("USER_PWD"))) ? false : true;
                case 2:
                    // 修改交易密码
                    return (DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("USER_PWD"))) ? false : true;
                default:
                    return false;
            }

        }
        return false;
    }

    /**
     * 进行密码校验
     *
     * @param userID 用户ID
     * @param checkType 校验类型 0:二级密码与登陆密码 1:交易密码与登陆密码
     * @return true 校验成功
     */
    public boolean checkUserPwd(String userID, int checkType) {
        // 数据查询Sql取得
        ModelList<Model<String, Object>> wDt = executeQuery(SelectSqlUtils.getUserPasswordSelSql(userID));
        Model<String, Object> model;
        if (wDt != null && wDt.size() > 0) {
            // Unlike the overload above, this encrypts two stored values and returns true when
            // they match; a missing row or unknown checkType yields true.
            model = wDt.get(0);
            switch (checkType) {
                case 0:
                    //二级密码与登陆密码
                    return DesCodeUtil.encrypt(model.getStringValue("USER_PWD")).equals(DesCodeUtil.encrypt(model.getStringValue("TRADE_PWD"))) ? true : false;
                case 1:
                    // 交易密码与登陆密码
                    return DesCodeUtil.encrypt(model.getStringValue("USER_PWD")).equals(DesCodeUtil.encrypt(model.getStringValue("CASH_PWD"))) ? true : false;
                default:
                    return true;
            }

        }
        return true;
    }
}

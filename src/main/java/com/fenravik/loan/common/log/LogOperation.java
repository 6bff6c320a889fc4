/*
 * Writes operation-log rows through the inherited execUpdate, which runs on the mediator's current
 * conn and neither opens nor releases it. insertLog binds seven LogBean values, and updateLog
 * changes only RESULT_FLG on the row with the bean's id.
 */
package com.fenravik.loan.common.log;

import com.fenravik.loan.common.log.bean.LogBean;
import com.fenravik.loan.common.web.mediator.CommonMediator;

/**
 * LogOperation Class
 *
 */
public class LogOperation extends CommonMediator {

    /**
     * LogOperation 默认构造函数
     * 
     */
    public LogOperation(){
    }
    
    /**
     * 添加Log
     * 
     * @param  logBean
     * @return int
     * @throws Exception
     */
    public int insertLog(LogBean logBean) throws Exception {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" INSERT INTO USERS_OPERATION_LOG(USER_ID,OPERATION_CODE,OPERATING,RESULT_FLG,CONTENT,INS_USER_ID,INS_IP) ");
        wSql.append(" VALUES ");
        wSql.append(" ( ");
        wSql.append(" ?, ");
        wSql.append(" ?, ");
        wSql.append(" ?, ");
        wSql.append(" ?, ");
        wSql.append(" ?, ");
        wSql.append(" ?, ");
        wSql.append(" ? ");
        wSql.append(" ) ");
        // Arguments follow the INSERT column order, so a new column needs a ? and a getter at
        // matching positions.
        int result = super.execUpdate(wSql.toString(), logBean.getUserId(), logBean.getOperationCode(),
                logBean.getOperating(), logBean.getResultFlg(), logBean.getContent(), logBean.getInsUserId(),
                logBean.getInsIp());
        return result;
    }
    
    /**
     * 更新operation logs
     * 
     * @param  logBean
     * @return int
     * @throws Exception
     */
    public int updateLog(LogBean logBean) throws Exception {
        StringBuilder wSql = new StringBuilder();
        wSql.append(" UPDATE USERS_OPERATION_LOG   ");
        wSql.append(" SET ");
        wSql.append(" RESULT_FLG = ?");
        // The int id is appended as literal text, which leaves RESULT_FLG as the only placeholder;
        // an unset id of 0 matches the row with ID 0.
        wSql.append(" WHERE ID= " + logBean.getId() );

    	 return super.execUpdate(wSql.toString(), logBean.getResultFlg());
    }
    
}

package com.fenravik.loan.web.common.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.common.bean.AdminOperationLogBean;

/**
 * web 端 Admin 共通处理类
 */
public class CommonAdminMediator extends CommonMediator {

    private static final long serialVersionUID = 1L;

    /**
     * insertAdminOperatorLogInfo()
     * 添加信息到Admin操作日志信息表
     * [插入Admin操作日志信息表]
     * 
     * @param bean 添加Admin操作日志bean
     * @return boolean 插入成功时 true
     */
    public boolean insertAdminOperatorLogInfo(final AdminOperationLogBean bean) throws DbException {

        Model<String, Object> modelOperationLog = new Model<String, Object>("INSERTADMINOPERATIONLOG");

        modelOperationLog.addAttribute("ADMIN_USER_ID", bean.getAdminUserId());

        modelOperationLog.addAttribute("ROLE_ID", bean.getRoleId());

        modelOperationLog.addAttribute("SKILL_CODE", bean.getSkillCode());

        modelOperationLog.addAttribute("OPERATING", bean.getOperating());

        modelOperationLog.addAttribute("RESULT_FLG", bean.getResultFlg());

        modelOperationLog.addAttribute("CONTENT", bean.getContent());

        modelOperationLog.addAttribute("INS_USER_ID", bean.getAdminUserId());

        modelOperationLog.addAttribute("INS_IP", bean.getInsIp());

        if (super.executeInsert(modelOperationLog) > 0) {
            return true;
        }

        return false;

    }
}

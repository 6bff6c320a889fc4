/*
 * Holds one user operation-log entry as seven String fields, all starting as empty strings, with
 * plain getters and setters, plus what it inherits from OpTypeBean. Compared with
 * AdminOperationLogBean, it keys on userId and operationCode instead of adminUserId, roleId and
 * skillCode.
 */
package com.fenravik.loan.web.common.bean;

import com.fenravik.loan.common.bean.OpTypeBean;

/**
 * 用户操作日志表 用于存放各种操作日志信息的实体类
 */
public class UsersOperationLogBean extends OpTypeBean {

    private String userId = "";

    private String operationCode = "";

    private String operating = "";

    /**
     * resultFlg is held as text and defaults to an empty string until a result is set.
     */
    private String resultFlg = "";

    private String content = "";

    private String insUserId = "";

    private String insIp = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public String getOperating() {
        return operating;
    }

    public void setOperating(String operating) {
        this.operating = operating;
    }

    public String getResultFlg() {
        return resultFlg;
    }

    public void setResultFlg(String resultFlg) {
        this.resultFlg = resultFlg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInsUserId() {
        return insUserId;
    }

    public void setInsUserId(String insUserId) {
        this.insUserId = insUserId;
    }

    public String getInsIp() {
        return insIp;
    }

    public void setInsIp(String insIp) {
        this.insIp = insIp;
    }
}

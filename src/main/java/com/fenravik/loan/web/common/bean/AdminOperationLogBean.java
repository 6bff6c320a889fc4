/*
 * Holds one admin operation-log entry in eight String fields, each starting as an empty string so
 * an unset field reads as "" instead of null. The getters and setters only store and return
 * values, so a setter given null still stores null.
 */
package com.fenravik.loan.web.common.bean;

/**
 * 管理员操作日志表 用于存放各种操作日志信息的实体类
 */
public class AdminOperationLogBean {
    /**
     * Both adminUserId and insUserId are kept, so the admin being logged and the user inserting
     * the row can differ.
     */
    private String adminUserId = "";

    private String roleId = "";

    private String skillCode = "";

    private String operating = "";

    private String resultFlg = "";

    private String content = "";

    private String insUserId = "";

    /**
     * insIp is stored as free text and nothing here checks its format.
     */
    private String insIp = "";

    public String getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(String adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getSkillCode() {
        return skillCode;
    }

    public void setSkillCode(String skillCode) {
        this.skillCode = skillCode;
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

/*
 * Carries the values of one forgot-password request as plain strings: user id, mail address, login
 * IP, request time, verification code and mail type. Every field starts as null, and each getter
 * returns exactly what its setter last stored, with no conversion or validation, so callers fill
 * and parse the values themselves.
 */
package com.fenravik.loan.web.person.password.bean;

public class UserForgotPasswordBean {

    private String userId = null;
    private String mailAddress = null;
    private String loginIp = null;
    private String forgotTime = null;
    private String verCode = null;
    private String mailType = null;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getForgotTime() {
        return forgotTime;
    }

    public void setForgotTime(String forgotTime) {
        this.forgotTime = forgotTime;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getMailType() {
        return mailType;
    }

    public void setMailType(String mailType) {
        this.mailType = mailType;
    }
}

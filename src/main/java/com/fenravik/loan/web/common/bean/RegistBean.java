package com.fenravik.loan.web.common.bean;

import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.bean.OpTypeBean;

/**
 * 用户注册类
 *
 */
public class RegistBean extends OpTypeBean {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户名（用户注册账号）
     */
    private String userId = null;

    /**
     * 用户密码
     */
    private String userPwd = null;

    /**
     * 用户注册邮箱地址
     */
    private String mailAddress = null;

    /**
     * 用户IP地址
     */
    private String loginIp = null;

    /**
     * 用户注册类型
     */
    private String typeId = "01";

    /**
     * 邮箱发送用户类型
     */
    private String mailType = null;

    /**
     * 是否需要发送短信 false 否
     */
    private boolean sysMobile = false;

    /**
     * 是否需要发送邮箱 false 否
     */
    private boolean sysEmail = false;

    /**
     * 手机号码
     */
    private String mobileNumber = null;

    /**
     * 邀请人ID
     */
    private String inviteUserId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * wap端域名地址
     */
    private String hostUrl;

    private String cardId;

    private boolean sysCardId = false;
    
    private String realName;
    
    /** 
     * @return userId 用户名（用户注册账号）
     */
    public String getUserId() {
        return userId;
    }

    /** 
     * @param userId 用户名（用户注册账号）
     * SetValues userId to userId 用户名（用户注册账号）
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 
     * @return userPwd 用户密码
     */
    public String getUserPwd() {
        return userPwd;
    }

    /** 
     * @param userPwd 用户密码
     * SetValues userPwd to userPwd 用户密码
     */
    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    /**
     * @return mailAddress 用户注册邮箱地址
     */
    public String getMailAddress() {
        return mailAddress;
    }

    /**
     * @param mailAddress 用户注册邮箱地址
     *        SetValues mailAddress to mailAddress 用户注册邮箱地址
     */
    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    /** 
     * @return loginIp 用户IP地址
     */
    public String getLoginIp() {
        return loginIp;
    }

    /** 
     * @param loginIp 用户IP地址
     * SetValues loginIp to loginIp 用户IP地址
     */
    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    /** 
     * @return typeId 用户注册类型
     */
    public String getTypeId() {
        return typeId;
    }

    /** 
     * @param typeId 用户注册类型
     * SetValues typeId to typeId 用户注册类型
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /** 
     * @return mailType 邮箱发送用户类型
     */
    public String getMailType() {
        return mailType;
    }

    /** 
     * @param mailType 邮箱发送用户类型
     * SetValues mailType to mailType 邮箱发送用户类型
     */
    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    /** 
     * @return sysMobile 是否需要发送短信
     */
    public boolean isSysMobile() {
        return sysMobile;
    }

    /** 
     * @param sysMobile 是否需要发送短信
     * SetValues sysMobile to sysMobile 是否需要发送短信
     */
    public void setSysMobile(boolean sysMobile) {
        this.sysMobile = sysMobile;
    }

    /** 
     * @return mobileNumber 手机号码
     */
    public String getMobileNumber() {
        return mobileNumber;
    }

    /** 
     * @param mobileNumber 手机号码
     * SetValues mobileNumber to mobileNumber 手机号码
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /** 
     * @return inviteUserId 邀请人ID
     */
    public String getInviteUserId() {
        return inviteUserId;
    }

    /** 
     * @param inviteUserId 邀请人ID
     * SetValues inviteUserId to inviteUserId 邀请人ID
     */
    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    /** 
     * @return nickName 昵称，未设置时返回用户名
     */
    public String getNickName() {
        if (StringUtils.isEmpty(nickName)) {
            return getUserId();
        }
        return nickName;
    }

    /** 
     * @param nickName 昵称
     * SetValues nickName to nickName 昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** 
     * @return hostUrl wap端域名地址
     */
    public String getHostUrl() {
        return hostUrl;
    }

    /** 
     * @param hostUrl wap端域名地址
     * SetValues hostUrl to hostUrl wap端域名地址
     */
    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    /** 
     * @return sysEmail 是否需要发送邮箱
     */
    public boolean getSysEmail() {
        return sysEmail;
    }

    /** 
     * @param sysEmail 是否需要发送邮箱
     * SetValues sysEmail to sysEmail 是否需要发送邮箱
     */
    public void setSysEmail(boolean sysEmail) {
        this.sysEmail = sysEmail;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public boolean isSysCardId() {
        return sysCardId;
    }

    public void setSysCardId(boolean sysCardId) {
        this.sysCardId = sysCardId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}

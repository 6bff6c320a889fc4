package com.fenravik.loan.web.person.vip.bean;

import java.io.Serializable;

/**
 * VIP申请
 */
public class UserVipApplyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userId;
    /** VIP类型 */
    private String vipType;
    /** VIP费用 */
    private String fee;
    /** 交易密码 */
    private String tradePwd;
    /** 登录IP */
    private String loginIp;

    /** @return 用户ID */
    public String getUserId() {
        return userId;
    }

    /** @param userId 用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** @return VIP类型 */
    public String getVipType() {
        return vipType;
    }

    /** @param vipType VIP类型 */
    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /** @return VIP费用 */
    public String getFee() {
        return fee;
    }

    /** @param fee VIP费用 */
    public void setFee(String fee) {
        this.fee = fee;
    }

    /** @return 交易密码 */
    public String getTradePwd() {
        return tradePwd;
    }

    /** @param tradePwd 交易密码 */
    public void setTradePwd(String tradePwd) {
        this.tradePwd = tradePwd;
    }

    /** @return 登录IP */
    public String getLoginIp() {
        return loginIp;
    }

    /** @param loginIp 登录IP */
    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }
}

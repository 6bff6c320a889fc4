package com.fenravik.loan.web.person.user.bean;

import java.io.Serializable;

/**
 * 推荐好友检索条件
 */
public class RefreeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 推荐人用户ID */
    private String usersId;
    /** 被推荐人用户ID */
    private String userId;
    /** 手机号码 */
    private String phone;
    /** 认证状态（1:已认证 2:未认证） */
    private String authentication;
    /** 充值状态（1:已充值 2:未充值） */
    private String recharge;
    /** 注册日期开始 */
    private String operatorFrom;
    /** 注册日期截止 */
    private String operatorTo;
    /** 更新日期开始 */
    private String updateFrom;
    /** 更新日期截止 */
    private String updateTo;
    /** 从该位开始取得 */
    private int firstIdx;
    /** 取得件数 */
    private int maxCount;

    /** @return 推荐人用户ID */
    public String getUsersId() {
        return usersId;
    }

    /** @param usersId 推荐人用户ID */
    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    /** @return 被推荐人用户ID */
    public String getUserId() {
        return userId;
    }

    /** @param userId 被推荐人用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** @return 手机号码 */
    public String getPhone() {
        return phone;
    }

    /** @param phone 手机号码 */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** @return 认证状态（1:已认证 2:未认证） */
    public String getAuthentication() {
        return authentication;
    }

    /** @param authentication 认证状态（1:已认证 2:未认证） */
    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    /** @return 充值状态（1:已充值 2:未充值） */
    public String getRecharge() {
        return recharge;
    }

    /** @param recharge 充值状态（1:已充值 2:未充值） */
    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    /** @return 注册日期开始 */
    public String getOperatorFrom() {
        return operatorFrom;
    }

    /** @param operatorFrom 注册日期开始 */
    public void setOperatorFrom(String operatorFrom) {
        this.operatorFrom = operatorFrom;
    }

    /** @return 注册日期截止 */
    public String getOperatorTo() {
        return operatorTo;
    }

    /** @param operatorTo 注册日期截止 */
    public void setOperatorTo(String operatorTo) {
        this.operatorTo = operatorTo;
    }

    /** @return 更新日期开始 */
    public String getUpdateFrom() {
        return updateFrom;
    }

    /** @param updateFrom 更新日期开始 */
    public void setUpdateFrom(String updateFrom) {
        this.updateFrom = updateFrom;
    }

    /** @return 更新日期截止 */
    public String getUpdateTo() {
        return updateTo;
    }

    /** @param updateTo 更新日期截止 */
    public void setUpdateTo(String updateTo) {
        this.updateTo = updateTo;
    }

    /** @return 从该位开始取得 */
    public int getFirstIdx() {
        return firstIdx;
    }

    /** @param firstIdx 从该位开始取得 */
    public void setFirstIdx(int firstIdx) {
        this.firstIdx = firstIdx;
    }

    /** @return 取得件数 */
    public int getMaxCount() {
        return maxCount;
    }

    /** @param maxCount 取得件数 */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}

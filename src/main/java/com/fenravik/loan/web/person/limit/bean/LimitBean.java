package com.fenravik.loan.web.person.limit.bean;

import java.io.Serializable;

/**
 * 额度申请
 */
public class LimitBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 申请类型 */
    private String applyType;
    /** 申请额度 */
    private String applyQuota;
    /** 使用标志 */
    private String usingFlg;
    /** 申请内容 */
    private String content;
    /** 备注 */
    private String remark;
    /** 申请用户ID */
    private String insUserId;
    /** 更新者 */
    private String updUserId;

    /** @return 申请类型 */
    public String getApplyType() {
        return applyType;
    }

    /** @param applyType 申请类型 */
    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    /** @return 申请额度 */
    public String getApplyQuota() {
        return applyQuota;
    }

    /** @param applyQuota 申请额度 */
    public void setApplyQuota(String applyQuota) {
        this.applyQuota = applyQuota;
    }

    /** @return 使用标志 */
    public String getUsingFlg() {
        return usingFlg;
    }

    /** @param usingFlg 使用标志 */
    public void setUsingFlg(String usingFlg) {
        this.usingFlg = usingFlg;
    }

    /** @return 申请内容 */
    public String getContent() {
        return content;
    }

    /** @param content 申请内容 */
    public void setContent(String content) {
        this.content = content;
    }

    /** @return 备注 */
    public String getRemark() {
        return remark;
    }

    /** @param remark 备注 */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** @return 申请用户ID */
    public String getInsUserId() {
        return insUserId;
    }

    /** @param insUserId 申请用户ID */
    public void setInsUserId(String insUserId) {
        this.insUserId = insUserId;
    }

    /** @return 更新者 */
    public String getUpdUserId() {
        return updUserId;
    }

    /** @param updUserId 更新者 */
    public void setUpdUserId(String updUserId) {
        this.updUserId = updUserId;
    }
}

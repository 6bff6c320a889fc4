package com.fenravik.loan.web.common.bean;

/**
 * 用户操作记录＋站内信bean（操作人、IP地址即操作日志的insUserId、insIp）
 */
public class CommonUsersOperationAndMsgBean extends UsersOperationLogBean {

    private static final long serialVersionUID = 1L;

    /** 站内信标题 */
    private String title = "";

    /** @return 站内信标题 */
    public String getTitle() {
        return title;
    }

    /** @param title 站内信标题 */
    public void setTitle(String title) {
        this.title = title;
    }

    /** @return 操作人ID */
    public String getOperatorUserId() {
        return getInsUserId();
    }

    /** @param operatorUserId 操作人ID */
    public void setOperatorUserId(String operatorUserId) {
        setInsUserId(operatorUserId);
    }

    /** @return 操作人IP地址 */
    public String getLoginIp() {
        return getInsIp();
    }

    /** @param loginIp 操作人IP地址 */
    public void setLoginIp(String loginIp) {
        setInsIp(loginIp);
    }
}

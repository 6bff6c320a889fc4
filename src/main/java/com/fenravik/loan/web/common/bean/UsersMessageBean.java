/*
 * Adds differently named accessors over MsgBean: getPid turns the parent's string id into a
 * number, and the title and sender accessors delegate to msgtitle and userIdForm.
 */
package com.fenravik.loan.web.common.bean;

import com.fenravik.loan.web.message.bean.MsgBean;

/**
 * 站内信bean（标题、发送用户ID即MsgBean的msgtitle、userIdForm）
 */
public class UsersMessageBean extends MsgBean {

    private static final long serialVersionUID = 1L;

    /** @return 父消息ID（未设置时为0） */
    public double getPid() {
        String pid = getpId();
        // A null or empty id gives 0.0. Any other non-numeric text makes parseDouble throw
        // NumberFormatException.
        return pid == null || pid.isEmpty() ? 0.0 : Double.parseDouble(pid);
    }

    /** @return 消息标题 */
    public String getMsgTitle() {
        return getMsgtitle();
    }

    /** @param msgTitle 消息标题 */
    public void setMsgTitle(String msgTitle) {
        setMsgtitle(msgTitle);
    }

    /** @return 消息发送用户ID */
    public String getUserIdFrom() {
        return getUserIdForm();
    }

    /** @param userIdFrom 消息发送用户ID */
    public void setUserIdFrom(String userIdFrom) {
        setUserIdForm(userIdFrom);
    }
}

/*
 * A mutable holder for one message's fields (sender and receiver ids, flags, title, content,
 * parent id) plus a keyword and two int paging values. Every getter returns its field unchanged
 * and every setter overwrites it, with no validation or cross-field logic, so no call order is
 * required.
 */
package com.fenravik.loan.web.message.bean;

public class MsgBean {

  /**
   * String fields start as null, and setters store whatever is passed, including null or empty
   * strings, without trimming or checks.
   */
  private String userIdForm;
  private String userIdTo;
  private String rsFlg;
  private String replyFlg;
  private String openFlg;
  private String msgId;
  private String rsDelFlg;
  private String pId;
  private String msgContent;
  private String delFlg;
  private String msgtitle;
  private String userId;
  private String keyWord;
  private String sendUserId;
  private String receiveUserId;
  /**
   * firstIdx and maxCount are primitives, so a bean that never had them set reports 0 for both,
   * and a caller cannot tell "unset" from an explicit 0.
   */
  private int firstIdx;
  private int maxCount;

  public String getUserIdForm() {
    return userIdForm;
  }

  public void setUserIdForm(String userIdForm) {
    this.userIdForm = userIdForm;
  }

  public String getUserIdTo() {
    return userIdTo;
  }

  public void setUserIdTo(String userIdTo) {
    this.userIdTo = userIdTo;
  }

  public String getRsFlg() {
    return rsFlg;
  }

  public void setRsFlg(String rsFlg) {
    this.rsFlg = rsFlg;
  }

  public String getReplyFlg() {
    return replyFlg;
  }

  public void setReplyFlg(String replyFlg) {
    this.replyFlg = replyFlg;
  }

  public String getOpenFlg() {
    return openFlg;
  }

  public void setOpenFlg(String openFlg) {
    this.openFlg = openFlg;
  }

  public String getMsgId() {
    return msgId;
  }

  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }

  public String getRsDelFlg() {
    return rsDelFlg;
  }

  public void setRsDelFlg(String rsDelFlg) {
    this.rsDelFlg = rsDelFlg;
  }

  /**
   * The lowercase-p names getpId and setpId make JavaBeans introspection report the property as
   * pId; renaming them to getPId and setPId would make it PId for any name-based lookup.
   */
  public String getpId() {
    return pId;
  }

  public void setpId(String pId) {
    this.pId = pId;
  }

  public String getMsgContent() {
    return msgContent;
  }

  public void setMsgContent(String msgContent) {
    this.msgContent = msgContent;
  }

  public String getDelFlg() {
    return delFlg;
  }

  public void setDelFlg(String delFlg) {
    this.delFlg = delFlg;
  }

  public String getMsgtitle() {
    return msgtitle;
  }

  public void setMsgtitle(String msgtitle) {
    this.msgtitle = msgtitle;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getKeyWord() {
    return keyWord;
  }

  public void setKeyWord(String keyWord) {
    this.keyWord = keyWord;
  }

  public String getSendUserId() {
    return sendUserId;
  }

  public void setSendUserId(String sendUserId) {
    this.sendUserId = sendUserId;
  }

  public String getReceiveUserId() {
    return receiveUserId;
  }

  public void setReceiveUserId(String receiveUserId) {
    this.receiveUserId = receiveUserId;
  }

  public int getFirstIdx() {
    return firstIdx;
  }

  /**
   * Any int is accepted here, including negatives, and it is not checked against maxCount.
   */
  public void setFirstIdx(int firstIdx) {
    this.firstIdx = firstIdx;
  }

  public int getMaxCount() {
    return maxCount;
  }

  public void setMaxCount(int maxCount) {
    this.maxCount = maxCount;
  }

}

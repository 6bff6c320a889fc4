/*
 * Builds and runs the SQL behind an admin message box, where each message is stored as a content
 * row in USERS_MESSAGE plus a MESSAGE_RS row holding sender, recipient and the delete, open and
 * reply flags. Inbox and outbox each have a paged list query and a count query that apply the same
 * keyword and name filters, so a pager can pair them. The write methods wrap their statements in
 * the inherited transactionBegin, commit and transactionEnd calls and turn any exception into a
 * false result.
 */
package com.fenravik.loan.web.message.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.message.bean.MsgBean;

public class MessageMediator extends CommonAdminMediator {

  private static final long serialVersionUID = 1L;

  // Doubles single quotes so a value can be placed inside a SQL string literal.
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Lists one page of undeleted messages sent to the bean's user, newest message date first; the
   * user id is written into the SQL as an escaped literal because this executeQuery overload
   * receives the paging values instead of bind parameters.
   */
  public ModelList<Model<String, Object>> getInboxMessage(MsgBean bean) {
    StringBuilder sql = new StringBuilder();
    sql.append(" SELECT ");
    // The sender column shows the admin's name when USER_ID_FROM matches an ADMIN_USERS row,
    // otherwise the raw sender id.
    sql.append(" A.ID,NVL(AU.ADMIN_USER_NAME, A.USER_ID_FROM) AS USER_ID_FROM,A.USER_ID_TO,B.MSG_TITLE,B.MSG_CONTENT,TO_CHAR(B.MSG_DATE,'yyyy-MM-dd hh24:mi:ss') MSG_DATE, A.OPEN_FLG, A.REPLY_FLG  ");
    sql.append(" FROM ");
    sql.append(" MESSAGE_RS A  ");
    sql.append(" LEFT JOIN USERS_MESSAGE B ON A.MSG_ID=B.ID ");
    sql.append(" LEFT JOIN ADMIN_USERS AU ON A.USER_ID_FROM = AU.ADMIN_USER_ID ");
    sql.append(" WHERE  A.USER_ID_TO = '").append(escapeSql(bean.getUserId())).append("'");
    sql.append(" AND A.DEL_FLG=0 ");
    // Empty or null filters add no condition; a keyword such as O'Neil becomes LIKE '%O''Neil%'.
    if (!StringUtils.isEmpty(bean.getKeyWord())) {
      sql.append(" AND B.MSG_CONTENT LIKE '%").append(escapeSql(bean.getKeyWord())).append("%'");
    }
    if (!StringUtils.isEmpty(bean.getSendUserId())) {
      // The sender filter is a substring match on the displayed name, so it can match either an
      // admin name or a plain user id.
      sql.append(" AND NVL(AU.ADMIN_USER_NAME, A.USER_ID_FROM) LIKE '%").append(escapeSql(bean.getSendUserId())).append("%'");
    }
    sql.append(" ORDER BY B.MSG_DATE DESC ");

    ModelList<Model<String, Object>> wDt = executeQuery(sql.toString(), bean.getFirstIdx(), bean.getMaxCount());

    // Callers always get a list, never null, even when no rows match.
    if (wDt == null || wDt.size() <= 0) {
      return new ModelList<Model<String, Object>>();
    }
    return wDt;
  }

  /**
   * Looks up one MESSAGE_RS row by id through a bind parameter; this query has no DEL_FLG
   * condition, so deleted rows are returned too.
   */
  public ModelList<Model<String, Object>> getMessageById(String pk) {
    StringBuilder sql = new StringBuilder();
    sql.append(" SELECT ");
    sql.append(" A.ID,A.USER_ID_FROM,A.USER_ID_TO,B.MSG_TITLE,B.MSG_CONTENT,TO_CHAR(B.MSG_DATE,'yyyy-MM-dd hh24:mi:ss') MSG_DATE  ");
    sql.append(" FROM ");
    sql.append(" MESSAGE_RS A  ");
    sql.append(" LEFT JOIN USERS_MESSAGE B ON A.MSG_ID=B.ID ");
    sql.append(" WHERE  A.ID = ?");
    sql.append("  ");
    return super.executeQuery(sql.toString(), pk);
  }

  /**
   * Counts the same rows getInboxMessage filters on, binding the user id as a parameter, and
   * returns 0 when no result row comes back.
   */
  public int getInboxCount(MsgBean bean) {
    StringBuilder sql = new StringBuilder();
    sql.append(" SELECT ");
    sql.append(" COUNT(A.ID) COUNT ");
    sql.append(" FROM ");
    sql.append(" MESSAGE_RS A  ");
    sql.append(" LEFT JOIN USERS_MESSAGE B ON A.MSG_ID=B.ID ");
    sql.append(" LEFT JOIN ADMIN_USERS AU ON A.USER_ID_FROM = AU.ADMIN_USER_ID ");
    sql.append(" WHERE A.USER_ID_TO = ? ");
    sql.append(" AND A.DEL_FLG=0 ");
    if (!StringUtils.isEmpty(bean.getKeyWord())) {
      sql.append(" AND B.MSG_CONTENT LIKE '%").append(escapeSql(bean.getKeyWord())).append("%'");
    }
    if (!StringUtils.isEmpty(bean.getSendUserId())) {
      sql.append(" AND NVL(AU.ADMIN_USER_NAME, A.USER_ID_FROM) LIKE '%").append(escapeSql(bean.getSendUserId())).append("%'");
    }

    ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), bean.getUserId());

    if (resultList != null && resultList.size() > 0) {
      // Reads the value through the COUNT alias given in the select list.
      return resultList.get(0).getIntValue("COUNT");
    }
    return 0;
  }

  /**
   * Marks every given id as deleted within one transaction and removes no rows; an empty array
   * commits nothing and returns true, while a failure on any id skips the commit and returns
   * false.
   */
  public boolean delMssage(String[] pks) {
    try {
      super.transactionBegin();
      String sql = " UPDATE MESSAGE_RS SET DEL_FLG=1 WHERE ID=? ";
      for (String pk : pks) {
        super.execUpdate(sql, pk);
      }
      super.commit();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      // Runs on every path, so the transaction is closed after both the commit and a failure.
      super.transactionEnd();
    }
    return true;
  }

  /**
   * The argument is a MESSAGE_RS id; the row is flagged as opened by setting OPEN_FLG to 1.
   */
  public boolean setOpenFlg(String opnFlg) {
    try {
      super.transactionBegin();
      String sql = " UPDATE MESSAGE_RS SET OPEN_FLG=1 WHERE ID=? ";
      super.execUpdate(sql, opnFlg);
      super.commit();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      super.transactionEnd();
    }
    return true;
  }

  /**
   * Outbox counterpart of getInboxCount, joining ADMIN_USERS on the recipient so the receiver
   * filter matches the displayed recipient name.
   */
  public int getOutboxCount(MsgBean bean) {
    StringBuilder sql = new StringBuilder();
    sql.append(" SELECT ");
    sql.append(" COUNT(A.ID) COUNT ");
    sql.append(" FROM ");
    sql.append(" MESSAGE_RS A  ");
    sql.append(" LEFT JOIN USERS_MESSAGE B ON A.MSG_ID=B.ID ");
    sql.append(" LEFT JOIN ADMIN_USERS AU ON A.USER_ID_TO = AU.ADMIN_USER_ID ");
    sql.append(" WHERE A.USER_ID_FROM = ? ");
    sql.append(" AND A.DEL_FLG=0 ");
    if (!StringUtils.isEmpty(bean.getKeyWord())) {
      sql.append(" AND B.MSG_CONTENT LIKE '%").append(escapeSql(bean.getKeyWord())).append("%'");
    }
    if (!StringUtils.isEmpty(bean.getReceiveUserId())) {
      sql.append(" AND NVL(AU.ADMIN_USER_NAME, A.USER_ID_TO) LIKE '%").append(escapeSql(bean.getReceiveUserId())).append("%'");
    }

    ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), bean.getUserId());

    if (resultList != null && resultList.size() > 0) {
      return resultList.get(0).getIntValue("COUNT");
    }
    return 0;
  }

  /**
   * Lists one page of the user's undeleted sent messages, ordered by relation id descending rather
   * than by message date.
   */
  public ModelList<Model<String, Object>> getOutboxMessage(MsgBean bean) {
    StringBuilder sql = new StringBuilder();
    sql.append(" SELECT ");
    sql.append(" A.ID,A.USER_ID_FROM,NVL(AU.ADMIN_USER_NAME, A.USER_ID_TO) AS USER_ID_TO,B.MSG_TITLE,B.MSG_CONTENT,TO_CHAR(B.MSG_DATE,'yyyy-MM-dd hh24:mi:ss') MSG_DATE  ");
    sql.append(" FROM ");
    sql.append(" MESSAGE_RS A  ");
    sql.append(" LEFT JOIN USERS_MESSAGE B ON A.MSG_ID=B.ID ");
    sql.append(" LEFT JOIN ADMIN_USERS AU ON A.USER_ID_TO = AU.ADMIN_USER_ID ");
    sql.append(" WHERE  A.USER_ID_FROM = '").append(escapeSql(bean.getUserId())).append("'");
    sql.append(" AND A.DEL_FLG=0 ");
    if (!StringUtils.isEmpty(bean.getKeyWord())) {
      sql.append(" AND B.MSG_CONTENT LIKE '%").append(escapeSql(bean.getKeyWord())).append("%'");
    }
    if (!StringUtils.isEmpty(bean.getReceiveUserId())) {
      sql.append(" AND NVL(AU.ADMIN_USER_NAME, A.USER_ID_TO) LIKE '%").append(escapeSql(bean.getReceiveUserId())).append("%'");
    }
    sql.append(" ORDER BY A.ID DESC ");
    sql.append("  ");

    ModelList<Model<String, Object>> wDt = super.executeQuery(sql.toString(), bean.getFirstIdx(), bean.getMaxCount());

    if (wDt == null || wDt.size() <= 0) {
      return new ModelList<Model<String, Object>>();
    }
    return wDt;
  }

  /**
   * Saves the content row, reads back its generated id and uses it as MSG_ID of the relation row;
   * both inserts share one transaction, so a failure at any step returns false without a commit.
   */
  public boolean sendMssage(MsgBean saveBean) {

    try {
      super.transactionBegin();
      String sql = " INSERT INTO USERS_MESSAGE (MSG_TITLE,MSG_CONTENT,MSG_DATE) VALUES (?,?,SYSDATE) ";
      super.execUpdate(sql, saveBean.getMsgtitle(), saveBean.getMsgContent());
      sql = " SELECT LAST_INSERT_ID() ID FROM DUAL ";
      ModelList<Model<String, Object>> resultList = super.executeQuery(sql);
      long id = resultList.get(0).getLongValue("ID");
      sql = " INSERT INTO MESSAGE_RS (MSG_ID,USER_ID_FROM,USER_ID_TO,REPLY_FLG) VALUES(?,?,?,?) ";
      super.execUpdate(sql, id, saveBean.getUserIdForm(), saveBean.getUserIdTo(), saveBean.getReplyFlg());
      super.commit();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      super.transactionEnd();
    }
    return true;
  }

  /**
   * Reports whether at least one USERS row has this id with VALID_FLG equal to 0.
   */
  public boolean checkToUserIsExist(String userId) {
    StringBuilder sql = new StringBuilder();
    sql.append(" SELECT COUNT(USER_ID) COUNT FROM USERS WHERE USER_ID=? AND VALID_FLG=0 ");
    ModelList<Model<String, Object>> resultList = super.executeQuery(sql.toString(), userId);
    if (resultList.get(0).getIntValue("COUNT") > 0) {
      return true;
    }
    return false;
  }
}

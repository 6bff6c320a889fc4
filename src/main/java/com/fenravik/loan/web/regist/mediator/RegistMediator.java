/*
 * Handles user registration and mailbox verification on top of the transaction and query helpers
 * inherited from CommonAttestMediator. Lookup methods check whether a mailbox, user id or phone
 * number is already present, and GetSingleUserId derives a free user id from a phone number.
 * registUser writes every row for a new user inside one transaction and then, only if that
 * transaction committed, sends the registration mail in a second transaction. userEmailApprove
 * later consumes the code carried by that mail: it marks USERS_MAIL as verified and, when
 * ADMIN_MAIL_LOG holds a newer address, switches both mail tables to it. The inherited
 * requestContext and appSession supply the client IP and store the verified USER_ID.
 */
package com.fenravik.loan.web.regist.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.bean.RegistBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

import java.util.Random;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 注册Mediator
 */
public class RegistMediator extends CommonAttestMediator {

    /**数字数组*/
    static String[] NUMBERS = {"0","1","2","3","4","5","6","7","8","9"};
    /**字母数组*/
    static String[] CHARS = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","E","S","T","U","V","W","X","Y","Z"};


    /**
     * 日志输出使用
     */
    protected static final Logger logger = Logger.getLogger(RegistMediator.class);


    private static final long serialVersionUID = 1L;

    /**
     * 业务方法-获取默认头像ID
     * 
     * @return
     */
    public String getHeaderImageId() {
        // Picks the default avatar: any USERS_UPFILES row whose type and class are both 'TX'. With
        // no ORDER BY, which of several matches comes first is up to the database.
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT T.FILE_ID");
        wSql.append("  FROM USERS_UPFILES T");
        wSql.append(" WHERE T.FILE_TYPE = 'TX'");
        wSql.append("   AND T.FILE_CLASS = 'TX'");

        ModelList<Model<String, Object>> wDt = executeQuery(wSql.toString());

        // Returns an empty string when the query yields null or no rows, so registUser then stores
        // "" as USER_HEAD_FILE_ID.
        if (wDt != null && wDt.size() > 0) {
            return wDt.get(0).getStringValue("FILE_ID");
        }
        return "";
    }

    /**
     * 查看当前邮箱是否存在
     * 
     * @param mailAddress
     *            邮箱地址
     * @return true：存在
     */
    public boolean isExistMail(String mailAddress) {
        // escapeSql doubles each single quote in the address, so it stays inside the quoted
        // literal. The method returns true on one or more matching USERS rows and false on a null
        // or empty result.
        StringBuilder sqlSb = new StringBuilder();
        sqlSb.append("SELECT * FROM USERS T WHERE T.MAIL_ADDRESS = '");
        sqlSb.append(StringEscapeUtils.escapeSql(mailAddress));
        sqlSb.append("'");

        ModelList<Model<String, Object>> resultList = super.executeQuery(sqlSb.toString());
        if (resultList != null && resultList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 查看当前用户ID是否存在
     * 
     * @param userId
     *            USERID
     * @return true 存在 false 不存在
     */
    public boolean isExistUser(String userId) {
        // Same pattern as isExistMail, but matches on USER_ID in USERS.
        StringBuilder sqlSb = new StringBuilder();
        sqlSb.append("SELECT * FROM USERS T WHERE T.USER_ID = '");
        sqlSb.append(StringEscapeUtils.escapeSql(userId));
        sqlSb.append("'");

        ModelList<Model<String, Object>> resultList = super.executeQuery(sqlSb.toString());
        if (resultList != null && resultList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 查询该手机号码是否已经注册 true 存在 该手机号码已经注册 false不存在 该手机号码未被注册
     * 
     * @param tel
     * @return
     */
    public boolean isExistsTel(String tel) {
        StringBuilder sqlSb = new StringBuilder();
        // Only APPROVE_MOBILE is checked, not USERS, so a number counts as registered only once a
        // mobile approval row exists for it, such as the one insMobile writes.
        sqlSb.append("SELECT * FROM APPROVE_MOBILE WHERE PHONE_NUMBER='");
        sqlSb.append(StringEscapeUtils.escapeSql(tel));
        sqlSb.append("'");
        ModelList<Model<String, Object>> resultList = super.executeQuery(sqlSb.toString());
        if (resultList != null && resultList.size() > 0) {
            return true;
        }
        return false;

    }

    /**
     * 根据手机号码取得最早注册的用户ID
     * 
     * @param tel
     * @return 用户ID，不存在时为空字符串
     */
    public String getUserIdByMobile(String tel) {
        StringBuilder sqlSb = new StringBuilder();
        // Joins each user to their mobile approval rows. Sorting ascending by USERS.INS_DATE puts
        // the earliest-registered owner of the number first, and only that row is read.
        sqlSb.append("SELECT U.USER_ID FROM USERS U,APPROVE_MOBILE M WHERE U.USER_ID=m.USER_ID AND PHONE_NUMBER='");
        sqlSb.append(StringEscapeUtils.escapeSql(tel));
        sqlSb.append("'  ORDER BY  U.INS_DATE");
        ModelList<Model<String, Object>> resultList = super.executeQuery(sqlSb.toString());
        if (resultList != null && resultList.size() > 0) {
            String userId = resultList.get(0).getStringValue("USER_ID");
            return userId;
        }
        return "";
    }

    /**
     * 注册用户信息
     * 
     * @param bean
     *            注册Bean
     * @return 是否成功
     */
    public boolean registUser(RegistBean bean) {
        // Stays false unless the first transaction reaches commit, so any failure among the
        // inserts below makes the method return false.
        boolean returnFlg = false;
        try {

            // 开始事务
            super.transactionBegin();

            String nickName = bean.getNickName();

            // 追加用户信息
            Model<String, Object> modelReg = new Model<String, Object>("INSERTUSERS");
            modelReg.addAttribute("USER_ID", bean.getUserId());
            // An empty or null nickname falls back to the user id, so NICK_NAME is filled whenever
            // a user id is given.
            modelReg.addAttribute("NICK_NAME", (StringUtils.isEmpty(nickName) ? bean.getUserId() : nickName));
            modelReg.addAttribute("USER_PWD", bean.getUserPwd());
            modelReg.addAttribute("MAIL_ADDRESS", bean.getMailAddress());
            modelReg.addAttribute("TYPE_ID", bean.getTypeId());
            // Runs as a query inside the open transaction. When no default avatar exists, the user
            // is stored with an empty USER_HEAD_FILE_ID.
            modelReg.addAttribute("USER_HEAD_FILE_ID", getHeaderImageId());
            super.executeInsert(modelReg);

            // 邮箱插入
            Model<String, Object> modelMail = new Model<String, Object>("INSERTUSERSMAIL");
            modelMail.addAttribute("USER_ID", bean.getUserId());
            // The mailbox is marked verified at insert time only when the bean's getSysEmail flag
            // is set; otherwise it waits for userEmailApprove.
            modelMail.addAttribute("VERIFY_FLG", bean.getSysEmail() ? "1" : "0");
            modelMail.addAttribute("MAIL_ADDRESS", bean.getMailAddress());
            modelMail.addAttribute("VERIFY_IP", bean.getLoginIp());
            super.executeInsert(modelMail);

            // 追加登录信息
            Model<String, Object> modelLogin = new Model<String, Object>("INSERTUSERSLOGIN");
            modelLogin.addAttribute("USER_ID", bean.getUserId());
            // Login counter column as named by the model; a new user starts at zero logins.
            modelLogin.addAttribute("LOGIN_TIEMS", 0);
            modelLogin.addAttribute("LOGIN_IP", bean.getLoginIp());
            super.executeInsert(modelLogin);

            // 追加认证信息
            Model<String, Object> modelAttestation = new Model<String, Object>("INSERTUSERSATTESTATION");
            // This USERS_ATTESTATION row must exist before insMobile runs, because insMobile sets
            // MOBILE_FLG with an UPDATE keyed on USER_ID.
            modelAttestation.addAttribute("USER_ID", bean.getUserId());
            super.executeInsert(modelAttestation);

            // 追加操作日志信息
            Model<String, Object> modelOperationLog = new Model<String, Object>("INSERTUSERSOPERATIONLOG");
            modelOperationLog.addAttribute("USER_ID", bean.getUserId());
            modelOperationLog.addAttribute("OPERATION_CODE", "01");// 表示“注册”
            modelOperationLog.addAttribute("OPERATING", "I");
            modelOperationLog.addAttribute("RESULT_FLG", "1");
            modelOperationLog.addAttribute("CONTENT", new StringBuilder("用户通过IP地址“").append(bean.getLoginIp()).append("”进行注册").toString());
            modelOperationLog.addAttribute("INS_USER_ID", bean.getUserId());
            modelOperationLog.addAttribute("INS_IP", bean.getLoginIp());
            modelOperationLog.addAttribute("OP_TYPE", bean.getOpType());
            super.executeInsert(modelOperationLog);

            // Friend links are written in both directions only when an inviter is given: inviter
            // to new user, then new user to inviter.
            if (!StringUtils.isEmpty(bean.getInviteUserId())) {
                // 写入邀请注册朋友圈。
                insInviteFriends(bean);
                // 写入朋友圈
                insFriends(bean);

            }

            // 新增账户。
            Model<String, Object> modelAccount = new Model<String, Object>("USERSACCOUNT");
            modelAccount.addAttribute("USER_ID", bean.getUserId());
            // Trade and cash passwords both start as the same value as the login password.
            modelAccount.addAttribute("TRADE_PWD", bean.getUserPwd());
            modelAccount.addAttribute("CASH_PWD", bean.getUserPwd());
            super.executeInsert(modelAccount);

            // 新增【额度管理】列表。
            insBorrowquota(bean.getUserId());

            // 新增【信用金】信息。
            insUsersCredit(bean.getUserId());
            // 注册同时记录手机认证信息
            if (bean.isSysMobile()) {

                // Phone approval is recorded at registration only when isSysMobile is true.
                insMobile(bean);
            }

            // 提交事务
            super.commit();
            // Reached only when every step above succeeded; an exception from any of them skips
            // both the commit and this assignment.
            returnFlg = true;
        } catch (Exception e) {

            // The exception is logged and swallowed, so callers see only the false result.
            // transactionEnd in the finally block runs on both paths.
            System.out.println(e);
            logger.debug("yichang", e);
            logger.error("yichang", e);
            returnFlg = false;
        } finally {
            // 终止事务
            super.transactionEnd();
        }
        // The registration mail is sent in its own transaction after the user rows are committed,
        // so a mail failure cannot undo the registration.
        if (returnFlg) {
            try {
                // 开始事务
                super.transactionBegin();
                if (!StringUtils.isEmpty(bean.getUserId())) {

                    // 注册成功之后，成功链接
                    sendEMailReg(bean);
                }
                // 提交事务
                super.commit();

            } catch (Exception e) {
                // A failure while sending is only printed; returnFlg stays true because the user
                // was already committed.
                e.printStackTrace();
                // 异常，事务回滚
            } finally {
                // 终止事务
                super.transactionEnd();
            }
        }
        return returnFlg;
    }

    /**
     * 私有业务方法（邀请人加好友）
     * 
     * @param bean
     * @throws Exception
     */
    private void insInviteFriends(RegistBean bean) throws Exception {
        // 插入朋友圈
        StringBuilder wSql = new StringBuilder();
        // The inviter is the owner (USER_ID) and the new user is the friend, with JOIN_TYPE '1'
        // and AGREE_FLG '1'. insFriends writes the mirror row with JOIN_TYPE '2'.
        wSql.append(" INSERT INTO USERS_FRIENDS ");
        wSql.append(" ( ");
        wSql.append(" USER_ID, ");
        wSql.append(" FRIENDS_USER_ID, ");
        wSql.append(" JOIN_TYPE, ");
        wSql.append(" AGREE_FLG, ");
        wSql.append(" INS_USER_ID, ");
        wSql.append(" UPD_USER_ID ");
        wSql.append(" ) ");
        wSql.append(" VALUES ");
        wSql.append(" ( ");
        wSql.append(" '").append(StringEscapeUtils.escapeSql(bean.getInviteUserId())).append("',");
        wSql.append(" '").append(bean.getUserId()).append("',");
        wSql.append(" '1',");// 朋友圈添加方式，邀请
        wSql.append(" '1',");// 好友状态
        wSql.append(" '").append(bean.getUserId()).append("',");
        wSql.append(" '").append(bean.getUserId()).append("'");
        wSql.append(" ) ");
        super.execUpdate(wSql.toString());

    }

    /**
     * 
     * 私有业务方法（被邀请人加好友）
     * @param bean 
     * @throws Exception
     */
    private void insFriends(RegistBean bean) throws Exception {

        // 插入朋友圈
        StringBuilder wSql = new StringBuilder();
        // Mirror of insInviteFriends: the new user owns the row and the inviter is the friend.
        // JOIN_TYPE is '2' here, so the two directions can be told apart.
        wSql.append(" INSERT INTO USERS_FRIENDS ");
        wSql.append(" ( ");
        wSql.append(" USER_ID, ");
        wSql.append(" FRIENDS_USER_ID, ");
        wSql.append(" JOIN_TYPE, ");
        wSql.append(" AGREE_FLG, ");
        wSql.append(" INS_USER_ID, ");
        wSql.append(" UPD_USER_ID ");
        wSql.append(" ) ");
        wSql.append(" VALUES ");
        wSql.append(" ( ");
        wSql.append(" '").append(bean.getUserId()).append("',");
        wSql.append(" '").append(StringEscapeUtils.escapeSql(bean.getInviteUserId())).append("',");
        wSql.append(" '2',");// 朋友圈添加方式，邀请
        wSql.append(" '1',");// 好友状态
        wSql.append(" '").append(bean.getUserId()).append("',");
        wSql.append(" '").append(bean.getUserId()).append("'");
        wSql.append(" ) ");
        super.execUpdate(wSql.toString());

    }

    /**
     * 私有业务方法（手机注册）
     */
    private void insMobile(RegistBean bean) throws Exception {
        // Order matters. First the APPROVE_MOBILE row is inserted, then VERIFY_FLG is set on it,
        // then MOBILE_FLG is set on the attestation row that registUser inserted earlier, then
        // operation code 71 is logged, and last the credit is updated.
        Model<String, Object> modelMobile = new Model<String, Object>("APPROVEMOBILE");
        modelMobile.addAttribute("USER_ID", bean.getUserId());
        modelMobile.addAttribute("PHONE_NUMBER", bean.getMobileNumber());
        modelMobile.addAttribute("INS_USER_ID", bean.getUserId());
        modelMobile.addAttribute("UPD_USER_ID", bean.getUserId());

        Model<String, Object> modelMobileLog = new Model<String, Object>("INSERTUSERSOPERATIONLOG");
        modelMobileLog.addAttribute("USER_ID", bean.getUserId());
        modelMobileLog.addAttribute("OPERATION_CODE", "71");
        modelMobileLog.addAttribute("RESULT_FLG", "1");
        modelMobileLog.addAttribute("INS_USER_ID", bean.getUserId());
        modelMobileLog.addAttribute("INS_IP", bean.getLoginIp());

        // 更新信息
        StringBuilder wSqlUpdate = new StringBuilder();
        wSqlUpdate.append("UPDATE APPROVE_MOBILE SET VERIFY_FLG='1' ");
        wSqlUpdate.append(" WHERE ");
        wSqlUpdate.append(new StringBuilder(" USER_ID='").append(bean.getUserId()).append("' ").toString());

        // 更新信息
        StringBuilder wSqlAttestUpdate = new StringBuilder();
        // The WHERE clause matches the USERS_ATTESTATION row created by INSERTUSERSATTESTATION
        // earlier in the same registUser transaction.
        wSqlAttestUpdate.append("UPDATE USERS_ATTESTATION SET MOBILE_FLG='1' ");
        wSqlAttestUpdate.append(" WHERE ");
        wSqlAttestUpdate.append(new StringBuilder(" USER_ID='").append(bean.getUserId()).append("' ").toString());

        super.executeInsert(modelMobile);
        super.execUpdate(wSqlUpdate.toString());
        super.execUpdate(wSqlAttestUpdate.toString());

        // OPERATING and CONTENT are added only after the three statements above have run without
        // throwing.
        modelMobileLog.addAttribute("OPERATING", "I");
        modelMobileLog.addAttribute("CONTENT", "手机认证成功");

        super.executeInsert(modelMobileLog);

        // 手机认证返回信息
        String attestSoure = getPhoneNumber("01");
        UsersAccountBean creditBean = new UsersAccountBean();
        creditBean.setUserId(bean.getUserId());

        creditBean.setCredit(NumberUtils.parseDouble(attestSoure));
        creditBean.setBpFlg("0");

        super.updUserCredit(creditBean);
    }

    /**
     * 私有业务方法（新增【信用金】信息。）
     * @param userId 用户编号
     * @throws DbException 数据访问异常 
     */
    private void insUsersCredit(String userId) throws DbException {
        // Only the user id is supplied; any other columns of the INSERTUSERSCREDIT model are left
        // to its own definition.
        Model<String, Object> modelCredit = new Model<String, Object>("INSERTUSERSCREDIT");
        modelCredit.addAttribute("USER_ID", userId);
        modelCredit.addAttribute("UPD_USER_ID", userId);
        super.executeInsert(modelCredit);
    }

    /**
     * 私有业务方法（新增【额度管理】列表。）
     */
    private void insBorrowquota(String userId) throws DbException {
        // Quota types 1 to 8 except 3 and 5 are created, so each new user gets six rows with
        // QUOTA_TYPE 1, 2, 4, 6, 7 and 8.
        for (int i = 1; i <= 8; i++) {
            if (!(i == 3 || i == 5)) {
                Model<String, Object> modelQuota = new Model<String, Object>("INSERTBORROWQUOTA");
                modelQuota.addAttribute("USER_ID", userId);
                modelQuota.addAttribute("QUOTA_TYPE", i);
                super.executeInsert(modelQuota);
            }
        }

    }

    /*****
     * 【邮箱认证】数据抓取
     * 
     * @param userID
     *            用户编号
     * @return resultList 返回结果
     */
    public ModelList<Model<String, Object>> selectUserEmail(String userID) {

        // 用户的邮箱认证抓取
        ModelList<Model<String, Object>> wDt = null;
        // Returns the raw query result, which may be null or empty, to the caller without further
        // checks.
        StringBuilder wSqlEmailInfo = new StringBuilder();
        wSqlEmailInfo.append("SELECT USER_ID,MAIL_ADDRESS FROM USERS_MAIL ml ");
        wSqlEmailInfo.append(new StringBuilder(" WHERE USER_ID='").append(userID).append("'").toString());
        wDt = super.executeQuery(wSqlEmailInfo.toString());

        return wDt;
    }

    /*****
     * 校验邮箱
     * 
     * @param parameter
     *            验证码
     * 
     * @return 1 邮箱校验成功 0 邮箱校验失败 2 邮箱校验已经校验
     */
    public int userEmailApprove(String parameter) {

        // Returns 0 when the code matches no USERS_MAIL row, 2 when that row is already verified
        // (no transaction is opened then), and 1 after a committed update.
        ModelList<Model<String, Object>> wDt = selectUserOID(parameter);
        if (wDt != null && wDt.size() > 0) {

            if (NumberUtils.convToBool(wDt.get(0).getStringValue("VERIFY_FLG"))) {
                return 2;
            }
            try {
                // 事务开始
                super.transactionBegin();
                String oldEmail = wDt.get(0).getStringValue("MAIL_ADDRESS");
                // Newest address from the type '4' mail-change log, or "" when the user has no
                // such entry.
                String upEmail = selectUserEmailLog(wDt.get(0).getStringValue("USER_ID"));
                // 更新邮箱认证表
                StringBuilder wSqlVerifyCode = new StringBuilder();
                wSqlVerifyCode.append(
                        new StringBuilder("UPDATE USERS_MAIL SET VERIFY_FLG='1',VERIFY_IP='")
                                .append(requestContext.getClientIp()).append("' ").toString());

                if (!oldEmail.equals(upEmail) && !"".equals(upEmail)) {
                    wSqlVerifyCode.append(",MAIL_ADDRESS='").append(upEmail).append("' ");
                }
                wSqlVerifyCode.append(new StringBuilder(
                        " WHERE OID_VERIFY_CD='").append(StringEscapeUtils.escapeSql(parameter))
                        .append("'").toString());

                // Keyed on the verification code, so every USERS_MAIL row carrying this code is
                // updated.
                super.execUpdate(wSqlVerifyCode.toString());

                if (!oldEmail.equals(upEmail) && !"".equals(upEmail)) {

                    wSqlVerifyCode = new StringBuilder();
                    wSqlVerifyCode.append(" UPDATE USERS SET MAIL_ADDRESS='").append(upEmail).append("' ");
                    wSqlVerifyCode.append(new StringBuilder(
                            " WHERE USER_ID='").append(wDt.get(0).getStringValue("USER_ID"))
                            .append("'").toString());
                    // Keeps USERS.MAIL_ADDRESS equal to the address just written to USERS_MAIL.
                    // Both updates share the transaction opened above.
                    execUpdate(wSqlVerifyCode.toString());
                }

                // 提交事务
                super.commit();
                // 保存userID到session
                appSession.set("USER_ID", wDt.get(0).getStringValue("USER_ID"));
                // 修改成功！
                return 1;
            } catch (Exception e) {
                // Any exception, including one from commit, yields 0, the same value as an unknown
                // code. USER_ID is then not stored in appSession, because that happens only after
                // commit.
                e.printStackTrace();
                // 异常，事务回滚
                return 0;
            } finally {
                // 终止事务
                super.transactionEnd();
            }
        } else {
            // 此链接已失效，请重新发送。
            return 0;
        }
    }

    /*****
     * 取得USER_ID
     * 
     * @param parameter
     *            OID_VERIFY_CD
     * @return resultList 校验结果
     */
    public ModelList<Model<String, Object>> selectUserOID(String parameter) {

        ModelList<Model<String, Object>> wDt = null;
        StringBuilder wSql = new StringBuilder();
        wSql.append("SELECT USER_ID,MAIL_ADDRESS,VERIFY_FLG FROM USERS_MAIL um ");
        // Looks up by verification code and returns the raw result, possibly null.
        // userEmailApprove reads USER_ID, MAIL_ADDRESS and VERIFY_FLG from its first row.
        wSql.append(new StringBuilder(" WHERE OID_VERIFY_CD='").append(StringEscapeUtils.escapeSql(parameter)).append("'").toString());
        wDt = super.executeQuery(wSql.toString());
        return wDt;
    }

    /**
     * 若注册之前存在该手机号，添加 唯一用户id
     */
    public String GetSingleUserId(String tel) {
        // Fetches every user id that begins with the phone number. If there are none, the id is
        // simply the phone number followed by "_".
        String wSql = new StringBuilder("SELECT USER_ID FROM USERS WHERE USER_ID LIKE '").append(StringEscapeUtils.escapeSql(tel)).append("%'")
                .toString();
        ModelList<Model<String, Object>> wDt = null;
        wDt = super.executeQuery(wSql.toString());
        if (wDt == null || wDt.size() < 1) {
            return new StringBuilder(String.valueOf(tel)).append("_").toString();
        } else {
            Random random = new Random();
            // Otherwise the id is grown one random character at a time from tel + "_". Each pass
            // appends to the previous try rather than replacing the last character, so the id gets
            // longer until it is free.
            String userId = new StringBuilder(String.valueOf(tel)).append("_").toString();
            Boolean isContains = false;
            do {
                String tmp = "";
                // Each appended character is a digit or a letter, each with probability one half,
                // chosen from NUMBERS or CHARS.
                if (random.nextDouble() >= 0.5) {
                    tmp = NUMBERS[random.nextInt(NUMBERS.length)];
                } else {
                    tmp = CHARS[random.nextInt(CHARS.length)];
                }

                userId = new StringBuilder(userId).append(tmp).toString();
                isContains = false;
                // Compared only against the rows fetched before the loop. Example: existing "138_"
                // and "138_5" with a first draw of "5" gives "138_5", which is taken; a second
                // draw of "A" gives "138_5A", which is returned.
                for (int i = 0; i < wDt.size(); i++) {
                    if (userId.equals(wDt.get(i).getStringValue("USER_ID"))) {
                        isContains = true;
                    }
                }

            } while (isContains);
            return userId;
        }
    }

    /**
     * 私有业务方法（取得用户修改邮箱日志信息，如果有则取最新一条）
     * 
     * @param userId
     *            用户编号
     * @return 邮箱地址 如果为空则表示没有修改
     */
    private String selectUserEmailLog(String userId) {

        // Reads mail-change log entries of type '4' for the user. Sorting descending by INS_DATE
        // makes the first row the newest.
        ModelList<Model<String, Object>> wDt = null;
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT T.MAIL_ADDRESS ");
        wSql.append(" FROM ADMIN_MAIL_LOG T");
        wSql.append(" WHERE T.USER_ID='").append(userId).append("' ");
        wSql.append(" AND T.MAIL_TYPE='4' ");
        wSql.append(" ORDER BY T.INS_DATE DESC ");
        wDt = super.executeQuery(wSql.toString());

        // An empty string means no change is logged, and userEmailApprove then leaves the address
        // as it is.
        if (wDt != null && wDt.size() > 0) {
            return wDt.get(0).getStringValue("MAIL_ADDRESS");
        } else {
            return "";
        }
    }
}

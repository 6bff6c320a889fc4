/*
 * Supports a forgot-password flow. It finds a user by ID or mail address and mails a reset link
 * and verification code, using SMTP settings read from ADMIN_SYSTEM. It logs each mail, with its
 * code, in ADMIN_MAIL_LOG, which checkVerCode later reads back within a 30-minute window. It then
 * stores a new DES-encrypted password. Database writes are wrapped in the superclass's
 * transactionBegin, commit and transactionEnd, and the mail text comes from the mail_contents
 * resource bundle through getMessage.
 */
package com.fenravik.loan.web.person.password.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.fenravik.loan.common.mail.MailSenderInfo;
import com.fenravik.loan.common.mail.SimpleMailSender;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.web.common.mediator.CommonAttestMediator;
import com.fenravik.loan.web.person.password.bean.UserForgotPasswordBean;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

public class UserForgotPasswordMediator extends CommonAttestMediator {

    private static final long serialVersionUID = 1L;
    /**
     * Loaded once when the class initialises; getBundle throws MissingResourceException if no
     * mail_contents bundle is found, so the class cannot load without it.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle("mail_contents");

    // SQL字符串中的单引号转义，防止SQL注入
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value inside the quoted SQL literal, e.g. O'Brien
        // becomes O''Brien; null stays null, and StringBuilder then appends the text "null".
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The one input is matched against both USER_ID and MAIL_ADDRESS, so a login name or an email
     * both find the user; with several matches and no ORDER BY, the row returned is whichever the
     * database lists first.
     */
    public Model<String, Object> selectForgotUser(String value) {

        StringBuilder wSql = new StringBuilder();
        // FORGOTTIME comes from the database clock in 24-hour form, so the time shown in the mail
        // is server time, not client time.
        wSql.append(" SELECT U.USER_ID,U.MAIL_ADDRESS,TO_CHAR(sysdate,'yyyy-MM-dd hh24:mi:ss') AS FORGOTTIME ");
        wSql.append(" FROM USERS U ");
        wSql.append(" WHERE U.USER_ID='").append(escapeSql(value)).append("'");
        wSql.append(" OR U.MAIL_ADDRESS='").append(escapeSql(value)).append("'");

        ModelList<Model<String, Object>> wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0) {

            return wDt.get(0);
        }

        // An empty Model rather than null is returned when nothing matches, so callers must test
        // for missing keys instead of null.
        return new Model<String, Object>();

    }

    /**
     * 验证码校验
     *
     * @param userID
     * @param verCode
     * @return
     */
    public boolean checkVerCode(String userID, String verCode) {

        // This empty list is replaced by the query result below.
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder();
        wSql.append(" SELECT USER_ID FROM ADMIN_MAIL_LOG T ");
        wSql.append(" WHERE T.USER_ID='").append(escapeSql(userID)).append("'");
        wSql.append(" AND MAIL_VERCODE='").append(escapeSql(verCode)).append("'");
        // BETWEEN is inclusive, so a code logged at 10:00 is accepted up to and including 10:30;
        // rows of any STATUS or MAIL_TYPE count, and any one matching row is enough.
        wSql.append(" AND sysdate BETWEEN INS_DATE AND INS_DATE + INTERVAL '30' MINUTE ");
        wDt = super.executeQuery(wSql.toString());
        if (wDt != null && wDt.size() > 0) {

            return true;

        } else {

            return false;

        }

    }


    /**
     * 更新用户密码
     *
     * @param userID
     * @param userPwd
     * @return
     */
    public boolean updateUserPassword(String userID, String userPwd) {

        try {
            super.transactionBegin();
            StringBuilder wSql = new StringBuilder();
            // The password is stored as DesCodeUtil.encrypt output, the same form checkUserPwd
            // compares against.
            wSql.append(" UPDATE USERS SET USER_PWD='").append(DesCodeUtil.encrypt(userPwd)).append("' ");
            wSql.append(" WHERE USER_ID='").append(escapeSql(userID)).append("' ");
            // The update count is not inspected, so an unknown user ID still leads to a true
            // result.
            super.execUpdate(wSql.toString());
            super.commit();

        } catch (Exception e) {
            // On any exception commit is skipped and false is returned; transactionEnd in the
            // finally block runs on both paths.
            e.printStackTrace();
            return false;
        } finally {

            super.transactionEnd();
        }

        return true;

    }

    /**
     * 发送邮件
     *
     * @param bean
     * @return
     */
    public boolean sendEMailForgotPwd(UserForgotPasswordBean bean) {

        // return值设置
        boolean returnFlg = true;
        // 返回数据
        ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
        // 邮箱服务器相关信息
        StringBuilder wSqlEmailServInfo = new StringBuilder();
        // Mail server settings are stored as NAME/VALUE rows under the GLOBAL/SITE/EMAIL keys.
        wSqlEmailServInfo.append("SELECT NAME,VALUE FROM ADMIN_SYSTEM ");
        wSqlEmailServInfo.append(" WHERE APPLICATION_ID='GLOBAL'");
        wSqlEmailServInfo.append(" AND CATEGORY_ID='SITE'");
        wSqlEmailServInfo.append(" AND GROUP_ID='EMAIL'");
        // 查询邮箱服务器信息
        wDt = super.executeQuery(wSqlEmailServInfo.toString());
        // Without any settings rows, nothing is sent or logged and the method returns false.
        if (wDt != null && wDt.size() > 0) {
            MailSenderInfo mailInfo = new MailSenderInfo();
            // 发送邮件服务器相关信息设置
            for (int i = 0; i < wDt.size(); i++) {
                // Each row fills at most one field by its NAME; unrecognised names are ignored, a
                // repeated name lets the later row win, and an absent name leaves that field
                // unset.
                if ("SMTP".equals(wDt.get(i).getStringValue("NAME"))) {
                    mailInfo.setMailServerHost(wDt.get(i).getStringValue("VALUE"));
                }
                if ("PORT".equals(wDt.get(i).getStringValue("NAME"))) {
                    mailInfo.setMailServerPort(wDt.get(i).getStringValue("VALUE"));
                }
                if ("ADDRESS".equals(wDt.get(i).getStringValue("NAME"))) {
                    mailInfo.setUserName(wDt.get(i).getStringValue("VALUE"));
                    // The site short name is set only when an ADDRESS row exists.
                    mailInfo.setSiteShortName(getMessage("site_short_name", ""));
                }
                if ("PWD".equals(wDt.get(i).getStringValue("NAME"))) {
                    // The SMTP password is kept encrypted in the table and decrypted here before
                    // use.
                    mailInfo.setPassword(DesCodeUtil.decrypt(wDt.get(i).getStringValue("VALUE")));
                }
                if ("SENDERMAIL".equals(wDt.get(i).getStringValue("NAME"))) {
                    mailInfo.setFromAddress(wDt.get(i).getStringValue("VALUE"));
                }
            }

            // 收件人邮箱
            mailInfo.setToAddress(bean.getMailAddress());
            // 需要请求认证
            mailInfo.setValidate(true);
            // 发送邮件主题
            mailInfo.setSubject(getMessage("userpwd_contents_title", ""));

            //用户ID加密
            String md5strUserID = DesCodeUtil.encrypt(bean.getUserId());
            // The link is the host URL plus /forgot.page?id= plus the encrypted user ID;
            // String.valueOf turns a null host URL into the text "null".
            String hostUrl = new StringBuilder(String.valueOf(requestContext.getHostUrl())).append("/forgot.page?id=").append(md5strUserID).toString();

            // 发送邮件内容
            mailInfo.setContent(getMailContents(bean, hostUrl));

            // 发送邮件并自动返回邮件状态
            String mailStatus = "0";
            // A failed send only changes the logged status to "0"; the log row, including the
            // verification code, is still written, and the method's result depends on the insert
            // alone.
            if (SimpleMailSender.sendHtmlMail(mailInfo)) {
                // 设置邮件发送状态为成功
                mailStatus = "1";
            }

            // 写入邮件发送记录
            StringBuilder wSqlEmailLog = new StringBuilder();
            // The values below follow this column order, each quoted and escaped, with a comma
            // after all but the last.
            wSqlEmailLog.append(" insert into ADMIN_MAIL_LOG(USER_ID,SERV_MAIL_ADDRESS,STATUS,MAIL_TYPE,MAIL_ADDRESS,MAIL_SUBJECT,MAIL_BODY,INS_IP,MAIL_VERCODE) ");
            wSqlEmailLog.append(" VALUES ");
            wSqlEmailLog.append(" (");
            wSqlEmailLog.append(new StringBuilder(" '").append(escapeSql(bean.getUserId())).append("' ,").toString());
            wSqlEmailLog.append(new StringBuilder(" '").append(escapeSql(mailInfo.getFromAddress())).append("',").toString());
            //状态 （0：失败，1：成功）
            wSqlEmailLog.append(new StringBuilder(" '").append(mailStatus).append("',").toString());
            // 邮件类型
            wSqlEmailLog.append(new StringBuilder(" '").append(escapeSql(bean.getMailType())).append("',").toString());
            // 邮件地址
            wSqlEmailLog.append(new StringBuilder(" '").append(escapeSql(bean.getMailAddress())).append("',").toString());
            // 邮件标题
            wSqlEmailLog.append(new StringBuilder(" '").append(escapeSql(mailInfo.getSubject())).append("',").toString());
            // 邮件内容
            wSqlEmailLog.append(new StringBuilder(" '").append(escapeSql(mailInfo.getContent())).append("',").toString());
            // 邮件发送IP
            wSqlEmailLog.append(new StringBuilder(" '").append(escapeSql(bean.getLoginIp())).append("',").toString());
            // 邮件验证码
            wSqlEmailLog.append(new StringBuilder(" '").append(escapeSql(bean.getVerCode())).append("'").toString());
            wSqlEmailLog.append(" )");

            // 执行写入操作
            try {
                super.transactionBegin();
                // 邮件基本信息入库
                int updCnt = super.execUpdate(wSqlEmailLog.toString());
                // Only exactly one inserted row counts as success.
                if (updCnt != 1) {
                    returnFlg = false;
                } else {
                    returnFlg = true;
                }
                // 事务提交
                super.commit();
            } catch (Exception e) {
                // An insert failure makes the result false even if the mail itself was sent.
                e.printStackTrace();
                returnFlg = false;
            } finally {
                super.transactionEnd();
            }

        } else {
            // 发送邮件服务器没有设置
            returnFlg = false;
        }

        return returnFlg;
    }

    // 组合邮件内容
    private String getMailContents(UserForgotPasswordBean bean, String hostUrl) {

        StringBuilder content = new StringBuilder();
        // Every image and link is built from the request's host URL, so the mail only renders
        // correctly when that URL is reachable by the recipient.
        content.append(new StringBuilder("<div style=\"background: url( ").append(requestContext.getHostUrl()).append("/web/cn/mail/images/email_bg.png) no-repeat left bottom; font-size:14px; width: 588px; \">").toString());
        content.append(new StringBuilder("<div style=\"padding: 10px 0px; background: url(").append(requestContext.getHostUrl()).append("/web/cn/mail/images/email_button.png)  no-repeat \">").toString());
        content.append("<h1 style=\"padding: 0px 15px; margin: 0px; overflow: hidden; height: 48px;\">");
        content.append(new StringBuilder("<a title=\"").append(getMessage("userpwd_contents_a_title", "")).append("\" href=\"").append(requestContext.getHostUrl()).append("\" target=\"_blank\" swaped=\"true\">").toString());
        content.append(new StringBuilder("<img style=\"border-width: 0px; padding: 0px; margin: 0px;\" src=\"").append(requestContext.getHostUrl()).append("/web/cn/mail/images/logo.gif\" height=\"48\" width=\"208\"/></a>").toString());
        content.append("</h1>");
        content.append("<div style=\"padding: 0px 20px; overflow: hidden; line-height: 40px; height: 50px; text-align: right;\"> </div>");
        content.append("<div style=\"padding: 2px 20px 30px; font-size: 12px;line-height: 25px;color: #666666;\">");
        content.append("<p>");
        // Parts 1 to 3 put the user ID, forgot time and verification code into the {0} slot of
        // their bundle patterns.
        content.append(this.getMessage("userpwd_contents_parts1", bean.getUserId()));
        content.append("</p>");
        content.append("<p>");
        content.append(this.getMessage("userpwd_contents_parts2", bean.getForgotTime()));
        content.append("</p>");
        content.append("<p>");
        content.append(this.getMessage("userpwd_contents_parts3", bean.getVerCode()));
        content.append("</p>");
        content.append("<p>");
        content.append(this.getMessage("userpwd_contents_parts4", ""));
        content.append("</p>");
        content.append("<p>");
        // The reset link appears three times: behind this button image, as visible anchor text,
        // and as plain text further down.
        content.append(new StringBuilder("<a title=\"设置新密码\" href=\"").append(hostUrl).append("\" target=\"_blank\" swaped=\"true\">").toString());
        content.append(new StringBuilder("<img src=\"").append(requestContext.getHostUrl()).append("/web/cn/mail/images/szxmm.gif\"></a>").toString());
        content.append("</p>");
        content.append("<p>");
        content.append(this.getMessage("userpwd_contents_parts5", ""));
        content.append("</p>");
        content.append("<p>");
        content.append(new StringBuilder("<a href=\"").append(hostUrl).append("\" target=\"_blank\" swaped=\"true\">").toString());
        content.append(new StringBuilder(hostUrl).append("</a>").toString());
        content.append("</p>");
        content.append("<p>");
        content.append(this.getMessage("userpwd_contents_parts6", ""));
        content.append("</p>");
        content.append("<p>");
        // The link is repeated as plain text so it can be copied when the anchors are not
        // clickable.
        content.append(hostUrl);
        content.append("</p>");
        content.append("<p style=\"align:right;\">");
        content.append(this.getMessage("userpwd_contents_parts7", ""));
        content.append("</p>");
        content.append("</div>");

        //尾部分--
        content.append("</div>");
        content.append("</div>");

        return content.toString();
    }

    @Override
    public String getMessage(String key, String param) {
        // With a null or empty parameter the raw pattern is returned without MessageFormat, so a
        // {0} stays literal; e.g. "Hello {0}" with "u1" gives "Hello u1", but with "" gives "Hello
        // {0}".
        if (StringUtils.isEmpty(param)) {
            return bundle.getString(key);
        } else {
            return MessageFormat.format(bundle.getString(key), param);
        }
    }

    /**
     * 进行密码校验
     *
     * @param userID 用户ID
     * @param userPWD 密码
     * @param checkType 校验类型 0:修改登陆密码时 1:修改安全密密码时2:修改交易密码时
     * @return true 校验成功
     */
    public boolean checkUserPwd(String userID, String userPWD, int checkType) {
        // 数据查询Sql取得
        ModelList<Model<String, Object>> wDt = super.executeQuery(SelectSqlUtils.getUserPasswordSelSql(userID));
        // Holds the first row of the user's stored password columns.
        Model<String, Object> model;
        if (wDt != null && wDt.size() > 0) {
            model = wDt.get(0);
            // Returns true only when the encrypted new password differs from both of the user's
            // other two passwords, e.g. type 0 with a value equal to CASH_PWD gives false; type 0
            // checks TRADE_PWD and CASH_PWD, type 1 USER_PWD and CASH_PWD, type 2 USER_PWD and
            // TRADE_PWD.
            switch (checkType) {
                case 0:
                    //修改登陆密码
                    return (DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("TRADE_PWD")) || DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("CASH_PWD"))) ? false : true;
                case 1:
                    // 修改二级密码
                    return (DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("USER_PWD")) || DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("CASH_PWD"))) ? false : true;
                case 2:
                    // 修改交易密码
                    return (DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("USER_PWD")) || DesCodeUtil.encrypt(userPWD).equals(model.getStringValue("TRADE_PWD"))) ? false : true;
                // Any checkType other than 0, 1 or 2 fails the check.
                default:
                    return false;
            }

        }
        // A user ID with no row also fails the check.
        return false;
    }
}

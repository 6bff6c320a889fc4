/*
 * Reads and writes a user's verification records (mail, mobile, real name, education, video and
 * uploaded proof files) and sends the mail-activation message, using the database and transaction
 * calls inherited from the parent mediator. Each editing method opens a transaction, runs its
 * reads and writes, commits, and returns false if anything throws; transactionEnd in a finally
 * block closes the transaction on every path. Phone verification runs a longer chain inside one
 * transaction: mark the mobile as verified, add credit, then grant a one-time coin reward and text
 * message through notifyAttestRegister and RewardGarvizoBi. After commit it pushes to MFA. File
 * uploads insert a USERS_UPFILES row and then take the user's highest FILE_ID as the new file's
 * id. The two mail senders read SMTP settings from ADMIN_SYSTEM name/value rows, build HTML from
 * the mail_contents resource bundle through getMessage, and write ADMIN_MAIL_LOG and operation-log
 * rows.
 */
package com.fenravik.loan.web.common.mediator;

import com.mfa.common.notifier.MfaResult;
import com.mfa.constants.notifier.NoticeTypeConstants;
import com.mfa.domain.notifier.UserNotifier;
import com.mfa.util.notifier.MfaUtil;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.fenravik.loan.common.mail.MailSenderInfo;
import com.fenravik.loan.common.mail.SimpleMailSender;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.utils.UserUtils;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.bean.RegistBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import net.sms.main.SendSmsMessage;
import net.sms.main.bean.SendSmsBean;
import net.sms.main.enums.SendTypeEnum;
import net.sms.main.enums.SmsTypeEnum;

import org.apache.commons.lang.StringUtils;

/**
 * Every query, update, insert and transaction call here goes through CommonAdminMediator, as do
 * logger, requestContext, checkIsThirdUser and updUserCredit.
 */
public class CommonAttestMediator extends CommonAdminMediator {

	private static final long serialVersionUID = 1L;

	/** 邮件国际化文件 */
    private static ResourceBundle bundle = ResourceBundle.getBundle("mail_contents");
    
    /**
     * 查询用户的注册邮箱
     * @return
     */
    public Model<String, Object> selectUserEMail(String userID) {
        // Returns the first USERS_MAIL row for the user, or an empty Model when there is no row,
        // so callers get an empty model rather than null.
        StringBuilder wSql = new StringBuilder();  
        wSql.append(" SELECT UM.USER_ID,UM.MAIL_ADDRESS,UM.VERIFY_FLG ");
        wSql.append(" FROM  USERS_MAIL UM");
        wSql.append(" WHERE  UM.USER_ID='").append(userID).append("'");
        ModelList<Model<String, Object>> wDt=super.executeQuery(wSql.toString());
        if(wDt!=null && wDt.size()>0){
            return wDt.get(0);
        }
        return  new Model<String, Object>();
    }
    
    /**
     * 查询手机认证
     * @param userId
     * @return
     */
    public Model<String, Object> selectTelAttest(String userId) {
        // Returns the first APPROVE_MOBILE row for the user, or an empty Model when the user has
        // no mobile record.
        StringBuilder wSql = new StringBuilder();  
        wSql.append("SELECT USER_ID,VERIFY_FLG,PHONE_NUMBER  FROM APPROVE_MOBILE ");
        wSql.append(" WHERE ");
        wSql.append(new StringBuilder(" USER_ID='").append(userId).append("'").toString());
        ModelList<Model<String, Object>> wDt=executeQuery(wSql.toString());
        if(wDt!=null && wDt.size()>0){
            return wDt.get(0);
        }
        return new Model<String, Object>();
    }
    
    /**
     * 查询实名认证
     * @param userId
     * @return
     */
    public Model<String, Object> selectRealAttest(String userId) {
        // APPROVE_REAL_NAME is joined twice to USERS_UPFILES, once for each ID-card image, so one
        // row carries both stored ids and their FILE_URL values as CARD_FILE_PATH1 and
        // CARD_FILE_PATH2.
        StringBuilder wSql = new StringBuilder();  
        wSql.append("SELECT u.USER_ID,u.REAL_NAME,u.CARD_ID,u.CARD_FILE_ID1,u.CARD_FILE_ID2,uu1.FILE_URL AS CARD_FILE_PATH1,uu2.FILE_URL AS CARD_FILE_PATH2,u.SEX,u.VERIFY_FLG  FROM APPROVE_REAL_NAME  u ");
        // The card file id columns are compared with FILE_ID cast to character. LEFT JOIN keeps
        // the row when an id is empty or has no file, and the path columns then come back null.
        wSql.append(" LEFT JOIN USERS_UPFILES uu1 ON u.CARD_FILE_ID1=CAST(uu1.FILE_ID AS CHAR) ");
        wSql.append(" LEFT JOIN USERS_UPFILES uu2 ON u.CARD_FILE_ID2=CAST(uu2.FILE_ID AS CHAR) ");
        wSql.append(" WHERE ");
        wSql.append(new StringBuilder(" u.USER_ID='").append(userId).append("'").toString());
        ModelList<Model<String, Object>> wDt=super.executeQuery(wSql.toString());
        if(wDt!=null && wDt.size()>0){
            return wDt.get(0);
        }
        return new Model<String, Object>();
    }
    
    /**
     * 编辑实名认证信息
     * @param model
     */
    public boolean editRealAttest(Model<String, Object> model,Model<String, Object> modelLog,FileUploadBean bean1,FileUploadBean bean2) {
        try {
            // The lookup, both file inserts and the update or insert of the attestation all share
            // this one transaction, so a failure in any step returns false and nothing is
            // committed.
            super.transactionBegin();
            ModelList<Model<String, Object>> wDt=new ModelList<Model<String, Object>>();
            StringBuilder wSql = new StringBuilder(); 
            wSql.append("SELECT USER_ID,VERIFY_FLG  FROM APPROVE_REAL_NAME  ");
            wSql.append(" WHERE ");
            wSql.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString()).append("'").toString());
            // The existing row is read before any file is inserted; its VERIFY_FLG decides below
            // between update, insert and an early return.
            wDt=super.executeQuery(wSql.toString());
            // A front image is stored only when a file name was supplied. Its id is the user's
            // highest FILE_ID right after the insert. Without a file, CARD_FILE_ID1 is set to an
            // empty string, and the insert branch stores that.
            if(bean1.getFileName()!=null){
                insertFileUpload(bean1);
                model.addAttribute("CARD_FILE_ID1", selectMaxFileID(bean1.getUserID()));
            }else {
                model.addAttribute("CARD_FILE_ID1", "");
            }
            if(bean2.getFileName()!=null){
                insertFileUpload(bean2);
                model.addAttribute("CARD_FILE_ID2", selectMaxFileID(bean2.getUserID()));
            }else {
                model.addAttribute("CARD_FILE_ID2", "");
            }
            if(wDt!=null && wDt.size()>0){
                // A record already marked verified ('1') is not changed. The method returns true
                // before commit is reached, and only transactionEnd runs from the finally block.
                if("1".equals(wDt.get(0).getStringValue("VERIFY_FLG"))){
                    return true;
                }
                StringBuilder wSqlUpdate = new StringBuilder(); 
                wSqlUpdate.append("UPDATE APPROVE_REAL_NAME ");
                wSqlUpdate.append(" SET ");
                wSqlUpdate.append(" REAL_NAME=?, ");
                wSqlUpdate.append(" CARD_ID=?, ");
                // A card file id is written only when a new image came with this call, so an edit
                // without a new image keeps the stored id.
                if(bean1.getFileName()!=null){
                    wSqlUpdate.append(new StringBuilder(" CARD_FILE_ID1='").append(model.getAttribute("CARD_FILE_ID1").getValue().toString()).append("', ").toString());
                }
                
                if(bean2.getFileName()!=null){
                    wSqlUpdate.append(new StringBuilder(" CARD_FILE_ID2='").append(model.getAttribute("CARD_FILE_ID2").getValue().toString()).append("', ").toString());
                }
                wSqlUpdate.append(" SEX=?, ");
                wSqlUpdate.append(new StringBuilder(" UPD_USER_ID='").append(model.getAttribute("UPD_USER_ID").getValue().toString()).append("', ").toString());
                // Clearing VERIFY_FLG puts the edited record back into the unverified state,
                // whatever it held before (other than '1', handled above).
                wSqlUpdate.append(" VERIFY_FLG='' ");
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString()).append("'").toString());
                // The three bound values must stay in the same order as the three ? markers:
                // REAL_NAME, CARD_ID, SEX. The card file ids and user ids are written into the SQL
                // text instead.
                super.execUpdate(wSqlUpdate.toString(),
                        model.getAttribute("REAL_NAME").getValue().toString(),
                        model.getAttribute("CARD_ID").getValue().toString(),
                        model.getAttribute("SEX").getValue().toString());
                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改实名认证");
                super.executeInsert(modelLog);
            }else {
                // With no existing row, the caller's model is inserted as-is, including the
                // CARD_FILE_ID values set above (empty strings when no image was given).
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "实名认证");
                super.executeInsert(modelLog);
            }
            super.commit();
        } catch (Exception e) {
            // Any failure, from the SQL or from a missing model attribute
            // (getAttribute(...).getValue() on an absent key), ends here with false.
            e.printStackTrace();
            return false;
        } finally {
            super.transactionEnd();
        }
        return true;
    }
    
    /**
     * 根据身份证号进行查询
     * @param cardID
     * @return
     */
    public ModelList<Model<String, Object>> selectRealCard(String cardID) {
        // Finds every real-name record holding the given card number through a bound parameter.
        // The list is empty when none match and can hold several users.
        ModelList<Model<String, Object>> wDt=new ModelList<Model<String, Object>>();
        StringBuilder wSql = new StringBuilder(); 
        wSql.append("SELECT u.USER_ID,u.REAL_NAME,u.CARD_ID,u.CARD_FILE_ID1,u.CARD_FILE_ID2 FROM APPROVE_REAL_NAME  u ");
        wSql.append(" WHERE ");
        wSql.append(" u.CARD_ID=?");
        wDt=super.executeQuery(wSql.toString(), cardID);
        return wDt;
    }
    /**
     * 手机认证
     * @param model
     * @return
     */
    public boolean updatePhoneNumber(Model<String, Object> model,Model<String, Object> modelLog,String userId) {
        try {
            // Every step below, including the reward in notifyAttestRegister, runs in this
            // transaction. RewardGarvizoBi sees the open transaction, joins it, and rethrows its
            // errors, so a failed reward makes this method return false.
            super.transactionBegin();
            StringBuilder wSqlUpdate = new StringBuilder(); 
            wSqlUpdate.append("UPDATE APPROVE_MOBILE SET VERIFY_FLG='1' ");
            wSqlUpdate.append(" WHERE ");
            wSqlUpdate.append(new StringBuilder(" USER_ID='").append(userId).append("' ").toString());
            StringBuilder wSqlAttestUpdate=new StringBuilder();
            wSqlAttestUpdate.append("UPDATE USERS_ATTESTATION SET MOBILE_FLG='1' ");
            wSqlAttestUpdate.append(" WHERE ");
            wSqlAttestUpdate.append(new StringBuilder(" USER_ID='").append(userId).append("' ").toString());
            // The caller's model is inserted first; the two updates then set the verified flag on
            // APPROVE_MOBILE and MOBILE_FLG on USERS_ATTESTATION for the same user.
            super.executeInsert(model);
            super.execUpdate(wSqlUpdate.toString());
            super.execUpdate(wSqlAttestUpdate.toString());
            modelLog.addAttribute("OPERATING", "I");
            modelLog.addAttribute("CONTENT", "手机认证成功");
            super.executeInsert(modelLog);
            //给用户加积分
            String attestSoure=getPhoneNumber("01");
            UsersAccountBean creditBean=new UsersAccountBean();
            creditBean.setUserId(userId);
            creditBean.setCredit(NumberUtils.parseDouble(attestSoure));
            creditBean.setBpFlg("0");
            super.updUserCredit(creditBean);
            // Called before commit, so a reward text message can already be queued even if the
            // later commit fails.
            notifyAttestRegister(userId);
            super.commit();
            // Runs only after a successful commit. pushMfa catches its own exceptions, so a failed
            // push never changes the true result.
            pushMfa(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            super.transactionEnd();
        }
        return true;
    }

    /**
     * Only users for whom checkIsThirdUser returns a platform code are pushed; for the rest, null
     * means return at once. The push result is only logged, and any exception is caught and logged
     * too, so callers never see a failure.
     */
    private void pushMfa(String userId) {
        try {
            String platCode = this.checkIsThirdUser(userId);
            if (platCode == null) {
                return;
            }
            UserNotifier un = new UserNotifier();
            un.setUserId(userId);
            MfaResult result = MfaUtil.push(NoticeTypeConstants.IDENTIFICATION.getType(), userId, un);
            if (result.isStatus()) {
                logger.info("手机认证后推送用户[" + userId + "]的认证信息到MFA成功");
            } else {
                logger.error("手机认证后推送用户[" + userId + "]的认证信息到MFA失败，错误:" + result.getMsg());
            }
        } catch (Exception e) {
            logger.error("手机认证后推送用户[" + userId + "]的认证信息到MFA失败", e);
        }
    }
    /**
     * Grants the reward only when all of these hold: the user's IDENTITY_FLG is '1',
     * TCC_COIN_CONFIG type 4 has rows, REWARD_FLG is 1 and REWARD_VALUE is at least 1. Then it
     * credits the coins and, for a valid mobile number, queues a text message. It throws on
     * database errors instead of catching them, so the caller's transaction decides the outcome.
     */
    public void notifyAttestRegister(String userId) {
        //判断身份证认证是否通过
        String attestSql=String.format("SELECT IDENTITY_FLG FROM USERS_ATTESTATION WHERE USER_ID = '%s'  ", userId);
        boolean isIdentity=false;
        ModelList<Model<String, Object>> attestDt=new ModelList<Model<String, Object>>();
        attestDt=super.executeQuery(attestSql);
        // Only the first USERS_ATTESTATION row is checked; no row, or any value other than "1",
        // ends the method with no reward.
        if (attestDt!=null&&attestDt.size()>0&&attestDt.get(0).getStringValue("IDENTITY_FLG").equals("1")) {
            isIdentity=true;
        }
        if (!isIdentity) {//如果实名认证未通过
            return;
        }
        
        StringBuilder wSql = new StringBuilder(); 
        //查询奖励配置
        wSql.append(" SELECT * FROM TCC_COIN_CONFIG WHERE TYPE=4 ");
        int rewardFlg=0;
        int rewardValue=0;
        
        ModelList<Model<String, Object>> wDt=new ModelList<Model<String, Object>>();
        wDt=super.executeQuery(wSql.toString()); 
        if(wDt!=null && wDt.size()>0){
            // Config rows are read as KEY/VALUE pairs, and a later row with the same key overrides
            // an earlier one. For example, rows REWARD_FLG=1 and REWARD_VALUE=20 give rewardFlg 1
            // and rewardValue 20. If REWARD_VALUE is absent it stays 0, and the check below
            // returns.
            for (int i = 0; i < wDt.size(); i++) {
                Model<String, Object> model=wDt.get(i);
                if(model.getStringValue("KEY").equals("REWARD_FLG")){
                    rewardFlg=NumberUtils.parseInteger(model.getStringValue("VALUE"));
                }else if(model.getStringValue("KEY").equals("REWARD_VALUE")){
                    rewardValue=NumberUtils.parseInteger(model.getStringValue("VALUE"));
                }
            }
        }else {
            return;  //未设置奖励
        }
        if(rewardFlg!=1||rewardValue<1){
            return; //是否赠送奖励，和赠送数目
        }
        //查询电话号码
        String queryPhoneSql=" SELECT PHONE_NUMBER FROM APPROVE_MOBILE WHERE USER_ID=? ";
        ModelList<Model<String, Object>> phoneDt=new ModelList<Model<String, Object>>();
        phoneDt=super.executeQuery(queryPhoneSql,userId);
        // phoneNumber stays an empty string when the user has no APPROVE_MOBILE row, and the
        // reward call below still receives it.
        String phoneNumber="";
        if (phoneDt!=null&&phoneDt.size()>0) {
            phoneNumber=phoneDt.get(0).getStringValue("PHONE_NUMBER");
        }
        //赠送奖励币
        RewardGarvizoBi(userId, phoneNumber,rewardValue);
        
        // A text message is queued only for a non-empty number that passes
        // UserUtils.isMobileNumber; the reward above does not depend on this check.
        if(!StringUtils.isEmpty(phoneNumber) && UserUtils.isMobileNumber(phoneNumber)){
            SendSmsBean smsBean=new SendSmsBean();
            smsBean.setSendType(SendTypeEnum.MSG);
            smsBean.setSmsType(SmsTypeEnum.SMS_REGISTER_NOTIFY_REWARD);
            smsBean.setPhoneNumber(phoneNumber);
            smsBean.setUserId(userId);
            // The reward amount travels in the bean's time field as text, for example "20".
            smsBean.setTime(String.valueOf(rewardValue));//赠送数
            smsBean.setBorrowTitle("http://dwz.cn/11RwRa");
            logger.info(String.format("　Send Sms SMS_REGISTER_NOTIFY_REWARD:[%s]",userId));
            SendSmsMessage.makeSmsMessage(smsBean);
        }
        return ;
    }
    
    
    /**
     * Grants the coin reward at most once per phone number. A TPA_USER_COIN_DETAIL row with
     * ACTIVITY_ID 1009 marks a granted reward, and this method writes that same id below, so a
     * second call for the same phone returns at the first check.
     */
    private void RewardGarvizoBi(String userId,String phoneNumber,int rewardValue){
        // The aggregate returns one row: REGISTER_COUNT counts earlier reward rows with activity
        // 1009, and RECORD_COUNT counts all detail rows for the phone.
        String checkSql="SELECT SUM(CASE WHEN ACTIVITY_ID=1009 THEN 1 ELSE 0 END) REGISTER_COUNT, COUNT(*)  RECORD_COUNT FROM TPA_USER_COIN_DETAIL WHERE PHONE_NUMBER=? ";
        ModelList<Model<String, Object>> checkDt=new ModelList<Model<String, Object>>();
        checkDt=super.executeQuery(checkSql,phoneNumber);
        if (checkDt!=null&&checkDt.size()>0&&checkDt.get(0).getIntValue("REGISTER_COUNT")>0) {//如果用户已经赠送过，则不再赠送
            return;
        }
        // When a transaction is already open, it is joined without begin, commit or end, and a
        // failure is rethrown so the outer transaction fails. When none is open, this method runs
        // its own transaction and only prints a failure.
        boolean outer=super.transaction;
        try{
            if(!outer)super.transactionBegin();
            String insertSql="";
            //确定用户资金记录是否存在
            if (checkDt!=null&&checkDt.size()>0&&checkDt.get(0).getIntValue("RECORD_COUNT")>0) {
                insertSql=String.format(" UPDATE TPA_USER_COIN SET  AMOUNT=AMOUNT+%s WHERE  PHONE_NUMBER='%s'", rewardValue,phoneNumber);
                super.execUpdate(insertSql);
            }else {
                insertSql=String.format(" INSERT INTO TPA_USER_COIN(PHONE_NUMBER,USER_ID,AMOUNT,FROST) VALUES (?,?,%s,0)", rewardValue);
                super.execUpdate(insertSql,phoneNumber,userId);
            }
            //写入明细记录
            String insertDetailSql=String.format("\tINSERT INTO TPA_USER_COIN_DETAIL(PHONE_NUMBER,BP_FLG,USER_ID,GROUP_ID,AMOUNT,MEMO,ACTIVITY_ID) VALUES('%s',0,'%s',null,%s,'完成实名认证,某某资本赠送 %s 元某某币',1009)", 
                    phoneNumber,userId,rewardValue,rewardValue);
            super.execUpdate(insertDetailSql);
            if(!outer)super.commit();
        }catch(Exception ex){
            ex.printStackTrace();
            if(outer) throw new RuntimeException(ex);
        }finally{
            if(!outer)super.transactionEnd();
        }
    }

    
    /**
     * 查询认证类型的默认积分
     * @return
     */
    public String getPhoneNumber(String type){
        // Returns the DEFAULT_CREDIT text of the attestation type with the given code, not a phone
        // number.
        ModelList<Model<String, Object>> wDt=new  ModelList<Model<String, Object>>();
        StringBuilder wSql=new StringBuilder();
        wSql.append(" SELECT DEFAULT_CREDIT FROM USERS_ATTESTATIONS_TYPE WHERE ATTESTATION_CD='").append(type).append("' ");
        wDt=super.executeQuery(wSql.toString());
        if(wDt!=null && wDt.size()>0){
            return wDt.get(0).getStringValue("DEFAULT_CREDIT");
        }
        // "0" lets callers parse the credit as zero when the attestation code has no row.
        return "0"; 
    }
    
    /**
     * 上传文件
     * @param bean
     * @return
     */
    public boolean uploadFile(FileUploadBean bean,String remark,Model<String, Object> modelLog){
        // A null bean returns false before any transaction is opened.
        if(bean==null){
            return false;
        }
        try {
            super.transactionBegin();
            // Order matters: the file row is inserted first so selectMaxFileID can return its id.
            // Older active, unverified attestation rows of the same type are soft-deleted before
            // the new row is inserted, so the update matches only the older rows.
            this.insertFileUpload(bean);
            this.updateFileAttestation(bean);
            this.insertFileAttestation(bean, selectMaxFileID(bean.getUserID()),remark);
            modelLog.addAttribute("OPERATING", "I");
            modelLog.addAttribute("CONTENT", "上传认证资料");
            super.executeInsert(modelLog);
            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            super.transactionEnd();
        }
        return true;
    }
    /**
     * 上传文件(多个)
     * @param fileBeanList
     * @param remark
     * @param modelLog
     * @return
     */
    public boolean uploadFile(List<FileUploadBean> fileBeanList,String remark,Model<String, Object> modelLog){
    	// A null or empty list returns false without opening a transaction.
    	if (fileBeanList==null||fileBeanList.size()==0) {
    		return false;	
		}
        try {
            // All files share one transaction and one operation-log row, so one failing file rolls
            // back the whole batch and the method returns false.
            super.transactionBegin();
            for(FileUploadBean bean:fileBeanList){
	            this.insertFileUpload(bean);
	            this.updateFileAttestation(bean);
	            this.insertFileAttestation(bean, selectMaxFileID(bean.getUserID()),remark);
            }
            modelLog.addAttribute("OPERATING", "I");
            modelLog.addAttribute("CONTENT", "上传认证资料");
            super.executeInsert(modelLog);
            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            super.transactionEnd();
        }
        return true;
    }
    
    
    /**
     * 更新资料认证表
     * @param bean
     */
    private void updateFileAttestation(FileUploadBean bean) throws Exception{
        // Soft-deletes the user's still-active (DEL_FLG '0') and unverified (VERIFY_FLG '0')
        // attestation rows of the bean's file type by setting DEL_FLG to '1'. Verified rows are
        // kept.
        StringBuilder wSql = new StringBuilder(); 
        wSql.append(" UPDATE USERS_FILE_ATTESTATIONS ");
        wSql.append(" SET DEL_FLG='1', ");
        wSql.append(" UPD_USER_ID=?, ");
        wSql.append(" UPD_DATE=sysdate ");
        wSql.append(" WHERE USER_ID=? ");
        wSql.append(" AND ATTESTATION_CD=? ");
        wSql.append(" AND DEL_FLG='0' ");
        wSql.append(" AND VERIFY_FLG='0' ");
        // The user id is bound twice, once as UPD_USER_ID and once in the WHERE clause, and then
        // the file type is bound as ATTESTATION_CD, matching the three ? markers in order.
        super.execUpdate(wSql.toString(), String.valueOf(bean.getUserID()), String.valueOf(bean.getUserID()), String.valueOf(bean.getFileType()));
    }
    
    /**
     * 插入资料认证表
     * @param bean
     */
    private void insertFileAttestation(FileUploadBean bean,int maxID,String remark) throws Exception{
        // Links a stored file to an attestation type. The user id and file type are written into
        // the SQL text, maxID is written as a bare number, and only the remark is bound.
        StringBuilder wSql = new StringBuilder(); 
        wSql.append(" INSERT INTO USERS_FILE_ATTESTATIONS ");
        wSql.append(" (");
        wSql.append(" USER_ID,FILE_ID,ATTESTATION_CD,REMARK");
        wSql.append(" )");
        wSql.append(" VALUES ");
        wSql.append(" (");
        wSql.append(" '").append(bean.getUserID()).append("', ");
        wSql.append(" ").append(maxID).append(", ");
        wSql.append(" '").append(bean.getFileType()).append("', ");
        wSql.append(" ? ");
        wSql.append(" )");
        super.execUpdate(wSql.toString(), remark);
    }
    
    /**
     * 查询资料认证所有类型
     * @return
     */
    public ModelList<Model<String, Object>> selectFileTypeList(){
        // Lists only attestation types with USE_LIST '1', sorted by ATTESTATION_ORDER; the list is
        // empty when none are enabled.
        ModelList<Model<String, Object>> wDt=new ModelList<Model<String, Object>>();
        StringBuilder wSql=new StringBuilder();
        wSql.append("SELECT ATTESTATION_CD,ATTESTATION_NAME  FROM USERS_ATTESTATIONS_TYPE  ");
        wSql.append(" WHERE ");
        wSql.append(" USE_LIST='1'");
        wSql.append(" ORDER BY ATTESTATION_ORDER");
        wDt=super.executeQuery(wSql.toString());
        return wDt;
    }
    /**
     * 新增用户上传文件信息
     * @param bean
     * @return
     */
    public boolean insertFileUpload(FileUploadBean bean)throws DbException{
        // FILE_NAME and FILE_URL are bound. The stored URL is the bean's URL with the file name
        // appended, so "/up/7/" and "a.jpg" give "/up/7/a.jpg". The user id fills USER_ID,
        // INS_USER_ID and UPD_USER_ID.
        StringBuilder wSql=new StringBuilder();
        wSql.append("INSERT INTO USERS_UPFILES (USER_ID,FILE_NAME,FILE_TYPE,FILE_CLASS,FILE_SIZE,FILE_URL,INS_USER_ID,UPD_USER_ID)  ");
        wSql.append(" VALUES ");
        wSql.append(" ( ");
        wSql.append("'").append(bean.getUserID()).append("',");
        wSql.append("?,");
        wSql.append("'").append(bean.getFileType()).append("',");
        wSql.append("'").append(bean.getFileClass()).append("',");
        // The file size is written unquoted as a numeric literal.
        wSql.append("").append(bean.getFileSize()).append(",");
        wSql.append("?,");
        wSql.append("'").append(bean.getUserID()).append("',");
        wSql.append("'").append(bean.getUserID()).append("'");
        wSql.append(" ) ");
        // Returns true when the insert reports at least one affected row, false when it reports
        // none; database errors are thrown as DbException instead.
        if(super.execUpdate(wSql.toString(), String.valueOf(bean.getFileName()), String.valueOf(bean.getFileURL()+bean.getFileName()))>0){
        	return true;
        }
    	return false;
    }
    /**
     * 选择上传资料的MAX值
     * @return
     */
    public int selectMaxFileID(String userId){
        // Returns the highest FILE_ID among the user's uploads. Callers run it right after
        // insertFileUpload inside the same transaction to get the id of the row just inserted. MAX
        // without GROUP BY always yields exactly one row, so reading row 0 is fine even when the
        // user has no files.
        ModelList<Model<String, Object>> wDt=null;
        StringBuilder wSql=new StringBuilder();
        wSql.append("SELECT MAX(FILE_ID) AS ID "); 
        wSql.append(" FROM USERS_UPFILES WHERE USER_ID=? ");
        wDt=super.executeQuery(wSql.toString(), userId);
        return wDt.get(0).getIntValue("ID");
    }
    /**
     * 查询用户图片路径
     * @param fileID
     * @return
     */
    public  ModelList<Model<String, Object>> selectFilePath(String fileID){
        // Looks up a stored file's URL by FILE_ID through a bound parameter; the list is empty for
        // an unknown id.
        ModelList<Model<String, Object>> wDt=new ModelList<Model<String, Object>>();
        StringBuilder wSql=new StringBuilder();
        wSql.append(" SELECT FILE_URL FROM USERS_UPFILES "); 
        wSql.append(" WHERE FILE_ID=?");
        wDt=super.executeQuery(wSql.toString(), fileID);
        return wDt;
    }
    
    /**
     * 更改邮箱安全码
     * @param userID
     * @param bean
     * @return
     */
    public boolean updateEmailVerifyCode(String userID,RegistBean bean) {
        // When getSysEmail is true, the method returns true without changing the verification code
        // or sending mail.
        if(bean.getSysEmail()){
            return true;
        }
        
        StringBuilder wSqlVerifyCode = new StringBuilder();
        // SYS_GUID() issues a new verification code and VERIFY_FLG goes back to '0'. The update
        // must run before sendEMailReg, because that method reads OID_VERIFY_CD to build the
        // activation link.
        wSqlVerifyCode.append("UPDATE USERS_MAIL SET OID_VERIFY_CD=SYS_GUID(),VERIFY_FLG='0' ");
        wSqlVerifyCode.append(new StringBuilder(" WHERE USER_ID='").append(userID).append("'").toString());
        
        try {
            super.transactionBegin();
            super.execUpdate(wSqlVerifyCode.toString());
            //重新发送邮件
            sendEMailReg(bean);
            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
            
        }finally {
            super.transactionEnd();
        }
        return true;
    }
    /**
     * 发送邮件
     * @param bean
     */
    public void sendEMailReg(RegistBean bean)throws DbException{
        // Unlike sendEMail, this method opens no transaction of its own and throws DbException, so
        // it relies on the caller's transaction.
        ModelList<Model<String, Object>> wDt=null;
        
        StringBuilder wSqlEmailServInfo = new StringBuilder(); 
        String webPlatfromHost = "http://www.loan-site.example";          //网站域名
        // The host from requestContext, when present, replaces the built-in default site address.
        if (requestContext!=null) {
            webPlatfromHost = requestContext.getHostUrl();
        }
        wSqlEmailServInfo.append("SELECT NAME,VALUE FROM ADMIN_SYSTEM ");
        wSqlEmailServInfo.append(" WHERE APPLICATION_ID='GLOBAL'");
        wSqlEmailServInfo.append(" AND CATEGORY_ID='SITE'");
        wSqlEmailServInfo.append(" AND GROUP_ID='EMAIL'");
        
        wDt=super.executeQuery(wSqlEmailServInfo.toString());
        String returnMail="";
        // With no EMAIL configuration rows, nothing is sent and nothing is logged.
        if(wDt!=null && wDt.size()>0){
            
            MailSenderInfo mailInfo = new MailSenderInfo();
            // Each name/value row sets one mail setting. The stored password is decrypted with
            // DesCodeUtil, and the SENDERMAIL value serves both as the From address and as the
            // contact address in the mail body.
            for (int i = 0; i < wDt.size(); i++) {
                if("SMTP".equals(wDt.get(i).getStringValue("NAME"))){
                    mailInfo.setMailServerHost(wDt.get(i).getStringValue("VALUE")); 
                }
                if("PORT".equals(wDt.get(i).getStringValue("NAME"))){
                    mailInfo.setMailServerPort(wDt.get(i).getStringValue("VALUE"));   
                }
                if("ADDRESS".equals(wDt.get(i).getStringValue("NAME"))){
                    mailInfo.setUserName(wDt.get(i).getStringValue("VALUE")); 
                    mailInfo.setSiteShortName(getMessage("site_short_name", ""));
                }
                if("PWD".equals(wDt.get(i).getStringValue("NAME"))){
                    mailInfo.setPassword(DesCodeUtil.decrypt(wDt.get(i).getStringValue("VALUE")));
                }
                if("SENDERMAIL".equals(wDt.get(i).getStringValue("NAME"))){
                    
                    returnMail=wDt.get(i).getStringValue("VALUE");
                    
                    mailInfo.setFromAddress(wDt.get(i).getStringValue("VALUE")); 
                }
            }
            mailInfo.setToAddress(bean.getMailAddress());
            mailInfo.setValidate(true);
            mailInfo.setSubject(this.getMessage("mail_contents_title", ""));
            
            StringBuilder wSql = new StringBuilder(); 
            wSql.append(" SELECT OID_VERIFY_CD FROM USERS_MAIL WHERE USER_ID='").append(bean.getUserId()).append("'");
            wDt=super.executeQuery(wSql.toString());
            // Reads row 0 without a size check, so the user must already have a USERS_MAIL row.
            // The code is trimmed before it goes into the link.
            String md5strEmail = StringUtils.trim(wDt.get(0).getStringValue("OID_VERIFY_CD"));
            
            String md5strUserID = DesCodeUtil.encrypt(bean.getUserId());
            
            String hostUrl = "";
            if(StringUtils.isEmpty(webPlatfromHost)) {
                hostUrl = bean.getHostUrl()+"/useremail.page?id="+ md5strEmail+";"+md5strUserID;
            }else {
                hostUrl = webPlatfromHost+"/useremail.page?id="+ md5strEmail+";"+md5strUserID;
            }
            
            mailInfo.setContent(getMailContents(bean, hostUrl, returnMail));
            String mailStatus="0";
            // mailStatus stays "0" when sendHtmlMail returns false. Either way, the mail log and
            // operation log below are still written.
            if(SimpleMailSender.sendHtmlMail(mailInfo)){
                mailStatus="1";
            }
            
            StringBuilder wSqlEmailLog = new StringBuilder(); 
            wSqlEmailLog.append(" insert into ADMIN_MAIL_LOG(USER_ID,SERV_MAIL_ADDRESS,STATUS,MAIL_TYPE,MAIL_ADDRESS,MAIL_SUBJECT,MAIL_BODY,INS_IP,OP_TYPE) ");
            wSqlEmailLog.append(" VALUES ");
            wSqlEmailLog.append(" (");
            wSqlEmailLog.append(" ? ,");
            wSqlEmailLog.append(" ?,");
            wSqlEmailLog.append(" ?,");
            wSqlEmailLog.append(" ?,");
            wSqlEmailLog.append(" ?,");
            wSqlEmailLog.append(" ?,");
            wSqlEmailLog.append(" ?,");
            wSqlEmailLog.append(" ?,");
            wSqlEmailLog.append(" ?");
            wSqlEmailLog.append(" )");
            
            // Nine values are bound in the column order of the insert, ending with the bean's
            // login IP and OP_TYPE.
            super.execUpdate(wSqlEmailLog.toString(),
                    String.valueOf(bean.getUserId()),
                    String.valueOf(mailInfo.getFromAddress()),
                    mailStatus,
                    String.valueOf(bean.getMailType()),
                    String.valueOf(bean.getMailAddress()),
                    String.valueOf(mailInfo.getSubject()),
                    String.valueOf(mailInfo.getContent()),
                    String.valueOf(bean.getLoginIp()),
                    String.valueOf(bean.getOpType()));

            // The operation log records RESULT_FLG "1" whatever the send result was.
            Model<String, Object> modelOperationLog = new Model<String, Object>("INSERTUSERSOPERATIONLOG");
            modelOperationLog.addAttribute("USER_ID", bean.getUserId());
            modelOperationLog.addAttribute("OPERATION_CODE", "02");
            modelOperationLog.addAttribute("OPERATING", "U");
            modelOperationLog.addAttribute("RESULT_FLG", "1");
            modelOperationLog.addAttribute("CONTENT", "申请邮箱激活");
            modelOperationLog.addAttribute("INS_USER_ID", bean.getUserId());
            modelOperationLog.addAttribute("INS_IP", bean.getLoginIp());
            modelOperationLog.addAttribute("OP_TYPE", bean.getOpType());
            super.executeInsert(modelOperationLog);
        } 
    }
    /**
     * 发送邮件
     * @param bean
     * @return
     */
    public boolean sendEMail(RegistBean bean){
        // Returns true only when configuration exists, the mail is sent and the log row insert
        // reports exactly one row without throwing. Every other path sets returnFlg to false.
        boolean returnFlg=true;
        String webPlatfromHost = "http://www.loan-site.example";          //网站域名
        if (requestContext!=null) {
            webPlatfromHost = requestContext.getHostUrl();
        }
        ModelList<Model<String, Object>> wDt=null;
        // 发送Email
        StringBuilder wSqlEmailServInfo = new StringBuilder(); 
        wSqlEmailServInfo.append("SELECT NAME,VALUE FROM ADMIN_SYSTEM ");
        wSqlEmailServInfo.append(" WHERE APPLICATION_ID='GLOBAL'");
        wSqlEmailServInfo.append(" AND CATEGORY_ID='SITE'");
        wSqlEmailServInfo.append(" AND GROUP_ID='EMAIL'");
        
        wDt=super.executeQuery(wSqlEmailServInfo.toString());
        String returnMail="";
        if(wDt!=null && wDt.size()>0){
            
            MailSenderInfo mailInfo = new MailSenderInfo();
            for (int i = 0; i < wDt.size(); i++) {
                if("SMTP".equals(wDt.get(i).getStringValue("NAME"))){
                    mailInfo.setMailServerHost(wDt.get(i).getStringValue("VALUE")); 
                }
                if("PORT".equals(wDt.get(i).getStringValue("NAME"))){
                    mailInfo.setMailServerPort(wDt.get(i).getStringValue("VALUE"));   
                }
                if("ADDRESS".equals(wDt.get(i).getStringValue("NAME"))){
                    mailInfo.setUserName(wDt.get(i).getStringValue("VALUE")); 
                    mailInfo.setSiteShortName(getMessage("site_short_name", ""));
                }
                if("PWD".equals(wDt.get(i).getStringValue("NAME"))){
                    mailInfo.setPassword(DesCodeUtil.decrypt(wDt.get(i).getStringValue("VALUE")));
                }
                if("SENDERMAIL".equals(wDt.get(i).getStringValue("NAME"))){
                    
                    returnMail=wDt.get(i).getStringValue("VALUE");
                    
                    mailInfo.setFromAddress(wDt.get(i).getStringValue("VALUE")); 
                }
            }
            mailInfo.setToAddress(bean.getMailAddress());
            mailInfo.setValidate(true);
            mailInfo.setSubject(this.getMessage("mail_contents_title", ""));
            
            StringBuilder wSql = new StringBuilder(); 
            wSql.append(" SELECT OID_VERIFY_CD FROM USERS_MAIL WHERE USER_ID='").append(bean.getUserId()).append("'");
            wDt=super.executeQuery(wSql.toString());
            String md5strEmail = StringUtils.trim(wDt.get(0).getStringValue("OID_VERIFY_CD"));
            
            String md5strUserID = DesCodeUtil.encrypt(bean.getUserId());
            
            // Unlike sendEMailReg, the link always uses the resolved host and never falls back to
            // the bean's host URL.
            String hostUrl = webPlatfromHost+"/useremail.page?id="+ md5strEmail+";"+md5strUserID;
            
            mailInfo.setContent(getMailContents(bean, hostUrl, returnMail));
            String mailStatus="0";
            if(SimpleMailSender.sendHtmlMail(mailInfo)){
                mailStatus="1";
            }
            
            StringBuilder wSqlEmailLog = new StringBuilder(); 
            wSqlEmailLog.append(" insert into ADMIN_MAIL_LOG(USER_ID,SERV_MAIL_ADDRESS,STATUS,MAIL_TYPE,MAIL_ADDRESS,MAIL_SUBJECT,MAIL_BODY,INS_IP) ");
            wSqlEmailLog.append(" VALUES ");
            wSqlEmailLog.append(" (");
            wSqlEmailLog.append(new StringBuilder(" '").append(bean.getUserId()).append("' ,").toString());
            wSqlEmailLog.append(new StringBuilder(" '").append(mailInfo.getFromAddress()).append("',").toString());
            wSqlEmailLog.append(new StringBuilder(" '").append(mailStatus).append("',").toString());
            // MAIL_TYPE is fixed to '0' here, and this log has no OP_TYPE column.
            wSqlEmailLog.append(" '0',"); 
            wSqlEmailLog.append(new StringBuilder(" '").append(bean.getMailAddress()).append("',").toString());
            wSqlEmailLog.append(new StringBuilder(" '").append(mailInfo.getSubject()).append("',").toString());
            wSqlEmailLog.append(new StringBuilder(" '").append(mailInfo.getContent()).append("',").toString());
            wSqlEmailLog.append(new StringBuilder(" '").append(bean.getLoginIp()).append("'").toString());
            wSqlEmailLog.append(" )");
            // Logs are written only after a successful send, in a transaction of their own. If the
            // mail-log insert reports a count other than 1, the operation log is skipped and false
            // is returned, but commit still runs.
            if("1".equals(mailStatus)){
                try {
                    super.transactionBegin();
                    int updCnt = super.execUpdate(wSqlEmailLog.toString());
                    if(updCnt!=1){
                        returnFlg = false;
                    }else{
                        //更新注册log
                        Model<String, Object> modelOperationLog = new Model<String, Object>("INSERTUSERSOPERATIONLOG");
                        modelOperationLog.addAttribute("USER_ID", bean.getUserId());
                        modelOperationLog.addAttribute("OPERATION_CODE", "02");
                        modelOperationLog.addAttribute("OPERATING", "U");
                        modelOperationLog.addAttribute("RESULT_FLG", "1");
                        modelOperationLog.addAttribute("CONTENT", "申请邮箱激活");
                        modelOperationLog.addAttribute("INS_USER_ID", bean.getUserId());
                        modelOperationLog.addAttribute("INS_IP", bean.getLoginIp());
                        
                        super.executeInsert(modelOperationLog);
                    }
                    super.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    returnFlg = false;
                }finally {
                    super.transactionEnd();
                }
            }else {
                returnFlg = false;
            }
        } else { 
            returnFlg = false;
        }
        return returnFlg;
    }
    
    /**
     * Builds the activation mail's HTML. Images and the home link point at the resolved site host.
     * The bundle keys mail_contents_parts1 to parts8 supply the text: parts1 gets the user id,
     * parts3 a link showing the mail address, parts4 the activation link, parts6 the site link and
     * parts8 a mailto link to returnMail.
     */
    private String getMailContents(RegistBean bean, String hostUrl, String returnMail) {
        StringBuilder  content=new StringBuilder();

        String webPlatfromHost = "http://www.loan-site.example";          //网站域名
        if (requestContext!=null) {
            webPlatfromHost = requestContext.getHostUrl();
        }

                content.append(new StringBuilder("<div style=\"background: url( "+webPlatfromHost+"/web/cn/mail/images/email_bg.png) no-repeat left bottom; font-size:14px; width: 588px; \">").toString());
                content.append(new StringBuilder("<div style=\"padding: 10px 0px; background: url(" + webPlatfromHost + "/web/cn/mail/images/email_button.png)  no-repeat \">").toString());
                content.append("<h1 style=\"padding: 0px 15px; margin: 0px; overflow: hidden; height: 48px;\">");
                content.append(new StringBuilder("<a title=\"").append(this.getMessage("mail_contents_a_title", "")).append("\" href=\"").append(webPlatfromHost).append("\" target=\"_blank\" swaped=\"true\">").toString());
                content.append(new StringBuilder("<img style=\"border-width: 0px; padding: 0px; margin: 0px;\" src=\"").append(webPlatfromHost).append("/web/cn/mail/images/logo.gif\" height=\"34\" width=\"286\"/></a>").toString());
                content.append("</h1>");
                content.append("<div style=\"padding: 0px 20px; overflow: hidden; line-height: 40px; height: 50px; text-align: right;\"> </div>");
                content.append("<div style=\"padding: 2px 20px 30px; font-size: 12px;line-height: 25px;color: #666666;\">");
                content.append("<p>").append(this.getMessage("mail_contents_parts1", bean.getUserId())).append("</p>");
                content.append("<p>").append(this.getMessage("mail_contents_parts2", "")).append("</p>");
                content.append("<p >").append(this.getMessage("mail_contents_parts3", new StringBuilder("<a href=\"").append(bean.getMailAddress()).append("\" style=\"color: #32b8de;font-weight: bold;\">").append(bean.getMailAddress()).append("</a>").toString())).append("</p>");
                content.append("<p >").append(this.getMessage("mail_contents_parts4", new StringBuilder("<a href=\"").append(hostUrl).append("\" target=\"_blank\" style=\"color: #32b8de;font-weight: bold;\">").append(hostUrl).append("</a>").toString())).append("</p>");
                content.append("<p >").append(this.getMessage("mail_contents_parts5", "")).append("</p>");
                content.append("<p >").append(this.getMessage("mail_contents_parts6", new StringBuilder("<a href=\"").append(webPlatfromHost).append("\" target=\"_blank\" style=\"color: #32b8de;font-weight: bold;\">").append(webPlatfromHost).append("</a>").toString())).append("</p>");
                content.append("<p style=\"align:right;\">").append(this.getMessage("mail_contents_parts7", "")).append("</p>");
                content.append("<p>").append(this.getMessage("mail_contents_parts8", new StringBuilder("<a href=\"mailto:").append(returnMail).append("\" target=\"_blank\" style=\"color: #32b8de;font-weight: bold;\">联系我们</a>").toString())).append("</p>");
                content.append("</div>");
                content.append("</div>");
                content.append("</div>");
        
        
        return content.toString();
    }

    /**
     * 取得国际化对应的字符串
     * @param key
     * @param param
     * @return
     */
    public String getMessage(String key, String param) {
        // With an empty or null param the bundle text is returned unformatted. Otherwise
        // MessageFormat replaces {0}, so "Hello {0}" with "u1" gives "Hello u1"; in this case
        // single quotes in the pattern act as MessageFormat quoting. A missing key throws
        // MissingResourceException.
        if (StringUtils.isEmpty(param)) {
            return bundle.getString(key);
        }
        return MessageFormat.format(bundle.getString(key), param);
    }

    /**
     * 判断手机认证开关是否打开
     * @return
     */
    public boolean selectSmsPanel(){
        // Reads the REGIST/MOBILE settings from ADMIN_SYSTEM, but only the first row's VALUE is
        // used, converted with NumberUtils.convToBool. No row means false.
        StringBuilder wSql=new StringBuilder();
        wSql.append("SELECT NAME,VALUE FROM ADMIN_SYSTEM ");
        wSql.append(" WHERE APPLICATION_ID='GLOBAL'");
        wSql.append(" AND CATEGORY_ID='REGIST'");
        wSql.append(" AND GROUP_ID='MOBILE'");
       
        ModelList<Model<String, Object>> wDt = this.executeQuery(wSql.toString());
        if(wDt!=null && wDt.size()>0){
            return NumberUtils.convToBool(wDt.get(0).getStringValue("VALUE"));
        }
        return false;
    }

    
    /**
     * 查询学历认证
     * @param userId
     * @return
     */
    public ModelList<Model<String, Object>> selectEductionAttest(String userId) {
        // Returns every APPROVE_EDUCATION row for the user, each with the URL of its proof file.
        // The LEFT JOIN leaves FILE_URL null when EDU_FILE_ID is empty or has no file.
        StringBuilder wSql = new StringBuilder();  
        wSql.append("SELECT ae.USER_ID,ae.GRADUATION_SCHOOL,ae.SPECIALITY,ae.DEGREE,ae.ENROL_DATE, ");
        wSql.append(" ae.GRADUATION_DATE,ae.EDU_FILE_ID,uu.FILE_URL,ae.VERIFY_FLG  FROM APPROVE_EDUCATION ae ");
        wSql.append(" LEFT JOIN USERS_UPFILES uu ON ae.EDU_FILE_ID=CAST(uu.FILE_ID AS CHAR) ");
        wSql.append(" WHERE ");
        wSql.append(new StringBuilder(" ae.USER_ID='").append(userId).append("'").toString());
        ModelList<Model<String, Object>> wDt=super.executeQuery(wSql.toString());
        return wDt;
    }

    
    /**
     * 编辑学历认证
     * @param model
     */
    public boolean editEducationAttest(Model<String, Object> model,Model<String, Object> modelLog,FileUploadBean bean) {
        try {
            // The lookup, the optional file insert and the update or insert share one transaction.
            // Unlike the real-name edit, an already verified record is still updated and reset
            // here.
            super.transactionBegin();
            ModelList<Model<String, Object>> wDt=null;
            StringBuilder wSql = new StringBuilder(); 
            wSql.append("SELECT USER_ID  FROM APPROVE_EDUCATION  ");
            wSql.append(" WHERE ");
            wSql.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString()).append("'").toString());
            wDt=super.executeQuery(wSql.toString());
            // A new proof file is stored only when a file name was given. Its id is the user's
            // highest FILE_ID after the insert; otherwise EDU_FILE_ID is set to an empty string
            // for the insert branch.
            if(bean.getFileName()!=null){
                insertFileUpload(bean);
                model.addAttribute("EDU_FILE_ID", selectMaxFileID(bean.getUserID()));
            }else {
                model.addAttribute("EDU_FILE_ID", "");
            }
            if(wDt!=null && wDt.size()>0){
                StringBuilder wSqlUpdate = new StringBuilder(); 
                wSqlUpdate.append("UPDATE APPROVE_EDUCATION ");
                wSqlUpdate.append(" SET ");
                wSqlUpdate.append(" GRADUATION_SCHOOL=?, ");
                wSqlUpdate.append(" SPECIALITY=?, ");
                wSqlUpdate.append(" DEGREE=?, ");
                wSqlUpdate.append(" ENROL_DATE=?, ");
                wSqlUpdate.append(" GRADUATION_DATE=?, ");
                if(bean.getFileName()!=null){
                    wSqlUpdate.append(new StringBuilder(" EDU_FILE_ID='").append(model.getAttribute("EDU_FILE_ID").getValue().toString()).append("', ").toString());
                }
                // VERIFY_FLG and VERIFY_USER_ID are cleared so the edited record must be verified
                // again. EDU_FILE_ID is rewritten only when a new file arrived with this call.
                wSqlUpdate.append(" VERIFY_FLG='', ");
                wSqlUpdate.append(" VERIFY_USER_ID='', ");
                wSqlUpdate.append(new StringBuilder(" UPD_USER_ID='").append(model.getAttribute("UPD_USER_ID").getValue().toString()).append("' ").toString());
                wSqlUpdate.append(" WHERE ");
                wSqlUpdate.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString()).append("'").toString());
                // The five bound values follow the ? markers in order: school, speciality, degree,
                // enrolment date and graduation date.
                super.execUpdate(wSqlUpdate.toString(),
                        model.getAttribute("GRADUATION_SCHOOL").getValue().toString(),
                        model.getAttribute("SPECIALITY").getValue().toString(),
                        model.getAttribute("DEGREE").getValue().toString(),
                        model.getAttribute("ENROL_DATE").getValue().toString(),
                        model.getAttribute("GRADUATION_DATE").getValue().toString());
                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "修改学历认证");
                super.executeInsert(modelLog);
            }else {
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "新增学历认证");
                super.executeInsert(modelLog);
            }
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
     * 查询视频认证
     * @param userId
     * @return
     */
    public ModelList<Model<String, Object>> selectVideoAttest(String userId) {
        // Returns the VERIFY_FLG of every APPROVE_VIDEO row for the user, or an empty list when
        // the user has not applied.
        StringBuilder wSql = new StringBuilder();  
        wSql.append("SELECT VERIFY_FLG  FROM APPROVE_VIDEO  ");
        wSql.append(" WHERE ");
        wSql.append(new StringBuilder(" USER_ID='").append(userId).append("'").toString());
        ModelList<Model<String, Object>> wDt=super.executeQuery(wSql.toString());
        return wDt;
    }

    
    /**
     * 编辑视频认证
     * @param model
     */
    public boolean editVideoAttest(Model<String, Object> model,Model<String, Object> modelLog) {
        try {
            super.transactionBegin();
            ModelList<Model<String, Object>> wDt=new ModelList<Model<String, Object>>();
            StringBuilder wSql = new StringBuilder(); 
            wSql.append("SELECT USER_ID,VERIFY_FLG  FROM APPROVE_VIDEO  ");
            wSql.append(" WHERE ");
            wSql.append(new StringBuilder(" USER_ID='").append(model.getAttribute("USER_ID").getValue().toString()).append("'").toString());
            wDt=super.executeQuery(wSql.toString());
            // An existing application has its VERIFY_FLG cleared so it is treated as a new
            // request; otherwise the caller's model is inserted. Both branches log the same
            // content, with OPERATING "U" or "I".
            if(wDt!=null && wDt.size()>0){
                StringBuilder wSqlUpdate = new StringBuilder(); 
                wSqlUpdate.append("UPDATE APPROVE_VIDEO ");
                wSqlUpdate.append(" SET ");
                wSqlUpdate.append(" VERIFY_FLG='' ");
                wSqlUpdate.append(new StringBuilder(" WHERE USER_ID='").append(model.getAttribute("USER_ID").getValue().toString()).append("'").toString());
                super.execUpdate(wSqlUpdate.toString());
                modelLog.addAttribute("OPERATING", "U");
                modelLog.addAttribute("CONTENT", "视频认证申请");
                super.executeInsert(modelLog);
            }else {
                super.executeInsert(model);
                modelLog.addAttribute("OPERATING", "I");
                modelLog.addAttribute("CONTENT", "视频认证申请");
                super.executeInsert(modelLog);
            }
            super.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            super.transactionEnd();
        }
        return true;
    }
}

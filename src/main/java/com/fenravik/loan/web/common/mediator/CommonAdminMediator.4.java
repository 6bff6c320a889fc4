package com.fenravik.loan.web.common.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.bean.PrincipalInterestBean;
import com.fenravik.loan.common.computing.AmountComputingUtil;
import com.fenravik.loan.common.constant.Config;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.common.bean.BorrowCommonBean;
import com.fenravik.loan.web.common.bean.BorrowVentureBean;
import com.fenravik.loan.web.common.bean.BorrowVentureLogBean;
import com.fenravik.loan.web.common.bean.CommonUsersOperationAndMsgBean;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.bean.UsersAccountLogBean;
import com.fenravik.loan.web.common.bean.UsersMessageBean;
import com.fenravik.loan.web.common.bean.UsersOperationLogBean;

/**
 * <br>
 * 功能简述: 金融管理信息 <br>
 * 功能详述: 风险池或tender等 <br>
 */
public class CommonAdminMediator extends CommonMediator{

    /**
     * <br>
     * 功能简述: 风险池流水插入
     * 功能详述:  <br>
     * @param bean 风险池流水bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean insertVentureLogInfo(BorrowVentureLogBean bean) throws DbException {
        Model<String, Object> modelOperationLog = new Model<String, Object>(
                "INSERTBORROWVENTURELOG");

        //0：收入，1：支出
        modelOperationLog.addAttribute("IE_FLG", bean.getIeFlg());

        //金额
        modelOperationLog.addAttribute("AMOUNT", bean.getAmount());

        //风险池流水内容
        modelOperationLog.addAttribute("CONTENT", bean.getContent());

        //转入转出的用户ID
        modelOperationLog.addAttribute("USER_ID", bean.getUserId());

        //风险池类型
        modelOperationLog.addAttribute("VENTURE_TYPE", bean.getVentureType());

        //操作IP地址
        modelOperationLog.addAttribute("INS_IP", bean.getInsIp());

        //操作人
        modelOperationLog.addAttribute("INS_USER_ID", bean.getInsUserId());
        modelOperationLog.addAttribute("OP_TYPE", bean.getOpType());

        if (super.executeInsert(modelOperationLog) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 风险池更新
     * 功能详述:  <br>
     * @param bean 风险池更新bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean updVenture(BorrowVentureBean bean) throws DbException {
        StringBuilder searchSql = new StringBuilder("");

        //0： 收入，1：支出
        searchSql.append("UPDATE BORROW_VENTURE T ");
        if(bean.getIeFlg() == 0){
            searchSql.append(" SET T.TOTAL_AMOUNT = T.TOTAL_AMOUNT + ").append(bean.getAmount()).append(", ");
            searchSql.append(" T.INCOME = T.INCOME + ").append(bean.getAmount());
        }else{
            searchSql.append(" SET T.TOTAL_AMOUNT = T.TOTAL_AMOUNT - ").append(bean.getAmount()).append(", ");
            searchSql.append(" T.EXPEND = T.EXPEND + ").append(bean.getAmount());
        }

        logger.info(searchSql.toString());

        //插入风险池流水
        this.insertVentureLog(bean);

        if (super.execUpdate(searchSql.toString()) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 风险池流水插入
     * 功能详述:  <br>
     * @param bean 风险池更新bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    private boolean insertVentureLog(BorrowVentureBean bean) throws DbException{
        BorrowVentureLogBean borrowVentureLogBean = new  BorrowVentureLogBean();

        //0：收入，1：支出
        borrowVentureLogBean.setIeFlg(bean.getIeFlg());

        //金额
        borrowVentureLogBean.setAmount(bean.getAmount());

        //备注
        if(bean.getIeFlg() == 0){
            borrowVentureLogBean.setContent(new StringBuilder("由于").append(bean.getContent())
                    .append("，风险池收入资金").append(bean.getAmount()).append("元").toString());
        } else {
            borrowVentureLogBean.setContent(new StringBuilder("由于").append(bean.getContent())
                    .append("，风险池支出资金").append(bean.getAmount()).append("元").toString());
        }

        //转入转出的用户ID
        borrowVentureLogBean.setUserId(bean.getUserId());

        //风险池类型
        borrowVentureLogBean.setVentureType(bean.getVentureType());

        //操作IP地址
        borrowVentureLogBean.setInsIp(bean.getLoginIp());
        borrowVentureLogBean.setInsUserId(bean.getOperatorUserId());
        return this.insertVentureLogInfo(borrowVentureLogBean);
    }

    /**
     * <br>
     * 功能简述: 用户金额变更记录插入
     * 功能详述:  <br>
     * @param bean 用户金额变更记录bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean insertUserAccountLogInfo(UsersAccountLogBean bean) throws DbException {
        Model<String, Object> modelOperationLog = new Model<String, Object>(
                "INSERTUSERSACCOUNTLOG");

        //账户ID
        modelOperationLog.addAttribute("USER_ID", bean.getUserId());

        //交易类型
        modelOperationLog.addAttribute("LOG_TYPE", bean.getLogType());

        //变动标识
        modelOperationLog.addAttribute("BP_FLG", bean.getBpFlg());

        //交易后金额
        modelOperationLog.addAttribute("TOTAL", bean.getTotal());

        //交易前余额
        modelOperationLog.addAttribute("TOTAL_OLD", bean.getTotalOld());

        //变动金额
        modelOperationLog.addAttribute("MONEY", bean.getMoney());

        //交易描述
        modelOperationLog.addAttribute("REMARK", bean.getRemark());

        //操作人
        modelOperationLog.addAttribute("INS_USER_ID", bean.getInsUserId());

        //操作人IP地址
        modelOperationLog.addAttribute("INS_IP", bean.getInsIp());
        if (super.executeInsert(modelOperationLog) > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * <br>
     * 功能简述: 站内信信息
     * 功能详述:  <br>
     * @param bean 站内信息bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean insertMessageInfo(UsersMessageBean bean) throws DbException {
        Model<String, Object> modelMsg = new Model<String, Object>(
                "INSERTUSERSMESSAGE");
        if(bean.getPid() > 0.0){
            //父消息ID
            modelMsg.addAttribute("PID", bean.getPid());
        }
        //消息内容
        modelMsg.addAttribute("MSG_CONTENT", bean.getMsgContent());

        //消息标题
        modelMsg.addAttribute("MSG_TITLE", bean.getMsgTitle());
        int msgInt = super.executeInsert(modelMsg);
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT MAX(T.ID) AS MSG_ID FROM USERS_MESSAGE T");
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        String msgId = resultList.get(0).getStringValue("MSG_ID");

        Model<String, Object> modelMsgRs = new Model<String, Object>(
                "INSERTMESSAGERS");
        //消息发送用户ID
        modelMsgRs.addAttribute("USER_ID_FROM", bean.getUserIdFrom());

        //消息接收用户ID
        modelMsgRs.addAttribute("USER_ID_TO", bean.getUserIdTo());

        //是否回复消息
        modelMsgRs.addAttribute("REPLY_FLG", bean.getReplyFlg());
        modelMsgRs.addAttribute("MSG_ID", msgId);

        int msgRsInt =super.executeInsert(modelMsgRs);
        if (msgInt + msgRsInt > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 用户操作记录信息
     * 功能详述:  <br>
     * @param bean 用户操作纪录信息bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    public boolean insertUserOperatorLogInfo(UsersOperationLogBean bean) throws DbException {
        Model<String, Object> modelOperationLog = new Model<String, Object>(
                "INSERTUSERSOPERATIONLOG");
        //用户ID
        modelOperationLog.addAttribute("USER_ID", bean.getUserId());

        //用户操作定义
        modelOperationLog.addAttribute("OPERATION_CODE", bean.getOperationCode());
        //处理状态
        modelOperationLog.addAttribute("OPERATING", bean.getOperating());

        //操作结果
        modelOperationLog.addAttribute("RESULT_FLG", bean.getResultFlg());

        //交易描述
        modelOperationLog.addAttribute("CONTENT", bean.getContent());

        //操作人
        modelOperationLog.addAttribute("INS_USER_ID", bean.getUserId());

        //操作人IP地址
        modelOperationLog.addAttribute("INS_IP", bean.getInsIp());

        modelOperationLog.addAttribute("OP_TYPE", bean.getOpType());

        if (super.executeInsert(modelOperationLog) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 插入借款操作记录和站内信
     * 功能详述:  <br>
     * @param bean 站内信信息bean
     * @throws DbException 数据库异常处理
     */
    public void insertUserOperationAndMsgLog(CommonUsersOperationAndMsgBean bean) throws DbException {
        //操作记录信息
        this.insertUsersOperationLog(bean);
        if(!StringUtils.isEmpty(bean.getOperationCode()) &&
           ("102".equals(bean.getOperationCode()) || "103".equals(bean.getOperationCode()))){
            //无操作
        } else {
            //发送站内信
            this.insertUsersMessagelog(bean);
        }

    }

    /**
     * <br>
     * 功能简述: 操作记录信息
     * 功能详述:  <br>
     * @param bean 站内信信息bean
     * @throws DbException 数据库异常处理
     * @return boolean 返回true false
     */
    private boolean insertUsersOperationLog(CommonUsersOperationAndMsgBean bean) throws DbException{
        UsersOperationLogBean usersOperationLogBean = new UsersOperationLogBean();

        //用户ID
        usersOperationLogBean.setUserId(bean.getUserId());

        //用户操作定义
        usersOperationLogBean.setOperationCode(bean.getOperationCode());

        //处理状态
        usersOperationLogBean.setOperating(bean.getOperating());

        //操作结果
        usersOperationLogBean.setResultFlg("1");

        //操作描述
        usersOperationLogBean.setContent(bean.getContent());

        //操作人编号
        usersOperationLogBean.setInsUserId(bean.getOperatorUserId());

        //操作人IP地址
        usersOperationLogBean.setInsIp(bean.getLoginIp());

        return this.insertUserOperatorLogInfo(usersOperationLogBean);
    }

    /**
     * <br>
     * 功能简述: 站内信信息
     * 功能详述:  <br>
     * @param bean 站内信信息bean
     * @throws DbException 数据库异常处理
     * @return boolean 成功返回true 失败返回false
     */
    private boolean insertUsersMessagelog(CommonUsersOperationAndMsgBean bean) throws DbException{
        UsersMessageBean usersMessageBean = new UsersMessageBean();
        usersMessageBean.setMsgTitle(bean.getTitle());
        usersMessageBean.setMsgContent(bean.getContent());
        String userIdFrom = bean.getOperatorUserId();
        usersMessageBean.setUserIdFrom(userIdFrom);
        usersMessageBean.setUserIdTo(bean.getUserId());
        usersMessageBean.setReplyFlg("0");

        return this.insertMessageInfo(usersMessageBean);
    }

    /**
     * <br>
     * 功能简述: 取得某个用户的USERS_ACCOUNT信息
     * 功能详述:  <br>
     * @param userId 用户ID
     * @return Model<String, Object> 用户账户信息
     */
    public Model<String, Object> getUserAccountInfo(final String userId) {
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT T.CAPITAL_TOTAL, ");
        searchSql.append(" T.RECHARGE_TOTAL, ");
        searchSql.append(" T.CASH_TOTAL, ");
        searchSql.append(" T.BALANCE, ");
        searchSql.append(" T.BALANCE_CASH, ");
        searchSql.append(" T.BALANCE_FROST, ");
        searchSql.append(" T.FROST, ");
        searchSql.append(" T.AWAIT, ");
        searchSql.append(" T.CONTINUE_TOTAL, ");
        searchSql.append(" NVL(C.AMOUNT,0) COIN, ");
        searchSql.append(" NVL(T.CURRENT_ACCOUNT,0) CURRENT_ACCOUNT ");
        searchSql.append("  FROM USERS_ACCOUNT T ");
        searchSql.append("  LEFT OUTER JOIN APPROVE_MOBILE M ON (T.USER_ID=M.USER_ID)");
        searchSql.append("  LEFT OUTER JOIN TPA_USER_COIN C ON (M.PHONE_NUMBER=C.PHONE_NUMBER)");
        searchSql.append(" WHERE T.USER_ID = '").append(sqlLiteral(userId)).append("'");
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList.get(0);
        } else {
            return new Model<String, Object>();
        }
    }

     /**
     * <br>
     * 功能简述: 自动投标投标信息
     * 功能详述:  <br>
     * @param bean 自动投标信息bean
     * @throws DbException 数据库异常处理
     */
    public void updBorrowAuto(BorrowCommonBean bean) throws DbException {
        this.getBorrowInfo(bean);
        ModelList<Model<String, Object>> autoList = this.getBorrowAutoList(bean);
        double borrowAccount = bean.getBorrowAccount();
        int tenderTimes = 0;
        for(Model<String, Object> model: autoList) {
            if (borrowAccount == 0) {
                break;
            }
            String autoUserId = StringUtils.objToString(model.getStringValue("USER_ID"));

            double autoAmount = NumberUtils.parseDouble(model.getStringValue("LOAN_AMOUNT"));

            double vaildAmount = autoAmount;
            if(borrowAccount < vaildAmount) {
                vaildAmount = borrowAccount;
            }
            borrowAccount = borrowAccount - vaildAmount;

            this.insertBorrowTender(bean, autoUserId, autoAmount, vaildAmount);
            tenderTimes++;
        }
        //更新BORROW信息
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("UPDATE BORROW T ");
        searchSql.append(" SET T.UPD_USER_ID = '").append(sqlLiteral(bean.getAdminUserId())).append("', ");
        searchSql.append("  T.UPD_DATE = SYSDATE, ");

        if (borrowAccount == 0) {
            searchSql.append("  T.BORROW_STATUS = '1', ");
            searchSql.append("  T.BORROW_FULL_STATUS = '1', ");
        } else {
            searchSql.append("  T.BORROW_STATUS = '0', ");
            searchSql.append("  T.BORROW_FULL_STATUS = '0', ");
        }
        searchSql.append("  T.BORROW_ACCOUNT_YES = ").append(bean.getBorrowAccount() - borrowAccount).append(", ");
        searchSql.append("  T.BORROW_ACCOUNT_WAIT = ").append(borrowAccount).append(", ");
        double scale = NumberUtils.decimalConverter((bean.getBorrowAccount() - borrowAccount)
                / bean.getBorrowAccount() * 100, 2, 4);
        searchSql.append("  T.BORROW_ACCOUNT_SCALE = ").append(scale).append(", ");
        searchSql.append("  T.TENDER_TIMES = ").append(tenderTimes).append(", ");
        searchSql.append("  T.TENDER_LAST_TIME = SYSDATE ");
        searchSql.append(" WHERE T.BORROW_ID = '").append(sqlLiteral(bean.getBorrowId())).append("'");
        super.execUpdate(searchSql.toString());
    }

    /**
     * <br>
     * 功能简述: 插入自动投标记录并变更投标用户账户
     * 功能详述:  <br>
     * @param bean 借款信息bean
     * @param autoUserId 自动投标用户ID
     * @param amount 自动投标设定金额
     * @param vaildAmount 有效投标金额
     * @throws DbException 数据库异常处理
     * @return boolean 成功返回true 失败返回false
     */
    public boolean insertBorrowTender(BorrowCommonBean bean, String autoUserId,
                                      final double amount, final double vaildAmount) throws DbException {
        PrincipalInterestBean interestBean = new PrincipalInterestBean();
        interestBean.setTotalMoeny(vaildAmount);
        interestBean.setTotalIssue(NumberUtils.parseInteger(bean.getBorrowPeriod()));
        interestBean.setComputingType(NumberUtils.parseInteger(bean.getBorrowStyle()));
        interestBean.setRate(bean.getBorrowRate());
        interestBean.setRepaymentType(NumberUtils.parseInteger(bean.getPeriodType()));
        AmountComputingUtil.getTotalInterestBean(interestBean);

        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("INSERT INTO BORROW_TENDER ");
        searchSql.append("  (USER_ID, ");
        searchSql.append("   BORROW_ID, ");
        searchSql.append("   ACCOUNT_TENDER, ");
        searchSql.append("   VALID_ACCOUNT_TENDER, ");
        searchSql.append("   TENDER_STATUS, ");
        searchSql.append("   RECOVER_ACCOUNT_ALL, ");
        searchSql.append("   RECOVER_ACCOUNT_INTEREST, ");
        searchSql.append("   CONTENTS, ");
        searchSql.append("   AUTO_STATUS, ");
        searchSql.append("   INS_IP, ");
        searchSql.append("   INS_USER_ID, ");
        searchSql.append("   UPD_USER_ID) ");
        searchSql.append("VALUES ( ");
        searchSql.append(" '").append(sqlLiteral(autoUserId)).append("', ");
        searchSql.append(" '").append(sqlLiteral(bean.getBorrowId())).append("', ");
        searchSql.append(" ").append(amount).append(", ");
        searchSql.append(" ").append(vaildAmount).append(", ");
        searchSql.append(" '0', ");
        searchSql.append(" ").append(vaildAmount + interestBean.getInterest()).append(", ");
        searchSql.append(" ").append(interestBean.getInterest()).append(", ");
        searchSql.append(" '自动投标', ");
        searchSql.append(" '1', ");
        searchSql.append(" '").append(sqlLiteral(bean.getLoginIp())).append("', ");
        searchSql.append(" '").append(sqlLiteral(bean.getAdminUserId())).append("', ");
        searchSql.append(" '").append(sqlLiteral(bean.getAdminUserId())).append("' ");
        searchSql.append(" ) ");

        UsersAccountBean logBean = new UsersAccountBean();
        logBean.setUserId(autoUserId);
        logBean.setMoney(vaildAmount);
        StringBuilder content = new StringBuilder("");
        content.append("<a href=\"");
        content.append(Config.SITE_URL);
        content.append("borrowinfo.page?borrow_id=").append(bean.getBorrowId());
        content.append("\">");
        content.append(bean.getBorrowTitle());
        content.append("</a>");
        logBean.setRemark(content.toString());
        logBean.setLoginIp(bean.getLoginIp());
        logBean.setOperatorUserId(bean.getAdminUserId());
        logBean.setOperatorType("30");
        logBean.setBpFlg("1");

        this.updUsersAccount(logBean);

        if (super.execUpdate(searchSql.toString()) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <br>
     * 功能简述: 取得符合该借款条件的自动投标设置（每个用户取最新一条）
     * 功能详述:  <br>
     * @param bean 借款信息bean
     * @return ModelList<Model<String, Object>> 自动投标用户及金额一览
     */
    private ModelList<Model<String, Object>> getBorrowAutoList(BorrowCommonBean bean) {
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("SELECT USER_ID, LOAN_AMOUNT ");
        searchSql.append("  FROM (SELECT BA.USER_ID, ");
        searchSql.append(" BA.LOAN_AMOUNT, ");
        searchSql.append(" BA.INS_DATE, ");
        searchSql.append(" NVL(UV.VIP_TYPE, 0) VIP_TYPE, ");
        searchSql.append(" ROW_NUMBER() OVER(PARTITION BY BA.USER_ID ORDER BY SEQ DESC) NUM ");
        searchSql.append(" FROM BORROW_AUTO BA ");
        searchSql.append(" LEFT JOIN USERS_ACCOUNT UA ON BA.USER_ID = UA.USER_ID ");
        searchSql.append(" LEFT JOIN USERS_VIP UV ON BA.USER_ID = UV.USER_ID ");
        searchSql.append(" AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN ");
        searchSql.append(" UV.START_DATE AND UV.END_DATE ");
        searchSql.append(" WHERE BA.USING_FLG = '1' ");
        searchSql.append(" AND ").append(bean.getCredit()).append(" BETWEEN BA.CREDIT_BEGIN AND BA.CREDIT_END ");
        searchSql.append(" AND BA.PERIOD_TYPE = '").append(sqlLiteral(bean.getPeriodType())).append("' ");
        searchSql.append(" AND '").append(sqlLiteral(bean.getBorrowPeriod())).append("' BETWEEN BA.PERIOD_BEGIN AND BA.PERIOD_END ");
        if (!"0".equals(bean.getAwardStatus())) {
            searchSql.append(" AND BA.AWARD_FLG = '1' ");
        }
        searchSql.append(" AND BA.BORROW_TYPE = '").append(sqlLiteral(bean.getBorrowType())).append("' ");
        searchSql.append(" AND ").append(bean.getBorrowRate()).append(" BETWEEN BA.RATE_BEGIN AND BA.RATE_END ");
        searchSql.append(" AND UA.RECHARGE_TOTAL - BA.LOAN_AMOUNT >= BA.RETAIN_AMOUNT) T ");
        searchSql.append(" WHERE T.NUM = 1 ");
        searchSql.append(" ORDER BY T.VIP_TYPE DESC, T.INS_DATE ");

        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        } else {
            return new ModelList<Model<String, Object>>();
        }
    }

    /**
     * 功能简述: 将值转换为SQL字符串字面量内容（单引号转义）
     * @param value 值
     * @return String 转义后的字符串
     */
    private static String sqlLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}

/*
 * Reads and writes a user's bank card binding through SQL run by the inherited query and update
 * helpers. Lookups return account, area and bank data as row models or choice lists. Two checks
 * test a trade password and an active card number. commitBankInfo retires the user's active rows
 * in both the bank table and the mobile bank table, then inserts the new card into each inside one
 * transaction. After commit, pushMfa notifies MFA, so a failed notification never changes the
 * returned result.
 */
package com.fenravik.loan.web.person.bank.mediator;

import com.cn.wicket.common.common.component.ChoiceListValues;
import com.mfa.common.notifier.MfaResult;
import com.mfa.constants.notifier.NoticeTypeConstants;
import com.mfa.domain.notifier.BankcardOperateNotifier;
import com.mfa.util.notifier.MfaUtil;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.person.bank.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

public class BankMediator extends CommonAdminMediator {
    private static final long serialVersionUID = 1L;

    public BankMediator() {
        super();
    }

    /**
     * 获取账户信息
     */
    public ModelList<Model<String, Object>> getAccountInfo(String userId) {
        // Every join is a LEFT JOIN from USERS, so a user with no account, no active card or no
        // real-name record still yields one row with nulls in those columns, and NICK_NAME falls
        // back to USER_ID. The DEL_FLG test sits in the join rather than the WHERE, so discarded
        // cards drop out without removing the user row.
        StringBuilder sql = new StringBuilder();

        sql.append(" SELECT U.USER_ID, ");
        sql.append(" NVL(ARN.REAL_NAME, U.USER_ID) NICK_NAME, ");
        sql.append(" A.BALANCE_CASH, ");
        sql.append(" B.CARD_ID, ");
        sql.append(" B.BANK_NAME, ");
        sql.append(" SB.BANK_NAME AS BANK_REAL_NAME, ");
        sql.append(" B.BRANCK, ");
        sql.append(" B.PROVINCE, ");
        sql.append(" A1.NAME AS PROVINCE_NAME, ");
        sql.append(" B.CITY, ");
        sql.append(" A2.NAME AS CITY_NAME ");
        sql.append("  FROM USERS U ");
        sql.append("  LEFT JOIN USERS_ACCOUNT A ON U.USER_ID = A.USER_ID ");
        sql.append("  LEFT JOIN USERS_ACCOUNT_BANK B ON U.USER_ID = B.USER_ID ");
        sql.append(" AND B.DEL_FLG='1' ");
        sql.append("  LEFT JOIN APPROVE_REAL_NAME ARN ON U.USER_ID = ARN.USER_ID ");
        sql.append("  LEFT JOIN SITE_BANK SB ON B.BANK_NAME = SB.ID ");
        sql.append("  LEFT JOIN AREAS A1 ON B.PROVINCE = A1.ID ");
        sql.append("  LEFT JOIN AREAS A2 ON B.CITY = A2.ID ");
        sql.append(" WHERE U.USER_ID = ? ");
        // If several active card rows exist, the most recently updated one comes first.
        sql.append(" ORDER BY B.UPD_DATE DESC ");

        return super.executeQuery(sql.toString(), userId);
    }

    /**
     * 获取区域信息
     */
    public ModelList<Model<String, Object>> getAreasList() {
        StringBuilder sql = new StringBuilder();
        // Returns every area row with no filter or ordering, carrying AREA_LEVEL and PARENT_ID so
        // provinces and cities can be told apart.
        sql.append("SELECT ID,NAME,AREA_LEVEL,USING_FLG,PARENT_ID,ORBY FROM AREAS");
        return super.executeQuery(sql.toString());
    }

    /**
     * 校验交易密码
     */
    public boolean checkAccount(String userId, String pwd) {
        String sql = " SELECT USER_ID FROM USERS_ACCOUNT WHERE USER_ID=? AND TRADE_PWD=? ";
        // The plain password goes through DesCodeUtil.encrypt before matching TRADE_PWD, so the
        // stored value must be in that same encoded form. Any matching row gives true.
        if (super.executeQuery(sql.toString(), new Object[] { userId, DesCodeUtil.encrypt(pwd) }).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 校验银行卡号
     */
    public boolean checkCardId(String userId, String cardId) {
        String sql = " SELECT USER_ID FROM USERS_ACCOUNT_BANK WHERE USER_ID=? AND CARD_ID=? AND DEL_FLG=1";
        // Only active rows count, so a card replaced by a later commitBankInfo no longer matches.
        if (super.executeQuery(sql.toString(), new Object[] { userId, cardId }).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 提交银行信息
     */
    public boolean commitBankInfo(BankBean bean) {
        StringBuilder sql = new StringBuilder();
        try {
            // Both retire-then-insert pairs run in one transaction so the two tables change
            // together. Any exception before commit makes the method return false.
            super.transactionBegin();
            // 1|0(正常|废弃)
            super.execUpdate("UPDATE USERS_ACCOUNT_BANK SET DEL_FLG=0 WHERE USER_ID=? AND DEL_FLG=1",
                    bean.getUserId());
            // 银行信息
            sql.append(" INSERT INTO USERS_ACCOUNT_BANK ");
            sql.append(" (USER_ID,CARD_ID,BANK_NAME,BRANCK,PROVINCE,CITY,UPD_USER_ID,UPD_DATE) ");
            sql.append(" VALUES(?,?,?,?,?,?,?,SYSDATE) ");
            super.execUpdate(sql.toString(), bean.getUserId(), bean.getCardId(), bean.getBankName(), bean.getBranck(),
                    bean.getProvince(), bean.getCity(), bean.getUpdUserId());

            // 手机银行信息
            super.execUpdate("UPDATE USERS_ACCOUNT_BANK_MOBILE SET DEL_FLG=0 WHERE USER_ID=? AND DEL_FLG=1",
                    bean.getUserId());
            StringBuilder sb = new StringBuilder();
            sb.append(" INSERT INTO USERS_ACCOUNT_BANK_MOBILE ");
            sb.append(" (USER_ID,CARD_ID,BANK_NAME,BRANCK,PROVINCE,CITY,UPD_USER_ID,UPD_DATE) ");
            sb.append(" VALUES(?,?,?,?,?,?,?,SYSDATE) ");
            super.execUpdate(sb.toString(), bean.getUserId(), bean.getCardId(), bean.getBankName(), bean.getBranck(),
                    bean.getProvince(), bean.getCity(), bean.getUpdUserId());
            // pushMfa runs only after commit and catches its own exceptions, so the binding stays
            // saved and the method still returns true if the push fails.
            super.commit();
            // 绑卡成功后推送用户银行卡信息给MFA
            pushMfa(bean.getUserId(), bean.getCardId());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // transactionEnd runs on both paths, including after the return false in the catch.
            super.transactionEnd();
        }
        return true;
    }

    /**
     * 绑卡成功后推送用户银行卡信息给MFA
     * 
     * @param userId
     * @param cardId
     */
    private void pushMfa(String userId, String cardId) {
        try {
            String platCode = checkIsThirdUser(userId);
            // A null platform code ends the method without pushing, so only users for whom
            // checkIsThirdUser returns a code are notified.
            if (platCode == null) {
                return;
            }
            BankcardOperateNotifier un = new BankcardOperateNotifier();
            un.setUserId(userId);
            un.setBankcard(cardId);
            MfaResult result = MfaUtil.push(NoticeTypeConstants.BANKCARD_OPERATE_CHANGE.getType(), userId, un);
            // The result status only selects which log line is written; nothing is retried or
            // reported back to commitBankInfo.
            if (result.isStatus()) {
                logger.info(new StringBuilder("绑卡后推送用户[").append(userId).append("]的绑卡信息到MFA成功").toString());
            } else {
                logger.error(new StringBuilder("绑卡后推送用户[").append(userId).append("]的绑卡信息到MFA失败，错误:")
                        .append(result.getMsg()).toString());
            }
        } catch (Exception e) {
            logger.error(new StringBuilder("绑卡后推送用户[").append(userId).append("]的绑卡信息到MFA失败").toString(), e);
        }
    }

    /**
     * 获取银行列表
     */
    public List<ChoiceListValues> getSiteBankList() {
        List<ChoiceListValues> bankList = new ArrayList<ChoiceListValues>();
        String sql = " SELECT T.ID,T.BANK_NAME FROM SITE_BANK T " +
                "WHERE T.STATUS=1 AND T.BANK_TYPE=2 ";
        ModelList<Model<String, Object>> list = super.executeQuery(sql.toString());
        for (Model<String, Object> map : list) {
            ChoiceListValues choice = new ChoiceListValues();
            // Each row becomes a choice showing BANK_NAME with the SITE_BANK ID as its value. That
            // is the same ID that USERS_ACCOUNT_BANK.BANK_NAME stores and getAccountInfo joins on.
            choice.setDisplay(StringUtils.objToString(map.get("BANK_NAME")));
            choice.setValue(StringUtils.objToString(map.get("ID")));
            bankList.add(choice);
        }
        return bankList;
    }
}

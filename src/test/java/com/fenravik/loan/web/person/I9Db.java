package com.fenravik.loan.web.person;

import java.util.HashMap;

import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.page.PageModels;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/** Rows the issue-9 tests create for themselves. */
final class I9Db {

    private static final String[] TABLES = { "USERS", "USERS_ATTESTATION", "USERS_CREDIT", "BORROW_QUOTA",
            "APPROVE_MOBILE", "APPROVE_REAL_NAME", "APPROVE_EDUCATION", "APPROVE_VIDEO", "USERS_FILE_ATTESTATIONS",
            "USERS_RATING_INFO", "USERS_RATING_CONTACT", "USERS_RATING_JOB", "USERS_RATING_COMPANY",
            "USERS_RATING_FINANCE", "USERS_VIP", "BORROW", "BORROW_TENDER", "BORROW_REPAY", "USERS_UPFILES", "TPA_USER_COIN",
            "TPA_USER_COIN_DETAIL", "CREDIT_GOLD_LOG", "BORROW_AMOUNT_LOG", "USERS_OPERATION_LOG" };

    private I9Db() {
    }

    static void sql(CommonMediator m, String sql, Object... params) {
        try {
            m.execUpdate(sql, params);
        } catch (Exception e) {
            throw new IllegalStateException(sql, e);
        }
    }

    static String one(CommonMediator m, String sql, Object... params) {
        ModelList<Model<String, Object>> rows = m.executeQuery(sql, params);
        return rows.size() == 0 ? null : String.valueOf(rows.get(0).getAttributes().values().iterator().next().getValue());
    }

    static void user(CommonMediator m, String userId) {
        for (String table : TABLES) {
            sql(m, "DELETE FROM " + table + " WHERE USER_ID=?", userId);
        }
        sql(m, "INSERT INTO USERS (USER_ID, NICK_NAME) VALUES (?, ?)", userId, userId);
        sql(m, "INSERT INTO USERS_ATTESTATION (USER_ID) VALUES (?)", userId);
        sql(m, "INSERT INTO USERS_CREDIT (USER_ID) VALUES (?)", userId);
        sql(m, "INSERT INTO BORROW_QUOTA (USER_ID, QUOTA_TYPE) VALUES (?, '1')", userId);
    }

    static FileUploadBean file(String userId, String name, String type) {
        FileUploadBean bean = new FileUploadBean();
        bean.setUserID(userId);
        bean.setFileName(name);
        bean.setFileType(type);
        bean.setFileClass("jpg");
        bean.setFileSize(100);
        bean.setFileURL("/upload/i9/");
        return bean;
    }

    static HashMap<String, String> values(String... pairs) {
        HashMap<String, String> values = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    static Model<String, Object> log(String userId) {
        return PageModels.log(userId, "79", "127.0.0.1");
    }
}

package com.garvizo.touzhijia.biz;

import java.sql.Connection;

import com.garvizo.touzhijia.entity.account.TzjUser;
import com.pro.common.db.jdbc.IDbContext;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.FWBeanManager;

/** Rows of the 投之家 tests: ids are "i13" + a letter + this run's suffix, phones 139 + 8 digits. */
final class TzjRows {

    static final String RUN = Long.toString(System.currentTimeMillis() % 60466176L, 36);

    private static int phones = (int) (System.currentTimeMillis() / 1000 % 9000000L) * 10;

    static String id(String letter) {
        return "i13" + letter + RUN;
    }

    static String phone() {
        return "139" + String.format("%08d", ++phones % 100000000);
    }

    static void sql(String sql, Object... args) throws Exception {
        FWBeanManager.getBean(IDbContext.class).execUpdate(null, sql, args);
    }

    static String value(String sql, Object... args) throws Exception {
        IDbContext db = FWBeanManager.getBean(IDbContext.class);
        Connection conn = db.getConnection();
        try {
            ModelList<Model<String, Object>> rows = db.executeQuery(conn, sql, args);
            return rows.isEmpty() ? null : String.valueOf(rows.get(0).getAttributes().values().iterator().next().getValue());
        } finally {
            db.releasedConn(conn);
        }
    }

    /** a site user with a phone and the password pwd */
    static void user(String userId, String phone, String pwd) throws Exception {
        sql("INSERT INTO USERS (USER_ID, NICK_NAME, USER_PWD, MAIL_ADDRESS, VALID_FLG) VALUES (?, ?, ?, ?, '0')", userId, userId,
                DesCodeUtil.encrypt(pwd), userId + "@i13.example");
        sql("INSERT INTO APPROVE_MOBILE (USER_ID, PHONE_NUMBER, VERIFY_FLG) VALUES (?, ?, '1')", userId, phone);
        sql("INSERT INTO USERS_ACCOUNT (USER_ID) VALUES (?)", userId);
    }

    static void bind(String tzjId, String userId) throws Exception {
        sql("INSERT INTO TPA_TZJ_USER_RELEATION (TZJ_USER_ID, USER_ID, USER_TYPE) VALUES (?, ?, '1')", tzjId, userId);
    }

    static TzjUser tzjUser(String username, String telephone, String usernamep, String pwd) {
        TzjUser user = new TzjUser();
        user.setUsername(username);
        user.setTelephone(telephone);
        user.setEmail(username + "@tzj.example");
        user.setUsernamep(usernamep);
        user.setPwd(pwd);
        return user;
    }
}

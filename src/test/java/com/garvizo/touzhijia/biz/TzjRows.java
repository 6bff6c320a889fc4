/*
 * Inserts partner bindings straight into TPA_TZJ_USER_RELEATION and builds TzjUser request objects
 * for the partner tests.
 */
package com.garvizo.touzhijia.biz;

import static com.fenravik.loan.Fixture.sql;

import com.garvizo.touzhijia.entity.account.TzjUser;

/** Bindings and partner users of the 投之家 tests (ids start with "i13"). */
final class TzjRows {

    private TzjRows() {
    }

    static void bind(String tzjId, String userId) {
        // USER_TYPE '1' is the type the bind service writes, while registration writes '0'.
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

/*
 * Static helpers that seed a registered user and build the upload beans, form values and operation
 * log rows that the attestation mediators take as arguments.
 */
package com.fenravik.loan.web.person;

import static com.fenravik.loan.Fixture.quota;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;

import java.util.HashMap;

import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.page.PageModels;
import com.pro.common.model.Model;

/** Users, forms and uploads of the verification and profile tests. */
final class AttestRows {

    private AttestRows() {
    }

    /** a fresh user with the attestation flags and the type-1 quota row registration gives */
    static void registered(String userId) {
        user(userId, 0);
        sql("INSERT INTO USERS_ATTESTATION (USER_ID) VALUES (?)", userId);
        quota(userId, 0, "1");
    }

    /**
     * Every file has class jpg, size 100 and base URL /upload/i9/. The tests expect the stored
     * path to be that URL plus the name, and pass a null name where no new file is sent.
     */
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

    /**
     * Reads the arguments as key, value pairs. A later duplicate key overwrites an earlier one,
     * and an odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    static HashMap<String, String> values(String... pairs) {
        HashMap<String, String> values = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * The operation log row for the user from the loopback address, passed with each mediator
     * write.
     */
    static Model<String, Object> log(String userId) {
        return PageModels.log(userId, "79", "127.0.0.1");
    }
}

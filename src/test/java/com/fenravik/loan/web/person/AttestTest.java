/*
 * Checks the attestation mediators against the database, one test per kind: phone with a coin
 * reward, real name with card images, card-number lookup, education and video applications,
 * uploaded documents, and the status and credit figures of the verification centre. Each test
 * registers its own i9 user through AttestRows and writes through the mediator. It then reads back
 * through the mediator's own queries or directly with SQL.
 */
package com.fenravik.loan.web.person;

import static com.fenravik.loan.Fixture.mobile;
import static com.fenravik.loan.Fixture.realName;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.value;
import static com.fenravik.loan.web.person.AttestRows.file;
import static com.fenravik.loan.web.person.AttestRows.log;
import static com.fenravik.loan.web.person.AttestRows.registered;
import static com.fenravik.loan.web.person.AttestRows.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.person.attest.mediator.UserAttestEducationMediator;
import com.fenravik.loan.web.person.attest.mediator.UserAttestManageMediator;
import com.fenravik.loan.web.person.attest.mediator.UserAttestRealNameMediator;
import com.fenravik.loan.web.person.attest.mediator.UserAttestStatusMediator;
import com.fenravik.loan.web.person.attest.mediator.UserAttestTelMediator;
import com.fenravik.loan.web.person.attest.mediator.UserAttestVideoMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

class AttestTest extends CdiTestSupport {

    @Test
    void phoneVerificationWithRewardIsCommitted() {
        UserAttestTelMediator m = bean(UserAttestTelMediator.class);
        registered("i9p");
        registered("i9q");
        // Only i9p gets the identity flag; that is the one difference between the users behind the
        // reward asserted for i9p and absent for i9q.
        sql("UPDATE USERS_ATTESTATION SET IDENTITY_FLG='1' WHERE USER_ID='i9p'");
        // Removes coin rows left for these phones by earlier runs.
        sql("DELETE FROM TPA_USER_COIN_DETAIL WHERE PHONE_NUMBER IN ('13900000091','13900000092')");
        // Turns the type-4 reward on with a value of 10, the amount asserted below.
        sql("REPLACE INTO TCC_COIN_CONFIG (`KEY`, `TYPE`, `VALUE`) VALUES ('REWARD_FLG',4,'1'), ('REWARD_VALUE',4,'10')");
        assertTrue(m.selectSmsPanel());
        for (String[] u : new String[][] { { "i9p", "13900000091" }, { "i9q", "13900000092" } }) {
            assertTrue(m.updatePhoneNumber(PageModels.row("APPROVEMOBILE", u[0], values("PHONE_NUMBER", u[1])), log(u[0]), u[0]));
        }
        // The reads below run in a new request with a fresh mediator, so they see only what the
        // updates committed.
        nextRequest();
        m = bean(UserAttestTelMediator.class);
        Model<String, Object> tel = m.selectTelAttest("i9p");
        assertEquals("13900000091", tel.getStringValue("PHONE_NUMBER"));
        assertEquals("1", tel.getStringValue("VERIFY_FLG"));
        assertEquals("1", value("SELECT MOBILE_FLG FROM USERS_ATTESTATION WHERE USER_ID='i9p'"));
        // The credit given for the phone is whatever getPhoneNumber returns for 01. Both sides are
        // compared as numbers since the two values may differ in format.
        assertEquals(Double.parseDouble(m.getPhoneNumber("01")),
                Double.parseDouble(value("SELECT CREDIT FROM USERS_CREDIT WHERE USER_ID='i9p'")));
        assertEquals(10.0, Double.parseDouble(value("SELECT AMOUNT FROM TPA_USER_COIN WHERE USER_ID='i9p'")));
        assertEquals("1009", value("SELECT ACTIVITY_ID FROM TPA_USER_COIN_DETAIL WHERE USER_ID='i9p'"));
        assertEquals("1", m.selectTelAttest("i9q").getStringValue("VERIFY_FLG"));
        // i9q has no coin row, though its phone is verified.
        assertNull(value("SELECT AMOUNT FROM TPA_USER_COIN WHERE USER_ID='i9q'"));
    }

    @Test
    void realNameWithCardImages() {
        UserAttestRealNameMediator m = bean(UserAttestRealNameMediator.class);
        registered("i9r");
        // The second file has no name, so the back image path stays empty.
        assertTrue(m.editRealAttest(PageModels.row("APPROVEREALNAME", "i9r",
                values("REAL_NAME", "张三", "CARD_ID", "110101199001010091", "SEX", "男")), log("i9r"),
                file("i9r", "front.jpg", "02"), file("i9r", null, "02")));
        Model<String, Object> real = m.selectRealAttest("i9r");
        assertEquals("张三", real.getStringValue("REAL_NAME"));
        assertEquals("/upload/i9/front.jpg", real.getStringValue("CARD_FILE_PATH1"));
        assertEquals("", real.getStringValue("CARD_FILE_PATH2"));
        // The second edit sends only the back image. The front path from the first edit is kept
        // and the name is replaced.
        assertTrue(m.editRealAttest(PageModels.row("APPROVEREALNAME", "i9r",
                values("REAL_NAME", "张三丰", "CARD_ID", "110101199001010091", "SEX", "男")), log("i9r"),
                file("i9r", null, "02"), file("i9r", "back.jpg", "02")));
        real = m.selectRealAttest("i9r");
        assertEquals("张三丰", real.getStringValue("REAL_NAME"));
        assertEquals("/upload/i9/front.jpg", real.getStringValue("CARD_FILE_PATH1"));
        assertEquals("/upload/i9/back.jpg", real.getStringValue("CARD_FILE_PATH2"));
    }

    @Test
    void cardIdVerifiedByAnotherUserIsFound() {
        UserAttestRealNameMediator m = bean(UserAttestRealNameMediator.class);
        registered("i9s");
        // realName marks i9s verified with this card number, which the lookup must find; an unused
        // number gives no rows.
        realName("i9s", "李四", "110101199001010092");
        ModelList<Model<String, Object>> used = m.selectRealCard("110101199001010092");
        assertEquals(1, used.size());
        assertEquals("i9s", used.get(0).getStringValue("USER_ID"));
        assertEquals(0, m.selectRealCard("110101199001010093").size());
    }

    @Test
    void educationAndVideoApplications() {
        UserAttestEducationMediator m = bean(UserAttestEducationMediator.class);
        registered("i9e");
        // Alternating column names and values, split into pairs by values.
        String fields = "GRADUATION_SCHOOL,北京大学,SPECIALITY,数学,DEGREE,本科,ENROL_DATE,2008-09-01,GRADUATION_DATE,2012-07-01";
        assertTrue(m.editEducationAttest(PageModels.row("APPROVE_EDUCATION", "i9e", values(fields.split(","))),
                log("i9e"), file("i9e", "diploma.jpg", "03")));
        // Resubmitting with a new speciality and no file keeps the diploma URL of the first
        // upload.
        assertTrue(m.editEducationAttest(PageModels.row("APPROVE_EDUCATION", "i9e",
                values(fields.replace("数学", "物理").split(","))), log("i9e"), file("i9e", null, "03")));
        Model<String, Object> edu = m.selectEductionAttest("i9e").get(0);
        assertEquals("物理", edu.getStringValue("SPECIALITY"));
        assertEquals("/upload/i9/diploma.jpg", edu.getStringValue("FILE_URL"));
        UserAttestVideoMediator v = bean(UserAttestVideoMediator.class);
        assertTrue(v.editVideoAttest(PageModels.row("APPROVE_VIDEO", "i9e", values()), log("i9e")));
        // After VERIFY_FLG is set to 0, the second submission still leaves one row, now with an
        // empty flag, so it updates the existing application.
        sql("UPDATE APPROVE_VIDEO SET VERIFY_FLG='0' WHERE USER_ID='i9e'");
        assertTrue(v.editVideoAttest(PageModels.row("APPROVE_VIDEO", "i9e", values()), log("i9e")));
        assertEquals(1, v.selectVideoAttest("i9e").size());
        assertEquals("", v.selectVideoAttest("i9e").get(0).getStringValue("VERIFY_FLG"));
    }

    @Test
    void documentsUploadedOneOrSeveral() {
        UserAttestManageMediator m = bean(UserAttestManageMediator.class);
        registered("i9d");
        assertTrue(m.selectFileTypeList().stream().anyMatch(t -> "11".equals(t.getStringValue("ATTESTATION_CD"))));
        // The single upload's path is found through the user's highest file id.
        assertTrue(m.uploadFile(file("i9d", "a.jpg", "11"), "身份证", log("i9d")));
        assertEquals("/upload/i9/a.jpg", m.selectFilePath(String.valueOf(m.selectMaxFileID("i9d"))).get(0).getStringValue("FILE_URL"));
        // The earlier row is set to 0 before the second upload, after which the 身份证 row is
        // expected to carry DEL_FLG 1.
        sql("UPDATE USERS_FILE_ATTESTATIONS SET VERIFY_FLG='0' WHERE USER_ID='i9d'");
        // The list form stores each file. The last one, c.jpg, gets the highest id, and both rows
        // stay live under the new remark.
        assertTrue(m.uploadFile(Arrays.asList(file("i9d", "b.jpg", "11"), file("i9d", "c.jpg", "11")), "补充", log("i9d")));
        assertEquals("/upload/i9/c.jpg", m.selectFilePath(String.valueOf(m.selectMaxFileID("i9d"))).get(0).getStringValue("FILE_URL"));
        assertEquals("1", value("SELECT DEL_FLG FROM USERS_FILE_ATTESTATIONS WHERE USER_ID='i9d' AND REMARK='身份证'"));
        assertEquals("2", value("SELECT COUNT(*) FROM USERS_FILE_ATTESTATIONS WHERE USER_ID='i9d' AND DEL_FLG='0' AND REMARK='补充'"));
    }

    @Test
    void verificationAndCreditCentre() {
        UserAttestStatusMediator m = bean(UserAttestStatusMediator.class);
        registered("i9t");
        // Seeds each source the centre reads: phone, rating info, credit 150, a verified type-11
        // document worth 8 points, a VIP term spanning today, one tender of 2500 and one repayment
        // of 3100.
        mobile("i9t", "13900000093");
        sql("INSERT INTO USERS_RATING_INFO (USER_ID, REAL_NAME) VALUES ('i9t', '王五')");
        sql("UPDATE USERS_CREDIT SET CREDIT=150 WHERE USER_ID='i9t'");
        sql("INSERT INTO USERS_FILE_ATTESTATIONS (FILE_ID, USER_ID, ATTESTATION_CD, CREDIT, VERIFY_FLG) VALUES (1, 'i9t', '11', 8, '1')");
        sql("INSERT INTO USERS_VIP (USER_ID, VIP_TYPE, VERIFY_FLG, START_DATE, END_DATE) VALUES ('i9t', '1', '1', '2000-01-01', '2999-12-31')");
        sql("INSERT INTO BORROW_TENDER (USER_ID, BORROW_ID, VALID_ACCOUNT_TENDER, TENDER_STATUS) VALUES ('i9t', 'i9x', 2500, '1')");
        sql("INSERT INTO BORROW_REPAY (BORROW_ID, BORROW_TIMES, USER_ID, REPAY_ACCOUNT_ALL_YES, REPAY_FLG) VALUES ('i9x', 1, 'i9t', 3100, '1')");
        Model<String, Object> flags = m.selectUserAttestation("i9t").get(0);
        // The column is read as MOBLILE_FLG, spelled as the mediator returns it.
        assertEquals("1", flags.getStringValue("MOBLILE_FLG"));
        assertEquals("1", flags.getStringValue("INFO_FLG"));
        assertEquals("0", flags.getStringValue("JOB_FLG"));
        assertEquals(150.0, m.selectUserCredit("i9t").get(0).getDoubleValue("CREDIT"));
        assertTrue(m.selectCreditRank().size() > 0);
        // The 02 list is expected to carry the seeded type-11 row with its 8 points; the 01 list
        // only needs to be non-empty.
        assertTrue(m.selectCreditType("02", "i9t").stream().anyMatch(
                t -> "11".equals(t.getStringValue("ATTESTATION_CD")) && t.getDoubleValue("CREDIT") == 8));
        assertTrue(m.selectCreditType("01", "i9t").size() > 0);
        // The VIP row, a tender total of 2500 and a repaid total of 3100 are expected to give 1, 2
        // and 3.
        assertEquals(1, m.selectVIP("i9t"));
        assertEquals(2, m.selectBorrowTender("i9t"));
        assertEquals(3, m.selectBorrowRepay("i9t"));
    }
}

/*
 * Runs the user-profile mediators against the test database. The first test saves the rating forms
 * repeatedly and checks that each form grants the "04" credit only once. The second adds, changes
 * and deletes financial items. The third sets the avatar and nickname. The last reads another
 * user's profile with paged borrow and tender logs. Names containing apostrophes check that quoted
 * text is stored and read back intact.
 */
package com.fenravik.loan.web.person;

import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.value;
import static com.fenravik.loan.web.person.AttestRows.file;
import static com.fenravik.loan.web.person.AttestRows.log;
import static com.fenravik.loan.web.person.AttestRows.registered;
import static com.fenravik.loan.web.person.AttestRows.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.person.user.bean.FinaceBean;
import com.fenravik.loan.web.person.user.bean.UserNickNameBean;
import com.fenravik.loan.web.person.user.mediator.ShowOtherUserMediator;
import com.fenravik.loan.web.person.user.mediator.UserBaseInfoMediator;
import com.fenravik.loan.web.person.user.mediator.UserPhotoUploadMediator;
import com.fenravik.loan.web.person.user.page.UserBaseInfoPage;
import com.pro.common.model.Model;

class UserProfileTest extends CdiTestSupport {

    /**
     * Every financial bean is for user i9f with an empty remark. Null fields are used below as
     * lookup keys that leave a criterion out.
     */
    private static FinaceBean finace(String type, String useType, String name, String account) {
        FinaceBean bean = new FinaceBean();
        bean.setUserID("i9f");
        bean.setFinaceType(type);
        bean.setUseType(useType);
        bean.setName(name);
        bean.setAccount(account);
        bean.setRemark("");
        return bean;
    }

    /**
     * Spec items look like KEY:label joined by commas. Each key missing from the given pairs is
     * filled with "", so the saved row has every form column. For example, "A:x,B:y" with only A
     * given adds B="".
     */
    private static HashMap<String, String> form(String spec, String... pairs) {
        HashMap<String, String> values = values(pairs);
        for (String item : spec.split(",")) {
            values.putIfAbsent(item.split(":")[0], "");
        }
        return values;
    }

    @Test
    void creditProfileFormsGrantCreditOnce() {
        UserBaseInfoMediator m = bean(UserBaseInfoMediator.class);
        registered("i9b");
        // Saving the same form twice makes the second save overwrite the first, and both saves
        // must succeed.
        for (String name : new String[] { "赵六", "O'Brien" }) {
            assertTrue(m.editUsersRatingInfo(PageModels.row("USERS_RATING_INFO", "i9b", form(UserBaseInfoPage.INFO,
                    "REAL_NAME", name, "SEX", "男", "IS_CAR", "1", "ADDRESS_PROVINCE", "990000", "ADDRESS_CITY", "990300")), log("i9b")));
        }
        assertEquals("O'Brien", m.selectUsersRatingInfo("i9b").get(0).getStringValue("REAL_NAME"));
        assertEquals("990300", m.selectUsersRatingInfo("i9b").get(0).getStringValue("ADDRESS_CITY"));
        // Two saves of the info form still leave exactly one "04" grant.
        assertEquals((double) m.getCredit("04"), Double.parseDouble(value("SELECT CREDIT FROM USERS_CREDIT WHERE USER_ID='i9b'")));
        // The contact, job and company forms are each saved twice, with the last values winning.
        for (int i = 0; i < 2; i++) {
            assertTrue(m.editUsersRatingContact(PageModels.row("USERS_RATING_CONTACT", "i9b",
                    form(UserBaseInfoPage.CONTACT, "SPOUSE_NAME", "D'Arcy" + i)), log("i9b")));
            assertTrue(m.editUsersRatingJob(PageModels.row("USERS_RATING_JOB", "i9b",
                    form(UserBaseInfoPage.JOB, "COMPANY_NAME", "Smith's " + i, "ADDRESS_CITY", "990300")), log("i9b")));
            assertTrue(m.editUsersRatingCompany(PageModels.row("USERS_RATING_COMPANY", "i9b",
                    form(UserBaseInfoPage.COMPANY, "COMPANY_NAME", "Joe's " + i)), log("i9b")));
        }
        assertEquals("D'Arcy1", m.selectUsersContactInfo("i9b").get(0).getStringValue("SPOUSE_NAME"));
        assertEquals("Smith's 1", m.selectUsersJobInfo("i9b").get(0).getStringValue("COMPANY_NAME"));
        assertEquals("Joe's 1", m.selectUsersCompanyInfo("i9b").get(0).getStringValue("COMPANY_NAME"));
        // Four forms (info, contact, job, company), each granted once, give 4 times the "04"
        // credit.
        assertEquals(4.0 * m.getCredit("04"), Double.parseDouble(value("SELECT CREDIT FROM USERS_CREDIT WHERE USER_ID='i9b'")));
        // REPLACE keeps the seed idempotent across runs. Province 990000 gets the two cities
        // counted next.
        sql("REPLACE INTO AREAS (ID, AREA_LEVEL, NAME, PARENT_ID) VALUES (990000, 1, '省', 0), (990100, 2, '市1', 990000), (990300, 2, '市2', 990000)");
        assertEquals(2, m.selectAreaList("2", "990000").size());
    }

    @Test
    void financialItemAddedChangedAndDeleted() {
        UserBaseInfoMediator m = bean(UserBaseInfoMediator.class);
        registered("i9f");
        assertTrue(m.editFinaceInfo(finace("1", "01", "房产", "500000")));
        // Same finance type and use type "01" as the previous call. The item is replaced, not
        // added, as the lookup below shows.
        assertTrue(m.editFinaceInfo(finace("1", "01", "住房", "600000")));
        assertTrue(m.editFinaceInfo(finace("1", "kid's", "存款", "1000")));
        // Three edits leave a single "04" grant.
        assertEquals((double) m.getCredit("04"), Double.parseDouble(value("SELECT CREDIT FROM USERS_CREDIT WHERE USER_ID='i9f'")));
        Model<String, Object> item = m.selectFinace(finace("1", "01", null, null)).get(0);
        assertEquals("住房", item.getStringValue("NAME"));
        assertEquals(600000.0, item.getDoubleValue("ACCOUNT"));
        // Deleting the "01" item leaves only the "kid's" one.
        assertTrue(m.delFinaceInfo(finace("1", "01", null, null)));
        assertEquals(1, m.selectFinaceList(finace("1", null, null, null)).size());
        assertEquals("kid's", m.selectFinaceList(finace("1", null, null, null)).get(0).getStringValue("USE_TYPE"));
    }

    @Test
    void avatarAndNickName() {
        UserPhotoUploadMediator m = bean(UserPhotoUploadMediator.class);
        registered("i9a");
        assertTrue(m.updateUserPhoto(file("i9a", "face.png", "TX")));
        UserNickNameBean bean = new UserNickNameBean();
        bean.setUserId("i9a");
        bean.setNickName("小明");
        assertTrue(m.updateUserNickName(bean));
        Model<String, Object> photo = m.selectUserPhoto("i9a").get(0);
        assertEquals("/upload/i9/face.png", photo.getStringValue("FILE_URL"));
        assertEquals("小明", photo.getStringValue("NICK_NAME"));
    }

    @Test
    void anotherUsersProfileWithPagedLogs() {
        ShowOtherUserMediator m = bean(ShowOtherUserMediator.class);
        registered("i9o");
        // Three borrows dated January 1 to 3, with tenders of 100, 200 and 300.
        for (int i = 1; i <= 3; i++) {
            sql("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, VERIFY_FLG, REVERIFY_FLG, REVERIFY_DATE) VALUES (?, 'i9o', ?, '1', '1', ?)",
                    "i9o-" + i, "借款" + i, "2026-01-0" + i + " 10:00:00");
            sql("INSERT INTO BORROW_TENDER (USER_ID, BORROW_ID, VALID_ACCOUNT_TENDER, TENDER_STATUS) VALUES ('i9o', ?, ?, '1')",
                    "i9o-" + i, 100 * i);
        }
        // The VIP window spans the present, so the VIP type counts as active.
        sql("INSERT INTO USERS_VIP (USER_ID, VIP_TYPE, VERIFY_FLG, START_DATE, END_DATE) VALUES ('i9o', '2', '1', '2000-01-01', '2999-12-31')");
        Model<String, Object> info = m.selectUserInfo("i9o").get(0);
        assertEquals("i9o", info.getStringValue("NICK_NAME"));
        assertEquals("高级VIP", info.getStringValue("VIP_NAME"));
        assertEquals(2, m.selectVIP("i9o"));
        assertEquals("0", m.selectUserAttestation("i9o").get(0).getStringValue("INFO_FLG"));
        assertTrue(m.selectCreditType("01", "i9o").size() > 0);
        assertTrue(m.selectCreditType("02", "i9o").size() > 0);
        // Borrow log pages run newest first. Offset 0 starts with 借款3, and offset 2 holds only
        // 借款1.
        assertEquals("借款3", m.selectBorrowLog("i9o", 0, 2).get(0).getStringValue("BORROW_TITLE"));
        assertEquals(1, m.selectBorrowLog("i9o", 2, 2).size());
        assertEquals("借款1", m.selectBorrowLog("i9o", 2, 2).get(0).getStringValue("BORROW_TITLE"));
        assertEquals(2, m.selectTenderLog("i9o", 0, 2).size());
        // The third tender row, at offset 2, is the 100 tender.
        assertEquals(100.0, m.selectTenderLog("i9o", 2, 2).get(0).getDoubleValue("VALID_ACCOUNT_TENDER"));
    }
}

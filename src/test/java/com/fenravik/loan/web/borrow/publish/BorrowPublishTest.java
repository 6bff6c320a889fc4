/*
 * Tests publishing loans: the fee frozen from the balance, the quota moved from balance to frost,
 * and refusals over the quota. It also covers the interest frozen for a second-type loan and
 * uploading a required document into the checklist. Each test starts from the same borrower, made
 * before it with 1000 in balance and a 50000 quota, as the assertions bear out.
 */
package com.fenravik.loan.web.borrow.publish;

import static com.fenravik.loan.Fixture.account;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.borrow.publish.bean.BorrowBean;
import com.fenravik.loan.web.borrow.publish.mediator.BorrowMediator;
import com.fenravik.loan.web.borrow.publish.mediator.BorrowMustFileMediator;
import com.fenravik.loan.web.borrow.publish.mediator.BorrowStepMediator;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.mediator.RoleCheckMediator;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.person.borrow.BorrowRows;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

class BorrowPublishTest extends CdiTestSupport {

    @BeforeEach
    void borrower() {
        // Runs before each test, so every test starts from the same balance and quota.
        BorrowRows.borrower("i6p", 1000, 50000);
    }

    /**
     * Fills a publish form for i6p with a rate of 12 and a minimum tender of 50. The file id comes
     * from getUserFileId, called after the other fields are set.
     */
    private BorrowBean loan(String type, String account) {
        BorrowBean bean = new BorrowBean();
        bean.setUserId("i6p");
        bean.setBorrowType(type);
        bean.setBorrowTitle("发布测试");
        bean.setBorrowUse("周转");
        bean.setBorrowAccount(account);
        bean.setBorrowFlag("1");
        bean.setBorrowRate("12");
        bean.setBorrowStyle("3");
        bean.setBorrowPeriod("1");
        bean.setPeriodType("1");
        bean.setIsDay("0");
        bean.setBorrowValidDay("7");
        bean.setTenderAccountMin("50");
        bean.setTenderAccountMax("0");
        bean.setDirectionalPwd("");
        bean.setBorrowContents("说明");
        bean.setInsIP("127.0.0.1");
        bean.setFileId(String.valueOf(bean(BorrowMediator.class).getUserFileId(bean)));
        return bean;
    }

    /**
     * Log entry passed to the publish and upload calls, with type "03".
     */
    private Model<String, Object> log() {
        return PageModels.log("i6p", "03", "127.0.0.1");
    }

    @Test
    void publishesALoanFreezingTheFeeAndUsingTheQuota() {
        BorrowMediator mediator = bean(BorrowMediator.class);
        assertTrue(mediator.isRightPublishBorrow("i6p"));
        BorrowBean bean = loan("1", "10000");
        // The file name and size go in first; uploadThumbnail returns the stored id, which
        // replaces the name in the bean.
        bean.setFileId("thumb.png");
        bean.setFileSize(5);
        bean.setFileId(String.valueOf(mediator.uploadThumbnail(bean)));
        assertTrue(mediator.getUploadFileUrl(bean.getFileId()).matches("/upload/[0-9-]+/thumb.png"));
        assertTrue(mediator.checkUserAccout(bean));
        // The fee frozen for 10000 is 200, that is 2 percent. Publishing moves it from the 1000
        // balance into frost.
        assertEquals(200, bean.getFrostAccount());
        assertTrue(mediator.publishBorrow(bean, log(), "信用标"));
        assertEquals(bean.getFileId(), value("SELECT LITPIC FROM BORROW WHERE BORROW_ACCOUNT = 10000 AND BORROW_ID = ?", bean.getBorrowId()));
        assertEquals("800", account("i6p", "BALANCE"));
        assertEquals("200", account("i6p", "FROST"));
        ModelList<Model<String, Object>> quota = mediator.selectUserCredit("i6p", "1");
        // The 10000 loan moves out of the 50000 quota balance into quota frost, leaving 40000 and
        // 10000.
        assertEquals("40000", quota.get(0).getStringValue("QUOTA_BALANCE"));
        assertEquals("10000", quota.get(0).getStringValue("QUOTA_FROST"));
        // Once a loan is published, the user may not publish again.
        assertFalse(mediator.isRightPublishBorrow("i6p"));
    }

    @Test
    void refusesWithoutTheBalanceForTheFeesOrOverTheQuota() {
        BorrowMediator mediator = bean(BorrowMediator.class);
        // 60000 is over the 50000 quota, so the check fails.
        assertFalse(mediator.checkUserAccout(loan("2", "60000")));
        BorrowBean bean = loan("2", "40000");
        assertTrue(mediator.checkUserAccout(bean) && mediator.publishBorrow(bean, log(), "抵押标"));
        // getBorrowQuotaInfo takes no user id, so the user is put into the app session first. It
        // is set through BorrowMediator, so the check relies on the two mediators sharing that
        // session.
        mediator.getAppSession().set("USER_ID", "i6p");
        // After the 40000 loan, the type 2 quota balance is 50000 − 40000 = 10000.
        assertEquals("10000", bean(RoleCheckMediator.class).getBorrowQuotaInfo("2").getStringValue("QUOTA_BALANCE"));
        assertTrue(20000 > Double.parseDouble(mediator.selectUserCredit("i6p", "2").get(0).getStringValue("QUOTA_BALANCE")));
        assertEquals(24, mediator.getBorrowRateInfo(2).getMaxRate());
    }

    @Test
    void publishesASecondBorrowFreezingItsInterestOnlyWithTheBalance() {
        BorrowMediator mediator = bean(BorrowMediator.class);
        BorrowBean bean = loan("5", "1000");
        assertTrue(mediator.checkBorrowSecAccount(bean));
        assertTrue(mediator.publishSecondBorrow(bean, log(), "秒标"));
        // The 10 frozen matches 1000 × 12 / 100 / 12.
        assertEquals(10, Double.parseDouble(value("SELECT FROST_ACCOUNT FROM BORROW WHERE BORROW_ID = ?", bean.getBorrowId())));
        assertEquals("10", account("i6p", "FROST"));
        // With the balance cut to 10, the same second-type loan is refused.
        sql("UPDATE USERS_ACCOUNT SET BALANCE = 10 WHERE USER_ID = 'i6p'");
        assertFalse(mediator.checkBorrowSecAccount(loan("5", "1000")));
    }

    @Test
    void uploadsARequiredDocumentIntoTheChecklist() {
        List<ModelList<Model<String, Object>>> list = bean(BorrowStepMediator.class).getFormatList("i6p", "02", "1");
        // Before the upload, the first required document, type 21, has its waiting flag at 0.
        assertEquals("21", list.get(0).get(0).getStringValue("ATTESTATION_CD"));
        assertEquals("0", list.get(0).get(0).getStringValue("WAIT_VERIFY_FLG"));
        FileUploadBean file = new FileUploadBean();
        file.setUserID("i6p");
        file.setFileName("id.png");
        file.setFileType("21");
        file.setFileSize(3);
        file.setFileURL("/upload/x/");
        // Uploading a file of type 21 sets that entry's waiting flag to 1.
        assertTrue(bean(BorrowMustFileMediator.class).uploadFile(file, "身份证", log()));
        list = bean(BorrowStepMediator.class).getFormatList("i6p", "02", "1");
        assertEquals("1", list.get(0).get(0).getStringValue("WAIT_VERIFY_FLG"));
        RoleCheckMediator roleCheck = bean(RoleCheckMediator.class);
        // roleCheck gets the user in its session before the validity and document checks.
        roleCheck.getAppSession().set("USER_ID", "i6p");
        assertTrue(roleCheck.getUserValid("i6p"));
        assertEquals("0", roleCheck.getDocInfo("1").get(0).getStringValue("STATUS"));
    }
}

/*
 * Exercises the partner's server-to-server calls on TzjUserService, TzjBindUserService,
 * TzjQueryBiz and TzjInvestBiz. Each test makes its own users and bindings with the TzjRows and
 * Fixture helpers. It then checks both the returned map or object and the rows left in the
 * database.
 */
package com.garvizo.touzhijia.biz;

import static com.fenravik.loan.Fixture.*;
import static com.garvizo.touzhijia.biz.TzjRows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.garvizo.touzhijia.entity.query.UserTender;

/** the partner's server calls: register, bind, queries */
class TzjPartnerTest extends CdiTestSupport {

    @Test
    void registerCreatesBoundUserAndSendsSms() throws Exception {
        String tzjId = id("i13r"), phone = phone();
        // The register call runs inside stderr, so the text it yields can be searched below for
        // the success marker and the phone number.
        String log = stderr(() -> {
            HashMap<String, String> result = bean(TzjUserService.class).RegisterFromTzj(tzjUser(tzjId, phone, null, null));
            assertEquals(tzjId, result.get("usernamep"));
            assertNotNull(result.get("registerAt"));
        });
        assertEquals(phone, value("SELECT PHONE_NUMBER FROM APPROVE_MOBILE WHERE USER_ID = ?", tzjId));
        // Registration binds the partner id to a user of the same id with USER_TYPE '0'. Bindings
        // made by the bind call or by TzjRows.bind use '1'.
        assertEquals("0", value("SELECT USER_TYPE FROM TPA_TZJ_USER_RELEATION WHERE TZJ_USER_ID = ? AND USER_ID = ?", tzjId, tzjId));
        assertTrue(log.matches("(?s).*TZJ_REGISTER_SUCCESS.*phoneNumber=" + phone + ".*"));
    }

    @Test
    void registerRefusesPhoneAlreadyRegistered() throws Exception {
        String phone = phone(), tzjId = id("i13s");
        user(id("i13p"), 0, phone);
        HashMap<String, String> result = bean(TzjUserService.class).RegisterFromTzj(tzjUser(tzjId, phone, null, null));
        // A phone already in use is refused with code -1001, and no user row is created under the
        // partner id.
        assertEquals("-1001", result.get("code"));
        assertEquals("手机已存在", result.get("error"));
        assertNull(value("SELECT USER_ID FROM USERS WHERE USER_ID = ?", tzjId));
        // Eleven more identical calls must all be refused the same way and finish within ten
        // seconds in total.
        assertTimeout(Duration.ofSeconds(10), () -> {
            for (int call = 0; call < 11; call++) {
                assertEquals("-1001", bean(TzjUserService.class).RegisterFromTzj(tzjUser(tzjId, phone, null, null)).get("code"));
            }
        });
    }

    @Test
    void bindLinksExistingUserWithItsPassword() throws Exception {
        String userId = id("i13u"), tzjId = id("i13t"), phone = phone();
        user(userId, 0, phone);
        // Here usernamep carries the phone rather than a user id, yet the binding is still
        // expected to land on userId. The type '1' in the result matches the USER_TYPE written.
        HashMap<String, String> result = bean(TzjBindUserService.class).BindUserFromTzj(tzjUser(tzjId, phone, phone, PWD));
        assertNull(result.get("error"));
        assertEquals("1", result.get("type"));
        assertNotNull(result.get("registerAt"));
        assertEquals(userId, value("SELECT USER_ID FROM TPA_TZJ_USER_RELEATION WHERE TZJ_USER_ID = ? AND USER_TYPE = '1'", tzjId));
    }

    @Test
    void bindRefusesWrongPasswordAndBoundPartnerId() throws Exception {
        String userId = id("i13v"), tzjId = id("i13w"), bound = id("i13x");
        user(userId, 0, phone());
        TzjBindUserService service = bean(TzjBindUserService.class);
        assertEquals("您输入的登录密码有误", service.BindUserFromTzj(tzjUser(tzjId, null, userId, "wrong")).get("error"));
        assertNull(value("SELECT USER_ID FROM TPA_TZJ_USER_RELEATION WHERE TZJ_USER_ID = ?", tzjId));
        user(id("i13y"), 0, phone());
        bind(bound, id("i13y"));
        // A partner id already bound to another user is refused even with the right password, and
        // userId gets no binding.
        assertEquals("用户已绑定", service.BindUserFromTzj(tzjUser(bound, null, userId, PWD)).get("error"));
        assertNull(value("SELECT TZJ_USER_ID FROM TPA_TZJ_USER_RELEATION WHERE USER_ID = ?", userId));
    }

    @Test
    void queriesAnswerBindingLoansAndTenders() throws Exception {
        String userId = id("i13q"), tzjId = id("i13k"), borrowId = id("i13b");
        user(userId, 0, phone());
        bind(tzjId, userId);
        sql("INSERT INTO BORROW (BORROW_ID, USER_ID, BORROW_TITLE, BORROW_ACCOUNT, BORROW_ACCOUNT_WAIT, BORROW_PERIOD, BORROW_RATE,"
                + " BORROW_TYPE, VERIFY_FLG) VALUES (?, 'demo', 'i13 loan', 10000, 9000, 3, 12, '1', '1')", borrowId);
        sql("INSERT INTO BORROW_TENDER (BORROW_ID, USER_ID, ACCOUNT_TENDER, VALID_ACCOUNT_TENDER) VALUES (?, ?, 1000, 1000)", borrowId, userId);
        TzjQueryBiz query = bean(TzjQueryBiz.class);
        TzjInvestBiz invest = bean(TzjInvestBiz.class);
        assertEquals(userId, query.getUserBindInfo(tzjId).getUsernamep());
        assertTrue(query.QueryAvailableBorrow().stream().anyMatch(b -> borrowId.equals(b.getId())));
        assertTrue(invest.getAvailableBorrow().contains("\"id\":\"" + borrowId + "\""));
        // The wide date range covers the tender just inserted. The list must hold exactly this one
        // borrow for the partner id.
        assertEquals(Arrays.asList(borrowId), query.QueryInvestBorrowInfo("2000-01-01 00:00:00", "2999-01-01 00:00:00", tzjId).getBidlist());
        UserTender tender = query.QueryUserTenderByBorrowId(borrowId);
        assertEquals("i13 loan", tender.getSubject().getTitle());
        // Tender answers name the investor by partner id, not by the site's user id.
        assertEquals(tzjId, tender.getBidinfo().get(0).getUsername());
        assertEquals("1000.00", invest.getUserInvestBorrowInfo(borrowId, userId).getBidinfo().get(0).getAmount());
        assertTrue(invest.getSendTzjFlag());
    }
}

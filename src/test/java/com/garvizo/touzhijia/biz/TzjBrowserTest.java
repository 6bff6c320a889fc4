/*
 * Drives the partner's users through TzjAccountBiz, TzjRelevanceUserBiz and TzjSSOBiz. After each
 * call it reads USER_ID from the AppSession bean to see who is logged in, and it queries
 * TPA_TZJ_USER_RELEATION for the binding. Most tests call the same entry point before and after a
 * binding exists, so the order of steps matters.
 */
package com.garvizo.touzhijia.biz;

import static com.fenravik.loan.Fixture.*;
import static com.garvizo.touzhijia.biz.TzjRows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.garvizo.common.OpEntityResult;
import com.garvizo.touzhijia.entity.account.TzjNotificationBindUserBean;
import com.garvizo.touzhijia.entity.account.TzjRegisterBean;
import com.garvizo.touzhijia.entity.account.TzjRelevanceUser;
import com.garvizo.touzhijia.entity.account.TzjSSO;
import com.pro.common.web.AppSession;

/** the partner's users arriving in the browser: arrival, bind form, single sign-on */
class TzjBrowserTest extends CdiTestSupport {

    private static final String SITE = "https://www.lender.example/";

    /**
     * When nobody is logged in, the assertions expect an empty string, not null.
     */
    private String loggedIn() {
        return bean(AppSession.class).getStringValue("USER_ID");
    }

    /**
     * The returned list starts with the target URL, and the arrival test also expects the partner
     * id at index 2. The second argument is always passed as null.
     */
    private List<String> arrive(String tzjId, String phone, String bid) throws Exception {
        TzjRegisterBean bean = new TzjRegisterBean();
        bean.setUsername(tzjId);
        bean.setTelephone(phone);
        bean.setBid(bid);
        return new TzjAccountBiz().LoginFromTzj(bean, null);
    }

    @Test
    void arrivingNewUserIsRegisteredAndLoggedIn() throws Exception {
        String tzjId = id("i13n");
        List<String> urls = arrive(tzjId, phone(), null);
        assertEquals(SITE + "mypage.page", urls.get(0));
        assertEquals(tzjId, urls.get(2));
        assertEquals(tzjId, loggedIn());
        assertEquals(tzjId, value("SELECT USER_ID FROM TPA_TZJ_USER_RELEATION WHERE TZJ_USER_ID = ?", tzjId));
    }

    @Test
    void arrivingKnownUserIsLoggedInWhenBoundElseSentToBindForm() throws Exception {
        String userId = id("i13m"), phone = phone();
        user(userId, 0, phone);
        // The phone already belongs to a site user but no binding exists yet. That leads to the
        // bind form URL and leaves nobody logged in.
        assertEquals(SITE + "tzjlogin.page", arrive(id("i13o"), phone, null).get(0));
        assertEquals("", loggedIn());
        bind(id("i13o"), userId);
        // Once a binding exists, the list holds only the page URL. Passing a bid turns it into
        // that loan's borrowinfo page instead.
        assertEquals(List.of(SITE + "mypage.page"), arrive(id("i13o"), phone, null));
        assertEquals(userId, loggedIn());
        loan(id("i13L"), userId, "1", 1000, 3, 50);
        assertEquals(List.of(SITE + "borrowinfo.page?borrow_id=" + id("i13L")), arrive(id("i13o"), phone, id("i13L")));
    }

    @Test
    void bindFormBindsWithPasswordAndLogsIn() throws Exception {
        String userId = id("i13f"), tzjId = id("i13g");
        user(userId, 0, phone());
        TzjRelevanceUser form = new TzjRelevanceUser();
        form.setUsername(tzjId);
        form.setGarvizoUserId(userId);
        form.setGarvizoPwd("wrong");
        TzjRelevanceUserBiz biz = bean(TzjRelevanceUserBiz.class);
        OpEntityResult<TzjNotificationBindUserBean> result = biz.BindUserFromTzj(form, null);
        // A wrong password is refused first. The same form object is then reused with PWD, so the
        // password is the only difference between the two calls.
        assertFalse(result.isStatus());
        assertEquals("输入的用户名密码不正确，请重新输入并登录。", result.getMsg());
        form.setGarvizoPwd(PWD);
        result = biz.BindUserFromTzj(form, null);
        assertTrue(result.isStatus());
        assertEquals("1", result.getEntity().getType());
        assertEquals(SITE + "useraccount.page", result.getEntity().getUrl());
        assertEquals(userId, loggedIn());
        assertEquals(userId, value("SELECT USER_ID FROM TPA_TZJ_USER_RELEATION WHERE TZJ_USER_ID = ?", tzjId));
    }

    @Test
    void ssoLogsInBoundUserOnlyForItsBinding() throws Exception {
        String userId = id("i13e"), tzjId = id("i13h");
        user(userId, 0, phone());
        TzjSSO sso = new TzjSSO();
        sso.setUsername(tzjId);
        sso.setUsernamep(userId);
        OpEntityResult<String> result = bean(TzjSSOBiz.class).Login(sso, null);
        // Before any binding, SSO gives an empty URL and logs nobody in, even though usernamep
        // names an existing user.
        assertEquals("", result.getEntity());
        assertEquals("", loggedIn());
        bind(tzjId, userId);
        result = bean(TzjSSOBiz.class).Login(sso, null);
        assertEquals("https://www.lending.example/useraccount.page", result.getEntity());
        assertEquals(userId, loggedIn());
        loan(id("i13K"), userId, "1", 1000, 3, 50);
        // Setting bid on the same SSO object moves the target from the account page to the loan's
        // page.
        sso.setBid(id("i13K"));
        assertEquals("https://www.lending.example/borrowinfo.page?borrow_id=" + id("i13K"), bean(TzjSSOBiz.class).Login(sso, null).getEntity());
    }
}

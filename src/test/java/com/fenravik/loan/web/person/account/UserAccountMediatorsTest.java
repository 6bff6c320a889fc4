/*
 * Checks the account mediators against users created by Fixture.user(id, balance, phone). The
 * dashboard reads the phone, balance and capital total, and joining the interest promotion must
 * set INTEREST_FLG to "1". The statement mediator filters USERS_ACCOUNT_LOG by log type, by date
 * range and by page (firstIdx, maxCount), and counts reward entries in a separate list. Every
 * later call uses the id that user(...) returns.
 */
package com.fenravik.loan.web.person.account;

import static com.fenravik.loan.Fixture.account;
import static com.fenravik.loan.Fixture.phone;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.bean.UsersOperationLogBean;
import com.fenravik.loan.web.person.account.bean.UserAccountItemBean;
import com.fenravik.loan.web.person.account.mediator.UserAccountCountMediator;
import com.fenravik.loan.web.person.account.mediator.UserAccountInfoMediator;
import com.fenravik.loan.web.person.account.mediator.UserAccountItemMediator;

class UserAccountMediatorsTest extends CdiTestSupport {

    @Test
    void dashboardShowsTheAccountAndJoiningInterestSetsTheFlag() throws Exception {
        String userId = user("i8a", 1000, "13900000008");
        UserAccountInfoMediator info = bean(UserAccountInfoMediator.class);
        assertEquals("13900000008", info.selectUserInfo(userId).get(0).getStringValue("PHONE_NUMBER"));
        assertEquals("1000", info.selectUserAccount(userId).get(0).getStringValue("BALANCE"));
        // For a fresh user holding 1000, CAPITAL_TOTAL is expected to equal that balance.
        assertEquals("1000", bean(UserAccountCountMediator.class).selectUserAccount(userId).getStringValue("CAPITAL_TOTAL"));
        assertTrue(info.getPromotion());
        UsersOperationLogBean log = new UsersOperationLogBean();
        log.setUserId(userId);
        log.setContent("参加加息活动");
        assertTrue(info.joinInterest(log));
        assertEquals("1", account(userId, "INTEREST_FLG"));
    }

    @Test
    void statementsFilterByTypeAndDateAndPageTheRewardsApart() throws Exception {
        String userId = user("i8s", 0, phone());
        // Four log rows: two of type '00' (100 and 200) dated now, one '03' of 5 dated now, and
        // one '10' of 50 dated January 2020, which only the date filter finds.
        sql("INSERT INTO USERS_ACCOUNT_LOG (USER_ID, LOG_TYPE, MONEY, INS_DATE) VALUES (?, '00', 100, NOW()),"
                + " (?, '00', 200, NOW()), (?, '03', 5, NOW()), (?, '10', 50, '2020-01-05 10:00:00')", userId, userId,
                userId, userId);
        UserAccountItemMediator items = bean(UserAccountItemMediator.class);
        UserAccountItemBean filter = new UserAccountItemBean();
        filter.setUserId(userId);
        filter.setOperatorType("00");
        // With maxCount 1 each page holds one row. The count ignores paging and still reports both
        // '00' rows; the first page holds 200 and firstIdx 1 holds 100.
        filter.setMaxCount(1);
        assertEquals(2, items.getUsersAccountLogListCount(filter));
        assertEquals("200", items.getUsersAccountLogList(filter).get(0).getStringValue("MONEY"));
        filter.setFirstIdx(1);
        assertEquals("100", items.getUsersAccountLogList(filter).get(0).getStringValue("MONEY"));
        // Clearing the type and filtering from 2020/01/01 to 2020/01/31 leaves only the '10' row.
        // The date bounds are written with slashes.
        filter.setOperatorType(null);
        filter.setOperatorFrom("2020/01/01");
        filter.setOperatorTo("2020/01/31");
        assertEquals(1, items.getUsersAccountLogListCount(filter));
        filter.setOperatorFrom(null);
        filter.setOperatorTo(null);
        // Only the '03' row counts as a reward here.
        assertEquals(1, items.getUsersAccountRewardLogListCount(filter));
        // firstIdx still holds 1 from the paging check, which would skip the only reward row, so
        // it is reset to 0.
        filter.setFirstIdx(0);
        assertEquals("03", items.getUsersAccountRewardLogList(filter).get(0).getStringValue("LOG_TYPE"));
        assertEquals("0", items.selectAccountInfo(userId).get(0).getStringValue("BALANCE"));
    }
}

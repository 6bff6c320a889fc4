/*
 * Tests VIP applications. The fee depends on the VIP type, applying freezes that fee out of the
 * balance, and renewing freezes it again. isRightUser checks the trade password.
 */
package com.fenravik.loan.web.person.vip;

import static com.fenravik.loan.Fixture.TRADE;
import static com.fenravik.loan.Fixture.account;
import static com.fenravik.loan.Fixture.phone;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.person.account.mediator.UserAccountInfoMediator;
import com.fenravik.loan.web.person.vip.bean.UserVipApplyBean;
import com.fenravik.loan.web.person.vip.mediator.UserVipApplyMediator;

class UserVipApplyMediatorTest extends CdiTestSupport {

    @Test
    void applicationFreezesTheFeeAndCanBeRenewed() throws Exception {
        String userId = user("i8v", 1000, phone());
        UserVipApplyMediator mediator = bean(UserVipApplyMediator.class);
        UserVipApplyBean bean = new UserVipApplyBean();
        bean.setUserId(userId);
        bean.setVipType("05");
        // Type 05 costs 300 and type 04 costs 100; the 04 fee is copied into the bean before
        // applying.
        assertEquals("300", mediator.getVipFee(bean));
        bean.setVipType("04");
        bean.setFee(mediator.getVipFee(bean));
        assertEquals("100", bean.getFee());
        assertTrue(mediator.updateVipApply(bean));
        // 1000 less the frozen fee of 100 gives 900, with 100 in FROST.
        assertEquals("900", account(userId, "BALANCE"));
        assertEquals("100", account(userId, "FROST"));
        assertEquals("100", mediator.getVipInfo(bean).getStringValue("MONEY"));
        assertTrue(bean(UserAccountInfoMediator.class).getUserVipInfo(userId));
        // Applying again succeeds and takes another 100, leaving 800.
        assertTrue(mediator.updateVipApply(bean));
        assertEquals("800", account(userId, "BALANCE"));
    }

    @Test
    void wrongTradePasswordIsRefused() throws Exception {
        UserVipApplyBean bean = new UserVipApplyBean();
        bean.setUserId(user("i8u", 0, phone()));
        bean.setTradePwd("wrong");
        // The trade password is compared as given, without DesCodeUtil encryption.
        assertFalse(bean(UserVipApplyMediator.class).isRightUser(bean));
        bean.setTradePwd(TRADE);
        assertTrue(bean(UserVipApplyMediator.class).isRightUser(bean));
    }
}

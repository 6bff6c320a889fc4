/*
 * Drives recharge orders from order creation through the payment gateway's answer to the stored
 * row and the account totals. Online orders are placed through RechargePage.order, which returns
 * null on success or a refusal message. They are settled by feeding a signed answer from the
 * gateway servlet to RechargeReturnPage.check, whose message is asserted. Offline orders go
 * straight to the mediator and stay unverified, so they do not change the balance here. Rows are
 * read back from USERS_ACCOUNT_RECHARGE by order id.
 */
package com.fenravik.loan.web.person.recharge;

import static com.fenravik.loan.Fixture.account;
import static com.fenravik.loan.Fixture.phone;
import static com.fenravik.loan.Fixture.row;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.person.recharge.bean.RechargeBean;
import com.fenravik.loan.web.person.recharge.mediator.RechargeMediator;
import com.fenravik.loan.web.person.recharge.page.RechargePage;
import com.fenravik.loan.web.person.recharge.page.RechargeReturnPage;
import com.ips.gateway.IpsGatewayServlet;
import com.pro.common.model.Model;

class RechargeMediatorTest extends CdiTestSupport {

    /**
     * Signing key for the gateway answer; answers signed with it are accepted, while the forged
     * key used below is refused.
     */
    private static final String MER_KEY = "fenravik-ips-key";

    private RechargeBean order(String userId, String amount) {
        RechargeBean bean = new RechargeBean();
        bean.setUserId(userId);
        bean.setBankId("11");
        bean.setRechargeAmount(amount);
        return bean;
    }

    private Model<String, Object> saved(RechargeBean bean) throws Exception {
        return row("SELECT * FROM USERS_ACCOUNT_RECHARGE WHERE ORDER_ID = ?", bean.getOrderId());
    }

    /**
     * Builds the gateway's answer for the bean's order id, amount and validate key, as they stand
     * after RechargePage.order has run. It signs the answer with key and marks it paid or unpaid;
     * the check reads the fields through the map's get and returns its message.
     */
    private String answer(RechargeBean bean, boolean paid, String key) {
        Map<String, String> answer = IpsGatewayServlet.answer(bean.getOrderId(), bean.getRechargeAmount(), "20260101",
                bean.getRechargeValidateKey(), key, paid);
        return RechargeReturnPage.check(bean(RechargeMediator.class), answer::get);
    }

    @Test
    void onlineOrderAnsweredUnpaidIsMarkedFailed() throws Exception {
        String userId = user("i8r", 0, phone());
        RechargeBean bean = order(userId, "1000");
        assertNull(RechargePage.order(bean(RechargeMediator.class), bean));
        // A placed order is stored with status 1 and a fee of 5 on 1000 before any answer arrives.
        assertEquals("1", saved(bean).getStringValue("RECHARGE_STATUS"));
        assertEquals("5", saved(bean).getStringValue("FEE_AMOUNT"));
        assertEquals("支付未完成, 充值失败", answer(bean, false, MER_KEY));
        assertEquals("0", saved(bean).getStringValue("VERIFY_FLG"));
        assertEquals("0", account(userId, "BALANCE"));
    }

    @Test
    void paidAnswerCreditsTheAccountOnceAndWrongSignatureIsRefused() throws Exception {
        String userId = user("i8q", 0, phone());
        RechargeBean bean = order(userId, "1000");
        assertNull(RechargePage.order(bean(RechargeMediator.class), bean));
        // A forged signature leaves VERIFY_FLG empty and the balance untouched, so the correctly
        // signed answer below can still settle the order.
        assertEquals("支付结果签名错误, 未入账", answer(bean, true, "forged-key"));
        assertEquals("", saved(bean).getStringValue("VERIFY_FLG"));
        assertEquals("0", account(userId, "BALANCE"));
        assertEquals("充值成功", answer(bean, true, MER_KEY));
        // 1000 recharged less the stored fee of 5 gives a balance of 995, while RECHARGE_TOTAL
        // counts the full 1000.
        assertEquals("995", account(userId, "BALANCE"));
        assertEquals("1000", account(userId, "RECHARGE_TOTAL"));
        assertEquals("1", saved(bean).getStringValue("VERIFY_FLG"));
        // A repeated answer, even an unpaid one, is refused once VERIFY_FLG is 1, so the account
        // is credited only once.
        assertEquals("该订单已充值成功", answer(bean, false, MER_KEY));
        assertEquals("995", account(userId, "BALANCE"));
    }

    @Test
    void rechargeUnderTheMinimumIsRefused() throws Exception {
        String userId = user("i8m", 0, phone());
        assertEquals("充值金额不能低于 10.0 元", RechargePage.order(bean(RechargeMediator.class), order(userId, "9.99")));
        // The refused order leaves no row behind.
        assertEquals(0, bean(RechargeMediator.class).getRechargeCount(userId));
    }

    @Test
    void offlineOrderWaitsForReviewAndShowsInTheHistory() throws Exception {
        String userId = user("i8o", 0, phone());
        RechargeMediator mediator = bean(RechargeMediator.class);
        RechargeBean bean = order(userId, "2000");
        bean.setOrderId("i8o-offline-1");
        bean.setPayment(mediator.getOfflineBankInfo("1").get(0).getStringValue("BANK_NAME"));
        assertTrue(mediator.offlineRecharge(bean));
        RechargeBean second = order(userId, "300");
        second.setOrderId("i8o-offline-2");
        assertTrue(mediator.offlineRecharge(second));
        // Both offline orders are stored and counted, but neither is verified, so TOTAL_AMOUNT and
        // the balance stay 0 below.
        assertEquals(2, mediator.getRechargeCount(userId));
        Model<String, Object> first = mediator.getRechargeHistory(userId, 0, 1).get(0);
        assertEquals("", first.getStringValue("VERIFY_FLG"));
        assertEquals(1, mediator.getRechargeHistory(userId, 1, 1).size());
        assertEquals("工商银行", saved(bean).getStringValue("PAYMENT"));
        assertEquals("0", mediator.getTopBarInfo(userId).get(0).getStringValue("TOTAL_AMOUNT"));
        assertEquals("0", account(userId, "BALANCE"));
    }
}

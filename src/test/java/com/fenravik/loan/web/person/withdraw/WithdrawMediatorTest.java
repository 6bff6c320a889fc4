/*
 * Tests cash withdrawal for users with 1000 in the account and a bank card. A withdrawal freezes
 * its amount and is listed, and the fee changes with recent recharges and earlier withdrawals. The
 * cash password is checked in encrypted form. Only a withdrawal not yet verified can be cancelled,
 * which returns its amount from FROST to BALANCE.
 */
package com.fenravik.loan.web.person.withdraw;

import static com.fenravik.loan.Fixture.CASH;
import static com.fenravik.loan.Fixture.account;
import static com.fenravik.loan.Fixture.phone;
import static com.fenravik.loan.Fixture.row;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.person.withdraw.bean.WithdrawBean;
import com.fenravik.loan.web.person.withdraw.mediator.WithdrawMediator;
import com.pro.common.model.Model;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.web.AppSession;

class WithdrawMediatorTest extends CdiTestSupport {

    /**
     * Inserts the same card twice, once with DEL_FLG 0 and once with 1, and puts the user id in
     * the session under USER_ID before the mediator calls.
     */
    private String userWithCard(String id) throws Exception {
        String userId = user(id, 1000, phone());
        sql("INSERT INTO USERS_ACCOUNT_BANK (USER_ID, CARD_ID, BANK_NAME, DEL_FLG) VALUES (?, ?, '11', '0'), (?, ?, '11', '1')",
                userId, "6222" + id, userId, "6222" + id);
        bean(AppSession.class).set("USER_ID", userId);
        return userId;
    }

    /**
     * Withdraws amount to the user's first listed card, with the fee worked out against a balance
     * of 1000. It then returns the largest SEQ in USERS_ACCOUNT_CASH for the user as the id of
     * this withdrawal.
     */
    private String withdraw(String userId, String amount) throws Exception {
        WithdrawMediator mediator = bean(WithdrawMediator.class);
        Model<String, Object> card = mediator.getAccountInfo(userId).get(0);
        WithdrawBean bean = new WithdrawBean();
        bean.setUserId(userId);
        bean.setCashAmount(amount);
        bean.setFeeCash(mediator.getFeeAmountForWithdraw(amount, userId, "1000"));
        bean.setRealCash(amount);
        bean.setCardId(card.getStringValue("CARD_ID"));
        bean.setBankId(card.getStringValue("BANK_ID"));
        assertTrue(mediator.doWithdrawCash(bean));
        return row("SELECT MAX(SEQ) AS SEQ FROM USERS_ACCOUNT_CASH WHERE USER_ID = ?", userId).getStringValue("SEQ");
    }

    @Test
    void withdrawalFreezesTheAmountAndShowsInTheHistory() throws Exception {
        String userId = userWithCard("i8w");
        WithdrawMediator mediator = bean(WithdrawMediator.class);
        Model<String, Object> card = mediator.getAccountInfo(userId).get(0);
        assertEquals("1000.0", mediator.getWithdrawMoney(userId, card.getStringValue("BALANCE_CASH"),
                card.getStringValue("ACCOUNT_TOTAL")));
        // 50000.0 is the maximum for this user; 1000.0 above is the amount available to withdraw.
        assertEquals(50000.0, mediator.getMaxWithdrawAmount(userId));
        withdraw(userId, "500");
        // Withdrawing 500 of 1000 moves it from BALANCE to FROST, leaving 500 in each.
        assertEquals("500", account(userId, "BALANCE"));
        assertEquals("500", account(userId, "FROST"));
        assertEquals(1, mediator.getWithrawCount(userId));
        assertEquals("6222i8w", mediator.getWithrawHistory(userId, 0, 10).get(0).getStringValue("CARD_ID"));
    }

    @Test
    void feeDependsOnHowRecentlyTheMoneyWasRechargedAndOnEarlierWithdrawalsThisMonth() throws Exception {
        String userId = userWithCard("i8f");
        WithdrawMediator mediator = bean(WithdrawMediator.class);
        // The fee on 500 with no verified recharge is 2.5.
        assertEquals("2.5", mediator.getFeeAmountForWithdraw("500", userId, "1000"));
        sql("INSERT INTO USERS_ACCOUNT_RECHARGE (USER_ID, ORDER_ID, RECHARGE_STATUS, VERIFY_FLG, BALANCE_AMOUNT, UPD_DATE)"
                + " VALUES (?, 'i8f-1', '0', '1', 1000, NOW() - INTERVAL 2 DAY)", userId);
        // With a verified recharge of 1000 from two days ago, the fee is 4.0.
        assertEquals("4.0", mediator.getFeeAmountForWithdraw("500", userId, "1000"));
        sql("UPDATE USERS_ACCOUNT_RECHARGE SET UPD_DATE = NOW() WHERE USER_ID = ?", userId);
        // Moving the recharge to now raises it to 5.0.
        assertEquals("5.0", mediator.getFeeAmountForWithdraw("500", userId, "1000"));
        sql("DELETE FROM USERS_ACCOUNT_RECHARGE WHERE USER_ID = ?", userId);
        withdraw(userId, "100");
        // With no recharge but one withdrawal of 100 earlier this month and a balance of 900, the
        // fee on 500 is 4.5 instead of 2.5.
        assertEquals("4.5", mediator.getFeeAmountForWithdraw("500", userId, "900"));
    }

    @Test
    void wrongCashPasswordIsRefused() throws Exception {
        String userId = userWithCard("i8p");
        WithdrawMediator mediator = bean(WithdrawMediator.class);
        assertFalse(mediator.checkAccount(userId, DesCodeUtil.encrypt("wrong")));
        assertTrue(mediator.checkAccount(userId, DesCodeUtil.encrypt(CASH)));
    }

    @Test
    void onlyAnUnverifiedWithdrawalCanBeCancelled() throws Exception {
        String userId = userWithCard("i8c");
        WithdrawMediator mediator = bean(WithdrawMediator.class);
        WithdrawBean bean = new WithdrawBean();
        bean.setUserId(userId);
        bean.setCashAmount("300");
        bean.setSeq(withdraw(userId, "300"));
        // Marking the first withdrawal verified makes its cancel fail, so 700 stays in BALANCE.
        sql("UPDATE USERS_ACCOUNT_CASH SET VERIFY_FLG = '1' WHERE SEQ = ?", bean.getSeq());
        assertFalse(mediator.cancelWithdrawCash(bean));
        assertEquals("700", account(userId, "BALANCE"));
        bean.setSeq(withdraw(userId, "200"));
        // The cash amount is set to 200 so the bean matches the second withdrawal before it is
        // cancelled.
        bean.setCashAmount("200");
        assertTrue(mediator.cancelWithdrawCash(bean));
        assertEquals("700", account(userId, "BALANCE"));
        // A second cancel of the same withdrawal is refused and moves nothing.
        assertFalse(mediator.cancelWithdrawCash(bean));
        assertEquals("700", account(userId, "BALANCE"));
        // FROST keeps only the verified 300, and the cancelled row has CASH_STATUS 2.
        assertEquals("300", account(userId, "FROST"));
        assertEquals("2", row("SELECT CASH_STATUS FROM USERS_ACCOUNT_CASH WHERE SEQ = ?", bean.getSeq())
                .getStringValue("CASH_STATUS"));
    }
}

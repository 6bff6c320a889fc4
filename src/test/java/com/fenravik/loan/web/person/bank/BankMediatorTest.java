/*
 * Tests card binding and trade password checks through BankMediator. bind fills a BankBean with a
 * fixed branch and Beijing province and city codes, then commits it. Binding a second card must
 * replace the first: checkCardId then accepts only the newer card, and exactly one row of
 * USERS_ACCOUNT_BANK_MOBILE for the user has DEL_FLG '1'.
 */
package com.fenravik.loan.web.person.bank;

import static com.fenravik.loan.Fixture.TRADE;
import static com.fenravik.loan.Fixture.phone;
import static com.fenravik.loan.Fixture.row;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.person.bank.bean.BankBean;
import com.fenravik.loan.web.person.bank.mediator.BankMediator;

class BankMediatorTest extends CdiTestSupport {

    /**
     * bankId goes into setBankName. The test expects id "12" to come back as 建设银行 in
     * BANK_REAL_NAME, and province code 110000 as 北京市.
     */
    private boolean bind(String userId, String cardId, String bankId) {
        BankBean bean = new BankBean();
        bean.setUserId(userId);
        bean.setCardId(cardId);
        bean.setBankName(bankId);
        bean.setBranck("支行");
        bean.setProvince("110000");
        bean.setCity("110100");
        bean.setUpdUserId(userId);
        return bean(BankMediator.class).commitBankInfo(bean);
    }

    @Test
    void bindingReplacesTheCurrentCard() throws Exception {
        String userId = user("i8b", 0, phone());
        BankMediator mediator = bean(BankMediator.class);
        // The site bank list is expected to hold three entries.
        assertEquals(3, mediator.getSiteBankList().size());
        assertTrue(bind(userId, "6222001", "11"));
        assertTrue(bind(userId, "6222002", "12"));
        assertEquals("建设银行", mediator.getAccountInfo(userId).get(0).getStringValue("BANK_REAL_NAME"));
        assertEquals("北京市", mediator.getAccountInfo(userId).get(0).getStringValue("PROVINCE_NAME"));
        assertTrue(mediator.checkCardId(userId, "6222002"));
        assertFalse(mediator.checkCardId(userId, "6222001"));
        assertEquals("1", row("SELECT COUNT(*) AS CNT FROM USERS_ACCOUNT_BANK_MOBILE WHERE USER_ID = ? AND DEL_FLG = '1'",
                userId).getStringValue("CNT"));
    }

    @Test
    void wrongTradePasswordIsRefused() throws Exception {
        String userId = user("i8t", 0, phone());
        // checkAccount compares the given password with the trade password the fixture set
        // (TRADE).
        assertFalse(bean(BankMediator.class).checkAccount(userId, "wrong"));
        assertTrue(bean(BankMediator.class).checkAccount(userId, TRADE));
    }
}

/*
 * Tests the current-deposit product: its limit and start time, a holder's amount, the tender cap,
 * earnings lists over date ranges, and redemption back to the balance. The holding is set directly
 * in USERS_ACCOUNT and the daily rewards in TPA_JUJINBAO_SNAP, and the expected figures follow
 * from those rows.
 */
package com.fenravik.loan.web.borrow;

import static com.fenravik.loan.Fixture.account;
import static com.fenravik.loan.Fixture.loan;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static com.fenravik.loan.Fixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.borrow.information.mediator.BorrowTenderMediator;
import com.fenravik.loan.web.borrow.information.mediator.GarvizoBaoMediator;
import com.fenravik.loan.web.person.withdraw.bean.WithdrawBean;

class GarvizoBaoTest extends CdiTestSupport {

    /**
     * Builds a redemption request for the given amount from the loopback address.
     */
    private static WithdrawBean redeem(String userId, String amount) {
        WithdrawBean bean = new WithdrawBean();
        bean.setUserId(userId);
        bean.setCashAmount(amount);
        bean.setInsIp("127.0.0.1");
        return bean;
    }

    @Test
    void productHoldingsCapAndEarnings() {
        GarvizoBaoMediator mediator = bean(GarvizoBaoMediator.class);
        user("i5db", 0);
        user("i5dl", 1000);
        loan("i5dJ", "i5db", "10", 100000, 1, 100);
        sql("UPDATE USERS_ACCOUNT SET CURRENT_ACCOUNT = 3000, CURRENT_ACCOUNT_AMOUNT = 12.5 WHERE USER_ID = 'i5dl'");
        // The rewards sit 1, 2 and 20 days back, so each date range below splits them differently.
        sql("INSERT INTO TPA_JUJINBAO_SNAP (USER_ID, COMPRESS_DATE, REWARD) VALUES ('i5dl', CURDATE() - INTERVAL 1 DAY, 0.36),"
                + " ('i5dl', CURDATE() - INTERVAL 2 DAY, 0.35), ('i5dl', CURDATE() - INTERVAL 20 DAY, 0.3)");
        assertEquals("50000", mediator.selectGarviZoBaoInfo("i5dJ").getStringValue("MAX_LIMIT"));
        assertEquals("08", mediator.selectGarviZoBaoSimpleInfo().getStringValue("BEGIN_TIME"));
        assertFalse(mediator.selectGarviZoBaoSimpleInfo().getStringValue("BORROW_ID").isEmpty());
        assertEquals("3000", mediator.getUserPurchaseInfo("i5dl").getStringValue("ACCOUNT_TENDER"));
        BorrowTenderMediator tender = bean(BorrowTenderMediator.class);
        // The figures fit the held amount plus the request measured against the 50000 cap. 3000 +
        // 40000 stays under and gives 0, while 3000 + 48000 = 51000 is 1000 over.
        assertEquals(0d, tender.canTenderBorrow("i5dl", 40000));
        assertEquals(1000d, tender.canTenderBorrow("i5dl", 48000));
        // The summary reward is the latest day's, 0.36.
        assertEquals("0.36", mediator.getGarvizoBaoUserSummary("i5dl").getStringValue("REWARD"));
        assertEquals(3, mediator.getGarvizoBaoInterestList("i5dl", 0, 10).size());
        // The 7-day range keeps the rows 1 and 2 days back; the range ending 10 days ago keeps
        // only the 20-day row.
        assertEquals(2, mediator.getGarvizoBaoInterestListTimeRange("i5dl", 7, 0, 10).size());
        assertEquals(1, mediator.getGarvizoBaoInterestListBetewnDate("i5dl", "2000-01-01",
                value("SELECT CURDATE() - INTERVAL 10 DAY"), 0, 10).size());
    }

    @Test
    void redeemMovesMoneyToTheBalanceButNotMoreThanHeld() {
        GarvizoBaoMediator mediator = bean(GarvizoBaoMediator.class);
        user("i5dr", 100);
        sql("UPDATE USERS_ACCOUNT SET CURRENT_ACCOUNT = 3000 WHERE USER_ID = 'i5dr'");
        // Asking for 3000.01 against 3000 held is refused with a message and changes nothing.
        assertEquals("您输入的金额大于可赎回金额。", mediator.withDraw(redeem("i5dr", "3000.01")));
        assertEquals("100.00/3000.00", account("i5dr", "CONCAT(BALANCE, '/', CURRENT_ACCOUNT)"));
        // An empty string means success, and 1000 moves from the held amount to the balance.
        assertEquals("", mediator.withDraw(redeem("i5dr", "1000")));
        assertEquals("1100.00/2000.00", account("i5dr", "CONCAT(BALANCE, '/', CURRENT_ACCOUNT)"));
        assertEquals("401", value("SELECT LOG_TYPE FROM USERS_ACCOUNT_LOG WHERE USER_ID = 'i5dr'"));
    }
}

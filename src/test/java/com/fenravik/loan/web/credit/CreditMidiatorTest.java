/*
 * Runs CreditMidiator against the test database. The first test inserts raw points-log rows and
 * checks how counts and pages respond to each filter. The second test checks the result codes
 * purchase returns, and what it does to the cash balance and points.
 */
package com.fenravik.loan.web.credit;

import static com.fenravik.loan.Fixture.*;
import static com.fenravik.loan.web.PointsUsers.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.credit.bean.CreditBean;
import com.fenravik.loan.web.credit.mediator.CreditMidiator;

class CreditMidiatorTest extends CdiTestSupport {

    /**
     * Writes one log row directly with a fixed remark, bypassing the mediator, so the filter tests
     * control dates and types exactly.
     */
    private static void log(String user, String type, String optype, int amount, String date) throws Exception {
        sql("INSERT INTO COMMODITY_CREDIT_LOG (USER_ID, CREDIT_TYPE, OPTYPE, AMOUNT, REMARK, INS_DATE) VALUES (?, ?, ?, ?, 'i12', ?)",
                user, type, optype, amount, date);
    }

    /**
     * A null field means no filter for that criterion. The unfiltered count of 3 below shows this.
     */
    private static CreditBean filter(String user, String from, String to, String optype, String type) {
        CreditBean bean = new CreditBean();
        bean.setUser_id(user);
        bean.setOpDateFrom(from);
        bean.setOpDateTo(to);
        bean.setOptype(optype);
        bean.setCreditType(type);
        return bean;
    }

    /**
     * Returns the mediator's result code. The assertions below show "1" for success, "2" when cash
     * is short and "3" when points are short.
     */
    private String purchase(String user, double money, double credit) {
        UsersAccountBean bean = new UsersAccountBean();
        bean.setUserId(user);
        bean.setMoney(money);
        bean.setCredit(credit);
        bean.setRemark("茶杯");
        bean.setBpFlg("1");
        return bean(CreditMidiator.class).purchase(bean);
    }

    @Test
    void listsTheLogWithDateAndTypeFiltersAndCountsIt() throws Exception {
        // Three rows: January type 6 gain of 1, February type 9 use of -30, March type 6 gain of
        // 1.
        String user = id("i12p");
        log(user, "6", "0", 1, "2020-01-05 10:00:00");
        log(user, "9", "1", -30, "2020-02-05 10:00:00");
        log(user, "6", "0", 1, "2020-03-05 10:00:00");
        CreditMidiator credit = bean(CreditMidiator.class);
        assertEquals(3, credit.getCreidtListCount(filter(user, null, null, null, null)));
        // Only the February 5 row falls between February 1 and February 28.
        assertEquals(1, credit.getCreidtListCount(filter(user, "2020-02-01", "2020-02-28", null, null)));
        assertEquals(1, credit.getCreidtListCount(filter(user, null, null, "1", null)));
        assertEquals(2, credit.getCreidtListCount(filter(user, null, null, null, "6")));
        assertEquals(3, credit.getCreidtList(filter(user, null, null, null, null), 0, 10).size());
        // Offset 1 with size 1 returns the middle row, which is February whether rows come in
        // ascending or descending date order.
        assertEquals("2020-02-05 10:00:00", credit.getCreidtList(filter(user, null, null, null, null), 1, 1).get(0).getStringValue("INS_DATE"));
        assertEquals(2, credit.getCreidtList(filter(user, "2020-02-01", null, null, null), 0, 10).size());
        // An upper bound of February 28 keeps the January and February rows and drops March.
        assertEquals(2, credit.getCreidtList(filter(user, null, "2020-02-28", null, null), 0, 10).size());
        assertEquals(1, credit.getCreidtList(filter(user, "2020-02-01", "2020-02-28", null, null), 0, 10).size());
        // CREDIT_TYPE comes back as a display name, not the stored code "9".
        assertEquals("购买商品", credit.getCreidtList(filter(user, null, null, "1", null), 0, 10).get(0).getStringValue("CREDIT_TYPE"));
        assertEquals(2, credit.getCreidtList(filter(user, null, null, null, "6"), 0, 10).size());
        assertTrue(credit.getCommodityCreditSetingUserData().stream().noneMatch(r -> "8".equals(r.getStringValue("CREDIT_CD"))));
    }

    @Test
    void purchasePaysWithCashAndPointsOrSaysWhatIsShort() throws Exception {
        String user = id("i12q");
        // The later assertions show the user starts with balance 100 and 50 points.
        verifiedUser(user, "张三", 100, 50);
        assertEquals("2", purchase(user, 200, 0));
        // 80 points exceeds the 50 held, so the result is "3" and the balance stays 100.
        assertEquals("3", purchase(user, 10, 80));
        assertEquals("100", account(user, "BALANCE"));
        assertEquals("1", purchase(user, 10, 20));
        assertEquals("90", account(user, "BALANCE"));
        // 50 - 20 = 30 points remain after the successful purchase.
        assertEquals(30.0, credit(user));
        // The stored amount may carry two decimals, so ".00" is stripped before comparing to -20.
        assertEquals("-20", value("SELECT AMOUNT FROM COMMODITY_CREDIT_LOG WHERE USER_ID = ? AND CREDIT_TYPE = '9'", user).replace(".00", ""));
    }
}

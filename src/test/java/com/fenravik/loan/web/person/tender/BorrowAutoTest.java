/*
 * Tests auto-invest rules. One user's rule is added, listed with a queue position, edited,
 * disabled and deleted. Then two rules compete for a freshly created loan when the tender mediator
 * runs the auto-tender step for it. The outcome is read back straight from BORROW_TENDER,
 * USERS_ACCOUNT and BORROW.
 */
package com.fenravik.loan.web.person.tender;

import static com.fenravik.loan.Fixture.loan;
import static com.fenravik.loan.Fixture.user;
import static com.fenravik.loan.Fixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.bean.BorrowCommonBean;
import com.fenravik.loan.web.person.auto.bean.UserBorrowAutoBean;
import com.fenravik.loan.web.person.auto.mediator.UserBorrowAutoMediator;
import com.fenravik.loan.web.person.tender.mediator.UserBorrowTenderMediator;
import com.pro.common.model.Model;

class BorrowAutoTest extends CdiTestSupport {

    /** a rule for type-1 loans of 1 to 6 months at rateBegin to 24 %, any credit */
    private static UserBorrowAutoBean rule(String userId, String usingFlg, String amount, String rateBegin) {
        UserBorrowAutoBean bean = new UserBorrowAutoBean();
        bean.setUserId(userId);
        bean.setUsingFlg(usingFlg);
        bean.setLoanAmount(amount);
        bean.setRetainAmount("0");
        bean.setCreditBegin("0");
        bean.setCreditEnd("99999");
        bean.setPeriodBegin("1");
        bean.setPeriodEnd("6");
        bean.setPeriodType("1");
        bean.setRateBegin(rateBegin);
        bean.setRateEnd("24");
        bean.setAwardFlg("0");
        bean.setBorrowType("1");
        bean.setMaxCount(10);
        return bean;
    }

    @Test
    void rulesAreAddedQueuedEditedAndDeleted() {
        UserBorrowAutoMediator m = bean(UserBorrowAutoMediator.class);
        user("i7vl", 3000);
        assertTrue(m.insertBorrowAuto(rule("i7vl", "1", "500", "10")));
        // A rule with blanks for flag, amount and start rate is used as the list filter, and it
        // still finds the rule just added.
        assertEquals(1, m.getBorrowAutoListCount(rule("i7vl", "", "", "")));
        Model<String, Object> listed = m.getBorrowAutoList(rule("i7vl", "", "", "")).get(0);
        // An enabled rule gets a numeric RANK_INDEX of at least 1; once disabled below, it shows a
        // text label instead.
        assertTrue(Integer.parseInt(listed.getStringValue("RANK_INDEX")) >= 1);
        UserBorrowAutoBean edit = rule("i7vl", "0", "800", "12");
        // The edit needs the SEQ read from the list to address the stored rule.
        edit.setSeq(listed.getStringValue("SEQ"));
        assertTrue(m.updateBorrowAuto(edit));
        Model<String, Object> info = m.getBorrowAutoInfo(edit);
        assertEquals("0/800/12", info.getStringValue("USING_FLG") + "/" + info.getStringValue("LOAN_AMOUNT") + "/"
                + info.getStringValue("RATE_BEGIN"));
        assertEquals("未启动", m.getBorrowAutoList(edit).get(0).getStringValue("RANK_INDEX"));
        assertTrue(m.deleteBorrowAuto(edit));
        assertEquals(0, m.getBorrowAutoListCount(edit));
        assertEquals("HR", m.getCreditClassList("1").get(0).getDisplay());
        assertEquals(24d, m.getMaxAutoRate());
    }

    @Test
    void ruleIsAppliedToAMatchingLoanWithTheInterestOfItsRate() throws Exception {
        UserBorrowTenderMediator admin = bean(UserBorrowTenderMediator.class);
        UserBorrowAutoMediator m = bean(UserBorrowAutoMediator.class);
        user("i7wl", 3000);
        user("i7wx", 3000);
        user("i7wb", 0);
        loan("i7wL", "i7wb", "1", 900, 3, 50);
        assertTrue(m.insertBorrowAuto(rule("i7wl", "1", "600", "10")));
        assertTrue(m.insertBorrowAuto(rule("i7wx", "1", "600", "15")));
        BorrowCommonBean loan = new BorrowCommonBean();
        loan.setBorrowId("i7wL");
        loan.setAdminUserId("admin");
        loan.setLoginIp("127.0.0.1");
        // Runs auto-tendering for loan i7wL of 900; the rule of i7wl, whose rates start at 10,
        // takes 600 of it.
        admin.updBorrowAuto(loan);
        assertEquals("600.00/12.04/1", value("SELECT CONCAT(VALID_ACCOUNT_TENDER, '/', RECOVER_ACCOUNT_INTEREST, '/', AUTO_STATUS)"
                + " FROM BORROW_TENDER WHERE BORROW_ID = 'i7wL'"));
        // 3000 less the 600 tendered leaves 2400 in BALANCE and puts 600 in FROST.
        assertEquals("2400.00/600.00", value("SELECT CONCAT(BALANCE, '/', FROST) FROM USERS_ACCOUNT WHERE USER_ID = 'i7wl'"));
        // 600 raised of 900 leaves 300 waiting, after one tender.
        assertEquals("600.00/300.00/1", value("SELECT CONCAT(BORROW_ACCOUNT_YES, '/', BORROW_ACCOUNT_WAIT, '/', TENDER_TIMES)"
                + " FROM BORROW WHERE BORROW_ID = 'i7wL'"));
        UserBorrowAutoBean mine = rule("i7wl", "", "", "");
        assertEquals(1, m.getLoanAutoListCount(mine));
        assertEquals("i7wL", m.getLoanAutoList(mine).get(0).getStringValue("BORROW_ID"));
        // The rule of i7wx, with rates from 15, got no loan.
        assertEquals(0, m.getLoanAutoListCount(rule("i7wx", "", "", "")));
    }
}

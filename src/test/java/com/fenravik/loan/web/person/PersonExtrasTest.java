/*
 * Covers four smaller pages of the personal centre: invited and agreed friends, coupons and red
 * packets, lucky-draw records with remaining chances, and the charity badge. Before each test
 * every i11x row is removed and the user i11xa is recreated. Each test then seeds its rows with
 * SQL and checks the mediator's counts, pages, totals and filters.
 */
package com.fenravik.loan.web.person;

import static com.fenravik.loan.Fixture.col;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.person.account.mediator.UserCharityMediator;
import com.fenravik.loan.web.person.friends.bean.UserFriendsItemBean;
import com.fenravik.loan.web.person.friends.mediator.UserFriendsMediator;
import com.fenravik.loan.web.person.ticket.mediator.UserTicketMediator;
import com.fenravik.loan.web.person.user.mediator.UserLuckDrawMeditor;
import com.pro.common.model.Model;

class PersonExtrasTest extends CdiTestSupport {

    @BeforeEach
    void users() {
        PrefixRows.clean("i11x");
        user("i11xa", 0);
    }

    @Test
    void invitedFriendsAndAgreedFriendsArePaged() {
        user("i11xb", 0);
        user("i11xc", 0);
        sql("UPDATE USERS SET NICK_NAME = 'nick-i11xb' WHERE USER_ID = 'i11xb'");
        // Two of the three account log rows have type 55. The invite count of 2 shows that only
        // those are counted.
        sql("INSERT INTO USERS_ACCOUNT_LOG (USER_ID, LOG_TYPE, REMARK) VALUES ('i11xa','55','invited b'),"
                + " ('i11xa','55','invited c'), ('i11xa','01','recharge')");
        // One friendship is agreed and one is not; the friends count of 1 keeps only the agreed
        // one.
        sql("INSERT INTO USERS_FRIENDS (USER_ID, FRIENDS_USER_ID, AGREE_FLG) VALUES ('i11xa','i11xb','1'),"
                + " ('i11xa','i11xc','0')");
        UserFriendsItemBean bean = new UserFriendsItemBean();
        bean.setUserId("i11xa");
        // A page size of 1, so offsets 0 and 1 each return a single row.
        bean.setMaxCount(1);
        UserFriendsMediator mediator = bean(UserFriendsMediator.class);
        assertEquals(2, mediator.selectInviteFriendsCount(bean));
        assertEquals(1, mediator.selectInviteFriends(bean).size());
        bean.setFirstIdx(1);
        assertTrue(mediator.selectInviteFriends(bean).get(0).getStringValue("REMARK").startsWith("invited"));
        bean.setFirstIdx(0);
        assertEquals(1, mediator.selectFriendsCount(bean));
        // The nickname comes from the friend's USERS row as FRIENDS_NICK_NAME.
        assertEquals(List.of("nick-i11xb"), col(mediator.selectFriends(bean), "FRIENDS_NICK_NAME"));
    }

    @Test
    void couponsByStatusAndRedPacketsWithTotal() {
        // End dates are nine days ahead, nine days ahead and nine days past. With the use flags
        // below this gives one coupon per status: 0 open, 1 used, and 2 expired (unused but past
        // its end).
        sql("INSERT INTO TICKET_ADDITION_INVEST (TICKET_ID, TICKET_NAME, TICKET_VALUE, END_DATE) VALUES"
                + " ('i11xt1','open',0.5,SYSDATE + INTERVAL 9 DAY), ('i11xt2','used',1,SYSDATE + INTERVAL 9 DAY),"
                + " ('i11xt3','expired',2,SYSDATE - INTERVAL 9 DAY)");
        sql("INSERT INTO TICKET_USER_RELATION (USER_ID, TICKET_ID, TICKET_COUNT, USE_FLAG, START_DATE) VALUES"
                + " ('i11xa','i11xt1',2,0,SYSDATE), ('i11xa','i11xt2',1,1,SYSDATE), ('i11xa','i11xt3',1,0,SYSDATE)");
        UserTicketMediator mediator = bean(UserTicketMediator.class);
        assertEquals(List.of("open"), col(mediator.getTicketList("i11xa", "0", 0, 10), "TICKET_NAME"));
        assertEquals(List.of("used"), col(mediator.getTicketList("i11xa", "1", 0, 10), "TICKET_NAME"));
        assertEquals(List.of("expired"), col(mediator.getTicketList("i11xa", "2", 0, 10), "TICKET_NAME"));
        // With no status all three are listed, and offset 1 leaves two.
        assertEquals(2, mediator.getTicketList("i11xa", null, 1, 10).size());

        sql("REPLACE INTO TCC_ACTIVITY (ACTIVITY_ID, NAME) VALUES (1101, 'i11 activity')");
        // Amounts by BP_FLG: flag 0 gives 10 and 1, flag 3 gives 5, flag 1 gives 7, flag 2 gives
        // 3.
        sql("INSERT INTO TPA_USER_COIN_DETAIL (USER_ID, ACTIVITY_ID, BP_FLG, AMOUNT) VALUES ('i11xa',1101,'0',10),"
                + " ('i11xa',1101,'3',5), ('i11xa',1101,'1',7), ('i11xa',1101,'2',3), ('i11xa',1101,'0',1)");
        Model<String, Object> total = mediator.getRedballTotal("i11xa");
        // GAMOUNT 16 = 10 + 1 + 5, flags 0 and 3 together. UAMOUNT is the flag-1 value of 7, and
        // OAMOUNT is the flag-2 value of 3.
        assertEquals(16, total.getDoubleValue("GAMOUNT"));
        assertEquals(7, total.getDoubleValue("UAMOUNT"));
        assertEquals(3, total.getDoubleValue("OAMOUNT"));
        // Status 0 lists the same three rows that make up GAMOUNT.
        assertEquals(3, mediator.getRedballList("i11xa", "0", 0, 10).size());
        // Rows carry the activity name looked up from TCC_ACTIVITY. REPLACE keeps that row
        // reusable because the clean-up does not cover it.
        assertEquals(List.of("i11 activity"), col(mediator.getRedballList("i11xa", "2", 0, 10), "ACTIVITY_NAME"));
        assertEquals(1, mediator.getRedballList("i11xa", null, 0, 1).size());
    }

    @Test
    void drawRecordsAndRemainingChances() {
        sql("INSERT INTO TPA_USER_ODDTIMES (USER_ID, ODD_TIMES) VALUES ('i11xa', 3)");
        sql("INSERT INTO AWARD_RECORD (USER_ID, AWARD_MSG, WIN_DATE) VALUES ('i11xa','5元红包',SYSDATE - INTERVAL 1 DAY),"
                + " ('i11xa','谢谢参与',SYSDATE)");
        UserLuckDrawMeditor mediator = bean(UserLuckDrawMeditor.class);
        // The newest record comes first: offset 0 is today's, offset 1 is yesterday's.
        assertEquals(List.of("谢谢参与"), col(mediator.getLuckDrawList("i11xa", 0, 1), "AWARD_MSG"));
        assertEquals(List.of("5元红包"), col(mediator.getLuckDrawList("i11xa", 1, 1), "AWARD_MSG"));
        Model<String, Object> count = mediator.getUserDrawCount("i11xa");
        // Two records used against 3 chances leaves 3 - 2 = 1.
        assertEquals(2, count.getIntValue("READY_TIME"));
        assertEquals(1, count.getIntValue("RESIDUE_TIME"));
        sql("INSERT INTO AWARD_RECORD (USER_ID, AWARD_MSG) VALUES ('i11xa','x'), ('i11xa','y')");
        // With four records the remaining count stops at 0 rather than going to -1.
        assertEquals(0, mediator.getUserDrawCount("i11xa").getIntValue("RESIDUE_TIME"));
    }

    @Test
    void charityBadgeOnlyWhenEnabled() {
        UserCharityMediator mediator = bean(UserCharityMediator.class);
        sql("INSERT INTO TCC_CHARITY_USER (USER_ID, ENABLE_FLG) VALUES ('i11xa','0')");
        // A disabled charity row yields an empty model; an enabled one yields the user's row.
        assertTrue(mediator.GetCharityImage("i11xa").isEmpty());
        sql("UPDATE TCC_CHARITY_USER SET ENABLE_FLG='1' WHERE USER_ID='i11xa'");
        assertEquals("i11xa", mediator.GetCharityImage("i11xa").getStringValue("USER_ID"));
    }
}

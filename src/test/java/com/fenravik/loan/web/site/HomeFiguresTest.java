/*
 * Tests the home page figures from MyPageMediator: loan lists by kind, transfers, latest tenders,
 * statistics and investment rankings. Loans come from Rows.borrow, all owned by i10u and dated
 * today. titles keeps only titles starting with i10, so other rows in the shared database do not
 * change the lists being compared.
 */
package com.fenravik.loan.web.site;

import static com.fenravik.loan.Fixture.clean;
import static com.fenravik.loan.Fixture.col;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.web.site.Rows.TODAY;
import static com.fenravik.loan.web.site.Rows.borrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.mypage.mediator.MyPageMediator;
import com.pro.common.model.Model;

class HomeFiguresTest extends CdiTestSupport {

    @AfterEach
    void cleanUp() {
        clean("i10u");
    }

    @Test
    void borrowKindsFollowTheFlag() {
        // Each call sets type and flag: n is type 1 with no flag, r has flag "1", a and b are type
        // 7 with flags A and B, and j is type 9.
        borrow("i10n", "1", null, 1000);
        borrow("i10r", "1", "1", 1000);
        borrow("i10a", "7", "A", 1000);
        borrow("i10b", "7", "B", 1000);
        borrow("i10j", "9", null, 1000);
        borrow("i10t", "1", null, 1000);
        // t starts out like n but is marked for transfer, so it appears in the transfer list and
        // not under "".
        sql("UPDATE BORROW SET TRANSFER_FLG = '1' WHERE BORROW_ID = ?", TODAY + "i10t");
        MyPageMediator mediator = bean(MyPageMediator.class);
        assertEquals(List.of("i10n"), titles(mediator.getBorrowList("", 100)));
        assertEquals(List.of("i10r"), titles(mediator.getBorrowList("1", 100)));
        assertEquals(List.of("i10a"), titles(mediator.getBorrowList("A", 100)));
        // "ALL" returns both type 7 loans in no fixed order, hence the sort.
        assertEquals(List.of("i10a", "i10b"), titles(mediator.getBorrowList("ALL", 100)).stream().sorted().toList());
        assertEquals(List.of("i10j"), titles(mediator.getBorrowList("JUJINBAO", 100)));
        assertEquals(List.of("i10t"), titles(mediator.getTransferList(100)));
    }

    @Test
    void latestTendersStatisticsAndRankings() {
        borrow("i10n", "1", null, 30000);
        sql("INSERT INTO BORROW_TENDER (BORROW_ID, USER_ID, ACCOUNT_TENDER, TENDER_STATUS) VALUES (?, 'i10u', 500, '1')", TODAY + "i10n");
        sql("INSERT INTO BORROW_RECOVER (BORROW_ID, USER_ID, RECOVER_ACCOUNT_CAPITAL) VALUES (?, 'i10u', 700)", TODAY + "i10n");
        sql("INSERT INTO INVEST_RANKING (RANKING_DATE, RANKING_KBN, USER_ID, INVEST_AMOUNT) VALUES (?, '1', 'i10u', 900)",
                LocalDate.now().minusDays(1).toString());
        MyPageMediator mediator = bean(MyPageMediator.class);
        assertTrue(col(mediator.getBorrowTenderList(), "BORROW_ID").contains(TODAY + "i10n"));
        assertTrue(col(mediator.getStatisticsList(), "BORROW_DATE").contains(TODAY));
        Model<String, Object> ranked = find(mediator.getUserRankingList(30, 0, 100));
        // The 30-day ranking takes the recover capital of 700, not the tender of 500.
        assertEquals("700", ranked.getStringValue("INVEST_AMOUNT"));
        // Yesterday's ranking reads the INVEST_RANKING row dated the day before, which holds 900.
        assertEquals("900", find(mediator.getYestodayRankingList()).getStringValue("INVEST_AMOUNT"));
        // The check is at least one, since other loans in the database may be counted too.
        assertTrue(mediator.getUserCountInfo().getIntValue("LOAN_COUNT") >= 1);
    }

    private static List<String> titles(List<Model<String, Object>> rows) {
        return col(rows, "BORROW_TITLE").stream().filter(t -> t.startsWith("i10")).toList();
    }

    private static Model<String, Object> find(List<Model<String, Object>> rows) {
        // Throws NoSuchElementException if no row belongs to i10u.
        return rows.stream().filter(r -> "i10u".equals(r.getStringValue("USER_ID"))).findFirst().orElseThrow();
    }
}

/*
 * Tests how InterestMediator reads user i10i's reward snapshots: paged lists, date ranges, a day
 * window, the total, yesterday's reward and one figure across users. Before each test, snaps
 * inserts rewards of 1.5, 2.5 and 3.5 dated 1, 5 and 40 days ago, and cleanUp removes them
 * afterwards.
 */
package com.fenravik.loan.web.site;

import static com.fenravik.loan.Fixture.col;
import static com.fenravik.loan.Fixture.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.interest.mediator.InterestMediator;

class InterestTest extends CdiTestSupport {

    private static final String D1 = LocalDate.now().minusDays(1).toString();

    private static final String D5 = LocalDate.now().minusDays(5).toString();

    private static final String D40 = LocalDate.now().minusDays(40).toString();

    @BeforeEach
    void snaps() {
        sql("INSERT INTO TPA_JUJINBAO_SNAP (USER_ID, COMPRESS_DATE, REWARD) VALUES ('i10i', ?, 1.5), ('i10i', ?, 2.5), ('i10i', ?, 3.5)",
                D1, D5, D40);
    }

    @AfterEach
    void cleanUp() {
        sql("DELETE FROM TPA_JUJINBAO_SNAP WHERE USER_ID = 'i10i'");
    }

    @Test
    void interestListsByPageDatesAndDays() {
        InterestMediator mediator = bean(InterestMediator.class);
        // Rows come newest first; the two numbers act as offset and count, so offset 2 leaves only
        // the 40-day row.
        assertEquals(List.of(D1, D5, D40), col(mediator.getInterestList("i10i", 0, 10), "COMPRESS_DATE"));
        assertEquals(List.of(D40), col(mediator.getInterestList("i10i", 2, 2), "COMPRESS_DATE"));
        // Both ends of the range are inclusive, and an empty end leaves the range open after its
        // start.
        assertEquals(List.of(D5, D40), col(mediator.getInterestListBetewnDate("i10i", D40, D5, 0, 10), "COMPRESS_DATE"));
        assertEquals(List.of(D1, D5), col(mediator.getInterestListBetewnDate("i10i", D5, "", 0, 10), "COMPRESS_DATE"));
        // A 7-day window keeps the 1-day and 5-day rows.
        assertEquals(List.of(D1, D5), col(mediator.getInterestListTimeRange("i10i", 7, 0, 10), "COMPRESS_DATE"));
    }

    @Test
    void totalYesterdayAndPerTenThousand() {
        InterestMediator mediator = bean(InterestMediator.class);
        // The total is 1.5 + 2.5 + 3.5 = 7.5.
        assertEquals(7.5, mediator.getInterestAmount("i10i"));
        assertEquals(1.5, mediator.getInterestYesterday("i10i"));
        // A user without rows gives 0.
        assertEquals(0, mediator.getInterestYesterday("i10none"));
        assertEquals(1.25, mediator.getInterestOfMillionCopies());
    }
}

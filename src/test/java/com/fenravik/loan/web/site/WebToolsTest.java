/*
 * Checks the loan calculator and the CPI list through container mediators. Each schedule call
 * fills one PrincipalInterestBean at rate 0.12 and gets back one row per period plus a closing
 * total row, whose values are read as strings. The CPI test adds its own rows and deletes them
 * again in a finally block.
 */
package com.fenravik.loan.web.site;

import static com.fenravik.loan.Fixture.col;
import static com.fenravik.loan.Fixture.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.common.bean.PrincipalInterestBean;
import com.fenravik.loan.web.webtools.mediator.CPITrackingMediator;
import com.fenravik.loan.web.webtools.mediator.InterestToolsMediator;
import com.pro.common.model.Model;

class WebToolsTest extends CdiTestSupport {

    private List<Model<String, Object>> schedule(double money, int issues, int style, int unit) {
        PrincipalInterestBean bean = new PrincipalInterestBean();
        bean.setTotalMoeny(money);
        bean.setRate(0.12);
        bean.setTotalIssue(issues);
        bean.setRepaymentType(unit);
        bean.setComputingType(style);
        return bean(InterestToolsMediator.class).getInterest(bean);
    }

    @Test
    void equalInstalmentScheduleWithTotalRow() {
        List<Model<String, Object>> rows = schedule(12000, 6, 2, 1);
        assertEquals(7, rows.size());
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "合计"), col(rows, "TIMES"));
        assertEquals(LocalDate.now().plusMonths(1).toString(), rows.get(0).getStringValue("DATES"));
        // Each period pays 2070.58. Six of them give 12423.48, the total ACCOUNT checked below,
        // and that less the 12000 principal leaves the 423.48 total interest.
        assertEquals("2070.58", rows.get(0).getStringValue("ACCOUNT"));
        assertEquals("120", rows.get(0).getStringValue("INTEREST"));
        assertEquals("0", rows.get(5).getStringValue("PRINCIPALWAIT"));
        assertEquals(List.of("12000", "423.48", "12423.48"), List.of(rows.get(6).getStringValue("PRINCIPAL"),
                rows.get(6).getStringValue("INTEREST"), rows.get(6).getStringValue("ACCOUNT")));
    }

    @Test
    void otherStylesAndUnits() {
        List<Model<String, Object>> principal = schedule(12000, 6, 1, 1);
        assertEquals("2000", principal.get(0).getStringValue("PRINCIPAL"));
        // Each expected interest equals 0.01 of the principal still owed, which drops by 2000 per
        // period. So 12000 gives 120 and 2000 gives 20, and the six add up to the 420 in the total
        // row.
        assertEquals(List.of("120", "100", "80", "60", "40", "20", "420"), col(principal, "INTEREST"));
        Model<String, Object> last = schedule(10000, 12, 1, 1).get(11);
        // 10000 / 12 rounds to 833.33 for eleven periods. The last period takes the remainder,
        // 10000 − 11 × 833.33 = 833.37, and with 8.33 interest that makes 841.7.
        assertEquals(List.of("841.7", "833.37", "8.33"), List.of(last.getStringValue("ACCOUNT"), last.getStringValue("PRINCIPAL"),
                last.getStringValue("INTEREST")));
        List<Model<String, Object>> oneOff = schedule(12000, 6, 3, 2);
        assertEquals(List.of("1", "合计"), col(oneOff, "TIMES"));
        assertEquals(LocalDate.now().plusMonths(18).toString(), oneOff.get(0).getStringValue("DATES"));
        // Index 1 is already the total row. Its 2160 equals 12000 × 0.12 × 1.5, the rate over the
        // 18 months to the single due date.
        assertEquals("2160", oneOff.get(1).getStringValue("INTEREST"));
        List<Model<String, Object>> monthly = schedule(12000, 6, 4, 3);
        assertEquals(LocalDate.now().plusDays(1).toString(), monthly.get(0).getStringValue("DATES"));
        assertEquals(List.of("0", "0", "0", "0", "0", "12000", "12000"), col(monthly, "PRINCIPAL"));
        assertEquals("24", monthly.get(6).getStringValue("INTEREST"));
    }

    @Test
    void cpiRowsByMonth() {
        // February is inserted before January and in a year far back. The assertion on the first
        // two rows therefore checks ascending YEARMONTH order, not insertion order.
        sql("INSERT INTO CPI_RATE (YEARMONTH, CPI_RATE) VALUES ('1910-02', 1.5), ('1910-01', -0.5)");
        try {
            List<Model<String, Object>> rows = bean(CPITrackingMediator.class).getCPIinfo();
            assertEquals(List.of("1910-01", "1910-02"), col(rows, "YEARMONTH").subList(0, 2));
            assertEquals("-0.5", rows.get(0).getStringValue("CPI_RATE"));
        } finally {
            // This runs even when an assertion fails, so the 1910 rows do not stay in CPI_RATE.
            sql("DELETE FROM CPI_RATE WHERE YEARMONTH LIKE '1910-%'");
        }
    }
}

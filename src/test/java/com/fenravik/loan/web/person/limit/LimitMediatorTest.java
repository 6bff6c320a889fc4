/*
 * Checks quota applications through two mediators that read the same stored rows. An application
 * of type 1 filed through the borrow-step mediator is seen as pending by the limit mediator. The
 * limit mediator then files type 2 and lists, counts and pages what was stored for the user.
 */
package com.fenravik.loan.web.person.limit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.borrow.publish.mediator.BorrowStepMediator;
import com.fenravik.loan.web.person.borrow.BorrowRows;
import com.fenravik.loan.web.person.limit.bean.LimitBean;
import com.fenravik.loan.web.person.limit.mediator.LimitMediator;
import com.pro.common.model.Model;

class LimitMediatorTest extends CdiTestSupport {

    /**
     * Builds an application of the given type and amount for user i6q; the usage flag, content and
     * empty remark are fixed, so only type and quota vary between calls.
     */
    private LimitBean apply(String type, String amount) {
        LimitBean bean = new LimitBean();
        bean.setInsUserId("i6q");
        bean.setUpdUserId("i6q");
        bean.setApplyType(type);
        bean.setApplyQuota(amount);
        bean.setUsingFlg("0");
        bean.setContent("扩大经营");
        bean.setRemark("");
        return bean;
    }

    @Test
    void appliesForAQuotaOnlyWhileNoneIsPending() {
        BorrowRows.borrower("i6q", 0, 3000);
        BorrowStepMediator step = bean(BorrowStepMediator.class);
        // selectApplyLimit is false before any application of that type exists and true right
        // after one is stored; each type is tracked apart, as the false for type 2 below shows.
        assertFalse(step.selectApplyLimit("i6q", "1"));
        assertTrue(step.applyLimit(apply("1", "20000")));
        assertTrue(step.selectApplyLimit("i6q", "1"));

        LimitMediator limit = bean(LimitMediator.class);
        assertTrue(limit.selectApplyLimit("i6q", "1"));
        assertFalse(limit.selectApplyLimit("i6q", "2"));
        assertTrue(limit.applyLimit(apply("2", "5000")));
        assertTrue(limit.selectApplyLimit("i6q", "2"));
        assertEquals(1, limit.getInfoCount("i6q", "1"));
        Model<String, Object> row = limit.getInfoList("i6q", "1", 0, 10).get(0);
        assertEquals("20000", row.getStringValue("APPLY_QUOTA_AMOUNT"));
        assertEquals("审核中", row.getStringValue("THROUGH_FLG"));
        assertEquals(2, limit.getBorrowCount("i6q"));
        assertEquals(1, limit.getBorrowHistory("i6q", 1, 10).size());
        assertEquals("3000", limit.getBorrowInfo("i6q").get(0).getStringValue("MORTGAGE_QUOTA"));
    }
}

/*
 * Checks the data of a loan's agreement page after two lenders tender into it through
 * updWanderBorrowTenderInfo. It covers the borrower's real name and id card, each lender's name
 * and count, the repayment list for each viewer, the empty transfer list and the system rules.
 */
package com.fenravik.loan.web.borrow;

import static com.fenravik.loan.Fixture.loan;
import static com.fenravik.loan.Fixture.realName;
import static com.fenravik.loan.Fixture.user;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.borrow.information.mediator.BorrowTenderMediator;
import com.fenravik.loan.web.person.agreement.mediator.BorrowAgreementMediator;
import com.pro.common.model.Model;

class BorrowAgreementTest extends CdiTestSupport {

    @Test
    void agreementShowsBorrowerLendersAndEachOnesRepayments() {
        user("i5eb", 0);
        user("i5el", 5000);
        user("i5em", 5000);
        loan("i5eL", "i5eb", "6", 6000, 3, 100);
        realName("i5eb", "张三", "110101199001011234");
        realName("i5el", "李四", "110101199202022345");
        BorrowTenderMediator tender = bean(BorrowTenderMediator.class);
        // Both tenders must succeed before the agreement queries run, because the lender rows and
        // repayment schedules read below come from these calls.
        assertTrue(tender.updWanderBorrowTenderInfo(TenderForm.tender("i5el", "i5eL", 1000)));
        assertTrue(tender.updWanderBorrowTenderInfo(TenderForm.tender("i5em", "i5eL", 2000)));
        BorrowAgreementMediator mediator = bean(BorrowAgreementMediator.class);
        Model<String, Object> borrow = mediator.getBorrowInfo("i5eL");
        assertEquals("张三/110101199001011234", borrow.getStringValue("REAL_NAME") + "/" + borrow.getStringValue("CARD_ID"));
        Model<String, Object> lender = mediator.getBorrowTenderList("i5eL").stream()
                .filter(r -> "i5el".equals(r.getStringValue("USER_ID"))).findFirst().get();
        assertEquals("李四/3", lender.getStringValue("REAL_NAME") + "/" + lender.getStringValue("CNT"));
        // The lender sees 3 rows and the borrower 6, matching the CNT of 3 per lender taken across
        // both tenders.
        assertEquals(3, mediator.getBorrowRepayList("i5eL", "i5el").size());
        assertEquals(6, mediator.getBorrowRepayList("i5eL", "i5eb").size());
        assertTrue(mediator.getTransBorrowTenderList("i5eL").isEmpty());
        Model<String, Object> rules = mediator.getSystemSetInfo();
        assertEquals("0.05", rules.getStringValue("PENALTY1"));
        // SYS_DATE is only checked for being non-empty, since its value depends on when the test
        // runs.
        assertFalse(rules.getStringValue("SYS_DATE").isEmpty());
    }
}

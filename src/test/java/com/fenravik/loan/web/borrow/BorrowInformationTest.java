/*
 * Exercises the read and write calls behind the loan detail page. Tender, repayment and
 * attestation rows are written straight into the tables with SQL, and the mediator's counts, pages
 * and flags are checked against them. A second test does the same for a plan loan's tenders, and a
 * third covers comments and follow records.
 */
package com.fenravik.loan.web.borrow;

import static com.fenravik.loan.Fixture.loan;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.Fixture.user;
import static com.fenravik.loan.Fixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.borrow.information.bean.CommentBean;
import com.fenravik.loan.web.borrow.information.mediator.BorrowInformationMediator;
import com.pro.common.model.Model;

class BorrowInformationTest extends CdiTestSupport {

    @Test
    void loanPageShowsLoanBorrowerTendersRepaysAndDocuments() {
        BorrowInformationMediator mediator = bean(BorrowInformationMediator.class);
        user("i5bb", 0);
        user("i5bl", 0);
        loan("i5bL1", "i5bb", "1", 6000, 3, 50);
        sql("INSERT INTO BORROW_TENDER (USER_ID, BORROW_ID, ACCOUNT_TENDER, VALID_ACCOUNT_TENDER) VALUES"
                + " ('i5bl', 'i5bL1', 100, 100), ('i5bl', 'i5bL1', 200, 200), ('i5bl', 'i5bL1', 300, 300)");
        sql("INSERT INTO BORROW_REPAY (BORROW_ID, USER_ID, BORROW_TIMES, REPAY_ACCOUNT_ALL, REPAY_TIME, REPAY_FLG) VALUES"
                + " ('i5bL1', 'i5bb', 1, 2010, '2030-01-01', '0'), ('i5bL1', 'i5bb', 2, 2010, '2030-02-01', '1')");
        // The delete makes the attestation type insert repeatable across runs, since that row is
        // not tied to the fresh users.
        sql("DELETE FROM USERS_ATTESTATIONS_TYPE WHERE ATTESTATION_CD = 'i5bA'");
        sql("INSERT INTO USERS_ATTESTATIONS_TYPE (ATTESTATION_CD, ATTESTATION_NAME, ATTESTATION_TYPE) VALUES ('i5bA', '收入证明', '02')");
        sql("INSERT INTO USERS_FILE_ATTESTATIONS (USER_ID, FILE_ID, ATTESTATION_CD, VERIFY_FLG) VALUES ('i5bb', 1, 'i5bA', '1'),"
                + " ('i5bb', 2, 'i5bA', '0')");
        assertEquals("借款i5bL1", mediator.selectBorrowInfo("i5bL1").get(0).getStringValue("BORROW_TITLE"));
        assertEquals("i5bb", mediator.selectUserInfo("i5bL1").get(0).getStringValue("NICK_NAME"));
        assertEquals(3, mediator.selectBorrowTenderCount("i5bL1"));
        // Index 1 with page size 1 gives the second of the three tenders, whose valid amount is
        // 200.
        assertEquals("200", mediator.selectBorrowTender("i5bL1", 1, 1).get(0).getStringValue("VALID_ACCOUNT_TENDER"));
        // Only the repayment with REPAY_FLG '0' is counted, so the two rows give 1.
        assertEquals(1, mediator.selectBorrowRepayCount("i5bb"));
        assertEquals("2030-01-01", mediator.selectBorrowRepay("i5bb", 0, 10).get(0).getStringValue("REPAY_TIME"));
        // Of the two documents under the attestation, only the one with VERIFY_FLG '1' comes back.
        assertEquals(1, mediator.selectMustFile("i5bL1", "1").size());
        assertEquals("1", mediator.getRepayCreditCount("i5bb").getStringValue("REPAY_WAIT"));
        // A hit is refused when the viewer is the borrower and accepted for another user or an
        // empty id, so the two accepted calls leave HITS at 2.
        assertTrue(mediator.addBorrowHits("i5bL1", "i5bl"));
        assertFalse(mediator.addBorrowHits("i5bL1", "i5bb"));
        assertTrue(mediator.addBorrowHits("i5bL1", ""));
        assertEquals("2", mediator.selectBorrowInfo("i5bL1").get(0).getStringValue("HITS"));
    }

    @Test
    void uplanPageListsPlanTenders() {
        BorrowInformationMediator mediator = bean(BorrowInformationMediator.class);
        user("i5bu", 0);
        loan("i5bU1", "i5bu", "7", 20000, 3, 100);
        sql("INSERT INTO BORROW_TENDER (USER_ID, BORROW_ID, ACCOUNT_TENDER, VALID_ACCOUNT_TENDER, TENDER_STATUS) VALUES"
                + " ('i5bu', 'i5bU1', 1000, 1000, '1'), ('i5bu', 'i5bU1', 500.5, 500.5, '1'), ('i5bu', 'i5bU1', 700, 700, '0')");
        // Only the two tenders with TENDER_STATUS '1' are counted; the 700 tender with '0' is left
        // out.
        assertEquals(2, mediator.selectBorrowUTenderCount("i5bU1", "i5bU1"));
        // The set holds the strings as the mediator returns them, so 500.5 reads "500.50" and 1000
        // reads "1000".
        assertEquals(Set.of("1000", "500.50"), mediator.selectUplanBorrowTender("i5bU1", "i5bU1", 0, 10).stream()
                .map(r -> r.getStringValue("VALID_ACCOUNT_TENDER")).collect(Collectors.toSet()));
    }

    @Test
    void commentsAndFollowing() {
        BorrowInformationMediator mediator = bean(BorrowInformationMediator.class);
        user("i5bb2", 0);
        user("i5bl2", 0);
        loan("i5bL2", "i5bb2", "1", 1000, 1, 50);
        CommentBean comment = new CommentBean();
        comment.setUserID("i5bl2");
        comment.setBorrowID("i5bL2");
        // The trailing apostrophe checks that a quote in the text is stored and read back
        // unchanged.
        comment.setComment("利率不错'");
        comment.setInsertIP("127.0.0.1");
        assertTrue(mediator.insertBorrowComment(comment));
        assertEquals(1, mediator.selectBorrowCommentCount("i5bL2"));
        Model<String, Object> row = mediator.selectBorrowComment("i5bL2", 0, 10).get(0);
        assertEquals("利率不错'", row.getStringValue("CONTENTS"));
        assertEquals("i5bl2", row.getStringValue("NICK_NAME"));
        assertTrue(mediator.insertAttentionBorrow("i5bl2", "i5bL2"));
        // After the follow is marked cancelled, a repeat follow is still accepted and sets
        // CANCEL_FLG back to '0'.
        sql("UPDATE BORROW_ATTENTION SET CANCEL_FLG = '1' WHERE USER_ID = 'i5bl2'");
        assertTrue(mediator.insertAttentionBorrow("i5bl2", "i5bL2"));
        assertEquals("0", mediator.selectAttentionBorrow("i5bl2", "i5bL2").get(0).getStringValue("CANCEL_FLG"));
        // The second argument is the loan id, and the followed user stored is that loan's
        // borrower.
        assertTrue(mediator.insertAttentionUser("i5bl2", "i5bL2"));
        assertEquals("i5bb2", value("SELECT ATTENTION_USER_ID FROM USERS_ATTENTION WHERE USER_ID = 'i5bl2'"));
    }
}

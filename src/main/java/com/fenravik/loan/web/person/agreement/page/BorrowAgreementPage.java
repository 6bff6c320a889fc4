/*
 * Shows a loan agreement only to its parties. The borrower record and both the direct and
 * transferred lender lists are loaded first, and the current user must be the borrower or appear
 * among the lenders. Otherwise the content container is hidden and an error is shown. When access
 * is granted, tables for the loan, both lender groups, the viewer's repayment schedule and the
 * overdue rules fill the container.
 */
package com.fenravik.loan.web.person.agreement.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.agreement.mediator.BorrowAgreementMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/**
 * 借款协议: 借款人或出借人查看借款、出借人、还款计划与逾期规定
 */
public class BorrowAgreementPage extends UserPage {

    private static final long serialVersionUID = 1L;

    /**
     * Shared by the direct and transferred lender tables so both show identical columns.
     */
    private static final String[] LENDER_COLS = {"REAL_NAME=出借人", "USER_ID=用户名", "VALID_ACCOUNT_TENDER=出借金额",
        "BORROW_PERIOD=期限", "BORROW_RATE=年利率", "RECOVER_ACCOUNT_ALL=应收本息", "CNT=期数"};

    @Inject
    private BorrowAgreementMediator agreementMediator;

    public BorrowAgreementPage(PageParameters parameters) {
        super(parameters);
        // A missing borrow_id becomes "", which is then passed to the mediator queries as is.
        final String borrowId = parameters.get("borrow_id").toString("");
        final String userId = getUserId();
        Model<String, Object> borrow = agreementMediator.getBorrowInfo(borrowId);
        ModelList<Model<String, Object>> lenders = agreementMediator.getBorrowTenderList(borrowId);
        // Merges transferred lenders into the list returned for direct ones. The merged list is
        // used only for the access check below.
        lenders.addAll(agreementMediator.getTransBorrowTenderList(borrowId));
        boolean party = userId.equals(borrow.getStringValue("USER_ID"));
        for (Model<String, Object> lender : lenders) {
            // The |= keeps the flag true once any lender matches; the loop does not stop early.
            party |= userId.equals(lender.getStringValue("USER_ID"));
        }
        WebMarkupContainer content = new WebMarkupContainer("content");
        add(content.setVisible(party));
        if (!party) {
            error("只有该借款的借款人或出借人可以查看借款协议");
            // Returning before the tables are added leaves the hidden container empty, so none of
            // the detail queries run for non-parties.
            return;
        }
        content.add(RowTable.one("borrow", () -> agreementMediator.getBorrowInfo(borrowId), "BORROW_ID=协议编号",
                "REAL_NAME=借款人", "CARD_ID=身份证号", "USER_ID=用户名", "BORROW_TITLE=借款", "BORROW_ACCOUNT=借款金额",
                "BORROW_RATE=年利率", "BORROW_PERIOD=期限", "PERIOD_TYPE=期限类型", "BORROW_STYLE=还款方式",
                "VERIFY_DATE=发布日期", "REVERIFY_DATE=生效日期"));
        content.add(RowTable.all("lenders", () -> agreementMediator.getBorrowTenderList(borrowId), LENDER_COLS));
        content.add(RowTable.all("transLenders", () -> agreementMediator.getTransBorrowTenderList(borrowId), LENDER_COLS));
        // The schedule query also takes the viewer's id, not only the borrow id.
        content.add(RowTable.all("repays", () -> agreementMediator.getBorrowRepayList(borrowId, userId),
                "BORROW_TIMES=期数", "RECOVER_TIME=还款日", "RECOVER_ACCOUNT_ALL=本息", "RECOVER_ACCOUNT_CAPITAL=本金",
                "RECOVER_ACCOUNT_INTEREST=利息"));
        content.add(RowTable.one("rules", () -> agreementMediator.getSystemSetInfo(), "SYS_DATE=签署日期",
                "PENALTY1=罚息(3天内)", "PENALTY2=罚息(3-30天)", "PENALTY3=罚息(31-90天)", "PENALTY4=罚息(90天以上)",
                "MANAGEMENT1=逾期管理费(4-10天)", "MANAGEMENT2=逾期管理费(11-30天)", "MANAGEMENT3=逾期管理费(31-90天)",
                "MANAGEMENT4=逾期管理费(90天以上)"));
    }
}

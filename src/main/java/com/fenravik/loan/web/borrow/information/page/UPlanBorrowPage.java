/*
 * Detail page for U-plan listings. It reuses BorrowInfoPage, shows the plan_kind parameter as a
 * label, and replaces the tender table with the plan's join records.
 */
package com.fenravik.loan.web.borrow.information.page;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.RowTable;

/**
 * U计划标详情: 借款详情, 投标记录为计划的加入记录
 */
public class UPlanBorrowPage extends BorrowInfoPage {

    private static final long serialVersionUID = 1L;

    public UPlanBorrowPage(PageParameters parameters) {
        super(parameters);
        add(new Label("planKind", parameters.get("plan_kind").toString("")));
    }

    @Override
    protected RowTable tenders(String id) {
        // Runs inside the superclass constructor, where borrowId is already set; the same id is
        // passed for both query arguments.
        return new RowTable(id, (first, count) -> infoMediator.selectUplanBorrowTender(borrowId, borrowId, (int) first, (int) count),
                () -> infoMediator.selectBorrowUTenderCount(borrowId, borrowId), TENDER_COLS).counted();
    }
}

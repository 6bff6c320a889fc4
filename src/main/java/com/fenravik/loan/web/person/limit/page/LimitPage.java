package com.fenravik.loan.web.person.limit.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.RowsView;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.limit.mediator.LimitMediator;

/** My borrowing quota: balances, a new application, my applications of a type and the quota history. */
public class LimitPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private LimitMediator limitMediator;

    public LimitPage(PageParameters parameters) {
        super(parameters);
        String userId = getUserId();
        String type = parameters.get("type").toString("1");
        add(new RowsView("balances", () -> limitMediator.getBorrowInfo(userId), "CERDIT_QUOTA", "MORTGAGE_QUOTA", "ASSURE_QUOTA", "ROAM_QUOTA"));
        add(new LimitApplyPanel("apply", userId, type, limitMediator::selectApplyLimit, limitMediator::applyLimit));
        add(new Label("type", LimitApplyPanel.TYPE_NAMES[Integer.parseInt(type)]));
        new Rows((first, count) -> limitMediator.getInfoList(userId, type, first.intValue(), count.intValue()),
                () -> limitMediator.getInfoCount(userId, type)).addTo(this, "applies", "INS_DATE", "APPLY_QUOTA_AMOUNT",
                        "THROUGH_AMOUNT", "THROUGH_FLG", "VERIFY_DATE", "VERIFY_REMARK");
        new Rows((first, count) -> limitMediator.getBorrowHistory(userId, first.intValue(), count.intValue()),
                () -> limitMediator.getBorrowCount(userId)).addTo(this, "history", "INS_DATE", "APPLY_TYPE", "OPERATION_FLG",
                        "QUOTA_AMOUNT", "CONTENT");
    }
}

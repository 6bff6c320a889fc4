/*
 * Shows the user's quota balances, the application panel, and paged lists of their applications
 * for one type and of their quota history. The type comes from the "type" page parameter and
 * defaults to "1". The panel, the heading label and the applications table all use that one value.
 */
package com.fenravik.loan.web.person.limit.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.RowTable;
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
        // The type must be an integer from 0 to 6, because it is parsed to index TYPE_NAMES; for
        // example type=4 heads the page with 担保额度.
        String type = parameters.get("type").toString("1");
        add(RowTable.all("balances", () -> limitMediator.getBorrowInfo(userId), "CERDIT_QUOTA=信用额度", "MORTGAGE_QUOTA=抵押额度",
                "ASSURE_QUOTA=担保额度", "ROAM_QUOTA=流转额度"));
        // The mediator methods are passed as method references, giving the panel its pending check
        // and its submit action.
        add(new LimitApplyPanel("apply", userId, type, limitMediator::selectApplyLimit, limitMediator::applyLimit));
        add(new Label("type", LimitApplyPanel.TYPE_NAMES[Integer.parseInt(type)]));
        add(new RowTable("applies", (first, count) -> limitMediator.getInfoList(userId, type, (int) first, (int) count),
                () -> limitMediator.getInfoCount(userId, type), "INS_DATE=申请时间", "APPLY_QUOTA_AMOUNT=申请金额",
                "THROUGH_AMOUNT=通过金额", "THROUGH_FLG=状态", "VERIFY_DATE=审核时间", "VERIFY_REMARK=审核意见"));
        add(new RowTable("history", (first, count) -> limitMediator.getBorrowHistory(userId, (int) first, (int) count),
                () -> limitMediator.getBorrowCount(userId), "INS_DATE=时间", "APPLY_TYPE=类型", "OPERATION_FLG=操作",
                "QUOTA_AMOUNT=金额", "CONTENT=说明"));
    }
}

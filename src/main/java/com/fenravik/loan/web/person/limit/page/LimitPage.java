package com.fenravik.loan.web.person.limit.page;


import java.util.Arrays;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.CodeLinks;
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
        String type = parameters.get("type").toString("1");
        add(new RowTable("balances", "信用额度,抵押额度,担保额度,流转额度", "CERDIT_QUOTA,MORTGAGE_QUOTA,ASSURE_QUOTA,ROAM_QUOTA",
                (first, count) -> limitMediator.getBorrowInfo(userId), 1));
        add(new LimitApplyPanel("apply", userId, type, limitMediator::selectApplyLimit, limitMediator::applyLimit));
        add(new CodeLinks("types", LimitPage.class, "type", Arrays.asList("1", "2", "4", "6"), c -> LimitApplyPanel.TYPE_NAMES[Integer.parseInt(c)]),
                new Label("type", LimitApplyPanel.TYPE_NAMES[Integer.parseInt(type)]));
        add(new RowTable("applies", "申请时间,申请金额,通过金额,状态,审核时间,审核意见", "INS_DATE,APPLY_QUOTA_AMOUNT,THROUGH_AMOUNT,THROUGH_FLG,VERIFY_DATE,VERIFY_REMARK",
                RowTable.counted(() -> limitMediator.getInfoCount(userId, type),
                        (first, count) -> limitMediator.getInfoList(userId, type, (int) first, (int) count)), 10));
        add(new RowTable("history", "时间,类型,操作,金额,说明", "INS_DATE,APPLY_TYPE,OPERATION_FLG,QUOTA_AMOUNT,CONTENT",
                RowTable.counted(() -> limitMediator.getBorrowCount(userId),
                        (first, count) -> limitMediator.getBorrowHistory(userId, (int) first, (int) count)), 10));
    }
}

/*
 * Shows referral income details in one table whose query reads the search bean that the form
 * edits.
 */
package com.fenravik.loan.web.person.user.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.user.bean.IncomeDetailBean;
import com.fenravik.loan.web.person.user.mediator.IncomeDetailsPageMediator;

/** 合作伙伴: 推荐收益明细 */
public class IncomeDetailPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private IncomeDetailsPageMediator incomeDetailsPageMediator;

    private final IncomeDetailBean bean = new IncomeDetailBean();

    public IncomeDetailPage() {
        // The supplier passes the same bean instance on every load, so the submitted phone, name
        // and month range filter the next query.
        RowTable details = new RowTable("details", Rows.all(() -> incomeDetailsPageMediator.getDetailList(bean)),
                "PHONE_NUMBER=手机号码", "REAL_NAME=真实姓名", "INSERT_TIME=推荐时间", "AWARD1=本人奖励", "FRIEND_AWARD=好友奖励",
                "TOTAL_AWARD=合计");
        // The text field ids must match IncomeDetailBean property names, because the
        // CompoundPropertyModel binds each field by its id.
        add(RowTable.searchForm("form", new CompoundPropertyModel<IncomeDetailBean>(bean), details).add(
                new TextField<String>("phoneNumber"), new TextField<String>("realName"),
                new TextField<String>("operatorFrom"), new TextField<String>("operatorTO")), details);
    }
}

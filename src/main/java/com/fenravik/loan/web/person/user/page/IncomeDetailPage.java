package com.fenravik.loan.web.person.user.page;

import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.user.bean.IncomeDetailBean;
import com.fenravik.loan.web.person.user.mediator.IncomeDetailsPageMediator;
import com.pro.common.model.Model;

/** 合作伙伴: 推荐收益明细 */
public class IncomeDetailPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private IncomeDetailsPageMediator incomeDetailsPageMediator;

    private final IncomeDetailBean bean = new IncomeDetailBean();

    public IncomeDetailPage() {
        final DataView<Model<String, Object>> details = new Rows((first, count) -> {
            List<Model<String, Object>> rows = incomeDetailsPageMediator.getDetailList(bean);
            return rows.subList((int) Math.min(first, rows.size()), (int) Math.min(first + count, rows.size()));
        }, null).addTo(this, "details", "PHONE_NUMBER", "REAL_NAME", "INSERT_TIME", "AWARD1", "FRIEND_AWARD", "TOTAL_AWARD");
        Form<IncomeDetailBean> form = new Form<IncomeDetailBean>("form", new CompoundPropertyModel<IncomeDetailBean>(bean)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                details.setCurrentPage(0);
            }
        };
        form.add(new TextField<String>("phoneNumber"), new TextField<String>("realName"),
                new TextField<String>("operatorFrom"), new TextField<String>("operatorTO"));
        add(form);
    }
}

package com.fenravik.loan.web.person.user.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.user.bean.PromotionBean;
import com.fenravik.loan.web.person.user.mediator.PromotionMediator;
import com.pro.common.model.Model;

/** 我的推广: 推广收益汇总, 每月推广收益, 被推荐人推广收益 */
public class PromotionPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private PromotionMediator promotionMediator;

    private final PromotionBean bean = new PromotionBean();

    public PromotionPage() {
        bean.setUserId(getUserId());
        bean.setSumLevel(3);
        Rows.show(this, org.apache.wicket.model.Model.of(promotionMediator.selectPromotionCount(getUserId()).get(0)),
                "CURRENT_MONTH", "PRE_MONTH", "TOTAL_PUSH");
        final DataView<Model<String, Object>> months = new Rows(
                (first, count) -> promotionMediator.getPromotionList(bean, first, count.intValue()),
                () -> promotionMediator.getPromotionCount(bean))
                .addTo(this, "months", "FIRST_RESULT", "BORROW_PUSH1", "BORROW_PUSH2", "BORROW_PUSH3", "TOTAL_PUSH");
        final DataView<Model<String, Object>> referees = new Rows(
                (first, count) -> promotionMediator.getPushMoneyList(bean, first, count.intValue()),
                () -> promotionMediator.getPushMoneyCount(bean))
                .addTo(this, "referees", "PHONE_NUMBER", "REAL_NAME", "REWARD", "REWARD1", "TOTAL_REWARD");
        Form<PromotionBean> form = new Form<PromotionBean>("form", new CompoundPropertyModel<PromotionBean>(bean)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                months.setCurrentPage(0);
                referees.setCurrentPage(0);
            }
        };
        form.add(new TextField<Integer>("sumLevel").setRequired(true), new TextField<String>("operatorFrom"),
                new TextField<String>("operatorTO"), new TextField<String>("realName"), new TextField<String>("phone"));
        add(form);
    }
}

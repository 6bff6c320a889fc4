package com.fenravik.loan.web.person.user.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.user.bean.RefreeBean;
import com.fenravik.loan.web.person.user.mediator.RefreeMediator;
import com.pro.common.model.Model;

/** 合作伙伴: 推荐用户一览与衍生用户一览 */
public class RefreePage extends UserPage {

    private static final long serialVersionUID = 1L;

    private static final String[] COLS = {"USER_ID", "COMPANY", "INS_DATE", "REAL_NAME", "PHONE_NUMBER", "RECHARGE_TOTAL",
        "CASH_TOTAL", "CAPITAL_TOTAL", "CURRENT_ACCOUNT", "AWAIT"};

    @Inject
    private RefreeMediator refreeMediator;

    private final RefreeBean bean = new RefreeBean();

    public RefreePage() {
        bean.setUsersId(getUserId());
        final DataView<Model<String, Object>> refrees = new Rows(
                (first, count) -> refreeMediator.getRefreeList(page(first, count)),
                () -> refreeMediator.getRefreeCount(bean)).addTo(this, "refrees", COLS);
        final DataView<Model<String, Object>> derived = new Rows(
                (first, count) -> refreeMediator.getRefreeDerivedList(page(first, count)), null).addTo(this, "derived", COLS);
        Form<RefreeBean> form = new Form<RefreeBean>("form", new CompoundPropertyModel<RefreeBean>(bean)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                refrees.setCurrentPage(0);
                derived.setCurrentPage(0);
            }
        };
        form.add(new TextField<String>("userId"), new TextField<String>("phone"),
                new CodeChoice("authentication", null, "1:已认证", "2:未认证"),
                new CodeChoice("recharge", null, "1:已充值", "2:未充值"),
                new TextField<String>("operatorFrom"), new TextField<String>("operatorTo"),
                new TextField<String>("updateFrom"), new TextField<String>("updateTo"));
        add(form);
    }

    private RefreeBean page(long first, long count) {
        bean.setFirstIdx((int) first);
        bean.setMaxCount((int) count);
        return bean;
    }
}

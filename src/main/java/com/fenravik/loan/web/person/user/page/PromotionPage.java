/*
 * Shows promotion income totals and two paged tables, monthly income by level and income per
 * referred user; both tables are queried with one bean that the search form edits.
 */
package com.fenravik.loan.web.person.user.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.user.bean.PromotionBean;
import com.fenravik.loan.web.person.user.mediator.PromotionMediator;

/** 我的推广: 推广收益汇总, 每月推广收益, 被推荐人推广收益 */
public class PromotionPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private PromotionMediator promotionMediator;

    private final PromotionBean bean = new PromotionBean();

    public PromotionPage() {
        bean.setUserId(getUserId());
        // Starts at three levels; the form requires a value before a search runs.
        bean.setSumLevel(3);
        // Totals come from the first returned row and are queried by user id alone, so the search
        // filters leave them unchanged.
        Rows.show(this, org.apache.wicket.model.Model.of(promotionMediator.selectPromotionCount(getUserId()).get(0)),
                "CURRENT_MONTH", "PRE_MONTH", "TOTAL_PUSH");
        // Each table has its own count query for paging; the long page size is narrowed to int for
        // the mediator.
        RowTable months = new RowTable("months", (first, count) -> promotionMediator.getPromotionList(bean, first, (int) count),
                () -> promotionMediator.getPromotionCount(bean), "FIRST_RESULT=月份", "BORROW_PUSH1=一级", "BORROW_PUSH2=二级",
                "BORROW_PUSH3=三级", "TOTAL_PUSH=合计");
        RowTable referees = new RowTable("referees", (first, count) -> promotionMediator.getPushMoneyList(bean, first, (int) count),
                () -> promotionMediator.getPushMoneyCount(bean), "PHONE_NUMBER=手机号码", "REAL_NAME=真实姓名", "REWARD=本人奖励",
                "REWARD1=好友奖励", "TOTAL_REWARD=合计");
        // Form field ids bind to PromotionBean properties of the same name, and sumLevel is
        // converted to the property's int type.
        Form<PromotionBean> form = RowTable.searchForm("form", new CompoundPropertyModel<PromotionBean>(bean), months, referees);
        form.add(new TextField<Integer>("sumLevel").setRequired(true), new TextField<String>("operatorFrom"),
                new TextField<String>("operatorTO"), new TextField<String>("realName"), new TextField<String>("phone"));
        add(form, months, referees);
    }
}

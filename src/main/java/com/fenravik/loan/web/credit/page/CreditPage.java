/*
 * Shows the signed-in user's points log as a paged, filterable table, with the current points
 * balance above it. Four string models hold the date range, gain/use direction and credit category
 * typed into the search form. The table's row and count callbacks both build their query bean from
 * those models through one supplier, so each fetch uses the values last submitted. The category
 * choices are loaded from the mediator once, when the page is built.
 */
package com.fenravik.loan.web.credit.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.danekja.java.util.function.serializable.SerializableSupplier;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.credit.bean.CreditBean;
import com.fenravik.loan.web.credit.mediator.CreditMidiator;
import com.fenravik.loan.web.shoppingplatform.page.ShopPage;

/** 积分记录: 按日期、收支、积分类别检索 (分页) */
public class CreditPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private CreditMidiator creditMidiator;

    public CreditPage() {
        final IModel<String> from = Model.of(""), to = Model.of(""), optype = Model.of(""), type = Model.of("");
        // Builds a fresh bean on every call instead of once, so changing a filter takes effect on
        // the next fetch, and rows and count always query with the same criteria.
        final SerializableSupplier<CreditBean> filter = () -> {
            CreditBean bean = new CreditBean();
            bean.setUser_id(getUserId());
            bean.setOpDateFrom(from.getObject());
            bean.setOpDateTo(to.getObject());
            bean.setOptype(optype.getObject());
            bean.setCreditType(type.getObject());
            return bean;
        };
        // The row callback gets the first row index and the page size. The count callback returns
        // the total that drives paging.
        RowTable log = new RowTable("log", (first, count) -> creditMidiator.getCreidtList(filter.get(), first, count),
                () -> creditMidiator.getCreidtListCount(filter.get()), "INS_DATE=时间", "CREDIT_TYPE=类别", "AMOUNT=积分",
                "BEFOREAMOUNT=变动前", "REMARK=说明");
        // The direction choice has two fixed codes, 0 for points gained and 1 for points used.
        // Category options map each row's CREDIT_CD to its CREDIT_NAME.
        add(RowTable.searchForm("form", null, log).add(new TextField<String>("from", from), new TextField<String>("to", to),
                new CodeChoice("optype", optype, "0:获取积分", "1:使用积分"), new CodeChoice("type", type,
                        CodeChoice.options(creditMidiator.getCommodityCreditSetingUserData(), "CREDIT_CD", "CREDIT_NAME"))), log);
        // The lambda model runs again on each render, so the label shows the balance at that time.
        add(new Label("points", () -> ShopPage.points(creditMidiator.getUserBalanceAndCredit(getUserId()))));
    }
}

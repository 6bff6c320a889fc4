package com.fenravik.loan.web.interest.page;

import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.PropertyModel;

import com.fenravik.loan.web.common.page.RowsView;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.interest.mediator.InterestMediator;
import com.pro.common.model.Model;
import com.pro.common.util.StringUtils;

/** 我的收益: 累计、昨日、万份收益; 收益一览 (全部 / 日期区间 / 最近N天, 分页) */
public class InterestPage extends UserPage {

    private static final long serialVersionUID = 1L;

    private static final int PAGE_SIZE = 10;

    @Inject
    private InterestMediator interestMediator;

    private String from;

    private String to;

    private Integer days;

    private long first;

    public InterestPage() {
        String userId = getUserId();
        add(new Label("amount", String.valueOf(interestMediator.getInterestAmount(userId))),
                new Label("yesterday", String.valueOf(interestMediator.getInterestYesterday(userId))),
                new Label("million", String.valueOf(interestMediator.getInterestOfMillionCopies())));
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                first = 0;
            }
        };
        form.add(new TextField<String>("from", new PropertyModel<String>(this, "from")),
                new TextField<String>("to", new PropertyModel<String>(this, "to")),
                new TextField<Integer>("days", new PropertyModel<Integer>(this, "days"), Integer.class));
        RowsView rows = new RowsView("rows", () -> list(userId), "COMPRESS_DATE", "REWARD");
        add(form, rows, new Link<Void>("prev") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                first = Math.max(0, first - PAGE_SIZE);
            }

            @Override
            protected void onConfigure() {
                super.onConfigure();
                setEnabled(first > 0);
            }
        }, new Link<Void>("next") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                first += PAGE_SIZE;
            }

            @Override
            protected void onConfigure() {
                super.onConfigure();
                setEnabled(rows.getModelObject().size() == PAGE_SIZE);
            }
        });
    }

    private List<Model<String, Object>> list(String userId) {
        if (days != null) {
            return interestMediator.getInterestListTimeRange(userId, days, first, PAGE_SIZE);
        }
        if (!StringUtils.isEmpty(from) || !StringUtils.isEmpty(to)) {
            return interestMediator.getInterestListBetewnDate(userId, from, to, first, PAGE_SIZE);
        }
        return interestMediator.getInterestList(userId, first, PAGE_SIZE);
    }
}

/*
 * Earnings page. Three summary labels are fetched once at construction. A paged list follows,
 * whose query delegates to list, and list picks a mediator call from the page's from, to and days
 * fields. The search form binds those fields through PropertyModel and resets the list to page one
 * on submit.
 */
package com.fenravik.loan.web.interest.page;

import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.PropertyModel;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.interest.mediator.InterestMediator;
import com.pro.common.model.Model;
import com.pro.common.util.StringUtils;

/** 我的收益: 累计、昨日、万份收益; 收益一览 (全部 / 日期区间 / 最近N天, 分页) */
public class InterestPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private InterestMediator interestMediator;

    private String from;

    private String to;

    private Integer days;

    public InterestPage() {
        String userId = getUserId();
        add(new Label("amount", String.valueOf(interestMediator.getInterestAmount(userId))),
                new Label("yesterday", String.valueOf(interestMediator.getInterestYesterday(userId))),
                new Label("million", String.valueOf(interestMediator.getInterestOfMillionCopies())));
        // No count supplier is given, so Rows counts by calling list with Integer.MAX_VALUE rows.
        RowTable rows = new RowTable("rows", (first, count) -> list(userId, first, count), "COMPRESS_DATE=日期", "REWARD=收益");
        // days is converted to Integer, and an empty input leaves it null.
        add(RowTable.searchForm("form", null, rows).add(new TextField<String>("from", new PropertyModel<String>(this, "from")),
                new TextField<String>("to", new PropertyModel<String>(this, "to")),
                new TextField<Integer>("days", new PropertyModel<Integer>(this, "days"), Integer.class)), rows);
    }

    private List<Model<String, Object>> list(String userId, long first, long count) {
        // days takes precedence over the dates, and the dates apply if either is non-empty; e.g.
        // days 7 with from set runs the last-7-days query.
        if (days != null) {
            return interestMediator.getInterestListTimeRange(userId, days, first, count);
        }
        if (!StringUtils.isEmpty(from) || !StringUtils.isEmpty(to)) {
            return interestMediator.getInterestListBetewnDate(userId, from, to, first, count);
        }
        return interestMediator.getInterestList(userId, first, count);
    }
}

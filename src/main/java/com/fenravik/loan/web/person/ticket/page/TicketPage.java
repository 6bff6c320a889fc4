/*
 * Lists the user's interest coupons and red packets in two paged tables, filtered by status fields
 * that a shared search form edits, and shows red packet totals.
 */
package com.fenravik.loan.web.person.ticket.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.PropertyModel;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.ticket.mediator.UserTicketMediator;

/** 我的加息券 (按状态) 与红包 (含合计) */
public class TicketPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserTicketMediator userTicketMediator;

    private String status;

    private String redStatus;

    public TicketPage() {
        // The fetch lambdas read status and redStatus each time a page is loaded, so a new choice
        // in the form takes effect on the next fetch.
        RowTable tickets = new RowTable("tickets", (first, count) -> userTicketMediator.getTicketList(getUserId(), status, first, count),
                "TICKET_NAME=名称", "TICKET_VALUE=加息", "TICKET_DESCRIBE=说明", "TICKET_COUNT=张数", "USE_FLAG=已用", "LASTCOUNT=剩余",
                "START_DATE=开始", "END_DATE=截止");
        RowTable reds = new RowTable("reds", (first, count) -> userTicketMediator.getRedballList(getUserId(), redStatus, first, count),
                "ACTIVITY_NAME=活动", "AMOUNT=金额", "MEMO=说明", "STATE=状态", "INS_DATE=日期", "BORROW_ID=借款");
        // The totals are fetched once while the page is built and held in a fixed model, so they
        // do not follow the status filters.
        Rows.show(this, org.apache.wicket.model.Model.of(userTicketMediator.getRedballTotal(getUserId())),
                "GAMOUNT", "UAMOUNT", "OAMOUNT");
        Form<Void> form = RowTable.searchForm("form", null, tickets, reds);
        // PropertyModel finds the fields by these names, so renaming status or redStatus breaks
        // the binding.
        form.add(new CodeChoice("status", new PropertyModel<String>(this, "status"), "0:可用", "1:已使用", "2:已过期"),
                new CodeChoice("redStatus", new PropertyModel<String>(this, "redStatus"), "0:获得的红包", "1:增收红包", "2:抵用货款"));
        add(form, tickets, reds);
    }
}

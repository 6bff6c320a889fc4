package com.fenravik.loan.web.person.ticket.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.model.PropertyModel;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.ticket.mediator.UserTicketMediator;
import com.pro.common.model.Model;

/** 我的加息券 (按状态) 与红包 (含合计) */
public class TicketPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserTicketMediator userTicketMediator;

    private String status;

    private String redStatus;

    public TicketPage() {
        final DataView<Model<String, Object>> tickets = new Rows(
                (first, count) -> userTicketMediator.getTicketList(getUserId(), status, first, count), null).addTo(this, "tickets", "TICKET_NAME", "TICKET_VALUE", "TICKET_DESCRIBE", "TICKET_COUNT", "USE_FLAG", "LASTCOUNT",
                "START_DATE", "END_DATE");
        final DataView<Model<String, Object>> reds = new Rows(
                (first, count) -> userTicketMediator.getRedballList(getUserId(), redStatus, first, count), null).addTo(this, "reds", "ACTIVITY_NAME", "AMOUNT", "MEMO", "STATE", "INS_DATE", "BORROW_ID");
        Rows.show(this, org.apache.wicket.model.Model.of(userTicketMediator.getRedballTotal(getUserId())),
                "GAMOUNT", "UAMOUNT", "OAMOUNT");
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                tickets.setCurrentPage(0);
                reds.setCurrentPage(0);
            }
        };
        form.add(new CodeChoice("status", new PropertyModel<String>(this, "status"), "0:可用", "1:已使用", "2:已过期"),
                new CodeChoice("redStatus", new PropertyModel<String>(this, "redStatus"), "0:获得的红包", "1:增收红包", "2:抵用货款"));
        add(form);
    }
}

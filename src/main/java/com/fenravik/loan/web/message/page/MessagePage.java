/*
 * Inbox or outbox page chosen by the box parameter. A DataView lists messages through Rows, whose
 * query and count each build a MsgBean from the keyword and other-user fields. A filter form
 * resets the view to page one. A delete form's CheckGroup collects the ids of ticked rows, and a
 * read container shows the message an open link stored in shown. These parts talk only through
 * page fields and the read container's visibility, so state lasts as long as the page instance.
 */
package com.fenravik.loan.web.message.page;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Check;
import org.apache.wicket.markup.html.form.CheckGroup;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.message.bean.MsgBean;
import com.fenravik.loan.web.message.mediator.MessageMediator;
import com.pro.common.model.Model;

/** 站内信: 收件箱 (box=out 为发件箱), 关键字/对方用户检索, 阅读, 删除 */
public class MessagePage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private MessageMediator messageMediator;

    private String keyWord;

    private String otherUser;

    private Model<String, Object> shown;

    public MessagePage(PageParameters parameters) {
        super(parameters);
        // Only the exact value "out" selects the outbox; a missing or other value gives the inbox.
        final boolean outbox = "out".equals(parameters.get("box").toString());
        add(new Label("title", outbox ? "发件箱" : "收件箱"));
        // The group's list is filled with the ids of ticked Check components when the list form is
        // submitted.
        final CheckGroup<String> group = new CheckGroup<String>("group", new ArrayList<String>());
        final WebMarkupContainer read = new WebMarkupContainer("read");
        // Count and query share the same filters through bean; the count call passes 0 for offset
        // and size.
        final DataView<Model<String, Object>> view = new DataView<Model<String, Object>>("rows", new Rows((first, count) -> outbox
                ? messageMediator.getOutboxMessage(bean(first, count)) : messageMediator.getInboxMessage(bean(first, count)),
                () -> outbox ? messageMediator.getOutboxCount(bean(0, 0)) : messageMediator.getInboxCount(bean(0, 0))), 10) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(Item<Model<String, Object>> item) {
                // Label ids equal the column names, so the row markup must use them.
                Rows.show(item, item.getModel(), "USER_ID_FROM", "USER_ID_TO", "MSG_DATE", "OPEN_FLG");
                final String id = item.getModelObject().getStringValue("ID");
                Link<Void> open = new Link<Void>("open") {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onClick() {
                        // The first record for the id is kept in shown, and the read container,
                        // bound to shown, displays it on the next render.
                        shown = messageMediator.getMessageById(id).get(0);
                        // Only inbox messages are marked as opened; viewing from the outbox leaves
                        // the flag alone.
                        if (!outbox) {
                            messageMediator.setOpenFlg(id);
                        }
                        read.setVisible(true);
                    }
                };
                // Checkboxes are hidden in the outbox, as is the delete button, so only inbox
                // messages can be deleted.
                item.add(new Check<String>("check", org.apache.wicket.model.Model.of(id), group).setVisible(!outbox), open);
                open.add(new Label("MSG_TITLE", item.getModelObject().getStringValue("MSG_TITLE")));
            }
        };
        group.add(view, new PagingNavigator("rowsNav", view));
        // Submitting the filter sends the view back to page one; the fields feed bean through
        // PropertyModel.
        Form<Void> filter = RowTable.searchForm("filter", null, view);
        filter.add(new TextField<String>("keyWord", new PropertyModel<String>(this, "keyWord")),
                new Label("other", outbox ? "收件人" : "发件人"),
                new TextField<String>("otherUser", new PropertyModel<String>(this, "otherUser")));
        Form<Void> list = new Form<Void>("list");
        list.add(group, new Button("delete") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onSubmit() {
                Collection<String> ids = group.getModelObject();
                // An empty selection still calls the mediator with an empty array.
                if (messageMediator.delMssage(ids.toArray(new String[0]))) {
                    // The count is taken before the list is cleared; clearing untick every row
                    // after a successful delete.
                    info("已删除 " + ids.size() + " 条站内信");
                    ids.clear();
                } else {
                    error("删除失败");
                }
            }
        }.setVisible(!outbox));
        // The count label re-reads the view's item count each render; read stays hidden until a
        // message is opened.
        add(filter, new Label("count", () -> view.getItemCount()), list, read.setVisible(false));
        // shown is null before any open, which Rows.show renders as empty labels.
        Rows.show(read, new PropertyModel<Model<String, Object>>(this, "shown"), "MSG_TITLE", "USER_ID_FROM", "USER_ID_TO",
                "MSG_DATE", "MSG_CONTENT");
    }

    /**
     * Sender and receiver filters both get the same otherUser value, whichever box is shown;
     * offset and size are narrowed to int.
     */
    private MsgBean bean(long first, long max) {
        MsgBean bean = new MsgBean();
        bean.setUserId(getUserId());
        bean.setKeyWord(keyWord);
        bean.setSendUserId(otherUser);
        bean.setReceiveUserId(otherUser);
        bean.setFirstIdx((int) first);
        bean.setMaxCount((int) max);
        return bean;
    }
}

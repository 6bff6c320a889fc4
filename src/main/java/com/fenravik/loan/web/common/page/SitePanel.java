/*
 * Site header panel filled from a site settings row and SysSetMediator. It shows the logo, site
 * name, the unread-message count for logged-in users, friendly links and a customer-service table.
 * The logo, count and links are fetched once while the panel is built. The service table goes
 * through RowTable.all, which reloads per request. renderHead writes keywords and description meta
 * tags from the same site row, kept in a field.
 */
package com.fenravik.loan.web.common.page;

import javax.inject.Inject;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.head.MetaDataHeaderItem;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;

import com.fenravik.loan.web.common.mediator.SysSetMediator;
import com.pro.common.model.Model;
import com.pro.common.util.StringUtils;

/** 网站设置: 名称、LOGO、关键字、描述、未读消息、友情链接、客服 */
public class SitePanel extends Panel {

    private static final long serialVersionUID = 1L;

    @Inject
    private SysSetMediator sysSetMediator;

    private final Model<String, Object> site;

    public SitePanel(String id, Model<String, Object> site, String userId) {
        super(id);
        this.site = site;
        String logo = sysSetMediator.selectLogoSrc();
        // A user counts as logged in when userId is non-empty; only then is the unread count
        // fetched and shown.
        boolean login = !StringUtils.isEmpty(userId);
        // selectLogoSrc must not return null, since isEmpty is called on it; an empty path hides
        // the logo element.
        add(new WebMarkupContainer("logo").add(AttributeModifier.replace("src", logo)).setVisible(!logo.isEmpty()),
                new Label("name", site.getStringValue("NAME")),
                new Label("msgCnt", login ? "未读消息: " + sysSetMediator.getMessageCnt() : "").setVisible(login));
        add(new ListView<Model<String, Object>>("links", sysSetMediator.getFriendlyLinksinfo()) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Model<String, Object>> item) {
                // Each link element's href is replaced with the row's LINK_CONTENT.
                item.add(AttributeModifier.replace("href", item.getModelObject().getStringValue("LINK_CONTENT")));
                item.add(new Label("linkName", item.getModelObject().getStringValue("LINK_NAME")));
            }
        });
        // Two columns, all rows on one page with no pager.
        add(RowTable.all("services", sysSetMediator::getCustomerServicesList, "CUSTOMER_NAME=客服", "CUSTOMER_QQ_NUMBER=QQ"));
    }

    @Override
    public void renderHead(IHeaderResponse response) {
        // The meta tags are read from the stored site row at each header render.
        response.render(MetaDataHeaderItem.forMetaTag("keywords", site.getStringValue("KEYWORDS")));
        response.render(MetaDataHeaderItem.forMetaTag("description", site.getStringValue("DESCRIPTION")));
    }
}

/*
 * Shows a badge carrying the user's id when the mediator returns a non-empty charity record for
 * the current user, and a "none" container otherwise.
 */
package com.fenravik.loan.web.person.account.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;

import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.account.mediator.UserCharityMediator;
import com.pro.common.model.Model;

/** 爱心徽章: 用户有启用的爱心记录时显示 */
public class CharityPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserCharityMediator userCharityMediator;

    public CharityPage() {
        Model<String, Object> charity = userCharityMediator.GetCharityImage(getUserId());
        WebMarkupContainer badge = new WebMarkupContainer("badge");
        badge.add(new Label("USER_ID", charity.getStringValue("USER_ID")));
        // Both visibilities key on the same emptiness test, so exactly one of the two containers
        // renders.
        add(badge.setVisible(!charity.isEmpty()), new WebMarkupContainer("none").setVisible(charity.isEmpty()));
    }
}

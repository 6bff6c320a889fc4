/*
 * Shows the user's phone verification. When SMS verification is open and the number is not yet
 * verified, it also offers a form to submit a phone number. The entered number goes to the
 * mediator with an operation-log entry, and success redirects to a fresh page carrying a session
 * message.
 */
package com.fenravik.loan.web.person.attest.page;

import java.util.HashMap;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.FieldsPanel;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.attest.mediator.UserAttestTelMediator;
import com.pro.common.model.Model;

/** 手机认证 */
public class UserAttestTelPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserAttestTelMediator mediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Starts empty, unlike the other verification pages, so the form does not pre-fill the current
     * number.
     */
    private final HashMap<String, String> values = new HashMap<String, String>();

    public UserAttestTelPage() {
        final String userId = getUserId();
        Model<String, Object> tel = mediator.selectTelAttest(userId);
        boolean open = mediator.selectSmsPanel();
        // The "closed" notice shows only when the SMS panel is off.
        add(new Label("phone", tel.getStringValue("PHONE_NUMBER")),
                new Label("status", PageModels.flag(tel.getStringValue("VERIFY_FLG"), tel.size() > 0)),
                new Label("closed", "手机认证未开放").setVisible(!open));
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                if (mediator.updatePhoneNumber(PageModels.row("APPROVEMOBILE", userId, values),
                        PageModels.log(userId, "71", requestContext.getClientIp()), userId)) {
                    getSession().info("手机认证成功");
                    setResponsePage(UserAttestTelPage.class);
                } else {
                    error("手机认证失败");
                }
            }
        };
        form.add(new FieldsPanel("fields", values, "PHONE_NUMBER:手机号码*", true, null));
        // The form is hidden when SMS is closed or when VERIFY_FLG is "1".
        add(form.setVisible(open && !"1".equals(tel.getStringValue("VERIFY_FLG"))));
    }
}

/*
 * Shows the video verification status from the first attestation row and offers an application
 * form until that row's flag is "1". The application sends an empty field map and a log entry, and
 * success redirects with a session message.
 */
package com.fenravik.loan.web.person.attest.page;

import java.util.HashMap;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.attest.mediator.UserAttestVideoMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/** 视频认证申请 */
public class UserAttestVideoPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserAttestVideoMediator mediator;

    @Inject
    private HImRequestContext requestContext;

    public UserAttestVideoPage() {
        final String userId = getUserId();
        ModelList<Model<String, Object>> rows = mediator.selectVideoAttest(userId);
        // With no rows, the flag is "" and the status is told that no record exists, so the form
        // stays visible.
        String flag = rows.size() > 0 ? rows.get(0).getStringValue("VERIFY_FLG") : "";
        add(new Label("status", PageModels.flag(flag, rows.size() > 0)));
        add(new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // No user input is collected; the row is built from an empty map.
                if (mediator.editVideoAttest(PageModels.row("APPROVE_VIDEO", userId, new HashMap<String, String>()),
                        PageModels.log(userId, "74", requestContext.getClientIp()))) {
                    getSession().info("视频认证已申请");
                    setResponsePage(UserAttestVideoPage.class);
                } else {
                    error("视频认证申请失败");
                }
            }
        }.setVisible(!"1".equals(flag)));
    }
}

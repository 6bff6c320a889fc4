/*
 * Collects real-name details and two ID-card images for verification. Existing data pre-fills a
 * shared field map, sex is offered as a fixed choice, and the form is hidden once the record is
 * verified. On submit, the card number is checked against other users first. The row, a log entry
 * and both uploads then go to the mediator together, and success redirects to a fresh page with a
 * session message.
 */
package com.fenravik.loan.web.person.attest.page;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.upload.FileUploadField;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.FieldsPanel;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.attest.mediator.UserAttestRealNameMediator;
import com.pro.common.model.Model;

/** 实名认证: 姓名, 身份证号, 性别, 身份证正反面图片 */
public class UserAttestRealNamePage extends UserPage {

    private static final long serialVersionUID = 1L;

    private static final String FIELDS = "REAL_NAME:真实姓名*,CARD_ID:身份证号*,SEX:性别*";

    @Inject
    private UserAttestRealNameMediator mediator;

    @Inject
    private HImRequestContext requestContext;

    private final HashMap<String, String> values = new HashMap<String, String>();

    public UserAttestRealNamePage() {
        final String userId = getUserId();
        Model<String, Object> real = mediator.selectRealAttest(userId);
        values.putAll(FieldsPanel.values(real, FIELDS));
        HashMap<String, LinkedHashMap<String, String>> options = new HashMap<String, LinkedHashMap<String, String>>();
        // Options for the SEX field, handed to FieldsPanel under the same key as the column.
        options.put("SEX", CodeChoice.codes("男:男", "女:女"));
        add(new Label("status", PageModels.flag(real.getStringValue("VERIFY_FLG"), real.size() > 0)),
                new Label("file1", real.getStringValue("CARD_FILE_PATH1")),
                new Label("file2", real.getStringValue("CARD_FILE_PATH2")));
        final FileUploadField card1 = new FileUploadField("card1");
        final FileUploadField card2 = new FileUploadField("card2");
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // Reads the card number from the map the panel fills, then looks up every record
                // that uses it.
                for (Model<String, Object> used : mediator.selectRealCard(values.get("CARD_ID"))) {
                    // Records owned by this same user are skipped, so resubmitting one's own card
                    // number passes. The first record owned by someone else stops the submit.
                    if (!userId.equals(used.getStringValue("USER_ID"))) {
                        error("该身份证号码已被使用");
                        return;
                    }
                }
                // Both card images are uploaded under the same category code. Row, log and both
                // uploads are passed in a single call.
                if (mediator.editRealAttest(PageModels.row("APPROVEREALNAME", userId, values),
                        PageModels.log(userId, "72", requestContext.getClientIp()),
                        PageModels.upload(card1.getFileUpload(), userId, "02"),
                        PageModels.upload(card2.getFileUpload(), userId, "02"))) {
                    getSession().info("实名认证已提交");
                    setResponsePage(UserAttestRealNamePage.class);
                } else {
                    error("实名认证提交失败");
                }
            }
        };
        form.add(new FieldsPanel("fields", values, FIELDS, true, options), card1, card2);
        // A VERIFY_FLG of "1" hides the form. Any other value, including an absent record, leaves
        // it editable.
        add(form.setVisible(!"1".equals(real.getStringValue("VERIFY_FLG"))));
    }
}

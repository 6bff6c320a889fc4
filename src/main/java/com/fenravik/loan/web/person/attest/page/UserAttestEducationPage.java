/*
 * Lets the user view and resubmit education verification. The existing record pre-fills a field
 * map that is shared with an editable FieldsPanel. On submit, that map, an operation-log entry and
 * the uploaded certificate go to the mediator in one call. Success redirects to a fresh instance
 * of the page, so the new status is loaded.
 */
package com.fenravik.loan.web.person.attest.page;

import java.util.HashMap;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.upload.FileUploadField;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.page.FieldsPanel;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.attest.mediator.UserAttestEducationMediator;
import com.pro.common.model.Model;

/** 学历认证: 学校, 专业, 学历, 入学/毕业日期, 证书图片 */
public class UserAttestEducationPage extends UserPage {

    private static final long serialVersionUID = 1L;

    /**
     * Comma-separated COLUMN:label entries, used both to read initial values and to lay out the
     * form fields.
     */
    private static final String FIELDS = "GRADUATION_SCHOOL:毕业学校*,SPECIALITY:专业,DEGREE:学历*,ENROL_DATE:入学日期,GRADUATION_DATE:毕业日期";

    @Inject
    private UserAttestEducationMediator mediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Holds field values for the life of the page; the same map feeds the panel and the submitted
     * row.
     */
    private final HashMap<String, String> values = new HashMap<String, String>();

    public UserAttestEducationPage() {
        final String userId = getUserId();
        Model<String, Object> edu = Rows.first(mediator.selectEductionAttest(userId));
        values.putAll(FieldsPanel.values(edu, FIELDS));
        // The status combines the verify flag with whether any record exists at all.
        add(new Label("status", PageModels.flag(edu.getStringValue("VERIFY_FLG"), edu.size() > 0)),
                new Label("file", edu.getStringValue("FILE_URL")));
        final FileUploadField file = new FileUploadField("upload");
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                if (mediator.editEducationAttest(PageModels.row("APPROVE_EDUCATION", userId, values),
                        PageModels.log(userId, "73", requestContext.getClientIp()),
                        PageModels.upload(file.getFileUpload(), userId, "03"))) {
                    // Session-level info survives the redirect below, whereas a page-level message
                    // would be lost with this page instance.
                    getSession().info("学历认证已提交");
                    setResponsePage(UserAttestEducationPage.class);
                } else {
                    error("学历认证提交失败");
                }
            }
        };
        add(form.add(new FieldsPanel("fields", values, FIELDS, true, null), file));
    }
}

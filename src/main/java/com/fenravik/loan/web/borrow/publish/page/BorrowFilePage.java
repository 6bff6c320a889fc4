/*
 * Lists the documents a user must supply for a loan type and uploads one of them. The constructor
 * gathers checklist rows from BorrowStepMediator for flags "02" and "03" and turns them into one
 * code-to-name map, which both the table and the code dropdown use. The form's code and remark
 * fields are bound to this page's fields through PropertyModel. On submit, upload() saves the
 * file, records it through BorrowMustFileMediator, and reloads the page with the same parameters.
 */
package com.fenravik.loan.web.borrow.publish.page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.markup.html.form.upload.FileUploadField;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.borrow.publish.mediator.BorrowMustFileMediator;
import com.fenravik.loan.web.borrow.publish.mediator.BorrowStepMediator;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/** Required documents for a loan type: the checklist with upload counts and the upload of one document. */
public class BorrowFilePage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private BorrowStepMediator borrowStepMediator;

    @Inject
    private BorrowMustFileMediator borrowMustFileMediator;

    @Inject
    private HImRequestContext requestContext;

    private String code;

    private String remark;

    public BorrowFilePage(PageParameters parameters) {
        super(parameters);
        String userId = getUserId();
        // When the "type" parameter is absent, it defaults to "1".
        String type = parameters.get("type").toString("1");
        List<Model<String, Object>> docs = new ArrayList<Model<String, Object>>();
        // Rows for flag "02" come before rows for "03". Each call returns a list of ModelLists,
        // and all of them are flattened into docs.
        for (String flg : new String[] {"02", "03"}) {
            for (ModelList<Model<String, Object>> four : borrowStepMediator.getFormatList(userId, flg, type)) {
                docs.addAll(four);
            }
        }
        // If two rows share an ATTESTATION_CD, the later name replaces the earlier one. The
        // LinkedHashMap keeps that code at its first position.
        Map<String, String> names = CodeChoice.options(docs, "ATTESTATION_CD", "ATTESTATION_NAME");
        add(RowTable.all("docs", () -> docs, "ATTESTATION_NAME=资料", "VERIFY_FLG=已上传", "WAIT_VERIFY_FLG=待审核", "PASS_VERIFY_FLG=已通过",
                "NO_PASS_VERIFY_FLG=未通过"));
        FileUploadField file = new FileUploadField("file");
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // The dropdown has already written the chosen code into the code field. Because
                // the dropdown is required, onSubmit only runs once a code is set, so the lookup
                // finds the document name.
                upload(file.getFileUpload(), names.get(code));
            }
        };
        form.add(new CodeChoice("code", new PropertyModel<String>(this, "code"), names).setRequired(true), file.setRequired(true),
                new TextField<String>("remark", new PropertyModel<String>(this, "remark")));
        // Multipart encoding is needed, or the browser sends no file content for the upload field.
        form.setMultiPart(true);
        add(form);
    }

    private void upload(FileUpload upload, String name) {
        String userId = getUserId();
        // The bean is keyed by the chosen code, so the stored file is tied to that document type.
        FileUploadBean bean = PageModels.upload(upload, userId, code);
        // A null file name from PageModels.upload is treated as a failed save. The method then
        // stops before anything is recorded.
        if (bean.getFileName() == null) {
            error("文件保存失败。");
            return;
        }
        bean.setFileClass("");
        // When no remark is entered, the document name is stored as the description.
        String text = remark == null ? name : remark;
        // The upload is logged with operation code "05" and the client IP.
        if (borrowMustFileMediator.uploadFile(bean, text, PageModels.log(userId, "05", requestContext.getClientIp()))) {
            // The message is put on the session so that it still shows after setResponsePage
            // rebuilds the page.
            getSession().info("认证资料【" + name + "】已上传，等待审核。");
            setResponsePage(BorrowFilePage.class, getPageParameters());
        } else {
            error("认证资料上传失败。");
        }
    }
}

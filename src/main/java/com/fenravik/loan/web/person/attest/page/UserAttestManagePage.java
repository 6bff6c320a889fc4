/*
 * Lets the user upload one or more proof files under one chosen type and remark, then lists the
 * files uploaded so far on this page. FieldsPanel writes the type and remark into the values map.
 * On submit, each uploaded file becomes a FileUploadBean tagged with the user and that type. The
 * beans are sent to the mediator together with an operation log carrying code "75" and the client
 * IP. After a successful upload, the new file IDs are added to the uploaded list. The table reads
 * that list on each render to look up file paths.
 */
package com.fenravik.loan.web.person.attest.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.markup.html.form.upload.FileUploadField;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.FieldsPanel;
import com.fenravik.loan.web.common.page.PageModels;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.attest.mediator.UserAttestManageMediator;
import com.pro.common.model.Model;

/** 认证资料上传(一个或多个文件), 上传后列出文件 */
public class UserAttestManagePage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserAttestManageMediator mediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Keyed by the FieldsPanel spec names FILE_TYPE and REMARK, and read back by those keys in
     * onSubmit.
     */
    private final HashMap<String, String> values = new HashMap<String, String>();

    /**
     * Lives as long as the page instance and is only appended to here, so the table keeps growing
     * across submits.
     */
    private final ArrayList<String> uploaded = new ArrayList<String>();

    public UserAttestManagePage() {
        final String userId = getUserId();
        HashMap<String, LinkedHashMap<String, String>> options = new HashMap<String, LinkedHashMap<String, String>>();
        // Keyed by the field name so FieldsPanel renders FILE_TYPE as a choice list of
        // ATTESTATION_CD codes.
        options.put("FILE_TYPE", CodeChoice.options(mediator.selectFileTypeList(), "ATTESTATION_CD", "ATTESTATION_NAME"));
        final FileUploadField files = new FileUploadField("files");
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                List<FileUploadBean> beans = new ArrayList<FileUploadBean>();
                for (FileUpload file : files.getFileUploads()) {
                    // Every file in one submit gets the same type, taken from the form at submit
                    // time.
                    beans.add(PageModels.upload(file, userId, values.get("FILE_TYPE")));
                }
                Model<String, Object> log = PageModels.log(userId, "75", requestContext.getClientIp());
                // The number of files picks the overload. One file uses the single-bean call, and
                // two or more use the list call.
                boolean done = beans.size() == 1 ? mediator.uploadFile(beans.get(0), values.get("REMARK"), log)
                        : mediator.uploadFile(beans, values.get("REMARK"), log);
                if (done) {
                    // Asks for as many new IDs as files were sent. For example, three files
                    // request 3 IDs, and those are appended to the list.
                    for (Model<String, Object> file : mediator.selectNewFileIDs(userId, beans.size())) {
                        uploaded.add(file.getStringValue("FILE_ID"));
                    }
                    info("资料已上传");
                } else {
                    error("资料上传失败");
                }
            }
        };
        form.add(new FieldsPanel("fields", values, "FILE_TYPE:资料类型*,REMARK:备注", true, options), files.setRequired(true));
        // The supplier runs on each render and collects path rows for every recorded ID, in upload
        // order.
        add(form, RowTable.all("list", () -> {
            List<Model<String, Object>> rows = new ArrayList<Model<String, Object>>();
            for (String id : uploaded) {
                rows.addAll(mediator.selectFilePath(id));
            }
            return rows;
        }, "FILE_URL=已上传文件"));
    }
}

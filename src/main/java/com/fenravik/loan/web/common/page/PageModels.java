/*
 * Static helpers that build the objects pages pass to mediators. These are a named table row
 * stamped with the user as owner, inserter and updater, and an operation-log record marked with
 * result flag "1". There is also an upload bean that stores the file and records its name,
 * extension, size and folder URL. The last helper gives the display text for a verification
 * status. The methods share no state, and each call builds a fresh object.
 */
package com.fenravik.loan.web.common.page;

import java.util.Map;

import org.apache.wicket.markup.html.form.upload.FileUpload;

import com.fenravik.loan.common.constant.Config;
import com.fenravik.loan.common.file.FileUploadUtils;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.pro.common.model.Model;
import com.pro.common.util.SystemUtil;

/** 页面交给mediator的模型: 表行, 操作日志, 上传文件; 认证状态文字 */
public final class PageModels {

    private PageModels() {
    }

    public static Model<String, Object> row(String name, String userId, Map<String, String> values) {
        Model<String, Object> row = new Model<String, Object>(name);
        row.addAttribute("USER_ID", userId);
        for (Map.Entry<String, String> e : values.entrySet()) {
            // Null values become empty strings, so the row never carries a null attribute from the
            // map.
            row.addAttribute(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        row.addAttribute("INS_USER_ID", userId);
        row.addAttribute("UPD_USER_ID", userId);
        return row;
    }

    public static Model<String, Object> log(String userId, String code, String ip) {
        Model<String, Object> log = new Model<String, Object>("INSERTUSERSOPERATIONLOG");
        log.addAttribute("USER_ID", userId);
        log.addAttribute("OPERATION_CODE", code);
        log.addAttribute("RESULT_FLG", "1");
        log.addAttribute("INS_USER_ID", userId);
        log.addAttribute("INS_IP", ip);
        return log;
    }

    public static FileUploadBean upload(FileUpload file, String userId, String fileType) {
        FileUploadBean bean = new FileUploadBean();
        bean.setUserID(userId);
        bean.setFileType(fileType);
        // With no file, the bean carries only the user id and file type; name, size and URL stay
        // unset.
        if (file == null) {
            return bean;
        }
        String name = FileUploadUtils.getUploadFileName(file);
        // Name, extension, size and URL are filled only when the store call reports success; on
        // failure the bean looks like the no-file case.
        if (FileUploadUtils.fileUpload(file, name, FileUploadUtils.getUploadFilePath())) {
            bean.setFileName(name);
            // The extension is the text after the last dot; a name with no dot yields the whole
            // name, because lastIndexOf gives -1 and substring(0) follows.
            bean.setFileClass(name.substring(name.lastIndexOf('.') + 1));
            bean.setFileSize(file.getSize());
            bean.setFileURL(Config.WEB_FILE_APPLICAITON_ID + Config.WEB_FILE_ROOT_DIR
                    + FileUploadUtils.getUploadFileFolder() + SystemUtil.getFileSeparator());
        }
        return bean;
    }

    public static String flag(String value, boolean applied) {
        // "1" gives verified and "0" gives not verified; any other value, null included, depends
        // on applied, e.g. flag(null, true) returns 审核中 and flag(null, false) returns 未申请.
        return "1".equals(value) ? "已认证" : "0".equals(value) ? "未认证" : applied ? "审核中" : "未申请";
    }
}

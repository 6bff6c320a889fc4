/*
 * Lets an enterprise user import a salary sheet, pay one employee, and browse the salary list with
 * its totals. The upload form saves the chosen file on the server and records its metadata in a
 * FileUploadBean. It then hands both to the mediator inside the bean from salaryBean(). The pay
 * form sends a single employee user ID the same way, and both forms report the mediator result
 * through show with a success text. The two tables query the mediator through lambdas bound to the
 * current user's ID.
 */
package com.fenravik.loan.web.person.enterprise.page;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.markup.html.form.upload.FileUploadField;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

import com.fenravik.loan.common.file.FileUploadUtils;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.person.enterprise.bean.EnterpriseSalaryBean;

/** 工资导入 (CSV: 用户名,金额,姓名,备注, 首行为表头) 、工资表 (分页) 与发放 */
public class SalaryPage extends EnterpriseUserPage {

    private static final long serialVersionUID = 1L;

    public SalaryPage() {
        final FileUploadField file = new FileUploadField("file");
        Form<Void> upload = new Form<Void>("upload") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                FileUpload sheet = file.getFileUpload();
                String name = FileUploadUtils.getUploadFileName(sheet), dir = FileUploadUtils.getUploadFilePath();
                // The file is written to disk before anything reaches the mediator; if that write
                // fails the submit stops with an error and no import is attempted.
                if (!FileUploadUtils.fileUpload(sheet, name, dir)) {
                    error("文件保存失败！");
                    return;
                }
                FileUploadBean fileBean = new FileUploadBean();
                fileBean.setUserID(getUserId());
                fileBean.setFileName(sheet.getClientFileName());
                fileBean.setFileSize(sheet.getSize());
                // The stored URL and the import path are both the directory plus the generated
                // name, so they point to the file just written; the client's own file name is kept
                // only as metadata.
                fileBean.setFileURL(dir + name);
                EnterpriseSalaryBean bean = salaryBean();
                bean.setFileUploadBean(fileBean);
                bean.setFilePath(dir + name);
                show(enterpriseSalaryMediator.uploadSalaryInfo(bean), "工资表已导入。");
            }
        };
        // Holds the employee user ID typed into the pay form; it starts empty.
        final IModel<String> employee = Model.of("");
        Form<Void> pay = new Form<Void>("pay") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                EnterpriseSalaryBean bean = salaryBean();
                bean.setUserId(employee.getObject());
                show(enterpriseSalaryMediator.deliverySalary(bean), "工资已发放。");
            }
        };
        // Because the upload field is required, Wicket validation rejects a submit with no file
        // before onSubmit runs, so onSubmit does not meet the no-file case.
        add(upload.add(file.setRequired(true)), pay.add(new TextField<String>("userId", employee)));
        // The page lambda receives the first row index and the row count, while the total count is
        // the size of the full, unpaged list.
        add(new RowTable("salaries", (first, count) -> enterpriseSalaryMediator.getSalarySendList(getUserId(), first, count),
                () -> enterpriseSalaryMediator.getSalarySendList(getUserId()).size(), "USER_ID=用户名", "USER_REAL_NAME=姓名",
                "SALARY_AMOUNT=工资", "STATUS=状态 (0 待发, 1 已发)", "MEMO=备注", "UPD_DATE=更新时间"));
        add(RowTable.all("totals", () -> enterpriseSalaryMediator.getSalarySendListTotal(getUserId()),
                "SEND_WAIT=待发金额", "SEND_WAIT_COUNT=待发人数", "SEND_YES=已发金额", "SEND_YES_COUNT=已发人数"));
    }
}

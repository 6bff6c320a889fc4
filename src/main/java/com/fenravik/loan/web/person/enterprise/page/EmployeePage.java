/*
 * Lets an enterprise user add employees by user name and real name, delete them, and page through
 * them with a per-row flag for whether this month's salary was sent. The form edits a local bean,
 * while inserts and deletes use fresh beans from salaryBean that carry the enterprise id and
 * client IP.
 */
package com.fenravik.loan.web.person.enterprise.page;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.person.enterprise.bean.EnterpriseSalaryBean;
import com.pro.common.model.Model;

/** 员工管理: 添加 (用户名 + 实名), 删除, 员工一览 (分页) 与本月是否已发工资 */
public class EmployeePage extends EnterpriseUserPage {

    private static final long serialVersionUID = 1L;

    public EmployeePage() {
        // Backs the two text fields only; it is never passed to the mediator itself.
        final EnterpriseSalaryBean employee = new EnterpriseSalaryBean();
        Form<EnterpriseSalaryBean> form = new Form<EnterpriseSalaryBean>("form", new CompoundPropertyModel<EnterpriseSalaryBean>(employee)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                EnterpriseSalaryBean bean = salaryBean();
                bean.setUserId(employee.getUserId());
                bean.setReal_name(employee.getReal_name());
                // Result 0 is success, 1 is a failed user check, and anything else is a failed
                // insert.
                int answer = enterpriseSalaryMediator.insertEmployeeSalary(bean);
                if (answer == 0) {
                    info("员工 " + bean.getUserId() + " 已添加。");
                } else {
                    error(answer == 1 ? "用户校验失败: 姓名与实名认证不符, 或邮箱未认证。" : "添加失败: 该员工可能已添加。");
                }
            }
        };
        form.add(new TextField<String>("userId").setRequired(true), new TextField<String>("real_name").setRequired(true));
        // The row count is the size of the full employee list, while the rows themselves come from
        // the paging query.
        add(form, new RowTable("employees", (first, count) -> enterpriseSalaryMediator.getEmployeeListForPaging(getUserId(), first, count),
                () -> enterpriseSalaryMediator.getEmployeeList(getUserId()).size(), "USER_ID=用户名", "USER_REAL_NAME=姓名",
                "PHONE_NUMBER=手机", "CARD_ID=银行卡", "SALARY_AMOUNT=工资", "STATUS=状态", "PAID=本月已发") {
            private static final long serialVersionUID = 1L;

            @Override
            protected String cell(Model<String, Object> row, String key) {
                // Only the PAID column is computed, with one getSalarySendHave call per row for
                // that employee and this enterprise.
                return !"PAID".equals(key) ? super.cell(row, key)
                        : enterpriseSalaryMediator.getSalarySendHave(row.getStringValue("USER_ID"), getUserId()) ? "是" : "否";
            }
        }.onClick("删除", row -> {
            // Delete identifies the employee by the row's USER_ID.
            EnterpriseSalaryBean bean = salaryBean();
            bean.setUserId(row.getStringValue("USER_ID"));
            if (enterpriseSalaryMediator.deleteEmployeeSalary(bean)) {
                info("员工 " + bean.getUserId() + " 已删除。");
            } else {
                error("删除失败。");
            }
        }));
    }
}

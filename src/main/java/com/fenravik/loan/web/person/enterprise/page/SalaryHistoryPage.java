/*
 * Searches this enterprise's salary payment records by employee, name, date range, memo and
 * operator, and shows them in a paged table.
 */
package com.fenravik.loan.web.person.enterprise.page;

import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.person.enterprise.bean.EnterpriseSalaryBean;

/** 工资发放记录: 按员工、姓名、日期、备注检索 (分页) */
public class SalaryHistoryPage extends EnterpriseUserPage {

    private static final long serialVersionUID = 1L;

    public SalaryHistoryPage() {
        // The same bean is the form's model and the table's filter, so submitted criteria reach
        // the next query without copying; it starts with the enterprise id and IP from salaryBean.
        final EnterpriseSalaryBean search = salaryBean();
        RowTable history = new RowTable("history", (first, count) -> enterpriseSalaryMediator.getSalarySendHistory(search, first, count),
                "INS_DATE=发放时间", "USER_ID=用户名", "USER_REAL_NAME=姓名", "SALARY_AMOUNT=金额", "MEMO=备注", "UPD_USER_ID=操作者");
        add(RowTable.searchForm("form", new CompoundPropertyModel<EnterpriseSalaryBean>(search), history).add(
                new TextField<String>("userId"), new TextField<String>("real_name"), new TextField<String>("startDate"),
                new TextField<String>("endDate"), new TextField<String>("memo"), new TextField<String>("updUserId")), history);
    }
}

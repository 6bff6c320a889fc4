/*
 * Tests the enterprise payroll flow. enterprise(...) creates a verified user with a
 * JK_ENTERPRISE_USER row, and employ(...) adds a verified employee to its roster. upload(...)
 * writes a temporary UTF-8 CSV with a byte order mark and a header row, then passes it to
 * uploadSalaryInfo, which returns error messages and an empty list on success. deliverySalary pays
 * the pending rows from the enterprise balance and also answers with a list of messages.
 */
package com.fenravik.loan.web.person.enterprise;

import static com.fenravik.loan.Fixture.*;
import static com.fenravik.loan.web.PointsUsers.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.person.account.mediator.UserAccountInfoMediator;
import com.fenravik.loan.web.person.enterprise.bean.EnterpriseSalaryBean;
import com.fenravik.loan.web.person.enterprise.mediator.EnterpriseSalaryMediator;

class EnterpriseSalaryMediatorTest extends CdiTestSupport {

    private static String enterprise(String prefix, double balance) throws Exception {
        String id = id(prefix);
        verifiedUser(id, "王总", balance, 0);
        sql("INSERT INTO JK_ENTERPRISE_USER (USER_ID, ENTERPRISE_NAME, VERIFY_FLG) VALUES (?, ?, '1')", id, "公司" + RUN);
        return id;
    }

    private static EnterpriseSalaryBean salary(String enterprise, String user, String name) {
        EnterpriseSalaryBean bean = new EnterpriseSalaryBean();
        bean.setEnterpriseUserId(enterprise);
        bean.setUserId(user);
        bean.setReal_name(name);
        bean.setIpAddress("127.0.0.1");
        return bean;
    }

    /**
     * Relies on id(prefix) returning the same id on each call. insertEmployeeSalary returns 0 when
     * the employee is added; the roster test also sees -1 for an employee already listed, and 1
     * for a name mismatch or an unverified mail.
     */
    private String employ(String enterprise, String prefix, String name) throws Exception {
        verifiedUser(id(prefix), name, 0, 0);
        assertEquals(0, bean(EnterpriseSalaryMediator.class).insertEmployeeSalary(salary(enterprise, id(prefix), name)));
        return id(prefix);
    }

    /**
     * The header names the columns user name, amount, real name and memo. Each argument is one
     * data line, so the first data line is sheet row 2, which is how the error messages number it.
     * The file path is set on both the upload bean and the salary bean.
     */
    private List<String> upload(String enterprise, String... lines) throws Exception {
        Path csv = Files.createTempFile("i12", ".csv");
        Files.write(csv, ("\uFEFF用户名,金额,姓名,备注\n" + String.join("\n", lines)).getBytes(StandardCharsets.UTF_8));
        FileUploadBean file = new FileUploadBean();
        file.setUserID(enterprise);
        file.setFileName("salary.csv");
        file.setFileURL(csv.toString());
        EnterpriseSalaryBean bean = salary(enterprise, null, null);
        bean.setFileUploadBean(file);
        bean.setFilePath(csv.toString());
        return bean(EnterpriseSalaryMediator.class).uploadSalaryInfo(bean);
    }

    @Test
    void rosterAddsOnlyMatchingVerifiedUsersOnceAndDeletes() throws Exception {
        String ent = enterprise("i12e", 0), emp = employ(ent, "i12f", "张三");
        EnterpriseSalaryMediator mediator = bean(EnterpriseSalaryMediator.class);
        assertNotNull(bean(UserAccountInfoMediator.class).getEnterprise(ent));
        assertEquals("公司" + RUN, mediator.selectUserInfo(ent).getStringValue("ENTERPRISE_NAME"));
        // Adding the same employee again returns -1.
        assertEquals(-1, mediator.insertEmployeeSalary(salary(ent, emp, "张三")));
        verifiedUser(id("i12g"), "李四", 0, 0);
        assertEquals(1, mediator.insertEmployeeSalary(salary(ent, id("i12g"), "王五")));
        // Once mail verification is turned off, even a matching name is refused, so the roster
        // holds only the first employee.
        sql("UPDATE USERS_MAIL SET VERIFY_FLG = '0' WHERE USER_ID = ?", id("i12g"));
        assertEquals(1, mediator.insertEmployeeSalary(salary(ent, id("i12g"), "李四")));
        assertEquals(1, mediator.getEmployeeList(ent).size());
        assertEquals("13912000000", mediator.getEmployeeListForPaging(ent, 0, 10).get(0).getStringValue("PHONE_NUMBER"));
        assertTrue(mediator.deleteEmployeeSalary(salary(ent, emp, null)));
        assertTrue(mediator.getEmployeeList(ent).isEmpty());
    }

    @Test
    void importsASheetAndPaysEachEmployee() throws Exception {
        String ent = enterprise("i12h", 1000), a = employ(ent, "i12i", "张三"), b = employ(ent, "i12j", "李四");
        // Two lines of 300 and 200.5 give two pending rows and a waiting total of 500.5.
        assertEquals(Collections.emptyList(), upload(ent, a + ",300,张三,一月", b + ",200.5,李四,一月"));
        EnterpriseSalaryMediator mediator = bean(EnterpriseSalaryMediator.class);
        assertEquals(2, mediator.getSalarySendList(ent, 0, 10).size());
        assertEquals(500.5, mediator.getSalarySendListTotal(ent).get(0).getDoubleValue("SEND_WAIT"));
        assertFalse(mediator.getSalarySendHave(a, ent));
        // stderr captures what delivery prints, and a RECHARGE_OFFLINE entry is expected in it.
        // Each employee gains their amount, and the enterprise falls from 1000 to 499.5.
        String log = stderr(() -> assertEquals(Collections.emptyList(), mediator.deliverySalary(salary(ent, null, null))));
        assertTrue(log.contains("RECHARGE_OFFLINE"));
        assertEquals("300", account(a, "BALANCE"));
        assertEquals("200.5", account(b, "BALANCE"));
        assertEquals("499.5", account(ent, "BALANCE"));
        assertTrue(mediator.getSalarySendHave(a, ent));
        // A trailing zero is stripped so that a sum returned as 500.50 still matches.
        assertEquals("500.5", mediator.getEnterpriseAmountInfo(ent).get(0).getStringValue("SALARY_SEND_YES_ALL").replaceAll("0$", ""));
        EnterpriseSalaryBean filter = salary(ent, null, "李四");
        filter.setStartDate("2000-01-01");
        filter.setMemo("一月");
        assertEquals(Arrays.asList(b), Arrays.asList(mediator.getSalarySendHistory(filter, 0, 10).get(0).getStringValue("USER_ID")));
        // A second delivery with nothing pending returns the single message 没有待发放记录！
        assertEquals(Arrays.asList("没有待发放记录！"), mediator.deliverySalary(salary(ent, null, null)));
    }

    @Test
    void sheetWithABadAmountOrAnUnknownEmployeeChangesNothing() throws Exception {
        String ent = enterprise("i12k", 0), a = employ(ent, "i12l", "张三");
        // The bad amount on the first data line is reported as row 2. An unknown employee in any
        // line rejects the whole sheet, so employee a's valid 100 is not recorded and
        // SALARY_AMOUNT stays 0.
        assertEquals(Arrays.asList("行2的金额【abc】格式错误！"), upload(ent, a + ",abc,张三,一月"));
        assertEquals(Arrays.asList("员工【" + id("i12y") + ",李四】未添加，请先在员工管理添加该员工！"),
                upload(ent, a + ",100,张三,一月", id("i12y") + ",100,李四,一月"));
        assertEquals("0", value("SELECT SALARY_AMOUNT FROM JK_EMPLOYEE_SALARY WHERE USER_ID = ?", a).replace(".00", ""));
    }

    @Test
    void payingBeyondTheCompanyBalanceIsRefused() throws Exception {
        String ent = enterprise("i12m", 100), a = employ(ent, "i12n", "张三");
        upload(ent, a + ",500,张三,一月");
        // Paying 500 from a balance of 100 is refused with one message. Neither balance changes,
        // and the salary row keeps STATUS 0.
        assertEquals(Arrays.asList("账户可用金额不足！"), bean(EnterpriseSalaryMediator.class).deliverySalary(salary(ent, null, null)));
        assertEquals("0", account(a, "BALANCE"));
        assertEquals("100", account(ent, "BALANCE"));
        assertEquals("0", value("SELECT STATUS FROM JK_EMPLOYEE_SALARY WHERE USER_ID = ?", a));
    }
}

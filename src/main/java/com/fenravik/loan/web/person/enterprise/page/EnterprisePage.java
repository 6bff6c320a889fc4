/*
 * Shows an enterprise's details with its account balance, plus recharge and salary totals.
 */
package com.fenravik.loan.web.person.enterprise.page;

import com.fenravik.loan.web.common.page.RowTable;
import com.pro.common.model.Model;

/** 企业信息与资金: 账户余额, 充值与已发工资合计, 工资表合计 */
public class EnterprisePage extends EnterpriseUserPage {

    private static final long serialVersionUID = 1L;

    public EnterprisePage() {
        // Fetched once: BALANCE is merged into company here and the lambda returns this same
        // model, whereas the two totals tables query each time their supplier runs.
        final Model<String, Object> company = enterpriseSalaryMediator.selectUserInfo(getUserId());
        Model<String, Object> account = enterpriseSalaryMediator.getUserBalanceAndCredit(getUserId());
        // A missing account record gives a null balance instead of an exception.
        company.addAttribute("BALANCE", account == null ? null : account.get("BALANCE"));
        add(RowTable.one("company", () -> company, "ENTERPRISE_NAME=企业名称", "ENTERPRISE_NO=执照号",
                "ENTERPRISE_LEGAL=法人", "ENTERPRISE_TEL=电话", "ENTERPRISE_ADDRESS=地址", "BALANCE=账户余额"));
        add(RowTable.all("amounts", () -> enterpriseSalaryMediator.getEnterpriseAmountInfo(getUserId()),
                "RECHARGE_AMOUNT_ALL=充值合计", "SALARY_SEND_YES_ALL=已发工资合计"));
        add(RowTable.all("totals", () -> enterpriseSalaryMediator.getSalarySendListTotal(getUserId()),
                "SEND_YES=已发金额", "SEND_YES_COUNT=已发人数", "SEND_WAIT=待发金额", "SEND_WAIT_COUNT=待发人数",
                "SEND_ALL=工资表合计", "SEND_ALL_COUNT=员工数"));
    }
}

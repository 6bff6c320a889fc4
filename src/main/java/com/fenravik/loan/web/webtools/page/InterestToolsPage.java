/*
 * A repayment calculator that reads amount, annual rate in percent, number of periods, period unit
 * and repayment method, and asks the mediator for a schedule. Each submit replaces the rows field,
 * which the table reads through a lambda, so the new schedule shows on the same page instance. The
 * defaults are 10000 at 12% over 12 periods, unit "1" and method "1".
 */
package com.fenravik.loan.web.webtools.page;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.NumberTextField;
import org.apache.wicket.model.Model;

import com.fenravik.loan.common.bean.PrincipalInterestBean;
import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.webtools.mediator.InterestToolsMediator;

/** 还款计算器: 金额、年利率、期数、期限单位、还款方式 → 还款计划与合计 */
public class InterestToolsPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private InterestToolsMediator interestToolsMediator;

    /**
     * Empty until the first submit, so the table starts with no rows. It is a field, not a
     * captured local, because each submit assigns a new list.
     */
    private List<com.pro.common.model.Model<String, Object>> rows = new ArrayList<com.pro.common.model.Model<String, Object>>();

    public InterestToolsPage() {
        NumberTextField<Double> amount = new NumberTextField<Double>("amount", Model.of(10000d), Double.class);
        NumberTextField<Double> rate = new NumberTextField<Double>("rate", Model.of(12d), Double.class);
        NumberTextField<Integer> periods = new NumberTextField<Integer>("periods", Model.of(12), Integer.class);
        // The choices store the codes "1" to "3", which are converted with Integer.valueOf on
        // submit.
        CodeChoice unit = new CodeChoice("unit", Model.of("1"), "1:按月", "2:按季", "3:按天");
        CodeChoice style = new CodeChoice("style", Model.of("1"), "1:等额本金", "2:等额本息", "3:一次性还款", "4:按月付息到期还本");
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                PrincipalInterestBean bean = new PrincipalInterestBean();
                bean.setTotalMoeny(amount.getModelObject());
                // The rate is entered as a percentage and turned into a fraction, so 12 becomes
                // 0.12.
                bean.setRate(rate.getModelObject() / 100);
                bean.setTotalIssue(periods.getModelObject());
                // The unit choice goes to repaymentType and the method choice goes to
                // computingType.
                bean.setRepaymentType(Integer.valueOf(unit.getModelObject()));
                bean.setComputingType(Integer.valueOf(style.getModelObject()));
                rows = interestToolsMediator.getInterest(bean);
            }
        };
        // Unit and method are required and have no null option, so Integer.valueOf in onSubmit
        // always gets one of the listed codes. The rate must be at least 0.01.
        form.add(amount.setMinimum(0d).setRequired(true), rate.setMinimum(0.01).setStep(0.01).setRequired(true),
                periods.setMinimum(1).setRequired(true), unit.setNullValid(false).setRequired(true),
                style.setNullValid(false).setRequired(true));
        add(form, RowTable.all("rows", () -> rows, "TIMES=期数", "DATES=还款日期", "ACCOUNT=本息", "PRINCIPAL=本金", "INTEREST=利息",
                "PRINCIPALWAIT=剩余本金"));
    }
}

package com.fenravik.loan.web.webtools.page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.NumberTextField;
import org.apache.wicket.model.Model;

import com.fenravik.loan.common.bean.PrincipalInterestBean;
import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.webtools.mediator.InterestToolsMediator;

/** 还款计算器: 金额、年利率、期数、期限单位、还款方式 → 还款计划与合计 */
public class InterestToolsPage extends BasePage {

    private static final long serialVersionUID = 1L;

    private static final String[] UNITS = {"按月", "按季", "按天"};

    private static final String[] STYLES = {"等额本金", "等额本息", "一次性还款", "按月付息到期还本"};

    @Inject
    private InterestToolsMediator interestToolsMediator;

    private List<com.pro.common.model.Model<String, Object>> rows = new ArrayList<com.pro.common.model.Model<String, Object>>();

    public InterestToolsPage() {
        NumberTextField<Double> amount = new NumberTextField<Double>("amount", Model.of(10000d), Double.class);
        NumberTextField<Double> rate = new NumberTextField<Double>("rate", Model.of(12d), Double.class);
        NumberTextField<Integer> periods = new NumberTextField<Integer>("periods", Model.of(12), Integer.class);
        DropDownChoice<Integer> unit = choice("unit", UNITS);
        DropDownChoice<Integer> style = choice("style", STYLES);
        Form<Void> form = new Form<Void>("form") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                PrincipalInterestBean bean = new PrincipalInterestBean();
                bean.setTotalMoeny(amount.getModelObject());
                bean.setRate(rate.getModelObject() / 100);
                bean.setTotalIssue(periods.getModelObject());
                bean.setRepaymentType(unit.getModelObject());
                bean.setComputingType(style.getModelObject());
                rows = interestToolsMediator.getInterest(bean);
            }
        };
        form.add(amount.setMinimum(0d).setRequired(true), rate.setMinimum(0.01).setStep(0.01).setRequired(true),
                periods.setMinimum(1).setRequired(true), unit, style);
        add(form, RowTable.all("rows", () -> rows, "TIMES=期数", "DATES=还款日期", "ACCOUNT=本息", "PRINCIPAL=本金", "INTEREST=利息",
                "PRINCIPALWAIT=剩余本金"));
    }

    private static DropDownChoice<Integer> choice(String id, String[] names) {
        DropDownChoice<Integer> choice = new DropDownChoice<Integer>(id, Model.of(1), Arrays.asList(1, 2, 3, 4).subList(0, names.length),
                new ChoiceRenderer<Integer>() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object getDisplayValue(Integer value) {
                        return names[value - 1];
                    }

                    @Override
                    public String getIdValue(Integer value, int index) {
                        return String.valueOf(value);
                    }
                });
        choice.setRequired(true);
        return choice;
    }
}

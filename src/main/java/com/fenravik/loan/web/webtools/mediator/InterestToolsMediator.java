/*
 * Builds a repayment schedule for a loan interest calculator. It mutates the given bean through
 * AmountComputingUtil once per issue and copies the computed fields into row models. It then
 * appends a total row labelled 合计. Due dates are offset from the moment of the call.
 */
package com.fenravik.loan.web.webtools.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DateUtils;
import com.fenravik.loan.common.bean.PrincipalInterestBean;
import com.fenravik.loan.common.computing.AmountComputingUtil;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InterestToolsMediator extends CommonAdminMediator {

	private static final long serialVersionUID = 1L;

	/**
	 * Computing types 1, 2 and 4 get one row per issue; type 3 gets a single row at the final
	 * issue; any other type yields an empty list. The caller's bean is left holding the totals.
	 */
	public ModelList<Model<String, Object>> getInterest(PrincipalInterestBean bean) {
		ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
		// One timestamp serves every row, so all due dates are offset from the same instant.
		Date dt = new Date();
		Model<String, Object> modelTotal = new Model<String, Object>();
		switch (bean.getComputingType()) {
		case 1:
		case 2:
		case 4:
			for (int i = 1; i <= bean.getTotalIssue(); i++) {// 循环算出每次还本付息
				Model<String, Object> model = new Model<String, Object>();
				// setIssue must come before getPrincipalInterestBean, which fills the per-issue
				// fields that the row reads below.
				bean.setIssue(i);
				AmountComputingUtil.getPrincipalInterestBean(bean);
				model.addAttribute("TIMES", i);
				// Type 1 adds one month per issue, type 2 three months (issue 2 gives 6 months
				// ahead), type 3 one day; other types leave DATES unset.
				if (bean.getRepaymentType() == 1) {
					model.addAttribute("DATES",
							new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addMonth(dt, i)));
				} else if (bean.getRepaymentType() == 2) {
					model.addAttribute("DATES", new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addMonth(dt, i * 3)));
				} else if (bean.getRepaymentType() == 3) {
					model.addAttribute("DATES", new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addDay(dt, i)));
				}
				model.addAttribute("ACCOUNT", bean.getPrincipalInterest());
				model.addAttribute("PRINCIPAL", bean.getPrincipal());
				model.addAttribute("INTEREST", bean.getInterest());
				model.addAttribute("PRINCIPALWAIT", bean.getSurplusPrincipal());
				wDt.add(model);
			}
			modelTotal = new Model<String, Object>();
			// The call after the loop refills the bean with totals, so ACCOUNT is totalMoeny plus
			// total interest (10000 and 450 give 10450); this row has no DATES or PRINCIPALWAIT.
			AmountComputingUtil.getTotalInterestBean(bean);
			modelTotal.addAttribute("TIMES", "合计");
			modelTotal.addAttribute("ACCOUNT", bean.getTotalMoeny() + bean.getInterest());
			modelTotal.addAttribute("PRINCIPAL", bean.getTotalMoeny());
			modelTotal.addAttribute("INTEREST", bean.getInterest());
			wDt.add(modelTotal);
			break;
		case 3:
			Model<String, Object> model = new Model<String, Object>();
			// Setting the issue to totalIssue computes the one repayment at maturity, dated
			// totalIssue months, quarters or days ahead.
			bean.setIssue(bean.getTotalIssue());
			AmountComputingUtil.getPrincipalInterestBean(bean);
			model.addAttribute("TIMES", 1);
			if (bean.getRepaymentType() == 1) {
				model.addAttribute("DATES",
						new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addMonth(dt, bean.getTotalIssue())));
			} else if (bean.getRepaymentType() == 2) {
				model.addAttribute("DATES",
						new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addMonth(dt, bean.getTotalIssue() * 3)));
			} else if (bean.getRepaymentType() == 3) {
				model.addAttribute("DATES",
						new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.addDay(dt, bean.getTotalIssue())));
			}
			model.addAttribute("ACCOUNT", bean.getPrincipalInterest());
			model.addAttribute("PRINCIPAL", bean.getPrincipal());
			model.addAttribute("INTEREST", bean.getInterest());
			model.addAttribute("PRINCIPALWAIT", bean.getSurplusPrincipal());
			wDt.add(model);
			modelTotal = new Model<String, Object>();
			AmountComputingUtil.getTotalInterestBean(bean);
			modelTotal.addAttribute("TIMES", "合计");
			// Here the total row takes principalInterest and principal from the bean after
			// getTotalInterestBean, rather than totalMoeny as in the other branch.
			modelTotal.addAttribute("ACCOUNT", bean.getPrincipalInterest());
			modelTotal.addAttribute("PRINCIPAL", bean.getPrincipal());
			modelTotal.addAttribute("INTEREST", bean.getInterest());
			wDt.add(modelTotal);
			break;
		}
		return wDt;
	}
}

package com.fenravik.loan.web.article.page;

import java.util.Arrays;

import javax.inject.Inject;

import org.apache.wicket.markup.html.panel.Panel;

import com.fenravik.loan.web.article.mediator.ArticlePageMediator;
import com.fenravik.loan.web.common.page.RowsView;

/** 文章页侧栏: 广告、风险准备金、用户统计、近三日借款与投资 */
public class ArticleSidePanel extends Panel {

    private static final long serialVersionUID = 1L;

    @Inject
    private ArticlePageMediator articlePageMediator;

    public ArticleSidePanel(String id) {
        super(id);
        add(new RowsView("ads", articlePageMediator::getAdvertisingList, "FILE_URL"));
        add(new RowsView("venture", () -> Arrays.asList(articlePageMediator.getVentureInfo()), "TOTAL_AMOUNT", "INCOME", "EXPEND"));
        add(new RowsView("userCount", () -> Arrays.asList(articlePageMediator.getUserCountInfo()), "REGIST_COUNT", "TENDER_COUNT",
                "LOAN_COUNT"));
        add(new RowsView("loans", articlePageMediator::getStatisticsLoanList, "BORROW_DATE", "LOAN_AMOUNT", "LOAN_COUNT"));
        add(new RowsView("invests", articlePageMediator::getStatisticsInvestList, "BORROW_DATE", "TENDER_AMOUNT", "TENDER_COUNT"));
    }
}

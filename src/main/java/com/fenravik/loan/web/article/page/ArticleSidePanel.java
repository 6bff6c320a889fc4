/*
 * Side panel shared by the article pages, showing read-only tables fed by the mediator: ads, the
 * reserve fund, user counts and recent loan and investment statistics. RowTable.one is given a
 * supplier of one row and RowTable.all a supplier of a list. Each column spec is written as
 * column=heading.
 */
package com.fenravik.loan.web.article.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.panel.Panel;

import com.fenravik.loan.web.article.mediator.ArticlePageMediator;
import com.fenravik.loan.web.common.page.RowTable;

/** 文章页侧栏: 广告、风险准备金、用户统计、近三日借款与投资 */
public class ArticleSidePanel extends Panel {

    private static final long serialVersionUID = 1L;

    @Inject
    private ArticlePageMediator articlePageMediator;

    public ArticleSidePanel(String id) {
        super(id);
        add(RowTable.all("ads", articlePageMediator::getAdvertisingList, "FILE_URL=图片"));
        add(RowTable.one("venture", articlePageMediator::getVentureInfo, "TOTAL_AMOUNT=总额", "INCOME=收入", "EXPEND=支出"));
        add(RowTable.one("userCount", articlePageMediator::getUserCountInfo, "REGIST_COUNT=注册人数", "TENDER_COUNT=投资人数",
                "LOAN_COUNT=借款人数"));
        add(RowTable.all("loans", articlePageMediator::getStatisticsLoanList, "BORROW_DATE=日期", "LOAN_AMOUNT=万元", "LOAN_COUNT=笔数"));
        add(RowTable.all("invests", articlePageMediator::getStatisticsInvestList, "BORROW_DATE=日期", "TENDER_AMOUNT=万元",
                "TENDER_COUNT=人数"));
    }
}

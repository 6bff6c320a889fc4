package com.fenravik.loan.web.mypage.page;

import java.util.Arrays;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.article.page.ArticlePage;
import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.common.page.RowsView;
import com.fenravik.loan.web.login.page.LoginPage;
import com.fenravik.loan.web.mypage.mediator.MyPageMediator;
import com.fenravik.loan.web.person.user.page.ShowOtherUserPage;
import com.pro.common.model.Model;
import com.pro.common.util.StringUtils;

/**
 * 首页: 登录框、新借款列表、各类借款、转让、投标、公告、广告、统计与排行
 */
public class MyPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private MyPageMediator myPageMediator;

    public MyPage(PageParameters parameters) {
        super(parameters);
        String userId = getUserId();
        boolean login = !StringUtils.isEmpty(userId);
        WebMarkupContainer userBox = new WebMarkupContainer("userBox");
        userBox.setVisible(login);
        if (login) {
            userBox.add(new Label("nickName", appSession.getStringValue("NICK_NAME")),
                    new Label("money", myPageMediator.getMyMoney(userId)));
        }
        add(userBox, new BookmarkablePageLink<Void>("login", LoginPage.class).setVisible(!login));
        add(new ListView<Model<String, Object>>("borrows", new LoadableDetachableModel<java.util.List<Model<String, Object>>>() {
            private static final long serialVersionUID = 1L;

            @Override
            protected java.util.List<Model<String, Object>> load() {
                return myPageMediator.getBorrowList();
            }
        }) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Model<String, Object>> item) {
                Model<String, Object> row = item.getModelObject();
                item.add(new Label("title", row.getStringValue("BORROW_TITLE")),
                        new Label("account", row.getStringValue("BORROW_ACCOUNT")),
                        new Label("rate", row.getStringValue("BORROW_RATE")),
                        new Label("period", row.getStringValue("BORROW_PERIOD")),
                        new BookmarkablePageLink<Void>("borrower", ShowOtherUserPage.class,
                                new PageParameters().add("user_id", row.getStringValue("USER_ID")))
                                .setBody(org.apache.wicket.model.Model.of(row.getStringValue("USER_ID"))));
            }
        });
        String flag = parameters == null ? "" : parameters.get("flag").toString("");
        add(new Label("flag", flag), new RowsView("kindBorrows", () -> myPageMediator.getBorrowList(flag, 0), "BORROW_TITLE",
                "BORROW_TYPE", "BORROW_FLAG", "BORROW_ACCOUNT", "BORROW_RATE", "BORROW_PERIOD", "BORROW_ACCOUNT_SCALE"));
        add(new RowsView("transfers", () -> myPageMediator.getTransferList(5), "BORROW_TITLE", "NICK_NAME", "BORROW_ACCOUNT",
                "BORROW_RATE", "TRANSFER_AMOUNT", "TRANSFER_PRICE", "DISCOUNT_RATE"));
        add(new RowsView("tenders", myPageMediator::getBorrowTenderList, "NICK_NAME", "BORROW_TITLE", "ACCOUNT_TENDER", "UPD_DATE"));
        add(new ListView<Model<String, Object>>("articles", myPageMediator.getArticleList("1")) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Model<String, Object>> item) {
                Model<String, Object> row = item.getModelObject();
                item.add(ArticlePage.link("article", row), new Label("day", row.getStringValue("PUBLISH_DAY")));
            }
        });
        add(new RowsView("ads", myPageMediator::getAdvertisingList, "FILE_URL", "LINK_URL"));
        add(new RowsView("venture", () -> Arrays.asList(myPageMediator.getVentureInfo()), "TOTAL_AMOUNT", "INCOME", "EXPEND"));
        add(new RowsView("userCount", () -> Arrays.asList(myPageMediator.getUserCountInfo()), "REGIST_COUNT", "TENDER_COUNT",
                "LOAN_COUNT"));
        add(new RowsView("stats", myPageMediator::getStatisticsList, "BORROW_DATE", "LOAN_AMOUNT", "TENDER_AMOUNT", "LOAN_COUNT",
                "TENDER_COUNT"));
        add(new RowsView("siteRate", () -> Arrays.asList(myPageMediator.getWebSiteRate()), "WEBSITE_RATE"));
        add(new RowsView("invest", () -> Arrays.asList(myPageMediator.getUserInvestInfo()), "TOTAL_INVEST_AMOUNT",
                "PROFIT_AMOUNT", "INVEST_CNT"));
        add(new RowsView("ranking", () -> myPageMediator.getUserRankingList(30, 0, 10), "RANKING_NO", "USER_ID", "INVEST_AMOUNT"));
        add(new RowsView("yesterdayRanking", myPageMediator::getYestodayRankingList, "ORDER_NUM", "USER_ID", "INVEST_AMOUNT",
                "AWARD_AMOUNT"));
    }
}

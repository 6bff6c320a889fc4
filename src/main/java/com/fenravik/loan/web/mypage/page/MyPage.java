/*
 * Builds the public landing page from one mediator. A greeting box or a login link is shown
 * depending on whether the session has a user id. Below that come a list of borrow listings that
 * link to each borrower's profile, and a series of tables and single-record panels for transfers,
 * tenders, ads, site statistics and investor rankings. The optional "flag" page parameter narrows
 * only the categorised borrow table.
 */
package com.fenravik.loan.web.mypage.page;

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
import com.fenravik.loan.web.common.page.RowTable;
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
        // A non-empty user id counts as logged in. It decides which of the greeting box and the
        // login link is shown, and whether the balance query runs at all.
        boolean login = !StringUtils.isEmpty(userId);
        WebMarkupContainer userBox = new WebMarkupContainer("userBox");
        userBox.setVisible(login);
        if (login) {
            // Labels are added only for logged-in users, so anonymous visits do not call
            // getMyMoney and the invisible box stays empty.
            userBox.add(new Label("nickName", appSession.getStringValue("NICK_NAME")),
                    new Label("money", myPageMediator.getMyMoney(userId)));
        }
        // The link's visibility is the inverse of the box's, so exactly one of them renders.
        add(userBox, new BookmarkablePageLink<Void>("login", LoginPage.class).setVisible(!login));
        // The LoadableDetachableModel reloads the borrow list on each request that renders it and
        // drops it on detach, so the rows are not kept with the page.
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
                // The borrower link passes the row's USER_ID as ShowOtherUserPage's user_id
                // parameter and also shows that id as its text.
                item.add(new Label("title", row.getStringValue("BORROW_TITLE")),
                        new Label("account", row.getStringValue("BORROW_ACCOUNT")),
                        new Label("rate", row.getStringValue("BORROW_RATE")),
                        new Label("period", row.getStringValue("BORROW_PERIOD")),
                        new BookmarkablePageLink<Void>("borrower", ShowOtherUserPage.class,
                                new PageParameters().add("user_id", row.getStringValue("USER_ID")))
                                .setBody(org.apache.wicket.model.Model.of(row.getStringValue("USER_ID"))));
            }
        });
        // Falls back to "" when the page has no parameters and when "flag" is absent. The same
        // value is echoed in the label and passed to the categorised borrow query.
        String flag = parameters == null ? "" : parameters.get("flag").toString("");
        // Columns are given as COLUMN=heading pairs. The query is handed over as a supplier rather
        // than as a fetched list.
        add(new Label("flag", flag), RowTable.all("kindBorrows", () -> myPageMediator.getBorrowList(flag, 0), "BORROW_TITLE=标题",
                "BORROW_TYPE=类型", "BORROW_FLAG=标志", "BORROW_ACCOUNT=金额", "BORROW_RATE=年利率", "BORROW_PERIOD=期限",
                "BORROW_ACCOUNT_SCALE=进度%"));
        add(RowTable.all("transfers", () -> myPageMediator.getTransferList(5), "BORROW_TITLE=标题", "NICK_NAME=转让人",
                "BORROW_ACCOUNT=金额", "BORROW_RATE=年利率", "TRANSFER_AMOUNT=转让金额", "TRANSFER_PRICE=转让价格", "DISCOUNT_RATE=折让率"));
        add(RowTable.all("tenders", myPageMediator::getBorrowTenderList, "NICK_NAME=投标人", "BORROW_TITLE=借款",
                "ACCOUNT_TENDER=投标金额", "UPD_DATE=时间"));
        // Unlike the borrow list, the article list is fetched once while the page is constructed
        // and held as the list view's contents.
        add(new ListView<Model<String, Object>>("articles", myPageMediator.getArticleList("1")) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Model<String, Object>> item) {
                Model<String, Object> row = item.getModelObject();
                // Each article row gets a link built by ArticlePage.link from the whole row, plus
                // its PUBLISH_DAY.
                item.add(ArticlePage.link("article", row), new Label("day", row.getStringValue("PUBLISH_DAY")));
            }
        });
        add(RowTable.all("ads", myPageMediator::getAdvertisingList, "FILE_URL=图片", "LINK_URL=链接"));
        add(RowTable.one("venture", myPageMediator::getVentureInfo, "TOTAL_AMOUNT=总额", "INCOME=收入", "EXPEND=支出"));
        add(RowTable.one("userCount", myPageMediator::getUserCountInfo, "REGIST_COUNT=注册人数", "TENDER_COUNT=投资人数",
                "LOAN_COUNT=借款人数"));
        add(RowTable.all("stats", myPageMediator::getStatisticsList, "BORROW_DATE=日期", "LOAN_AMOUNT=借款额", "TENDER_AMOUNT=投资额",
                "LOAN_COUNT=借款笔数", "TENDER_COUNT=投资人次"));
        add(RowTable.one("siteRate", myPageMediator::getWebSiteRate, "WEBSITE_RATE=平均年利率"));
        add(RowTable.one("invest", myPageMediator::getUserInvestInfo, "TOTAL_INVEST_AMOUNT=投资总额", "PROFIT_AMOUNT=收益总额",
                "INVEST_CNT=投资次数"));
        add(RowTable.all("ranking", () -> myPageMediator.getUserRankingList(30, 0, 10), "RANKING_NO=名次", "USER_ID=用户",
                "INVEST_AMOUNT=投资额"));
        add(RowTable.all("yesterdayRanking", myPageMediator::getYestodayRankingList, "ORDER_NUM=名次", "USER_ID=用户",
                "INVEST_AMOUNT=投资额", "AWARD_AMOUNT=奖励"));
    }
}

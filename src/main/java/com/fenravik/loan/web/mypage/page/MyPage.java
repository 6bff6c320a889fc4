package com.fenravik.loan.web.mypage.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.login.page.LoginPage;
import com.fenravik.loan.web.mypage.mediator.MyPageMediator;
import com.fenravik.loan.web.person.user.page.ShowOtherUserPage;
import com.pro.common.model.Model;
import com.pro.common.util.StringUtils;

/**
 * 首页: 登录框与新借款列表
 */
public class MyPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private MyPageMediator myPageMediator;

    public MyPage() {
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
    }
}

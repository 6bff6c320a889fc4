/*
 * Shows two paged tables for the logged-in user, friends they invited and their friend list, each
 * fed by a list query and a count query on the mediator that both take a bean from the helper
 * below.
 */
package com.fenravik.loan.web.person.friends.page;

import javax.inject.Inject;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.friends.bean.UserFriendsItemBean;
import com.fenravik.loan.web.person.friends.mediator.UserFriendsMediator;

/** 我的好友: 我邀请的好友与好友一览 */
public class FriendsPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserFriendsMediator userFriendsMediator;

    public FriendsPage() {
        add(new RowTable("invited", (first, count) -> userFriendsMediator.selectInviteFriends(bean(first, count)),
                () -> userFriendsMediator.selectInviteFriendsCount(bean(0, 0)), "INS_DATE=时间", "REMARK=内容"));
        add(new RowTable("friends", (first, count) -> userFriendsMediator.selectFriends(bean(first, count)),
                () -> userFriendsMediator.selectFriendsCount(bean(0, 0)), "FRIENDS_USER_ID=好友", "FRIENDS_NICK_NAME=昵称",
                "INS_DATE=加入时间"));
    }

    /**
     * Builds the query bean for the current user with the page window narrowed from long to int;
     * the count suppliers call it with 0, 0 since a total needs no window.
     */
    private UserFriendsItemBean bean(long first, long count) {
        UserFriendsItemBean bean = new UserFriendsItemBean();
        bean.setUserId(getUserId());
        bean.setFirstIdx((int) first);
        bean.setMaxCount((int) count);
        return bean;
    }
}

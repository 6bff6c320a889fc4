/*
 * Assembles the signed-in user's account summary from two mediators at construction. Most blocks
 * are single records turned into text, two are tables of current tenders and quotas, and one line
 * reports partner, enterprise and pending-VIP status. A join form for the interest promotion
 * appears only while the mediator reports the promotion active. Its submit writes an operation-log
 * bean and reports the outcome as feedback.
 */
package com.fenravik.loan.web.person.account.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.web.common.bean.UsersOperationLogBean;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.account.mediator.UserAccountCountMediator;
import com.fenravik.loan.web.person.account.mediator.UserAccountInfoMediator;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/**
 * 我的账户: 用户信息、资金、投资、借款、额度等一览, 参加加息活动
 */
public class UserAccountPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserAccountInfoMediator infoMediator;

    @Inject
    private UserAccountCountMediator countMediator;

    /**
     * Supplies the client IP recorded with the join request.
     */
    @Inject
    private HImRequestContext requestContext;

    public UserAccountPage() {
        final String userId = getUserId();
        // Every query here runs once at construction. In the menu line, partner and enterprise
        // read "是" when their lookups return non-null, and the VIP-review flag comes straight from
        // a boolean.
        add(label("user", infoMediator.selectUserInfo(userId)),
                label("account", infoMediator.selectUserAccount(userId)),
                label("tender", infoMediator.selectUserTender(userId)),
                new Label("invest", Rows.text(infoMediator.selectUserInvestCount(userId))),
                label("reward", infoMediator.selectUserReward(userId)),
                RowTable.all("nowTenders", () -> infoMediator.selectUserNowTender(userId), "BORROW_TITLE=标题",
                        "BORROW_RATE=年利率", "ACCOUNT_TENDER=投标金额", "RECOVER_ACCOUNT_WAIT=待收", "TENDER_DATE=投标时间"),
                label("borrow", infoMediator.selectUserBorrow(userId)),
                new Label("borrowCount", Rows.text(infoMediator.selectUserBorrowCount(userId))),
                label("repay", infoMediator.selectUserBorrowRepay(userId)),
                label("quota", infoMediator.selectUserQuota(userId)),
                RowTable.all("quotas", () -> infoMediator.getUserQuotaInfoList(userId), "QUOTA_TYPE=种类", "QUOTA_AMOUNT=额度",
                        "QUOTA_BALANCE=可用", "QUOTA_FROST=冻结"),
                new Label("count", Rows.text(countMediator.selectUserAccount(userId))),
                new Label("menu", "合作伙伴: " + (infoMediator.getReffree(userId) != null ? "是" : "否") + ", 企业用户: "
                        + (infoMediator.getEnterprise(userId) != null ? "是" : "否") + ", VIP申请审核中: "
                        + (infoMediator.getUserVipInfo(userId) ? "是" : "否")));
        // The submit handler uses the userId captured when the page was built rather than
        // re-reading the session.
        Form<Void> join = new Form<Void>("join") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                UsersOperationLogBean bean = new UsersOperationLogBean();
                bean.setUserId(userId);
                bean.setOperationCode("INTEREST");
                bean.setOperating("C");
                bean.setResultFlg("1");
                bean.setContent("参加加息活动");
                bean.setInsIp(requestContext.getClientIp());
                boolean joined;
                try {
                    // A DbException is folded into the same failure message as a false return, so
                    // the user sees one error either way.
                    joined = infoMediator.joinInterest(bean);
                } catch (DbException e) {
                    joined = false;
                }
                if (joined) {
                    success("已参加加息活动");
                } else {
                    error("参加加息活动失败");
                }
            }
        };
        // Visibility is decided once at construction, so a page built while the promotion was off
        // keeps the form hidden.
        add(join.setVisible(infoMediator.getPromotion()));
    }

    /**
     * Reduces a result list to its first row and renders that row as text.
     */
    private static Label label(String id, ModelList<Model<String, Object>> rows) {
        return new Label(id, Rows.text(Rows.first(rows)));
    }
}

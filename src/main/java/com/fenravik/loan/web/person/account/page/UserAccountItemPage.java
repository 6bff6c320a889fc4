/*
 * Lists the user's account log and reward log as two paged tables, followed by ten summary lines.
 * A shared filter form writes into this page's type, from and to fields through property models.
 * Each table's fetch and count callbacks rebuild a query bean from those fields, so a submitted
 * filter takes effect on the next fetch.
 */
package com.fenravik.loan.web.person.account.page;

import java.util.Arrays;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.model.PropertyModel;

import com.cn.wicket.common.common.component.ChoicesData;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.account.bean.UserAccountItemBean;
import com.fenravik.loan.web.person.account.mediator.UserAccountItemMediator;
import com.pro.common.model.Model;

/**
 * 资金记录: 资金流水 (类型、日期筛选, 分页), 奖励记录, 统计
 */
public class UserAccountItemPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private UserAccountItemMediator itemMediator;

    /**
     * Bound to the type choice, and read by bean() only for the account log query.
     */
    private String type;

    private String from;

    private String to;

    public UserAccountItemPage() {
        final String userId = getUserId();
        Form<Void> filter = new Form<Void>("filter");
        filter.add(new CodeChoice("type", new PropertyModel<String>(this, "type"),
                CodeChoice.options(new ChoicesData("ACCOUNT_LOG_TYPE").getChoicesList())),
                new TextField<String>("from", new PropertyModel<String>(this, "from")),
                new TextField<String>("to", new PropertyModel<String>(this, "to")));
        // Fetch and count build their beans from the same filter fields, so the total matches the
        // filtered rows being paged.
        RowTable logs = new RowTable("logs",
                (first, max) -> itemMediator.getUsersAccountLogList(bean(userId, true, first, max)),
                () -> itemMediator.getUsersAccountLogListCount(bean(userId, true, 0, 0)),
                "INS_DATE=时间", "LOG_TYPE=类型", "MONEY=金额", "BALANCE=可用余额", "FROST=冻结", "REMARK=备注");
        // Built with withType false, so the reward query gets a null type and is narrowed only by
        // user and date range.
        RowTable rewards = new RowTable("rewards",
                (first, max) -> itemMediator.getUsersAccountRewardLogList(bean(userId, false, first, max)),
                () -> itemMediator.getUsersAccountRewardLogListCount(bean(userId, false, 0, 0)),
                "INS_DATE=时间", "LOG_TYPE=类型", "MONEY=金额", "REMARK=备注");
        RepeatingView stats = new RepeatingView("stats");
        // The first eight queries return lists that Rows.first reduces to their first row. The
        // last two are passed in as single models. Each becomes one text label, in this order.
        for (Model<String, Object> row : Arrays.asList(Rows.first(itemMediator.selectAccountInfo(userId)),
                Rows.first(itemMediator.selectTenderSum(userId)), Rows.first(itemMediator.selectRechargeFee(userId)),
                Rows.first(itemMediator.selectCashFee(userId)), Rows.first(itemMediator.selectTenderCount(userId)),
                Rows.first(itemMediator.selectRecoverTime(userId)), Rows.first(itemMediator.selectBorrowCount(userId)),
                Rows.first(itemMediator.selectUserBorrowRepay(userId)), itemMediator.selectUserInvestCount(userId),
                itemMediator.selectUserBorrowCount(userId))) {
            stats.add(new Label(stats.newChildId(), Rows.text(row)));
        }
        add(filter, logs, rewards, stats);
    }

    private UserAccountItemBean bean(String userId, boolean withType, long first, long max) {
        UserAccountItemBean bean = new UserAccountItemBean();
        bean.setUserId(userId);
        // The type filter applies only when withType is set; otherwise null is sent.
        bean.setOperatorType(withType ? type : null);
        bean.setOperatorFrom(from);
        bean.setOperatorTo(to);
        // Paging bounds arrive as long and are narrowed to int for the bean.
        bean.setFirstIdx((int) first);
        bean.setMaxCount((int) max);
        return bean;
    }
}

package com.fenravik.loan.web.person.account.page;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.model.PropertyModel;

import com.cn.wicket.common.common.component.ChoiceListValues;
import com.cn.wicket.common.common.component.ChoicesData;
import com.fenravik.loan.web.common.page.RowList;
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

    private ChoiceListValues type;

    private String from;

    private String to;

    public UserAccountItemPage() {
        final String userId = getUserId();
        Form<Void> filter = new Form<Void>("filter");
        filter.add(RowList.dropDown("type", new PropertyModel<ChoiceListValues>(this, "type"),
                new ChoicesData("ACCOUNT_LOG_TYPE").getChoicesList()).setNullValid(true),
                new TextField<String>("from", new PropertyModel<String>(this, "from")),
                new TextField<String>("to", new PropertyModel<String>(this, "to")));
        RowList logs = new RowList("logs", RowList.paged(
                () -> itemMediator.getUsersAccountLogListCount(bean(userId, true, 0, 0)),
                (first, max) -> itemMediator.getUsersAccountLogList(bean(userId, true, first, max))),
                "INS_DATE", "LOG_TYPE", "MONEY", "BALANCE", "FROST", "REMARK");
        RowList rewards = new RowList("rewards", RowList.paged(
                () -> itemMediator.getUsersAccountRewardLogListCount(bean(userId, false, 0, 0)),
                (first, max) -> itemMediator.getUsersAccountRewardLogList(bean(userId, false, first, max))),
                "INS_DATE", "LOG_TYPE", "MONEY", "REMARK");
        List<Model<String, Object>> stats = Arrays.asList(first(itemMediator.selectAccountInfo(userId)),
                first(itemMediator.selectTenderSum(userId)), first(itemMediator.selectRechargeFee(userId)),
                first(itemMediator.selectCashFee(userId)), first(itemMediator.selectTenderCount(userId)),
                first(itemMediator.selectRecoverTime(userId)), first(itemMediator.selectBorrowCount(userId)),
                first(itemMediator.selectUserBorrowRepay(userId)), itemMediator.selectUserInvestCount(userId),
                itemMediator.selectUserBorrowCount(userId));
        add(filter, logs, new PagingNavigator("logPages", logs), rewards, new PagingNavigator("rewardPages", rewards),
                new RowList("stats", stats));
    }

    private UserAccountItemBean bean(String userId, boolean withType, int first, int max) {
        UserAccountItemBean bean = new UserAccountItemBean();
        bean.setUserId(userId);
        bean.setOperatorType(withType && type != null ? type.getValue() : null);
        bean.setOperatorFrom(from);
        bean.setOperatorTo(to);
        bean.setFirstIdx(first);
        bean.setMaxCount(max);
        return bean;
    }

    private static Model<String, Object> first(List<Model<String, Object>> rows) {
        return rows.isEmpty() ? new Model<String, Object>() : rows.get(0);
    }
}

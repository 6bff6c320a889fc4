/*
 * Page for the current user's GarvizoBao holding: product facts, a purchase panel, holdings and
 * earnings summary, a redeem form, and a filterable earnings history. The product's BORROW_ID is
 * looked up once and ties the product table and TenderPanel to the current listing. The three
 * filter models are fields, so the earnings supplier reads their latest values each time it runs.
 */
package com.fenravik.loan.web.borrow.information.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.Model;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.borrow.information.mediator.GarvizoBaoMediator;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.withdraw.bean.WithdrawBean;
import com.pro.common.util.StringUtils;

/**
 * 聚金宝: 产品信息、购买 (投资上限)、我的持有、赎回到余额、收益概要与收益记录
 */
public class GarvizoBaoPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private GarvizoBaoMediator garvizoBaoMediator;

    @Inject
    private HImRequestContext requestContext;

    /**
     * Earnings filters bound to the range form: a from/to date pair, or a number of days that
     * takes precedence over the dates.
     */
    private final Model<String> from = Model.of("");
    private final Model<String> to = Model.of("");
    private final Model<String> days = Model.of("");

    public GarvizoBaoPage() {
        final String userId = getUserId();
        // Fetched once here to key the product table and the purchase panel; the simple table
        // below calls the same lookup again through its own supplier.
        final String borrowId = garvizoBaoMediator.selectGarviZoBaoSimpleInfo().getStringValue("BORROW_ID");
        add(RowTable.one("simple", () -> garvizoBaoMediator.selectGarviZoBaoSimpleInfo(), "BORROW_RATE=年利率",
                "BORROW_ACCOUNT_WAIT=可投金额", "VERIFY_DATE=发布日期", "BEGIN_TIME=开放时间(时)", "END_TIME=截止时间(时)"));
        add(RowTable.one("product", () -> garvizoBaoMediator.selectGarviZoBaoInfo(borrowId), "BORROW_TITLE=产品",
                "REAL_RATE=实际年利率", "TENDER_ACCOUNT_MIN=起投金额", "MAX_LIMIT=投资上限", "WAN_INTEREST=万份收益"));
        // An empty BORROW_ID means nothing is open for purchase, so a message is shown in place of
        // the tender panel.
        add(StringUtils.isEmpty(borrowId) ? new Label("tender", "暂无可购买的聚金宝") : new TenderPanel("tender", borrowId));
        add(RowTable.one("holding", () -> garvizoBaoMediator.getUserPurchaseInfo(userId), "BALANCE=可用余额",
                "CURRENT_ACCOUNT=可赎回金额", "ACCOUNT_TENDER=持有总额"));
        add(RowTable.one("summary", () -> garvizoBaoMediator.getGarvizoBaoUserSummary(userId), "REWARD=昨日收益",
                "CURRENT_ACCOUNT=聚金宝金额", "CURRENT_ACCOUNT_AMOUNT=累计收益", "WAN_INTEREST=万份收益"));
        final TextField<String> amount = new TextField<String>("amount", Model.of(""));
        add(new Form<Void>("redeem") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                WithdrawBean bean = new WithdrawBean();
                bean.setUserId(userId);
                bean.setCashAmount(amount.getModelObject());
                bean.setInsIp(requestContext.getClientIp());
                String msg = garvizoBaoMediator.withDraw(bean);
                // An empty message from withDraw counts as success; any other text is shown as the
                // error.
                if (msg.isEmpty()) {
                    info("赎回成功, 赎回金额" + amount.getModelObject() + "元");
                } else {
                    error(msg);
                }
            }
        }.add(amount.setRequired(true)));
        // The query is chosen on each load: a days value wins, then any from or to date, and
        // otherwise the full history. For example, days=7 ignores both dates.
        RowTable earnings = new RowTable("earnings", (first, count) -> {
            if (!StringUtils.isEmpty(days.getObject())) {
                return garvizoBaoMediator.getGarvizoBaoInterestListTimeRange(userId, NumberUtils.parseInteger(days.getObject()),
                        first, count);
            }
            // One bound alone is enough; the other is passed as it stands, possibly empty.
            if (!StringUtils.isEmpty(from.getObject()) || !StringUtils.isEmpty(to.getObject())) {
                return garvizoBaoMediator.getGarvizoBaoInterestListBetewnDate(userId, from.getObject(), to.getObject(), first, count);
            }
            return garvizoBaoMediator.getGarvizoBaoInterestList(userId, first, count);
        }, "COMPRESS_DATE=日期", "REWARD=收益");
        // The range form carries the three filter fields and is given the earnings table, which is
        // added beside it.
        add(RowTable.searchForm("range", null, earnings).add(new TextField<String>("from", from), new TextField<String>("to", to),
                new TextField<String>("days", days)), earnings);
    }
}

/*
 * Shows a user's investments: summary tables of totals, a filterable list whose query and columns
 * depend on the chosen state, a repayment plan with a continued-investment toggle, and followed
 * loans and users with unfollow actions. The filter form binds five Wicket models. Submitting it
 * replaces the list component with a new RowTable built from the current state. STATES, COLUMNS
 * and the switch in rows share one index, so state code i picks COLUMNS[i] and case i. keys()
 * reads the filter models on every fetch and is shared by the list and the plan table.
 */
package com.fenravik.loan.web.person.tender.page;

import java.util.List;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.CheckBox;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.person.tender.mediator.UserBorrowTenderMediator;
import com.pro.common.model.Model;

/** 我的投资: 按状态的投资列表 (关键字、期限、类型、天标), 汇总, 回款计划与续投, 关注, 购买的债权, 优选计划与聚金宝 */
public class MyTenderPage extends UserPage {

    private static final long serialVersionUID = 1L;

    /**
     * Code:label pairs for the state dropdown. The codes 0 to 11 are parsed as integers and used
     * as indices into COLUMNS and the switch in rows, so a new state needs a matching COLUMNS row
     * and case.
     */
    private static final String[] STATES = {"0:投标中", "1:回款中", "2:已回款", "3:投资成功", "4:已完成", "5:逾期", "6:购买的债权",
        "7:优选计划投标中", "8:优选计划回款中", "9:优选计划已完成", "10:聚金宝认购", "11:聚金宝债权"};

    /**
     * One column set per state index, each entry in FIELD=heading form; the 12 rows line up with
     * the 12 STATES codes.
     */
    private static final String[][] COLUMNS = {
        {"BORROW_TITLE=借款", "NICK_NAME=借款人", "BORROW_RATE=年利率", "BORROW_PERIOD=期限", "VALID_ACCOUNT_TENDER=投标金额",
            "BORROW_ACCOUNT_SCALE=进度(%)", "INS_DATE=发布时间"},
        {"BORROW_TITLE=借款", "NICK_NAME=借款人", "VALID_ACCOUNT_TENDER=投资金额", "RECOVER_ACCOUNT_ALL=应收本息", "RECOVER_ACCOUNT_YES=已收",
            "RECOVER_ACCOUNT_CAPITAL_WAIT=待收本金", "RECOVER_ACCOUNT_INTEREST_WAIT=待收利息", "REPAY_LAST_TIME=最后回款日"},
        {"BORROW_TITLE=借款", "NICK_NAME=借款人", "BORROW_TIMES=期数", "RECOVER_TIME=应收日", "RECOVER_TIME_YES=实收日",
            "RECOVER_ACCOUNT_ALL=本息", "RECOVER_ACCOUNT_INTEREST_YES=已收利息", "OVERDUE_DAY=逾期天数"},
        {"BORROW_TITLE=借款", "NICK_NAME=借款人", "VALID_ACCOUNT_TENDER=投资金额", "RECOVER_ACCOUNT_ALL=应收本息", "RECOVER_ACCOUNT_YES=已收",
            "RECOVER_ACCOUNT_WAIT=待收", "RECOVER_TIMES=已收期数", "REPAY_ACCOUNT_TIMES=总期数"},
        {"BORROW_TITLE=借款", "NICK_NAME=借款人", "BORROW_RATE=年利率", "BORROW_PERIOD=期限", "VALID_ACCOUNT_TENDER=投资金额",
            "RECOVER_ACCOUNT_YES=已收"},
        {"BORROW_TITLE=借款", "NICK_NAME=借款人", "BORROW_TIMES=期数", "RECOVER_TIME=应收日", "RECOVER_ACCOUNT_ALL=应收本息",
            "OVERDUE_DAY=逾期天数", "RECOVER_STATUS=状态"},
        {"BORROW_TITLE=借款", "NICK_NAME=借款人", "ACCOUNT_TENDER=购买金额", "TRANSFER_ACCOUNT=转让金额", "BORROW_RATE=年利率",
            "STATUS=状态", "TRANSFER_DATE=转让日期"},
        {"BORROW_TITLE=计划", "BORROW_FLAG=种类", "BORROW_RATE=年利率", "BORROW_PERIOD=期限", "VALID_ACCOUNT_TENDER=投资金额",
            "TENDER_STATUS=状态", "INS_DATE=发布日期"},
        {"BORROW_TITLE=计划", "VALID_ACCOUNT_TENDER=投资金额", "RECOVER_ACCOUNT_ALL=应收本息", "RECOVER_ACCOUNT_YES=已收",
            "REPAY_LAST_TIME=最后回款日"},
        {"BORROW_TITLE=计划", "BORROW_FLAG=种类", "BORROW_RATE=年利率", "VALID_ACCOUNT_TENDER=投资金额", "RECOVER_ACCOUNT_YES=已收"},
        {"BORROW_TITLE=产品", "BORROW_RATE=年利率", "VALID_ACCOUNT_TENDER=认购金额", "TENDER_STATUS=状态", "INS_DATE=认购时间"},
        {"BORROW_ID=借款编号", "BORROW_TITLE=借款", "TENDER_SEQ=投标编号", "VALID_ACCOUNT_TENDER=债权金额"}};

    @Inject
    private UserBorrowTenderMediator tenderMediator;

    /**
     * Starts at "0", so the list first shows state 0 before any submit.
     */
    private final org.apache.wicket.model.Model<String> state = org.apache.wicket.model.Model.of("0");
    private final org.apache.wicket.model.Model<String> keyWord = org.apache.wicket.model.Model.of();
    private final org.apache.wicket.model.Model<String> period = org.apache.wicket.model.Model.of();
    private final org.apache.wicket.model.Model<String> type = org.apache.wicket.model.Model.of();
    /**
     * Starts unchecked; keys() sends it as "1" or "0".
     */
    private final org.apache.wicket.model.Model<Boolean> day = org.apache.wicket.model.Model.of(false);

    public MyTenderPage() {
        String userId = getUserId();
        add(RowTable.one("invest", () -> tenderMediator.selectInvestCount(userId), "TENDERING_ACCOUNT=投标中",
                "VALID_ACCOUNT_TENDER=投资总额", "RECOVERING_ACCOUNT=待收本金", "RECOVER_ACCOUNT_WAIT=待收总额",
                "RECOVER_ACCOUNT_WAIT_TIMES=待收笔数", "RECOVER_ACCOUNT_YES=已收总额", "RECOVER_ACCOUNT_INTEREST_YES=已收利息",
                "OVERDUE_ACCOUNT_TENDER=逾期未收", "REWARDMONEY=奖励"));
        // This and the following summaries take element 0 of the returned list, so each expects at
        // least one row. selectTenderCount is called with 1 here and with 2 for overCount, and
        // each table reads different columns.
        add(RowTable.one("tenderCount", () -> tenderMediator.selectTenderCount(userId, 1).get(0), "TENDERING_ACCOUNT=投标中金额",
                "RECOVERING_ACCOUNT=回款中金额", "RECOVEREND_ACCOUNT=已回款金额"));
        add(RowTable.one("overCount", () -> tenderMediator.selectTenderCount(userId, 2).get(0), "VALID_ACCOUNT_TENDER=逾期本金"));
        add(RowTable.one("recoverCount", () -> tenderMediator.selectTenderRecoverCount(userId).get(0),
                "RECOVER_ACCOUNT_WAIT=待收金额", "RECOVER_ACCOUNT_WAIT_TIMES=待收期数", "RECOVER_ACCOUNT_YES=已收金额", "RECOVER_TIMES=已收期数"));
        add(RowTable.one("recovered", () -> tenderMediator.selectRecoverCount(userId).get(0), "VALID_ACCOUNT_TENDER=成功投资",
                "RECOVER_ACCOUNT_INTEREST_YES=已收利息", "OVERDUE_INTEREST=逾期利息"));
        add(RowTable.one("reward", () -> tenderMediator.selectUserReward(userId).get(0), "REWARDMONEY=投资奖励"));
        add(RowTable.one("uplan", () -> tenderMediator.selectInvestCountForUplan(userId, "7"), "UPLAN_TENDER_ACCOUNT=优选计划投资",
                "UPLAN_RECOVER_ACCOUNT_INTEREST_YES=累计收益", "RECOVER_ACCOUNT_WAIT=待收总额"));
        Form<Void> filter = new Form<Void>("filter") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // list() reads state only when it builds the table, so the old list must be
                // replaced to show the newly chosen state. The text filters need no rebuild
                // because keys() reads them on each fetch.
                MyTenderPage.this.addOrReplace(list());
            }
        };
        // State is required and has no null choice, so list() always gets a parseable code. Period
        // codes are "period-periodType" pairs, e.g. "6-1" for 6个月 and "30-3" for 30天, and keys()
        // passes them unchanged as TXT_BORROW_PERIOD.
        filter.add(new CodeChoice("state", state, STATES).setNullValid(false).setRequired(true), new TextField<String>("keyWord", keyWord),
                new CodeChoice("period", period, "1-1:1个月", "3-1:3个月", "6-1:6个月", "12-1:12个月", "1-3:1天", "30-3:30天"),
                new CodeChoice("type", type, "1:信用标", "2:抵押标", "3:净值标", "4:担保标", "5:秒标", "6:流转标", "8:车贷标"),
                new CheckBox("day", day));
        // The first list is built from state "0".
        add(filter, list());
        // The plan table also calls keys(), so the filter fields narrow its rows too. Clicking a
        // row toggles continued investment for that row.
        add(new RowTable("plan", (first, count) -> tenderMediator.selectRecoverPlan(keys(), userId, "1", first, count),
                "BORROW_TITLE=借款", "LOAN_NICK_NAME=借款人", "BORROW_TIMES=期数", "RECOVER_TIME=回款日", "RECOVER_ACCOUNT_ALL=本息",
                "RECOVER_ACCOUNT_CAPITAL=本金", "RECOVER_ACCOUNT_INTEREST=利息", "TENDER_CONTINUE_FLG=续投(1是)").onClick("续投/取消续投", row -> {
                    // TENDER_CONTINUE_FLG "1" clears continued investment. Any other value, null
                    // included, sets it. The message shown matches the branch taken.
                    boolean on = "1".equals(row.getStringValue("TENDER_CONTINUE_FLG"));
                    done(on ? tenderMediator.clearTenderContinueFlg(row) : tenderMediator.setTenderContinueFlg(row),
                            on ? "已取消续投" : "已设置续投");
                }));
        // Unfollowing sends the row's BORROW_ID together with the current user.
        add(new RowTable("attentionBorrows", (first, count) -> tenderMediator.selectAttentionBorrow(userId, first, count),
                "BORROW_TITLE=借款", "BORROW_ACCOUNT=金额", "BORROW_RATE=年利率", "BORROW_PERIOD=期限", "BORROW_ACCOUNT_SCALE=进度(%)")
                .onClick("取消关注", row -> done(tenderMediator.editAttentionBorrow(userId, row.getStringValue("BORROW_ID")), "已取消关注借款")));
        add(new RowTable("attentionUsers", (first, count) -> tenderMediator.selectAttentionUser(userId, first, count),
                "ATTENTION_USER_ID=用户", "ATTENTION_NICK_NAME=昵称").onClick("取消关注",
                        row -> done(tenderMediator.editAttentionUser(userId, row.getStringValue("ATTENTION_USER_ID")), "已取消关注用户")));
    }

    private RowTable list() {
        // The dropdown only offers 0 to 11, which matches the 12 rows of COLUMNS.
        int i = Integer.parseInt(state.getObject());
        // i is fixed when the table is built, so the table keeps both its query and its columns
        // until the filter form replaces it.
        return new RowTable("list", (first, count) -> rows(i, first, count), COLUMNS[i]);
    }

    /**
     * Paging values first and count go straight to the mediator. Cases 10 and 11 take no filter
     * keys, and default covers 11.
     */
    private List<Model<String, Object>> rows(int i, long first, long count) {
        String userId = getUserId();
        Model<String, Object> keys = keys();
        switch (i) {
            case 0: return tenderMediator.selectBorrowTendering(keys, userId, first, count);
            case 1: return tenderMediator.selectBorrowRepayTender(keys, userId, first, count);
            case 2: return tenderMediator.selectBorrowRepayEndTender(keys, userId, first, count);
            case 3: return tenderMediator.selectBorrowTender(keys, userId, first, count);
            case 4: return tenderMediator.selectBorrowRepayEnd(keys, userId, first, count);
            case 5: return tenderMediator.selectBorrowOver(keys, userId, first, count);
            case 6: return tenderMediator.selectTransferInvestList(keys, userId, first, count);
            case 7: return tenderMediator.selectUplanBorrowTendering(keys, userId, first, count);
            case 8: return tenderMediator.selectBorrowRepayTenderForUplan(keys, userId, first, count);
            case 9: return tenderMediator.selectUplanBorrowRepayEnd(keys, userId, first, count);
            case 10: return tenderMediator.selectGarvizoBaoTendering(userId, first, count);
            default: return tenderMediator.selectGarvizoBaoBorrowInfo(userId, first, count);
        }
    }

    /** 查询条件: 关键字 (标题或借款人), 期限 "期限-期限类型", 类型, 天标 */
    private Model<String, Object> keys() {
        Model<String, Object> keys = new Model<String, Object>();
        // Unset filter fields leave their models null, and those nulls are added as they are.
        keys.addAttribute("TXT_KEY_WORD", keyWord.getObject());
        keys.addAttribute("TXT_BORROW_PERIOD", period.getObject());
        keys.addAttribute("TXT_BORROW_TYPE", type.getObject());
        keys.addAttribute("TXT_IS_DAY", day.getObject() ? "1" : "0");
        return keys;
    }
}

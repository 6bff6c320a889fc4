/*
 * Listing page showing normal loan listings and U-plan listings in two paged tables that share one
 * search form. Each filter choice writes into a field model. The tables' row and count suppliers
 * call bean() on every load, so each query uses the current selections. Normal listings apply
 * every filter and link to borrowinfo.page; U-plan listings apply only the plan choice and link to
 * uPlanBorrowPage.page with the plan kind.
 */
package com.fenravik.loan.web.borrow.list.page;

import java.util.Objects;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.borrow.list.bean.BorrowListBean;
import com.fenravik.loan.web.borrow.list.mediator.BorrowListMediator;
import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;

/**
 * 借款列表: 普通借款标 (状态、类型、期限、金额、还款方式、排序、分页) 与 U计划标
 */
public class BorrowListPage extends BasePage {

    private static final long serialVersionUID = 1L;

    static final String[] COLS = {"BORROW_TITLE=标题", "NICK_NAME=借款人", "BORROW_TYPE=类型", "BORROW_ACCOUNT=金额",
        "BORROW_RATE=年利率", "BORROW_PERIOD=期限", "PERIOD_TYPE=期限类型", "BORROW_STYLE=还款方式", "BORROW_ACCOUNT_SCALE=进度(%)"};

    @Inject
    private BorrowListMediator borrowListMediator;

    /**
     * Status starts at 0 and sorting at criterialDefault, descending; the other filters start null
     * and are sent as empty strings until chosen.
     */
    private final Model<String> status = Model.of("0");
    private final Model<String> type = Model.of();
    private final Model<String> period = Model.of();
    private final Model<String> money = Model.of();
    private final Model<String> style = Model.of();
    private final Model<String> sort = Model.of("criterialDefault");
    private final Model<String> sortType = Model.of("DESC");
    private final Model<String> plan = Model.of();

    public BorrowListPage() {
        // Counting reuses bean() with an offset and size of 0, so the count applies the same
        // filters as the rows.
        RowTable list = new RowTable("list", (first, count) -> borrowListMediator.getBorrowList(bean(first, count, true)),
                () -> borrowListMediator.getBorrowListCount(bean(0, 0, true)), COLS)
                .link("borrowinfo.page?borrow_id={BORROW_ID}").counted();
        // The {BORROW_FLAG} placeholder fills plan_kind, which UPlanBorrowPage shows as a label.
        RowTable uplan = new RowTable("uplan", (first, count) -> borrowListMediator.getUplanBorrowList(bean(first, count, false)),
                () -> borrowListMediator.getUplanBorrowListCount(bean(0, 0, false)), COLS)
                .link("uPlanBorrowPage.page?borrow_id={BORROW_ID}&plan_kind={BORROW_FLAG}").counted();
        // The form is given both tables, so a single search applies to each of them.
        Form<Void> form = RowTable.searchForm("form", null, list, uplan);
        // Each option is written as code:label; period codes are dash-separated triples and money
        // codes are min-max amounts.
        form.add(new CodeChoice("status", status, "0:投标中(含满标)", "1:招标中", "2:还款中", "3:已还清", "4:逾期", "5:已复审"),
                new CodeChoice("type", type, "1:信用标", "2:抵押标", "3:净值标", "4:担保标", "5:秒标", "6:流转标", "8:车贷标"),
                new CodeChoice("period", period, "1-3-1:1-3个月", "4-6-1:4-6个月", "7-12-1:7-12个月", "13-36-1:12个月以上",
                        "1-30-3:30天以内"),
                new CodeChoice("money", money, "0-10000:1万以下", "10000-50000:1-5万", "50000-200000:5-20万",
                        "200000-100000000:20万以上"),
                new CodeChoice("style", style, "1:等额本金", "2:等额本息", "3:到期还本付息", "4:按月付息到期还本"),
                new CodeChoice("sort", sort, "criterialDefault:编号", "criterialTitle:标题", "criterialInvestMoney:金额",
                        "criterialPeriod:期限", "criterialBenefit:利率", "criterialProcess:进度"),
                new CodeChoice("sortType", sortType, "ASC:升序", "DESC:降序"),
                new CodeChoice("plan", plan, "0:A计划", "1:B计划", "2:C计划", "3:D计划"));
        add(form, list, uplan);
    }

    /** 普通标用全部条件, U计划标只按计划 (A-D 对应状态 0-3); 未选状态或计划为全部 (9), 未选的条件为 "" */
    private BorrowListBean bean(long first, long count, boolean all) {
        BorrowListBean bean = new BorrowListBean();
        bean.setFirstIdx((int) first);
        bean.setMaxCount((int) count);
        // Takes status for normal lists and plan for U-plan lists, and null becomes "9"; plan B
        // ("1") gives status 1, and no plan gives 9.
        bean.setBorrowStatus(NumberUtils.parseInteger(Objects.toString((all ? status : plan).getObject(), "9")));
        // U-plan queries stop here, leaving type, period, money and style null and both sort
        // fields at their empty defaults.
        if (!all) {
            return bean;
        }
        bean.setBorrowType(str(type));
        bean.setBorrowPeriod(str(period));
        bean.setBorrowMoney(str(money));
        bean.setBorrowStyle(str(style));
        bean.setSortCondition(str(sort));
        bean.setSortType(str(sortType));
        return bean;
    }

    private static String str(Model<String> value) {
        // A null model value becomes "", so these filters are always sent as strings.
        return Objects.toString(value.getObject(), "");
    }
}

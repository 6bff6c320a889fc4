/*
 * Lists commodities page by page, filtered by top-level category and a keyword, with each row
 * linking to goods.page by its COMMODITY_ID. It also shows the user's balance and the recent
 * sales. The search bean is shared by the form and by the row and count suppliers, and each page
 * fetch writes the paging window into it before querying. The static points formatter here is also
 * used by the goods and cart pages.
 */
package com.fenravik.loan.web.shoppingplatform.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;

import com.fenravik.loan.web.common.page.CodeChoice;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.shoppingplatform.bean.ShoppingPlatformBean;
import com.fenravik.loan.web.shoppingplatform.mediator.ShoppingPlatformMediator;

/** 积分商城: 按分类、关键字检索商品 (分页), 最近成交 */
public class ShopPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private ShoppingPlatformMediator shoppingPlatformMediator;

    public ShopPage() {
        final ShoppingPlatformBean search = new ShoppingPlatformBean();
        // The offset and size from the table are cast to int and stored on the shared bean as they
        // are; first goes into currentPage unchanged.
        RowTable goods = new RowTable("goods", (first, count) -> {
            search.setCurrentPage((int) first);
            search.setPerPageRecords((int) count);
            return shoppingPlatformMediator.getGoodsList(search);
        }, () -> shoppingPlatformMediator.getGoodsListCount(search), "COMMODITY_NAME=商品", "COMMODITY_DIST_NAME=分类",
                "MARKET_PRICE=市场价", "MEMBER_PRICE=会员价", "MEMBER_CREDIT_PRICE=积分价", "SOLD_COUNT=已售")
                .link("goods.page?id={COMMODITY_ID}");
        add(RowTable.searchForm("form", new CompoundPropertyModel<ShoppingPlatformBean>(search), goods).add(
                new CodeChoice("commodityCategory1", null, CodeChoice.options(shoppingPlatformMediator.getAllCategory1(),
                        "COMMODITY_DIST_ID", "COMMODITY_DIST_NAME")), new TextField<String>("fuzzyQueryString")), goods);
        add(new Label("points", () -> points(shoppingPlatformMediator.getUserBalanceAndCredit(getUserId()))));
        add(new RowTable("sales", Rows.all(() -> shoppingPlatformMediator.getSaleRecordList()),
                "TRADE_DATE=时间", "USER_ID=用户", "COMMODITY_NAME=商品", "TRADE_COUNT=数量"));
    }

    /**
     * Returns "" for a null row; otherwise it builds the balance and credit text, for example "余额:
     * 12.50 元, 积分: 300".
     */
    public static String points(com.pro.common.model.Model<String, Object> row) {
        return row == null ? "" : "余额: " + row.getStringValue("BALANCE") + " 元, 积分: " + row.getStringValue("CREDIT");
    }
}

/*
 * Lists the user's trade orders page by page, filtered by trade number, commodity name and dates,
 * and each row links back to this page with its tradeNo. When a tradeNo parameter is present, the
 * order header and its item lines from getTradeDetail are shown below the list. Both detail tables
 * take their visibility from the header list, so they appear or hide together.
 */
package com.fenravik.loan.web.shoppingplatform.page;

import java.util.Map;

import javax.inject.Inject;

import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.shoppingplatform.bean.UserTradeOrderBean;
import com.fenravik.loan.web.shoppingplatform.mediator.ShoppingPlatformMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/** 我的订单: 按订单号、商品名、日期检索 (分页); 带 tradeNo 时另示该订单明细 */
public class MyOrdersPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private ShoppingPlatformMediator shoppingPlatformMediator;

    public MyOrdersPage(PageParameters parameters) {
        super(parameters);
        // Bound to the search form through CompoundPropertyModel, so the text fields write
        // straight into this bean and every page fetch queries with the current filters. userID is
        // fixed to the logged-in user.
        final UserTradeOrderBean search = new UserTradeOrderBean();
        search.setUserID(getUserId());
        RowTable orders = new RowTable("orders", (first, count) -> shoppingPlatformMediator.searchTradeRecord(search, first, count),
                "TRADE_NO=订单号", "COMMODITY_NAME=商品", "TRADE_PRICE=单价", "TRADE_COUNT=数量", "TRADE_DATE=下单时间")
                .link("myorders.page?tradeNo={TRADE_NO}");
        add(RowTable.searchForm("form", new CompoundPropertyModel<UserTradeOrderBean>(search), orders).add(new TextField<String>("tradeNo"),
                new TextField<String>("commodityName"), new TextField<String>("tradeDate"), new TextField<String>("updateDate")), orders);
        UserTradeOrderBean one = new UserTradeOrderBean();
        one.setUserID(getUserId());
        // Without a tradeNo parameter the string "-" is sent, so the detail lookup always receives
        // a non-null trade number.
        one.setTradeNo(parameters.get("tradeNo").toString("-"));
        // The map is read under both "mainData" and "subList", and isEmpty is called on mainData
        // directly to decide visibility.
        final Map<String, ModelList<Model<String, Object>>> detail = shoppingPlatformMediator.getTradeDetail(one);
        add(RowTable.all("main", () -> detail.get("mainData"), "TRADE_NO=订单号", "TRADE_DATE=下单时间",
                "USE_AMOUNT=支付金额", "USE_CREDIT=使用积分", "USER_NAME=收货人", "USER_PHONE_NUM=电话", "USER_SEND_ADDRESS=地址",
                "STOCK_OUT_FLAG=出库", "POST_COMPANY=快递公司", "POST_NUMBER=快递单号", "REMARKS=备注").setVisible(!detail.get("mainData").isEmpty()));
        // Visibility follows mainData, not subList, so item lines only appear together with an
        // order header.
        add(new RowTable("items", Rows.all(() -> detail.get("subList")), "COMMODITY_NAME=商品",
                "TRADE_PRICE=单价", "TRADE_COUNT=数量", "STOCK_OUT_TIME=出库时间").setVisible(!detail.get("mainData").isEmpty()));
    }
}

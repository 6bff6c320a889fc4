/*
 * Tests the shop: browsing by category and search, the cart, and checkout paying with balance and
 * points. goods and category insert fresh rows with SQL; each goods row gets a market price 10
 * above the member price and a VIP price 5 below it. verifiedUser gives the buyer a balance and
 * points. pay wraps updatePayAndGoodsInfo, which returns an empty string on success or a message
 * naming the check that refused the order.
 */
package com.fenravik.loan.web.shoppingplatform;

import static com.fenravik.loan.Fixture.*;
import static com.fenravik.loan.web.PointsUsers.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.shoppingplatform.bean.ShopCartBean;
import com.fenravik.loan.web.shoppingplatform.bean.ShoppingPlatformBean;
import com.fenravik.loan.web.shoppingplatform.bean.UserTradeOrderBean;
import com.fenravik.loan.web.shoppingplatform.mediator.ShoppingPlatformMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

class ShoppingPlatformMediatorTest extends CdiTestSupport {

    /**
     * Stock and sold counts go to COMMODITY_SAIL_INFO; for example, price 20 gives market 30,
     * member 20 and VIP 15.
     */
    private static String goods(String prefix, String category, String name, double price, int stock, int sold) throws Exception {
        String id = id(prefix);
        sql("INSERT INTO COMMODITY_BASE_INFO (COMMODITY_ID, COMMODITY_NAME, COMMODITY_DESCRIBE, COMMODITY_DIST_ID, DELETE_FLAG) VALUES (?, ?, ?, ?, '0')",
                id, name, name + " " + RUN, category);
        sql("INSERT INTO COMMODITY_SAIL_INFO (COMMODITY_ID, MARKET_PRICE, MEMBER_PRICE, VIP_MEMBER_PRICE, STOCK_COUNT, SOLD_COUNT) VALUES (?, ?, ?, ?, ?, ?)",
                id, price + 10, price, price - 5, stock, sold);
        return id;
    }

    private static String category(String prefix) throws Exception {
        sql("INSERT INTO COMMODITY_DIST (COMMODITY_DIST_ID, COMMODITY_DIST_NAME) VALUES (?, ?)", id(prefix), "分类" + RUN);
        return id(prefix);
    }

    /**
     * A null goods id with count 0 serves as a filter by user alone.
     */
    private static ShopCartBean cart(String userId, String goodsId, int count) {
        ShopCartBean bean = new ShopCartBean();
        bean.setUserID(userId);
        bean.setCommodityID(goodsId);
        bean.setCommodityCount(count);
        return bean;
    }

    /**
     * Every goods id gets the same unit price string, and the recipient details and stock-out flag
     * "0" are fixed.
     */
    private String pay(String userId, Map<String, String> goods, double amount, int credit, String price) {
        UserTradeOrderBean order = new UserTradeOrderBean();
        order.setUserID(userId);
        order.setUseAmount(amount);
        order.setUseCredit(credit);
        order.setUserName("张三");
        order.setUserPhoneNum("13912000000");
        order.setUserSendAddress("地址");
        order.setStockOutFlag("0");
        Map<String, String> prices = new HashMap<String, String>();
        goods.keySet().forEach(id -> prices.put(id, price));
        return bean(ShoppingPlatformMediator.class).updatePayAndGoodsInfo(goods, order, prices, "goods");
    }

    @Test
    void browsesGoodsByCategoryAndSearchAndKeepsTheCart() throws Exception {
        String cat = category("i12c"), user = id("i12a");
        String a = goods("i12g", cat, "茶杯" + RUN, 20, 5, 9), b = goods("i12h", cat, "雨伞" + RUN, 30, 5, 1);
        verifiedUser(user, "张三", 0, 0);
        ShoppingPlatformMediator shop = bean(ShoppingPlatformMediator.class);
        assertTrue(shop.getAllCategory1().stream().anyMatch(r -> cat.equals(r.getStringValue("COMMODITY_DIST_ID"))));
        ShoppingPlatformBean search = new ShoppingPlatformBean();
        search.setCommodityCategory1(cat);
        search.setCurrentPage(1);
        search.setPerPageRecords(1);
        // Even with one record per page, the count covers both goods of the category; the first
        // page is expected to hold b.
        assertEquals(2, shop.getGoodsListCount(search));
        assertEquals(b, shop.getGoodsList(search).get(0).getStringValue("COMMODITY_ID"));
        search.setFuzzyQueryString("雨伞");
        assertEquals(1, shop.getGoodsListCount(search));
        Model<String, Object> detail = shop.getCommodityDetail(a).get(0);
        // The credit price of a, whose member price is 20, is expected to be 2000.0.
        assertEquals(2000.0, detail.getDoubleValue("MEMBER_CREDIT_PRICE"));
        assertTrue(shop.insShopCartInfo(cart(user, a, 1)));
        // Adding a twice merges into one cart row: 1 + 2 gives the count of 3 checked below, and
        // with b the user has 2 rows.
        assertTrue(shop.insShopCartInfo(cart(user, a, 2)));
        assertTrue(shop.insShopCartInfo(cart(user, b, 1)));
        assertEquals(2, shop.getShopCartInfo(cart(user, null, 0)).size());
        ModelList<Model<String, Object>> rows = shop.getShopCartDetail(cart(user, a, 0));
        assertEquals(3, rows.get(0).getIntValue("COMMODITY_COUNT"));
        // COMMODITY_PRICE is the member price, 20.
        assertEquals(20.0, rows.get(0).getDoubleValue("COMMODITY_PRICE"));
        assertTrue(shop.delShopCartInfo(cart(user, b, 0)));
        // After b is deleted, a alone remains.
        assertEquals(1, shop.getShopCartDetail(cart(user, null, 0)).size());
    }

    @Test
    void checkoutPaysWithBalanceAndPointsAndListsTheOrder() throws Exception {
        String user = id("i12b"), a = goods("i12i", category("i12d"), "水杯" + RUN, 50, 3, 0);
        verifiedUser(user, "张三", 500, 1000);
        bean(ShoppingPlatformMediator.class).insShopCartInfo(cart(user, a, 2));
        Map<String, String> goods = new HashMap<String, String>();
        goods.put(a, "2");
        // Two cups at 50 are paid with 60 from the balance and 400 points; success leaves a
        // balance of 500 − 60 = 440 and points of 1000 − 400 = 600.
        assertEquals("", pay(user, goods, 60, 400, "50"));
        assertEquals("440", account(user, "BALANCE"));
        assertEquals(600.0, credit(user));
        ShoppingPlatformMediator shop = bean(ShoppingPlatformMediator.class);
        // Paying for the goods also empties the user's cart of them.
        assertTrue(shop.getShopCartInfo(cart(user, null, 0)).isEmpty());
        UserTradeOrderBean filter = new UserTradeOrderBean();
        filter.setUserID(user);
        // The name filter matches part of the goods name, since the stored name has RUN appended.
        filter.setCommodityName("水杯");
        ModelList<Model<String, Object>> orders = shop.searchTradeRecord(filter, 0, 10);
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).getIntValue("TRADE_COUNT"));
        filter.setTradeNo(orders.get(0).getStringValue("TRADE_NO"));
        Map<String, ModelList<Model<String, Object>>> detail = shop.getTradeDetail(filter);
        // Stripping ".00" lets the check hold whether or not the amount is formatted with
        // decimals.
        assertEquals("60", detail.get("mainData").get(0).getStringValue("USE_AMOUNT").replace(".00", ""));
        assertEquals(a, detail.get("subList").get(0).getStringValue("COMMODITY_ID"));
        assertTrue(shop.getSaleRecordList().stream().anyMatch(r -> user.equals(r.getStringValue("USER_ID"))));
    }

    @Test
    void checkoutRefusesWithdrawnGoodsShortStockTooFewPointsAndTooLittleMoney() throws Exception {
        String user = id("i12c"), a = goods("i12j", category("i12e"), "台灯" + RUN, 50, 1, 0);
        verifiedUser(user, "张三", 100, 10);
        Map<String, String> goods = new HashMap<String, String>();
        goods.put(a, "1");
        goods.put(id("i12x"), "1");
        // No goods row was inserted for the i12x key, so the order is refused with the
        // withdrawn-goods message.
        assertEquals("部分商品已经下架，请重新确认商品。", pay(user, goods, 50, 0, "50"));
        goods.remove(id("i12x"));
        goods.put(a, "2");
        // Stock is 1, so asking for 2 gives the shortage message naming the item and its stock of
        // 1.
        assertEquals("商品【台灯" + RUN + "】数量为1，库存不足，请重新确认商品。", pay(user, goods, 100, 0, "50"));
        goods.put(a, "1");
        // 5000 points against the 10 given by verifiedUser is refused for points; 150 against a
        // balance of 100 is then refused for money.
        assertEquals("积分不足，请确认。", pay(user, goods, 0, 5000, "50"));
        assertEquals("金额不足，请确认。", pay(user, goods, 150, 0, "50"));
        // Refused orders leave both the balance and the points unchanged.
        assertEquals("100", account(user, "BALANCE"));
        assertEquals(10.0, credit(user));
    }
}

/*
 * Shows the user's cart with a delete action on each row and a checkout form for delivery details
 * and points. The cart rows are loaded once at construction and reused by both the table and
 * checkout, so the charged total matches what was shown. Delete stores its message in the session
 * and opens a fresh page so the rows are reread. Checkout sums price times count and caps the
 * points by total times the credit rate from setting "8". It then hands goods, prices and names to
 * updatePayAndGoodsInfo and moves to MyOrdersPage when the returned message is empty.
 */
package com.fenravik.loan.web.shoppingplatform.page;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.CompoundPropertyModel;
import org.apache.wicket.validation.validator.RangeValidator;

import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.Rows;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.shoppingplatform.bean.ShopCartBean;
import com.fenravik.loan.web.shoppingplatform.bean.UserTradeOrderBean;
import com.fenravik.loan.web.shoppingplatform.mediator.ShoppingPlatformMediator;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/** 购物车: 删除商品, 以余额加积分结算 */
public class ShopCartPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private ShoppingPlatformMediator shoppingPlatformMediator;

    public ShopCartPage() {
        final ShopCartBean mine = new ShopCartBean();
        mine.setUserID(getUserId());
        final ModelList<Model<String, Object>> rows = shoppingPlatformMediator.getShopCartDetail(mine);
        // "kinds" is the size of a separate getShopCartInfo result, read once here, and is not
        // taken from rows.
        add(new Label("points", () -> ShopPage.points(shoppingPlatformMediator.getUserBalanceAndCredit(getUserId()))),
                new Label("kinds", String.valueOf(shoppingPlatformMediator.getShopCartInfo(mine).size())));
        add(new RowTable("cart", Rows.all(() -> rows), "COMMODITY_NAME=商品",
                "COMMODITY_PRICE=单价", "COMMODITY_COUNT=数量", "STOCK_COUNT=库存").onClick("删除", row -> {
                    ShopCartBean bean = new ShopCartBean();
                    bean.setUserID(getUserId());
                    bean.setCommodityID(row.getStringValue("COMMODITY_ID"));
                    boolean deleted;
                    try {
                        deleted = shoppingPlatformMediator.delShopCartInfo(bean);
                    } catch (DbException e) {
                        deleted = false;
                    }
                    if (deleted) {
                        // Session messages are used because this page is replaced by a new
                        // instance immediately after, so page-level feedback would be lost.
                        getSession().info("已从购物车删除。");
                    } else {
                        getSession().error("删除失败。");
                    }
                    // A new ShopCartPage is built, which reloads rows and the kinds count without
                    // the deleted item.
                    setResponsePage(ShopCartPage.class);
                }));
        final UserTradeOrderBean order = new UserTradeOrderBean();
        Form<UserTradeOrderBean> form = new Form<UserTradeOrderBean>("form", new CompoundPropertyModel<UserTradeOrderBean>(order)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                double rate = NumberUtils.parseDouble(shoppingPlatformMediator.getCreditSettingByCode("8"));
                double total = 0;
                // Both maps are keyed by COMMODITY_ID. A repeated id keeps only the last count and
                // price in the maps, while total still adds every row.
                Map<String, String> goods = new HashMap<String, String>();
                Map<String, String> prices = new HashMap<String, String>();
                StringBuilder names = new StringBuilder();
                for (Model<String, Object> row : rows) {
                    goods.put(row.getStringValue("COMMODITY_ID"), row.getStringValue("COMMODITY_COUNT"));
                    prices.put(row.getStringValue("COMMODITY_ID"), row.getStringValue("COMMODITY_PRICE"));
                    // For example, rows of 20.0 x 2 and 5.5 x 4 give a total of 62.0.
                    total += row.getDoubleValue("COMMODITY_PRICE") * row.getIntValue("COMMODITY_COUNT");
                    // Names are joined with commas and no leading comma, for example "A,B".
                    names.append(names.length() == 0 ? "" : ",").append(row.getStringValue("COMMODITY_NAME"));
                }
                // The entered points are capped at total times rate and then truncated to int. For
                // example, total 62.0 at rate 100 caps an entry of 8000 down to 6200.
                order.setUseCredit((int) Math.min(order.getUseCredit(), total * rate));
                // Money is the total minus points divided by rate. For example, 62.0 - 6200 / 100
                // = 0.0, which is then passed through NumberUtils.decimalConverter with 2 and 4.
                order.setUseAmount(NumberUtils.decimalConverter(total - order.getUseCredit() / rate, 2, 4));
                order.setUserID(getUserId());
                order.setStockOutFlag("0");
                String message = shoppingPlatformMediator.updatePayAndGoodsInfo(goods, order, prices, names.toString());
                // An empty message counts as success, and any other text is shown as the error on
                // this page.
                if (message.isEmpty()) {
                    // The trade number is read only after the call, so the message shows whatever
                    // trade number the call left on the order bean.
                    getSession().info("支付成功: 订单号 " + order.getTradeNo() + ", 支付 " + order.getUseAmount() + " 元和 "
                            + order.getUseCredit() + " 积分。");
                    setResponsePage(MyOrdersPage.class);
                } else {
                    error(message);
                }
            }
        };
        // Field ids match UserTradeOrderBean properties through the CompoundPropertyModel. Points
        // must be 0 or more, the three delivery fields are required and reMarks is optional.
        form.add(new TextField<Integer>("useCredit").setRequired(true).add(RangeValidator.minimum(0)),
                new TextField<String>("userName").setRequired(true), new TextField<String>("userPhoneNum").setRequired(true),
                new TextField<String>("userSendAddress").setRequired(true), new TextField<String>("reMarks"));
        // Checkout is hidden when the cart is empty.
        add(form.setVisible(!rows.isEmpty()));
    }
}

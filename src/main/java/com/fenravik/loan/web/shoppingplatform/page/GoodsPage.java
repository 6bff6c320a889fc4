/*
 * Shows one commodity, looked up by the "id" page parameter, and lets the logged-in user either
 * add it to the cart or buy it straight away with money plus points. The detail list is fetched
 * once when the page is built and is shared by the table and both forms, while the balance label
 * is reloaded each time it renders. When buying, the points used are capped at price times the
 * credit rate from setting "8", and the remainder is charged as money. The purchase result code is
 * then turned into a message. Both forms are hidden when no commodity row comes back.
 */
package com.fenravik.loan.web.shoppingplatform.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.Model;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.validation.validator.RangeValidator;

import com.cn.wicket.common.common.context.HImRequestContext;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.common.page.UserPage;
import com.fenravik.loan.web.credit.mediator.CreditMidiator;
import com.fenravik.loan.web.shoppingplatform.bean.ShopCartBean;
import com.fenravik.loan.web.shoppingplatform.mediator.ShoppingPlatformMediator;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.ModelList;

/** 商品详情: 加入购物车, 或以现金加积分直接购买 */
public class GoodsPage extends UserPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private ShoppingPlatformMediator shoppingPlatformMediator;

    @Inject
    private CreditMidiator creditMidiator;

    @Inject
    private HImRequestContext requestContext;

    public GoodsPage(PageParameters parameters) {
        super(parameters);
        // A missing id becomes "" rather than null, so the lookup still runs and yields a list
        // whose emptiness hides the forms below.
        final String id = parameters.get("id").toString("");
        // Loaded once at construction, and the buy form later reads row 0 from this same list, so
        // the price charged is the price that was displayed.
        final ModelList<com.pro.common.model.Model<String, Object>> detail = shoppingPlatformMediator.getCommodityDetail(id);
        // The model is a lambda, so balance and points are queried again on every render, for
        // example after a purchase on this same page instance.
        add(new Label("points", () -> ShopPage.points(shoppingPlatformMediator.getUserBalanceAndCredit(getUserId()))));
        add(RowTable.all("detail", () -> detail, "COMMODITY_NAME=商品", "COMMODITY_DESCRIBE=说明",
                "COMMODITY_DIST_NAME=分类", "MARKET_PRICE=市场价", "MEMBER_PRICE=会员价", "VIP_MEMBER_PRICE=VIP价",
                "MEMBER_CREDIT_PRICE=积分价", "STOCK_COUNT=库存", "POSTAGE_FREE=包邮"));
        // Starts at 1, and the minimum validator added further down rejects 0 or negative counts
        // before onSubmit can run.
        final TextField<Integer> count = new TextField<Integer>("count", Model.of(1), Integer.class);
        Form<Void> cart = new Form<Void>("cart") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                ShopCartBean bean = new ShopCartBean();
                bean.setUserID(getUserId());
                bean.setCommodityID(id);
                bean.setCommodityCount(count.getModelObject());
                boolean added;
                try {
                    // A DbException is treated as an ordinary failure, so the user gets the error
                    // message instead of an error page.
                    added = shoppingPlatformMediator.insShopCartInfo(bean);
                } catch (DbException e) {
                    added = false;
                }
                if (added) {
                    info("已加入购物车。");
                } else {
                    error("加入购物车失败。");
                }
            }
        };
        final TextField<Integer> buyCount = new TextField<Integer>("buyCount", Model.of(1), Integer.class);
        final TextField<Integer> credit = new TextField<Integer>("credit", Model.of(0), Integer.class);
        Form<Void> buy = new Form<Void>("buy") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                // Row 0 exists whenever this form can be submitted, because the form is only
                // visible when detail is not empty.
                com.pro.common.model.Model<String, Object> goods = detail.get(0);
                // The member price is multiplied by the count, for example 50.0 x 3 = 150.0.
                double price = goods.getDoubleValue("MEMBER_PRICE") * buyCount.getModelObject();
                double rate = NumberUtils.parseDouble(creditMidiator.getCreditSettingByCode("8"));
                // The points are capped at the whole price expressed in points, so the money part
                // cannot go below zero. For example, with rate 100 and price 150.0 the cap is
                // 15000, so an entry of 20000 becomes 15000.
                double points = Math.min(credit.getModelObject(), price * rate);
                UsersAccountBean bean = new UsersAccountBean();
                bean.setUserId(getUserId());
                bean.setCredit(points);
                // The money is the price minus the points converted back at the rate. For example,
                // 150.0 - 5000 / 100 = 100.0, which is then passed through
                // NumberUtils.decimalConverter with 2 and 4.
                bean.setMoney(NumberUtils.decimalConverter(price - points / rate, 2, 4));
                bean.setRemark(goods.getStringValue("COMMODITY_NAME") + " x " + buyCount.getModelObject());
                bean.setBpFlg("1");
                bean.setOperatorUserId(getUserId());
                bean.setLoginIp(requestContext.getClientIp());
                // The answer codes read here are "1" for success, "2" for insufficient balance,
                // "3" for insufficient points and "4" for a failed deduction; any other value
                // shows the generic processing error.
                String answer = creditMidiator.purchase(bean);
                if ("1".equals(answer)) {
                    // The points are a double after the cap, so they are rounded for display.
                    info("购买成功: 支付 " + bean.getMoney() + " 元和 " + Math.round(points) + " 积分。");
                } else {
                    error("2".equals(answer) ? "账户余额不足。" : "3".equals(answer) ? "积分不足。" : "4".equals(answer) ? "账户扣款失败。" : "处理异常！");
                }
            }
        };
        // Required plus minimum 1 means an empty or zero count fails validation, and onSubmit
        // never sees it.
        cart.add(count.setRequired(true).add(RangeValidator.minimum(1)));
        buy.add(buyCount.setRequired(true).add(RangeValidator.minimum(1)), credit.setRequired(true).add(RangeValidator.minimum(0)));
        // Both forms are hidden when the commodity lookup returned no rows.
        add(cart.setVisible(!detail.isEmpty()), buy.setVisible(!detail.isEmpty()));
    }
}

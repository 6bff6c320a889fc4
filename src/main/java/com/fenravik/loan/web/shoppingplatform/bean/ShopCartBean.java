package com.fenravik.loan.web.shoppingplatform.bean;

import java.io.Serializable;

/**
 * 购物车
 */
public class ShopCartBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userID;
    /** 商品ID */
    private String commodityID;
    /** 商品数量 */
    private int commodityCount;

    /** @return 用户ID */
    public String getUserID() {
        return userID;
    }

    /** @param userID 用户ID */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /** @return 商品ID */
    public String getCommodityID() {
        return commodityID;
    }

    /** @param commodityID 商品ID */
    public void setCommodityID(String commodityID) {
        this.commodityID = commodityID;
    }

    /** @return 商品数量 */
    public int getCommodityCount() {
        return commodityCount;
    }

    /** @param commodityCount 商品数量 */
    public void setCommodityCount(int commodityCount) {
        this.commodityCount = commodityCount;
    }
}

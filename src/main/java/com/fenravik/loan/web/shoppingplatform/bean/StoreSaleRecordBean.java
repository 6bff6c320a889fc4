package com.fenravik.loan.web.shoppingplatform.bean;

import java.io.Serializable;

/**
 * 商品交易记录
 */
public class StoreSaleRecordBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userID;
    /** 商品ID */
    private String commodityID;
    /** 订单号 */
    private String tradeNo;
    /** 交易日期 */
    private String tradeDate;
    /** 更新日期 */
    private String updateDate;
    /** 成交单价 */
    private String tradePrice;
    /** 成交数量 */
    private String tradeCount;
    /** 支付标志 */
    private String payMentFlag;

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

    /** @return 订单号 */
    public String getTradeNo() {
        return tradeNo;
    }

    /** @param tradeNo 订单号 */
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /** @return 交易日期 */
    public String getTradeDate() {
        return tradeDate;
    }

    /** @param tradeDate 交易日期 */
    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    /** @return 更新日期 */
    public String getUpdateDate() {
        return updateDate;
    }

    /** @param updateDate 更新日期 */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /** @return 成交单价 */
    public String getTradePrice() {
        return tradePrice;
    }

    /** @param tradePrice 成交单价 */
    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    /** @return 成交数量 */
    public String getTradeCount() {
        return tradeCount;
    }

    /** @param tradeCount 成交数量 */
    public void setTradeCount(String tradeCount) {
        this.tradeCount = tradeCount;
    }

    /** @return 支付标志 */
    public String getPayMentFlag() {
        return payMentFlag;
    }

    /** @param payMentFlag 支付标志 */
    public void setPayMentFlag(String payMentFlag) {
        this.payMentFlag = payMentFlag;
    }
}

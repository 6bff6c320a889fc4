package com.fenravik.loan.web.shoppingplatform.bean;

import java.io.Serializable;

/**
 * 商品订单
 */
public class UserTradeOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userID;
    /** 订单号 */
    private String tradeNo;
    /** 交易日期（检索时为开始日期） */
    private String tradeDate;
    /** 更新日期（检索时为截止日期） */
    private String updateDate;
    /** 商品名称 */
    private String commodityName;
    /** 使用金额 */
    private double useAmount;
    /** 使用积分 */
    private int useCredit;
    /** 收货人 */
    private String userName;
    /** 收货人电话 */
    private String userPhoneNum;
    /** 收货地址 */
    private String userSendAddress;
    /** 出库标志 */
    private String stockOutFlag;
    /** 备注 */
    private String reMarks;

    /** @return 用户ID */
    public String getUserID() {
        return userID;
    }

    /** @param userID 用户ID */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /** @return 订单号 */
    public String getTradeNo() {
        return tradeNo;
    }

    /** @param tradeNo 订单号 */
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /** @return 交易日期（检索时为开始日期） */
    public String getTradeDate() {
        return tradeDate;
    }

    /** @param tradeDate 交易日期（检索时为开始日期） */
    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    /** @return 更新日期（检索时为截止日期） */
    public String getUpdateDate() {
        return updateDate;
    }

    /** @param updateDate 更新日期（检索时为截止日期） */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /** @return 商品名称 */
    public String getCommodityName() {
        return commodityName;
    }

    /** @param commodityName 商品名称 */
    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    /** @return 使用金额 */
    public double getUseAmount() {
        return useAmount;
    }

    /** @param useAmount 使用金额 */
    public void setUseAmount(double useAmount) {
        this.useAmount = useAmount;
    }

    /** @return 使用积分 */
    public int getUseCredit() {
        return useCredit;
    }

    /** @param useCredit 使用积分 */
    public void setUseCredit(int useCredit) {
        this.useCredit = useCredit;
    }

    /** @return 收货人 */
    public String getUserName() {
        return userName;
    }

    /** @param userName 收货人 */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** @return 收货人电话 */
    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    /** @param userPhoneNum 收货人电话 */
    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    /** @return 收货地址 */
    public String getUserSendAddress() {
        return userSendAddress;
    }

    /** @param userSendAddress 收货地址 */
    public void setUserSendAddress(String userSendAddress) {
        this.userSendAddress = userSendAddress;
    }

    /** @return 出库标志 */
    public String getStockOutFlag() {
        return stockOutFlag;
    }

    /** @param stockOutFlag 出库标志 */
    public void setStockOutFlag(String stockOutFlag) {
        this.stockOutFlag = stockOutFlag;
    }

    /** @return 备注 */
    public String getReMarks() {
        return reMarks;
    }

    /** @param reMarks 备注 */
    public void setReMarks(String reMarks) {
        this.reMarks = reMarks;
    }
}

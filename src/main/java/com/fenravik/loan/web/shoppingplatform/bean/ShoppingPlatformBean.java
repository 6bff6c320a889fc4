/*
 * Holds product search criteria as plain mutable fields with getters and setters: a first-level
 * category, activity and recommended markers, a fuzzy search string, and two paging values. The
 * fields have no validation or defaults of their own, so String criteria are null and the two ints
 * are 0 until set.
 */
package com.fenravik.loan.web.shoppingplatform.bean;

import java.io.Serializable;

/**
 * 商品检索条件
 */
public class ShoppingPlatformBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 商品一级分类 */
    private String commodityCategory1;
    /** 活动商品 */
    private String activityCommodity;
    /** 推荐商品 */
    private String recommendCommodity;
    /** 模糊检索字符串 */
    private String fuzzyQueryString;
    /** 取得开始位置 */
    private int currentPage;
    /** 每页件数 */
    private int perPageRecords;

    /** @return 商品一级分类 */
    public String getCommodityCategory1() {
        return commodityCategory1;
    }

    /** @param commodityCategory1 商品一级分类 */
    public void setCommodityCategory1(String commodityCategory1) {
        this.commodityCategory1 = commodityCategory1;
    }

    /** @return 活动商品 */
    public String getActivityCommodity() {
        return activityCommodity;
    }

    /** @param activityCommodity 活动商品 */
    public void setActivityCommodity(String activityCommodity) {
        this.activityCommodity = activityCommodity;
    }

    /** @return 推荐商品 */
    public String getRecommendCommodity() {
        return recommendCommodity;
    }

    /** @param recommendCommodity 推荐商品 */
    public void setRecommendCommodity(String recommendCommodity) {
        this.recommendCommodity = recommendCommodity;
    }

    /** @return 模糊检索字符串 */
    public String getFuzzyQueryString() {
        return fuzzyQueryString;
    }

    /** @param fuzzyQueryString 模糊检索字符串 */
    public void setFuzzyQueryString(String fuzzyQueryString) {
        this.fuzzyQueryString = fuzzyQueryString;
    }

    /** @return 取得开始位置 */
    public int getCurrentPage() {
        // Returns the raw int unchanged; a bean that was never set reports 0.
        return currentPage;
    }

    /** @param currentPage 取得开始位置 */
    public void setCurrentPage(int currentPage) {
        // Any int is accepted, including negative values; no range check is done here.
        this.currentPage = currentPage;
    }

    /** @return 每页件数 */
    public int getPerPageRecords() {
        // Returns 0 when never set, so a caller that uses this as a page size must supply its own
        // value.
        return perPageRecords;
    }

    /** @param perPageRecords 每页件数 */
    public void setPerPageRecords(int perPageRecords) {
        this.perPageRecords = perPageRecords;
    }
}

/*
 * Search criteria for the loan listing queries, filled by BorrowListPage for both normal and
 * U-plan lists. Range filters travel as dash-separated strings. The two sort fields default to
 * empty strings, while the other string fields start null. firstIdx and maxCount carry the page
 * offset and size from the table.
 */
package com.fenravik.loan.web.borrow.list.bean;

import java.io.Serializable;

/**
 * 借款标一览检索条件bean
 */
public class BorrowListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 借款标状态 */
    private int borrowStatus;

    /** 关键字 */
    private String keyWord;

    /** 借款期限（"最小-最大"） */
    private String borrowPeriod;

    /** 借款金额（"最小-最大"） */
    private String borrowMoney;

    /** 借款类型（"0"：全部） */
    private String borrowType;

    /** 还款方式（"0"：全部） */
    private String borrowStyle;

    /** 借款标识 */
    private String borrowFlag;

    /** 天标标识 */
    private String dayFlg;

    /** U计划标显示标识 */
    private String uplanBorrowFlag;

    /** 债权转让标识 */
    private String transfer_flg;

    /** 排序项目 */
    private String sortCondition = "";

    /** 排序方式（ASC/DESC） */
    private String sortType = "";

    /** 开始行 */
    private int firstIdx;

    /** 取得件数 */
    private int maxCount;

    /** @return 借款标状态 */
    public int getBorrowStatus() {
        return borrowStatus;
    }

    /** @return 关键字 */
    public String getKeyWord() {
        return keyWord;
    }

    /** @return 借款期限（"最小-最大"） */
    public String getBorrowPeriod() {
        return borrowPeriod;
    }

    /** @return 借款金额（"最小-最大"） */
    public String getBorrowMoney() {
        return borrowMoney;
    }

    /** @return 借款类型（"0"：全部） */
    public String getBorrowType() {
        return borrowType;
    }

    /** @return 还款方式（"0"：全部） */
    public String getBorrowStyle() {
        return borrowStyle;
    }

    /** @return 借款标识 */
    public String getBorrowFlag() {
        return borrowFlag;
    }

    /** @return 天标标识 */
    public String getDayFlg() {
        return dayFlg;
    }

    /** @return U计划标显示标识 */
    public String getUplanBorrowFlag() {
        return uplanBorrowFlag;
    }

    /** @return 债权转让标识 */
    public String getTransfer_flg() {
        return transfer_flg;
    }

    /** @return 排序项目 */
    public String getSortCondition() {
        return sortCondition;
    }

    /** @return 排序方式（ASC/DESC） */
    public String getSortType() {
        return sortType;
    }

    /** @return 开始行 */
    public int getFirstIdx() {
        return firstIdx;
    }

    /** @return 取得件数 */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * BorrowListPage passes the chosen status code 0-5, the plan code 0-3 for U-plan lists, or 9
     * when nothing is chosen.
     */
    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
    }

    /**
     * Receives the period choice code as it stands, such as "4-6-1", or "" when none is chosen.
     */
    public void setBorrowPeriod(String borrowPeriod) {
        this.borrowPeriod = borrowPeriod;
    }

    /**
     * Receives a money range such as "10000-50000", or "" when none is chosen.
     */
    public void setBorrowMoney(String borrowMoney) {
        this.borrowMoney = borrowMoney;
    }

    /**
     * Receives a single type code such as "6", or "" when none is chosen.
     */
    public void setBorrowType(String borrowType) {
        this.borrowType = borrowType;
    }

    public void setBorrowStyle(String borrowStyle) {
        this.borrowStyle = borrowStyle;
    }

    /**
     * Receives one of the criterial* keys from the sort choice; the page starts with
     * criterialDefault.
     */
    public void setSortCondition(String sortCondition) {
        this.sortCondition = sortCondition;
    }

    /**
     * Receives ASC or DESC; the page starts with DESC.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * Receives the table's offset unchanged; for count queries BorrowListPage sends 0 here and for
     * maxCount.
     */
    public void setFirstIdx(int firstIdx) {
        this.firstIdx = firstIdx;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}

/*
 * Holds the search criteria for an article list query: a category id, plus a row offset and a row
 * count for paging. Fields stay null or zero until they are set.
 */
package com.fenravik.loan.web.article.bean;

import java.io.Serializable;

/**
 * 文章列表检索条件bean
 */
public class ArticleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文章分类ID */
    private String typeId;

    /** 开始行 */
    private int firstIdx;

    /** 取得件数 */
    private int maxCount;

    /** @return 文章分类ID */
    public String getTypeId() {
        return typeId;
    }

    /** @return 开始行 */
    public int getFirstIdx() {
        return firstIdx;
    }

    /** @return 取得件数 */
    public int getMaxCount() {
        return maxCount;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * ArticleListPage sets this to the zero-based page index times its page size of 10, so page
     * index 2 starts at row 20.
     */
    public void setFirstIdx(int firstIdx) {
        this.firstIdx = firstIdx;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}

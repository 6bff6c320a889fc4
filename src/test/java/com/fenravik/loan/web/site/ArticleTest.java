/*
 * Tests the article pages through ArticlePageMediator: paged lists of a type, article details with
 * hit counting, type names and the menu, and the sidebar's day statistics. Rows use a type and ids
 * starting with i10, which cleanUp deletes after each test along with the i10u loans.
 */
package com.fenravik.loan.web.site;

import static com.fenravik.loan.Fixture.clean;
import static com.fenravik.loan.Fixture.col;
import static com.fenravik.loan.Fixture.sql;
import static com.fenravik.loan.web.site.Rows.TODAY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.fenravik.loan.CdiTestSupport;
import com.fenravik.loan.web.article.bean.ArticleBean;
import com.fenravik.loan.web.article.mediator.ArticlePageMediator;

class ArticleTest extends CdiTestSupport {

    @AfterEach
    void cleanUp() {
        sql("DELETE FROM SITE_ARTICLES WHERE TYPE_ID = 'i10'");
        sql("DELETE FROM SITE_ARTICLES_TYPE WHERE TYPE_ID = 'i10'");
        sql("DELETE FROM ADMIN_USERS WHERE ADMIN_USER_ID = 'i10adm'");
        clean("i10u");
    }

    /**
     * The publish time is hoursAgo hours before now, so a smaller number sorts newer; every
     * article starts at 3 hits.
     */
    private static void article(String id, int hoursAgo, String validFlg) {
        sql("INSERT INTO SITE_ARTICLES (UID_ARTICLE_ID, ARTICLE_TITLE, ARTICLE_TYPE, TYPE_ID, AUTHOR, PUBLISH_TIME, VALID_FLG, HITS) "
                + "VALUES (?, ?, '1', 'i10', 'i10adm', NOW() - INTERVAL ? HOUR, ?, 3)", id, "t" + id, hoursAgo, validFlg);
    }

    private static ArticleBean page(int first) {
        ArticleBean bean = new ArticleBean();
        bean.setTypeId("i10");
        bean.setFirstIdx(first);
        bean.setMaxCount(10);
        return bean;
    }

    @Test
    void listsArticlesOfATypeByPage() {
        sql("INSERT INTO SITE_ARTICLES_TYPE (TYPE_ID, TYPE_NAME) VALUES ('i10', '测试分类')");
        for (int i = 1; i <= 12; i++) {
            article(String.format("i10a%02d", i), i, "0");
        }
        // An article with valid flag "1" published now would be the newest, but the lists and the
        // count leave it out, giving 12.
        article("i10x", 0, "1");
        ArticlePageMediator mediator = bean(ArticlePageMediator.class);
        assertEquals(12, mediator.getArticleListCount(page(0)));
        assertEquals(10, mediator.getArticleList(page(0)).size());
        // Newest comes first: i10a01, one hour old, leads; from index 10 only i10a11 and i10a12
        // remain.
        assertEquals("i10a01", mediator.getArticleList(page(0)).get(0).getStringValue("UID_ARTICLE_ID"));
        assertEquals(List.of("i10a11", "i10a12"), col(mediator.getArticleList(page(10)), "UID_ARTICLE_ID"));
        assertEquals("测试分类", mediator.getTypeName("i10"));
        assertTrue(col(mediator.getLineMenuList(), "TYPE_NAME").contains("测试分类"));
    }

    @Test
    void articleShowsAdminNameAndCountsHits() {
        sql("INSERT INTO ADMIN_USERS (ADMIN_USER_ID, ADMIN_USER_NAME) VALUES ('i10adm', '编辑部')");
        article("i10a01", 1, "0");
        ArticlePageMediator mediator = bean(ArticlePageMediator.class);
        assertTrue(mediator.updateHits("i10a01"));
        // AUTHOR comes back as the admin's name, not the stored i10adm, and HITS is 3 + 1 = 4
        // after one update.
        assertEquals("编辑部", mediator.getArticleInfo("i10a01").getStringValue("AUTHOR"));
        assertEquals("4", mediator.getArticleInfo("i10a01").getStringValue("HITS"));
        // An unknown id updates nothing and returns false, and its info is an empty model.
        assertFalse(mediator.updateHits("i10none"));
        assertTrue(mediator.getArticleInfo("i10none").isEmpty());
    }

    @Test
    void sidebarCountsTodaysLoansAndInvestments() {
        Rows.borrow("i10n", "1", null, 30000);
        // The recover row is keyed by the loan id that Rows.borrow builds, which is today's date
        // plus "i10n".
        sql("INSERT INTO BORROW_RECOVER (BORROW_ID, USER_ID, RECOVER_ACCOUNT_CAPITAL) VALUES (?, 'i10u', 700)", TODAY + "i10n");
        ArticlePageMediator mediator = bean(ArticlePageMediator.class);
        // BORROW_DATE holds dates in TODAY's yyyyMMdd form.
        assertTrue(col(mediator.getStatisticsLoanList(), "BORROW_DATE").contains(TODAY));
        assertTrue(col(mediator.getStatisticsInvestList(), "BORROW_DATE").contains(TODAY));
    }
}

/*
 * Shows the single article named by the id parameter. Its hit count is incremented before the
 * article is loaded, so the HITS shown include this view. The static link helper builds title
 * links to this page from list rows, and ArticleListPage uses it.
 */
package com.fenravik.loan.web.article.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.article.mediator.ArticlePageMediator;
import com.fenravik.loan.web.common.page.BasePage;
import com.pro.common.model.Model;

/** 文章: 点击数加一后显示正文 */
public class ArticlePage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private ArticlePageMediator articlePageMediator;

    public ArticlePage(PageParameters parameters) {
        super(parameters);
        String id = parameters.get("id").toString("");
        // Runs before the load so the displayed count already includes this visit; a missing id is
        // passed as the empty string.
        articlePageMediator.updateHits(id);
        Model<String, Object> article = articlePageMediator.getArticleInfo(id);
        // Each column name is also the wicket id of its label, so the markup needs one element for
        // each listed column.
        for (String col : new String[] {"ARTICLE_TITLE", "AUTHOR", "PUBLISH_TIME", "HITS", "KEYWORDS", "DESCRIPTION", "ARTICLE_BODY"}) {
            add(new Label(col, article.getStringValue(col)));
        }
        add(new ArticleSidePanel("side"));
    }

    /** 文章标题链接, 行中需有 UID_ARTICLE_ID 与 ARTICLE_TITLE */
    public static BookmarkablePageLink<Void> link(String id, Model<String, Object> row) {
        // The row's UID_ARTICLE_ID becomes the id parameter the constructor reads, and the
        // caller's markup needs a title element inside the link.
        BookmarkablePageLink<Void> link = new BookmarkablePageLink<Void>(id, ArticlePage.class,
                new PageParameters().add("id", row.getStringValue("UID_ARTICLE_ID")));
        link.add(new Label("title", row.getStringValue("ARTICLE_TITLE")));
        return link;
    }
}

/*
 * Renders one category of articles ten at a time, with a category menu and the shared side panel.
 * The menu loads first because, when no typeId parameter is given, the first menu entry's TYPE_ID
 * becomes the category. The page then counts that category, clamps the requested page, fills the
 * bean's offset and limit, and fetches only that slice. Menu links and pager links point back to
 * this same page using the typeId and p parameters.
 */
package com.fenravik.loan.web.article.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.fenravik.loan.web.article.bean.ArticleBean;
import com.fenravik.loan.web.article.mediator.ArticlePageMediator;
import com.fenravik.loan.web.common.page.BasePage;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

/** 文章一览: 分类菜单, 按分类分页 (参数 typeId, p) */
public class ArticleListPage extends BasePage {

    private static final long serialVersionUID = 1L;

    private static final int PAGE_SIZE = 10;

    @Inject
    private ArticlePageMediator articlePageMediator;

    public ArticleListPage(PageParameters parameters) {
        super(parameters);
        ModelList<Model<String, Object>> menu = articlePageMediator.getLineMenuList();
        // With an empty menu and no typeId, the category is the empty string.
        String typeId = parameters.get("typeId").toString(menu.isEmpty() ? "" : menu.get(0).getStringValue("TYPE_ID"));
        add(new ListView<Model<String, Object>>("menu", menu) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Model<String, Object>> item) {
                item.add(new BookmarkablePageLink<Void>("type", ArticleListPage.class,
                        new PageParameters().add("typeId", item.getModelObject().getStringValue("TYPE_ID")))
                        .add(new Label("name", item.getModelObject().getStringValue("TYPE_NAME"))));
            }
        });
        ArticleBean bean = new ArticleBean();
        bean.setTypeId(typeId);
        int count = articlePageMediator.getArticleListCount(bean);
        // Ceiling division with at least one page, so an empty category still shows page 1 of 1;
        // 25 articles give (25 + 9) / 10 = 3 pages.
        int pages = Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
        // p is zero-based and defaults to 0; with 3 pages, p=7 becomes 2 and p=-1 becomes 0.
        int page = Math.min(Math.max(parameters.get("p").toInt(0), 0), pages - 1);
        bean.setFirstIdx(page * PAGE_SIZE);
        bean.setMaxCount(PAGE_SIZE);
        add(new Label("typeName", articlePageMediator.getTypeName(typeId)), new Label("count", count),
                new Label("page", page + 1), new Label("pages", pages));
        add(new ListView<Model<String, Object>>("articles", articlePageMediator.getArticleList(bean)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Model<String, Object>> item) {
                Model<String, Object> row = item.getModelObject();
                item.add(ArticlePage.link("article", row), new Label("author", row.getStringValue("AUTHOR")),
                        new Label("time", row.getStringValue("PUBLISH_TIME")), new Label("hits", row.getStringValue("HITS")));
            }
        });
        // Both links are always added, but they are disabled on the first and last page, so the
        // pager stays within 0..pages-1.
        add(pageLink("prev", typeId, page - 1, page > 0), pageLink("next", typeId, page + 1, page + 1 < pages));
        add(new ArticleSidePanel("side"));
    }

    /**
     * Builds a link back to this page for a category and a zero-based page; the caller decides
     * whether the link is clickable.
     */
    private static BookmarkablePageLink<Void> pageLink(String id, String typeId, int page, boolean enabled) {
        BookmarkablePageLink<Void> link = new BookmarkablePageLink<Void>(id, ArticleListPage.class,
                new PageParameters().add("typeId", typeId).add("p", page));
        link.setEnabled(enabled);
        return link;
    }
}

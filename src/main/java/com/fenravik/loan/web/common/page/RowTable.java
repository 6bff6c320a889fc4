/*
 * Shows query rows as a paged table. The constructor parses "KEY=title" column specs into header
 * labels and cell keys. The DataView then renders each row with escaped cells, an optional
 * first-column link built from a {KEY} pattern, and an optional per-row action link. The fluent
 * setters (pageSize, counted, link, onClick) change fields that populateItem reads at render time,
 * so their effect shows on the next render. The panel is itself IPageable, delegating to the view,
 * so searchForm can send it back to page one on submit.
 */
package com.fenravik.loan.web.common.page;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.navigation.paging.IPageable;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.string.Strings;
import org.danekja.java.util.function.serializable.SerializableConsumer;
import org.danekja.java.util.function.serializable.SerializablePredicate;
import org.danekja.java.util.function.serializable.SerializableSupplier;

import com.pro.common.model.Model;

/**
 * 查询结果表: 每个列名一列 ("KEY=标题"), 10 行一页 (带翻页栏); 首列可链接到 href 模式, 每行可带一个操作链接
 */
public class RowTable extends Panel implements IPageable {

    private static final long serialVersionUID = 1L;

    private final DataView<Model<String, Object>> view;

    private final WebMarkupContainer actionHead = new WebMarkupContainer("actionHead");

    private final Label count;

    private final PagingNavigator nav;

    /**
     * Pattern for the first-column link; null leaves the first column as plain text.
     */
    private String link;

    private String actionName;

    /**
     * Read only when action is set; both onClick overloads set it together with action.
     */
    private SerializablePredicate<Model<String, Object>> actionShown;

    private SerializableConsumer<Model<String, Object>> action;

    public RowTable(String id, Rows.Query rows, String... columns) {
        this(id, new Rows(rows, null), columns);
    }

    public RowTable(String id, Rows.Query rows, SerializableSupplier<Number> count, String... columns) {
        this(id, new Rows(rows, count), columns);
    }

    public RowTable(String id, IDataProvider<Model<String, Object>> rows, String... columns) {
        super(id);
        final String[] keys = new String[columns.length];
        RepeatingView heads = new RepeatingView("heads");
        for (int i = 0; i < columns.length; i++) {
            // The split happens at the first '=' only, and a spec without '=' uses its key as the
            // title, e.g. "NAME" gives key and title NAME, while "A=B=C" gives key A and title
            // B=C.
            String[] column = columns[i].split("=", 2);
            keys[i] = column[0];
            heads.add(new Label(heads.newChildId(), column[column.length - 1]));
        }
        // Ten rows per page unless pageSize changes it.
        view = new DataView<Model<String, Object>>("rows", rows, 10) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(Item<Model<String, Object>> item) {
                Model<String, Object> row = item.getModelObject();
                RepeatingView cells = new RepeatingView("cells");
                for (int i = 0; i < keys.length; i++) {
                    // Cell text is escaped before the optional anchor is wrapped around it, and
                    // label escaping is then turned off so the anchor renders as markup while the
                    // cell text stays escaped.
                    String text = Strings.escapeMarkup(cell(row, keys[i])).toString();
                    if (link != null && i == 0) {
                        text = "<a href=\"" + href(row) + "\">" + text + "</a>";
                    }
                    cells.add(new Label(cells.newChildId(), text).setEscapeModelStrings(false));
                }
                Link<Void> actionLink = new Link<Void>("link") {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onClick() {
                        // The row is the one captured when this item was rendered, so the click
                        // acts on exactly the row shown.
                        action.accept(row);
                    }
                };
                // Because of the short-circuit, actionShown is only tested when an action exists.
                actionLink.setBody(org.apache.wicket.model.Model.of(actionName)).setVisible(action != null && actionShown.test(row));
                // The whole action cell is hidden without an action, matching actionHead, which
                // only onClick makes visible.
                item.add(cells, new WebMarkupContainer("action").add(actionLink).setVisible(action != null));
            }
        };
        // The label's model is a lambda, so the total is recomputed at each render; the label
        // stays hidden until counted() is called.
        count = new Label("count", () -> "共 " + view.getItemCount() + " 条");
        nav = new PagingNavigator("nav", view);
        add(heads, actionHead.setVisible(false), view, count.setVisible(false), nav);
    }

    /** 单条记录 (不分页) */
    @SuppressWarnings("unchecked")
    public static RowTable one(String id, SerializableSupplier<? extends Model<String, ?>> row, String... columns) {
        // The supplier's row is wrapped as a one-element list and goes through the same
        // single-page path as all.
        return all(id, () -> Collections.singletonList((Model<String, Object>) row.get()), columns);
    }

    /** 全部行 (不分页) */
    public static RowTable all(String id, SerializableSupplier<? extends List<Model<String, Object>>> rows, String... columns) {
        // Rows.all loads the list once per request, and pageSize(0) puts every row on one page
        // without a pager.
        return new RowTable(id, Rows.all(rows), columns).pageSize(0);
    }

    /** 一页的行数; 0 为不分页 (全部行, 无翻页栏) */
    public RowTable pageSize(int size) {
        // Zero becomes Long.MAX_VALUE items per page, so every row lands on page one and the
        // navigator is hidden.
        view.setItemsPerPage(size == 0 ? Long.MAX_VALUE : size);
        nav.setVisible(size > 0);
        return this;
    }

    /** 翻页栏前显示 "共 N 条" */
    public RowTable counted() {
        count.setVisible(true);
        return this;
    }

    /** 首列链接, 如 "borrowinfo.page?borrow_id={BORROW_ID}" */
    public RowTable link(String pattern) {
        link = pattern;
        return this;
    }

    /** 每行一个操作链接 */
    public RowTable onClick(String name, SerializableConsumer<Model<String, Object>> rowAction) {
        // Shows the link on every row by passing a predicate that is always true.
        return onClick(name, row -> true, rowAction);
    }

    /** 每行一个操作链接, 只在 shown 成立的行显示 */
    public RowTable onClick(String name, SerializablePredicate<Model<String, Object>> shown,
            SerializableConsumer<Model<String, Object>> rowAction) {
        actionName = name;
        actionShown = shown;
        action = rowAction;
        actionHead.setVisible(true);
        return this;
    }

    /** 检索表单: 提交时各一览回到第一页 */
    public static <T> Form<T> searchForm(String id, IModel<T> model, final IPageable... lists) {
        return new Form<T>(id, model) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                for (IPageable list : lists) {
                    // Each list goes back to page one, so a new filter never leaves a list on a
                    // page past the end of its new results.
                    list.setCurrentPage(0);
                }
            }
        };
    }

    /**
     * Override to format cells; the default is the raw string value of the key.
     */
    protected String cell(Model<String, Object> row, String key) {
        return row.getStringValue(key);
    }

    private String href(Model<String, Object> row) {
        StringBuilder href = new StringBuilder();
        // Splitting on braces makes even indexes literal text and odd indexes key names, e.g.
        // "borrowinfo.page?borrow_id={BORROW_ID}" gives the literal plus BORROW_ID's value; a
        // leading "{" yields an empty first part, so the parity holds.
        String[] parts = link.split("[{}]");
        for (int i = 0; i < parts.length; i++) {
            // Key values are URL-encoded in UTF-8, and the whole href is then markup-escaped for
            // the attribute.
            href.append(i % 2 == 0 ? parts[i] : URLEncoder.encode(row.getStringValue(parts[i]), StandardCharsets.UTF_8));
        }
        return Strings.escapeMarkup(href.toString()).toString();
    }

    @Override
    public long getCurrentPage() {
        return view.getCurrentPage();
    }

    @Override
    public void setCurrentPage(long page) {
        view.setCurrentPage(page);
    }

    @Override
    public long getPageCount() {
        return view.getPageCount();
    }
}

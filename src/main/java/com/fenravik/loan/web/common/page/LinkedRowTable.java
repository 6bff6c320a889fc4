package com.fenravik.loan.web.common.page;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.util.string.Strings;
import org.danekja.java.util.function.serializable.SerializableFunction;
import org.danekja.java.util.function.serializable.SerializableSupplier;

import com.pro.common.model.Model;

/**
 * 查询结果行的表格 (列: "KEY=标题"), 可分页, 首列可链接
 */
public class LinkedRowTable extends Panel {

    private static final long serialVersionUID = 1L;

    private int first;

    private String link;

    /** 一页 size 行: rows(first) 取行, count 为 null 时按本页是否满页判断有无下一页; size 为 0 时不分页 */
    public LinkedRowTable(String id, final int size, final SerializableFunction<Integer, List<? extends Model<String, ?>>> rows,
            final SerializableSupplier<Number> count, String... cols) {
        super(id);
        final List<String[]> columns = new ArrayList<String[]>();
        for (String col : cols) {
            columns.add(col.split("=", 2));
        }
        final LoadableDetachableModel<List<Model<String, ?>>> data = new LoadableDetachableModel<List<Model<String, ?>>>() {
            private static final long serialVersionUID = 1L;

            @Override
            protected List<Model<String, ?>> load() {
                return new ArrayList<Model<String, ?>>(rows.apply(first));
            }
        };
        add(new ListView<String[]>("head", columns) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<String[]> item) {
                item.add(new Label("title", item.getModelObject()[1]));
            }
        });
        add(new ListView<Model<String, ?>>("rows", data) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Model<String, ?>> item) {
                final Model<String, ?> row = item.getModelObject();
                item.add(new ListView<String[]>("cells", columns) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void populateItem(ListItem<String[]> cell) {
                        String text = Strings.escapeMarkup(row.getStringValue(cell.getModelObject()[0])).toString();
                        if (link != null && cell.getIndex() == 0) {
                            text = "<a href=\"" + href(row) + "\">" + text + "</a>";
                        }
                        cell.add(new Label("value", text).setEscapeModelStrings(false));
                    }
                });
            }
        });
        WebMarkupContainer pager = new WebMarkupContainer("pager");
        add(pager.setVisible(size > 0));
        pager.add(new Label("count", () -> count == null ? "" : "共 " + count.get() + " 条"));
        pager.add(new Link<Void>("prev") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                first = Math.max(0, first - size);
            }

            @Override
            public boolean isEnabled() {
                return first > 0;
            }
        });
        pager.add(new Link<Void>("next") {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                first += size;
            }

            @Override
            public boolean isEnabled() {
                return count == null ? data.getObject().size() >= size : first + size < count.get().longValue();
            }
        });
    }

    /** 单条记录显示为一行 */
    public static LinkedRowTable one(String id, final SerializableSupplier<Model<String, ?>> row, String... cols) {
        return new LinkedRowTable(id, 0, f -> Collections.singletonList(row.get()), null, cols);
    }

    /** 首列链接, 如 "borrowinfo.page?borrow_id={BORROW_ID}" */
    public LinkedRowTable link(String pattern) {
        this.link = pattern;
        return this;
    }

    /** 回到第一页 */
    public void reset() {
        first = 0;
    }

    private String href(Model<String, ?> row) {
        StringBuilder href = new StringBuilder();
        String[] parts = link.split("[{}]");
        for (int i = 0; i < parts.length; i++) {
            href.append(i % 2 == 0 ? parts[i] : URLEncoder.encode(row.getStringValue(parts[i]), StandardCharsets.UTF_8));
        }
        return Strings.escapeMarkup(href.toString()).toString();
    }
}

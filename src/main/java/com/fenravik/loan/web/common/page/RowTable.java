package com.fenravik.loan.web.common.page;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.link.AbstractLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

import com.pro.common.model.Model;

/** 查询结果表: 每个列名一列 ("KEY=标题"), 每行可带一个链接, 10 行一页 */
public class RowTable extends Panel {

    private static final long serialVersionUID = 1L;

    private final DataView<Model<String, Object>> view;

    private String actionName;

    private Action action;

    public interface Rows extends Serializable {
        List<Model<String, Object>> get(long first, long count);
    }

    public interface Action extends Serializable {
        void run(Model<String, Object> row);
    }

    public interface Count extends Serializable {
        long get();
    }

    public RowTable(String id, Rows rows, String... columns) {
        this(id, rows, null, columns);
    }

    public RowTable(String id, final Rows rows, final Count count, String... columns) {
        super(id);
        final String[] keys = new String[columns.length];
        RepeatingView heads = new RepeatingView("heads");
        for (int i = 0; i < columns.length; i++) {
            String[] column = columns[i].split("=", 2);
            keys[i] = column[0];
            heads.add(new Label(heads.newChildId(), column[column.length - 1]));
        }
        view = new DataView<Model<String, Object>>("rows", new IDataProvider<Model<String, Object>>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Iterator<? extends Model<String, Object>> iterator(long first, long n) {
                return rows.get(first, n).iterator();
            }

            @Override
            public long size() {
                return count == null ? rows.get(0, Integer.MAX_VALUE).size() : count.get();
            }

            @Override
            public IModel<Model<String, Object>> model(Model<String, Object> row) {
                return org.apache.wicket.model.Model.of(row);
            }
        }, 10) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(Item<Model<String, Object>> item) {
                Model<String, Object> row = item.getModelObject();
                RepeatingView cells = new RepeatingView("cells");
                for (String key : keys) {
                    cells.add(new Label(cells.newChildId(), cell(row, key)));
                }
                AbstractLink link = link("link", row);
                item.add(cells, link == null ? new WebMarkupContainer("link").setVisible(false) : link);
            }
        };
        add(heads, view, new PagingNavigator("nav", view));
    }

    public <T> Form<T> searchForm(String id, IModel<T> model) {
        return new Form<T>(id, model) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit() {
                view.setCurrentPage(0);
            }
        };
    }

    public static List<Model<String, Object>> slice(List<Model<String, Object>> rows, long first, long count) {
        return rows.subList((int) Math.min(first, rows.size()), (int) Math.min(first + count, rows.size()));
    }

    protected String cell(Model<String, Object> row, String key) {
        return row.getStringValue(key);
    }

    public RowTable onClick(String name, Action rowAction) {
        actionName = name;
        action = rowAction;
        return this;
    }

    protected AbstractLink link(String id, final Model<String, Object> row) {
        return action == null ? null : new Link<Void>(id) {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick() {
                action.run(row);
            }
        }.setBody(org.apache.wicket.model.Model.of(actionName));
    }
}

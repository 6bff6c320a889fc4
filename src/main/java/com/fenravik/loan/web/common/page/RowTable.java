package com.fenravik.loan.web.common.page;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.model.IModel;

import com.pro.common.model.Model;

/** Table of query rows: one column per key, an optional button per row, pages of a given size. */
public class RowTable extends Panel {

    private static final long serialVersionUID = 1L;

    /** rows from first to first+count; the total is the full list's size unless counted */
    public interface Rows extends IDataProvider<Model<String, Object>> {

        List<Model<String, Object>> list(long first, long count);

        @Override
        default Iterator<? extends Model<String, Object>> iterator(long first, long count) {
            return list(first, count).iterator();
        }

        @Override
        default long size() {
            return list(0, Integer.MAX_VALUE).size();
        }

        @Override
        default IModel<Model<String, Object>> model(Model<String, Object> row) {
            return org.apache.wicket.model.Model.of(row);
        }
    }

    public static Rows counted(IModel<Integer> total, Rows rows) {
        return new Rows() {
            private static final long serialVersionUID = 1L;

            @Override
            public List<Model<String, Object>> list(long first, long count) {
                return rows.list(first, count);
            }

            @Override
            public long size() {
                return total.getObject();
            }
        };
    }

    public RowTable(String id, String heads, String keys, Rows rows, int perPage) {
        super(id);
        add(new ListView<String>("heads", Arrays.asList(heads.split(","))) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<String> item) {
                item.add(new Label("head", item.getModelObject()));
            }
        });
        List<String> columns = Arrays.asList(keys.split(","));
        DataView<Model<String, Object>> view = new DataView<Model<String, Object>>("rows", rows, perPage) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(Item<Model<String, Object>> item) {
                Model<String, Object> row = item.getModelObject();
                item.add(new ListView<String>("cells", columns) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void populateItem(ListItem<String> cell) {
                        cell.add(new Label("cell", row.getStringValue(cell.getModelObject())));
                    }
                });
                String text = action(row);
                WebMarkupContainer act = new WebMarkupContainer("act");
                Form<Void> form = new Form<Void>("form");
                form.add(new Button("button", org.apache.wicket.model.Model.of(text)) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onSubmit() {
                        onAction(row);
                    }
                });
                item.add(act.add(form).setVisible(text != null));
            }
        };
        add(view, new PagingNavigator("nav", view) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onConfigure() {
                super.onConfigure();
                setVisible(view.getPageCount() > 1);
            }
        });
    }

    /** the button's text for this row, null for none */
    protected String action(Model<String, Object> row) {
        return null;
    }

    protected void onAction(Model<String, Object> row) {
    }
}

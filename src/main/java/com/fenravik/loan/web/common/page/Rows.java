package com.fenravik.loan.web.common.page;

import java.util.Iterator;
import java.util.List;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.navigation.paging.PagingNavigator;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.model.IModel;
import org.danekja.java.util.function.serializable.SerializableBiFunction;
import org.danekja.java.util.function.serializable.SerializableSupplier;

import com.pro.common.model.Model;

/** 分页一览: 行 (与件数) 取自 mediator, 每列一个以列名为 wicket:id 的 Label, 翻页栏的 wicket:id 为一览 id + "Nav" */
public class Rows implements IDataProvider<Model<String, Object>> {

    private static final long serialVersionUID = 1L;

    private final SerializableBiFunction<Long, Long, List<Model<String, Object>>> rows;

    private final SerializableSupplier<Number> count;

    public Rows(SerializableBiFunction<Long, Long, List<Model<String, Object>>> rows, SerializableSupplier<Number> count) {
        this.rows = rows;
        this.count = count;
    }

    @Override
    public long size() {
        return count == null ? rows.apply(0L, (long) Integer.MAX_VALUE).size() : count.get().longValue();
    }

    @Override
    public Iterator<Model<String, Object>> iterator(long first, long count) {
        return rows.apply(first, count).iterator();
    }

    @Override
    public IModel<Model<String, Object>> model(Model<String, Object> row) {
        return org.apache.wicket.model.Model.of(row);
    }

    protected void populate(Item<Model<String, Object>> item) {
    }

    public DataView<Model<String, Object>> addTo(MarkupContainer parent, String id, String... cols) {
        DataView<Model<String, Object>> view = new DataView<Model<String, Object>>(id, this, 10) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(Item<Model<String, Object>> item) {
                show(item, item.getModel(), cols);
                populate(item);
            }
        };
        parent.add(view, new PagingNavigator(id + "Nav", view));
        return view;
    }

    public static void show(MarkupContainer parent, IModel<Model<String, Object>> row, String... cols) {
        for (String col : cols) {
            parent.add(new Label(col, () -> row.getObject() == null ? "" : row.getObject().getStringValue(col)));
        }
    }
}

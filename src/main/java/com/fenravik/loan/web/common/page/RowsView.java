package com.fenravik.loan.web.common.page;

import java.util.List;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.model.LoadableDetachableModel;
import org.danekja.java.util.function.serializable.SerializableSupplier;

import com.pro.common.model.Model;

/** 查询结果行: 每行重复本标签, 各列的值放进子标签 "c" */
public class RowsView extends ListView<Model<String, Object>> {

    private static final long serialVersionUID = 1L;

    private final String[] cols;

    public RowsView(String id, SerializableSupplier<List<Model<String, Object>>> rows, String... cols) {
        super(id, LoadableDetachableModel.of(rows));
        this.cols = cols;
    }

    @Override
    protected void populateItem(ListItem<Model<String, Object>> item) {
        RepeatingView values = new RepeatingView("c");
        for (String col : cols) {
            values.add(new Label(values.newChildId(), item.getModelObject().getStringValue(col)));
        }
        item.add(values);
    }
}

package com.fenravik.loan.web.common.page;

import java.util.List;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.model.IModel;

import com.pro.common.model.Model;

/** 按"列:标题,..."把查询结果显示为表格 */
public class RowsPanel extends Panel {

    private static final long serialVersionUID = 1L;

    public RowsPanel(String id, IModel<? extends List<Model<String, Object>>> rows, String spec) {
        super(id);
        final String[] columns = spec.split(",");
        RepeatingView head = new RepeatingView("head");
        for (String column : columns) {
            head.add(new Label(head.newChildId(), column.split(":")[1]));
        }
        add(head, new ListView<Model<String, Object>>("rows", rows) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(ListItem<Model<String, Object>> item) {
                RepeatingView cells = new RepeatingView("cell");
                for (String column : columns) {
                    cells.add(new Label(cells.newChildId(), item.getModelObject().getStringValue(column.split(":")[0])));
                }
                item.add(cells);
            }
        });
    }
}

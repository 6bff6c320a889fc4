package com.fenravik.loan.web.common.page;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.markup.repeater.data.DataView;
import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.markup.repeater.data.ListDataProvider;
import org.apache.wicket.model.IModel;
import org.danekja.java.util.function.serializable.SerializableBiFunction;
import org.danekja.java.util.function.serializable.SerializableSupplier;

import com.cn.wicket.common.common.component.ChoiceListValues;
import com.pro.common.model.Model;

/**
 * 查询结果一览: 每条记录一行 (标签 "row"), 显示所给字段, 未给字段时显示全部 "名=值"; 可分页
 */
public class RowList extends DataView<Model<String, Object>> {

    private static final long serialVersionUID = 1L;

    private final String[] keys;

    public RowList(String id, IDataProvider<Model<String, Object>> data, String... keys) {
        super(id, data, 10);
        this.keys = keys;
    }

    public RowList(String id, List<Model<String, Object>> rows, String... keys) {
        this(id, new ListDataProvider<Model<String, Object>>(rows), keys);
        setItemsPerPage(Long.MAX_VALUE);
    }

    /** 所给字段的值以 " | " 连接; 未给字段时为全部字段 "名=值" */
    public static String text(Model<String, Object> row, String... keys) {
        StringBuilder s = new StringBuilder();
        if (row != null && keys.length == 0) {
            for (String key : row.getAttributes().keySet()) {
                s.append(key).append('=').append(row.getStringValue(key)).append("  ");
            }
        }
        for (int i = 0; row != null && i < keys.length; i++) {
            s.append(i == 0 ? "" : " | ").append(row.getStringValue(keys[i]));
        }
        return s.toString();
    }

    /** 下拉选项: 值与显示取自记录的两个字段 */
    public static List<ChoiceListValues> choices(List<Model<String, Object>> rows, String valueKey, String displayKey) {
        List<ChoiceListValues> list = new ArrayList<ChoiceListValues>();
        for (Model<String, Object> row : rows) {
            ChoiceListValues choice = new ChoiceListValues();
            choice.setValue(row.getStringValue(valueKey));
            choice.setDisplay(row.getStringValue(displayKey));
            list.add(choice);
        }
        return list;
    }

    /** 下拉框 (显示 display, 提交 value) */
    public static DropDownChoice<ChoiceListValues> dropDown(String id, IModel<ChoiceListValues> model,
            List<ChoiceListValues> choices) {
        return new DropDownChoice<ChoiceListValues>(id, model, choices,
                new ChoiceRenderer<ChoiceListValues>("display", "value"));
    }

    @Override
    protected void populateItem(Item<Model<String, Object>> item) {
        item.add(new Label("row", text(item.getModelObject(), keys)));
    }

    /** 分页数据: 条数, 与按起始位置、条数取的记录 */
    public static IDataProvider<Model<String, Object>> paged(final SerializableSupplier<Integer> size,
            final SerializableBiFunction<Integer, Integer, List<Model<String, Object>>> rows) {
        return new IDataProvider<Model<String, Object>>() {
            private static final long serialVersionUID = 1L;

            @Override
            public long size() {
                return size.get();
            }

            @Override
            public Iterator<? extends Model<String, Object>> iterator(long first, long count) {
                return rows.apply((int) first, (int) count).iterator();
            }

            @Override
            public IModel<Model<String, Object>> model(Model<String, Object> row) {
                return org.apache.wicket.model.Model.of(row);
            }
        };
    }
}

/*
 * Adapts a paging query lambda to Wicket's IDataProvider. iterator asks the Query for a window of
 * rows, and size asks the count supplier or, when there is none, fetches every row and counts
 * them. all builds a provider over a list loaded through a LoadableDetachableModel, sliced per
 * page and released in detach. The other statics help pages show one record: first picks a row,
 * show binds columns to labels and text flattens a row to a string.
 */
package com.fenravik.loan.web.common.page;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.repeater.data.IDataProvider;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.danekja.java.util.function.serializable.SerializableSupplier;

import com.pro.common.model.Model;

/** 查询结果行的数据: 行按 (起始位置, 条数) 取自 mediator, 件数取自 count (为 null 时数全部行); 单条记录的显示 */
public class Rows implements IDataProvider<Model<String, Object>> {

    private static final long serialVersionUID = 1L;

    public interface Query extends Serializable {
        /**
         * first is the zero-based offset and count the most rows wanted.
         */
        List<Model<String, Object>> get(long first, long count);
    }

    private final Query rows;

    private final SerializableSupplier<Number> count;

    public Rows(Query rows, SerializableSupplier<Number> count) {
        this.rows = rows;
        this.count = count;
    }

    /** 一次取得的全部行 (每次请求取一次), 按页截取 */
    public static Rows all(SerializableSupplier<? extends List<Model<String, Object>>> rows) {
        final LoadableDetachableModel<List<Model<String, Object>>> list = LoadableDetachableModel.of(rows::get);
        // size and every page slice read the same detachable list, so the supplier runs once per
        // request; detach drops the list so the next request reloads it.
        return new Rows((first, count) -> slice(list.getObject(), first, count), null) {
            private static final long serialVersionUID = 1L;

            @Override
            public void detach() {
                list.detach();
            }
        };
    }

    public static List<Model<String, Object>> slice(List<Model<String, Object>> rows, long first, long count) {
        // Both bounds are clamped to the list size, so a window past the end is empty instead of
        // throwing, e.g. 25 rows with first 20 and count 10 gives subList(20, 25).
        return rows.subList((int) Math.min(first, rows.size()), (int) Math.min(first + count, rows.size()));
    }

    @Override
    public long size() {
        // Without a count supplier, the query runs for offset 0 and Integer.MAX_VALUE rows, and
        // the total is their number.
        return count == null ? rows.get(0, Integer.MAX_VALUE).size() : count.get().longValue();
    }

    @Override
    public Iterator<Model<String, Object>> iterator(long first, long count) {
        return rows.get(first, count).iterator();
    }

    @Override
    public IModel<Model<String, Object>> model(Model<String, Object> row) {
        // The row object is held directly in a plain Model rather than reloaded by key.
        return org.apache.wicket.model.Model.of(row);
    }

    /** 第一行; 没有行时为空记录 */
    public static Model<String, Object> first(List<Model<String, Object>> rows) {
        // An empty list yields a new empty record, so callers can read values from it without null
        // checks.
        return rows.isEmpty() ? new Model<String, Object>() : rows.get(0);
    }

    /** 一条记录的各列放进以列名为 wicket:id 的 Label */
    public static void show(MarkupContainer parent, IModel<Model<String, Object>> row, String... cols) {
        for (String col : cols) {
            // Each label's id is the column name, and its lambda model re-reads the row at every
            // render; a null row shows an empty string.
            parent.add(new Label(col, () -> row.getObject() == null ? "" : row.getObject().getStringValue(col)));
        }
    }

    /** 所给字段的值以 " | " 连接; 未给字段时为全部字段 "名=值" */
    public static String text(Model<String, Object> row, String... keys) {
        StringBuilder s = new StringBuilder();
        // With no keys, every attribute is written as name=value followed by two spaces, e.g. "A=1
        // B=2  "; with keys, values are joined by " | ", e.g. "1 | 2"; a null row gives "".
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
}

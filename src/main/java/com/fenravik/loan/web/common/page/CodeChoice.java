/*
 * A DropDownChoice of String codes whose labels come from a code-to-name map. Every constructor
 * and builder here produces a LinkedHashMap, so options keep their input order. The renderer
 * submits the code itself as the option id and shows the mapped name. Because the null option is
 * allowed, the choice can be left empty unless setRequired is also used.
 */
package com.fenravik.loan.web.common.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.model.IModel;

import com.cn.wicket.common.common.component.ChoiceListValues;
import com.pro.common.model.Model;

/** 代码下拉框: 选项为 代码 → 名称 (按所给顺序), 空选项为全部 */
public class CodeChoice extends DropDownChoice<String> {

    private static final long serialVersionUID = 1L;

    /** 选项为 "代码:名称" */
    public CodeChoice(String id, IModel<String> model, String... codes) {
        this(id, model, codes(codes));
    }

    public CodeChoice(String id, IModel<String> model, Map<String, String> options) {
        // The choices are a list copy of the map's keys, in the map's order.
        super(id, model, new ArrayList<String>(options.keySet()));
        // The constructor copies the map, so later changes to the caller's map do not change the
        // labels.
        final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>(options);
        setChoiceRenderer(new ChoiceRenderer<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getDisplayValue(String code) {
                return names.get(code);
            }

            @Override
            public String getIdValue(String code, int index) {
                // Using the code rather than the index as the id means the submitted value and the
                // model value are the code.
                return code;
            }
        });
        setNullValid(true);
    }

    /** "代码:名称" → 选项 */
    public static LinkedHashMap<String, String> codes(String... codes) {
        LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();
        for (String code : codes) {
            // Splits at the first colon: "1:月" gives key "1" and name "月", and "a:b:c" gives "a"
            // and "b:c". An entry without a colon makes substring throw
            // StringIndexOutOfBoundsException.
            options.put(code.substring(0, code.indexOf(':')), code.substring(code.indexOf(':') + 1));
        }
        return options;
    }

    /** 选项: 代码与名称取自每条记录的两个字段 */
    public static LinkedHashMap<String, String> options(List<? extends Model<String, ?>> rows, String key, String name) {
        LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();
        for (Model<String, ?> row : rows) {
            // When a key repeats, the later name replaces the earlier one, and the first position
            // is kept.
            options.put(row.getStringValue(key), row.getStringValue(name));
        }
        return options;
    }

    /** 选项: 代码表的值与显示 */
    public static LinkedHashMap<String, String> options(List<ChoiceListValues> values) {
        LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();
        for (ChoiceListValues value : values) {
            options.put(value.getValue(), value.getDisplay());
        }
        return options;
    }
}

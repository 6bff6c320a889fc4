package com.fenravik.loan.web.common.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.model.IModel;

import com.pro.common.model.Model;

/** 下拉选择: 选项为 值 → 显示名 */
public class OptionChoice extends DropDownChoice<String> {

    private static final long serialVersionUID = 1L;

    public OptionChoice(String id, IModel<String> model, final LinkedHashMap<String, String> options) {
        super(id, model, new ArrayList<String>(options.keySet()), new ChoiceRenderer<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getDisplayValue(String value) {
                return options.get(value);
            }

            @Override
            public String getIdValue(String value, int index) {
                return value;
            }
        });
        setNullValid(true);
    }

    public static LinkedHashMap<String, String> options(List<Model<String, Object>> rows, String key, String name) {
        LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();
        for (Model<String, Object> row : rows) {
            options.put(row.getStringValue(key), row.getStringValue(name));
        }
        return options;
    }
}

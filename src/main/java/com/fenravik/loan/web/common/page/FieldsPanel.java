/*
 * Builds one display row per column named in a spec string, where entries are comma-separated
 * "column:label" pairs and a trailing * marks the field required. Each row holds three widgets: a
 * read-only text, a text input and a code dropdown. All three share one PropertyModel over the
 * caller's HashMap, so edits are written back into that map. The edit flag, and whether options
 * has an entry for the column, decide which widget is visible. The static values method builds
 * that map from a data row using the same spec, so its result is normally what the constructor
 * receives.
 */
package com.fenravik.loan.web.common.page;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;

/** 按"列:标签[*],..."为一行数据的每列显示文字、输入框或(有选项时)下拉框; *为必填 */
public class FieldsPanel extends Panel {

    private static final long serialVersionUID = 1L;

    public FieldsPanel(String id, HashMap<String, String> values, String spec, boolean edit,
            Map<String, ? extends Map<String, String>> options) {
        super(id);
        RepeatingView rows = new RepeatingView("row");
        for (String item : spec.split(",")) {
            // Every item must contain a colon, or part[1] throws; e.g. "AMOUNT:Amount*" gives
            // column AMOUNT, label Amount, required true.
            String[] part = item.split(":");
            String column = part[0];
            boolean required = part[1].endsWith("*");
            String label = required ? part[1].substring(0, part[1].length() - 1) : part[1];
            Map<String, String> choices = options == null ? null : options.get(column);
            PropertyModel<String> model = new PropertyModel<String>(values, column);
            WebMarkupContainer row = new WebMarkupContainer(rows.newChildId());
            row.add(new Label("label", label));
            // In view mode, a column with choices shows the display text looked up by its stored
            // code rather than the code itself.
            row.add(new Label("text", choices == null ? model.getObject() : choices.get(model.getObject())).setVisible(!edit));
            row.add(new TextField<String>("input", model).setLabel(Model.of(label)).setRequired(required)
                    .setVisible(edit && choices == null));
            // The select is always added, with an empty map when there are no choices, so the
            // markup's select tag always has a component; only its visibility changes.
            row.add(new CodeChoice("select", model, choices == null ? Collections.<String, String>emptyMap() : choices)
                    .setLabel(Model.of(label)).setRequired(required).setVisible(edit && choices != null));
            rows.add(row);
        }
        add(rows);
    }

    /** spec 的各列在一行数据中的值 */
    public static HashMap<String, String> values(com.pro.common.model.Model<String, Object> row, String spec) {
        // Only the part before the first colon is used here; the label and star are ignored.
        HashMap<String, String> values = new HashMap<String, String>();
        for (String item : spec.split(",")) {
            values.put(item.split(":")[0], row.getStringValue(item.split(":")[0]));
        }
        return values;
    }
}

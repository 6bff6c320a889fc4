package com.fenravik.loan.web.common.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.model.IModel;

/**
 * 下拉选择, 选项为 "值=标题"
 */
public class PairChoice extends DropDownChoice<String> {

    private static final long serialVersionUID = 1L;

    public PairChoice(String id, IModel<String> model, String... pairs) {
        this(id, model, labels(pairs));
    }

    private PairChoice(String id, IModel<String> model, final Map<String, String> labels) {
        super(id, model, new ArrayList<String>(labels.keySet()), new ChoiceRenderer<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getDisplayValue(String value) {
                return labels.get(value);
            }

            @Override
            public String getIdValue(String value, int index) {
                return value;
            }
        });
    }

    private static Map<String, String> labels(String... pairs) {
        Map<String, String> labels = new LinkedHashMap<String, String>();
        for (String pair : pairs) {
            String[] p = pair.split("=", 2);
            labels.put(p[0], p[1]);
        }
        return labels;
    }
}

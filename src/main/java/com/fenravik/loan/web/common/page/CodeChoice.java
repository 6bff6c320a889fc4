package com.fenravik.loan.web.common.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.model.IModel;

/** 代码下拉框: 选项为 "代码:名称", 空选项为全部 */
public class CodeChoice extends DropDownChoice<String> {

    private static final long serialVersionUID = 1L;

    public CodeChoice(String id, IModel<String> model, String... codes) {
        super(id, model, new ArrayList<String>());
        final Map<String, String> names = new LinkedHashMap<String, String>();
        for (String code : codes) {
            names.put(code.substring(0, code.indexOf(':')), code.substring(code.indexOf(':') + 1));
        }
        setChoices(new ArrayList<String>(names.keySet()));
        setChoiceRenderer(new ChoiceRenderer<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getDisplayValue(String code) {
                return names.get(code);
            }

            @Override
            public String getIdValue(String code, int index) {
                return code;
            }
        });
        setNullValid(true);
    }
}

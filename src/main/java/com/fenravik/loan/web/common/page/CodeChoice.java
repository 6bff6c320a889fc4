package com.fenravik.loan.web.common.page;

import java.util.List;

import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.danekja.java.util.function.serializable.SerializableFunction;

/** A drop-down of codes, each shown by its name. */
public class CodeChoice extends DropDownChoice<String> {

    private static final long serialVersionUID = 1L;

    public CodeChoice(String id, List<String> codes, SerializableFunction<String, Object> name) {
        super(id, codes, new ChoiceRenderer<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getDisplayValue(String code) {
                return name.apply(code);
            }

            @Override
            public String getIdValue(String code, int index) {
                return code;
            }
        });
    }
}

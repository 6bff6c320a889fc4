// Stand-in for the com.cn.wicket.common framework (not served by any registry): one option of a code list
// (value + display text).
package com.cn.wicket.common.common.component;

import java.io.Serializable;

public class ChoiceListValues implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;

    private String display;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}

// Stand-in for the com.cn.wicket.common framework (not served by any registry): code lists read from the
// resource bundle "choices" (choices.properties): KEY=value:display,value:display,...
package com.cn.wicket.common.common.component;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ChoicesData {

    private final String listKeyCode;

    public ChoicesData(String listKeyCode) {
        this.listKeyCode = listKeyCode;
    }

    /** the options of the list; empty for an unknown key */
    public List<ChoiceListValues> getChoicesList() {
        List<ChoiceListValues> list = new ArrayList<ChoiceListValues>();
        ResourceBundle bundle = ResourceBundle.getBundle("choices");
        if (listKeyCode == null || !bundle.containsKey(listKeyCode)) {
            return list;
        }
        for (String item : bundle.getString(listKeyCode).split(",")) {
            int colon = item.indexOf(':');
            ChoiceListValues choice = new ChoiceListValues();
            choice.setValue((colon < 0 ? item : item.substring(0, colon)).trim());
            choice.setDisplay((colon < 0 ? item : item.substring(colon + 1)).trim());
            list.add(choice);
        }
        return list;
    }
}

package com.fenravik.loan.web.common.page;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.markup.html.form.ChoiceRenderer;
import org.apache.wicket.markup.html.form.DropDownChoice;
import org.apache.wicket.model.IModel;

import com.cn.wicket.common.common.component.ChoiceListValues;
import com.pro.common.model.Model;

/**
 * 下拉选项与下拉框 (ChoiceListValues)
 */
public final class RowList {

    private RowList() {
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
}

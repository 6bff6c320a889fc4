/*
 * Maps stored codes to display text. Both getChoiceDisplayValue overloads scan choice entries for
 * the first whose value equals the key, and getPeriodDisplayValue maps a period type to a unit
 * word.
 */
package com.fenravik.loan.common.utils;

import com.cn.wicket.common.common.component.ChoiceListValues;
import com.cn.wicket.common.common.component.ChoicesData;
import com.pro.common.util.StringUtils;

import java.util.List;

public class CodeNamesUtils {
	public static String getChoiceDisplayValue(String key ,String listKeyCode)
	{
		String result = "";
		ChoicesData choice = new ChoicesData(listKeyCode);
		List<ChoiceListValues> list = choice.getChoicesList();
		// An empty key returns "" before any scan, and a key with no match also ends as "".
		if(StringUtils.isEmpty(key))return result;
		if(list != null&&list.size() > 0)
		{
			for(ChoiceListValues choiceVlaue:list)
			{
				// Calling equals on the key means entries with null values are skipped rather than
				// throwing.
				if(key.equals(choiceVlaue.getValue()))
				{
					result = choiceVlaue.getDisplay();
					break;
				}

			}
		}
		return result;
	}
	
	public static String getChoiceDisplayValue(String key ,List<ChoiceListValues> list)
	{
		String result = "";
		if(StringUtils.isEmpty(key))return result;
		if(list != null&&list.size() > 0)
		{
			for(ChoiceListValues choiceVlaue:list)
			{
				if(key.equals(choiceVlaue.getValue()))
				{
					result = choiceVlaue.getDisplay();
					break;
				}
			}
		}
		return result;
	}
	
	public static String getPeriodDisplayValue(String periodType)
	{
		String result = "";
		if(StringUtils.isEmpty(periodType))return result;
		// "1" and any unlisted code both give the month unit.
		switch (StringUtils.objToString(periodType)) {
		case "1":
			result = "个月";
			break;
		case "2":
			result = "个季度";
			break;
		case "3":
			result = "天";
			break;
		default:
			result = "个月";
		}
		
		return result;
	}
}

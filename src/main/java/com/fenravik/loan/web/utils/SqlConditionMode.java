/*
 * Two SQL condition modes; toString returns the stored code "1" or "2", not the constant name.
 */
package com.fenravik.loan.web.utils;

public enum SqlConditionMode
{
        ALL_ORDER_BY_CONDITION("1"),
        ALL_CONDITION("2");
        private String strValue;

        SqlConditionMode(final String s)
        {
                strValue = s;
        }

        @Override
        public String toString()
        {
                return strValue;
        }
}

/*
 * Two replace modes whose toString returns the stored code "1" or "2" instead of the constant
 * name.
 */
package com.fenravik.loan.web.utils;

public enum ReplaceMode
{
        ALL("1"),FIRST("2");

        private String strValue;

        ReplaceMode(final String s)
        {
                strValue = s;
        }

        @Override
        public String toString()
        {
                return strValue;
        }
}

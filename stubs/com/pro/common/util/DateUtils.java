// Stand-in for the com.pro.common framework (not served by any registry): date helpers.
package com.pro.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    public static Date getSystemDate() {
        return new Date();
    }

    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DATE, days);
    }

    public static Date addMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static String convertDate2String(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /** today as "yyyy-MM-dd" */
    public static String getSystemYYYYMMDD() {
        return convertDate2String(getSystemDate(), "yyyy-MM-dd");
    }

    /**
     * Adds amount units of a Calendar field (e.g. 2 = Calendar.MONTH) to a "yyyyMMdd" date.
     *
     * @return the result as "yyyyMMdd"
     */
    public static String ymdDateAdd(int field, int amount, String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.format(add(format.parse(yyyyMMdd), field, amount));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyyMMdd date: " + yyyyMMdd, e);
        }
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}

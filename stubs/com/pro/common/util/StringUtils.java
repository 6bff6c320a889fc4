// Stand-in for the com.pro.common framework (not served by any registry): string helpers.
package com.pro.common.util;

import java.math.BigDecimal;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * null-safe toString: null gives "", numbers are written in plain notation without trailing zeros
     * (100.00 / 100.0 give "100", 1.0E7 gives "10000000"), like Oracle NUMBER values.
     */
    public static String objToString(Object obj) {
        if (obj == null) {
            return "";
        }
        if ((obj instanceof Double || obj instanceof Float) && Double.isFinite(((Number) obj).doubleValue())) {
            obj = BigDecimal.valueOf(((Number) obj).doubleValue());
        }
        if (obj instanceof BigDecimal) {
            return ((BigDecimal) obj).stripTrailingZeros().toPlainString();
        }
        return obj.toString();
    }
}

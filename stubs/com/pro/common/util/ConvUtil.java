// Stand-in for the com.pro.common framework (not served by any registry): lenient value converters.
package com.pro.common.util;

import java.math.BigDecimal;

public final class ConvUtil {

    private ConvUtil() {
    }

    /** number or numeric text (decimals are truncated); 0 when null or unparsable */
    public static int convToInt(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        try {
            return new BigDecimal(convToString(obj).trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** true for Boolean.TRUE and the texts "1", "true", "y", "yes", "on" (any case) */
    public static boolean convToBool(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        String s = convToString(obj).trim().toLowerCase();
        return s.equals("1") || s.equals("true") || s.equals("y") || s.equals("yes") || s.equals("on");
    }

    /** null-safe toString ("" for null) */
    public static String convToString(Object obj) {
        return StringUtils.objToString(obj);
    }
}

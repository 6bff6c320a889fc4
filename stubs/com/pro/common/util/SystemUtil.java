// Stand-in for the com.pro.common framework (not served by any registry): system properties.
package com.pro.common.util;

import java.io.File;

public final class SystemUtil {

    private SystemUtil() {
    }

    public static String getFileSeparator() {
        return File.separator;
    }
}

// Stand-in for the com.pro.common framework (not served by any registry): static CDI bean lookup.
package com.pro.common.util;

import javax.enterprise.inject.spi.CDI;

public final class FWBeanManager {

    private FWBeanManager() {
    }

    public static <T> T getBean(Class<T> cls) {
        return CDI.current().select(cls).get();
    }
}

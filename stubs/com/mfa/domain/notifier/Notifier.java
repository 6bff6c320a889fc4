// Stand-in for the partner-notification client com.mfa (not served by any registry): common base of the
// notice payloads; the values set are kept in order and shown by toString.
package com.mfa.domain.notifier;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Notifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    protected void set(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + values;
    }
}

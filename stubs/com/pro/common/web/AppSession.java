// Stand-in for the com.pro.common framework (not served by any registry): per-user session store
// (USER_ID, NICK_NAME, *_FLG ... written at login/registration).
package com.pro.common.web;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.SessionScoped;

@SessionScoped
public class AppSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    /** a null value removes the key */
    public void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** "" when not set */
    public String getStringValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}

// Stand-in for the com.pro.common framework (not served by any registry): a named record (one DB row or
// one insert statement) holding its attributes in insertion order.
package com.pro.common.model;

import com.pro.common.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据模型。Typed getters are lenient: getStringValue returns "" and the numeric getters 0 for a
 * missing key, a NULL value or an unparsable text.
 */
public class Model<K, V> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** insert statement key (see IDbContext.executeInsert); null for query rows */
    private final String name;

    private final Map<K, Attribute> attributes = new LinkedHashMap<K, Attribute>();

    public Model() {
        this(null);
    }

    public Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addAttribute(K key, V value) {
        Attribute attribute = new Attribute();
        attribute.setName(String.valueOf(key));
        attribute.setValue(value);
        attributes.put(key, attribute);
    }

    public Attribute getAttribute(K key) {
        return attributes.get(key);
    }

    public Map<K, Attribute> getAttributes() {
        return attributes;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        Attribute attribute = attributes.get(key);
        return attribute == null ? null : (V) attribute.getValue();
    }

    public String getStringValue(K key) {
        return StringUtils.objToString(get(key));
    }

    public double getDoubleValue(K key) {
        BigDecimal d = decimal(get(key));
        return d == null ? 0 : d.doubleValue();
    }

    public int getIntValue(K key) {
        BigDecimal d = decimal(get(key));
        return d == null ? 0 : d.intValue();
    }

    public long getLongValue(K key) {
        BigDecimal d = decimal(get(key));
        return d == null ? 0 : d.longValue();
    }

    public int size() {
        return attributes.size();
    }

    public boolean isEmpty() {
        return attributes.isEmpty();
    }

    private static BigDecimal decimal(Object value) {
        try {
            return value == null ? null : new BigDecimal(StringUtils.objToString(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

// Stand-in for the com.pro.common framework (not served by any registry): one named value of a Model.
package com.pro.common.model;

import java.io.Serializable;

public class Attribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}

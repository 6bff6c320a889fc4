// Stand-in for the com.pro.common framework (not served by any registry): list of Model rows plus the
// total row count of a paged query.
package com.pro.common.model;

import java.util.ArrayList;

public class ModelList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    private int totalRow;

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }
}

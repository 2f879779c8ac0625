/*
 * Pairs a fixed filter value with a mutable check mark, which FilterItemAdapter flips on each tap
 * of its row.
 */
package com.melmebex.scheduleclone;

/**
 * A filter value and whether it is checked.
 */
public class FilterItem {

    private String name;
    private boolean checked;

    public FilterItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

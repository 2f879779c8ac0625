package com.melmebex;

/**
 * One module (home tile) of the event configuration. label upper-cased is its
 * HomeIconFragment.Module name; icon_name is the title shown; is_active is 0 off, 1 on, 2 login
 * needed, 3 passcode needed. Modules sort by order_index.
 */
public class AppModuleInfo implements Comparable<AppModuleInfo> {
    private String label;
    private String icon_name;
    private int is_active;
    private String passcode;
    private int order_index;

    public String getLabel() {
        return label;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public int getIs_active() {
        return is_active;
    }

    public String getPasscode() {
        return passcode;
    }

    @Override
    public int compareTo(AppModuleInfo another) {
        return Integer.compare(order_index, another.order_index);
    }
}

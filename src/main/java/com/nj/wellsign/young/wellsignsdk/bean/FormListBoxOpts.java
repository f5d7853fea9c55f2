/*
 * One option of a list box: its value text and whether it is selected.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class FormListBoxOpts {
    private String optValue;
    private boolean selected;

    public String getOptValue() {
        return optValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setOptValue(String optValue) {
        this.optValue = optValue;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Groups a string p with a list of HqFormItem entries and serves as the drop-down part of
 * ServerHqFormObj; it has no logic.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

public class ServerHqFormDropDown {
    private String p;
    private List<HqFormItem> item;

    public List<HqFormItem> getItem() {
        return item;
    }

    public String getP() {
        return p;
    }

    public void setItem(List<HqFormItem> item) {
        this.item = item;
    }

    public void setP(String p) {
        this.p = p;
    }
}

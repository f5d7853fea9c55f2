// Stands in for GroupIndexLib (com.othershe.groupindexlib, grouped index list): BaseItem.
package com.othershe.groupindexlib.bean;

/** A list item that carries its group tag (the index letter it is listed under). */
public class BaseItem {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

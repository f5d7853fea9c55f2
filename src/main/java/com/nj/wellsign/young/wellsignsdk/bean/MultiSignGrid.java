/*
 * Plain holder for an id string, a page number, an autoTime flag and a string field named p.
 * Accessors only store and return values; a new instance has null strings, page 0 and autoTime
 * false.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class MultiSignGrid {
    private String id;
    private String p;
    private int page;
    private boolean autoTime;

    public String getId() {
        return id;
    }

    public String getP() {
        return p;
    }

    public int getPage() {
        return page;
    }

    public boolean isAutoTime() {
        return autoTime;
    }

    public void setAutoTime(boolean autoTime) {
        this.autoTime = autoTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setPage(int page) {
        this.page = page;
    }

}

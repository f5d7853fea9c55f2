/*
 * Holds one form field object for the server: object ID, type, page index, signer ID and three
 * strings named fid, fn and fv. It is a plain bean with no logic, whose getters return what the
 * setters stored, with null strings and 0 ints when unset.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class ServerFormObj {
    private String objId;
    private int objType;
    /**
     * objType and pageIndex default to 0 when not set, which callers cannot tell apart from an
     * explicit 0.
     */
    private int pageIndex;
    private String fid;
    private String fn;
    private String fv;
    private String signerId;

    public String getFid() {
        return fid;
    }

    public String getFn() {
        return fn;
    }

    public String getFv() {
        return fv;
    }

    public String getObjId() {
        return objId;
    }

    public int getObjType() {
        return objType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getSignerId() {
        return signerId;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setFv(String fv) {
        this.fv = fv;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
    }
}

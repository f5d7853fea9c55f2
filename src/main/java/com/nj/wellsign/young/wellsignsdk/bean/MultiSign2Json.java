/*
 * Holds the state of one multi-signer placement on a page. This covers the HqFormDetail it belongs
 * to, page index, center point, area size, an object id, two save flags and a saved image height.
 * Everything is plain storage: setters assign, getters return, and baseInfo and subObjectIdList
 * are public fields read and written directly.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

public class MultiSign2Json {
    /**
     * These two fields are public and have no accessors, so callers change them directly; the list
     * is shared by reference.
     */
    public HqFormBaseInfo baseInfo;
    public List<String> subObjectIdList;
    private boolean changeY;//是否颠倒Y轴
    private float centerX,centerY;//签章图片在融合前页面的中心点
    private String np;
    private String p;
    private float areaWidth,areaHeight;
    /**
     * Held by reference, so edits made through the same HqFormDetail elsewhere show up here.
     * HqFormDetail.clone gives a copy that still shares its lists and point.
     */
    private HqFormDetail hqFormDetail;
    private String objId;
    /**
     * Two independent flags, both false on a new instance; nothing in this class sets one from the
     * other.
     */
    private boolean savedChange, serverSaved;
    /**
     * Defaults to 0 until set.
     */
    private int pageIndex;
    /**
     * Stored apart from areaHeight; no code here derives one from the other.
     */
    private float signImageHeight4Save;

    public float getAreaHeight() {
        return areaHeight;
    }

    public float getAreaWidth() {
        return areaWidth;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public HqFormDetail getHqFormDetail() {
        return hqFormDetail;
    }

    public String getNp() {
        return np;
    }

    public String getObjId() {
        return objId;
    }

    public String getP() {
        return p;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public float getSignImageHeight4Save() {
        return signImageHeight4Save;
    }

    public boolean isChangeY() {
        return changeY;
    }

    public boolean isSavedChange() {
        return savedChange;
    }

    public boolean isServerSaved() {
        return serverSaved;
    }

    public void setAreaHeight(float areaHeight) {
        this.areaHeight = areaHeight;
    }

    public void setAreaWidth(float areaWidth) {
        this.areaWidth = areaWidth;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setChangeY(boolean changeY) {
        this.changeY = changeY;
    }

    public void setHqFormDetail(HqFormDetail hqFormDetail) {
        this.hqFormDetail = hqFormDetail;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSavedChange(boolean savedChange) {
        this.savedChange = savedChange;
    }

    public void setServerSaved(boolean serverSaved) {
        this.serverSaved = serverSaved;
    }

    public void setSignImageHeight4Save(float signImageHeight4Save) {
        this.signImageHeight4Save = signImageHeight4Save;
    }
}

/*
 * Carries one cross-page (riding) seal for upload to the server: its ID, name, control width and
 * height, image, two float scales, per-page strip rectangles, per-page split images and owning
 * team. It is a plain mutable bean with no logic, and no setter checks for null, empty lists or
 * negative sizes, so callers must supply consistent values.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

/**
 * 上传到服务器的骑缝章信息
 */
public class RidingSealToServer {
    // 印章ID
    private String sealId;
    // 印章名称
    private String sealName;
    // 印章控件的宽度
    private int width;
    // 印章控件的高度
    private int height;
    // 印章的图片
    private String img;
    /**
     * Both scale fields stay 0.0f until set, and no code here relates them to width or height.
     */
    private float nyscale;
    private float yscale;
    // 骑缝章对应的页内骑缝条坐标
    private List<List<Float>> crossRects;
    // 骑缝章分页的图片
    private List<String> crossImgs;
    // 印章归属的团队ID
    private String teamId ;

    public List<String> getCrossImgs() {
        return crossImgs;
    }

    /**
     * Returns the same nested list object that was set, so edits made through it change this
     * bean's data.
     */
    public List<List<Float>> getCrossRects() {
        return crossRects;
    }

    public int getHeight() {
        return height;
    }

    public String getImg() {
        return img;
    }

    public float getNyscale() {
        return nyscale;
    }

    public String getSealId() {
        return sealId;
    }

    public String getSealName() {
        return sealName;
    }

    public String getTeamId() {
        return teamId;
    }


    public int getWidth() {
        return width;
    }

    public float getYscale() {
        return yscale;
    }

    public void setCrossImgs(List<String> crossImgs) {
        this.crossImgs = crossImgs;
    }

    public void setCrossRects(List<List<Float>> crossRects) {
        this.crossRects = crossRects;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNyscale(float nyscale) {
        this.nyscale = nyscale;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setYscale(float yscale) {
        this.yscale = yscale;
    }
}

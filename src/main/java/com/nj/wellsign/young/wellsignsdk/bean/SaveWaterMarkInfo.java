/*
 * Describes one text watermark to stamp into a PDF when it is saved: the text, the page, X and Y
 * margins, alpha, rotation and font settings. It is a plain bean with getters and setters and no
 * validation, so ranges such as alpha or page bounds are left to the code that reads it.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

/**
 * 保存pdf时添加水印的信息
 */
public class SaveWaterMarkInfo {
    private String waterString;// 水印字段
    private int pageIndex;// 水印所在页码
    private float xMargin; //水印X轴边距
    private float yMargin; //水印Y轴边距
    private float alpha; //透明度
    private int rotate; //旋转角度
    /**
     * overlay is the only field with a non-default initial value: it starts at 1 rather than 0, so
     * a caller that never calls setOverlay still reads 1.
     */
    private int overlay = 1;
    private int fontColor;
    private int fontSize;

    public float getAlpha() {
        return alpha;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getOverlay() {
        return overlay;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getRotate() {
        return rotate;
    }

    public String getWaterString() {
        return waterString;
    }

    public float getxMargin() {
        return xMargin;
    }

    public float getyMargin() {
        return yMargin;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setOverlay(int overlay) {
        this.overlay = overlay;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setWaterString(String waterString) {
        this.waterString = waterString;
    }

    public void setxMargin(float xMargin) {
        this.xMargin = xMargin;
    }

    public void setyMargin(float yMargin) {
        this.yMargin = yMargin;
    }
}

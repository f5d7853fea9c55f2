/*
 * Plain holder of watermark settings: the text, its size, its color as an int, a rotation angle,
 * and row and column counts, each read and written only through getters and setters.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class WatermarkInfo {
    private float rotateAngle;
    private float textSize;
    private String watermarkText;
    private int textColor;
    /**
     * Rows and columns start at 0 and no setter checks the range, so zero or negative counts are
     * stored as given.
     */
    private int textRow;
    private int textColumn;

    public float getRotateAngle() {
        return rotateAngle;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextColumn() {
        return textColumn;
    }

    public int getTextRow() {
        return textRow;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getWatermarkText() {
        return watermarkText;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextColumn(int textColumn) {
        this.textColumn = textColumn;
    }

    public void setTextRow(int textRow) {
        this.textRow = textRow;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setWatermarkText(String watermarkText) {
        this.watermarkText = watermarkText;
    }
}

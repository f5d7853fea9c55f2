/*
 * Holds header and footer text for one page, with left, centre and right slots at top and bottom,
 * plus font size, colour and four margins. Any text slot may be left null, and the margin setters
 * accept any float, negative included.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class HeaderFooterInfo {
    /**
     * 页眉文字左
     */
    private String topLeft;
    /**
     * 页眉文字右
     */
    private String topRight;
    /**
     * 页脚文字左
     */
    private String bottomLeft;
    /**
     * 页脚文字右
     */
    private String bottomRight;
    /**
     * 页眉文字中
     */
    private String topCenter;
    /**
     * 页脚文字中
     */
    private String bottomCenter;
    /**
     * 文字大小
     */
    private int fontSize;
    /**
     * 边距，可能是负数
     */
    private float leftMargin;
    /**
     * The right, top and bottom margins are floats with no range check, like the left one.
     */
    private float rightMargin;
    private float topMargin;
    private float bottomMargin;
    /**
     * 文字颜色
     */
    private int fontColor;
    /**
     * pageIndex names the page these settings belong to and defaults to 0 until set.
     */
    private int pageIndex;

    public String getBottomCenter() {
        return bottomCenter;
    }

    public String getBottomLeft() {
        return bottomLeft;
    }

    public String getBottomRight() {
        return bottomRight;
    }

    public String getTopCenter() {
        return topCenter;
    }

    public String getTopLeft() {
        return topLeft;
    }

    public String getTopRight() {
        return topRight;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setTopLeft(String topLeft) {
        this.topLeft = topLeft;
    }

    public void setTopCenter(String topCenter) {
        this.topCenter = topCenter;
    }

    public void setTopRight(String topRight) {
        this.topRight = topRight;
    }

    public void setBottomLeft(String bottomLeft) {
        this.bottomLeft = bottomLeft;
    }
    public void setBottomRight(String bottomRight) {
        this.bottomRight = bottomRight;
    }

    public void setBottomCenter(String bottomCenter) {
        this.bottomCenter = bottomCenter;
    }

    /**
     * Font size and colour are plain ints, and the setters do not limit their range.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}

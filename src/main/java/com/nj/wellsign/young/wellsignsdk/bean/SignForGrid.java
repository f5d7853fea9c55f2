/*
 * Records a signature's local image path and its signature data path, along with a page number,
 * bitmap width and height, and a row and a line. It is a plain bean; the two-argument constructor
 * sets only the two paths, leaving page, bitmap size, row and line at 0 until their setters are
 * called.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

/**
 * 记录签名图片路径和签名数据路径的类
 */
public class SignForGrid {

     private String localImagePath;
    private String signDataPath;
    private int page,bitmapWidth,bitmapHeight;

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getLine() {
        return line;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public int getPage() {
        return page;
    }

    public int getRow() {
        return row;
    }

    public String getSignDataPath() {
        return signDataPath;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSignDataPath(String signDataPath) {
        this.signDataPath = signDataPath;
    }

    /**
     * row and line are declared after the accessors that use them; Java allows this because field
     * order inside a class does not matter to methods.
     */
    private int row,line;

    public SignForGrid() {
    }

    public SignForGrid(String localImagePath, String signDataPath) {
        this.localImagePath = localImagePath;
        this.signDataPath = signDataPath;
    }
}

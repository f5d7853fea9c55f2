/*
 * Holds one signing or annotation area on a page, with its centre, size, page index and a grid of
 * row by column cells, plus string ids and three flags. The fields are filled through setters, and
 * getDesignateRectF then reads the centre, size, grid and serverSaved together to find one cell.
 * Before that call, row, column, both sizes and both centre values must already be set.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.graphics.RectF;

public class Area2Json {
    /**
     * 区域的操作类型
     * 加批注和删除批注是两个分开的，需要成对出现
     */
    private int areaType;
    private int pageIndex;
    private float  areaHeight;
    private float  areaWidth;
    private float  centerX;
    private float  centerY;
    private float  signImageHeight4Save;
    private String p;
    private String objId;
    private String np;
    private boolean  changeY;//是否改变了y值但是不用转换的
    private boolean autoTime;//批注是否自动时间
    /**
     * serverSaved decides how getDesignateRectF reads centerY: when it is set, centerY is measured
     * from the page bottom; when it is not, centerY is used as given.
     */
    private boolean serverSaved;//是否从服务器回来的，根据这个属性使用质心的来源

    /**
     * row and column give the grid that getDesignateRectF divides the area into; both must be
     * positive, because the division is done in float, so a zero gives infinite or NaN cell sizes
     * rather than an exception.
     */
    private int row;
    private int column;

    public float getAreaHeight() {
        return areaHeight;
    }

    public int getAreaType() {
        return areaType;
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

    public int getColumn() {
        return column;
    }

    /**
     * idx is a 1-based row and col a 1-based column. Example: centre (100,200), size 60x40, row 2,
     * column 3, pageHeight 800, serverSaved: midLeft 70, midTop 600-20=580, cell 20x20, so idx 2
     * and col 3 give RectF(110,600,130,620).
     */
    public RectF getDesignateRectF(int idx,int col,float pageHeight){
        float curRelativeX;
        float curRelativeY;
        int y=(idx-1);
        int x=col-1;
        float midLeft=centerX-areaWidth/2;
        // Subtracting from pageHeight turns a bottom-up y into the top-down y that RectF uses;
        // half the height is then taken off to reach the top edge.
        float midTop=(isServerSaved()?(pageHeight-centerY):centerY)-areaHeight/2;
        float unitWidth=areaWidth/column;
        float unitHeight=areaHeight/row;
        // Cells are laid out top to bottom and left to right from the area's top-left corner, and
        // no check keeps idx or col inside the grid.
        curRelativeY=midTop+y*unitHeight;
        curRelativeX=midLeft+x*unitWidth;
        return new RectF(curRelativeX,curRelativeY,curRelativeX+unitWidth,curRelativeY+unitHeight);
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

    public int getRow() {
        return row;
    }

    public float getSignImageHeight4Save() {
        return signImageHeight4Save;
    }

    public boolean isAutoTime() {
        return autoTime;
    }

    public boolean isChangeY() {
        return changeY;
    }

    public boolean isServerSaved() {
        return serverSaved;
    }

    public void setAreaHeight(float areaHeight) {
        this.areaHeight = areaHeight;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public void setAreaWidth(float areaWidth) {
        this.areaWidth = areaWidth;
    }

    public void setAutoTime(boolean autoTime) {
        this.autoTime = autoTime;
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

    public void setColumn(int column) {
        this.column = column;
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

    public void setRow(int row) {
        this.row = row;
    }

    public void setServerSaved(boolean serverSaved) {
        this.serverSaved = serverSaved;
    }

    public void setSignImageHeight4Save(float signImageHeight4Save) {
        this.signImageHeight4Save = signImageHeight4Save;
    }
}

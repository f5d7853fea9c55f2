/*
 * Describes a grid of cells to draw: whether the time is added automatically, a grid type code,
 * the total number of cells, and how many cells fall on the current page.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class GridInfo {
    /**
     * 是否自动添加时间
     */
    private boolean autoTime;
    /**
     * 表格的类型
     */
    private int gridType;

    /**
     * 总共格子的数量
     */
    private int totalGridNum;
    /**
     * 当前页需要画的表格的数量
     */
    private int currentPageGridNum;

    public boolean isAutoTime() {
        return autoTime;
    }

    public void setAutoTime(boolean autoTime) {
        this.autoTime = autoTime;
    }

    public int getCurrentPageGridNum() {
        return currentPageGridNum;
    }

    public int getGridType() {
        return gridType;
    }

    public int getTotalGridNum() {
        return totalGridNum;
    }

    /**
     * Nothing here keeps the current page's count at or below the total, or either count at zero
     * or above.
     */
    public void setCurrentPageGridNum(int currentPageGridNum) {
        this.currentPageGridNum = currentPageGridNum;
    }

    public void setGridType(int gridType) {
        this.gridType = gridType;
    }

    public void setTotalGridNum(int totalGridNum) {
        this.totalGridNum = totalGridNum;
    }
}

/*
 * A plain data holder of one stroke for JSON: pen colour, thickness, tool, a top offset, a count,
 * and lists of x, y and pressure values. Each field has a getter and setter and no other logic.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

/** A stroke as JSON: format version (2, the one writeToStream writes), pen, tool and its points. */
public class Stroke2Json {
    /**
     * Defaults to 2, so a new stroke carries that format version unless set otherwise.
     */
    private int type = 2;
    private int penColor;
    private float originalTop;
    private float penThickness;
    private int toolInt;
    private int num;
    private List<Float> xList;
    private List<Float> yList;
    private List<Float> pressureList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public float getOriginalTop() {
        return originalTop;
    }

    public void setOriginalTop(float originalTop) {
        this.originalTop = originalTop;
    }

    public float getPenThickness() {
        return penThickness;
    }

    public void setPenThickness(float penThickness) {
        this.penThickness = penThickness;
    }

    public int getToolInt() {
        return toolInt;
    }

    public void setToolInt(int toolInt) {
        this.toolInt = toolInt;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<Float> getxList() {
        return xList;
    }

    /**
     * The setters store the caller's list itself, so later changes to that list show in this
     * stroke.
     */
    public void setxList(List<Float> xList) {
        this.xList = xList;
    }

    public List<Float> getyList() {
        return yList;
    }

    public void setyList(List<Float> yList) {
        this.yList = yList;
    }

    public List<Float> getPressureList() {
        return pressureList;
    }

    public void setPressureList(List<Float> pressureList) {
        this.pressureList = pressureList;
    }
}

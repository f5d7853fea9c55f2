/*
 * Holds text together with its styling and layout: one whole string, a list of strings, a float
 * font size, a color string, an int alignment, and two lists of Float arrays for points and
 * rectangles. The accessors only store and return references, so the lists are shared with
 * callers, not copied.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

public class HqFormText2Server {
    private String textString;
    private List<String> textArr;
    private float fontSize;
    private String color;
    private int alignment;

    public int getAlignment() {
        return alignment;
    }

    public String getColor() {
        return color;
    }

    public float getFontSize() {
        return fontSize;
    }

    public List<Float[]> getPointArr() {
        return pointArr;
    }

    public List<Float[]> getRectArr() {
        return rectArr;
    }

    public List<String> getTextArr() {
        return textArr;
    }

    public String getTextString() {
        return textString;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setPointArr(List<Float[]> pointArr) {
        this.pointArr = pointArr;
    }

    public void setRectArr(List<Float[]> rectArr) {
        this.rectArr = rectArr;
    }

    public void setTextArr(List<String> textArr) {
        this.textArr = textArr;
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }

    /**
     * These are ordinary instance fields like the others. Each element is a Float[] of boxed
     * values, so an entry can contain null where a float is expected.
     */
    private List<Float[]> pointArr;
    private List<Float[]> rectArr;


}

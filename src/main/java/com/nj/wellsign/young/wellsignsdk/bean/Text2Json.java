/*
 * Holds one text element as a mutable bean: the string and its per-line pieces, color, size,
 * alignment, rotation degree, anchor points and rectangles, plus an id, a date and a few layout
 * values. It does no work itself; Text2Server(Text2Json) reads it field by field to build the
 * server-side form. Every getter hands back the stored reference, so lists are shared with whoever
 * reads them, not copied.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.graphics.PointF;

import java.util.List;

/*
 * 文本Json对象
 * */
public class Text2Json {
    private String addDate;
    private boolean changeY;
    private int alignment;
    /**
     * Text2Server does not read this field, nor addDate, changeY, objId, textWidth or textHeight,
     * so these values are dropped in that conversion.
     */
    private String textBitmapString;
    private float degree;
    private String objId;
    /**
     * Must be non-null before conversion, because Text2Server calls size() and get() on it
     * directly; an empty list yields an empty point array.
     */
    private List<PointF> pointList;
    private List<List<Float>> rectArray;
    private float textSize;
    private String textString;
    private int textWidth;
    private int textHeight;
    /**
     * Packed int color; Text2Server turns it into a string with BaseUtil.getColorHexString.
     */
    private int textColor;
    private List<String> textArray;

    public String getAddDate() {
        return addDate;
    }

    public int getAlignment() {
        return alignment;
    }

    public float getDegree() {
        return degree;
    }

    public String getObjId() {
        return objId;
    }

    public List<PointF> getPointList() {
        return pointList;
    }

    public List<List<Float>> getRectArray() {
        return rectArray;
    }

    public List<String> getTextArray() {
        return textArray;
    }

    public String getTextBitmapString() {
        return textBitmapString;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextHeight() {
        return textHeight;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getTextString() {
        return textString;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public boolean isChangeY() {
        return changeY;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setChangeY(boolean changeY) {
        this.changeY = changeY;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setPointList(List<PointF> pointList) {
        this.pointList = pointList;
    }

    public void setRectArray(List<List<Float>> rectArray) {
        this.rectArray = rectArray;
    }

    public void setTextArray(List<String> textArray) {
        this.textArray = textArray;
    }

    public void setTextBitmapString(String textBitmapString) {
        this.textBitmapString = textBitmapString;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }

    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
    }
}

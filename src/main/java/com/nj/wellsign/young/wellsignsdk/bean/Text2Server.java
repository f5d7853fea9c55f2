/*
 * Carries a text element in the shape sent to the server, built either empty through setters or
 * from a Text2Json. The converting constructor copies the plain values, turns the int color into a
 * hex string and rewrites each PointF as a two-item list. The text and rectangle lists are taken
 * over by reference, not copied.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.graphics.PointF;

import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class Text2Server {

    private float degree;
    private List<List<Float>> pointArr;
    private int alignment;
    private String color;
    private List<String> textArr;
    private List<List<Float>> rectArr;
    private float fontSize;
    private String textString;

    public int getAlignment() {
        return alignment;
    }

    public String getColor() {
        return color;
    }

    public float getDegree() {
        return degree;
    }

    public float getFontSize() {
        return fontSize;
    }

    public List<List<Float>> getPointArr() {
        return pointArr;
    }

    public List<List<Float>> getRectArr() {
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

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setPointArr(List<List<Float>> pointArr) {
        this.pointArr = pointArr;
    }

    public void setRectArr(List<List<Float>> rectArr) {
        this.rectArr = rectArr;
    }

    public void setTextArr(List<String> textArr) {
        this.textArr = textArr;
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }

    public Text2Server(){};
    /**
     * textArr and rectArr end up as the same list objects as in the source, so later changes to
     * those lists on either side show in both.
     */
    public Text2Server(Text2Json text2Json){
        degree = text2Json.getDegree();
        textString = text2Json.getTextString();
        color = BaseUtil.getColorHexString(text2Json.getTextColor());
        fontSize = text2Json.getTextSize();
        alignment = text2Json.getAlignment();
        textArr = text2Json.getTextArray();
        rectArr = text2Json.getRectArray();
        // each point becomes an [x, y] pair
        List<List<Float>> pointArray = new ArrayList<>(5);
        // The loop calls getPointList on every pass and throws if it returns null; an empty list
        // leaves pointArr empty. For example, points (10, 20) and (30, 40) become [[10.0, 20.0],
        // [30.0, 40.0]], and the capacity of 5 is only a starting size.
        for (int j = 0; j < text2Json.getPointList().size(); j++) {
            List<Float> pointInfo = new ArrayList<>(2);
            pointInfo.add(text2Json.getPointList().get(j).x);
            pointInfo.add(text2Json.getPointList().get(j).y);
            pointArray.add(pointInfo);
        }
        pointArr = pointArray;
    }

}

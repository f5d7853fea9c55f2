/*
 * Describes how a form field should be shown in a popup: its content, text size limits, colour,
 * alignment, line count, screen rectangle, options and selections, and sub-items. Unlike the
 * parsed bean, alignment and txFormat are ints and multiLine is a boolean here. The fields are
 * filled by setters and read back with no checks. Only subtype has a default.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.graphics.RectF;

import java.util.List;

public class FormPopuShowInfo {

    public float getTextSize() {
        return textSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    private float textSize;
    private int fontColor;
    private String content;
    private String filedName;
    /**
     * subtype starts as "0" rather than null, so a read before setSubtype yields "0".
     */
    private String subtype="0";

    private int top;

    /**
     * 对齐方式
     */
    private int alignment;
    /**
     * The list of HqFormItem sub-entries is stored and returned by reference, with no copying.
     */
    public List<HqFormItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<HqFormItem> itemList) {
        this.itemList = itemList;
    }
    private List<HqFormItem> itemList;

    public int getAlignment() {
        return alignment;
    }

    public int getTop() {
        return top;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setTop(int top) {
        this.top = top;
    }


    private String formType;

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(String multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * multiSelect stays a string, as in the parsed form bean, even though other flags in this
     * class are ints or booleans.
     */
    private String multiSelect;
    private List<String> selOpts;

    public List<String> getSelOpts() {
        return selOpts;
    }

    public void setSelOpts(List<String> selOpts) {
        this.selOpts = selOpts;
    }

    public List<String> getOpts() {
        return opts;
    }

    public void setOpts(List<String> opts) {
        this.opts = opts;
    }

    private List<String> opts;

    /**
     * The RectF is stored by reference, so later changes the caller makes to it also move this
     * popup's rectangle.
     */
    public void setScreenRectF(RectF screenRectF) {
        this.screenRectF = screenRectF;
    }

    public RectF getScreenRectF() {
        return screenRectF;
    }

    private RectF screenRectF;

    public String getFiledName() {
        return filedName;
    }

    public void setFiledName(String filedName) {
        this.filedName = filedName;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getContent() {
        return content;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    private int objectType;

    public int getTxFormat() {
        return txFormat;
    }

    /**
     * txFormat is an int here, whereas the parsed form bean holds it as a string, so a caller must
     * convert between them.
     */
    public void setTxFormat(int txFormat) {

        this.txFormat = txFormat;
    }

    private int txFormat;

    public boolean isMultiLine() {
        return multiLine;
    }

    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    private boolean multiLine;
    /**
     * miniTextSize, maxTextSize and lineNum are all 0 until set, and nothing here keeps the
     * minimum at or below the maximum.
     */
    public float getMiniTextSize() {
        return miniTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMiniTextSize(float miniTextSize) {
        this.miniTextSize = miniTextSize;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    private float miniTextSize;
    private float maxTextSize;
    private int lineNum;
}

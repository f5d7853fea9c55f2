/*
 * Holds the parsed attributes of one form field. Most flags and numbers are kept as strings such
 * as "0" or "1", so callers must compare or parse strings rather than read ints. opts, selOpts and
 * the deprecated selOpt describe choices. Besides these parsed values there are state fields:
 * haveChange, unInputCheck, objId, page and imagePath. The list setters store the caller's list
 * reference rather than a copy, and the list getters hand back that same list.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

public class FormObjContent {
    /**
     * 表单域的名称
     */
    private String fieldName;
    /**
     * 表单域的数目：1/不等于1
     */
    private String numOpts;
    /**
     * 该表单域（组）用于单选或是多选：1-多选、0/4-单选
     */
    private String multiSelect;
    /**
     * 用于表示该表单域的选项列表
     */
    private List<String> opts;
    /**
     * 表单域的位置（左下角和右上角）
     */
    private String rect;
    /**
     * 该表单域是否有签章
     */
    private String subType;
    /**
     * 表单域是否已经输入了数据：0-未输入1-输入了数据
     */
    private String value;
    /**
     * 该表单域的默认状态：0-未选中1-已选中
     */
    private String isSelect;
    /**
     * The options currently selected, as a list; it takes the place of the single deprecated
     * selOpt for fields that allow more than one choice.
     */
    private List<String> selOpts;
    /**
     * 广播时用于标识是选中还是反选，不广播时用于标识单选按钮的选项卡
     */
    @Deprecated
    private String selOpt;
    /**
     * 表单域是否输入正规化
     */
    private String txFormat;

    /**
     * 该域为多行时，是否折行显示：1-折行 0-不折行
     */
    private String multiLine;

    /**
     * 文本最大长度
     */
    private String maxLen;
    /**
     * 用于表示表单域分组的对象序列号
     */
    private String objNum;
    /**
     * 表单域的默认字体大小/0-9
     */
    private String fontSize;
    /**
     * 表单域文字颜色
     */
    private String textColor;


    /**
     * 填充色
     * 可以为null
     */
    private String fillColor;

    /**
     * 表单域是否有盖章
     */
    private String isSign;

    /**
     * 是否有手签图片
     */
    private String haveImg;
    /**
     * 是否改变
     */
    private boolean haveChange;


    /**
     * Unlike the string flags above, haveChange is a real boolean and starts false.
     */
    public boolean isHaveChange() {
        return haveChange;
    }

    public void  setHaveChange(boolean haveChange) {
        this.haveChange = haveChange;
    }

    /**
     * objId and page are not parsed attributes of the field but identify the object and its page;
     * page defaults to 0 until it is set.
     */
    private String objId;

    public String getObjId() {
        return objId;
    }

    /**
     * 图片的路径
     * 可以为null
     */
    private String imagePath;

    private int page;

    public String getImagePath() {
        return imagePath;
    }

    public String getHaveImg() {
        return haveImg;
    }

    public int getPage() {
        return page;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setHaveImg(String haveImg) {
        this.haveImg = haveImg;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * unInputCheck is another boolean state flag that starts false; nothing in this class reads or
     * sets it apart from its accessor pair.
     */
    private boolean unInputCheck;

    public boolean isUnInputCheck() {
        return unInputCheck;
    }

    public void setUnInputCheck(boolean unInputCheck) {
        this.unInputCheck = unInputCheck;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFillColor() {
        return fillColor;
    }


    public String getFontSize() {
        return fontSize;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getMaxLen() {
        return maxLen;
    }

    public String getMultiLine() {
        return multiLine;
    }

    public String getMultiSelect() {
        return multiSelect;
    }

    public String getNumOpts() {
        return numOpts;
    }

    public String getObjNum() {
        return objNum;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's options
     * too.
     */
    public List<String> getOpts() {
        return opts;
    }

    public String getRect() {
        return rect;
    }

    public String getSelOpt() {
        return selOpt;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it change the selection held here.
     */
    public List<String> getSelOpts() {
        return selOpts;
    }

    public String getSubType() {
        return subType;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTxFormat() {
        return txFormat;
    }

    public String getValue() {
        return value;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setMaxLen(String maxLen) {
        this.maxLen = maxLen;
    }

    public void setMultiLine(String multiLine) {
        this.multiLine = multiLine;
    }

    public void setMultiSelect(String multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setNumOpts(String numOpts) {
        this.numOpts = numOpts;
    }

    public void setObjNum(String objNum) {
        this.objNum = objNum;
    }

    public void setOpts(List<String> opts) {
        this.opts = opts;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public void setSelOpt(String selOpt) {
        this.selOpt = selOpt;
    }

    public void setSelOpts(List<String> selOpts) {
        this.selOpts = selOpts;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTxFormat(String txFormat) {
        this.txFormat = txFormat;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

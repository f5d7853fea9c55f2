/*
 * Mutable data holder for one form entry, used mainly for reading and writing its fields. Getters
 * and setters pass references in and out with no checks. Only buildSignText derives a value: it
 * combines formType, signTemplateType and signText into a sign text string. clone makes a shallow
 * field-by-field copy, so a copy shares itemList, gridSigners, centerPoint, assignUser and
 * hqFormText2Server with its source until those fields are replaced through setters.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.graphics.PointF;
import android.text.TextUtils;

import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType;

import java.util.Date;
import java.util.List;

public class HqFormDetail implements Cloneable {
    /**
     * content and originContent start as empty strings, not null, so their getters return "" until
     * a setter stores something else, null included.
     */
    private String content="";
    private String originContent="";
    private int fillType;
    private String teamId;
    private int pageCount;
    /**
     * The list is stored and returned by reference, so adding to it elsewhere changes this object
     * and every clone made from it.
     */
    private List<HqFormItem> itemList;
    private String repeatPages;
    private String crossPages;//内容跨页
    private int row;
    private int column;
    private int alignment;
    private String prompt; //提示语句
    private String textColor; //填入内容颜色
    private String imageBorderColor;
    private int imgType;
    private int textType;
    private int sealSize; //章的尺寸大小
    private String formId;
    private String itemId;
    private String formName;
    private String groupName;
    private String sealName;
    private String sealId;
    /**
     * Shared by reference like itemList; clones point at the same list of signers.
     */
    private List<AssignUserBean> gridSigners;
    /**
     * A mutable PointF held by reference, so changing x or y in place moves the point for this
     * object and all its clones.
     */
    private PointF centerPoint;
    private boolean isSelect;
    private HqFormText2Server hqFormText2Server;
    private boolean multiText;
    private String sendUserId;
    private String sendUserName;
    private AssignUserBean assignUser;
    /**
     * Kept exactly as given; buildSignText only falls back to date text when this is null or
     * empty, and never writes the fallback back here.
     */
    private String signText;
    /**
     * Starts at 0, which falls into the default branch of buildSignText, so a fresh object uses
     * Constant.sdfTemplate2 when signText is empty.
     */
    private int signTemplateType = 0;
    /**
     * Compared against ServerObjType.SIGN_TYPE_HQ_FORM_SIGN in buildSignText; until a setter
     * stores that value, buildSignText returns "".
     */
    private int formType;

    // 仅签章类题目（formType为20）生成签署文字；signTemplateType为1时不生成，
    // 其余情况优先使用signText，为空时按日期格式生成
    public String buildSignText(){
        // Every other form type yields an empty string rather than null.
        if(formType != ServerObjType.SIGN_TYPE_HQ_FORM_SIGN){
            return "";
        }
        // This local shadows the field: this.signText below reads the stored text, and the bare
        // name holds the result.
        String signText;
        switch (signTemplateType){
            // Type 1 ignores the stored text entirely, so even a non-empty signText gives "".
            case 1:
                signText = "";
                break;
            case 2:
                // TextUtils.isEmpty treats null and "" alike, and both fall back to the current
                // date formatted by Constant.sdfTemplate1. For example, type 2 with signText
                // "Approved" returns "Approved".
                if(TextUtils.isEmpty(this.signText)){
                    signText = Constant.sdfTemplate1.format(new Date());
                }else {
                    signText = this.signText;
                }
                break;
            // Covers 0 and every value other than 1 or 2, such as 3, and uses
            // Constant.sdfTemplate2 for the fallback. new Date() is read on each call, so two
            // calls with empty text can return different strings.
            default:
                if(TextUtils.isEmpty(this.signText)){
                    signText = Constant.sdfTemplate2.format(new Date());
                }else {
                    signText = this.signText;
                }
        }
        return signText;
    }

    public int getAlignment() {
        return alignment;
    }

    public AssignUserBean getAssignUser() {
        return assignUser;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public int getColumn() {
        return column;
    }

    public String getContent() {
        return content;
    }

    public String getCrossPages() {
        return crossPages;
    }

    public int getFillType() {
        return fillType;
    }

    public String getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public int getFormType() {
        return formType;
    }

    public List<AssignUserBean> getGridSigners() {
        return gridSigners;
    }

    public String getGroupName() {
        return groupName;
    }

    public HqFormText2Server getHqFormText2Server() {
        return hqFormText2Server;
    }

    public String getImageBorderColor() {
        return imageBorderColor;
    }

    public int getImgType() {
        return imgType;
    }

    public String getItemId() {
        return itemId;
    }

    public List<HqFormItem> getItemList() {
        return itemList;
    }

    public String getOriginContent() {
        return originContent;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getRepeatPages() {
        return repeatPages;
    }

    public int getRow() {
        return row;
    }

    public String getSealId() {
        return sealId;
    }

    public String getSealName() {
        return sealName;
    }

    public int getSealSize() {
        return sealSize;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public int getSignTemplateType() {
        return signTemplateType;
    }

    public String getSignText() {
        return signText;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextType() {
        return textType;
    }

    public boolean isMultiText() {
        return multiText;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setAssignUser(AssignUserBean assignUser) {
        this.assignUser = assignUser;
    }

    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCrossPages(String crossPages) {
        this.crossPages = crossPages;
    }

    public void setFillType(int fillType) {
        this.fillType = fillType;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setGridSigners(List<AssignUserBean> gridSigners) {
        this.gridSigners = gridSigners;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHqFormText2Server(HqFormText2Server hqFormText2Server) {
        this.hqFormText2Server = hqFormText2Server;
    }

    public void setImageBorderColor(String imageBorderColor) {
        this.imageBorderColor = imageBorderColor;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemList(List<HqFormItem> itemList) {
        this.itemList = itemList;
    }

    public void setMultiText(boolean multiText) {
        this.multiText = multiText;
    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setRepeatPages(String repeatPages) {
        this.repeatPages = repeatPages;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public void setSealSize(int sealSize) {
        this.sealSize = sealSize;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setSignTemplateType(int signTemplateType) {
        this.signTemplateType = signTemplateType;
    }

    public void setSignText(String signText) {
        this.signText = signText;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    /**
     * Object.clone copies each field as it is. Strings and primitives are independent afterwards,
     * but the lists, the PointF and the nested beans are the same instances in both objects.
     */
    @Override
    public HqFormDetail clone(){
        try {
            return (HqFormDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

}

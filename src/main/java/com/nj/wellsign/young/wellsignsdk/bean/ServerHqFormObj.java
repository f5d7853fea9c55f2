/*
 * Describes one form control sent to the server: its owner and signer details, its coordinate
 * string, its cross-page rectangles and pages, its text settings and its choice lists for check
 * boxes, radio buttons and a drop-down. It is a plain mutable bean: every getter returns the field
 * as stored and no setter validates, so unset strings read null, unset ints read 0 and multiline
 * reads false. The three choice fields hold HqFormItem lists, either directly or through
 * ServerHqFormDropDown, and which of them apply is left to the code that fills and reads the bean.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

/**
 * 上传到服务器的表单数据
 */
public class ServerHqFormObj {

    private String pId;
    private String userId;
    private String userName;
    private String name;    // 控件名称
    private String coord;
    /**
     * crossRects is typed as Object, so any shape of value can be stored and the getter gives it
     * back uncast; readers must know the actual type the writer used.
     */
    private Object crossRects;
    /**
     * crossPages is a single string rather than a list, so any set of pages must be encoded into
     * it by the writer.
     */
    private String crossPages;
    /**
     * rows and cols default to 0, and nothing here sets them from multiline, so the two must be
     * kept consistent by the caller.
     */
    private int rows; // 多行文本时的行数
    private int cols; // 多行文本时的列数
    /**
     * 签名方式
     */
    private int signType;
    private String signerId; // 签名人id
    private String signerImg;
    private String signText;
    private String teamId; // 团队id
    private String teamName; // 团队名称
    private String signerName; // 签名人名称
    private String signerEmail; // 签名人邮箱
    private String signerPhone; // 签名人手机号
    /**
     * The accessors for mSinger, mSingeType and pId keep a lowercase letter after get or set, so
     * any code that maps properties by accessor name sees these exact spellings.
     */
    private int mSinger;
    private int mSingeType;
    private int imgType;
    private String imgBorder;
    private int sealSize;
    /**
     * 字体颜色
     */
    private String fontColor;
    /**
     * 对齐方式
     */
    private String alignment;
    /**
     * 文本类型
     */
    private int textType;
    /**
     * 控件输入提示
     */
    private String tips;
    /**
     * 是否多行文本
     */
    private boolean multiline;
    /**
     * 日期格式
     */
    private String dateType;
    /**
     * 复选框
     */
    private List<HqFormItem> checkBox;
    /**
     * 单选按钮
     */
    private List<HqFormItem> radio;
    /**
     * 下拉框
     */
    private ServerHqFormDropDown dropDown;
    /**
     * scope has no logic of its own; it is stored and returned unchanged, like scope in
     * SignObjToServer.
     */
    private String scope;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getSignerId() {
        return signerId;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
    }

    public String getSignerImg() {
        return signerImg;
    }

    public void setSignerImg(String signerImg) {
        this.signerImg = signerImg;
    }

    public String getSignText() {
        return signText;
    }

    public void setSignText(String signText) {
        this.signText = signText;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public String getSignerEmail() {
        return signerEmail;
    }

    public void setSignerEmail(String signerEmail) {
        this.signerEmail = signerEmail;
    }

    public String getSignerPhone() {
        return signerPhone;
    }

    public void setSignerPhone(String signerPhone) {
        this.signerPhone = signerPhone;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getImgBorder() {
        return imgBorder;
    }

    public void setImgBorder(String imgBorder) {
        this.imgBorder = imgBorder;
    }

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public Object getCrossRects() {
        return crossRects;
    }

    public void setCrossRects(Object crossRects) {
        this.crossRects = crossRects;
    }

    public String getCrossPages() {
        return crossPages;
    }

    public void setCrossPages(String crossPages) {
        this.crossPages = crossPages;
    }

    public int getSealSize() {
        return sealSize;
    }

    public void setSealSize(int sealSize) {
        this.sealSize = sealSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * The boolean getter uses the is prefix, so the property reads as multiline.
     */
    public boolean isMultiline() {
        return multiline;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    public List<HqFormItem> getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(List<HqFormItem> checkBox) {
        this.checkBox = checkBox;
    }

    public List<HqFormItem> getRadio() {
        return radio;
    }

    public void setRadio(List<HqFormItem> radio) {
        this.radio = radio;
    }

    public ServerHqFormDropDown getDropDown() {
        return dropDown;
    }

    public void setDropDown(ServerHqFormDropDown dropDown) {
        this.dropDown = dropDown;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getmSinger() {
        return mSinger;
    }

    public void setmSinger(int mSinger) {
        this.mSinger = mSinger;
    }

    public int getmSingeType() {
        return mSingeType;
    }

    public void setmSingeType(int mSingeType) {
        this.mSingeType = mSingeType;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }
}

/*
 * Carries one hand-signed form area for saving or sending: its page, size and centre, with ratio
 * forms of height, width and centre y. It also holds the related ids, the signer's name and id,
 * the fill detail and the base info. Several boolean flags mark which parts changed. The setters
 * change each value on its own, so nothing here keeps the raw values, the ratios and the flags in
 * agreement.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class HqForm2Json {

    /**
     * 是否对质心做过修改，并且是将纵坐标进行
     * 了转换成按左上角始起
     */
    private boolean changeY;
    /**
     * savedChange is a flag of its own, apart from changeY and changeCord, and starts false.
     */
    private boolean savedChange;
    private int pageIndex;
    private float  areaHeight;
    private float  areaWidth;
    private float  centerX;
    private float  centerY;
    /**
     * These ratios sit beside the raw size and centre values; setting one does not update the
     * others.
     */
    private float heightRatio;
    private float widthRatio;
    private float centerYRatio;
    /**
     * pId is a separate field from p, and each has its own accessors.
     */
    private String pId;
    //填充内容
    private HqFormDetail hqFormDetail;

    public HqFormBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(HqFormBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * baseInfo holds the group name, field name and prompt, stored by reference.
     */
    private HqFormBaseInfo baseInfo;

    public float getCenterYRatio() {
        return centerYRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setCenterYRatio(float centerYRatio) {
        this.centerYRatio = centerYRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public boolean isSavedChange() {
        return savedChange;
    }

    public void setSavedChange(boolean savedChange) {
        this.savedChange = savedChange;
    }

    /**
     * onlyBaseInfoChange marks a change limited to baseInfo and starts false.
     */
    private boolean onlyBaseInfoChange;

    public boolean isOnlyBaseInfoChange() {
        return onlyBaseInfoChange;
    }

    public void setOnlyBaseInfoChange(boolean onlyBaseInfoChange) {
        this.onlyBaseInfoChange = onlyBaseInfoChange;
    }

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    /**
     * changeCord flags that coord has changed; setting coord does not set this flag.
     */
    private boolean changeCord;
    /**
     * The coordinates are one string, and nothing here parses or checks them.
     */
    private String coord;

    private String objId;
    private String np;
    private String signUserName;

    public void setSignUserName(String signUserName) {
        this.signUserName = signUserName;
    }

    public String getSignUserName() {
        return signUserName;
    }

    private String signUserId;

    public void setSignUserId(String signUserId) {
        this.signUserId = signUserId;
    }

    public String getSignUserId() {
        return signUserId;
    }

    private String p;

    public void setChangeY(boolean changeY) {
        this.changeY = changeY;
    }

    public void setChangeCord(boolean changeCord) {
        this.changeCord = changeCord;
    }

    public boolean isChangeCord() {
        return changeCord;
    }

    public float getAreaHeight() {
        return areaHeight;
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


    public String getNp() {
        return np;
    }

    public boolean isChangeY() {
        return changeY;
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

    public void setAreaHeight(float areaHeight) {
        this.areaHeight = areaHeight;
    }

    public void setAreaWidth(float areaWidth) {
        this.areaWidth = areaWidth;
    }


    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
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


    public HqFormDetail getHqFormDetail() {
        return hqFormDetail;
    }

    /**
     * The fill detail is stored by reference, and the getter returns that same object.
     */
    public void setHqFormDetail(HqFormDetail hqFormDetail) {
        this.hqFormDetail = hqFormDetail;
    }
}

/*
 * Holds the data for one image placed on a page. It records ids for certificate, seal, template,
 * object and timestamp, and the image as a local path, a URL or a Base64 string. It also keeps
 * bitmap size, two rotation angles, a center point, optional stroke data and a Y-flip flag. Each
 * accessor just stores or returns one field. No field is checked or derived from another, so
 * consistency between them, such as which image source is filled in, depends on whoever fills the
 * object.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

public class Image2Json {
    private String certId;
    private String sealId;
    private int imageType;
    private String imgLocalPath;
    private String imgUrl;
    private String imgBase64String;
    private String tmplId;
    /**
     * Two separate angles set independently; nothing in this class relates editDegree to degree.
     */
    private float editDegree, degree;
    /**
     * Pixel sizes kept as ints, both 0 until set.
     */
    private int bitmapWidth, bitmapHeight;
    private String objId;
    /**
     * Both default to 0f and are stored exactly as given, with no conversion.
     */
    private float centerX, centerY;//签章图片在融合前页面的中心点
    /**
     * Held by reference and null until set, so readers must handle a missing list.
     */
    private List<SignStrokeToServer> signStrokeBezierList;
    private String signDataPath;
    private String addDate;
    /**
     * Stored separately from bitmapHeight; neither is computed from the other here.
     */
    private float signImageHeight4Save;
    private String np;
    private String p;
    private String scope;
    private String sealName;
    private String teamId;
    /**
     * timeStampType defaults to 0 and timeStampUuId to null until their setters run.
     */
    private int timeStampType;
    private String timeStampUuId;
    /**
     * Only recorded here; this class never flips centerY itself.
     */
    private boolean changeY;//是否颠倒Y轴

    public String getAddDate() {
        return addDate;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public String getCertId() {
        return certId;
    }

    public float getDegree() {
        return degree;
    }

    public float getEditDegree() {
        return editDegree;
    }

    public int getImageType() {
        return imageType;
    }

    public String getImgBase64String() {
        return imgBase64String;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNp() {
        return np;
    }

    public String getObjId() {
        return objId;
    }

    public String getP() {
        return p;
    }

    public String getScope() {
        return scope;
    }

    public String getSealId() {
        return sealId;
    }

    public String getSealName() {
        return sealName;
    }

    public String getSignDataPath() {
        return signDataPath;
    }

    public float getSignImageHeight4Save() {
        return signImageHeight4Save;
    }

    public List<SignStrokeToServer> getSignStrokeBezierList() {
        return signStrokeBezierList;
    }

    public String getTeamId() {
        return teamId;
    }

    public int getTimeStampType() {
        return timeStampType;
    }

    public String getTimeStampUuId() {
        return timeStampUuId;
    }

    public String getTmplId() {
        return tmplId;
    }

    public boolean isChangeY() {
        return changeY;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setChangeY(boolean changeY) {
        this.changeY = changeY;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setEditDegree(float editDegree) {
        this.editDegree = editDegree;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setImgBase64String(String imgBase64String) {
        this.imgBase64String = imgBase64String;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public void setSignDataPath(String signDataPath) {
        this.signDataPath = signDataPath;
    }

    public void setSignImageHeight4Save(float signImageHeight4Save) {
        this.signImageHeight4Save = signImageHeight4Save;
    }

    public void setSignStrokeBezierList(List<SignStrokeToServer> signStrokeBezierList) {
        this.signStrokeBezierList = signStrokeBezierList;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTimeStampType(int timeStampType) {
        this.timeStampType = timeStampType;
    }

    public void setTimeStampUuId(String timeStampUuId) {
        this.timeStampUuId = timeStampUuId;
    }

    public void setTmplId(String tmplId) {
        this.tmplId = tmplId;
    }
}

/*
 * Groups one seal's ids, its image as a Base64 string, URL or local path, its physical width and
 * height, a height scale, and a list of Image2Json slice entries. No method computes anything: the
 * image is not split and heightScale is not applied here. Every value is simply stored and
 * returned as given.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import java.util.List;

public class RidingSeal2Json {//骑缝章
    private String teamId;
    private String certId;
    private String sealId;
    private String sealName;
    private String objId;
    private String imgBase64String;
    private String imgUrl;
    private String imgLocalPath;
    /**
     * Defaults to 0f and is not tied to sealPhysicsHeight by any code in this class.
     */
    private float heightScale;
    /**
     * Physical sizes are ints here, unlike the float sizes in LocalSealTemplate. A float such as
     * 40.5 needs an explicit cast to be stored, and the cast truncates it to 40.
     */
    private int sealPhysicsWidth;
    private int sealPhysicsHeight;
    /**
     * Held by reference; each Image2Json slice carries its own center point, angles and image
     * source.
     */
    private List<Image2Json> sliceImgList;

    public String getCertId() {
        return certId;
    }

    public float getHeightScale() {
        return heightScale;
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

    public String getObjId() {
        return objId;
    }

    public String getSealId() {
        return sealId;
    }

    public String getSealName() {
        return sealName;
    }

    public int getSealPhysicsHeight() {
        return sealPhysicsHeight;
    }

    public int getSealPhysicsWidth() {
        return sealPhysicsWidth;
    }

    public List<Image2Json> getSliceImgList() {
        return sliceImgList;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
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

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public void setSealPhysicsHeight(int sealPhysicsHeight) {
        this.sealPhysicsHeight = sealPhysicsHeight;
    }

    public void setSealPhysicsWidth(int sealPhysicsWidth) {
        this.sealPhysicsWidth = sealPhysicsWidth;
    }

    public void setSliceImgList(List<Image2Json> sliceImgList) {
        this.sliceImgList = sliceImgList;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}

/*
 * Describes one locally stored signature template: id, add time, signer id, a size string, and
 * file paths for its image and its stroke data. It also has an optional in-memory Bitmap and a
 * system-template flag. The JSONObject constructor reads four keys and takes both paths from the
 * caller, leaving image null and isSystemTemplate false until their setters run.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.graphics.Bitmap;

import com.alibaba.fastjson2.JSONObject;

public class LocalSignTemplate {
    /**
     * Held by reference only; nothing here loads it from imageFilePath or releases it.
     */
    private Bitmap image;
    private String templateId;
    private String addTime;
    private boolean isSystemTemplate;
    private String signerId;
    private String imageFilePath;
    private String bezierFilePath;
    private String tmplSize;

    public LocalSignTemplate() {
    }

    public String getAddTime() {
        return addTime;
    }

    public String getBezierFilePath() {
        return bezierFilePath;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public String getSignerId() {
        return signerId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTmplSize() {
        return tmplSize;
    }

    public boolean isSystemTemplate() {
        return isSystemTemplate;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBezierFilePath(String bezierFilePath) {
        this.bezierFilePath = bezierFilePath;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
    }

    public void setSystemTemplate(boolean systemTemplate) {
        isSystemTemplate = systemTemplate;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTmplSize(String tmplSize) {
        this.tmplSize = tmplSize;
    }

    /**
     * Reads tmplId, addDatetime, userID and tmplSize, all through getString. A missing key leaves
     * its field null, and tmplSize is kept as text even when the JSON holds a number.
     */
    public LocalSignTemplate(JSONObject object, String imageFilePath,String bezierFilePath) {
        this.templateId = object.getString("tmplId");
        this.bezierFilePath = bezierFilePath;
        this.imageFilePath = imageFilePath;
        this.addTime = object.getString("addDatetime");
        this.signerId = object.getString("userID");
        this.tmplSize = object.getString("tmplSize");
    }
}

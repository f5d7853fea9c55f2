/*
 * Describes one locally stored seal template: ids, seal name, physical width and height, owner ids
 * and the path of its image file. The JSONObject constructor fills most fields from fastjson2 keys
 * and takes the image path from the caller. The no-argument constructor plus setters build the
 * same object piece by piece.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import com.alibaba.fastjson2.JSONObject;

public class LocalSealTemplate {
    private String addTime;
    private String templateId;
    private String sealName;
    private float physicsWidth;
    private float physicsHeight;
    private String teamId;
    private String signerId;
    private String raId;
    private String certId;
    private String imageFilePath;

    public LocalSealTemplate() {
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCertId() {
        return certId;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public float getPhysicsHeight() {
        return physicsHeight;
    }

    public float getPhysicsWidth() {
        return physicsWidth;
    }

    public String getRaId() {
        return raId;
    }

    public String getSealName() {
        return sealName;
    }

    public String getSignerId() {
        return signerId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setPhysicsHeight(float physicsHeight) {
        this.physicsHeight = physicsHeight;
    }

    public void setPhysicsWidth(float physicsWidth) {
        this.physicsWidth = physicsWidth;
    }

    public void setRaId(String raId) {
        this.raId = raId;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * JSON key names differ from field names: tmplId goes to templateId, stampName to sealName,
     * userID to signerId, and width and height to the physics fields. getString leaves a field
     * null when its key is missing. getFloat returns a boxed Float that is unboxed on assignment,
     * so width and height must be present. imageFilePath never comes from the JSON.
     */
    public LocalSealTemplate(JSONObject object,String imageFilePath) {
        addTime = object.getString("addTime");
        templateId = object.getString("tmplId");
        sealName = object.getString("stampName");

        physicsWidth = object.getFloat("width");
        physicsHeight = object.getFloat("height");

        teamId = object.getString("teamId");
        signerId = object.getString("userID");
        raId = object.getString("raId");
        certId = object.getString("certId");
        this.imageFilePath = imageFilePath;
    }
}

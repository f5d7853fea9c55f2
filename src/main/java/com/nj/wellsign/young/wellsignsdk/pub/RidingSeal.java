/*
 * Plain data holder for a seal's id, signer and team ids, name, image sources and placement
 * values, each with a matching getter and setter and none validated. Until set, strings are null,
 * serverSaved is false and heightScale is 0f.
 */
package com.nj.wellsign.young.wellsignsdk.pub;

public class RidingSeal {
    //外部印章的ID
    private String sealId;
    private String signerId;
    private String teamId;
    private String sealName;
    private String sealLocalPath;
    /**
     * Image held as Base64 text, stored apart from sealLocalPath; the class does not keep the two
     * in step or decode either one.
     */
    private String sealImage64String;
    private boolean serverSaved;
    /**
     * Float scale factor with no range check; it reads 0f until setHeightScale is called.
     */
    private float heightScale;
    private String objectId;

    public float getHeightScale() {
        return heightScale;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSealId() {
        return sealId;
    }

    public String getSealImage64String() {
        return sealImage64String;
    }

    public String getSealLocalPath() {
        return sealLocalPath;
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

    public boolean isServerSaved() {
        return serverSaved;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public void setSealImage64String(String sealImage64String) {
        this.sealImage64String = sealImage64String;
    }

    public void setSealLocalPath(String sealLocalPath) {
        this.sealLocalPath = sealLocalPath;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public void setServerSaved(boolean serverSaved) {
        this.serverSaved = serverSaved;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}

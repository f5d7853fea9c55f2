/*
 * Holds one object record as strings plus a build number: type ID, object ID, body, signer name
 * and user ID, commit time, page number, extra information and an sdkoId. It is a plain mutable
 * bean with no logic, and every getter returns exactly what the matching setter stored, or null (0
 * for buildNo) if nothing was set.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

public class SdkObjectData {
    private String objectTypeID;
    /**
     * pageNo and commitTime are kept as strings, not numbers or dates, so any parsing or ordering
     * by them is up to the reader of this bean.
     */
    private String objectId, objectBody, signerName, signerUserId, commitTime, pageNo,additionalInformation;
    private String sdkoId;
    /**
     * buildNo is the only primitive field here, so it reads 0 rather than null when unset.
     */
    private int buildNo;

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getObjectBody() {
        return objectBody;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectTypeID() {
        return objectTypeID;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getSdkoId() {
        return sdkoId;
    }

    public String getSignerName() {
        return signerName;
    }

    public String getSignerUserId() {
        return signerUserId;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setBuildNo(int buildNo) {
        this.buildNo = buildNo;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public void setObjectBody(String objectBody) {
        this.objectBody = objectBody;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectTypeID(String objectTypeID) {
        this.objectTypeID = objectTypeID;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setSdkoId(String sdkoId) {
        this.sdkoId = sdkoId;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public void setSignerUserId(String signerUserId) {
        this.signerUserId = signerUserId;
    }
}

/*
 * Represents a sent file. The constructor sets baseFileType 2, and the class adds the sender,
 * source file id, sign state, receiver uid and a target member id. Its setFileName and getLocalUrl
 * overrides only delegate or return the inherited field, so localUrl changes only through
 * setLocalUrl.
 */
package com.nj.wellsign.model.file;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FileSend extends BaseFile implements MultiItemEntity {
    /**
     * Status codes 0 to 4. SEND_FAILED here is 2, the same value FileImport uses for DOWNLOADING.
     */
    public static final int SUCCESSED = 0;
    public static final int DOWNLOADING = 1;
    public static final int SEND_FAILED = 2;
    public static final int WAIT_DOWNLOAD = 3;
    public static final int FAILED_DOWNLOAD = 4;

    private String fromUserName;
    private String fromFileId;
    private String signState;
    private String receiveUid;
    /**
     * Defaults to "000" rather than null while no target member is set.
     */
    private String toMemberId = "000";

    public FileSend() {
        baseFileType = 2;
    }

    public String getFromFileId() {
        return fromFileId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    @Override
    public String getLocalUrl() {
        return localUrl;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public String getSignState() {
        return signState;
    }

    public String getToMemberId() {
        return toMemberId;
    }

    @Override
    public void setFileName(String fileName) {
        super.setFileName(fileName);
    }

    public void setFromFileId(String fromFileId) {
        this.fromFileId = fromFileId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }

    public void setSignState(String signState) {
        this.signState = signState;
    }

    public void setToMemberId(String toMemberId) {
        this.toMemberId = toMemberId;
    }

}

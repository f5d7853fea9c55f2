/*
 * Represents a received file. The constructor sets baseFileType 1, and the class adds the sender's
 * name and file id, a sign state string, a read flag and an update time. Unlike FileImport,
 * setFileName only delegates, so localUrl changes only through setLocalUrl.
 */
package com.nj.wellsign.model.file;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FileReceived extends BaseFile implements MultiItemEntity {

    /**
     * Status codes 0 to 5, numbered differently from FileImport's, so the same number means
     * different states in each subclass.
     */
    public static final int SUCCESSED = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_FAILED = 2;
    public static final int WAIT_DOWNLOAD = 3;
    public static final int UPLOAD = 4;
    public static final int UPLOADFAILED = 5;

    private String fromUserName;
    private String fromFileId;
    private String signState;

    /**
     * These codes are strings, so they must be compared with equals, not ==.
     */
    public static final String READED = "4";
    public static final String SIGNED = "8";

    /**
     * Boxed Boolean, so getRead returns null until it is set. Unboxing that null into a boolean
     * throws NullPointerException.
     */
    private Boolean isRead;
    private long updateTime;

    public FileReceived() {
        baseFileType = 1;
    }

    public String getFromFileId() {
        return fromFileId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public Boolean getRead() {
        return isRead;
    }

    public String getSignState() {
        return signState;
    }

    public long getUpdateTime() {
        return updateTime;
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

    public void setRead(Boolean read) {
        isRead = read;
    }

    public void setSignState(String signState) {
        this.signState = signState;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

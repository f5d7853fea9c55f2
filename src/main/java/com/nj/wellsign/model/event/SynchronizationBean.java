/*
 * Pairs a public isSync flag with a private file id reached through accessors.
 */
package com.nj.wellsign.model.event;

public class SynchronizationBean {
    public boolean isSync;
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}

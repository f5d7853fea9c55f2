/*
 * Holds three strings, a file id, a local search id and a remote URL, behind plain getters and
 * setters.
 */
package com.nj.wellsign.model.event;

public class FirstSendEvent {

    String FileId;
    String localSearchId;
    String remoteUrl;

    public String getFileId() {
        return FileId;
    }

    public String getLocalSearchId() {
        return localSearchId;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * The field name is capitalised, so this setter assigns it without this. and the parameter
     * does not shadow it.
     */
    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public void setLocalSearchId(String localSearchId) {
        this.localSearchId = localSearchId;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}

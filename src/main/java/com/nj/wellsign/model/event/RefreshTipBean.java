package com.nj.wellsign.model.event;

/**
 * Tells the received list that a new file came in; filePath is the file's remote url.
 */
public class RefreshTipBean {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

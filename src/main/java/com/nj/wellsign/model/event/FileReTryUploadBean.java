/*
 * Carries a fileImpot string and an int type through plain getters and setters. Unset values read
 * as null and 0.
 */
package com.nj.wellsign.model.event;

public class FileReTryUploadBean {
    private String fileImpot;
    private int type;

    public String getFileImpot() {
        return fileImpot;
    }

    public int getType() {
        return type;
    }

    public void setFileImpot(String fileImpot) {
        this.fileImpot = fileImpot;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Pairs a fileImpot string with a boolean flag, both reached through plain accessors. flag reads
 * false until it is set.
 */
package com.nj.wellsign.model.event;

public class NoWakeUpUploadBean {
    private String fileImpot;
    private boolean flag;

    public String getFileImpot() {
        return fileImpot;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFileImpot(String fileImpot) {
        this.fileImpot = fileImpot;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

/*
 * Pairs a fileImpot string with a boolean flag. The flag's getter is named getFlag rather than
 * isFlag.
 */
package com.nj.wellsign.model.event;

public class ThirdImportBean {
    private String fileImpot;
    private boolean flag;

    public String getFileImpot() {
        return fileImpot;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFileImpot(String fileImpot) {
        this.fileImpot = fileImpot;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

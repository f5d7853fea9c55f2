/*
 * Mutable row of sign_file_info. Ten fields match that table's columns, while newFile, needUpdate,
 * objType and newSequenceId have no column and exist only in memory. It only stores and returns
 * values.
 */
package com.nj.wellsign.young.wellsignsdk.databaseHelper.bean;

public class SignFileInfo {
    private String sequenceId;
    /**
     * Despite the capitalized name, this field backs getLocalFilePath and setLocalFilePath like
     * any other and maps to local_file_path.
     */
    private String LocalFilePath;
    private String orignFileName;
    private int buildNo;
    private String applicationSignId;
    private String password;
    private String signature;
    private int signVersion;
    private String signerId;
    /**
     * pageTotal and signVersion come from the columns added by the upgrades and default to 0 in
     * the table; a new object also starts them at 0.
     */
    private int pageTotal;
    /**
     * These four start as false, false, 0 and null on a new object.
     */
    private boolean newFile;
    private boolean needUpdate;
    private int objType;
    /**
     * Separate from sequenceId; setting one leaves the other unchanged.
     */
    private String newSequenceId;

    public String getApplicationSignId() {
        return applicationSignId;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public String getLocalFilePath() {
        return LocalFilePath;
    }

    public String getNewSequenceId() {
        return newSequenceId;
    }

    public int getObjType() {
        return objType;
    }

    public String getOrignFileName() {
        return orignFileName;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public String getPassword() {
        return password;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public int getSignVersion() {
        return signVersion;
    }

    public String getSignature() {
        return signature;
    }

    public String getSignerId() {
        return signerId;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isNewFile() {
        return newFile;
    }

    public void setApplicationSignId(String applicationSignId) {
        this.applicationSignId = applicationSignId;
    }

    public void setBuildNo(int buildNo) {
        this.buildNo = buildNo;
    }

    public void setLocalFilePath(String localFilePath) {
        LocalFilePath = localFilePath;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setNewFile(boolean newFile) {
        this.newFile = newFile;
    }

    public void setNewSequenceId(String newSequenceId) {
        this.newSequenceId = newSequenceId;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setOrignFileName(String orignFileName) {
        this.orignFileName = orignFileName;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setSignVersion(int signVersion) {
        this.signVersion = signVersion;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
    }
}

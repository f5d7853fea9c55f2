/*
 * Mutable row of sign_obj: each of its sixteen fields maps to one column of that table, with
 * pageNo standing for page_num. It only stores and returns values; nothing here reads or writes
 * the database.
 */
package com.nj.wellsign.young.wellsignsdk.databaseHelper.bean;

public class SignObject {
    /**
     * objId, sequenceId and eleId are char(50) in the table and signerId and operSignerId are
     * char(100); the setters accept strings of any length.
     */
    private String objId;
    private String sequenceId;
    private String signerId;
    private String signerName;
    private String signDesc;
    private int buildNo;
    private int pageNo;
    private int objType;
    /**
     * deleted, localTemp and serverSaved are ints, as in the table, not booleans. deleted and
     * server_saved default to 0 there, and all three start at 0 here.
     */
    private int deleted;
    /**
     * Kept as a String although the column is declared date, so no format is checked when it is
     * set.
     */
    private String addTime;
    private String operSignerId;
    /**
     * content and localContent map to separate clob columns; setting one does not change the
     * other.
     */
    private String content;
    private String localContent;
    private int localTemp;
    private String eleId;
    private int serverSaved;

    public String getAddTime() {
        return addTime;
    }

    public int getBuildNo() {
        return buildNo;
    }

    public String getContent() {
        return content;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getEleId() {
        return eleId;
    }

    public String getLocalContent() {
        return localContent;
    }

    public int getLocalTemp() {
        return localTemp;
    }

    public String getObjId() {
        return objId;
    }

    public int getObjType() {
        return objType;
    }

    public String getOperSignerId() {
        return operSignerId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public int getServerSaved() {
        return serverSaved;
    }

    public String getSignDesc() {
        return signDesc;
    }

    public String getSignerId() {
        return signerId;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBuildNo(int buildNo) {
        this.buildNo = buildNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setEleId(String eleId) {
        this.eleId = eleId;
    }

    public void setLocalContent(String localContent) {
        this.localContent = localContent;
    }

    public void setLocalTemp(int localTemp) {
        this.localTemp = localTemp;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setOperSignerId(String operSignerId) {
        this.operSignerId = operSignerId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setServerSaved(int serverSaved) {
        this.serverSaved = serverSaved;
    }

    public void setSignDesc(String signDesc) {
        this.signDesc = signDesc;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }
}

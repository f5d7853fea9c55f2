/*
 * Mutable holder of five display settings: a verify mode, a form mode, a draft flag, a real-name
 * flag and an int form-set model. Defaults are READONLY verify mode, FILL form mode, draft mode on
 * and real-name off. The constructors override only the modes they take, and the setters change
 * any field afterwards without checks.
 */
package com.nj.wellsign.young.wellsignsdk.pub;

/**
 * 界面显示的控制条件
 */
public class ReaderPermission {
    private WSPublicConst.VerifyMOD verifyMOD = WSPublicConst.VerifyMOD.READONLY;
    private WSPublicConst.HqFormMOD hqFormMOD = WSPublicConst.HqFormMOD.FILL;
    private boolean draftModel = true;//true：起草草稿的模式，false：非草稿模式

    /**
     * Stays 0 until setHqFormSetModel is called; this class defines no allowed values for it.
     */
    private int hqFormSetModel;
    public WSPublicConst.HqFormMOD getHqFormMOD() {
        return hqFormMOD;
    }

    public WSPublicConst.VerifyMOD getVerifyMOD() {
        return verifyMOD;
    }

    public ReaderPermission() {
    }

    public ReaderPermission(final WSPublicConst.VerifyMOD verifyMOD) {
        this.verifyMOD = verifyMOD;
    }

    public ReaderPermission(final WSPublicConst.VerifyMOD verifyMOD, final WSPublicConst.HqFormMOD hqFormMOD) {
        this.verifyMOD = verifyMOD;
        this.hqFormMOD = hqFormMOD;
    }

    public boolean isDraftModel() {
        return draftModel;
    }

    public void setDraftModel(boolean draftModel) {
        this.draftModel = draftModel;
    }

    public void setHqFormMOD(WSPublicConst.HqFormMOD hqFormMOD) {
        this.hqFormMOD = hqFormMOD;
    }

    public int getHqFormSetModel() {
        return hqFormSetModel;
    }

    public void setHqFormSetModel(int hqFormSetModel) {
        this.hqFormSetModel = hqFormSetModel;
    }

    public void setVerifyMOD(WSPublicConst.VerifyMOD verifyMOD) {
        this.verifyMOD = verifyMOD;
    }

    private boolean realName = false;

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }
}

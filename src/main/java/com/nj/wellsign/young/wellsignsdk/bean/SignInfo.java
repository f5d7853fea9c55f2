/*
 * Holds one signature's details: signer name and ID, date, file and object IDs, page, rotation,
 * PDF position, real-name method, a RectX position, description, reason, an index, a type, an
 * Android RectF location and two flags. It is a plain mutable bean with no logic, and nothing here
 * links signPosition and signLocation, so setting one leaves the other as it was.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.graphics.RectF;

public class SignInfo {
    private String signerName;
    private String signerID;
    private String signDate;
    private String fileId;
    private String objId;// 对象ID
    private int pageNum;// 所在页数

    private float rotate; // 旋转角度
    private int pdfPosition;
    private int signRealNameKind; // 签名认证的方式
    /**
     * 表示签名位置信息
     */
    private RectX signPosition;
    /**
     * Desc starts with a capital letter, so its accessors are getDesc and setDesc and the setter
     * assigns it without this.
     */
    private String Desc; // 文件签名描述
    private String reason; // 签名理由


    private int index; //标签编号
    private int type;
    private RectF signLocation; //签名坐标
    /**
     * isChanged is set to false explicitly, which is also the default; isReal has no initializer
     * and also starts false.
     */
    private boolean isChanged = false; //是否已经改变
    private boolean isReal; //是否真实

    public String getDesc() {
        return Desc;
    }

    public String getFileId() {
        return fileId;
    }

    public int getIndex() {
        return index;
    }

    public String getObjId() {
        return objId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPdfPosition() {
        return pdfPosition;
    }

    public String getReason() {
        return reason;
    }

    public float getRotate() {
        return rotate;
    }

    public String getSignDate() {
        return signDate;
    }

    /**
     * Returns the stored RectF itself, so moving or resizing it through this reference changes
     * this SignInfo's location.
     */
    public RectF getSignLocation() {
        return signLocation;
    }

    public RectX getSignPosition() {
        return signPosition;
    }

    public int getSignRealNameKind() {
        return signRealNameKind;
    }

    public String getSignerID() {
        return signerID;
    }

    public String getSignerName() {
        return signerName;
    }

    public int getType() {
        return type;
    }

    /**
     * The boolean accessors drop the is prefix from the fields: isChanged and setChanged for
     * isChanged, and isReal and setReal for isReal.
     */
    public boolean isChanged() {
        return isChanged;
    }

    public boolean isReal() {
        return isReal;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPdfPosition(int pdfPosition) {
        this.pdfPosition = pdfPosition;
    }

    public void setReal(boolean real) {
        isReal = real;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setSignLocation(RectF signLocation) {
        this.signLocation = signLocation;
    }

    public void setSignPosition(RectX signPosition) {
        this.signPosition = signPosition;
    }

    public void setSignRealNameKind(int signRealNameKind) {
        this.signRealNameKind = signRealNameKind;
    }

    public void setSignerID(String signerID) {
        this.signerID = signerID;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public void setType(int type) {
        this.type = type;
    }
}

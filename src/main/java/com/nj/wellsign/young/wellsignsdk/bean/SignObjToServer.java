/*
 * Carries one signature object for upload to the server: page, type, ID, two rotations, a
 * certificate ID, form and HQ form payloads and many short string fields. A caller either uses the
 * empty constructor and fills fields through setters, or builds from a SignObject, which copies
 * page number and object type and keeps the object's ID or generates a random one. Apart from that
 * constructor it has no logic, so unset strings stay null, numbers stay 0 and raSign stays false.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;
import com.nj.wellsign.young.wellsignsdk.Util.StringUtils;
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignObject;

public class SignObjToServer {
    /**
     * page and type are ints copied straight from SignObject's getPageNo and getObjType in the
     * second constructor, so their meaning follows that class.
     */
    private int page, type;
    private boolean raSign;
    private String id;// 对象ID
    /**
     * Two rotation values are kept separately, pRotate and rotate, and no code here derives one
     * from the other.
     */
    private float pRotate;
    private float rotate;// 旋转角度
    private String sN;
    private String sI;
    private String sR;
    private String cR;
    private String iR;
    private String dR;
    private String ps;
    private String grid;
    private String date;
    private String dV;
    /**
     * form and hqForm hold nested ServerFormObj and ServerHqFormObj beans; they are independent
     * fields, and either or both may stay null.
     */
    private ServerFormObj form;
    private ServerHqFormObj hqForm;
    private String wR;
    private String wV;
    private String tR;
    private String tV;
    private String mGrid;
    private String certId;//证书ID
    private String p;
    private String np;
    private String sD;
    private String scope;

    /**
     * Leaves every field unset, so id stays null, unlike the SignObject constructor, which always
     * assigns an id.
     */
    public SignObjToServer() {
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getNp() {
        return np;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public String getGrid() {
        return grid;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public float getRotate() {
        return rotate;
    }

    public int getType() {
        return type;
    }

    public String getsD() {
        return sD;
    }

    public void setsD(String sD) {
        this.sD = sD;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getsN() {
        return sN;
    }

    public void setsN(String sN) {
        this.sN = sN;
    }

    public String getsI() {
        return sI;
    }

    public void setsI(String sI) {
        this.sI = sI;
    }

    public String getsR() {
        return sR;
    }

    public void setsR(String sR) {
        this.sR = sR;
    }

    public String getcR() {
        return cR;
    }

    public void setcR(String cR) {
        this.cR = cR;
    }

    public String getiR() {
        return iR;
    }

    public void setiR(String iR) {
        this.iR = iR;
    }

    public String getdR() {
        return dR;
    }

    public void setdR(String dR) {
        this.dR = dR;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getdV() {
        return dV;
    }

    public void setdV(String dV) {
        this.dV = dV;
    }

    public ServerFormObj getForm() {
        return form;
    }

    public void setForm(ServerFormObj form) {
        this.form = form;
    }

    public ServerHqFormObj getHqForm() {
        return hqForm;
    }

    public void setHqForm(ServerHqFormObj hqForm) {
        this.hqForm = hqForm;
    }

    public String getwR() {
        return wR;
    }

    public void setwR(String wR) {
        this.wR = wR;
    }

    public String getwV() {
        return wV;
    }

    public void setwV(String wV) {
        this.wV = wV;
    }

    public String gettR() {
        return tR;
    }

    public void settR(String tR) {
        this.tR = tR;
    }

    public String gettV() {
        return tV;
    }

    public void settV(String tV) {
        this.tV = tV;
    }

    public String getmGrid() {
        return mGrid;
    }

    public void setmGrid(String mGrid) {
        this.mGrid = mGrid;
    }

    public float getpRotate() {
        return pRotate;
    }

    public void setpRotate(float pRotate) {
        this.pRotate = pRotate;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isRaSign() {
        return raSign;
    }

    public void setRaSign(boolean raSign) {
        this.raSign = raSign;
    }

    /**
     * 对象ID为空时生成随机ID
     *
     * @param box
     */
    public SignObjToServer(SignObject box) {
        // Only page, type and id are filled here; rotation, certificate ID, form data and all
        // string fields must be set afterwards through their setters.
        this.page = box.getPageNo();
        this.type = box.getObjType();
        // StringUtils.isEmpty decides whether the object ID is missing, and if so
        // BaseUtil.genRandomNum(10) supplies one. The new ID is not written back to the
        // SignObject, so building twice from the same ID-less object calls the generator twice.
        this.id = StringUtils.isEmpty(box.getObjId()) ? BaseUtil.genRandomNum(10) : box.getObjId();
    }
}

/*
 * Turns an Area2Json box into the grid record sent to the server: it copies page and autoTime,
 * keeps the box's object ID or falls back to BaseUtil.genRandomNum(10), and builds p as a
 * bottom-left origin rectangle string, adding row and column in cj for area type 2.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.text.TextUtils;

import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil;

public class SignGridToServer {
    private boolean autoTime;
    private String id, p, cj; // p: left, bottom, width, height
    private int page;

    public SignGridToServer() {
    }

    public String getCj() {
        return cj;
    }

    public String getId() {
        return id;
    }

    public String getP() {
        return p;
    }

    public int getPage() {
        return page;
    }

    public boolean isAutoTime() {
        return autoTime;
    }

    public void setAutoTime(boolean autoTime) {
        this.autoTime = autoTime;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 上传的p以左下角为原点的坐标系为准
     *
     * @param box
     * @param page
     * @param pPageHeight
     */
    public SignGridToServer(Area2Json box, int page, float pPageHeight) {
        this.page = page;
        this.autoTime = box.isAutoTime();
        id = TextUtils.isEmpty(box.getObjId()) ? BaseUtil.genRandomNum(10) : box.getObjId();
        /*由中心点和宽高算出左下角坐标，未翻转的y坐标按页高翻转*/
        float left = box.getCenterX() - (box.getAreaWidth() / 2.0F);
        // Example: centerX 100 and areaWidth 40 give left 80; with pPageHeight 800, centerY 200,
        // areaHeight 60 and changeY false, bottom is 800 - 200 - 30 = 570, while with changeY true
        // it is 200 - 30 = 170.
        float bottom = 0;
        if (box.isChangeY()) {
            bottom = box.getCenterY() -
                    (box.getAreaHeight() / 2.0F);
        } else {
            bottom = (pPageHeight) - box.getCenterY() -
                    (box.getAreaHeight() / 2.0F);
        }
        p = left + "," + bottom + "," + box.getAreaWidth() + "," + box.getAreaHeight();
        // cj stays null for every other area type.
        if (box.getAreaType() == 2) {
            cj = box.getRow() + "," + box.getColumn();
        }
    }
}

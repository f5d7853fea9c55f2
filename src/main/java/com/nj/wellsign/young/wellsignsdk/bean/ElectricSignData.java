/*
 * Pairs the path of a seal image with the MuPDF Rect where it is placed. After the no-argument
 * constructor, both fields stay null until they are set.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import com.artifex.mupdf.fitz.Rect;

public class ElectricSignData {

    /**
     * 电子签名印章标识
     */
    private String imagePath;
    /**
     * 印章区域
     */
    private Rect rect;

    public ElectricSignData(){}
    public String getImagePath() {
        return imagePath;
    }

    public Rect getRect() {
        return rect;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    /**
     * The rectangle comes before the image path in the argument order.
     */
    public ElectricSignData(Rect rect, String imagePath) {
        this.rect = rect;
        this.imagePath = imagePath;
    }
}

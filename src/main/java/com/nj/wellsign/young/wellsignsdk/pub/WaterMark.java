/*
 * Holds watermark settings for a document: an image path, a WatermarkInfo description and a show
 * flag. The no-argument constructor leaves path and info null with showWaterMark true; the
 * three-argument one sets all three, so passing false there hides the watermark from the start.
 */
package com.nj.wellsign.young.wellsignsdk.pub;

import com.nj.wellsign.young.wellsignsdk.bean.WatermarkInfo;

public class WaterMark {
    //针对水印图片地址的保存
    private String waterMarkImgPath;
    //设置关于水印内容的描述
    private WatermarkInfo watermarkInfo;
    //针对当前文档是否显示水印的控制
    private boolean showWaterMark = true;

    public WaterMark(){
        super();
    }

    /**
     * Stores the arguments as given, without null checks.
     */
    public WaterMark(final String imgPath, final WatermarkInfo watermarkInfo, final boolean showWaterMark) {
        this.waterMarkImgPath = imgPath;
        this.watermarkInfo = watermarkInfo;
        this.showWaterMark = showWaterMark;
    }

    public String getWaterMarkImgPath() {
        return waterMarkImgPath;
    }

    public WatermarkInfo getWatermarkInfo() {
        return watermarkInfo;
    }

    public boolean isShowWaterMark() {
        return showWaterMark;
    }

    public void setShowWaterMark(boolean showWaterMark) {
        this.showWaterMark = showWaterMark;
    }

    public void setWaterMarkImgPath(String waterMarkImgPath) {
        this.waterMarkImgPath = waterMarkImgPath;
    }

    public void setWatermarkInfo(WatermarkInfo watermarkInfo) {
        this.watermarkInfo = watermarkInfo;
    }
}

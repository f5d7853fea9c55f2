/*
 * Opens the document file with MuPDF on the task thread and stores it in the shared DV_DocOpt. It
 * then checks the password, adds the optional watermark, counts pages and caches form field data
 * once. Exceptions are caught and printed; the final status depends only on the error code and on
 * whether any pages were counted.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.artifex.mupdf.fitz.Document;
import com.nj.wellsign.young.verticalScreen.hq.doc.DM_FileDescriptor;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.Util.FormHelpUtil;
import com.nj.wellsign.young.wellsignsdk.Util.StringUtils;
import com.nj.wellsign.young.wellsignsdk.bean.WatermarkInfo;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class OpenDocumentTask extends DV_Task {
    protected DM_FileDescriptor file;
    protected int pageCount;

    protected OpenDocumentTask(DV_DocOpt docOpt, DV_Document model, DM_FileDescriptor file, ICallBack callBack) {
        super(docOpt, model, callBack);
        this.file = file;
    }

    @Override
    protected boolean isBlocking() {
        // Not blocking, so cancelStale and cancelTask in TaskQueue never cancel this task.
        return false;
    }

    @Override
    protected void run() {
        if (status != 1) return;
        status = 2;
        try {
            docOpt.mupdfDocument = Document.openDocument(file.mFilePath);
            boolean needs = docOpt.mupdfDocument.needsPassword();
            boolean success;
            // A file that needs a password gets success false when none is stored or the stored
            // one is rejected. A file without a password always succeeds.
            if (needs && Constant.pdfPassword != null) {
                success = docOpt.mupdfDocument.authenticatePassword(Constant.pdfPassword);
            } else {
                success = !docOpt.mupdfDocument.needsPassword();
            }
            //插入水印
            if (null != Constant.watermarkInfo && Constant.showWaterMark) {
                WatermarkInfo watermarkInfo = Constant.watermarkInfo;
                //将当前时间格式化加入水印字符串中
                String waterMark = String.format(watermarkInfo.getWatermarkText(), Constant.sdf.format(new Date()));
                docOpt.mupdfDocument.insertWaterMarkText(waterMark, watermarkInfo.getTextColor(), watermarkInfo.getTextSize(),
                        watermarkInfo.getRotateAngle(), watermarkInfo.getTextRow(), watermarkInfo.getTextColumn());
            } else if (!StringUtils.isEmpty(Constant.waterMarkImgPath) && Constant.showWaterMark) {
                docOpt.mupdfDocument.insertWaterMark(Constant.waterMarkImgPath, 1);
            }
            pageCount = docOpt.mupdfDocument.countPages();
            // A failed password check does not stop opening; it only sets flags to -6.
            if (!success) {
                flags = -6;
            }
            //加载PDF表单内容
            if (Constant.readerPermission.getHqFormMOD() != WSPublicConst.HqFormMOD.NOSHOW
                    && FormHelpUtil.getAllFormObjects(Constant.SDKO_FILE_ID).isEmpty()) {
                //缓存pdf字段数据
                Map pageMaps = new HashMap();
                // Runs only when the form mode shows forms and nothing is cached yet for
                // SDKO_FILE_ID. Each page's form info is stored as JSON under its index as a
                // string key, e.g. page 0 under "0".
                for (int i = 0; i < pageCount; i++) {//获取所有字段
                    Object o = docOpt.mupdfDocument.getFormInfo("", i);//获取当前字段信息
                    String s = JSON.toJSONString(o);
                    if (!TextUtils.isEmpty(JSON.toJSONString(o))) {
                        pageMaps.put(i + "", JSON.toJSONString(o));
                    }
                }
                if (!pageMaps.isEmpty()) {
                    FormHelpUtil.cachePdfFormContent(Constant.SDKO_FILE_ID, pageMaps);//缓存表单内容
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getErrorCode() != 0) {
            status = -1;
            return;
        }

        // An exception thrown before countPages leaves pageCount at 0, which ends here as -1.
        if (pageCount > 0) {
            status = 3;
            return;
        }

        status = -1;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    public String toString() {
        return "DV_OpenDocumentTask";
    }
}

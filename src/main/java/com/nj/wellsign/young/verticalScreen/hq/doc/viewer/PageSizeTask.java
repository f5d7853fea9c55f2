/*
 * Reads one page's PDF width and height through MuPDF on the task thread. It stores them in both
 * pdfSize and pageSize and leaves transform as the identity.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.artifex.mupdf.fitz.Page;

class PageSizeTask extends DV_Task {
    protected int pageIndex;
    protected int taskMode;
    protected int scaleMode;
    protected int pageFlags;
    protected String fileId;

    protected PointF pageSize;
    protected PointF pdfSize;
    protected Matrix transform;

    protected PageSizeTask(DV_DocOpt docOpt, DV_Document document, int pageIndex, int taskMode, int scaleMode, int pageFlags, ICallBack callBack) {
        super(docOpt, document, callBack);
        fileId = document.getFileId();
        this.pageIndex = pageIndex;
        this.taskMode = taskMode;
        this.scaleMode = scaleMode;
        this.pageFlags = pageFlags;
    }

    @Override
    protected void run() {
        if (status != 1) return;
        status = 2;
        // New result objects are made on each run, so earlier results are not reused.
        pdfSize = new PointF();
        pageSize = new PointF();
        transform = new Matrix();
        try {
            Page p;
            // With taskMode 3 or no open document, the sizes stay zero and the task still ends
            // with status 3.
            if (taskMode != 3 && docOpt != null && docOpt.mupdfDocument != null && (p = docOpt.mupdfDocument.loadPage(pageIndex)) != null) {
                pdfSize.x = pageSize.x = p.getPdfWidth();
                pdfSize.y = pageSize.y = p.getPdfHeight();
                p.destroy();
            }
        } catch (Exception ignored) {
            // An exception returns with status still 2 and skips the error-code check.
            return;
        }
        if (getErrorCode() != 0) {
            status = -1;
            return;
        }
        status = 3;
    }

    @Override
    public String toString() {
        return "DV_PageSizeTask";
    }
}

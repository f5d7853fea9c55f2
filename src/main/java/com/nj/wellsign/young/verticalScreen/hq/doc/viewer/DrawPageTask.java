/*
 * Renders one PDF page through MuPDF into a bitmap on the task runner's thread. Before run, the
 * runner calls onCancel, which supplies the target bitmap by drawFor: a cached back tile for 2, a
 * spare 512-pixel tile for 4, or a new clip-sized bitmap otherwise. onCancel also authenticates
 * with the stored password if one is set. run draws into that bitmap and reports through status: 3
 * done, -1 for an empty clip or an error code, -2 for a render exception.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.NativeDevice;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.android.AndroidDrawDevice;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;

/**
 * 绘制页面的任务
 */
class DrawPageTask extends DV_Task {
    protected int pageIndex;
    protected int taskMode;
    protected int scaleMode;
    protected int pageFlags;
    protected Rect clipRect;
    protected Bitmap bitmap;
    protected Point pageSize;
    protected String fileId;

    protected boolean dirty;
    protected int drawFor;
    protected int quality;

    protected DrawPageTask(
            DV_DocOpt docOpt, DV_Document document, int pageIndex, int taskMode, int scaleMode, int pageFlags,
            Rect clipRect, Point pageSize, int drawFor, int quality, ICallBack callBack
    ) {
        super(docOpt, document, callBack);
        fileId = document.getFileId();
        this.pageIndex = pageIndex;
        this.taskMode = taskMode;
        this.scaleMode = scaleMode;
        this.pageFlags = pageFlags;
        this.clipRect = clipRect;
        this.pageSize = pageSize;
        this.drawFor = drawFor;
        this.quality = quality;
        kind = 3;
    }

    @Override
    protected void run() {
        // Only a waiting task (status 1) is drawn, and it is marked 2 while it runs.
        if (status != 1) return;
        status = 2;

        // There is no point in drawing a zero sized view.
        if (clipRect.width() == 0 || clipRect.height() == 0) {
            status = -1;
            return;
        }

        // taskMode 3 skips drawing, and the task still ends with status 3 unless the error code is
        // set.
        if (taskMode != 3) {
            Page page = null;
            NativeDevice dev = null;
            try {
                page = docOpt.mupdfDocument.loadPage(pageIndex);
                if (drawFor == 2) {//绘制高清图片
                    //位图像素总数不超过1千万
                    float ps = 10_000_000f / (page.getPdfWidth() * page.getPdfHeight());
                    float scale = ps > 1f ? 1f : (float) Math.sqrt(ps);

                    int w = (int) (page.getPdfWidth() * scale);
                    int h = (int) (page.getPdfHeight() * scale);
                    // A tile polled from the cache in onCancel is used as it is; a bitmap at the
                    // capped size is created only when that poll returned null.
                    if (bitmap == null) {
                        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    }
                    Matrix matrix = AndroidDrawDevice.fitPage(page, w, h);
                    dev = new AndroidDrawDevice(bitmap, clipRect.left, clipRect.top);
                    page.run(dev, matrix, null);
                    dev.close();
                    dev.destroy();
                } else {
                    // Fits the page to pageSize and draws into the bitmap from onCancel, which is
                    // null if its allocation failed.
                    Matrix matrix = AndroidDrawDevice.fitPage(page, pageSize.x, pageSize.y);
                    dev = new AndroidDrawDevice(bitmap, clipRect.left, clipRect.top);
                    page.run(dev, matrix, null);
                    dev.close();
                    dev.destroy();
                }
                page.destroy();
                page.destroy();
            } catch (Exception e) {
                e.printStackTrace();
                // Releases the device and page created before the failure. Status -2 makes
                // TaskQueue.sendResult post its low-memory message.
                if (dev != null) {
                    try {
                        dev.close();
                    } catch (Exception ignored) {
                    }
                    dev.destroy();
                }
                if (page != null) {
                    page.destroy();
                }
                status = -2;
                return;
            }
        }
        if (getErrorCode() != 0) {
            status = -1;
            return;
        }
        status = 3;
    }

    @Override
    protected void onCancel() {
        // Keeps a bitmap that is already assigned to the task.
        if (bitmap == null) {
            if (drawFor == 2) {
                bitmap = docOpt.getPool().pollCachedTile();
            } else if (drawFor == 4) {
                bitmap = docOpt.getPool().obtainTile();
            } else {
                try {
                    bitmap = Bitmap.createBitmap(clipRect.width(), clipRect.height(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError error) {
                    // On failure, bitmap stays null and the app's low-memory handler runs.
                    App.instance().getEventManager().onLowMemory();
                }
            }

        }

        if (!TextUtils.isEmpty(Constant.pdfPassword)) {
            docOpt.mupdfDocument.authenticatePassword(Constant.pdfPassword);
        }
    }

    protected boolean getDirty() {
        return dirty;
    }

    protected void setDirty(boolean b) {
        dirty = b;
    }

    @Override
    public String toString() {
        return "DV_DrawPageTask - pageIndex:" + pageIndex + " drawFor:" + drawFor;
    }
}

/*
 * Viewer-side document that keeps a lifecycle state, caches per-page size data and converts points
 * and rectangles between page and view coordinates. The state is 0 when new, 2 once opened, -1
 * after a failed open and 4 after close. Page sizes arrive asynchronously: getPageSize returns a
 * cached PageProp size or queues a PageSizeTask and returns null. The task's callback then stores
 * a PageProp in pageProps, updates the waiting page view and notifies pageSizeCallback.
 * reloadPages starts a chain that fetches missing sizes one page at a time, guarded by
 * reloadSerial. The mapping methods combine a PageProp's matrix with the current rotation and only
 * act in layouts 1, 2 and 6.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Page;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_PointF;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_RectF;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;
import com.nj.wellsign.young.verticalScreen.hq.manager.common.IAppTaskResult;

import java.util.ArrayList;

class DV_Document extends DM_Document {
    protected DV_DocViewer docViewer;
    protected DV_DocOpt docOpt;
    /**
     * Read only by getCachedPageSize; it is created empty in the constructor.
     */
    protected ArrayList pageSizeList;
    /**
     * Maps a page index to its PageProp. Size-task callbacks fill it and onClosed empties it; a
     * missing entry means the page size is not yet known.
     */
    protected SparseArray pageProps;
    /**
     * 0 after construction, 2 once opened, -1 if opening failed, 4 after close; only 2 counts as
     * ready.
     */
    protected int state;
    protected DV_PageContainer pageContainer;
    private DV_PageContainer.PageSizeTaskCallback pageSizeCallback;
    /**
     * Generation counter for prefetch chains. Each reloadPages call bumps it, and a chain whose
     * captured serial no longer matches stops at its next callback.
     */
    protected long reloadSerial;

    protected DV_Document(DV_DocViewer docViewer, DV_DocOpt docOpt, String id) {
        super(id);
        this.docViewer = docViewer;
        this.pageContainer = docViewer.getPageContainer();
        this.docOpt = docOpt;
        this.pageSizeList = new ArrayList();
        this.pageProps = new SparseArray();
        // mPageInfos is inherited and is created here so that getPage and unloadPages work before
        // any page is added.
        this.mPageInfos = new SparseArray();
        this.state = 0;
        this.reloadSerial = 0;
    }

    /**
     * Queues a size task for page i in the current layout with a zero parse size and always
     * returns null; the size is delivered later through the callback.
     */
    private PointF requestPageSize(final int i, final DV_PageView page) {
        this.docOpt.addTask(new PageSizeTask(this.docOpt, this, i, this.docViewer.getReadingStatus().mLayout, 0, 0, new DV_Task.ICallBack() {
            @Override
            public void result(DV_Task task) {
                PageSizeTask pageSizeTask = (PageSizeTask) task;
                // Results are dropped if the task failed, if the document is no longer in the
                // opened state, or if the viewer has switched to another layout since the task was
                // queued.
                if (pageSizeTask.isDone() && DV_Document.this.isReady() && pageSizeTask.taskMode == DV_Document.this.docViewer.getReadingStatus().mLayout) {
                    DV_Document.this.pageProps.append(pageSizeTask.pageIndex, new PageProp(pageSizeTask.taskMode, true, pageSizeTask.pdfSize, pageSizeTask.pageSize, pageSizeTask.transform, null));
                    // The view is updated only if it still shows the requested index, because it
                    // may have been given another page while the task waited.
                    if (page.getPageIndex() == pageSizeTask.pageIndex) {
                        page.setPage(DV_Document.this, pageSizeTask.pageIndex, pageSizeTask.pdfSize, pageSizeTask.pageSize);
                    }
                    DV_PageContainer.PageSizeTaskCallback taskCallback = DV_Document.this.pageSizeCallback;
                    if (taskCallback != null) {
                        taskCallback.onFinished(pageSizeTask.pageIndex);
                    }
                }
            }
        }));
        return null;
    }

    /**
     * Works like requestPageSize but passes the view's reflow parse size. It also drops the result
     * when images are not being shown.
     */
    private PointF requestReflowPageSize(final int i, final DV_PageView page) {
        Point parseSize = page.getReflowParseSize();
        this.docOpt.addTask(new PageSizeTask(this.docOpt, this, i, this.docViewer.getReadingStatus().mLayout, parseSize.x, parseSize.y, new DV_Task.ICallBack() {
            @Override
            public void result(DV_Task task) {
                PageSizeTask pageSizeTask = (PageSizeTask) task;
                if (pageSizeTask.isDone() && DV_Document.this.isReady() && pageSizeTask.taskMode == DV_Document.this.docViewer.getReadingStatus().mLayout && DV_Document.this.docViewer.getReadingStatus().mShowImage) {
                    DV_Document.this.pageProps.append(pageSizeTask.pageIndex, new PageProp(pageSizeTask.taskMode, true, pageSizeTask.pdfSize, pageSizeTask.pageSize, pageSizeTask.transform, null));
                    if (page.getPageIndex() == pageSizeTask.pageIndex) {
                        page.setPage(DV_Document.this, pageSizeTask.pageIndex, pageSizeTask.pdfSize, pageSizeTask.pageSize);
                    }
                    DV_PageContainer.PageSizeTaskCallback taskCallback = DV_Document.this.pageSizeCallback;
                    if (taskCallback != null) {
                        taskCallback.onFinished(pageSizeTask.pageIndex);
                    }
                }
            }
        }));
        return null;
    }

    // Queues size tasks one page after another, starting at the first page without a known size
    private void prefetchPageSizes(int i, final long serial) {
        // A start index outside 0..mPageCount-1 does nothing. The scan stops at the first index
        // from i that has no PageProp; if every page from i to the last already has one, the
        // method returns without queuing anything.
        if (i >= 0 && i < this.mPageCount) {
            int pageIndex = i;
            while (true) {
                if (pageIndex >= this.mPageCount) {
                    pageIndex = i;
                    break;
                }
                if (this.pageProps.get(pageIndex) == null) {
                    break;
                }
                if (pageIndex == this.mPageCount - 1) {
                    return;
                }
                pageIndex++;
            }
            // Only one task is in flight per chain, and its callback starts the next scan. Example
            // with 5 pages and props for 0, 1 and 3: prefetch(0) queues page 2, whose callback
            // scans from 3 and queues 4; page 4 is the last, so the chain ends.
            PageSizeTask pageSizeTask = new PageSizeTask(this.docOpt, this, pageIndex, this.docViewer.getReadingStatus().mLayout, 0, 0, new DV_Task.ICallBack() {
                @Override
                public void result(DV_Task task) {
                    PageSizeTask pageSizeTask = (PageSizeTask) task;
                    // A newer reloadPages call, a layout change or the document leaving the opened
                    // state ends the chain here. A failed task does not end it, since the scan
                    // still moves on to the next page.
                    if (DV_Document.this.isReady() && serial == DV_Document.this.reloadSerial && pageSizeTask.taskMode == DV_Document.this.docViewer.getReadingStatus().mLayout) {
                        if (pageSizeTask.isDone()) {
                            DV_Document.this.pageProps.append(pageSizeTask.pageIndex, new PageProp(pageSizeTask.taskMode, true, pageSizeTask.pdfSize, pageSizeTask.pageSize, pageSizeTask.transform, null));
                            DV_PageContainer.PageSizeTaskCallback taskCallback = DV_Document.this.pageSizeCallback;
                            if (taskCallback != null) {
                                taskCallback.onFinished(pageSizeTask.pageIndex);
                            }
                        }
                        if (pageSizeTask.pageIndex < DV_Document.this.mPageCount - 1) {
                            DV_Document.this.prefetchPageSizes(pageSizeTask.pageIndex + 1, serial);
                        }
                    }
                }
            });
            pageSizeTask.setKind(1);
            this.docOpt.addTask(pageSizeTask);
        }
    }

    protected void setState(int i) {
        this.state = i;
    }

    /**
     * Called only on success, from the open callback. It copies the page count that
     * prefetchPageSizes uses to bound its indexes, then marks the document ready.
     */
    protected void applyOpenResult(OpenDocumentTask openDocumentTask) {
        this.mPageCount = openDocumentTask.pageCount;
        this.state = 2;
    }

    @Override
    public boolean canModifyFile() {
        // Needs a null mFileAccess, a modifiable descriptor and the isSaveToPersonalAllowed right;
        // if any one is missing, the result is false.
        if (this.mFileDescriptor.mFileAccess != null || !this.mFileDescriptor.mFileCanModify || !App.instance().getAppRights().isSaveToPersonalAllowed()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canSaveAsFile() {
        // Same checks as canModifyFile except mFileCanModify.
        if (this.mFileDescriptor.mFileAccess != null || !App.instance().getAppRights().isSaveToPersonalAllowed()) {
            return false;
        }
        return true;
    }

    protected void clearPageProps() {
        this.pageProps.clear();
    }

    protected void unloadPages() {
        // Walks backwards so that removing the current entry does not shift entries not yet
        // visited. Pages whose reference count is 0 are unloaded and removed.
        for (int size = this.mPageInfos.size() - 1; size >= 0; size--) {
            DM_Page page = this.mPageInfos.valueAt(size);
            if (page.getRefCount() == 0) {
                page.unload();
                this.mPageInfos.remove(this.mPageInfos.keyAt(size));
            }
        }
        // The map is then emptied in any case, so pages that were still referenced leave it
        // without unload() being called on them here.
        this.mPageInfos.clear();
    }

    protected boolean mapPointForMatch(DV_PageView page, int i, PointF pointF) {
        // Mapping applies only in layouts 1, 2 and 6. In any other layout it returns false and
        // leaves pointF as it was.
        if (this.docViewer.getReadingStatus().mLayout != 1 && this.docViewer.getReadingStatus().mLayout != 2 && this.docViewer.getReadingStatus().mLayout != 6) {
            return false;
        }
        // The matrix is null when the page has no PageProp, has a zero display size or the
        // rotation is unknown; the point is then left unchanged.
        Matrix matchPageMatrix = getMatchPageMatrix(page, i);
        if (matchPageMatrix == null) {
            return false;
        }
        float[] points = {pointF.x, pointF.y};
        matchPageMatrix.mapPoints(points);
        pointF.x = points[0];
        pointF.y = points[1];
        return true;
    }

    /**
     * Maps the rectangle in place. mapRect yields the bounding box of the mapped corners, so under
     * rotations 1 and 3 the width and height trade places.
     */
    protected boolean mapRectForMatch(DV_PageView page, int i, RectF rectF) {
        if (this.docViewer.getReadingStatus().mLayout != 1 && this.docViewer.getReadingStatus().mLayout != 2 && this.docViewer.getReadingStatus().mLayout != 6) {
            return false;
        }
        Matrix matchPageMatrix = getMatchPageMatrix(page, i);
        if (matchPageMatrix == null) {
            return false;
        }
        matchPageMatrix.mapRect(rectF);
        return true;
    }

    @Override
    public DM_Page getPage(int i) {
        // Null when no page has been stored at that index.
        return this.mPageInfos.get(i);
    }

    @Override
    public String getPassword() {
        return this.mFileDescriptor.mDocOpenPassword;
    }

    @Override
    public boolean haveModifyTasks() {
        return this.docOpt.haveModifyTask(this);
    }

    /**
     * Same as mapPointForView but writes into a DM_PointF.
     */
    protected boolean mapDocPointForView(DV_PageView page, int i, DM_PointF pointF) {
        if (this.docViewer.getReadingStatus().mLayout != 1 && this.docViewer.getReadingStatus().mLayout != 2 && this.docViewer.getReadingStatus().mLayout != 6) {
            return false;
        }
        Matrix viewPageMatrix = getViewPageMatrix(page, i);
        if (viewPageMatrix == null) {
            return false;
        }
        float[] points = {pointF.x, pointF.y};
        viewPageMatrix.mapPoints(points);
        pointF.x = points[0];
        pointF.y = points[1];
        return true;
    }

    /**
     * Builds the matrix from PageProp coordinates to the view's matched size: first
     * pageProp.mPageMatrix, then a rotation step that scales display size to view size. It differs
     * from getViewPageMatrix only in taking getMatchPageSize() rather than the view's width and
     * height.
     */
    protected Matrix getMatchPageMatrix(DV_PageView page, int i) {
        PageProp pageProp = (PageProp) this.pageProps.get(i);
        if (pageProp == null) {
            return null;
        }
        float dispWidth = pageProp.mDispPageSize.x;
        float dispHeight = pageProp.mDispPageSize.y;
        if (dispWidth == 0.0f || dispHeight == 0.0f) {
            return null;
        }
        int rotation = this.docViewer.getReadingStatus().mRotation;
        float pageWidth;
        float pageHeight;
        // A laid-out view supplies the size. Otherwise the size is estimated as display size times
        // match scale times page scale, truncated to whole pixels.
        if (page != null && page.getWidth() > 0 && page.getHeight() > 0) {
            pageWidth = page.getMatchPageSize().x;
            pageHeight = page.getMatchPageSize().y;
        } else {
            float matchPageScale = this.pageContainer.getPageMatchScale(i, dispWidth, dispHeight);
            float pageScale = this.pageContainer.getPageScale(i);
            pageHeight = (int) (matchPageScale * dispHeight * pageScale);
            pageWidth = (int) (dispWidth * matchPageScale * pageScale);
        }
        // Where the page origin and the ends of its x and y axes land in view coordinates
        float originX;
        float originY;
        float xEndX;
        float xEndY;
        float yEndX;
        float yEndY;
        switch (rotation) {
            // Rotation 0 keeps x and flips y, so display y = 0 lands at the bottom of the view.
            case 0:
                originX = 0.0f;
                originY = pageHeight;
                xEndX = pageWidth;
                xEndY = pageHeight;
                yEndX = 0.0f;
                yEndY = 0.0f;
                break;
            // Rotation 1 swaps the axes: display x runs down the view and display y runs across
            // it.
            case 1:
                originX = 0.0f;
                originY = 0.0f;
                xEndX = 0.0f;
                xEndY = pageHeight;
                yEndX = pageWidth;
                yEndY = 0.0f;
                break;
            // Rotation 2 keeps y and flips x, so display x = 0 lands at the right edge.
            case 2:
                originX = pageWidth;
                originY = 0.0f;
                xEndX = 0.0f;
                xEndY = 0.0f;
                yEndX = pageWidth;
                yEndY = pageHeight;
                break;
            // Rotation 3 swaps the axes and flips both.
            case 3:
                originX = pageWidth;
                originY = pageHeight;
                xEndX = pageWidth;
                xEndY = 0.0f;
                yEndX = 0.0f;
                yEndY = pageHeight;
                break;
            // Any other rotation gives null, which makes every mapping method return false.
            default:
                return null;
        }
        // Android Matrix values run scaleX, skewX, transX, skewY, scaleY, transY, then
        // perspective. Each axis end minus the origin, divided by the display extent, gives a
        // column. Example for rotation 0 with display 600 x 800 and view 300 x 400: x' = x/2 and
        // y' = 400 - y/2, so display (600, 0) lands at (300, 400).
        float[] values = {(xEndX - originX) / dispWidth, (yEndX - originX) / dispHeight, originX, (xEndY - originY) / dispWidth, (yEndY - originY) / dispHeight, originY, 0.0f, 0.0f, 1.0f};
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        Matrix matrix2 = new Matrix(pageProp.mPageMatrix);
        // postConcat makes mPageMatrix apply first and the rotation step second.
        matrix2.postConcat(matrix);
        return matrix2;
    }

    /**
     * Built the same way as getMatchPageMatrix, except that a measured view contributes its real
     * width and height. The view mapping and inverse methods use this matrix.
     */
    protected Matrix getViewPageMatrix(DV_PageView page, int index) {
        PageProp pageProp = (PageProp) this.pageProps.get(index);
        if (pageProp == null) {
            return null;
        }
        float dispWidth = pageProp.mDispPageSize.x;
        float dispHeight = pageProp.mDispPageSize.y;
        if (dispWidth == 0.0f || dispHeight == 0.0f) {
            return null;
        }
        int rotation = this.docViewer.getReadingStatus().mRotation;

        float pageWidth;
        float pageHeight;
        if (page != null && page.getWidth() > 0 && page.getHeight() > 0) {
            pageWidth = page.getWidth();
            pageHeight = page.getHeight();
        } else {
            // Fallback for views not yet measured. The int casts truncate: with a match scale of
            // 0.5 and a page scale of 1.5, width 600 gives 450, and width 601 gives 450.75, which
            // also becomes 450.
            float matchScale = this.pageContainer.getPageMatchScale(index, dispWidth, dispHeight);
            float pageScale = this.pageContainer.getPageScale(index);
            pageHeight = (float) ((int) (matchScale * dispHeight * pageScale));
            pageWidth = (float) ((int) (dispWidth * matchScale * pageScale));
        }
        // Where the page origin and the ends of its x and y axes land in view coordinates
        float originX;
        float originY;
        float xEndX;
        float xEndY;
        float yEndX;
        float yEndY;
        switch (rotation) {
            case 0:
                originX = 0.0f;
                originY = pageHeight;
                xEndX = pageWidth;
                xEndY = pageHeight;
                yEndX = 0.0f;
                yEndY = 0.0f;
                break;
            case 1:
                originX = 0.0f;
                originY = 0.0f;
                xEndX = 0.0f;
                xEndY = pageHeight;
                yEndX = pageWidth;
                yEndY = 0.0f;
                break;
            case 2:
                originX = pageWidth;
                originY = 0.0f;
                xEndX = 0.0f;
                xEndY = 0.0f;
                yEndX = pageWidth;
                yEndY = pageHeight;
                break;
            case 3:
                originX = pageWidth;
                originY = pageHeight;
                xEndX = pageWidth;
                xEndY = 0.0f;
                yEndX = 0.0f;
                yEndY = pageHeight;
                break;
            default:
                return null;
        }
        float[] values = {(xEndX - originX) / dispWidth, (yEndX - originX) / dispHeight, originX, (xEndY - originY) / dispWidth, (yEndY - originY) / dispHeight, originY, 0.0f, 0.0f, 1.0f};
        Matrix deformation = new Matrix();
        deformation.setValues(values);
        Matrix newTemp = new Matrix(pageProp.mPageMatrix);
        newTemp.postConcat(deformation);
        return newTemp;
    }

    protected int getState() {
        return this.state;
    }

    /**
     * Returns the cached display size. Otherwise it queues a request chosen by typeset (1 uses
     * requestPageSize, 2 the reflow variant) and returns null; any other typeset returns null with
     * no request. page must be non-null when no size is cached, and each call made before the
     * result arrives queues another task.
     */
    protected PointF getPageSize(int i, DV_PageView page) {
        PageProp pageProp = (PageProp) this.pageProps.get(i);
        if (pageProp != null) {
            return pageProp.mDispPageSize;
        }
        switch (page.getTypeset()) {
            case 1:
                return requestPageSize(i, page);
            case 2:
                return requestReflowPageSize(i, page);
            default:
                return null;
        }
    }

    /**
     * Null until a size task for page i has succeeded.
     */
    protected PointF getPdfPageSize(int i) {
        PageProp pageProp = (PageProp) this.pageProps.get(i);
        if (pageProp != null) {
            return pageProp.mPdfPageSize;
        }
        return null;
    }

    protected PointF getCachedPageSize(int i) {
        // Indexes at or past the list size give null. A negative index is not checked and would
        // make ArrayList.get throw.
        if (i < this.pageSizeList.size()) {
            return (PointF) this.pageSizeList.get(i);
        }
        return null;
    }

    @Override
    public void renderPage(int pageIndex, int width, int height, int left, int top, int right, int bottom, final IAppTaskResult iAppTaskResult) {
        // Renders page pageIndex into a width x height bitmap clipped to the given rectangle; the
        // other constructor numbers are passed as they stand.
        this.docOpt.addTask(new DrawPageTask(this.docOpt, this, pageIndex, 1, 0, 0, new Rect(left, top, right, bottom), new Point(new Point(width, height)), -1, 0, new DV_Task.ICallBack() {
            @Override
            public void result(DV_Task task) {
                DrawPageTask drawPageTask = (DrawPageTask) task;
                // Success needs isDone() true and isFinished() false. Any other combination
                // reports false with a null bitmap, and iAppTaskResult may be null.
                if (drawPageTask.isDone() && !drawPageTask.isFinished()) {
                    if (iAppTaskResult != null) {
                        iAppTaskResult.onResult(true, drawPageTask.bitmap, null, null);
                    }
                } else if (iAppTaskResult != null) {
                    iAppTaskResult.onResult(false, null, null, null);
                }
            }
        }));
    }

    protected boolean isReady() {
        return this.state == 2;
    }

    protected void reloadPages() {
        // Acts only on an opened document with a null mFileAccess. In layout 3 the serial is still
        // bumped, which stops older chains, but no new chain starts. Existing PageProps are kept,
        // so a new chain fetches only the missing sizes.
        if (this.mFileDescriptor.mFileAccess == null && isReady()) {
            this.reloadSerial++;
            if (this.docViewer.getReadingStatus().mLayout != 3) {
                prefetchPageSizes(0, this.reloadSerial);
            }
        }
    }

    protected boolean inversePointForView(DV_PageView page, int index, PointF pointF) {
        if (this.docViewer.getReadingStatus().mLayout != 1 && this.docViewer.getReadingStatus().mLayout != 2 && this.docViewer.getReadingStatus().mLayout != 6) {
            return false;
        }
        Matrix viewPageMatrix = getViewPageMatrix(page, index);
        if (viewPageMatrix == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        // The inverse takes view coordinates back to PageProp coordinates. In the rotation-0
        // example above with an identity mPageMatrix, view (300, 400) returns to (600, 0).
        viewPageMatrix.invert(matrix);
        float[] points = {pointF.x, pointF.y};
        matrix.mapPoints(points);
        pointF.x = points[0];
        pointF.y = points[1];
        return true;
    }

    protected boolean inverseDocPointForView(DV_PageView page, int index, DM_PointF pointF) {
        if (this.docViewer.getReadingStatus().mLayout != 1 && this.docViewer.getReadingStatus().mLayout != 2 && this.docViewer.getReadingStatus().mLayout != 6) {
            return false;
        }
        Matrix viewPageMatrix = getViewPageMatrix(page, index);
        if (viewPageMatrix == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        viewPageMatrix.invert(matrix);
        float[] points = {pointF.x, pointF.y};
        matrix.mapPoints(points);
        pointF.x = points[0];
        pointF.y = points[1];
        return true;
    }

    protected boolean inverseRectForView(DV_PageView page, int index, RectF rectF) {
        if (this.docViewer.getReadingStatus().mLayout != 1 && this.docViewer.getReadingStatus().mLayout != 2 && this.docViewer.getReadingStatus().mLayout != 6) {
            return false;
        }
        Matrix viewPageMatrix = getViewPageMatrix(page, index);
        if (viewPageMatrix == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        viewPageMatrix.invert(matrix);
        matrix.mapRect(rectF);
        return true;
    }

    /**
     * Only one listener is kept, and each call replaces it. Passing null stops notifications,
     * because every callback checks for null before use.
     */
    public void setPageSizeCallback(DV_PageContainer.PageSizeTaskCallback pageSizeTaskCallback) {
        this.pageSizeCallback = pageSizeTaskCallback;
    }

    @Override
    public boolean isClosed() {
        // True only after onClosed has run; a failed open (state -1) counts as neither opened nor
        // closed.
        return this.state == 4;
    }

    @Override
    public boolean isOpened() {
        return this.state == 2;
    }

    protected boolean mapPointForView(DV_PageView page, int index, PointF pointF) {
        if (this.docViewer.getReadingStatus().mLayout != 1 && this.docViewer.getReadingStatus().mLayout != 2 && this.docViewer.getReadingStatus().mLayout != 6) {
            return false;
        }
        Matrix viewPageMatrix = getViewPageMatrix(page, index);
        if (viewPageMatrix == null) {
            return false;
        }
        float[] points = new float[]{pointF.x, pointF.y};
        viewPageMatrix.mapPoints(points);
        pointF.x = points[0];
        pointF.y = points[1];
        return true;
    }

    protected boolean mapRectForView(DV_PageView page, int index, RectF rect) {
        if (this.docViewer.getReadingStatus().mLayout != 1 && this.docViewer.getReadingStatus().mLayout != 2 && this.docViewer.getReadingStatus().mLayout != 6) {
            return false;
        }
        Matrix viewPageMatrix = getViewPageMatrix(page, index);
        if (viewPageMatrix == null) {
            return false;
        }
        viewPageMatrix.mapRect(rect);
        return true;
    }

    /**
     * Runs from the close task's callback. Clearing pageProps means later getPageSize calls find
     * nothing cached, and size results still in flight are dropped because isReady() is now false.
     */
    protected void onClosed(CloseDocumentTask closeDocumentTask) {
        this.state = 4;
        clearPageProps();
    }

    /**
     * Per-page result of a size task: the layout it was computed for, the show-image flag, the PDF
     * and display sizes, and the matrix that the mapping methods apply first. The constructor
     * leaves mContentRect null, and every store in this class passes showImage true and null text
     * lines.
     */
    public static class PageProp {
        DM_RectF mContentRect;
        int mPageLayout;
        boolean mShowImage;
        PointF mPdfPageSize;
        PointF mDispPageSize;
        Matrix mPageMatrix;
        ArrayList<String> mTextLines;

        public PageProp(int pagelayout, boolean showimage, PointF pageSize, PointF dispPageSize, Matrix matrix, ArrayList<String> textlines) {
            this.mPageLayout = pagelayout;
            this.mShowImage = showimage;
            this.mPdfPageSize = pageSize;
            this.mDispPageSize = dispPageSize;
            this.mPageMatrix = matrix;
            this.mTextLines = textlines;
        }
    }
}

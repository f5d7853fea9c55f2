/*
 * Renders one document page as a grid of 512-pixel tiles whose bitmaps come from DrawPageTask jobs
 * queued on mDocOpt and are keyed by their clip rectangle. _layout works out which tiles cover the
 * visible area, addPatchTasks reuses finished tiles or pending tasks and queues the rest, and each
 * task callback stores its bitmap and invalidates the view. drawPage_New then paints current
 * tiles, falling back to tiles kept from an earlier zoom, then to a low-resolution whole-page back
 * image, then to a plain fill. The grid size (mPatchViewSize) changes here only in measure's first
 * call and in onSettleForScale, so during a pinch the same tiles are stretched by the ratio of
 * grid width to page rectangle width. Bitmaps go back to the pool when they are replaced, dropped,
 * or rendered for a page index the view no longer shows.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Event;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Page;

//pdf阅读器，文档翻页，横屏显示，显示一页
public class DV_SingleHorizontalPageView extends DV_PageView {
    /**
     * Pending low-resolution whole-page render. Its callback clears this field only when the field
     * still holds that same task, so a newer request stays recorded.
     */
    private DV_Task mBackImageTask;
    private DV_Task mContentRectTask;
    private DM_Page mDmPage;
    private DV_Task mLoadPageTask;
    private DV_SingleHorizontalPageView mParentView;
    /**
     * Grid size the tiles in mBakPatchs were rendered at. Each finished task's width is compared
     * with it to decide whether its bitmap becomes a backup tile.
     */
    private Point mBakPatchViewSize;
    /**
     * Tiles kept from an earlier grid size after a zoom settles. They are drawn as a fallback
     * until the tiles for the new size have arrived.
     */
    private ObjectMap<RectHolder, Patch> mBakPatchs;

    protected DV_SingleHorizontalPageView(DV_DocViewer docViewer, DV_DocOpt docOpt, DV_PageContainer container, DV_Document doc) {
        super(docViewer, docOpt, container, doc);
        mTypeset = 1;
        mBakPatchViewSize = new Point();
        mBakPatchs = new ObjectMap<>(8);
    }

    /**
     * Queues or reuses tile renders for rows patchRowLeft..patchRowRight and columns
     * patchColLeft..patchColRight. It relies on _layout having swapped the live maps into
     * mReusePatchs and mReusePatchTasks, and moves each still-needed entry back so _layout can
     * release or cancel whatever is left over.
     */
    private void addPatchTasks(
            final int patchRowLeft, final int patchRowRight,
            final int patchColLeft, final int patchColRight,
            final boolean redrawView,
            final boolean setKindFinal,
            final DM_Event.ICallback callback) {
        // Both callbacks are shared by every task attached below and are reference-counted, so
        // each fires once, when the last task holding it completes.
        RefCountedCallBack invalidateCallback = null;
        RefCountedCallBack doneCallback = null;
        if (redrawView) {
            // Union of all requested tiles in grid pixels, clamped to the grid size. For a
            // 1080x1500 grid and tiles 0..2 in both directions it is (0,0)-(1080,1500).
            final Rect invalidRect = new Rect(patchColLeft * 512, patchRowLeft * 512,
                    Math.min((patchColRight + 1) * 512, mPatchViewSize.x),
                    Math.min((patchRowRight + 1) * 512, mPatchViewSize.y));
            invalidateCallback = new RefCountedCallBack() {
                @Override
                public void result(DV_Task task) {
                    DrawPageTask other = (DrawPageTask) task;
                    // Skips the repaint while auto-scrolling or when the finished task belongs to
                    // another page. A null task means no tile needed rendering and the call came
                    // from the end of this method.
                    if (mContainer.isAutoScrolling()) {
                        return;
                    } else if (other != null && other.pageIndex != mPageIndex) {
                        return;
                    }
                    invalidate(invalidRect);
                }
            };
        }
        if (callback != null) {
            doneCallback = new RefCountedCallBack() {
                @Override
                public void result(DV_Task task) {
                    // Reports success with mDmPage once every tile attached in this pass has
                    // finished, or at once if none were attached.
                    callback.result(null, true, mDmPage);
                }
            };
        }
        // Rows are walked from the bottom row up and columns left to right, which sets the order
        // in which tasks are queued.
        for (int row = patchRowRight; row >= patchRowLeft; row--) {
            for (int col = patchColLeft; col <= patchColRight; col++) {
                final Rect clipRect = new Rect(col * 512, row * 512,
                        Math.min((col + 1) * 512, mPatchViewSize.x),
                        Math.min((row + 1) * 512, mPatchViewSize.y));
                // A visible edge lying exactly on the grid edge yields an empty cell. With a
                // 1024-wide grid and right edge 1024, column 1024/512 = 2 spans
                // 1024..min(1536,1024) and is skipped.
                if (clipRect.width() == 0 || clipRect.height() == 0) {
                    continue;
                }
                // stv_dvrect is a shared scratch key, so lookups allocate no key object.
                stv_dvrect.copyFrom(clipRect);
                Patch patch = mReusePatchs.get(stv_dvrect);
                // A tile already on screen moves back into the live map even when dirty, so its
                // old bitmap stays visible while a replacement renders. Only clean tiles skip
                // rendering.
                if (patch != null) {
                    mPatchs.put(new RectHolder(clipRect), patch);
                    mReusePatchs.remove(stv_dvrect);
                    if (!patch.dirty) {
                        continue;
                    }
                }
                DrawPageTask task = mReusePatchTasks.get(stv_dvrect);
                // A dirty pending task is replaced rather than reused. It stays in
                // mReusePatchTasks, so _layout cancels it after this method returns.
                if (task == null || task.getDirty()) {
                    final DV_Task oldTask = task;
                    // The task renders clipRect of a page sized to the current grid, so its
                    // pageSize.x tells the callback which grid width the bitmap belongs to.
                    task = new DrawPageTask(mDocOpt, mDocument, mPageIndex, mContainer.getReadingStatus().mLayout,
                            0, 0,
                            clipRect, new Point(mPatchViewSize),
                            4, mContainer.getDaynightMode(), new DV_Task.ICallBack() {
                        // Runs when a tile render ends. It first releases this task's hold on each
                        // shared callback and fires any whose count reaches zero; this happens
                        // before the bitmap is stored below.
                        @Override
                        public void result(DV_Task task) {
                            DrawPageTask other = (DrawPageTask) task;
                            if (other.callBacks != null) {
                                for (Object obj : other.callBacks) {
                                    DV_Task.ICallBack tmpCallback = (DV_Task.ICallBack) obj;
                                    RefCountedCallBack refCountedCallBack = (RefCountedCallBack) tmpCallback;
                                    refCountedCallBack.release();
                                    if (refCountedCallBack.getRefCount() == 0) {
                                        tmpCallback.result(other);
                                    }
                                }
                            }
                            // The view may have been given another page while the task ran. In
                            // that case the bitmap is just handed back to the pool.
                            if (mPageIndex != other.pageIndex) {
                                if (other.bitmap != null) {
                                    mDocOpt.getPool().releasePatchBitmap(other.bitmap);
                                }
                                return;
                            }

                            stv_dvrect.copyFrom(other.clipRect);
                            // Drops the pending entry only if it still refers to this task at the
                            // current grid width, so a newer task for the same cell keeps its
                            // slot.
                            if (other.pageSize.x == mPatchViewSize.x &&
                                    mPatchTasks.get(stv_dvrect) == other) {
                                mPatchTasks.remove(stv_dvrect);
                            }

                            // A completed tile at the current grid width replaces any existing
                            // bitmap for that cell. The old bitmap is returned to the pool first.
                            if (other.isDone() && !other.isFinished() && other.pageSize.x == mPatchViewSize.x) {
                                RectHolder clipRect = new RectHolder(other.clipRect);
                                Patch localPatch = mPatchs.get(clipRect);
                                if (localPatch != null) {
                                    mDocOpt.getPool().releasePatchBitmap(localPatch.bitmap);
                                    mPatchs.remove(clipRect);
                                }
                                mPatchs.put(clipRect, new Patch(other.bitmap));
                                // With redrawView set, the shared invalidate callback repaints the
                                // whole region at once. Tiles repaint themselves one by one only
                                // when redrawView is not set.
                                if (!redrawView && !mContainer.isAutoScrolling()) {
                                    invalidate(other.clipRect);
                                }
                            } else if (other.isDone() && !other.isFinished() && other.pageSize.x == mBakPatchViewSize.x) {
                                mBakPatchs.put(new RectHolder(other.clipRect), new Patch(other.bitmap));
                                if (!redrawView && !mContainer.isAutoScrolling()) {
                                    invalidate(other.clipRect);
                                }
                            } else if (other.bitmap != null) {
                                mDocOpt.getPool().releasePatchBitmap(other.bitmap);
                            }
                        }
                    });
                    if (oldTask != null) {
                        // Callbacks waiting on the dirty task move to its replacement, so they
                        // still fire once the tile is redrawn.
                        oldTask.transferCallBacksTo(task);
                    }
                    if (invalidateCallback != null) {
                        task.addCallBack(invalidateCallback);
                        // The count rises once for each task carrying the callback, and each
                        // task's completion lowers it again.
                        invalidateCallback.acquire();
                    }
                    if (doneCallback != null) {
                        task.addCallBack(doneCallback);
                        doneCallback.acquire();
                    }
                    if (setKindFinal) {
                        task.setKind(6);
                    }
                    mDocOpt.addTask(task);
                    // Keyed by a fresh RectHolder rather than stv_dvrect, because the scratch key
                    // is overwritten on every iteration.
                    mPatchTasks.put(new RectHolder(clipRect), task);
                } else {
                    // Reuse the pending clean task for this patch
                    mPatchTasks.put(new RectHolder(clipRect), task);
                    // Taking it out of the reuse map stops _layout from cancelling a task that is
                    // still wanted.
                    mReusePatchTasks.remove(stv_dvrect);
                    if (invalidateCallback != null) {
                        task.addCallBack(invalidateCallback);
                        invalidateCallback.acquire();
                    }
                    if (doneCallback != null) {
                        task.addCallBack(doneCallback);
                        doneCallback.acquire();
                    }
                }
            }
        }
        // If no task took a reference, nothing is pending, so the callbacks run right away with a
        // null task.
        if (invalidateCallback != null && invalidateCallback.getRefCount() == 0) {
            invalidateCallback.result(null);
        }
        if (doneCallback != null && doneCallback.getRefCount() == 0) {
            doneCallback.result(null);
        }
    }

    /**
     * Paints dstArea (a cell in current grid pixels) from the backup tiles, scaling into
     * backup-grid pixels by bakDispScale and back to view pixels by 1/(bakDispScale*dispScale).
     * Returns false only when there are no backup tiles; otherwise it covers the area itself,
     * using a backup tile, the back image or white.
     */
    private boolean drawBakPatches(Canvas canvas, Point patchViewSize, RectF dstArea, float dispScale) {
        if (mBakPatchs.size() == 0) {
            return false;
        }
        // Example: a 1500-wide backup grid over a 1000-wide current grid gives 1.5, so current
        // cell 0..512 maps to backup pixels 0..768, which backup columns 0 and 1 cover.
        float bakDispScale = (float) mBakPatchViewSize.x / patchViewSize.x;
        stv_bak_drawarea.set(dstArea);
        scaleRect(stv_bak_drawarea, bakDispScale);
        int col0 = (int) (stv_bak_drawarea.left / 512.0F);
        int col1 = (int) (stv_bak_drawarea.right / 512.0F);
        int row0 = (int) (stv_bak_drawarea.top / 512.0F);
        int row1 = (int) (stv_bak_drawarea.bottom / 512.0F);
        for (int row = row0; row <= row1; row++) {
            for (int col = col0; col <= col1; col++) {
                stv_dvrect.setRect(col * 512, row * 512,
                        Math.min((col + 1) * 512, mBakPatchViewSize.x),
                        Math.min((row + 1) * 512, mBakPatchViewSize.y));
                if (stv_dvrect.getWidth() == 0 || stv_dvrect.getHeight() == 0) {
                    continue;
                }
                // The source starts as the whole backup cell. Intersecting it with the draw area
                // and shifting it by the cell origin gives the part to copy, in the tile bitmap's
                // own pixels.
                stv_bak_srcarea.set(stv_dvrect.rect);
                stv_bak_dstarea.set(stv_dvrect.rect);
                Patch patch = mBakPatchs.get(stv_dvrect);
                if (patch != null) {
                    stv_bak_srcarea.intersect(stv_bak_drawarea);
                    stv_bak_srcarea.offset(-stv_bak_dstarea.left, -stv_bak_dstarea.top);
                    stv_bak_dstarea.intersect(stv_bak_drawarea);
                    // Dividing by bakDispScale returns to current grid pixels, and dividing by
                    // dispScale returns to view pixels.
                    scaleRect(stv_bak_dstarea, 1f / (bakDispScale * dispScale));
                    stv_bak_srcarea.round(stv_srcrect);
                    stv_bak_dstarea.round(stv_dstrect);
                    canvas.drawBitmap(patch.bitmap, stv_srcrect, stv_dstrect, mPaint);
                } else if (mBackImage != null) {
                    stv_bak_dstarea.intersect(stv_bak_drawarea);
                    // The back image spans the whole page, so backup-grid pixels map into it by
                    // the ratio of its size to the backup grid size.
                    float bx = (float) mBackImage.getWidth() / mBakPatchViewSize.x;
                    float by = (float) mBackImage.getHeight() / mBakPatchViewSize.y;
                    stv_bak_srcarea.set(stv_bak_dstarea.left * bx, stv_bak_dstarea.top * by,
                            stv_bak_dstarea.right * bx, stv_bak_dstarea.bottom * by);
                    scaleRect(stv_bak_dstarea, 1f / (bakDispScale * dispScale));
                    stv_bak_srcarea.round(stv_srcrect);
                    stv_bak_dstarea.round(stv_dstrect);
                    canvas.drawBitmap(mBackImage, stv_srcrect, stv_dstrect, mPaint);
                } else {
                    mPaint.setColor(Color.WHITE);
                    stv_bak_dstarea.intersect(stv_bak_drawarea);
                    scaleRect(stv_bak_dstarea, 1f / (bakDispScale * dispScale));
                    stv_bak_dstarea.round(stv_dstrect);
                    canvas.drawRect(stv_dstrect, mPaint);
                }
            }
        }
        return true;
    }

    /**
     * Marks each tile and pending task overlapping rect as dirty, after scaling rect from view
     * pixels into grid pixels. Example: a 1000-wide grid on a 2000-wide page rect gives 0.5, so
     * rect 1100..1500 becomes 550..750, which is column 1. Dirty tiles stay drawable until the
     * next addPatchTasks pass replaces them.
     */
    private void removeDirtyPatchAndTasks(Rect rect) {
        float dispScale = (float) mPatchViewSize.x / mRect.width();
        int col0 = (int) ((float) rect.left * dispScale / 512.0F);
        int col1 = (int) ((float) rect.right * dispScale / 512.0F);
        int row0 = (int) ((float) rect.top * dispScale / 512.0F);
        int row1 = (int) ((float) rect.bottom * dispScale / 512.0F);
        if (mBakPatchs.size() == 0) {
            // With no backup tiles held, the backup size is set to the current size. A later task
            // finished at an old width then matches neither branch in the task callback and is
            // released.
            mBakPatchViewSize.set(mPatchViewSize.x, mPatchViewSize.y);
        }
        for (int row = row0; row <= row1; row++) {
            for (int col = col0; col <= col1; col++) {
                Rect clipRect = new Rect(col * 512, row * 512,
                        Math.min((col + 1) * 512, mPatchViewSize.x),
                        Math.min((row + 1) * 512, mPatchViewSize.y));
                if (clipRect.width() == 0 || clipRect.height() == 0) {
                    continue;
                }
                stv_dvrect.copyFrom(clipRect);
                Patch patch = mPatchs.get(stv_dvrect);
                if (patch != null) {
                    patch.dirty = true;
                }
                DrawPageTask task = mPatchTasks.get(stv_dvrect);
                if (task != null) {
                    task.setDirty(true);
                }
            }
        }
    }

    /**
     * Scales all four edges about the origin, in place.
     */
    private void scaleRect(RectF rect, float dispScale) {
        rect.left *= dispScale;
        rect.top *= dispScale;
        rect.right *= dispScale;
        rect.bottom *= dispScale;
    }

    /**
     * Requests a whole-page render at ViewConfig.cachedSize when there is no back image and none
     * is pending, or always when redrawView is true. The result becomes mBackImage.
     */
    private void updateBackImage(final boolean redrawView) {
        if (mBackImage == null && mBackImageTask == null || redrawView) {
            final Point size = ViewConfig.cachedSize;
            DV_Task task = new DrawPageTask(mDocOpt, mDocument, mPageIndex, mContainer.getReadingStatus().mLayout,
                    0, 0,
                    new Rect(0, 0, size.x, size.y), size,
                    2, mContainer.getDaynightMode(), new DV_Task.ICallBack() {
                @Override
                public void result(DV_Task task) {
                    // Handwriting for the page is reloaded on every result, before the check for a
                    // stale page index.
                    mContainer.reloadHandwrites(getPageIndex());
                    DrawPageTask other = (DrawPageTask) task;
                    if (mPageIndex != other.pageIndex) {
                        if (other.bitmap != null) {
                            mDocOpt.getPool().releaseBackBitmap(other.bitmap);
                        }
                        return;
                    }
                    if (mBackImageTask == task) {
                        mBackImageTask = null;
                    }
                    // Only a completed render replaces the back image, and the previous image's
                    // bitmap goes back to the pool.
                    if (other.isDone() && !other.isFinished()) {
                        if (mBackImage != null) {
                            mDocOpt.getPool().releaseBackBitmap(mBackImage);
                        }
                        mBackImage = other.bitmap;
                        // On a normal load, the back image's arrival also starts tile rendering
                        // through onSettleForScroll and repaints the whole view. Forced refreshes
                        // leave both to their caller.
                        if (!redrawView && !mContainer.isAutoScrolling()) {
                            onSettleForScroll();
                            invalidate(null);
                        }
                    } else if (other.bitmap != null) {
                        mDocOpt.getPool().releaseBackBitmap(other.bitmap);
                    }
                }
            });
            task.setKind(4);
            mDocOpt.addTask(task);
            // Set after queuing. The callback compares against this field, so when a request is
            // replaced the field points at the newest task.
            mBackImageTask = task;
        }
    }

    /**
     * Brings the tile maps in line with the area getDrawArea reports for the rectangle
     * left..bottom. The live maps are swapped with the reuse maps, addPatchTasks moves back each
     * tile or task still needed, and the rest are freed or cancelled, so afterwards the live maps
     * hold only cells in the visible range.
     */
    @Override
    protected void _layout(
            int left, int top, int right, int bottom, final boolean redrawView,
            boolean setKindFinal, final DM_Event.ICallback callback) {
        mRect.set(left, top, right, bottom);
        // A blank page, or night mode during auto-scroll, requests nothing and reports failure to
        // the callback.
        if (mIsBlank || (ViewConfig.isNightMode && mContainer.isAutoScrolling())) {
            if (callback != null) {
                callback.result(null, false, null);
            }
            return;
        }
        getDrawArea(stv_drawarea);
        // An empty draw area frees all tiles and tasks and reports failure.
        if (stv_drawarea.width() == 0 || stv_drawarea.height() == 0) {
            removeAllPatchTasks();
            removeAllPatchImages();
            if (callback != null) {
                callback.result(null, false, null);
            }
            return;
        }
        // Example: a 1000-wide grid on a page rect stretched to 2000 gives 0.5, so a draw area
        // spanning 1200..1800 maps to grid 600..900, which is column 1 only.
        float dispScale = (float) mPatchViewSize.x / mRect.width();
        int col0 = (int) (stv_drawarea.left * dispScale / 512.0F);
        int col1 = (int) (stv_drawarea.right * dispScale / 512.0F);
        int row0 = (int) (stv_drawarea.top * dispScale / 512.0F);
        int row1 = (int) (stv_drawarea.bottom * dispScale / 512.0F);
        // Swapping rather than copying turns the previous live entries into reuse candidates
        // without any allocation.
        ObjectMap<RectHolder, Patch> tmpPatch = mPatchs;
        mPatchs = mReusePatchs;
        mReusePatchs = tmpPatch;
        ObjectMap<RectHolder, DrawPageTask> tmpPageTask = mPatchTasks;
        mPatchTasks = mReusePatchTasks;
        mReusePatchTasks = tmpPageTask;
        addPatchTasks(row0, row1, col0, col1, redrawView, setKindFinal, callback);
        // Tiles not picked up again are now off screen, so their bitmaps return to the pool.
        for (Patch patch : mReusePatchs.values()) {
            mDocOpt.getPool().releasePatchBitmap(patch.bitmap);
        }
        mReusePatchs.clear();
        for (DV_Task task : mReusePatchTasks.values()) {
            mDocOpt.cancelTask(task);
        }
        mReusePatchTasks.clear();
    }

    /**
     * Fits the page inside the container for layout mode 6, using whichever side limits it; any
     * other mode keeps scale 1. Example: a 600x800 page in a 1920x1080 container has ratio 0.75
     * against 1.78, so height limits and the scale is 1080/800 = 1.35.
     */
    @Override
    protected float calculateMatchScale() {
        float matchScale = 1;
        // 按页面适应
        if (mContainer.getReadingStatus().mLayout == 6) {
            int canvasW = mContainer.getWidth();
            int canvasH = mContainer.getHeight();
            // mPageSize is a PointF, so this division is already in floating point.
            float pageRatio = mPageSize.x / mPageSize.y;
            float canvasRatio = (float) canvasW / canvasH;
            if (pageRatio > canvasRatio) {
                matchScale = (float) canvasW / mPageSize.x;
            } else {
                matchScale = (float) canvasH / mPageSize.y;
            }
        }
        return matchScale;
    }

    /**
     * Truncates toward zero. In the example above, 600x800 at 1.35 gives 810x1080.
     */
    @Override
    protected Point calculateMatchSize() {
        return new Point((int) (mPageSize.x * mMatchScale), (int) (mPageSize.y * mMatchScale));
    }

    @Override
    protected void clearPatchs() {
        mPatchs.clear();
        mReusePatchs.clear();
    }

    @Override
    protected void drawPage(Canvas canvas) {
        drawPage_New(canvas);
    }

    /**
     * Paints the visible part of the page cell by cell in grid pixels, then draws the page number
     * and the controls overlay on top.
     */
    protected void drawPage_New(Canvas canvas) {
        // The draw area is the container bounds cut to the page rectangle, moved to page-local
        // coordinates, then cut to the canvas clip. Any empty step means there is nothing to draw.
        stv_drawarea.set(0, 0, mContainer.getWidth(), mContainer.getHeight());
        if (!stv_drawarea.intersect(mRect.left, mRect.top, mRect.right, mRect.bottom)) {
            return;
        }
        stv_drawarea.offset(-mRect.left, -mRect.top);
        canvas.getClipBounds(stv_cliprect);
        if (!stv_drawarea.intersect(stv_cliprect.left, stv_cliprect.top, stv_cliprect.right, stv_cliprect.bottom)) {
            return;
        }
        // Converts view pixels to grid pixels. It is 1 whenever the grid size equals the page
        // rectangle, which is how onSettleForScale leaves it.
        float dispScale = (float) mPatchViewSize.x / mRect.width();
        scaleRect(stv_drawarea, dispScale);
        int col0 = (int) (stv_drawarea.left / 512.0F);
        int col1 = (int) (stv_drawarea.right / 512.0F);
        int row0 = (int) (stv_drawarea.top / 512.0F);
        int row1 = (int) (stv_drawarea.bottom / 512.0F);
        for (int row = row0; row <= row1; row++) {
            for (int col = col0; col <= col1; col++) {
                stv_dvrect.setRect(col * 512, row * 512,
                        Math.min((col + 1) * 512, mPatchViewSize.x),
                        Math.min((row + 1) * 512, mPatchViewSize.y));
                if (stv_dvrect.getWidth() == 0 || stv_dvrect.getHeight() == 0) {
                    continue;
                }
                stv_srcarea.set(stv_dvrect.rect);
                stv_dstarea.set(stv_dvrect.rect);
                // A current tile is copied in its own pixels and stretched to view size by
                // 1/dispScale.
                Patch patch = mPatchs.get(stv_dvrect);
                if (patch != null) {
                    stv_srcarea.intersect(stv_drawarea);
                    stv_srcarea.offset(-stv_dstarea.left, -stv_dstarea.top);
                    stv_dstarea.intersect(stv_drawarea);
                    scaleRect(stv_dstarea, 1f / dispScale);
                    stv_srcarea.round(stv_srcrect);
                    stv_dstarea.round(stv_dstrect);
                    canvas.drawBitmap(patch.bitmap, stv_srcrect, stv_dstrect, mPaint);
                    continue;
                }
                // Passes the whole cell, not just its visible part. While any backup tile exists,
                // drawBakPatches handles the cell completely.
                if (drawBakPatches(canvas, mPatchViewSize, stv_dstarea, dispScale)) {
                    continue;
                }
                if (mBackImage != null) {
                    stv_dstarea.intersect(stv_drawarea);
                    // Example: a 540-wide back image over a 1080-wide grid gives 0.5, so grid cell
                    // 512..1024 samples image pixels 256..512.
                    float bx = (float) mBackImage.getWidth() / mPatchViewSize.x;
                    float by = (float) mBackImage.getHeight() / mPatchViewSize.y;
                    stv_srcarea.set(stv_dstarea.left * bx, stv_dstarea.top * by,
                            stv_dstarea.right * bx, stv_dstarea.bottom * by);
                    scaleRect(stv_dstarea, 1f / dispScale);
                    stv_srcarea.round(stv_srcrect);
                    stv_dstarea.round(stv_dstrect);
                    canvas.drawBitmap(mBackImage, stv_srcrect, stv_dstrect, mPaint);
                    continue;
                }
                // Fill with the background color
                mPaint.setColor(ViewConfig.backgroundColor);
                stv_dstarea.intersect(stv_drawarea);
                scaleRect(stv_dstarea, 1f / dispScale);
                stv_dstarea.round(stv_dstrect);
                canvas.drawRect(stv_dstrect, mPaint);
            }
        }
        // Drawn after the tiles so it sits above the page content.
        drawPageNumText(canvas);
        mDocViewer.onDrawEventForControls(this, canvas);
    }

    /**
     * Painter that merges current and backup tiles into one temporary map and uses a single grid
     * size. Both maps are used when their widths match; otherwise the backup map is used if it has
     * tiles, and the current map if not.
     */
    void drawPage_Old(Canvas canvas) {
        stv_drawarea.set(0, 0, mContainer.getWidth(), mContainer.getHeight());
        if (!stv_drawarea.intersect(mRect.left, mRect.top, mRect.right, mRect.bottom)) {
            return;
        }
        stv_drawarea.offset(-mRect.left, -mRect.top);
        canvas.getClipBounds(stv_cliprect);
        if (!stv_drawarea.intersect(stv_cliprect.left, stv_cliprect.top, stv_cliprect.right, stv_cliprect.bottom)) {
            return;
        }
        ObjectMap<RectHolder, Patch> patchMap = new ObjectMap<RectHolder, Patch>(8);
        Point patchViewSize;
        if (mPatchViewSize.x == mBakPatchViewSize.x) {
            patchViewSize = mPatchViewSize;
            patchMap.putAll(mPatchs);
            patchMap.putAll(mBakPatchs);
        } else if (mBakPatchs.size() > 0) {
            patchViewSize = mBakPatchViewSize;
            patchMap.putAll(mBakPatchs);
        } else {
            patchViewSize = mPatchViewSize;
            patchMap.putAll(mPatchs);
        }
        // When the chosen grid matches the page rectangle width, view and grid pixels coincide, so
        // cells are drawn without scaling.
        if (patchViewSize.x == mRect.width()) {
            int col0 = (int) (stv_drawarea.left / 512.0F);
            int col1 = (int) (stv_drawarea.right / 512.0F);
            int row0 = (int) (stv_drawarea.top / 512.0F);
            int row1 = (int) (stv_drawarea.bottom / 512.0F);
            for (int row = row0; row <= row1; row++) {
                for (int col = col0; col <= col1; col++) {
                    stv_dvrect.setRect(col * 512, row * 512,
                            Math.min((col + 1) * 512, mRect.width()),
                            Math.min((row + 1) * 512, mRect.height()));
                    if (stv_dvrect.getWidth() == 0 || stv_dvrect.getHeight() == 0) {
                        continue;
                    }
                    stv_srcarea.set(stv_dvrect.rect);
                    stv_dstarea.set(stv_dvrect.rect);
                    Patch patch = patchMap.get(stv_dvrect);
                    if (patch != null) {
                        stv_srcarea.intersect(stv_drawarea);
                        stv_srcarea.offset(-stv_dstarea.left, -stv_dstarea.top);
                        stv_dstarea.intersect(stv_drawarea);
                        stv_srcarea.round(stv_srcrect);
                        stv_dstarea.round(stv_dstrect);
                        canvas.drawBitmap(patch.bitmap, stv_srcrect, stv_dstrect, mPaint);
                        continue;
                    }
                    if (mBackImage != null) {
                        stv_dstarea.intersect(stv_drawarea);
                        float bx = (float) mBackImage.getWidth() / mRect.width();
                        float by = (float) mBackImage.getHeight() / mRect.height();
                        stv_srcarea.set(stv_dstarea.left * bx, stv_dstarea.top * by,
                                stv_dstarea.right * bx, stv_dstarea.bottom * by);
                        stv_srcarea.round(stv_srcrect);
                        stv_dstarea.round(stv_dstrect);
                        canvas.drawBitmap(mBackImage, stv_srcrect, stv_dstrect, mPaint);
                        continue;
                    }
                    // Draw white
                    mPaint.setColor(Color.WHITE);
                    stv_dstarea.intersect(stv_drawarea);
                    stv_dstarea.round(stv_dstrect);
                    canvas.drawRect(stv_dstrect, mPaint);
                }
            }
        } else {
            // Otherwise the same scaling as drawPage_New applies, using the chosen grid size.
            float dispScale = (float) patchViewSize.x / mRect.width();
            scaleRect(stv_drawarea, dispScale);
            int col0 = (int) (stv_drawarea.left / 512.0F);
            int col1 = (int) (stv_drawarea.right / 512.0F);
            int row0 = (int) (stv_drawarea.top / 512.0F);
            int row1 = (int) (stv_drawarea.bottom / 512.0F);
            for (int row = row0; row <= row1; row++) {
                for (int col = col0; col <= col1; col++) {
                    stv_dvrect.setRect(col * 512, row * 512,
                            Math.min((col + 1) * 512, patchViewSize.x),
                            Math.min((row + 1) * 512, patchViewSize.y));
                    if (stv_dvrect.getWidth() == 0 || stv_dvrect.getHeight() == 0) {
                        continue;
                    }
                    stv_srcarea.set(stv_dvrect.rect);
                    stv_dstarea.set(stv_dvrect.rect);
                    Patch patch = patchMap.get(stv_dvrect);
                    if (patch != null) {
                        stv_srcarea.intersect(stv_drawarea);
                        stv_srcarea.offset(-stv_dstarea.left, -stv_dstarea.top);
                        stv_dstarea.intersect(stv_drawarea);
                        scaleRect(stv_dstarea, 1f / dispScale);
                        stv_srcarea.round(stv_srcrect);
                        stv_dstarea.round(stv_dstrect);
                        canvas.drawBitmap(patch.bitmap, stv_srcrect, stv_dstrect, mPaint);
                    } else if (mBackImage != null) {
                        stv_dstarea.intersect(stv_drawarea);
                        float bx = (float) mBackImage.getWidth() / patchViewSize.x;
                        float by = (float) mBackImage.getHeight() / patchViewSize.y;
                        stv_srcarea.set(stv_dstarea.left * bx, stv_dstarea.top * by,
                                stv_dstarea.right * bx, stv_dstarea.bottom * by);
                        scaleRect(stv_dstarea, 1f / dispScale);
                        stv_srcarea.round(stv_srcrect);
                        stv_dstarea.round(stv_dstrect);
                        canvas.drawBitmap(mBackImage, stv_srcrect, stv_dstrect, mPaint);
                    } else {
                        // Draw white
                        mPaint.setColor(Color.WHITE);
                        stv_dstarea.intersect(stv_drawarea);
                        scaleRect(stv_dstarea, 1f / dispScale);
                        stv_dstarea.round(stv_dstrect);
                        canvas.drawRect(stv_dstrect, mPaint);
                    }
                }
            }
        }
        patchMap.clear();
        mDocViewer.onDrawEventForControls(this, canvas);
    }

    @Override
    public DM_Page getPage() {
        return mDmPage;
    }

    @Override
    protected Point getReflowParseSize() {
        return new Point(0, 0);
    }

    /**
     * Places a page of the given size in the canvas once, before the first measurement. The side
     * that fills the canvas is kept and the other is centred. Example: an 810x1080 page in a
     * 1920x1080 canvas gets left (1920-810)/2 = 555, right 1365, top 0, and mDispScale 1 when the
     * match height is 1080.
     */
    @Override
    protected void initPage(int pageWidth, int pageHeight, int canvasWidth, int canvasHeight) {
        if (mIsMeasured) {
            return;
        }
        float pageRatio = (float) pageWidth / pageHeight;
        float canvasRatio = (float) canvasWidth / canvasHeight;
        if (pageRatio > canvasRatio) {
            mRect.left = 0;
            mRect.right = pageWidth;
            mRect.top = (canvasHeight - pageHeight) / 2;
            mRect.bottom = mRect.top + pageHeight;
            mDispScale = (float) mRect.width() / mMatchSize.x;
        } else {
            mRect.left = (canvasWidth - pageWidth) / 2;
            mRect.right = mRect.left + pageWidth;
            mRect.top = 0;
            mRect.bottom = pageHeight;
            mDispScale = (float) mRect.height() / mMatchSize.y;
        }
    }

    /**
     * Re-renders dirtyRect after the page content changed. With either flag set, affected tiles
     * and tasks are marked dirty and the back image is re-requested. _layout then runs with
     * redrawView, so the region repaints once, after all replacement tiles have arrived.
     */
    @Override
    public void invalidateForModify(Rect dirtyRect, boolean phDirty, boolean bkDirty, final DM_Event.ICallback callback) {
        if (phDirty || bkDirty) {
            RectF docRect = new RectF(dirtyRect);
            pageViewToDocRect(docRect);
            removeDirtyPatchAndTasks(dirtyRect);
            updateBackImage(true);
        }
        // The wrapper lets the caller pass null, and it forwards the result unchanged.
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, true, true, new DM_Event.ICallback() {
            @Override
            public void result(DM_Event event, boolean success, DM_Page page) {
                if (callback != null) {
                    callback.result(event, success, page);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return !mIsBlank && mDmPage != null;
    }

    /**
     * Resizes the page rectangle from its top-left corner and rescales mDispScale against the
     * match width. The grid size is taken from the rectangle only on the first measurement, so
     * later size changes stretch the existing tiles until onSettleForScale re-grids them.
     */
    @Override
    protected void measure(int width, int height) {
        if (!mIsMeasured || mRect.width() != width || mRect.height() != height) {
            mRect.right = mRect.left + width;
            mRect.bottom = mRect.top + height;
            mDispScale = (float) mRect.width() / mMatchSize.x;
            if (!mIsMeasured) {
                mIsMeasured = true;
                mPatchViewSize.set(mRect.width(), mRect.height());
            }
        }
    }

    /**
     * True when there is nothing to paint from: a blank page, or no back image, no current tiles
     * and no backup tiles.
     */
    @Override
    protected boolean needDrawBackground() {
        if (mIsBlank ||
                (mBackImage == null && mPatchs.size() == 0 && mBakPatchs.size() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every bitmap was rendered in the previous mode, so all are freed and pending renders
     * cancelled. The back image and the visible tiles are then requested again with redrawView
     * set.
     */
    @Override
    protected void onDaynightModeChanged() {
        if (mIsBlank) {
            return;
        }
        if (mBackImage != null) {
            mDocOpt.getPool().releaseBackBitmap(mBackImage);
            mBackImage = null;
        }
        if (mBackImageTask != null) {
            mDocOpt.cancelTask(mBackImageTask);
            mBackImageTask = null;
        }
        removeAllPatchTasks();
        removeAllPatchImages();
        removeAllBakPatchImages();
        updateBackImage(true);
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, true, false, null);
    }

    /**
     * Recomputes the fit scale for the new container size while keeping the absolute zoom.
     * mDispScale is multiplied by old over new fit scale and clamped to 1..8. Example: mDispScale
     * 2 with the fit scale going from 1.35 to 1.0 becomes 2.7; a view at exactly 1 stays at 1.
     */
    @Override
    protected void onParentSizeChanged() {
        if (mIsBlank) {
            return;
        }
        float prevMatchScale = mMatchScale;
        mMatchScale = calculateMatchScale();
        mMatchSize = calculateMatchSize();
        if (mDispScale != 1f) {
            mDispScale = mDispScale * prevMatchScale / mMatchScale;
            mDispScale = Math.min(8.0F, Math.max(1.f, mDispScale));
        }
    }

    /**
     * Re-grids the tiles at the size the page rectangle reached by the end of a zoom.
     */
    @Override
    protected void onSettleForScale() {
        if (mIsBlank) {
            return;
        }
        if (mPatchViewSize.x != mRect.width() || mPatchViewSize.y != mRect.height()) {
            // Whichever set holds more tiles is kept as the backup. Either the current tiles move
            // into mBakPatchs with their grid size, or the current tiles are freed and the older
            // backup stays.
            if (mPatchs.size() >= mBakPatchs.size()) {
                removeAllBakPatchImages();
                mBakPatchViewSize.set(mPatchViewSize.x, mPatchViewSize.y);
                mBakPatchs.putAll(mPatchs);
            } else {
                removeAllPatchImages();
            }
            // Pending tasks target the old grid size.
            removeAllPatchTasks();
            mPatchViewSize.set(mRect.width(), mRect.height());
            // A plain clear, not a release. In the first branch the bitmaps now belong to
            // mBakPatchs, and leaving them here would let _layout's swap hand them back to the
            // pool while they are still drawn as backups.
            mPatchs.clear();
        }
        // The backup tiles are freed once every new tile has finished, at once if none were
        // needed, or when _layout exits early.
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, false, false, new DM_Event.ICallback() {
            @Override
            public void result(DM_Event event, boolean success, DM_Page page) {
                removeAllBakPatchImages();
            }
        });
    }

    /**
     * Requests tiles for the newly visible area after a scroll, and each tile repaints itself as
     * it arrives.
     */
    @Override
    protected void onSettleForScroll() {
        if (mIsBlank) {
            return;
        }
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, false, false, null);
    }

    /**
     * Cancels the view's pending tasks and hands its bitmaps back to the pool, then clears the
     * pool once those returns are done.
     */
    @Override
    protected void releaseResources() {
        super.releaseResources();
        if (mDmPage != null) {
            mDmPage.release();
            mDmPage = null;
        }
        if (mLoadPageTask != null) {
            mDocOpt.cancelTask(mLoadPageTask);
            mLoadPageTask = null;
        }
        if (mBackImage != null) {
            mDocOpt.getPool().releaseBackBitmap(mBackImage);
            mBackImage = null;
        }
        if (mBackImageTask != null) {
            mDocOpt.cancelTask(mBackImageTask);
            mBackImageTask = null;
        }
        removeAllPatchTasks();
        removeAllPatchImages();
        removeAllBakPatchImages();
        mDocOpt.getPool().clear();
        if (mContentRectTask != null) {
            mDocOpt.cancelTask(mContentRectTask);
            mContentRectTask = null;
        }
    }

    /**
     * Hands each backup tile's bitmap back to the pool, then empties the map.
     */
    protected void removeAllBakPatchImages() {
        for (Patch patch : mBakPatchs.values()) {
            mDocOpt.getPool().releasePatchBitmap(patch.bitmap);
        }
        mBakPatchs.clear();
    }

    /**
     * Binds the view to a page: sizes and fit scale are recomputed, zoom resets to 1, and the back
     * image is requested. mPageIndex must be updated before updateBackImage, because the task
     * captures it and the callbacks discard results whose page index differs.
     */
    @Override
    protected void setPage(DV_Document doc, int pageIndex, PointF pageSize, PointF originalPageSize) {
        mDocument = doc;
        mIsBlank = false;
        mPdfPageSize.set(pageSize);
        mPageSize.set(originalPageSize);
        mMatchScale = calculateMatchScale();
        mMatchSize = calculateMatchSize();
        mDispScale = 1;
        boolean keepScale = false;
        // Loading the page already shown triggers a fresh measurement, either through the
        // container or through the parent view's layout.
        if (mPageIndex == pageIndex) {
            keepScale = true;
        } else {
            mPageIndex = pageIndex;
        }
        updateBackImage(false);
        mContainer.onPageLoaded(mPageIndex);
        if (keepScale) {
            if (mParentView == null) {
                mIsMeasured = false;
                mContainer.requestLayout(this);
            } else {
                mParentView.layout(mParentView.getLeft(), mParentView.getTop(),
                        mParentView.getRight(), mParentView.getBottom());
            }
        }
    }
}

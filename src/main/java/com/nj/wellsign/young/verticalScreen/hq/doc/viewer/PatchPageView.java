/*
 * Renders one document page as a grid of 512-pixel square bitmaps, called patches, each produced
 * by a DrawPageTask queued on mDocOpt. Each layout pass swaps every live map with its reuse map,
 * moves the still-visible tiles and tasks back, then pools or cancels whatever is left. Drawing
 * falls back tile by tile: current patch, then backup patches kept from before the last zoom, then
 * a low-resolution whole-page back image, then a plain fill. Edits, zoom, scroll and day/night
 * changes all end in a new layout pass.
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

import java.util.ArrayList;

class PatchPageView extends DV_PageView {
	/**
	 * Patch-view size that the backup patches in bakPatches were rendered at; drawBakPatches
	 * scales between it and the current patch-view size.
	 */
	private Point bakSize;
	/**
	 * Tile rectangle to Patch rendered at bakSize, kept across a zoom until tiles at the new size
	 * arrive.
	 */
	private ObjectMap bakPatches;
	/**
	 * Pending render of the whole-page back image; cleared by its own callback and cancelled on
	 * release or a day/night change.
	 */
	private DV_Task backTask;
	/**
	 * Page object returned by getPage and released in releaseResources.
	 */
	private DM_Page page;
	private DV_Task pageTask;
	private DV_Task pendingTask;
	private PatchPageView neighbour;

	protected PatchPageView(DV_DocViewer parent, DV_DocOpt docOpt,
			DV_PageContainer container, DV_Document document) {
		super(parent, docOpt, container, document);
		mTypeset = 1;
		bakSize = new Point();
		bakPatches = new ObjectMap(8);
	}

	/**
	 * Requests columns patchX..patchXCount and rows patchY..patchYCount, both inclusive, expecting
	 * the caller to have moved the previous tiles and tasks into mReusePatchs and
	 * mReusePatchTasks. Each still-needed clean tile or task is moved back into the live maps, and
	 * every other tile gets a new DrawPageTask. The two shared callbacks are reference counted per
	 * task they join, so each fires once its last task reports, or at once when no task was
	 * attached.
	 */
	private void addPatchTasks(int patchY, int patchYCount, int patchX, int patchXCount, boolean invalidate, boolean highQuality, DM_Event.ICallback callback) {
		RefCountedCallBack invalidateCallBack = null;
        RefCountedCallBack resultCallBack = null;
		// With invalidate set, one rectangle covering all requested tiles is repainted when the
		// last task reports, instead of each tile repainting itself. Example: columns 0..1 and
		// rows 0..2 with a patch view of 800 by 1400 give (0, 0, 800, 1400) after clamping.
		if (invalidate) {
            final Rect invalidRect = new Rect(
                    patchX * 512, patchY * 512,
                    Math.min((patchXCount + 1) * 512, mPatchViewSize.x),
                    Math.min((patchYCount + 1) * 512, mPatchViewSize.y));
            invalidateCallBack = new RefCountedCallBack() {
                @Override
                public void result(DV_Task task) {
                    DrawPageTask drawPageTask = (DrawPageTask) task;
                    // Nothing is repainted while the container is auto-scrolling. A null task
                    // means no task was attached; otherwise the repaint is skipped when this view
                    // has since been given another page.
                    if (mContainer.isAutoScrolling()) {
                        return;
                    }
                    if (task == null || (drawPageTask != null && drawPageTask.pageIndex == mPageIndex)) {
                        invalidate(invalidRect);
                    }
                }
            };
        }
		// Reports to the caller with done set to true and the page object once all tile tasks have
		// reported.
		if (callback != null) {
            final DM_Event.ICallback _callback = callback;
            resultCallBack = new RefCountedCallBack() {
                @Override
                public void result(DV_Task task) {
                    _callback.result(null, true, getPageRef(PatchPageView.this));
                }
            };
        }

		// rows are requested from the bottom row upwards
		for (int y = patchYCount; y >= patchY; y--) {
			for (int x = patchX; x <= patchXCount; x++) {
				// Tile rectangle in patch-view pixels, clamped to the patch-view size so the last
				// column and row may be narrower. Example: width 1100 and x = 2 give left 1024,
				// right 1100.
				Rect viewRect = new Rect(
                        x * 512,
                        y * 512,
                        Math.min((x + 1) * 512, mPatchViewSize.x),
                        Math.min((y + 1) * 512, mPatchViewSize.y));
				// A tile starting exactly on the right or bottom edge, such as x = 2 with a width
				// of 1024, is empty and skipped.
				if (viewRect.width() == 0 || viewRect.height() == 0) {
					continue;
				}

				// stv_dvrect is a shared scratch key for map lookups; entries stored in the maps
				// get their own RectHolder.
				stv_dvrect.copyFrom(viewRect);
				Patch tempPatch = mReusePatchs.get(stv_dvrect);
				// A kept tile stays on screen; a dirty one also falls through, so a replacement
				// render is requested while the old bitmap is still shown.
				if (tempPatch != null) {
                    mPatchs.put(new RectHolder(viewRect), tempPatch);
                    mReusePatchs.remove(stv_dvrect);
                    if (!tempPatch.dirty) continue;
                }

				DrawPageTask tempTask = mReusePatchTasks.get(stv_dvrect);
				// A clean pending task for the same tile is kept instead of re-queued and only
				// gets the shared callbacks; each attach is matched by an acquire so the count
				// equals the tasks still to report.
				if (tempTask != null && !tempTask.getDirty()) {
                    mPatchTasks.put(new RectHolder(viewRect), tempTask);
                    mReusePatchTasks.remove(stv_dvrect);
                    if (invalidateCallBack != null) {
                        tempTask.addCallBack(invalidateCallBack);
                        invalidateCallBack.acquire();
                    }
					if (resultCallBack != null) {
                        tempTask.addCallBack(resultCallBack);
                        resultCallBack.acquire();
                    }
                    continue;
                }

				// A dirty pending task, if any, is replaced: its callbacks move to the new task
				// below, and the old one stays in mReusePatchTasks so _layout cancels it.
				DV_Task poll = tempTask;
				tempTask = new DrawPageTask(mDocOpt, mDocument, mPageIndex, mContainer.getReadingStatus().mLayout, 0, 0, viewRect, new Point(
                        mPatchViewSize), 4, mContainer.getDaynightMode(), new DV_Task.ICallBack() {
                    @Override
                    public void result(DV_Task task) {
                        // Completion handler for one tile: it first releases each shared callback
                        // attached to the task and runs those whose count reached zero, then
                        // decides where the bitmap goes.
                        DrawPageTask drawPageTask = (DrawPageTask) task;
                        ArrayList callBacks = drawPageTask.callBacks;
                        if (callBacks != null) {
                            for (Object b : callBacks) {
                                RefCountedCallBack back = (RefCountedCallBack) b;
                                back.release();
                                if (back.getRefCount() == 0) {
                                    back.result(drawPageTask);
                                }
                            }
                        }

                        // The view was given another page while the task ran, so the bitmap goes
                        // back to the pool.
                        if(mPageIndex != drawPageTask.pageIndex){
                            if (drawPageTask.bitmap != null) {
                                mDocOpt.getPool().releasePatchBitmap(drawPageTask.bitmap);
                            }
                            return;
                        }
                        stv_dvrect.copyFrom(drawPageTask.clipRect);
                        // Unregisters the task only if it is still the one recorded for this tile
                        // at the current size, so a newer task for the same tile stays registered.
                        if (drawPageTask.pageSize.x == mPatchViewSize.x && mPatchTasks.get(stv_dvrect) == task) {
                            mPatchTasks.remove(stv_dvrect);
                        }

                        // Unless the task reports done and not finished, its bitmap is pooled and
                        // nothing is stored.
                        if(!drawPageTask.isDone() || drawPageTask.isFinished()) {
                            if (drawPageTask.bitmap != null) {
                                mDocOpt.getPool().releasePatchBitmap(drawPageTask.bitmap);
                            }
                            return;
                        }

                        // Rendered at the current size: replaces any patch for the tile, pooling
                        // the old bitmap. When invalidate is false no combined repaint will come,
                        // so this tile repaints itself unless auto-scrolling.
                        if (drawPageTask.pageSize.x == mPatchViewSize.x) {
                            RectHolder key = new RectHolder(drawPageTask.clipRect);
                            Patch p = mPatchs.get(key);
                            if (p != null) {
                                mDocOpt.getPool().releasePatchBitmap(p.bitmap);
                                mPatchs.remove(key);
                            }
                            mPatchs.put(key, new Patch(drawPageTask.bitmap));
                            if (!invalidate && !mContainer.isAutoScrolling()) {
                                invalidate(drawPageTask.clipRect);
                                return;
                            } else {
                                return;
                            }
                        } else if (drawPageTask.pageSize.x == getBakSize(PatchPageView.this).x) {
                            getBakPatches(PatchPageView.this).put(new RectHolder(drawPageTask.clipRect), new Patch(drawPageTask.bitmap));
                            if (!invalidate && !mContainer.isAutoScrolling()) {
                                invalidate(drawPageTask.clipRect);
                                return;
                            } else {
                                return;
                            }
                        }

                        // The size matches neither grid, so the bitmap cannot be used.
                        if (drawPageTask.bitmap != null) {
                            mDocOpt.getPool().releasePatchBitmap(drawPageTask.bitmap);
                        }
                    }
                });
                // The replaced task's callbacks move over, so whoever waited on it is still
                // notified.
                if (poll != null) {
                    poll.transferCallBacksTo(tempTask);
                }
                if (invalidateCallBack != null) {
                    tempTask.addCallBack(invalidateCallBack);
                    invalidateCallBack.acquire();
                }
                if (resultCallBack != null) {
                    tempTask.addCallBack(resultCallBack);
                    resultCallBack.acquire();
                }
                if (highQuality) {
                    tempTask.setKind(6);
                }
                // Registered under its tile so a later layout pass can find and reuse it.
                mDocOpt.addTask(tempTask);
                mPatchTasks.put(new RectHolder(viewRect), tempTask);
			}
		}
        // When every tile was already available no task holds the callbacks, so they run here
        // directly with a null task.
        if (invalidateCallBack != null && invalidateCallBack.getRefCount() == 0) {
            invalidateCallBack.result(null);
        }
		if (resultCallBack != null && resultCallBack.getRefCount() == 0) {
            resultCallBack.result(null);
        }
	}

	/**
	 * Draws area, given in current patch-view pixels, from the backup patches. bakScale maps
	 * current patch-view pixels onto the backup grid, and 1 / (bakScale * scale) maps backup
	 * pixels to view pixels. Example: bakSize.x 1080 and viewSize.x 2160 give bakScale 0.5, so
	 * area (1024, 0, 1536, 512) becomes (512, 0, 768, 256), inside backup tile x = 1, y = 0.
	 * Returns false only when no backup patches exist, letting the caller fall back further.
	 */
	private boolean drawBakPatches(Canvas canvas, Point viewSize, RectF area, float scale) {
		if (bakPatches.size() == 0) {
			return false;
		}
		float bakScale = (float) bakSize.x / viewSize.x;
		stv_bak_drawarea.set(area);
		scaleRect(stv_bak_drawarea, bakScale);

		int patchX = (int) (stv_bak_drawarea.left / 512.0f);
		int patchXCount = (int) (stv_bak_drawarea.right / 512.0f);
		int patchY = (int) (stv_bak_drawarea.top / 512.0f);
		int patchYCount = (int) (stv_bak_drawarea.bottom / 512.0f);
		for (int y = patchY; y <= patchYCount; y++) {
			for (int x = patchX; x <= patchXCount; x++) {
				stv_dvrect.setRect(x * 512, y * 512,
						Math.min((x + 1) * 512, bakSize.x),
						Math.min((y + 1) * 512, bakSize.y));
				if (stv_dvrect.getWidth() == 0 || stv_dvrect.getHeight() == 0) {
					continue;
				}

				stv_bak_srcarea.set(stv_dvrect.rect);
				stv_bak_dstarea.set(stv_dvrect.rect);

				Patch p = (Patch) bakPatches.get(stv_dvrect);
				// Source is the visible part of the tile relative to the tile bitmap's own origin;
				// destination is that part scaled back to view pixels.
				if (p != null) {
					stv_bak_srcarea.intersect(stv_bak_drawarea);
					stv_bak_srcarea.offset(-stv_bak_dstarea.left, -stv_bak_dstarea.top);
					stv_bak_dstarea.intersect(stv_bak_drawarea);
					scaleRect(stv_bak_dstarea, 1.0f / (bakScale * scale));
					stv_bak_srcarea.round(stv_srcrect);
					stv_bak_dstarea.round(stv_dstrect);
					canvas.drawBitmap(p.bitmap, stv_srcrect, stv_dstrect, mPaint);
				} else if (mBackImage != null) {
					stv_bak_dstarea.intersect(stv_bak_drawarea);
					float scale_x = (float) mBackImage.getWidth() / bakSize.x;
					float scale_y = (float) mBackImage.getHeight() / bakSize.y;
					stv_bak_srcarea.set(
							stv_bak_dstarea.left * scale_x,
							stv_bak_dstarea.top * scale_y,
							stv_bak_dstarea.right * scale_x,
							stv_bak_dstarea.bottom * scale_y);
					scaleRect(stv_bak_dstarea, 1.0f / (bakScale * scale));
					stv_bak_srcarea.round(stv_srcrect);
					stv_bak_dstarea.round(stv_dstrect);
					canvas.drawBitmap(mBackImage, stv_srcrect, stv_dstrect, mPaint);
				} else {
					// With no image at all, the missing tile is filled white.
					mPaint.setColor(Color.WHITE);
					stv_bak_dstarea.intersect(stv_bak_drawarea);
					scaleRect(stv_bak_dstarea, 1.0f / (bakScale * scale));
					stv_bak_dstarea.round(stv_dstrect);
					canvas.drawRect(stv_dstrect, mPaint);
				}
			}
		}
		return true;
	}

	/**
	 * Marks every patch and pending task overlapping rect, given in view pixels, as dirty, so the
	 * next layout re-renders those tiles while the old bitmaps stay visible. Example: with equal
	 * patch-view and view widths, rect (600, 0, 700, 100) touches only tile x = 1, y = 0.
	 */
	private void removeDirtyPatchAndTasks(Rect rect) {
		float scale = (float) this.mPatchViewSize.x / mRect.width();
		int patchX = (int) (rect.left * scale / 512.0f);
		int patchXCount = (int) (rect.right * scale / 512.0f);
		int patchY = (int) (rect.top * scale / 512.0f);
		int patchYCount = (int) (rect.bottom * scale / 512.0f);
		if (this.bakPatches.size() == 0) {
			this.bakSize.set(this.mPatchViewSize.x, this.mPatchViewSize.y);
		}
		for (int y = patchY; y <= patchYCount; y++) {
			for (int x = patchX; x <= patchXCount; x++) {
				Rect viewRect = new Rect(
						x * 512,
						y * 512,
						Math.min((x + 1) * 512, this.mPatchViewSize.x),
						Math.min((y + 1) * 512, this.mPatchViewSize.y));
				if (viewRect.width() == 0 || viewRect.height() == 0) {
					continue;
				}
				stv_dvrect.copyFrom(viewRect);
				Patch p = mPatchs.get(stv_dvrect);
				if (p != null) {
					p.dirty = true;
				}
				DrawPageTask task = mPatchTasks.get(stv_dvrect);
				if (task != null) {
					task.setDirty(true);
				}
			}
		}
	}

	/**
	 * Scales all four edges about the origin, not about the rectangle's center.
	 */
	private void scaleRect(RectF rect, float scale) {
		rect.left *= scale;
		rect.top *= scale;
		rect.right *= scale;
		rect.bottom *= scale;
	}

	/**
	 * Queues a render of the whole page at ViewConfig.cachedSize, drawn under missing tiles. It
	 * runs only when there is neither an image nor a pending render, unless isOld forces a new
	 * one, as after an edit or a color change.
	 */
	private void updateBackImage(boolean isOld){
		if((this.mBackImage == null && this.backTask == null) || isOld){
		    Point cachedSize = ViewConfig.cachedSize;
            DV_Task newTask = new DrawPageTask(this.mDocOpt, this.mDocument, this.mPageIndex, this.mContainer.getReadingStatus().mLayout, 0, 0, new Rect(0, 0, cachedSize.x, cachedSize.y),
                    cachedSize, 2, this.mContainer.getDaynightMode(), new DV_Task.ICallBack() {

                @Override
                public void result(DV_Task task) {
                    // Handwriting for the page is reloaded on every completion, before the result
                    // is checked.
                    mContainer.reloadHandwrites(getPageIndex());
                    DrawPageTask drawPageTask = (DrawPageTask) task;
                    if(mPageIndex == drawPageTask.pageIndex){
                        // Clears backTask only if it still refers to this task, so a newer pending
                        // render stays tracked.
                        if(getBackTask(PatchPageView.this) == task){
                            setBackTask(PatchPageView.this, null);
                        }
                        // The new image replaces the old one, whose bitmap is pooled. On a first
                        // load, and when not auto-scrolling, a scroll settle requests tiles and
                        // the whole view is repainted.
                        if (drawPageTask.isDone() && !drawPageTask.isFinished()) {
                            if(mBackImage != null){
                                mDocOpt.getPool().releaseBackBitmap(mBackImage);
                            }
                            mBackImage = drawPageTask.bitmap;
                            if(!isOld && !mContainer.isAutoScrolling()){
                                onSettleForScroll();
                                invalidate(null);
                            }
                            return;
                        }
                    }
                    // Results for another page, or not done, or finished, go back to the
                    // back-bitmap pool.
                    if(drawPageTask.bitmap != null){
                        mDocOpt.getPool().releaseBackBitmap(drawPageTask.bitmap);
                    }
                }
            });
            newTask.setKind(4);
			this.mDocOpt.addTask(newTask);
			this.backTask = newTask;
		}
	}

	/**
	 * These static accessors give the anonymous callbacks above access to the private fields.
	 */
	static Point getBakSize(PatchPageView patchPageView) {
		return patchPageView.bakSize;
	}

	static ObjectMap getBakPatches(PatchPageView patchPageView) {
		return patchPageView.bakPatches;
	}

	static DV_Task getBackTask(PatchPageView patchPageView) {
		return patchPageView.backTask;
	}

    static void setBackTask(PatchPageView patchPageView, DV_Task task) {
        patchPageView.backTask = task;
    }

	static DM_Page getPageRef(PatchPageView patchPageView) {
		return patchPageView.page;
	}

	@Override
	protected void _layout(int l, int t, int r, int b, boolean isOld, boolean includeReflwo, DM_Event.ICallback callback) {
		this.mRect.set(l, t, r, b);
		// Blank pages, and night mode during auto-scroll, render nothing; the callback still
		// reports done as false.
		if (this.mIsBlank || (ViewConfig.isNightMode && this.mContainer.isAutoScrolling())) {
            if (callback != null) {
                callback.result(null, false, null);
            }
			return;
		}

		getDrawArea(stv_drawarea);
		// An empty visible area drops every tile and task.
		if (stv_drawarea.width() == 0.0f || stv_drawarea.height() == 0.0f) {
            removeAllPatchTasks();
            removeAllPatchImages();
            if (callback != null) {
                callback.result(null, false, null);
            }
            return;
        }

		// Converts view pixels to patch-view pixels, then to tile indices. Example: mRect width
		// 2160 with patch-view width 1080 gives scale 0.5, so a draw area from 0 to 2160 covers
		// columns 0 to 2.
		float scale = (float) mPatchViewSize.x / mRect.width();
		int patchX = (int)(stv_drawarea.left * scale / 512.0f);
		int patchY = (int)(stv_drawarea.top * scale / 512.0f);
		int patchXCount = (int)(stv_drawarea.right * scale / 512.0f);
		int patchYCount = (int)(stv_drawarea.bottom * scale / 512.0f);

		ObjectMap tempPatchs = this.mPatchs;
		this.mPatchs = mReusePatchs;
		mReusePatchs = tempPatchs;

		tempPatchs = this.mPatchTasks;
		this.mPatchTasks = mReusePatchTasks;
		mReusePatchTasks = tempPatchs;

		addPatchTasks(patchY, patchYCount, patchX, patchXCount, isOld, includeReflwo, callback);

		// Leftovers lie outside the new area; their bitmaps are pooled and their tasks cancelled,
		// so nothing from the old pass is kept.
		for (Object patch : this.mReusePatchs.values()) {
			Patch ob = (Patch) patch;
			mDocOpt.getPool().releasePatchBitmap(ob.bitmap);
		}
		this.mReusePatchs.clear();
		for (Object task : this.mReusePatchTasks.values()) {
			DV_Task ob = (DV_Task) task;
			mDocOpt.cancelTask(ob);
		}
		this.mReusePatchTasks.clear();
    }

    @Override
    protected float calculateMatchScale() {
        int layout = this.mContainer.getReadingStatus().mLayout;
        return this.mContainer.getWidth() / this.mPageSize.x;
    }

    @Override
    protected Point calculateMatchSize() {
        // Truncates the scaled page size to whole pixels.
        return new Point((int) (this.mPageSize.x * this.mMatchScale), (int) (this.mPageSize.y * this.mMatchScale));
    }

    @Override
	protected void clearPatchs() {
    }

    @Override
    protected void drawPage(Canvas canvas) {
		drawPage_New(canvas);
	}

    /**
     * Draws the visible part of the page tile by tile. The container bounds are intersected with
     * mRect, moved to page-local coordinates and clipped to the canvas clip, then scaled into
     * patch-view pixels to pick tiles; each drawn piece is scaled back by 1 / scale. A missing
     * tile comes from the backup patches, then the back image, then the background color. Page
     * number text and control overlays are drawn last, on top.
     */
    protected void drawPage_New(Canvas canvas) {
        stv_drawarea.set(0.0f, 0.0f, this.mContainer.getWidth(), this.mContainer.getHeight());
        if (!stv_drawarea.intersect(mRect.left, mRect.top, mRect.right, mRect.bottom)) {
            return;
        }
        stv_drawarea.offset(-mRect.left, -mRect.top);

        canvas.getClipBounds(stv_cliprect);
        if (!stv_drawarea.intersect(stv_cliprect.left, stv_cliprect.top, stv_cliprect.right, stv_cliprect.bottom)) {
            return;
        }

        float scale = (float) mPatchViewSize.x / mRect.width();
        scaleRect(stv_drawarea, scale);

        int patchX = (int) ((stv_drawarea.left / 512.0f));
        int patchXCount = (int) ((stv_drawarea.right / 512.0f));
        int patchY = (int) ((stv_drawarea.top / 512.0f));
        int patchYCount = (int) ((stv_drawarea.bottom / 512.0f));
        for (int y = patchY; y <= patchYCount; y++) {
            for (int x = patchX; x <= patchXCount; x++) {
                stv_dvrect.setRect(x * 512, y * 512,
                    Math.min((x + 1) * 512, mPatchViewSize.x),
                    Math.min((y + 1) * 512, mPatchViewSize.y));
                if (stv_dvrect.getWidth() == 0 || stv_dvrect.getHeight() == 0) {
                    continue;
                }

                stv_srcarea.set(stv_dvrect.rect);
                stv_dstarea.set(stv_dvrect.rect);

                Patch p = mPatchs.get(stv_dvrect);
                if (p != null) {
                    stv_srcarea.intersect(stv_drawarea);
                    stv_srcarea.offset(-stv_dstarea.left, -stv_dstarea.top);
                    stv_dstarea.intersect(stv_drawarea);
                    scaleRect(stv_dstarea, 1.0f / scale);
                    stv_srcarea.round(stv_srcrect);
                    stv_dstarea.round(stv_dstrect);
                    canvas.drawBitmap(p.bitmap, stv_srcrect, stv_dstrect, mPaint);
                } else if (!drawBakPatches(canvas, mPatchViewSize, stv_dstarea, scale)) {
                    if (mBackImage != null) {
                        stv_dstarea.intersect(stv_drawarea);
                        // Back image pixels are mapped onto the patch grid by its size over the
                        // patch-view size. Example: a 540-pixel-wide image under a 1080-pixel
                        // patch view gives scale_x 0.5.
                        float scale_x = mBackImage.getWidth() / (float) mPatchViewSize.x;
                        float scale_y = mBackImage.getHeight() / (float) mPatchViewSize.y;
                        stv_srcarea.set(
                                stv_dstarea.left * scale_x,
                                stv_dstarea.top * scale_y,
                                stv_dstarea.right * scale_x,
                                stv_dstarea.bottom * scale_y);
                        scaleRect(stv_dstarea, 1.0f / scale);
                        stv_srcarea.round(stv_srcrect);
                        stv_dstarea.round(stv_dstrect);
                        canvas.drawBitmap(mBackImage, stv_srcrect, stv_dstrect, mPaint);
                    } else {
                        mPaint.setColor(ViewConfig.backgroundColor);
                        stv_dstarea.intersect(stv_drawarea);
                        scaleRect(stv_dstarea, 1.0f / scale);
                        stv_dstarea.round(stv_dstrect);
                        canvas.drawRect(stv_dstrect, mPaint);
                    }
                }
            }
        }

        drawPageNumText(canvas);
        mDocViewer.onDrawEventForControls(this, canvas);
    }

	@Override
    public DM_Page getPage() {
		return this.page;
	}

    @Override
    protected Point getReflowParseSize() {
		return new Point(0, 0);
	}

    @Override
    protected void initPage(int left, int top, int right, int bottom) {
    }

    /**
     * After an edit or reflow, overlapping tiles are marked dirty and a new back image is forced;
     * in every case the page is laid out again with the combined-repaint and high-quality flags
     * set. The wrapper forwards the result only when a callback was given.
     */
    @Override
    public void invalidateForModify(Rect rect, boolean isPageModified,
            boolean isReflow, DM_Event.ICallback callback) {
        if (isPageModified || isReflow) {
            pageViewToDocRect(new RectF(rect));
            removeDirtyPatchAndTasks(rect);
            updateBackImage(true);
        }
        final DM_Event.ICallback _callback = callback;
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, true, true, new DM_Event.ICallback() {
            public void result(DM_Event event, boolean done, DM_Page page) {
                if (_callback != null) {
                    _callback.result(event, done, page);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return !this.mIsBlank && this.page != null;
    }

	@Override
	protected void measure(int parentWidth, int parentHeight) {
		if (!this.mIsMeasured || this.mRect.width() != parentWidth || this.mRect.height() != parentHeight) {
			this.mRect.right = this.mRect.left + parentWidth;
			this.mRect.bottom = this.mRect.top + parentHeight;
			this.mDispScale = (float) this.mRect.width() / this.mMatchSize.x;
			if (!this.mIsMeasured) {
				this.mIsMeasured = true;
				this.mPatchViewSize.set(this.mRect.width(), this.mRect.height());
			}
		}
	}

    @Override
    protected boolean needDrawBackground() {
        return this.mIsBlank || (this.mBackImage == null && this.mPatchs.size() == 0 && this.bakPatches.size() == 0);
    }

    @Override
    protected void onDaynightModeChanged() {
        if (mIsBlank) return;

        if (this.mBackImage != null) {
            this.mDocOpt.getPool().releaseBackBitmap(this.mBackImage);
            this.mBackImage = null;
        }
        if (this.backTask != null) {
            this.mDocOpt.cancelTask(this.backTask);
            this.backTask = null;
        }
        removeAllPatchTasks();
        removeAllPatchImages();
        removeAllBakPatchImages();
        updateBackImage(true);
        _layout(mRect.left, mRect.top, mRect.right, mRect.bottom, true, false, null);
    }

    @Override
	protected void onParentSizeChanged() {
		if (this.mIsBlank) return;
        float oldMatchScale = this.mMatchScale;
        this.mMatchScale = calculateMatchScale();
        this.mMatchSize = calculateMatchSize();
		if (this.mDispScale != 1.0f) {
			this.mDispScale = Math.min(8.0f, Math.max(1.0f, this.mDispScale * oldMatchScale / this.mMatchScale));
		}
	}

	@Override
	protected void onSettleForScale() {
		if (this.mIsBlank) return;

		if (this.mPatchViewSize.x != this.mRect.width()
				|| this.mPatchViewSize.y != this.mRect.height()) {
			if (this.mPatchs.size() >= this.bakPatches.size()) {
				removeAllBakPatchImages();
                this.bakSize.set(this.mPatchViewSize.x, this.mPatchViewSize.y);
				// Now owned by bakPatches, these bitmaps are not released when mPatchs is cleared
				// below.
				this.bakPatches.putAll(this.mPatchs);
			} else {
				removeAllPatchImages();
			}
			removeAllPatchTasks();
			this.mPatchViewSize.set(this.mRect.width(), this.mRect.height());
			this.mPatchs.clear();
		}
		// Once the new tiles have reported, the backup patches are no longer needed and are
		// pooled.
		_layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom, false, false, new DM_Event.ICallback() {
            public void result(DM_Event event, boolean done, DM_Page page) {
                removeAllBakPatchImages();
            }
        });
	}

	@Override
    protected void onSettleForScroll() {
		if (this.mIsBlank) return;

		_layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom, false, false, null);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();

        if (this.page != null) {
            this.page.release();
            this.page = null;
        }
        if (this.pageTask != null) {
            this.mDocOpt.cancelTask(this.pageTask);
            this.pageTask = null;
        }
        if (this.mBackImage != null) {
            this.mDocOpt.getPool().releaseBackBitmap(this.mBackImage);
            this.mBackImage = null;
        }
        if (this.backTask != null) {
            this.mDocOpt.cancelTask(this.backTask);
            this.backTask = null;
        }
        removeAllPatchTasks();
        removeAllPatchImages();
        removeAllBakPatchImages();
        mDocOpt.getPool().clear();
        if (this.pendingTask != null) {
            this.mDocOpt.cancelTask(this.pendingTask);
            this.pendingTask = null;
        }
    }

    /**
     * Returns every backup bitmap to the pool, then empties the map.
     */
    protected void removeAllBakPatchImages() {
        for (Object patch : this.bakPatches.values()) {
            Patch p = (Patch) patch;
            mDocOpt.getPool().releasePatchBitmap(p.bitmap);
        }
        this.bakPatches.clear();
    }

    @Override
    protected void setPage(DV_Document document, int pageIndex, PointF pdfPageSize, PointF pageSize) {
        this.mDocument = document;
        this.mIsBlank = false;
        this.mPdfPageSize.set(pdfPageSize);
        this.mPageSize.set(pageSize);
        this.mMatchScale = calculateMatchScale();
        this.mMatchSize = calculateMatchSize();
        this.mDispScale = 1.0f;

        boolean needRequestLayout = false;
        if (this.mPageIndex == pageIndex) {
			needRequestLayout = true;
        } else {
            this.mPageIndex = pageIndex;
        }

        updateBackImage(false);

        this.mContainer.onPageLoaded(this.mPageIndex);
        if (needRequestLayout) {
            if (this.neighbour == null) {
                this.mContainer.requestLayout(this);
                return;
            }
            this.neighbour.layout(this.neighbour.getLeft(),
                    this.neighbour.getTop(), this.neighbour.getRight(),
                    this.neighbour.getBottom());
        }
    }
}

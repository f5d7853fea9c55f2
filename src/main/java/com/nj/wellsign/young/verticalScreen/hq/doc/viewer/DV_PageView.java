/*
 * Abstract base for the view of one document page inside a page container. It holds the page's
 * rectangle in container coordinates, its sizes and scales, and rendered patch bitmaps and their
 * draw tasks keyed by rectangle. Conversions between document and page-view coordinates are handed
 * to the document together with this view and its page index, while conversions to and from viewer
 * coordinates only shift by the top-left of mRect. blank() prepares the view for a page through
 * the subclass scale and size hooks, and releaseResources() sets the index back to -1. onDraw
 * paints a plain background while the view is blank and otherwise hands the canvas to the
 * subclass's drawPage.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nj.wellsign.young.verticalScreen.hq.doc.IDV_PageView;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Event;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Page;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_PointF;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.ResourceHelper;


public abstract class DV_PageView implements IDV_PageView {
    public DV_DocViewer mDocViewer;
    protected DV_DocOpt mDocOpt;
    protected DV_Document mDocument;
    public Rect mRect;
    protected DV_PageContainer mContainer;
    protected boolean mIsBlank;
    protected boolean mIsMeasured;
    protected boolean mIsShowed;
    protected int mPageIndex;
    protected PointF mPdfPageSize;
    protected PointF mPageSize;
    protected Point mMatchSize;
    protected float mMatchScale;
    protected float mDispScale;
    protected int mTypeset;
    protected Point mPatchViewSize;
    /**
     * Rendered patches keyed by their rectangle; removeAllPatchImages hands each bitmap back to
     * the pool in mDocOpt before clearing the map.
     */
    protected ObjectMap<RectHolder, Patch> mPatchs;
    protected ObjectMap<RectHolder, Patch> mReusePatchs;
    /**
     * Draw tasks still pending per patch rectangle; removeAllPatchTasks cancels each through
     * mDocOpt.
     */
    protected ObjectMap<RectHolder, DrawPageTask> mPatchTasks;
    protected ObjectMap<RectHolder, DrawPageTask> mReusePatchTasks;
    protected Paint mPaint;
    protected Paint mPageNumPaint;
    protected Paint mPageNumFillPaint;
    protected Paint mPageNumTextPaint;
    public static final int TYPESET_PANEL = 1;
    public static final int TYPESET_REFLOW = 2;
    /**
     * TYPESET_SINGLE_HORIZONTAL and TYPESET_TEXT both equal 3, so a test against either one
     * matches the same mTypeset value.
     */
    public static final int TYPESET_SINGLE_HORIZONTAL = 3;
    public static final int TYPESET_TEXT = 3;
    /**
     * Scratch geometry shared by every page view. drawPageNumText reads stv_drawarea as it was
     * left by the last getDrawArea, isVisible or drawBackground call, so it has to run after one
     * of them for the same page.
     */
    static RectHolder stv_dvrect = new RectHolder(new Rect());
    static Rect stv_cliprect = new Rect();
    static Rect stv_srcrect = new Rect();
    static Rect stv_dstrect = new Rect();
    static RectF stv_drawarea = new RectF();
    static RectF stv_srcarea = new RectF();
    static RectF stv_dstarea = new RectF();
    static RectF stv_bak_drawarea = new RectF();
    static RectF stv_bak_srcarea = new RectF();
    static RectF stv_bak_dstarea = new RectF();
    static RectF stv_reflow_drawarea = new RectF();
    protected Bitmap mBackImage;
    /**
     * -1 means unset, and getViewIndex then falls back to mPageIndex.
     */
    protected int mViewIndex = -1;

    /**
     * A new view starts blank and unmeasured, with page index -1 and both scales at 1. The
     * page-number badge uses a 3-pixel outline, a fill and text two thirds of 22dp in pixels, all
     * with anti-aliasing off.
     */
    protected DV_PageView(DV_DocViewer dv_DocViewer, DV_DocOpt dv_DocOpt, DV_PageContainer container, DV_Document document) {
        this.mContainer = container;
        this.mDocViewer = dv_DocViewer;
        this.mDocOpt = dv_DocOpt;
        this.mDocument = document;
        this.mRect = new Rect();
        this.mIsBlank = true;
        this.mIsMeasured = false;
        this.mIsShowed = false;
        this.mPageIndex = -1;
        this.mPdfPageSize = new PointF();
        this.mPageSize = new PointF();
        this.mMatchSize = new Point();
        this.mMatchScale = 1.0f;
        this.mDispScale = 1.0f;
        this.mPatchViewSize = new Point();
        this.mPatchs = new ObjectMap<>(8);
        this.mReusePatchs = new ObjectMap<>(8);
        this.mPatchTasks = new ObjectMap<>(8);
        this.mReusePatchTasks = new ObjectMap<>(8);
        this.mPaint = new Paint();
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setAntiAlias(false);
        this.mPaint.setFilterBitmap(false);
        this.mPageNumPaint = new Paint();
        this.mPageNumPaint.setStyle(Paint.Style.STROKE);
        this.mPageNumPaint.setStrokeWidth(3.0f);
        this.mPageNumPaint.setColor(ResourceHelper.getColor(R.color.annotateColor));
        this.mPageNumPaint.setAntiAlias(false);
        this.mPageNumPaint.setFilterBitmap(false);
        this.mPageNumFillPaint = new Paint();
        this.mPageNumFillPaint.setStyle(Paint.Style.FILL);
        this.mPageNumFillPaint.setColor(ResourceHelper.getColor(R.color.annotateBackgroundColor));
        this.mPageNumFillPaint.setAntiAlias(false);
        this.mPageNumFillPaint.setFilterBitmap(false);
        this.mPageNumTextPaint = new Paint();
        this.mPageNumTextPaint.setColor(ResourceHelper.getColor(R.color.mainTextColor));
        this.mPageNumTextPaint.setTextSize((ResourceHelper.dip2px(22.0f) * 2) / 3);
        this.mPageNumTextPaint.setAntiAlias(false);
    }

    /**
     * Reuses the view for another page. Document size and page size both start from ppi and the
     * display scale goes back to 1. mMatchScale is assigned before calculateMatchSize runs, so a
     * subclass may read it there.
     */
    protected void blank(DV_Document document, int pageIndex, PointF ppi) {
        this.mDocument = document;
        this.mIsBlank = true;
        this.mIsMeasured = false;
        this.mIsShowed = false;
        this.mPageIndex = pageIndex;
        this.mPdfPageSize.set(ppi);
        this.mPageSize.set(ppi);
        this.mMatchScale = calculateMatchScale();
        this.mMatchSize = calculateMatchSize();
        this.mDispScale = 1.0f;
    }

    protected void setViewIndex(int viewIndex) {
        this.mViewIndex = viewIndex;
    }

    protected int getViewIndex() {
        if (this.mViewIndex >= 0) {
            return this.mViewIndex;
        }
        return this.mPageIndex;
    }

    /**
     * Always null in this base class.
     */
    public DM_Page getPage() {
        return null;
    }

    protected PointF getDocPageSize() {
        return this.mPdfPageSize;
    }

    protected PointF getPageSize() {
        return this.mPageSize;
    }

    protected float getMatchPageScale() {
        return this.mMatchScale;
    }

    public Point getMatchPageSize() {
        return this.mMatchSize;
    }

    protected int getTypeset() {
        return this.mTypeset;
    }

    public float getDisplayScale() {
        return this.mDispScale;
    }

    public Matrix getDisplayMatrix() {
        return this.mDocument.getViewPageMatrix(this, this.mPageIndex);
    }

    /**
     * Maps a size-by-size square at the origin through the document's match mapping and returns
     * the mapped width. For example, a mapping that doubles lengths turns 5 into 10. If the
     * mapping fails, size is returned unchanged.
     */
    public float docToPageViewInitThickness(float size) {
        RectF rf = new RectF(0.0f, 0.0f, size, size);
        if (this.mDocument.mapRectForMatch(this, this.mPageIndex, rf)) {
            return rf.width();
        }
        return size;
    }

    public boolean docToPageViewInitPoint(PointF pt) {
        return this.mDocument.mapPointForMatch(this, this.mPageIndex, pt);
    }

    public boolean docToPageViewPoint(PointF pt) {
        return this.mDocument.mapPointForView(this, this.mPageIndex, pt);
    }

    public boolean docToPageViewPoint(DM_PointF pt) {
        return this.mDocument.mapDocPointForView(this, this.mPageIndex, pt);
    }

    public boolean pageViewToDocPoint(PointF pt) {
        return this.mDocument.inversePointForView(this, this.mPageIndex, pt);
    }

    public boolean pageViewToDocPoint(DM_PointF pt) {
        return this.mDocument.inverseDocPointForView(this, this.mPageIndex, pt);
    }

    /**
     * Adds the page's top-left to the point and always returns true. For a page at (0, 1200), the
     * point (10, 20) becomes (10, 1220).
     */
    public boolean pageViewToDocViewerPoint(PointF pt) {
        int docx = getLeft();
        int docy = getTop();
        pt.x += (float) docx;
        pt.y += (float) docy;
        return true;
    }

    /**
     * Inverse of pageViewToDocViewerPoint: subtracts the page's top-left and always returns true.
     */
    public boolean docViewerToPageViewPoint(PointF pt) {
        int docx = getLeft();
        int docy = getTop();
        pt.x -= (float) docx;
        pt.y -= (float) docy;
        return true;
    }

    /**
     * Same square-width approach as docToPageViewInitThickness, but through the view mapping,
     * which includes the current display state.
     */
    public float docToPageViewThickness(float size) {
        RectF rf = new RectF(0.0f, 0.0f, size, size);
        if (this.mDocument.mapRectForView(this, this.mPageIndex, rf)) {
            return rf.width();
        }
        return size;
    }

    public boolean docToPageViewRect(RectF rc) {
        return this.mDocument.mapRectForView(this, this.mPageIndex, rc);
    }

    public boolean pageViewToDocRect(RectF rc) {
        return this.mDocument.inverseRectForView(this, this.mPageIndex, rc);
    }

    public boolean pageViewToDocViewerRect(RectF rc) {
        int docx = getLeft();
        int docy = getTop();
        rc.offset((float) docx, (float) docy);
        return true;
    }

    public boolean docViewerToPageViewRect(RectF rc) {
        int docx = getLeft();
        int docy = getTop();
        rc.offset((float) (-docx), (float) (-docy));
        return true;
    }

    /**
     * Maps a page-view length back to document units by inverting the view mapping on a square. It
     * falls back to the input size when the mapping fails.
     */
    public float pageViewToDocThickness(float size) {
        RectF rf = new RectF(0.0f, 0.0f, size, size);
        if (this.mDocument.inverseRectForView(this, this.mPageIndex, rf)) {
            return rf.width();
        }
        return size;
    }

    /**
     * Same as pageViewToDocThickness, except the caller's default is returned when the inverse
     * mapping fails.
     */
    public float pageViewToDocThicknessCompat(float size, float def) {
        RectF rf = new RectF(0.0f, 0.0f, size, size);
        if (this.mDocument.inverseRectForView(this, this.mPageIndex, rf)) {
            return rf.width();
        }
        return def;
    }

    public int getPageIndex() {
        return this.mPageIndex;
    }

    protected boolean isBlank() {
        return this.mIsBlank;
    }

    public boolean isLoaded() {
        return !this.mIsBlank;
    }

    protected boolean isShowed() {
        return this.mIsShowed;
    }

    protected void setShowed(boolean showed) {
        this.mIsShowed = showed;
    }

    /**
     * Intersects the container bounds with mRect and shifts the result into page-local
     * coordinates; there is no overlap, the result is the empty rect. For example, with a
     * 1080x1920 container and mRect (0,1500,1080,3000), the overlap (0,1500,1080,1920) becomes
     * (0,0,1080,420).
     */
    protected void getDrawArea(RectF drawarea) {
        DV_PageContainer container = this.mContainer;
        drawarea.set(0.0f, 0.0f, (float) container.getWidth(), (float) container.getHeight());
        if (!drawarea.intersect((float) this.mRect.left, (float) this.mRect.top, (float) this.mRect.right, (float) this.mRect.bottom)) {
            drawarea.set(0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            drawarea.offset((float) (-this.mRect.left), (float) (-this.mRect.top));
        }
    }

    /**
     * Overwrites the shared stv_drawarea as a side effect.
     */
    public boolean isVisible() {
        getDrawArea(stv_drawarea);
        return stv_drawarea.width() > 0.0f && stv_drawarea.height() > 0.0f;
    }

    /**
     * Called from onDraw after the canvas has been translated, so the clip bounds are already
     * page-local. The fill covers only the part of the page that is both inside the container and
     * inside the clip. When the day/night mode is nonzero, the paint takes
     * ViewConfig.backgroundColor.
     */
    void drawBackground(Canvas canvas) {
        DV_PageContainer container = this.mContainer;
        stv_drawarea.set(0.0f, 0.0f, (float) container.getWidth(), (float) container.getHeight());
        if (!stv_drawarea.intersect((float) this.mRect.left, (float) this.mRect.top, (float) this.mRect.right, (float) this.mRect.bottom)) {
            return;
        }
        stv_drawarea.offset((float) (-this.mRect.left), (float) (-this.mRect.top));
        canvas.getClipBounds(stv_cliprect);
        if (stv_drawarea.intersect((float) stv_cliprect.left, (float) stv_cliprect.top, (float) stv_cliprect.right, (float) stv_cliprect.bottom)) {
            if (mContainer.getDaynightMode() != 0) {
                mPaint.setColor(ViewConfig.backgroundColor);
            }
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(stv_drawarea, mPaint);
        }
    }

    /**
     * Draws a badge at the right edge of the current draw area, starting 22dp below its top and
     * 22dp tall. The badge is 22dp wide, or 32dp for numbers above 99, with a half circle closing
     * its left side. For page index 99 the number is 100, so the 32dp width is used. The outline
     * is stroked first and then filled over. The text is centred in the badge width when it is
     * narrower than the badge, with its baseline a quarter of 22dp above the badge bottom.
     */
    protected void drawPageNumText(Canvas canvas) {
        if (mRect.top + 22 <= 0) {
            return;//屏幕之外的页不显示
        }
        if (mDocViewer.getPageScale(this.mPageIndex) != 1.0f) {
            return;//缩放倍数不为1的页不显示
        }
        int pageNum = this.mPageIndex + 1;
        int circleLeft = 0;
        Float width = pageNum > 99 ? 32f : 22f;
        circleLeft = (int) (stv_drawarea.right - ResourceHelper.dip2px(width));

        int circleTop = (int) (stv_drawarea.top + ResourceHelper.dip2px(22));

        int right = (int) (stv_drawarea.right);
        int bottom = (int) (stv_drawarea.top + ResourceHelper.dip2px(22) + ResourceHelper.dip2px(22));
        Path path = new Path();
        path.moveTo(circleLeft, circleTop);
        path.lineTo(right, circleTop);
        path.lineTo(right, bottom);
        path.lineTo(circleLeft, bottom);
        path.addArc(circleLeft - ResourceHelper.dip2px(22) / 2, circleTop, circleLeft + ResourceHelper.dip2px(22) / 2, bottom, 90, 180);
        canvas.drawPath(path, mPageNumPaint);
        canvas.drawPath(path, mPageNumFillPaint);
        String pageNumText = "" + pageNum;
        float textWidth = mPageNumTextPaint.measureText(pageNumText);
        float left = circleLeft;
        if (ResourceHelper.dip2px(width) > textWidth) {
            left = circleLeft + (ResourceHelper.dip2px(width) - textWidth) / 2;
        }
        canvas.drawText(pageNumText, left, bottom - ResourceHelper.dip2px(22) / 4, mPageNumTextPaint);
    }

    /**
     * onDraw uses this to choose between the plain background and drawPage.
     */
    protected boolean needDrawBackground() {
        return this.mIsBlank;
    }

    protected abstract void onParentSizeChanged();

    protected abstract void onDaynightModeChanged();

    protected int getLeft() {
        return this.mRect.left;
    }

    protected int getTop() {
        return this.mRect.top;
    }

    protected int getRight() {
        return this.mRect.right;
    }

    protected int getBottom() {
        return this.mRect.bottom;
    }

    public int getWidth() {
        return this.mRect.width();
    }

    public int getHeight() {
        return this.mRect.height();
    }

    protected abstract void measure(int widthMeasureSpec, int heightMeasureSpec);

    /**
     * A null rect repaints the whole container. Otherwise a copy of the page-local rect is shifted
     * into container coordinates, so the caller's rect is left as it was. With mRect.top at 1200,
     * (0,0,50,50) becomes (0,1200,50,1250).
     */
    public void invalidate(final Rect rc) {
        if (rc == null) {
            this.mContainer.invalidate();
            return;
        }
        final Rect rect = new Rect(rc);
        rect.offset(this.mRect.left, this.mRect.top);
        this.mContainer.invalidate(rect);
    }

    /**
     * roundOut widens the rect to the enclosing integer rect, so (1.2, 3.7, 5.1, 6.0) becomes (1,
     * 3, 6, 6).
     */
    public void invalidateF(final RectF rc) {
        final Rect rect = new Rect();
        rc.roundOut(rect);
        invalidate(rect);
    }

    /**
     * In this base class only the area is repainted; format, change and callback are not used
     * here.
     */
    public void invalidateForModify(final Rect rc, final boolean format, final boolean change, final DM_Event.ICallback callback) {
        invalidate(rc);
    }

    public void invalidateForModifyF(final RectF rc, final boolean format, final boolean change, final DM_Event.ICallback callback) {
        final Rect rect = new Rect();
        rc.roundOut(rect);
        invalidateForModify(rect, format, change, callback);
    }

    protected abstract Point calculateMatchSize();

    protected abstract float calculateMatchScale();

    protected abstract void initPage(final int pageWidth, final int pageHeight, final int left, final int top);

    protected abstract void setPage(DV_Document document, int pageIndex, PointF ppi, PointF pageSize);

    protected abstract Point getReflowParseSize();

    protected abstract void _layout(int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean forceLayout, boolean initialLayout, DM_Event.ICallback callback);

    /**
     * Plain layout: no forced or initial layout and no callback.
     */
    protected void layout(int l, int t, int r, int b) {
        this._layout(l, t, r, b, false, false, null);
    }

    protected void onSettleForScroll() {
    }

    protected void onSettleForScale() {
    }

    /**
     * Resets the state flags and the page index only; patches and their tasks are not touched
     * here.
     */
    protected void releaseResources() {
        this.mIsBlank = true;
        this.mIsMeasured = false;
        this.mIsShowed = false;
        this.mPageIndex = -1;
    }

    /**
     * The clip uses container coordinates because it is applied before the translate. save and
     * restore keep the clip and translate from carrying over to later drawing on the same canvas.
     */
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(this.mRect);
        // draw in page-local coordinates
        canvas.translate((float) this.mRect.left, (float) this.mRect.top);
        if (needDrawBackground()) {
            drawBackground(canvas);
        } else {
            drawPage(canvas);
        }
        canvas.restore();
    }

    protected abstract void drawPage(Canvas canvas);

    protected abstract void clearPatchs();

    /**
     * Each patch's bitmap goes back to the shared pool before the map is cleared. mReusePatchs is
     * left as is.
     */
    protected void removeAllPatchImages() {
        for (Patch patch : this.mPatchs.values()) {
            this.mDocOpt.getPool().releasePatchBitmap(patch.bitmap);
        }
        this.mPatchs.clear();
    }

    /**
     * Only mPatchTasks is cancelled and cleared; mReusePatchTasks is left as is.
     */
    protected void removeAllPatchTasks() {
        for (DrawPageTask task : this.mPatchTasks.values()) {
            this.mDocOpt.cancelTask(task);
        }
        this.mPatchTasks.clear();
    }

    public Bitmap getmBackImage() {
        return mBackImage;
    }

    public void setmBackImage(Bitmap mBackImage) {
        this.mBackImage = mBackImage;
    }
}

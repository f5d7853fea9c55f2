/*
 * Shows a document's pages in a scrollable, zoomable view and turns touch gestures into page
 * movement. Gesture and scale detectors feed scroll, fling, pinch and double-tap callbacks that
 * collect a pending offset in mScrollDx/mScrollDy and change the reading status mRdStatus.
 * _layoutPages then hands off to a PageLayouter, horizontal for layout 6 and vertical for layout
 * 2, which places the current page and its neighbours and recycles views that leave the range.
 * Animations run through mScroller, with run() reposting itself each step and mAutoStatus naming
 * the active animation. loadDocument must come first, because drawing, touch, layout and run() do
 * nothing while mDocOpt is null or the document is not ready.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.GraphicsControlPoint;
import com.nj.wellsign.young.quill.HandwringListerner;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.Stroke;
import com.nj.wellsign.young.verticalScreen.hq.doc.IDV_DocViewer;
import com.nj.wellsign.young.verticalScreen.hq.doc.manager.DM_DocMgr;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Object;
import com.nj.wellsign.young.verticalScreen.hq.manager.App;
import com.nj.wellsign.young.verticalScreen.hq.manager.event.LifecycleEventListener;
import com.nj.wellsign.young.verticalScreen.hq.manager.util.AppIncreased;
import com.nj.wellsign.young.verticalScreen.hq.manager.util.AppResource;
import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.dialog.ScaleDialog;
import com.nj.wellsign.young.wellsignsdk.listener.ScrollTopOrBottomListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The view is its own Runnable: post(mContainer) queues run(), which moves any mScroller animation
 * on by one step. The view also listens to both gesture detectors and receives handwriting
 * callbacks, which it forwards to the overlay view when ViewConfig.isEnabled is set.
 */
public class DV_PageContainer extends View implements Runnable,
        GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnDoubleTapListener,
        HandwringListerner {

    /**
     * Direction codes returned by directionOfTravel; the first one means neither axis clearly
     * dominates.
     */
    protected static final int MOVING_DIAGONALLY = 0;
    protected static final int MOVING_LEFT = 1;
    protected static final int MOVING_RIGHT = 2;
    protected static final int MOVING_UP = 3;
    protected static final int MOVING_DOWN = 4;

    /**
     * Limits and step for double-tap zoom: each run() step multiplies the scale by 1.3, or divides
     * by it, and keeps the result within 1 to 4.
     */
    protected static final float DOUBLETAP_ZOOM_MIN = 1.0f;
    protected static final float DOUBLETAP_ZOOM_FACTOR = 1.3f;
    protected static final float DOUBLETAP_ZOOM_MAX = 4.0f;
    protected static final int FLING_MARGIN = 100;
    private static final int SCALE = 1;

    private static final int DISMISS = 2;
    protected static final float SINGLETAP_AREA_SCALE = 0.2f;
    /**
     * Static scratch points reused by the touch, tap and long-press hooks; being static, they are
     * shared by every container instance.
     */
    private static PointF tempPageViewPointF = new PointF();
    /**
     * INTERACT_* values go into mInteractStatus, AUTO_* values into mAutoStatus; run() and the
     * ACTION_UP handling pick their branch from these codes.
     */
    private static final int INTERACT_SCALE = 12;
    private static PointF tempPointF = new PointF();
    private static final int AUTO_ZOOMIN = 4;
    private static final int AUTO_ZOOMOUT = 5;
    private static final int INTERACT_SCROLL = 11;
    private static final int AUTO_TURNPAGE_CORRECTION = 6;
    private static final int AUTO_SCROLL_TURNPAGE = 3;
    /**
     * Gap between neighbouring pages in pixels; resetPageLayout sets it to 20 for the horizontal
     * layouter and to 10 for the vertical one, and being static it applies to all instances.
     */
    protected static int PAGE_GAP = 20;
    private static final int AUTO_SCROLL_CORRECTION = 1;
    /**
     * Set by switchReaderTurnPageMode and cleared by reloadHandwrites once every recorded page has
     * shown its handwriting again.
     */
    private boolean mShouldReloadHandwrites;
    /**
     * True from a second pointer going down until the next ACTION_DOWN; while true, the edge
     * checks do not call the scroll listener.
     */
    private boolean doubleFinger;
    private App mApp;
    private static Point tempPoint = new Point();
    /**
     * Called with true when the user drags past the start of the document and with false past its
     * end.
     */
    private ScrollTopOrBottomListener mScrollTopOrBottomListener;

    /**
     * Removes the graphic from the overlay only when the overlay exists; the page argument is not
     * used.
     */
    @Override
    public void remove(Page page, Graphics graphics) {
        if (ViewConfig.isEnabled) {
            mOverlayView.remove(graphics);
        }
    }

    /**
     * Stores the rectangle for the next layoutCurrentPage, which maps it from document to viewer
     * coordinates, hands it to the overlay with the angle, and then clears it so it is applied
     * only once.
     */
    public void setRedRect(RectF redRect, float rotateAngle) {
        this.redRect = redRect;
        this.rotateAngle = rotateAngle;
    }

    @Override
    public void add(Page page, LinkedList<Stroke> mDirtyStrokes) {

    }

    /**
     * Inserts the page into the overlay's book at position pageNo when the overlay is enabled.
     */
    @Override
    public void add(Page page, int pageNo) {
        if (ViewConfig.isEnabled) {
            mOverlayView.getBook().addPage(page, pageNo);
        }

    }

    /**
     * Adds the graphic to the overlay when the overlay is enabled.
     */
    @Override
    public void add(Page page, Graphics graphics) {
        if (ViewConfig.isEnabled) {
            mOverlayView.add(graphics);
        }
    }

    @Override
    public void remove(Page page, int pageNo) {

    }

    @Override
    public void remove(Page page, LinkedList<Stroke> list) {

    }

    private static final int AUTO_FLING = 2;


    private Context mContext;
    /**
     * Current reading position: page key mIndex, offsets mX/mY, display scale and layout code;
     * resetPageLayout replaces it with a copy of the status it is given.
     */
    protected IDV_DocViewer.ReadingStatus mRdStatus;
    /**
     * Drives every animation; run() applies only the change since the previous step, so
     * mScrollLastX/Y must be reset to 0 before each startScroll or fling.
     */
    protected Scroller mScroller;

    /**
     * Views released by updateVisiblePages; getRecycled hands the oldest one back when a new page
     * is bound.
     */
    private LinkedList<DV_PageView> mRecyledPages;
    protected HQ_OverlayView mOverlayView;
    /**
     * Pivot of the double-tap zoom, set by onDoubleTapZoom and read on each zoom step in run().
     */
    private PointF mDoubleTapPoint;

    /**
     * Half the size of the display area as given by setmPdfCenterPosition; (0,0) means unset, and
     * the edge checks compare page edges against twice these coordinates.
     */
    private PointF mPdfCenterPosition = new PointF();


    private boolean mIsKeepSameScale;
    private DV_PageContainer mContainer;
    private DV_DocViewer mDocViewer;
    private boolean mIsMoreThanOneFinger;
    protected PageViewManager mAdapter;
    /**
     * True when a touch began by stopping a running scroller; taps and long presses are ignored
     * for the rest of that touch.
     */
    private boolean mIsScrollWhenDown;
    /**
     * Last scroller position seen by run(); the next step's change is current minus last.
     */
    protected int mScrollLastY;
    protected int mScrollLastX;
    /**
     * Pending offset built up by scrolling, pinching and the scroller; layoutCurrentPage applies
     * it to the current page and then sets it back to zero.
     */
    private int mScrollDy;
    private int mScrollDx;
    private PageSizeTaskCallback mTaskCallback;
    private DV_DocOpt mDocOpt;
    private DM_DocMgr mDocMgr;
    private DV_Document mDocument;
    private PageLayouter mPageLayouter;


    /**
     * Code of the animation in progress, 0 when none; set by fling, double tap and the settle
     * helpers and read by run() and the ACTION_UP handling.
     */
    protected int mAutoStatus;
    /**
     * 0, INTERACT_SCROLL after onScroll, or INTERACT_SCALE during a pinch; the gesture detector is
     * skipped while it is INTERACT_SCALE.
     */
    private int mInteractStatus;


    /**
     * Total drag since ACTION_DOWN, reset on each down; both fields are only written in this
     * class.
     */
    private int mScrollDyVert;
    private ScaleDialog scaleDialog;
    private int mDayNightMode;
    /**
     * Page views in use, keyed by page index; SparseArray keeps the keys in ascending order, so
     * valueAt(size - 1) is the highest page.
     */
    public SparseArray<DV_PageView> mVisiblePages;
    private boolean disableBounce;
    private int mScrollDxVert;
    private boolean mIsScrollDisabled;
    /**
     * One-shot flag: the next layoutCurrentPage places the current page from mRdStatus.mX/mY
     * instead of moving it by the pending scroll, then clears the flag.
     */
    private boolean mLayoutKeepCurPage;
    /**
     * While set, run() calls signObjStoreAndRead on the visible pages and then clears it, so the
     * load happens once per setting.
     */
    public boolean needLoadSignObjData = true;

    /**
     * Pages collected by reloadHandwrites whose handwriting images are refreshed together.
     */
    public SparseArray<DV_PageView> mTempReloadPages;
    private RectF redRect = null;

    private GestureDetector mGestureDetector;
    /**
     * Page indices whose handwriting must be shown again after a mode switch; entries are removed
     * as each page loads.
     */
    private final List<Integer> mReloadHandwriteIndexList = new ArrayList<>();

    private int mLastTurnPage = -1;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Defaults to true, so double-tap zoom does nothing until setDisableDoubleTap(false) is
     * called.
     */
    private boolean disableDoubleTap = true;

    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL; while set, run() does not finish animations
     * and the vertical layouter does not pull content back into view.
     */
    private boolean mIsUserInteraction;
    private boolean mIsScrollVert;
    private float rotateAngle = 0;

    /**
     * This constructor only calls the super constructor; detectors, scroller and reading status
     * are created only by the two-argument constructor.
     */
    DV_PageContainer(Context context) {
        super(context);
    }

    /**
     * mDocument is still null here, so getDaynightMode returns 0 and the white background and
     * colours are always applied.
     */
    protected DV_PageContainer(Context context, DV_DocViewer docViewer) {
        super(context, null, 0);
        mContext = context;
        mApp = App.instance();
        mDocViewer = docViewer;
        mDocOpt = null;
        mContainer = this;
        if (ViewConfig.isEnabled) {
            mOverlayView = new HQ_OverlayView(mContext);
            mOverlayView.setToolType(Graphics.Tool.MOVE);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            mOverlayView.loadSettings(preferences);
        }
        // The capacity of 4 fits the current page plus a neighbour on each side in the horizontal
        // layout.
        mVisiblePages = new SparseArray<>(4);
        mRecyledPages = new LinkedList<>();
        mGestureDetector = new GestureDetector(mContext, this);
        mScaleGestureDetector = new ScaleGestureDetector(mContext, this);
        mScroller = new Scroller(mContext);
        mRdStatus = new IDV_DocViewer.ReadingStatus();
        mIsKeepSameScale = false;
        mDayNightMode = 0;
        needLoadSignObjData = true;
        if (getDaynightMode() == 0) {
            ViewConfig.backgroundColor = Color.WHITE;
            ViewConfig.blackColor = Color.BLACK;
            setBackgroundResource(AppResource.getId(AppResource.R2.color,
                    "ux_bg_color_docviewer",
                    R.color.ux_bg_color_docviewer));
        }
    }

    /**
     * Registers the view under its page index, then sizes it as its match size times the current
     * scale; for example a 600x800 match size at scale 1.5 gives 900x1200, and the layouter then
     * measures it.
     */
    private void addAndMeasurePage(int pageIndex, DV_PageView pageView) {
        mVisiblePages.append(pageIndex, pageView);
        pageView.initPage((int) (pageView.getMatchPageSize().x * mRdStatus.mScale), (int) (pageView.getMatchPageSize().y * mRdStatus.mScale), getWidth(), getHeight());
        mPageLayouter.measurePage(pageView);
    }

    /**
     * Returns true to drop this scroll step when a page edge has been dragged past its limit. The
     * GestureDetector distances are previous minus current position, so a positive distanceX means
     * the finger moves left, towards later pages. Layout 6 checks the end of the document, the
     * first and last page edges, and vertical limits when zoomed; layout 2 checks the top and
     * bottom pages and horizontal limits when zoomed. The listener is told which end was reached,
     * but not during a multi-touch gesture.
     */
    private boolean checkIfLockBounceTopOrBottom(float distanceX, float distanceY) {
        if (mRdStatus != null && mRdStatus.mLayout == 6) {
            if (mVisiblePages.size() == 0)
                return false;
            // In layout 6, mRdStatus.mIndex is the key of the current page. When that page's view
            // is not held, the last held view is tested for the end of the document instead.
            if (mVisiblePages.indexOfKey(mRdStatus.mIndex) < 0) {
                DV_PageView pageView = mVisiblePages.valueAt(mVisiblePages.size() - 1);
                if (pageView.getPageIndex() == mDocument.getPageCount() - 1
                        && distanceX > 0
                        && mPdfCenterPosition.x != 0
                        && pageView.mRect.right < mPdfCenterPosition.x * 2
                        && pageView.mRect.right + 100 <= mPdfCenterPosition.x * 2) {
                    if (mScrollTopOrBottomListener != null && !doubleFinger && mScroller.isFinished()) {
                        mScrollTopOrBottomListener.scrollResult(false);
                    }
                    return true;
                }
                return false;
            }
            DV_PageView pageView = mVisiblePages.get(mRdStatus.mIndex);
            if (pageView == null) return false;
            // With zoom and a known area, an upward drag stops once the page bottom reaches the
            // area bottom; for example, with center y 640 the area is 1280 high, so a bottom at
            // 1280 with distanceY 5 is locked.
            if (distanceY > 0) {
                if (mRdStatus.mScale != 1 && mPdfCenterPosition.y != 0 && pageView.mRect.bottom <= mPdfCenterPosition.y * 2)
                    return true;
            }
            if (distanceY < 0) {
                if (mRdStatus.mScale != 1 && mPdfCenterPosition.y != 0 && pageView.mRect.top >= 0)
                    return true;
            }

            // Dragging right on the first page is blocked once its left edge is at least 250 px in
            // from the left, and the listener is told the start was reached.
            if (pageView.getPageIndex() == 0
                    && distanceX < 0 && pageView.mRect.left >= 0
                    && pageView.mRect.left >= 250) {
                if (mScrollTopOrBottomListener != null && !doubleFinger && mScroller.isFinished()) {
                    mScrollTopOrBottomListener.scrollResult(true);
                }
                return true;
            }
            // Dragging left on the last page is blocked once its right edge is at least 250 px
            // short of the area's right side.
            if (pageView.getPageIndex() == mDocument.getPageCount() - 1
                    && distanceX > 0
                    && mPdfCenterPosition.x != 0
                    && pageView.mRect.right < mPdfCenterPosition.x * 2
                    && pageView.mRect.right + 250 <= mPdfCenterPosition.x * 2) {
                if (mScrollTopOrBottomListener != null && !doubleFinger) {
                    mScrollTopOrBottomListener.scrollResult(false);
                }
                return true;
            }
        } else if (mRdStatus != null && mRdStatus.mLayout == 2) {
            // Checks every visible page, so the first and last pages of the document trigger only
            // when they are held in mVisiblePages.
            for (int i = 0; i < mVisiblePages.size(); i++) {
                DV_PageView pageView = mVisiblePages.valueAt(i);
                if (pageView.getPageIndex() == 0
                        && distanceY < 0 && pageView.mRect.top >= 0
                        && pageView.mRect.top >= 200) {
                    if (mScrollTopOrBottomListener != null && !doubleFinger) {
                        mScrollTopOrBottomListener.scrollResult(true);
                    }
                    return true;
                }
                if (pageView.getPageIndex() == mDocument.getPageCount() - 1
                        && distanceY > 0
                        && mPdfCenterPosition.y != 0
                        && pageView.mRect.bottom < mPdfCenterPosition.y * 2
                        && pageView.mRect.bottom + 100 <= mPdfCenterPosition.y * 2) {
                    if (mScrollTopOrBottomListener != null && !doubleFinger) {
                        mScrollTopOrBottomListener.scrollResult(false);
                    }
                    return true;
                }
                if (distanceX > 0) {
                    if (mRdStatus.mScale != 1 && mPdfCenterPosition.x != 0 && pageView.mRect.right <= mPdfCenterPosition.x * 2)
                        return true;
                }
                if (distanceX < 0) {
                    if (mRdStatus.mScale != 1 && mPdfCenterPosition.x != 0 && pageView.mRect.left >= 0)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * One axis wins only when its speed is more than twice the other's: vx 300 and vy 100 gives
     * MOVING_RIGHT, while vx 150 and vy 100 gives MOVING_DIAGONALLY.
     */
    private int directionOfTravel(float vx, float vy) {
        if (Math.abs(vx) > 2 * Math.abs(vy)) {
            return (vx > 0) ? MOVING_RIGHT : MOVING_LEFT;
        } else if (Math.abs(vy) > 2 * Math.abs(vx)) {
            return (vy > 0) ? MOVING_DOWN : MOVING_UP;
        } else {
            return MOVING_DIAGONALLY;
        }
    }

    /**
     * Given scroll bounds, reports whether offset 0 lies on the side the movement points to; for a
     * diagonal movement the rectangle must contain the origin.
     */
    private boolean canFlingInDirectionOfTravel(Rect rect, float vx, float vy) {
        switch (directionOfTravel(vx, vy)) {
            case MOVING_DIAGONALLY:
                return rect.contains(0, 0);
            case MOVING_LEFT:
                return rect.left <= 0;
            case MOVING_RIGHT:
                return rect.right >= 0;
            case MOVING_UP:
                return rect.top <= 0;
            case MOVING_DOWN:
                return rect.bottom >= 0;
            default:
                return false;
        }
    }

    /**
     * Converts the stored document offsets to page-view coordinates and negates them to get layout
     * offsets, then turns the status scale into one relative to the page's match scale, kept
     * within 1 to 8: mScale 2 with match scale 0.5 gives 4.
     */
    private void docToDeviceStatus() {
        DV_PageView pageView = mVisiblePages.get(mRdStatus.mIndex);
        if (pageView != null) {
            PointF pvp = new PointF(mRdStatus.mX, mRdStatus.mY);
            pageView.docToPageViewPoint(pvp);
            mRdStatus.mX = (int) -pvp.x;
            mRdStatus.mY = (int) -pvp.y;
            float matchScale = pageView.calculateMatchScale();
            float scale = Math.min(8.0f, Math.max(1.0f, mContainer.mRdStatus.mScale / matchScale));
            mPageLayouter.setScaleAndMeasure(scale);
        }
    }

    /**
     * Returns the shift that brings offset 0 into [left, right] on each axis: bounds 30..80 give
     * 30, -50..-10 give -10, and -50..20 give 0.
     */
    private Point getCorrectionScrollDistance(Rect rect) {
        return new Point(Math.min(Math.max(0, rect.left), rect.right),
                Math.min(Math.max(0, rect.top), rect.bottom));
    }

    /**
     * Returns null when nothing is recycled, in which case bindPageView receives null.
     */
    private DV_PageView getRecycled() {
        if (mRecyledPages.size() > 0) {
            return mRecyledPages.removeFirst();
        }
        return null;
    }

    /**
     * Works out the offsets that keep the page covering the view; when the page is smaller, both
     * limits collapse to the centring offset. Example: view 1000 wide, page 0..800 gives xmin 200
     * and xmax 0, both become 100, and the correction moves the page to 100..900.
     */
    private Rect getScrollBounds(int left, int top, int right, int bottom) {
        int xmin =  getWidth() - right;
        int xmax = -left;
        int ymin =  getHeight() - bottom;
        int ymax = -top;

        if (xmin > xmax) {
            xmin = (xmin + xmax) / 2;
            xmax = xmin;
        }
        if (ymin > ymax) {
            ymin = (ymin + ymax) / 2;
            ymax = ymin;
        }

        return new Rect(xmin, ymin, xmax, ymax);
    }

    /**
     * Adds the pending scroll so the bounds describe where the page will be after the next layout.
     */
    private Rect getScrollBounds(DV_PageView pageView) {
        return getScrollBounds(pageView.getLeft() + mScrollDx,
                pageView.getTop() + mScrollDy,
                pageView.getRight() + mScrollDx,
                pageView.getBottom() + mScrollDy);
    }

    /**
     * Per axis, the centring offset when the page is smaller than the view, otherwise 0; view 1000
     * and page 800 give 100.
     */
    private Point maxOffsetOfPage(DV_PageView pageView) {
        return new Point(Math.max((getWidth() - pageView.getWidth()) / 2, 0),
                Math.max((getHeight() - pageView.getHeight()) / 2, 0));
    }

    /**
     * Per axis, the centring offset for a smaller page, or view size minus page size for a larger
     * one; view 1000 and page 1500 give -500.
     */
    private Point minOffsetOfPage(DV_PageView pageView) {
        return new Point(Math.min(getWidth() - pageView.getWidth(), (getWidth() - pageView.getWidth()) / 2),
                Math.min(getHeight() - pageView.getHeight(), (getHeight() - pageView.getHeight()) / 2));
    }

    private void onSettleForScale() {
        int size = mVisiblePages.size();
        for (int i = 0; i < size; i++) {
            mVisiblePages.valueAt(i).onSettleForScale();
        }
    }

    private void hideScalDialog() {
        if (scaleDialog != null) {
            scaleDialog.dismiss();
        }
    }

    /**
     * Shows the scale as a whole percentage, truncated, so 1.755 appears as 175%; nothing happens
     * until setDialogContext has created the dialog.
     */
    private void showScaleDialog(float scale) {
        if (scaleDialog != null) {
            scaleDialog.show();
            String scaleStr = (int) (100 * scale) + "%";
            scaleDialog.setMessage(scaleStr);
        }
    }

    /**
     * Single entry point for placing pages. When mFrom is 3, it first waits for the current page
     * to load, checking again every 200 ms, then converts the stored position once and resets
     * mFrom so later calls skip this step. The layouter then places the current page and its
     * neighbours, and the view is redrawn.
     */
    protected void _layoutPages() {

        if (mDocOpt == null || !mDocument.isReady()) {
            return;
        }

        if (mRdStatus.mFrom == 3) {
            final DV_PageView pageView = getOrCreatePage(mRdStatus.mIndex);
            if (!pageView.isLoaded()) {
                // page not loaded yet, retry the layout later
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _layoutPages();
                    }
                }, 200);
                return;
            }
            docToDeviceStatus();
            mRdStatus.mFrom = 0;
            int left = mRdStatus.mX;
            int top = mRdStatus.mY;
            int right = left + pageView.getWidth();
            int bottom = top + pageView.getHeight();
            pageView.layout(left, top, right, bottom);
        }

        mPageLayouter.layoutCurrentPage();
        invalidate();
    }

    /**
     * Hardware layers are used during pinches and animations, and software layers once movement
     * settles.
     */
    protected void _setLayerType(int layerType)
    {
        AppIncreased.View_setLayerType(this, layerType, null);
    }


    protected int bottomGap(DV_PageView page) {
        return bottomGap(page.getPageIndex());
    }

    /**
     * Finds the visible page whose rectangle holds the control point's centre and passes both to
     * the overlay; if no page matches, nothing is sent.
     */
    public void changePageView(GraphicsControlPoint tempGcp) {
        DV_PageView effectedPageViews = null;
        for (int ii = 0, pageIndex = 0; ii < mVisiblePages.size(); ii++) {
            effectedPageViews = mVisiblePages.valueAt(ii);
            if (effectedPageViews == null) {
                effectedPageViews = getOrCreatePage(pageIndex + 1);
            } else {
                pageIndex = effectedPageViews.getPageIndex();
            }
            // find pageView
            if (effectedPageViews != null && effectedPageViews.mRect.contains((int) tempGcp.center.x, (int) tempGcp.center.y)) {
                break;
            } else {
                effectedPageViews = null;
            }
        }
        if (effectedPageViews != null) {
            mOverlayView.changePageData(tempGcp, effectedPageViews);
        }
    }

    /**
     * Tells every visible page that the day/night mode changed, through the layouter; nothing
     * happens before a layouter exists.
     */
    public void get() {
        if (mPageLayouter != null) {
            mPageLayouter.notifyDaynightChanged();
        }
    }

    /**
     * Maps the internal page key to the adapter's page number; without an adapter the key is
     * returned unchanged.
     */
    protected int getCurrentPageIndex() {
        int realIndex = mRdStatus.mIndex;
        if (mAdapter == null) {
            return realIndex;
        }
        return mAdapter.getPageNumber(realIndex);
    }

    public float getCurrentScale() {
        return mRdStatus.mScale;
    }

    /**
     * Returns 0 without a document or file descriptor, or when the open type is 3; otherwise the
     * stored mode.
     */
    protected int getDaynightMode() {
        if (mDocument == null || mDocument.getFileDescriptor() == null
                || mDocument.getFileDescriptor().mDocOpenType == 3) {
            return 0;
        }
        return mDayNightMode;
    }

    /**
     * The object is built with the SparseArray position ii, which is not the page index when the
     * held pages do not start at 0.
     */
    protected DM_Object getObjectAtPoint(Point cp) {
        for (int ii = 0; ii < mVisiblePages.size(); ii++) {
            DV_PageView pageView = mVisiblePages.valueAt(ii);
            if (pageView.mRect.contains(cp.x, cp.y)) {
                return new DM_Object(ii, pageView);
            }
        }
        return null;
    }

    /**
     * Returns the held view for the page or binds a new one, reusing a recycled view when there is
     * one, and registers and measures it. Returns null when there is no adapter or when binding
     * throws.
     */
    public DV_PageView getOrCreatePage(int pageIndex) {
        if (mAdapter == null) {
            return null;
        }
        DV_PageView pageView = mVisiblePages.get(pageIndex);
        if (pageView == null) {
            try {
                pageView = mAdapter.bindPageView(pageIndex, getRecycled(), mContainer);
                addAndMeasurePage(pageIndex, pageView);
                return pageView;
            } catch (Exception e) {
            }
        } else {
            return pageView;
        }
        return null;
    }

    public int getPageCount() {
        if (mDocument != null) {
            return mDocument.getPageCount();
        }
        return 0;
    }

    /**
     * A visible page supplies its own match scale; otherwise the result is 1 for every layout
     * except 2, where it is the view width over the page width, for example 1080 / 540 = 2.
     */
    protected float getPageMatchScale(int pageIndex, float pageWidth, float pageHeight) {
        DV_PageView page = mVisiblePages.get(pageIndex);
        if (page != null)
            return page.getMatchPageScale();
        if (getReadingStatus().mLayout == 1 || getReadingStatus().mLayout != 2) {
            return 1.0f;
        }
        return getWidth() / pageWidth;
    }

    protected float getPageScale(int pageIndex) {
        return mPageLayouter.getScaleAt(pageIndex);
    }

    /**
     * Returns the first visible page, in page-index order, whose rectangle contains the point, or
     * null.
     */
    public DV_PageView getPageViewAtPoint(Point cp) {
        for (int ii = 0; ii < mVisiblePages.size(); ii++) {
            DV_PageView pageView = mVisiblePages.valueAt(ii);
            if (pageView.mRect.contains(cp.x, cp.y)) {
                return pageView;
            }
        }
        return null;
    }

    /**
     * according to the position, find the pageview which is displaying current page
     * @param pageIndex
     * @return
     */
    public DV_PageView getPageViewFromPageIndex(int pageIndex) {
        // The key lookup is tried first; if the view under that key shows another page, every held
        // view is scanned.
        DV_PageView pageView = mVisiblePages.get(pageIndex);
        if (pageView != null && pageView.getPageIndex() == pageIndex) {
            return pageView;
        } else {
            for (int index = 0; index < mVisiblePages.size(); index++) {
                pageView = mVisiblePages.valueAt(index);
                if (pageView != null && pageView.getPageIndex() == pageIndex) {
                    return pageView;
                }
            }
        }
        return null;
    }

    protected IDV_DocViewer.ReadingStatus getReadingStatus() {
        return mRdStatus;
    }

    /**
     * @param pageIndex
     * @param pageOffsetX
     * @param pageOffsetY
     */
    public void gotoPosition(int pageIndex, float pageOffsetX, float pageOffsetY) {
        mPageLayouter.setCurrentPosition(pageIndex, (int) pageOffsetX, (int) pageOffsetY);
        mLayoutKeepCurPage = true;
        _layoutPages();
    }

    /**
     * Jumps to the page's origin at the given scale; an index outside the checked range is
     * ignored, and exceptions from layout are printed.
     */
    public void gotoPosition(int pageIndex, float scale) {
        if (pageIndex >= 0 && pageIndex <= mDocument.getPageCount()) {
            if (mPageLayouter != null) {
                try {
                    mPageLayouter.setCurrentPosition(pageIndex, 0, 0);
                    mPageLayouter.setScaleAndMeasure(scale);
                    mLayoutKeepCurPage = true;
                    _layoutPages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as the scale variant, with the scale fixed at 1.
     */
    public void gotoPosition(int pageIndex) {
        if (pageIndex >= 0 && pageIndex <= mDocument.getPageCount()) {
            if (mPageLayouter != null) {
                try {
                    mPageLayouter.setCurrentPosition(pageIndex, 0, 0);
                    mPageLayouter.setScaleAndMeasure(1.0f);
                    mLayoutKeepCurPage = true;
                    _layoutPages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void gotoPosition(int pageIndex, float scale, float pageOffsetX, float pageOffsetY) {
        if (pageIndex >= 0 && pageIndex <= mDocument.getPageCount()) {
            mPageLayouter.setCurrentPosition(pageIndex, (int) pageOffsetX, (int) pageOffsetY);
            mPageLayouter.setScaleAndMeasure(scale);
            mLayoutKeepCurPage = true;
            _layoutPages();
        }
    }

    void hideToolbarsForTouch() {
    }

    protected int horizontalGap() {
        return PAGE_GAP;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        int sdkVersion = ViewConfig.sdkVersion;
    }

    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);
        int sdkVersion = ViewConfig.sdkVersion;
    }

    void invalidateAllPageViews() {
        if (mPageLayouter != null) {
            mPageLayouter.notifyDaynightChanged();
        }
    }

    /**
     * Counts a running animation or a pinch in progress as automatic movement.
     */
    protected boolean isAutoScrolling() {
        return (mAutoStatus != 0) ||
                (mInteractStatus == INTERACT_SCALE);
    }

    /**
     * Gives the overlay the same bounds so its drawing lines up with the pages.
     */
    public void layout2(int l, int t, int r, int b) {
        layout(l, t, r, b);
        if (ViewConfig.isEnabled)
            mOverlayView.layout(l, t, r, b);
    }

    /**
     *
     * @param opt
     * @param document
     * @param rs
     */
    protected void loadDocument(final DV_DocOpt opt, DV_Document document,
                                IDV_DocViewer.ReadingStatus rs) {
        // The doc manager and an empty lifecycle listener are set up only on the first load.
        // mDocOpt is assigned before resetPageLayout because the new PageViewManager is built from
        // it. The page index is then kept within the document, the layouter lays out, and the
        // document reloads its pages.
        if (mDocMgr == null) {
            mDocMgr = (DM_DocMgr) mApp.getRead(null, document.mFileId).getDocMgr();
            mApp.getRead(null, document.mFileId).registerLifecycleListener(new LifecycleEventListener() {
                @Override
                public void onCreate(Activity activity, Bundle bundle) {

                }

                @Override
                public void onPause(Activity activity) {

                }

                @Override
                public void onResume(Activity activity) {

                }

                @Override
                public void onDestroy(Activity activity) {
                }
            });
        }
        mDocOpt = opt;
        mDocument = document;
        if (mTaskCallback != null) {
            mDocument.setPageSizeCallback(mTaskCallback);
        }
        mRdStatus = rs;
        mDayNightMode = 0;
        if (getDaynightMode() == 0) {
            ViewConfig.backgroundColor = Color.WHITE;
            ViewConfig.blackColor = Color.BLACK;
        }
        // An index past the end is moved to the last page, for example 12 with 10 pages becomes 9;
        // with 0 pages it becomes -1 and the next check raises it to 0.
        if (mRdStatus.mIndex >= mDocument.getPageCount()) {
            mRdStatus.mIndex = mDocument.getPageCount() - 1;
        }
        if (mRdStatus.mIndex < 0) {
            mRdStatus.mIndex = 0;
        }
        resetPageLayout(mRdStatus, true, null);
        _layoutPages();
        _setLayerType(View.LAYER_TYPE_SOFTWARE);
        mDocument.reloadPages();
    }

    /**
     * Invalidates the whole area of every visible page so it is drawn again after the document
     * changes.
     */
    public void onDocumentFlattened(DM_Document document, int changeFlags) {
        DV_PageView hqSurface;
        for (int ii = 0, nn = mVisiblePages.size(); ii < nn; ++ii) {
            hqSurface = mVisiblePages.valueAt(ii);
            hqSurface.invalidateForModify(new Rect(0, 0, hqSurface.getWidth(), hqSurface.getHeight()), true, true, null);
        }

    }

    /**
     * Drops every page view and unloads the document's pages; the layout that follows binds fresh
     * views.
     */
    public void onDocumentReloaded(DM_Document document, int reason) {

        removeAllPages();
        mDocument.unloadPages();
        _layoutPages();

    }

    /**
     * Returns the layouter's result, which is true even when double tap is disabled, so the event
     * counts as handled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        hideToolbarsForTouch();
        return mPageLayouter.onDoubleTapZoom(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * Only pages whose rectangles meet the clip bounds are drawn; either the viewer's controls or
     * the overlay is then drawn on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDocOpt == null || !mDocument.isReady()) {
            return;
        }
        Rect possibleArea = canvas.getClipBounds();
        for (int ii = 0; ii < mVisiblePages.size(); ii++) {
            DV_PageView pv = mVisiblePages.valueAt(ii);
            if (Rect.intersects(pv.mRect, possibleArea)) {
                pv.onDraw(canvas);
            }
        }
        if (!ViewConfig.isEnabled) {
            mDocViewer.onDrawEventForControls(canvas);
        } else {
            mOverlayView.draw(canvas);
        }
    }

    /**
     * Does nothing during a pinch. When the layouter starts a fling animation, the last scroller
     * position is reset; because onFling runs inside ACTION_UP handling, the check that follows
     * already sees AUTO_FLING and posts run().
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        if (mIsScrollDisabled) {
            return true;
        }
        if(mPageLayouter.onFlingScroll(velocityX, velocityY)) {
            mScrollLastY = mScrollLastX = 0;
        }
        mOverlayView.refresh(mVisiblePages);
        return true;
    }

    /**
     * A long press counts only for a ready document with one pointer, no earlier multi-touch, and
     * no scroller stopped by the touch.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (mDocument.isReady() && e.getPointerCount() == 1
                && !mIsMoreThanOneFinger && !mIsScrollWhenDown) {
            if (!onLongPressForHooker(e)) {
                onLongPressForDefault(e);
            }
        }

    }

    protected boolean onLongPressForDefault(MotionEvent e) {
        return true;
    }

    /**
     * Converts the press into page-view coordinates in the shared scratch point, but always
     * returns false, so the default handler runs too.
     */
    protected boolean onLongPressForHooker(MotionEvent e) {
        tempPoint.set((int) e.getX(), (int) e.getY());
        tempPointF.set(e.getX(), e.getY());
        DV_PageView pageView = getPageViewAtPoint(tempPoint);
        if (pageView != null) {
            tempPageViewPointF.set(tempPointF);
            pageView.docViewerToPageViewPoint(tempPageViewPointF);
        }
        return false;
    }

    /**
     * The overlay is measured with the same specs so it matches this view's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ViewConfig.isEnabled)
            mOverlayView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onOOMHappended() {
        removeAllPages();
    }

    /**
     * Copies the current page's document size and match size into the reading status once that
     * page has loaded; other pages are ignored.
     */
    protected void onPageLoaded(int pageIndex) {
        if (pageIndex == mRdStatus.mIndex) {
            DV_PageView pageView = mVisiblePages.get(mRdStatus.mIndex);
            if (pageView != null) {
                mRdStatus.mDocPageWidth = pageView.getDocPageSize().x;
                mRdStatus.mDocPageHeight = pageView.getDocPageSize().y;
                mRdStatus.mPageWidth = pageView.getMatchPageSize().x;
                mRdStatus.mPageHeight = pageView.getMatchPageSize().y;
            }
        }
    }

    /**
     * Scale events outside a pinch started by onScaleBegin are not consumed.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (mInteractStatus != INTERACT_SCALE) {
            return false;
        }
        mPageLayouter.applyPinchScale(detector);
        mOverlayView.refresh(mVisiblePages);
        return true;
    }

    /**
     * Blocks scrolling until the finger lifts and clears the pending offset, so pinch motion is
     * not also read as a drag.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mInteractStatus = INTERACT_SCALE;
        mIsScrollDisabled = true;
        mScrollDx = mScrollDy = 0;
        mIsMoreThanOneFinger = true;
        _setLayerType(View.LAYER_TYPE_HARDWARE);
        return true;
    }

    /**
     * Ends the pinch: back to software layers, the pages settle at their final scale, queued page
     * tasks restart, and the percentage dialog closes.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mInteractStatus = 0;
        _setLayerType(View.LAYER_TYPE_SOFTWARE);
        onSettleForScale();
        mDocOpt.trigerTaskMachine();
        hideScalDialog();

    }

    /**
     * The distances are previous minus current, so subtracting them moves content with the finger:
     * a 30 px drag down gives distanceY -30 and raises mScrollDy by 30. The layouter then limits
     * the offset, and the pages are laid out again only if some offset remains.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {

        if (mIsScrollDisabled) {
            return true;
        }
        if(checkIfLockBounceTopOrBottom(distanceX, distanceY)){
            return true;
        }
        if (distanceX != 0 || distanceY != 0) {
            mScrollDxVert -= distanceX;
            mScrollDyVert -= distanceY;
            mScrollDy -= distanceY;
            mScrollDx -= distanceX;
            mPageLayouter.adjustScrollIntoBounds(distanceX, distanceY);
            if (mScrollDx != 0 || mScrollDy != 0) {
                _layoutPages();
                hideToolbarsForTouch();
            }
        }
        mOverlayView.refresh(mVisiblePages);
        mInteractStatus = INTERACT_SCROLL;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Taps go first to the hook and then to the default handler; a tap on a touch that stopped a
     * scroller is consumed without action.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!mDocument.isReady()) {
            return false;//document is not ready;
        }
        if (mIsScrollWhenDown) {
            return true;
        }
        if (e.getPointerCount() == 1 && !mIsMoreThanOneFinger) {
            if (onSingleTapForHooker(e)) {
                return true;
            }
            if (onSingleTapForDefault(e)) {
                return true;
            }
        }
        return false;
    }

    protected boolean onSingleTapForDefault(MotionEvent e) {
        return true;
    }

    /**
     * Controls handled by the viewer take the tap first; otherwise the point is converted to
     * page-view coordinates and false is returned.
     */
    protected boolean onSingleTapForHooker(MotionEvent p1) {
        tempPoint.set((int) p1.getX(), (int) p1.getY());
        tempPointF.set(p1.getX(), p1.getY());
        if (mDocViewer.onSingleTapForControls(p1)) {
            return true;
        }
        DV_PageView pv = getPageViewAtPoint(tempPoint);
        if (pv != null) {
            tempPageViewPointF.set(tempPointF);
            pv.docViewerToPageViewPoint(tempPageViewPointF);
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes under 10 px are ignored. In layout 6 a resize resets zoom and offset to scale 1 at
        // the origin and re-initialises the current page for the new size; mIndex is again used as
        // the key of the current page.
        if (w < 10 || h < 10 || mDocOpt == null || !mDocument.isReady()) {
            return;
        }
        // The layouter re-applies scale and measures for the new size, and the keep flag makes the
        // next layout place the current page from the reset status.
        if (w != oldw || h != oldh) {
            mPageLayouter.onViewSizeChanged(w, h, oldw, oldh);
            mLayoutKeepCurPage = true;
            if (mRdStatus.mLayout == 6) {
                mRdStatus.mScale = 1;
                mRdStatus.mX = 0;
                mRdStatus.mY = 0;
                if (mVisiblePages.indexOfKey(mRdStatus.mIndex) >= 0) {
                    DV_PageView mPageView = mVisiblePages.get(mRdStatus.mIndex);
                    if (mPageView != null) {
                        mPageView.mIsMeasured = false;
                        mPageView.initPage((int) (mPageView.getMatchPageSize().x * mRdStatus.mScale), (int) (mPageView.getMatchPageSize().y * mRdStatus.mScale), getWidth(), getHeight());
                        mPageLayouter.measurePage(mPageView);
                    }
                }
            }
            _layoutPages();
        }

        mOverlayView.refresh(mVisiblePages);
    }

    /**
     * Always returns true, so the view keeps receiving the rest of the gesture, including before a
     * document is loaded.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDocOpt == null || !mDocument.isReady()) {
            return true;// load document before touchevent
        }
        mDocViewer.onUserInteraction(ev);
        if (onTouchEventForHooker(ev)) {
            return true;
        }
        if (onTouchEventForDefault(ev)) {
            return true;
        }
        return false;
    }

    /**
     * On ACTION_DOWN any running zoom settles, the state flags reset, and a running scroller is
     * stopped. Both detectors then see the event, but the gesture detector is skipped during a
     * pinch so fingers moving apart are not read as scrolling. On ACTION_UP/CANCEL, settleScroll
     * may start a correction, and the resulting status decides whether run() still needs posting.
     */
    protected boolean onTouchEventForDefault(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                doubleFinger = false;
                if (mAutoStatus == AUTO_ZOOMIN || mAutoStatus == AUTO_ZOOMOUT) {
                    onSettleForScale();
                }
                mIsUserInteraction = true;
                mAutoStatus = 0;
                mInteractStatus = 0;
                mIsMoreThanOneFinger = event.getPointerCount() > 1;
                //solve case: press down and drag firmly;
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    mIsScrollWhenDown = true;
                } else
                    mIsScrollWhenDown = false;

                mIsScrollVert = true;
                mScrollDxVert = mScrollDyVert = 0;//verticle scroll
                break;
            case MotionEvent.ACTION_POINTER_DOWN://the first finger down, the second finger down again
                doubleFinger = true;
                break;
        }

        mScaleGestureDetector.onTouchEvent(event);
        if (mInteractStatus != INTERACT_SCALE) {
            mGestureDetector.onTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mPageLayouter.settleScroll();
                // With no animation, or status 11, run() is posted to do the settle work. Zoom and
                // fling need posting to start, while correction and page-turn animations were
                // already posted by the settle helper.
                if (mAutoStatus == 0 || mAutoStatus == 11) {
                    mAutoStatus = 0;
                    post(mContainer);
                } else if (mAutoStatus == AUTO_ZOOMIN || mAutoStatus == AUTO_ZOOMOUT || mAutoStatus == AUTO_FLING) {
                    _setLayerType(View.LAYER_TYPE_HARDWARE);
                    post(mContainer);
                } else if (mAutoStatus == AUTO_SCROLL_CORRECTION || mAutoStatus == AUTO_SCROLL_TURNPAGE) {
                    _setLayerType(View.LAYER_TYPE_HARDWARE);
                }

                mIsUserInteraction = false;
                mInteractStatus = 0;
                mIsScrollDisabled = false;
                mIsMoreThanOneFinger = false;
                mIsScrollWhenDown = false;
                break;
        }
        return true;
    }

    /**
     * A second pointer going down is treated as a move, so it cannot pass the ACTION_DOWN check
     * below. On a first touch the viewer's controls may take the event; otherwise the point is
     * converted to page-view coordinates and the default handler still runs.
     */
    protected boolean onTouchEventForHooker(MotionEvent ev) {
        int actionMasked = ev.getActionMasked();
        tempPoint.set((int) ev.getX(), (int) ev.getY());
        tempPointF.set(ev.getX(), ev.getY());
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN
                && ev.getPointerCount() == 2) {
            // touch two point will into scale state
            actionMasked = MotionEvent.ACTION_MOVE;
        }
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            if (mDocViewer.onTouchEventForControls(ev)) {
                return true;
            }
            DV_PageView pv = getPageViewAtPoint(tempPoint);
            if (pv != null) {
                tempPageViewPointF.set(tempPointF);
                pv.docViewerToPageViewPoint(tempPageViewPointF);
            }
        }
        return false;
    }


    /**
     * Tells the overlay which page is under the finger, or null, along with the masked action.
     */
    @Override
    public void overlayViewTouch(MotionEvent event) {
        if (ViewConfig.isEnabled) {
            int action = event.getActionMasked();
            DV_PageView pv = getPageViewAtPoint(new Point((int) event.getX(), (int) event.getY()));
            mOverlayView.setPageViewAndIndex(pv, action);
        }
    }

    protected void pageLayoutChanged(IDV_DocViewer.ReadingStatus newStatus) {
        final int oldLayout = mRdStatus.mLayout;
        final int newLayout = newStatus.mLayout;
        _layoutPages();
    }

    /**
     * A change of layout code drops all page views, because the next layouter positions pages
     * differently.
     */
    protected void pageLayoutWillChange(IDV_DocViewer.ReadingStatus newStatus) {
        if (mRdStatus.mLayout != newStatus.mLayout) {
            removeAllPages();
            final int oldLayout = mRdStatus.mLayout;
        }
    }

    public void refreshVisiblePages() {
        mOverlayView.refresh(mVisiblePages);
    }

    /**
     * Kept so that loadDocument also registers the callback with documents loaded later.
     */
    public void registerSizeCallback(PageSizeTaskCallback taskCallback) {
        this.mTaskCallback = taskCallback;
        if (mDocument != null) {
            mDocument.setPageSizeCallback(taskCallback);
        }
    }

    /**
     * show the handwrite of a loaded page
     * @param pageIndex index of the page
     */
    public void reloadHandwrites(int pageIndex) {
        // Runs for each page that loads after switchReaderTurnPageMode. With one pending index the
        // whole overlay is refreshed; otherwise only the collected pages refresh their images
        // without Bezier curves. Example: pending [3,4,5] and page 4 loads, so pages {4} refresh
        // and [3,5] remain.
        if (!mShouldReloadHandwrites
                || mReloadHandwriteIndexList.size() == 0) {
            return;
        }
        if (mTempReloadPages == null) {
            mTempReloadPages = new SparseArray<>();
        }
        DV_PageView page = mVisiblePages.get(pageIndex);
        if (page == null) return;
        mTempReloadPages.append(pageIndex, page);
        // if has only one page
        // this would fire refresh of handwrite overlay
        if (mReloadHandwriteIndexList.size() == 1) {
            mOverlayView.refresh(mVisiblePages);
        } else {
            mOverlayView.refreshImagesWithoutBezier(mTempReloadPages);
        }
        if (mReloadHandwriteIndexList.contains(pageIndex)) {
            // The cast selects remove(Object), so the page index value is removed rather than the
            // list position.
            mReloadHandwriteIndexList.remove((Integer) pageIndex);
            if (mReloadHandwriteIndexList.size() == 0) {
                mShouldReloadHandwrites = false;
                mTempReloadPages.clear();
            }
        }
    }

    /**
     * Releases and forgets every view, and also empties the recycle list, so the next layout binds
     * new views.
     */
    public void removeAllPages() {
        int s = mVisiblePages.size();
        for (int ii = 0; ii < s; ii++) {
            mVisiblePages.valueAt(ii).releaseResources();
        }
        mVisiblePages.clear();
        mRecyledPages.clear();
    }

    /**
     * Only the current page is re-initialised at the current scale before measuring. If the size
     * changed, the page settles at its new scale, and the pages are laid out again only when no
     * gesture is active and the page is still held.
     */
    protected void requestLayout(DV_PageView pageView) {
        int pw = pageView.getWidth();
        int ph = pageView.getHeight();
        if (pageView.mPageIndex == mRdStatus.mIndex) {
            pageView.initPage((int) (pageView.getMatchPageSize().x * mRdStatus.mScale), (int) (pageView.getMatchPageSize().y * mRdStatus.mScale), getWidth(), getHeight());
        }
        mPageLayouter.measurePage(pageView);
        if (pageView.getWidth() != pw || pageView.getHeight() != ph) {
            pageView.onSettleForScale();
            if (mInteractStatus == 0 && mVisiblePages.get(pageView.getPageIndex()) != null) {
                _layoutPages();
            }
        }
    }

    /**
     *
     * @param newStatus
     * @param needReset
     * @param pageSize
     */
    protected void resetPageLayout(IDV_DocViewer.ReadingStatus newStatus, boolean needReset, PointF pageSize) {
        // A new adapter and layouter are built only when a reset is requested or the layout or
        // show-image flag changed; only layouts 6 and 2 build them, so other codes keep the
        // previous ones. When the layout code itself changes, the old scale may be carried over,
        // and the status becomes a copy of newStatus with the computed scale.
        float displayScale = newStatus.mScale;
        float reflowScale = newStatus.mReflowScale;
        if (needReset || mRdStatus.mLayout != newStatus.mLayout
                || mRdStatus.mShowImage != newStatus.mShowImage) {
            switch (newStatus.mLayout) {
                case 6:
                    mAdapter = new PageViewManager(mContext, mDocViewer, mDocOpt, 3);
                    mPageLayouter = new HorizontalPageLayouter();
                    PAGE_GAP = 20;
                    break;

                case 2:
                    mAdapter = new PageViewManager(mContext, mDocViewer, mDocOpt, 1);
                    mPageLayouter = new VerticalPageLayouter();
                    PAGE_GAP = 10;
                    break;
            }
            if (mRdStatus.mLayout != newStatus.mLayout) {
                float hfit = 1f;
                float wfit = 1f;
                if (pageSize != null) {
                    // Without a page size, both fit factors stay 1 and the scale carry-over does
                    // not change the scale.
                    hfit = Math.min(getWidth() / pageSize.x, getHeight() / pageSize.y);
                    wfit = getWidth() / pageSize.x;
                }
                switch (newStatus.mLayout) {
                    case 3:
                        break;
                    case 2:
                        // Converts the zoom between fit modes, within 1 to 8. View 1000x1500 and
                        // page 500x1000 give hfit = min(2, 1.5) = 1.5 and wfit = 2, so an old
                        // scale of 2 becomes 1.5.
                        if (mRdStatus.mLayout != 3
                                && mRdStatus.mScale != 1) {
                            displayScale = Math.min(8.0f, Math.max(1.0f, mRdStatus.mScale * (hfit / wfit)));
                        }
                        break;
                    default:
                        if (mRdStatus.mLayout != 3
                                && mRdStatus.mScale != 1) {
                            displayScale = Math.min(8.0f, Math.max(1.0f, mRdStatus.mScale * 1.0f));
                        }
                        break;
                }
            }
        }
        IDV_DocViewer.ReadingStatus mrs = new IDV_DocViewer.ReadingStatus(newStatus);
        mRdStatus = mrs;

        mRdStatus.mScale = displayScale;
        mRdStatus.mReflowScale = reflowScale;
    }

    @Override
    public void run() {

        // Each call is one animation step and reposts itself while more remain.
        if (mDocOpt == null || !mDocument.isReady()) {
            // load document before run
            return;
        }
        // Applies the scroller's movement since the last step: if the position moves from 80 to
        // 120, mScrollDx grows by 40 and the pages are laid out again.
        if (!mScroller.isFinished()) {
            mScroller.computeScrollOffset();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            int diffX = x - mScrollLastX;
            int diffY = y - mScrollLastY;
            mScrollDx += diffX;
            mScrollDy += diffY;
            mScrollLastX = x;
            mScrollLastY = y;
            if (mScrollDx != 0 || mScrollDy != 0) {
                _layoutPages();
            }
            post(mContainer);
        } else if(!mIsUserInteraction) {
            // Zoom steps by 1.3 until 1 or 4 is reached: from 1 it goes 1.3, 1.69, 2.197, 2.856,
            // 3.713 and is then held at 4; from 2.5 zooming out it goes 1.923, 1.479, 1.138 and
            // then 1. The offsets shift by pivot × (1 - ratio), so the tapped point stays still:
            // pivotX 200 with ratio 1.3 lowers mScrollDx by 60.
            if (mAutoStatus == AUTO_ZOOMIN || mAutoStatus == AUTO_ZOOMOUT) {
                DV_PageView pageView = mVisiblePages.get(mRdStatus.mIndex);
                if (pageView != null) {
                    final float startScale = mRdStatus.mScale;
                    float nextScale = startScale * (mAutoStatus == AUTO_ZOOMOUT ?
                            (1f / DOUBLETAP_ZOOM_FACTOR) : DOUBLETAP_ZOOM_FACTOR);
                    float scale = Math.min(DOUBLETAP_ZOOM_MAX, Math.max(DOUBLETAP_ZOOM_MIN, nextScale));
                    if (mAutoStatus == AUTO_ZOOMIN && startScale > DOUBLETAP_ZOOM_MAX) {
                        scale = DOUBLETAP_ZOOM_MAX;
                    }
                    mPageLayouter.setScaleAndMeasure(scale);
                    final float ratio = mRdStatus.mScale / startScale;
                    int pivotX = (int) mDoubleTapPoint.x - (pageView.getLeft() + mScrollDx);
                    int pivotY = (int) mDoubleTapPoint.y;
                    int sy = pivotY - (pageView.getTop() + mScrollDy);
                    mScrollDx += pivotX - pivotX * ratio;
                    mScrollDy += sy - ratio * sy;
                    _layoutPages();
                    scale = mRdStatus.mScale;
                    // Stops on reaching exactly 1 or 4, then returns to software layers, restarts
                    // page tasks and settles the pages.
                    if (DOUBLETAP_ZOOM_MIN < scale
                            && scale < DOUBLETAP_ZOOM_MAX) {
                        post(mContainer);
                    } else {
                        mAutoStatus = 0;
                        _setLayerType(View.LAYER_TYPE_SOFTWARE);
                        mDocOpt.trigerTaskMachine();
                        onSettleForScale();
                    }
                } else {
                    mAutoStatus = 0;
                    _setLayerType(View.LAYER_TYPE_SOFTWARE);
                    mDocOpt.trigerTaskMachine();
                }
            } else {
                getCurrentPageIndex();
                mAutoStatus = 0;
                _setLayerType(View.LAYER_TYPE_SOFTWARE);
                mDocOpt.trigerTaskMachine();
                _layoutPages();
                Rect visibleArea = new Rect(0, 0, getWidth(), getHeight());
                for (int i = mVisiblePages.size() - 1; i >= 0; i--) {
                    DV_PageView pageView = mVisiblePages.valueAt(i);
                    if (Rect.intersects(pageView.mRect, visibleArea)) {
                        pageView.onSettleForScroll();
                    } else {
                        int layout = mRdStatus.mLayout;
                    }
                }
                mOverlayView.signObjStoreAndRead(mVisiblePages);
                needLoadSignObjData = false;
            }
        }
        // Covers the first run after loading, or after the flag is set again, when no settle
        // branch has already loaded the data.
        if (needLoadSignObjData) {
            mOverlayView.signObjStoreAndRead(mVisiblePages);
            needLoadSignObjData = false;
        }
        // The overlay is refreshed on every step so handwriting follows the pages.
        mOverlayView.refresh(mVisiblePages);

    }

    /**
     * Must be called before pinching for the scale percentage to appear.
     */
    public void setDialogContext(Context baseContext) {
        scaleDialog = ScaleDialog.createDialog(baseContext, R.layout.dialog_scale);
    }

    public void setDisableBounce(boolean disableBounce) {
        this.disableBounce = disableBounce;
    }

    public void setDisableDoubleTap(boolean disableDoubleTap) {
        this.disableDoubleTap = disableDoubleTap;
    }

    public void setRedRect(RectF rect) {
        redRect = rect;
        rotateAngle = 0;
    }

    /**
     * Ignores null or any zero coordinate, so (0,0) keeps meaning unset, and stores a copy of the
     * point.
     */
    public void setmPdfCenterPosition(PointF mPdfCenterPosition) {
        if (mPdfCenterPosition != null && mPdfCenterPosition.x != 0 && mPdfCenterPosition.y != 0) {
            this.mPdfCenterPosition = new PointF(mPdfCenterPosition.x, mPdfCenterPosition.y);
        }
    }

    public void setmScrollTopOrBottomListener(ScrollTopOrBottomListener mScrollTopOrBottomListener) {
        this.mScrollTopOrBottomListener = mScrollTopOrBottomListener;
    }

    /**
     * Marks the current and next overlay pages to redraw their Bezier images, then animates the
     * next page into view; nothing happens if the next page is not held.
     */
    protected void slideToNextPage() {
        DV_PageView nextPageView = mVisiblePages.get(mRdStatus.mIndex + 1);
        if (nextPageView != null) {
            DV_PageView preView = mVisiblePages.get(mRdStatus.mIndex);
            if (preView != null) {
               mOverlayView.getBook().getVerticalPage(
                       preView.getPageIndex()).mShouldRefreshBezier2Image = true;
            }

            mOverlayView.getBook().getVerticalPage(
                    nextPageView.getPageIndex()).mShouldRefreshBezier2Image = true;

            slideViewOntoScreen(nextPageView);
        }

    }

    /**
     * Same as slideToNextPage, towards the previous page.
     */
    protected void slideToPreviousPage() {
        DV_PageView previousPageView = mVisiblePages.get(mRdStatus.mIndex - 1);
        if (previousPageView != null) {
            DV_PageView preView = mVisiblePages.get(mRdStatus.mIndex);
            if (preView != null) {
                mOverlayView.getBook().getVerticalPage(
                        preView.getPageIndex()).mShouldRefreshBezier2Image = true;
            }
            mOverlayView.getBook().getVerticalPage(
                    previousPageView.getPageIndex()).mShouldRefreshBezier2Image = true;

            slideViewOntoScreen(previousPageView);
        }
    }

    /**
     * Animates over 400 ms by the correction that brings the page within its scroll bounds and
     * flags the overlay as scrolling; a page already in bounds does not move.
     */
    protected void slideViewOntoScreen(DV_PageView pageView) {

        int layout = mRdStatus.mLayout;
        int oldLeft = pageView.getLeft() + mScrollDx;
        int oldTop = pageView.getTop() + mScrollDy;
        int oldRight = pageView.getRight() + mScrollDx;
        int oldBottom = pageView.getBottom() + mScrollDy;
        Rect scrollBounds = getScrollBounds(oldLeft, oldTop, oldRight, oldBottom);

        Point corr = getCorrectionScrollDistance(scrollBounds);
        if (corr.x != 0 || corr.y != 0) {
            mScrollLastY = mScrollLastX = 0;
            mScroller.startScroll(0,0, corr.x, corr.y, 400);
            mAutoStatus = AUTO_SCROLL_TURNPAGE;
            mContainer.mOverlayView.isScrolling = true;
            post(mContainer);
        }
    }

    /**
     * Resets zoom and offsets, then builds a status with the new layout code; without a forced
     * reset, the layouter changes only if that code or the show-image flag differs. All views and
     * queued tasks are dropped, the pages are laid out again, and the newly bound pages are
     * recorded so reloadHandwrites can bring back their handwriting.
     */
    public void switchReaderTurnPageMode(int index) {
        mShouldReloadHandwrites = true;
        mRdStatus.mScale = 1;
        mRdStatus.mX = 0;
        mRdStatus.mY = 0;
        IDV_DocViewer.ReadingStatus mRdStatusNew = new IDV_DocViewer.ReadingStatus(mRdStatus);
        mRdStatusNew.mLayout = index;
        resetPageLayout(mRdStatusNew, false, null);
        removeAllPages();
        mRecyledPages.clear();
        mDocOpt.clearAllTask();
        _layoutPages();
        mReloadHandwriteIndexList.clear();
        if (mTempReloadPages != null) {
            mTempReloadPages.clear();
        }
        for (int i = 0; i < mVisiblePages.size(); i++) {
            DV_PageView pageView = mVisiblePages.valueAt(i);
            mReloadHandwriteIndexList.add(pageView.getPageIndex());
        }
    }

    /**
     * @param pv visible page, to get related upper gap.
     */
    protected int topGap(DV_PageView pv) {
        // The first entry has no gap above it; any other gets the bottom gap of the entry before
        // it.
        int modelIndex = pv.getViewIndex();
        if (modelIndex == 0) return 0;
        return bottomGap(mAdapter.getEntry(modelIndex - 1).pageIndex);
    }

    protected void unloadDocument() {
        // After this, layout, drawing, touch and run() all return early because mDocOpt is null,
        // until loadDocument is called again.
        removeAllPages();
        _setLayerType(View.LAYER_TYPE_SOFTWARE);
        mDocOpt = null;
        mAdapter = null;
        mPageLayouter = null;
        mRdStatus = new IDV_DocViewer.ReadingStatus();
        mIsUserInteraction = false;
        mAutoStatus = 0;
        mInteractStatus = 0;
        mIsMoreThanOneFinger = false;
        mIsScrollWhenDown = false;
        mIsScrollDisabled = false;
        mIsScrollVert = false;
        mScrollDxVert = 0;
        mScrollDyVert = 0;
        mScrollDx = 0;
        mScrollDy = 0;
        mScrollLastX = 0;
        mScrollLastY = 0;
        mDoubleTapPoint = null;
    }

    /**
     * get current PageGap distance
     * Verticle:  bottom gap
     * Horizontal: right gap;
     * @param pIndex
     * @return
     */
    int bottomGap(int pIndex) {
        // The last page has no gap after it, and layout 1 uses no gaps at all.
        if (pIndex == mDocument.getPageCount()-1
                || mRdStatus.mLayout == 1) return 0;
        return PAGE_GAP;
    }


    public interface PageSizeTaskCallback {
        public void onFinished(int pageIndex);
    }

    /**
     * Places the current page with one neighbour on each side in a row and centres pages when a
     * drag or fling is released.
     */
    class HorizontalPageLayouter extends PageLayouter {
        /**
         * When the view's width-to-height ratio is larger than the page's and the page is narrower
         * than the view, returns half the spare width: view 1000x1500 and page 600x1200 give 200.
         */
        private int getHorizontalOffset(Rect b) {
            // offset
            if (b != null) {
                int w = getWidth();
                int h = getHeight();
                float pageScale = (float) b.width() / b.height();
                float docScale = (float) w / h;
                if (docScale > pageScale && b.width() < w) {
                    return (int) (0.5f * (w - b.width()));
                }
            }
            return 0;
        }

        /**
         * onScroll has already subtracted distanceY, so adding it back cancels vertical dragging
         * whenever the current page fits the view's height.
         */
        private void scrollVertically(float distanceX, float distanceY) {
            DV_PageView nowPage = mVisiblePages.get(mRdStatus.mIndex);
            if (nowPage != null && nowPage.mRect.height() <= getHeight()) {
                mScrollDy+=distanceY;
            }
        }
        /**
         * Mode 1 clamps vertically, mode 2 horizontally, and mode 3 on both axes.
         */
        private void clampPageByMode(DV_PageView pv, final int mode) {
            if (pv == null)
                return;
            switch (mode) {
                case 1:
                    clampPageTop(pv);
                    clampPageBottom(pv);
                    break;
                case 2:
                    clampPageLeft(pv);
                    clampPageRight(pv);
                    break;
                case 3:
                    clampPageLeft(pv);
                    clampPageTop(pv);
                    clampPageRight(pv);
                    clampPageBottom(pv);
                    break;
            }
        }

        /**
         * Moves the rectangle so its left edge meets the view's left when both edges lie on the
         * same side of it: 50..650 or -700..-100 becomes 0..600, while -100..500 stays as it is.
         */
        private void clampPageLeft(final DV_PageView pv) {
            if ((pv.mRect.left > getLeft() && pv.mRect.right > getLeft())
                    || (pv.mRect.left < getLeft() && pv.mRect.right < getLeft())) {
                pv.mRect.offset(getLeft() - pv.mRect.left, 0);

            }
        }

        private void clampPageTop(final DV_PageView pv) {
            if ((pv.mRect.top > getTop() && pv.mRect.bottom > getTop())
                    || (pv.mRect.top < getTop() && pv.mRect.bottom < getTop())) {
                pv.mRect.offset(0, getTop() - pv.mRect.top);

            }
        }

        private void clampPageRight(final DV_PageView pv) {
            if ((pv.mRect.left > getRight() && pv.mRect.right > getRight())
                    || (pv.mRect.left < getRight() && pv.mRect.right < getRight())) {
                pv.mRect.offset(getRight() - pv.mRect.right, 0);

            }
        }

        private void clampPageBottom(final DV_PageView pv) {
            if ((pv.mRect.top > getBottom() && pv.mRect.bottom > getBottom())
                    || (pv.mRect.top < getBottom() && pv.mRect.bottom < getBottom())) {
                pv.mRect.offset(0, getBottom() - pv.mRect.bottom);
            }
        }

        /**
         * Rebuilds the page at the current scale and, when a stored offset exists, shifts it by
         * that offset and clamps it. Only the offset along an axis where the page can overflow the
         * view is applied if the page fits the other axis. The page is then measured again.
         */
        private void placePage(DV_PageView pageView) {
            if (pageView != null) {
                mLastTurnPage = pageView.mPageIndex;
                pageView.mIsMeasured = false;
                pageView.initPage((int) (pageView.getMatchPageSize().x * mRdStatus.mScale), (int) (pageView.getMatchPageSize().y * mRdStatus.mScale), getWidth(), getHeight());
                if (mRdStatus.mX != 0 || mRdStatus.mY != 0) {
                    if (isWiderThanView(pageView.mPageIndex)) {
                        if (pageView.getWidth() < getWidth()) {
                            pageView.mRect.offset(0, mRdStatus.mY);

                            clampPageByMode(pageView, 1);
                        } else {
                            pageView.mRect.offset(getLeft() - pageView.mRect.left + mRdStatus.mX, mRdStatus.mY);
                            clampPageByMode(pageView, 3);

                        }
                    } else {
                        if (pageView.getHeight() < getHeight()) {
                            pageView.mRect.offset(mRdStatus.mX, 0);
                            clampPageByMode(pageView, 2);
                        } else {
                            pageView.mRect.offset(mRdStatus.mX, getTop() - pageView.mRect.top + mRdStatus.mY);
                            clampPageByMode(pageView, 3);
                        }
                    }
                }
                measurePage(pageView);
            }
        }

        /**
         * Makes the next page current while the current page's right edge plus offset and half the
         * gap lies left of the centre, and the previous page while its left edge lies right of the
         * centre. Example: width 1000, gap 20, right 480 gives 490 < 500, so the next page becomes
         * current.
         */
        private void alignHorizontalPages(DV_PageView pageView) {
            if (pageView != null) {
                int offsetX = getHorizontalOffset(pageView.mRect);
                while (pageView != null && pageView.getRight() + offsetX + horizontalGap() / 2 + mScrollDx < getWidth() / 2 && mRdStatus.mIndex < mAdapter.getPageCount() - 1) {
                    pageView = mVisiblePages.get(mRdStatus.mIndex + 1);
                    if (pageView != null) {
                        setCurrentPosition(mRdStatus.mIndex + 1, pageView.getLeft(), pageView.getTop());
                    } else {
                        setCurrentPosition(mRdStatus.mIndex + 1, 0, 0);
                    }
                }
                while (pageView != null && pageView.getLeft() - offsetX - horizontalGap() / 2 + mScrollDx > getWidth() / 2 && mRdStatus.mIndex > 0) {
                    pageView = mVisiblePages.get(mRdStatus.mIndex - 1);
                    if (pageView != null) {
                        setCurrentPosition(mRdStatus.mIndex - 1, pageView.getLeft(), pageView.getTop());

                    } else {
                        setCurrentPosition(mRdStatus.mIndex - 1, 0, 0);

                    }
                }
            }
        }

        @Override
        protected void layoutCurrentPage() {
            // With the keep flag the current page is placed from the stored offsets; otherwise the
            // current index follows the scroll.
            DV_PageView nowPage = mVisiblePages.get(mRdStatus.mIndex);
            if (mLayoutKeepCurPage) {
                mLayoutKeepCurPage = false;
                placePage(nowPage);
                if(nowPage!=null)
                 nowPage.clearPatchs();

            } else {
                alignHorizontalPages(nowPage);
            }
            boolean primaryViewNull = mVisiblePages.get(mRdStatus.mIndex) == null;
            DV_PageView primaryPage = getOrCreatePage(mRdStatus.mIndex);
            int left, top;
            // A newly bound page already has its position from initPage, so the pending scroll is
            // applied only to a page that was already held.
            if (primaryViewNull) {
                left = primaryPage.getLeft();
                top = primaryPage.getTop();
            } else {
                left = primaryPage.getLeft() + mScrollDx;
                top = primaryPage.getTop() + mScrollDy;
            }
            mScrollDy = mScrollDx = 0;
            int right = left + primaryPage.getWidth();
            int bottom = top + primaryPage.getHeight();
            primaryPage.layout(left, top, right, bottom);

            setCurrentPosition(mRdStatus.mIndex, left, top);
            visibleRect.set(0, 0, DV_PageContainer.this.getWidth(), DV_PageContainer.this.getHeight());
            nowPage = mVisiblePages.get(mRdStatus.mIndex);
            int leftIsDisplay = mRdStatus.mIndex - 1;
            if (leftIsDisplay >= 0) {
                DV_PageView pagePreview = getOrCreatePage(leftIsDisplay);

                // Neighbours are kept apart by the gap plus both pages' horizontal offsets and are
                // centred vertically on the current page. Current left 100, offsets 50 and 30, gap
                // 20 and width 600 put the previous page at -600..0.
                int preLOffset = getHorizontalOffset(nowPage.mRect);
                int preMOffset = getHorizontalOffset(pagePreview.mRect);
                tempRect.set(nowPage.getLeft() - preLOffset - preMOffset - horizontalGap() - pagePreview.getWidth(),
                        nowPage.mRect.centerY() - (int) (0.5f * pagePreview.getMatchPageSize().y * mRdStatus.mScale),
                        nowPage.getLeft() - preLOffset - preMOffset - horizontalGap(),
                        nowPage.mRect.centerY() - (int) (0.5f * pagePreview.getMatchPageSize().y * mRdStatus.mScale) + pagePreview.mRect.height());
                pagePreview.layout(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
            }

            int rightIsDisplay = mRdStatus.mIndex + 1;
            if (rightIsDisplay < mAdapter.getPageCount()) {
                DV_PageView pageNext = getOrCreatePage(rightIsDisplay);
                int nextLOffset = getHorizontalOffset(nowPage.mRect);
                int nextMOffset = getHorizontalOffset(pageNext.mRect);
                tempRect.set(nowPage.getRight() + nextLOffset + nextMOffset + horizontalGap(),
                        nowPage.mRect.centerY() - (int) (0.5f * pageNext.getMatchPageSize().y * mRdStatus.mScale),
                        nowPage.getRight() + nextLOffset + nextMOffset + horizontalGap() + pageNext.getWidth(),
                        nowPage.mRect.centerY() - (int) (0.5f * pageNext.getMatchPageSize().y * mRdStatus.mScale) + pageNext.mRect.height());
                pageNext.layout(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
            }
            if (redRect != null) {
                RectF tempRect = new RectF(redRect.left, redRect.top,
                        redRect.right, redRect.bottom);
                nowPage.docToPageViewRect(tempRect);
                nowPage.pageViewToDocViewerRect(tempRect);
                mOverlayView.setRedRect(tempRect, rotateAngle);
                redRect = null;
            }
            // Holds only the pages just before and after the current one; others are released and
            // recycled.
            updateVisiblePages(leftIsDisplay, rightIsDisplay);
        }

        @Override
        protected boolean onFlingScroll(float velocityX, float velocityY) {
            DV_PageView pageView = mVisiblePages.get(mRdStatus.mIndex);
            if (pageView == null)
                return false;
            int flingAreaWidth = (getLeft() + getRight()) / 2;
            int flingAreaHeight = (getTop() + getBottom()) / 2;
            int dx = 0;//destination show page X
            int dy = 0;//destination show page Y
            int canvasW = getRight() - getLeft();
            int canvasH = getBottom() - getTop();
            int cPageIndex = 0;
            if (pageView.mRect.centerX() > flingAreaWidth && velocityX > 2000) {
                cPageIndex = mRdStatus.mIndex;

                if (cPageIndex == 0) {
                    return false;
                }
                pageView = mVisiblePages.get(cPageIndex - 1);
                if (pageView == null) {
                    return false;
                }
                // decide if canvas could hold the page
                if (pageView.mRect.width() > canvasW) {
                    dx = getRight() - mVisiblePages.get(cPageIndex).mRect.left + horizontalGap() + getHorizontalOffset(mVisiblePages.get(cPageIndex).mRect);
                } else {
                    dx = flingAreaWidth - pageView.mRect.centerX();
                }
                if (pageView.mRect.height() > canvasH)
                {
                    dy = 0;
                    if (pageView.mRect.top > getTop())
                        dy = getTop() - pageView.mRect.top;
                    if (pageView.mRect.bottom < getBottom())
                        dy = getBottom() - pageView.mRect.bottom;
                } else {
                    dy = flingAreaHeight - pageView.mRect.centerY();
                }
                mScroller.startScroll(0,0,dx,dy,400);
                mAutoStatus = AUTO_FLING;

                return true;
            } else if (pageView.mRect.centerX() < flingAreaWidth && velocityX < -2000) {
                cPageIndex = mRdStatus.mIndex;

                if (cPageIndex == mAdapter.getPageCount() - 1) {
                    return false;
                }
                pageView = mVisiblePages.get(cPageIndex + 1);
                if (pageView == null) {
                    return false;
                }
                if (pageView.mRect.width() > canvasW) {
                    dx = getLeft() - mVisiblePages.get(cPageIndex).mRect.right - horizontalGap() - getHorizontalOffset(mVisiblePages.get(cPageIndex).mRect);
                } else {
                    dx = flingAreaWidth - pageView.mRect.centerX();
                }
                if (pageView.mRect.height() > canvasH) {
                    dy = 0;
                    if (pageView.mRect.top > getTop())
                        dy = getTop() - pageView.mRect.top;
                    if (pageView.mRect.bottom < getBottom())
                        dy = getBottom() - pageView.mRect.bottom;
                } else {
                    dy = flingAreaHeight - pageView.mRect.centerY();
                }
                mScroller.startScroll(0,0,dx,dy,400);
                mAutoStatus = AUTO_FLING;
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void adjustScrollIntoBounds(float distanceX, float distanceY) {
            // Only vertical cancellation is applied here; horizontal movement has no limit while
            // dragging.
            scrollVertically(distanceX, distanceY);
        }
    }

    /**
     * Base for both layouts, holding shared fling, pinch, scale, visibility and settle logic;
     * subclasses supply layoutCurrentPage. visibleRect and tempRect are scratch rectangles reused
     * on each layout.
     */
    abstract class PageLayouter {
        Rect visibleRect = new Rect();

        Rect tempRect = new Rect();

        /**
         * Scrolls the current page back into the view after a horizontal turn.
         */
        private void scrollPageToCenter() {
            // Runs only when no scroller animation is active. Along the axis where the page fits,
            // it is centred; along the axis where it overflows, an edge pulled inside the view is
            // moved back to the view's edge. Shifts of 1 px or less are skipped, and otherwise a
            // 400 ms AUTO_TURNPAGE_CORRECTION animation is posted.
            if (mScroller.isFinished()) {
                DV_PageView nowPage = mVisiblePages.get(mRdStatus.mIndex);
                if (nowPage != null) {
                    int contentW = nowPage.mRect.width();
                    int contentH = nowPage.mRect.height();
                    int windowCenterOriginX = (getLeft() + getRight()) / 2;
                    int windowCenterOriginY = (getTop() + getBottom()) / 2;
                    int dx = 0;
                    int dy = 0;
                    if (isWiderThanView(mRdStatus.mIndex)) {
                        if (contentW < getWidth())
                            dx = windowCenterOriginX - nowPage.mRect.centerX();
                        else {
                            if (nowPage.mRect.right < getRight())
                                dx = getRight() - nowPage.mRect.right;
                            if (nowPage.mRect.left > getLeft())
                                dx = getLeft() - nowPage.mRect.left;
                        }
                        if (nowPage.mRect.top > getTop())
                            dy = getTop() - nowPage.mRect.top;
                        if (nowPage.mRect.bottom < getBottom())
                            dy = getBottom() - nowPage.mRect.bottom;
                    } else {
                        if (contentH < getHeight())
                            dy = windowCenterOriginY - nowPage.mRect.centerY();
                        else {
                            if (nowPage.mRect.top > getTop())
                                dy = getTop() - nowPage.mRect.top;
                            if (nowPage.mRect.bottom < getBottom())
                                dy = getBottom() - nowPage.mRect.bottom;
                        }
                        if (nowPage.mRect.right < getRight())
                            dx = getRight() - nowPage.mRect.right;
                        if (nowPage.mRect.left > getLeft())
                            dx = getLeft() - nowPage.mRect.left;
                    }
                    mScrollLastX = mScrollLastY = 0;
                    if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
                        mScroller.startScroll(0, 0, dx, dy, 400);
                        mAutoStatus = AUTO_TURNPAGE_CORRECTION;
                        post(mContainer);
                    }
                }
            }
        }

        /**
         * @param pageIndex
         * @return
         */
        protected float getScaleAt(int pageIndex) {
            // Every page uses the same display scale.
            return mRdStatus.mScale;
        }

        /**
         * judge whether the window is wider for its height than the page
         * @param pageIndex
         * @return
         */
        public boolean isWiderThanView(int pageIndex) {
            // False when the page is not held; otherwise it compares aspect ratios, so view
            // 1000x1500 (0.667) against page 600x1200 (0.5) gives true.
            DV_PageView pView = mVisiblePages.get(pageIndex);
            if (pView == null) return false;
            return (float)getWidth() / getHeight() > (float)pView.mRect.width() / pView.mRect.height();
        }

        /**
         *
         * @param pv
         */
        protected void measurePage(DV_PageView pv) {
            pv.measure((int) (pv.getMatchPageSize().x * mRdStatus.mScale),
                    (int) (pv.getMatchPageSize().y * mRdStatus.mScale));
        }

        protected void notifyDaynightChanged() {
            for (int i = mVisiblePages.size() - 1; i >= 0; i--) {
                mVisiblePages.valueAt(i).onDaynightModeChanged();
            }
        }

        /**
         *
         * @param e
         * @return
         */
        protected boolean onDoubleTapZoom(MotionEvent e) {
            // Disabled by default, and the event is still consumed. Exactly scale 1 means zoom in,
            // any other scale means zoom out. Only the status and pivot are set here; the steps
            // run in run() once it is posted from ACTION_UP handling.
            if (disableDoubleTap) return true;


            if (mRdStatus.mScale == DOUBLETAP_ZOOM_MIN) {
                mAutoStatus = AUTO_ZOOMIN;
            } else
                mAutoStatus = AUTO_ZOOMOUT;
            mDoubleTapPoint = new PointF(e.getX(), e.getY());
            return true;
        }

        /**
         * fling rule.
         * @param velocityX
         * @param velocityY
         * @return
         */
        protected boolean onFlingScroll(float velocityX, float velocityY) {
            // No fling when flinging down with the first page's top already at or below the view
            // top, or flinging up with the last page's bottom at or above the viewer bottom.
            // Otherwise the current page's bounds are widened by 10000 px up and down, so top -500
            // and bottom -500 become -10500 and 9500, leaving vertical travel nearly free.
            boolean checkScroll = true;
            if (velocityY > 0) {
                // top edge already fully displayed
                DV_PageView pageView = mVisiblePages.get(0);
                if (pageView != null && pageView.getTop() + mScrollDy >= 0)
                    checkScroll = false;
            } else {
                //bottom edge fully displayed
                DV_PageView pageView = mVisiblePages.get(mAdapter.getPageCount() - 1);
                if (pageView != null && pageView.getBottom() + mScrollDy <= mDocViewer.getHeight())
                    checkScroll = false;
            }
            if (checkScroll) {
                DV_PageView nowPage = mVisiblePages.get(mRdStatus.mIndex);
                if (nowPage != null) {
                    Rect bounds = getScrollBounds(nowPage);
                    // 10000 to setup y direction under fling mode
                    bounds.inset(0, -10000);
                    mScroller.fling(0, 0, (int) velocityX, (int) velocityY, bounds.left, bounds.right, bounds.top, bounds.bottom);
                    mAutoStatus = AUTO_FLING;
                    hideToolbarsForTouch();
                    return true;
                }
            }
            return false;
        }

        protected void applyPinchScale(ScaleGestureDetector detector) {
            // The new scale is the detector's factor times the current scale, kept within 1 to 8.
            // When it changed, the pages are measured first and the offset then shifts so the
            // focus point stays still: focus x 300 over a page left of 100 gives pivotX 200, and
            // ratio 1.5 lowers mScrollDx by 100.
            float startScale = mRdStatus.mScale;
            float scale = Math.min(8.0f, Math.max(1.0f, detector.getScaleFactor() * startScale));
            showScaleDialog(scale);

            final float ratio = scale / startScale;
            if (ratio != 1) {
                // should change scale first , and then get scrollx , then set scroll x
                setScaleAndMeasure(scale);

                DV_PageView pageView = mVisiblePages.get(mRdStatus.mIndex);
                if (pageView != null) {
                    int pivotX = (int) detector.getFocusX() - (pageView.getLeft() + mScrollDx);
                    int pivotY = (int) detector.getFocusY();
                    int sy = pivotY - (pageView.getTop() + mScrollDy);
                    mScrollDx = (int) (mScrollDx + (pivotX - pivotX * ratio));
                    mScrollDy = (int) (mScrollDy + (sy - ratio * sy));

                }
                _layoutPages();
                hideToolbarsForTouch();
            }
        }

        protected abstract void layoutCurrentPage();

        /**
         * keep the pages from being dragged too far out of the viewer
         * @param distanceX
         * @param distanceY
         */
        protected void adjustScrollIntoBounds(float distanceX, float distanceY) {
            // Keeps at least half the viewer covered: the current page may pass the centre line by
            // no more than its own width on either side, the first page's top may not go below the
            // middle, and the last page's bottom may not go above it. Example: width 1000 and page
            // left plus offset 620 give 620 > 500, so mScrollDx falls by 120.
            DV_PageView nowPage = mVisiblePages.get(mRdStatus.mIndex);
            if (nowPage != null) {
                if (nowPage.getLeft() + mScrollDx > mDocViewer.getWidth() / 2) {
                    //  greater than left screen
                    mScrollDx -= nowPage.getLeft() + mScrollDx - mDocViewer.getWidth() / 2;
                }
                if (nowPage.getLeft() + nowPage.getWidth() + mScrollDx < mDocViewer.getWidth() / 2) {
                    //  greater than right screen
                    mScrollDx += mDocViewer.getWidth() / 2 - (nowPage.getLeft() + nowPage.getWidth() + mScrollDx);
                }
            }
            nowPage = mVisiblePages.get(0);
            if (nowPage != null) {
                if (nowPage.getTop() + mScrollDy > mDocViewer.getHeight() / 2) {
                    // greater than top screen
                    mScrollDy -= nowPage.getTop() + mScrollDy - mDocViewer.getHeight() / 2;
                }
            }
            nowPage = mVisiblePages.get(mAdapter.getPageCount() - 1);
            if (nowPage != null) {
                if (nowPage.getTop() + nowPage.getHeight() + mScrollDy < mDocViewer.getHeight() / 2) {
                    mScrollDy += mDocViewer.getHeight() / 2 - (nowPage.getTop() + nowPage.getHeight() + mScrollDy);
                }
            }
        }

        /**
         *
         * @param w
         * @param h
         * @param oldw
         * @param oldh
         */
        protected void onViewSizeChanged(int w, int h, int oldw, int oldh) {

            // Each page is told of the new size first; then the current page's display scale is
            // applied again and every page is measured and settled at it.
            int s = mVisiblePages.size();
            for (int ii = s - 1; ii >= 0; ii--) {
                mVisiblePages.valueAt(ii).onParentSizeChanged();
            }
            DV_PageView pageView = mVisiblePages.get(mRdStatus.mIndex);
            if (pageView != null) {
                setScaleAndMeasure(pageView.getDisplayScale());
                for (int ii = mVisiblePages.size() - 1; ii >= 0; ii--) {
                    pageView = mVisiblePages.valueAt(ii);
                    measurePage(pageView);
                    pageView.onSettleForScale();
                }
            }
        }

        protected void settleScroll() {
            // Only layouts 2 and 6 have a release correction; other codes leave the pages where
            // they are.
            switch (mRdStatus.mLayout) {
                case 2:
                    scrollPageToEdges();
                    break;
                case 6:
                    scrollPageToCenter();
                    break;
            }
        }

        /**
         * if not in the range / release it. use the recycle container to hold it
         * @param start_screen
         * @param end_screen
         */
        protected void updateVisiblePages(int start_screen, int end_screen) {
            // Walks backwards so removing an entry does not move entries not yet visited. Pages
            // outside the range are reported invisible if shown, released and recycled; inside the
            // range only the current page is marked shown. Range 4..6 with current 5 recycles 3
            // and 7 and marks 4 and 6 hidden.
            for (int ii = mVisiblePages.size() - 1; ii >= 0; ii--) {
                int key = mVisiblePages.keyAt(ii);
                if (key < start_screen || key > end_screen) {
                    DV_PageView pageView = mVisiblePages.get(key);
                    if (pageView.isShowed()) {
                        mDocViewer.onPageInvisible(pageView.getPageIndex());
                    }
                    pageView.releaseResources();
                    mRecyledPages.add(pageView);
                    mVisiblePages.remove(key);
                } else {
                    DV_PageView pageView = mVisiblePages.get(key);
                    if (pageView.getPageIndex() == mRdStatus.mIndex) {
                        if (!pageView.isShowed()) {
                            pageView.setShowed(true);
                            mDocViewer.onPageVisible(pageView.getPageIndex());
                        }
                    } else {
                        if (pageView.isShowed()) {
                            pageView.setShowed(false);
                            mDocViewer.onPageInvisible(pageView.getPageIndex());
                        }
                    }
                }
            }
        }

        protected void setCurrentPosition(int pageNumber, int left, int top) {
            // Does nothing when index and offsets are unchanged; the page-change callback fires
            // only when the adapter's page numbers differ.
            if (mRdStatus.mIndex == pageNumber
                    && mRdStatus.mX == left
                    && mRdStatus.mY == top)
                return;
            if (mRdStatus.mIndex != pageNumber) {
                int oldIndex = mRdStatus.mIndex;
                mRdStatus.mIndex = pageNumber;
                int oldpage = mAdapter.getPageNumber(oldIndex);
                int newpage = mAdapter.getPageNumber(pageNumber);
                if (newpage != oldpage) {
                    mDocViewer.onCurrentPageChanged(oldpage, newpage);
                }
            }
            mRdStatus.mX = left;
            mRdStatus.mY = top;
        }

        protected void setScaleAndMeasure(float scale) {

            // Layout 3 compares against the reflow scale and other layouts against the display
            // scale; an unchanged scale skips measuring, otherwise both scales are set and every
            // held page is measured again.
            if ((mRdStatus.mLayout == 3 && mRdStatus.mReflowScale == scale)
                    || (mRdStatus.mLayout != 3 && mRdStatus.mScale == scale))
                return;
            mRdStatus.mScale = scale;
            mRdStatus.mReflowScale = scale;
            for (int i = mVisiblePages.size() - 1; i >= 0; i--) {
                measurePage(mVisiblePages.valueAt(i));
            }
        }

        private void scrollPageToEdges() {
            // Runs only when no scroller animation is active. dx is the current page's horizontal
            // correction. If the first page's top is below the view top, dy lifts it, and half the
            // space left under the last page is given back. If the last page's bottom sits above
            // the viewer bottom, dy pulls it down when nothing set dy yet, or is cancelled
            // otherwise. Example: height 1000, last bottom 800 and first top -1500 give dy 200.
            if (mScroller.isFinished()) {
                int dx = 0;
                int dy = 0;
                Point p = new Point(0, 0);
                DV_PageView pageView = mVisiblePages.get(mRdStatus.mIndex);
                if (pageView != null) {
                    Rect bounds = getScrollBounds(pageView);
                    p = getCorrectionScrollDistance(bounds);
                    dx = p.x;
                }
                pageView = mVisiblePages.get(0);
                if (pageView != null && pageView.getTop() + mScrollDy > 0) {
                    dy = -(pageView.getTop() + mScrollDy);
                    pageView = mVisiblePages.get(mAdapter.getPageCount() - 1);
                    if (pageView != null && pageView.getBottom() + bottomGap(pageView) + dy < mDocViewer.getHeight()) {
                        dy += (mDocViewer.getHeight() - (pageView.getBottom() + bottomGap(pageView) + dy)) / 2;
                    }
                }
                pageView = mVisiblePages.get(mAdapter.getPageCount() - 1);
                if (pageView != null && (pageView.getBottom() + bottomGap(pageView) + mScrollDy < mDocViewer.getHeight())) {
                    if (dy != 0) {
                        dy = 0;
                    } else {
                        // if bottom less than matchHeight
                        dy = mDocViewer.getHeight() - (pageView.getBottom() + bottomGap(pageView) + mScrollDy);
                        pageView = mVisiblePages.get(0);
                        if (pageView != null && pageView.getTop() + dy > 0) {
                            // if totalHeight still less than matchHeight, compute half
                            dy -= (pageView.getTop() + dy) / 2;
                        }
                    }
                }
                // Vertical shifts of 1 px or less are ignored; any horizontal correction starts
                // the 400 ms animation.
                if (dx != 0 || Math.abs(dy) > 1) {
                    mScrollLastX = 0;
                    mScrollLastY = 0;
                    mScroller.startScroll(0, 0, dx, dy, 400);
                    mAutoStatus = AUTO_SCROLL_CORRECTION;
                    post(mContainer);

                }
            }
        }
    }

    /**
     * Stacks pages in a column, each centred horizontally on the one it is placed against, and
     * keeps the stack filling the view when not dragging.
     */
    class VerticalPageLayouter extends PageLayouter {
        @Override
        protected void layoutCurrentPage() {
            DV_PageView nowPage = mVisiblePages.get(mRdStatus.mIndex);
            if (mLayoutKeepCurPage) {
                mLayoutKeepCurPage = false;
                if (nowPage != null) {
                    // Places the page so it crosses the middle line: height 1200 and mY 900 put
                    // its top at 600, while mY -200 with height 500 shifts it down by 300 so its
                    // bottom lands at 600.
                    int contentHeight = getHeight() / 2;
                    int y = 0;
                    if (mRdStatus.mY <= contentHeight) {
                        if (mRdStatus.mY + nowPage.getHeight() >= contentHeight) {
                            y = 0;
                        } else {
                            y = contentHeight - mRdStatus.mY - nowPage.getHeight();
                        }
                    } else {
                        y = contentHeight - mRdStatus.mY;
                    }
                    nowPage.layout(mRdStatus.mX, mRdStatus.mY + y, mRdStatus.mX + nowPage.getWidth(), mRdStatus.mY + y + nowPage.getHeight());
                }
            } else {
                // The next page becomes current while the current page's bottom plus half its gap
                // lies above the middle; the previous one while its top minus half the gap lies
                // below it.
                while (nowPage != null
                        && (nowPage.getBottom() + bottomGap(nowPage) / 2 + mScrollDy < getHeight() / 2)
                        && mRdStatus.mIndex < mAdapter.getPageCount() - 1) {
                    nowPage = mVisiblePages.get(mRdStatus.mIndex + 1);
                    if (nowPage != null) {
                        setCurrentPosition(mRdStatus.mIndex + 1, nowPage.getLeft(), nowPage.getTop());
                    } else {
                        setCurrentPosition(mRdStatus.mIndex + 1, 0, 0);
                    }
                }
                while (nowPage != null
                        && (nowPage.getTop() - bottomGap(nowPage.getPageIndex() - 1) / 2 + mScrollDy > getHeight() / 2)
                        && mRdStatus.mIndex > 0) {
                    nowPage = mVisiblePages.get(mRdStatus.mIndex - 1);
                    if (nowPage != null) {
                        setCurrentPosition(mRdStatus.mIndex - 1, nowPage.getLeft(), nowPage.getTop());
                    } else {
                        setCurrentPosition(mRdStatus.mIndex - 1, 0, 0);
                    }
                }
            }
            boolean primaryViewNull = mVisiblePages.get(mRdStatus.mIndex) == null;
            DV_PageView pageView = getOrCreatePage(mRdStatus.mIndex);
            int left = 0;
            int top = 0;
            // A newly bound page takes the stored offsets, while a held page moves by the pending
            // scroll.
            if (primaryViewNull) {
                left = mRdStatus.mX;
                top = mRdStatus.mY;
            } else {
                left = pageView.getLeft() + mScrollDx;
                top = pageView.getTop() + mScrollDy;
            }
            // window's last dx and dy info be set to zero.
            mScrollDx = mScrollDy = 0;
            int right = left + pageView.getWidth();
            int bottom = top + pageView.getHeight();
            // When not dragging, and either idle or flinging, the page is centred or clamped
            // horizontally; during a drag only a page narrower than the view is, so a zoomed page
            // can be moved sideways freely.
            if (!mIsUserInteraction) {
                if (mScroller.isFinished() || mAutoStatus == AUTO_FLING) {
                    Point ptr = getCorrectionScrollDistance(getScrollBounds(left, top, right, bottom));
                    right += ptr.x;
                    left += ptr.x;
                }
            } else if (pageView.getWidth() <= getWidth()) {
                Point ptr = getCorrectionScrollDistance(getScrollBounds(left, top, right, bottom));
                right += ptr.x;
                left += ptr.x;
            }
            pageView.layout(left, top, right, bottom);
            setCurrentPosition(mRdStatus.mIndex, left, top);
            visibleRect.set(0, 0, DV_PageContainer.this.getWidth(), DV_PageContainer.this.getHeight());
            int firstPage = 0;
            int lastPage = 0;
            DV_PageView firstPv;
            DV_PageView lastPv;
            // Builds pages upward and downward from the current one until each side goes past the
            // view. When not dragging and the stack leaves space, everything is shifted, the
            // current page chosen again and the build repeated, until the stack is at least the
            // view's height or holds every page.
            do {
                nowPage = mVisiblePages.get(mRdStatus.mIndex);
                {
                    int fixL = nowPage.getLeft();
                    int fixT = nowPage.getTop();
                    int fixR = nowPage.getRight();
                    int fixB = nowPage.getBottom();
                    firstPage = mRdStatus.mIndex;
                    while (firstPage > 0) {
                        firstPage--;
                        DV_PageView nextPage = getOrCreatePage(firstPage);
                        // Each page above is centred on the page below it and separated by its own
                        // bottom gap; building stops after the first page placed wholly above the
                        // view.
                        tempRect.set((fixL + fixR - nextPage.getWidth()) / 2,
                                fixT - bottomGap(nextPage) - nextPage.getHeight(),
                                (fixL + fixR + nextPage.getWidth()) / 2,
                                fixT - bottomGap(nextPage));
                        nextPage.layout(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
                        fixL = tempRect.left;
                        fixT = tempRect.top;
                        fixR = tempRect.right;

                        if (!Rect.intersects(tempRect, visibleRect) && tempRect.bottom <= 0) {
                            break;
                        }
                    }
                }
                {
                    int fixL = nowPage.getLeft();
                    int fixT = nowPage.getTop();
                    int fixR = nowPage.getRight();
                    int fixB = nowPage.getBottom();
                    lastPage = mRdStatus.mIndex;
                    DV_PageView prevPage = nowPage;
                    while (lastPage < mAdapter.getPageCount() - 1) {
                        lastPage++;
                        DV_PageView nextPage = getOrCreatePage(lastPage);
                        // Each page below sits one gap under the previous page; building stops
                        // after the first page placed wholly below the view.
                        tempRect.set((fixL + fixR - nextPage.getWidth()) / 2,
                                fixB + bottomGap(prevPage),
                                (fixL + fixR + nextPage.getWidth()) / 2,
                                fixB + bottomGap(prevPage) + nextPage.getHeight());
                        nextPage.layout(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
                        fixL = tempRect.left;
                        fixR = tempRect.right;
                        fixB = tempRect.bottom;
                        if (!Rect.intersects(tempRect, visibleRect) && tempRect.top >= visibleRect.bottom) {
                            break;
                        }
                        prevPage = nextPage;
                    }
                }
                firstPv = mVisiblePages.get(firstPage);
                lastPv = mVisiblePages.get(lastPage);
                // No shift while the user drags, or when the stack already reaches from the top to
                // past the bottom.
                if (mIsUserInteraction
                        || (firstPv.getTop() <= 0 && lastPv.getBottom() + bottomGap(lastPv) >= getHeight())) {
                    break;
                }
                // Only a fling or page-turn animation is stopped for the shift; any other
                // animation keeps running and the shift is skipped.
                if (!mScroller.isFinished()) {
                    if (mAutoStatus != AUTO_FLING && mAutoStatus != AUTO_SCROLL_TURNPAGE) {
                        break;
                    }
                    mScroller.forceFinished(true);
                }
                top = firstPv.getTop();
                bottom = lastPv.getBottom();
                int ty;
                // A short stack is centred: height 1000, top 100 and bottom 700 give ty 100, so it
                // spans 200..800. Otherwise a top gap is closed (top 50 gives -50), or the bottom
                // is pulled down (bottom 900 gives 100).
                if (bottom + bottomGap(lastPv) - top <= getHeight()) {// grab in the middle
                    ty = (getHeight() + top - bottom - bottomGap(lastPv)) / 2 - top;
                } else if (top > 0) {// top out of limit
                    ty = -top;
                } else if (bottom + bottomGap(lastPv) < getHeight()) {//bottom of and cannot fill height
                    ty = getHeight() - bottomGap(lastPv) - bottom;
                } else {
                    ty = 0;
                }
                for (int ii = 0; ii < mVisiblePages.size(); ii++) {
                    DV_PageView page = mVisiblePages.valueAt(ii);
                    tempRect.set(page.mRect);
                    tempRect.offset(0, ty);
                    page.layout(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
                }
                // top and bottom have been set.
                int visibleCenter = getHeight() / 2;
                for (int ii = firstPage; ii <= lastPage; ++ii) {
                    DV_PageView page = mVisiblePages.get(ii);
                    if (page.getTop() <= visibleCenter
                            && visibleCenter <= page.getBottom()) {
                        setCurrentPosition(ii, page.getLeft(), page.getTop());
                        break;
                    } else if (page.getTop() > visibleCenter) {
                        setCurrentPosition(ii, page.getLeft(), page.getTop());
                        break;
                    }
                }
            } while (bottom + bottomGap(lastPv) - top < getHeight()
                    && !(firstPage <= 0 && lastPage >= mAdapter.getPageCount() - 1));

            if (redRect != null) {
                RectF tempRect = new RectF(redRect.left, redRect.top,
                        redRect.right, redRect.bottom);
                nowPage.docToPageViewRect(tempRect);
                nowPage.pageViewToDocViewerRect(tempRect);
                mOverlayView.setRedRect(tempRect, rotateAngle);
                redRect = null;
            }
            // Holds only the pages built in this pass, from the first to the last laid-out index,
            // and recycles the rest.
            updateVisiblePages(firstPage, lastPage);
        }
    }
}

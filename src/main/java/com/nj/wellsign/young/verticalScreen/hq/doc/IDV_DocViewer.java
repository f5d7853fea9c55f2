/*
 * Contract for the document viewer. It shows a DM_Document in one of several page layouts, fit
 * modes and rotations, and converts between document, page-view and viewer coordinates. It also
 * scrolls and jumps between pages, repaints regions, and notifies registered listeners of display,
 * touch, draw, page and jump events. ReadingStatus records position, scale and layout, and is
 * passed to setDocument and jumpToPage. Factory creates a DV_DocViewer for a display and an
 * Android context.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.nj.wellsign.young.verticalScreen.hq.display.IDisplay;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Document;
import com.nj.wellsign.young.verticalScreen.hq.doc.viewer.DV_DocViewer;

public interface IDV_DocViewer {
    /**
     * Scale modes, stored in ReadingStatus.mFitMode, where PAGESCALE_CUSTOMIZE is the default.
     */
    int PAGESCALE_CUSTOMIZE = 0;
    int PAGESCALE_FITPAGE = 1;
    int PAGESCALE_FITWIDTH = 2;
    int PAGESCALE_FITHEIGHT = 3;

    /**
     * Rotation values 0 to 3, stored in ReadingStatus.mRotation, with PAGEROTATION_TOP as the
     * default.
     */
    int PAGEROTATION_TOP = 0;
    int PAGEROTATION_RIGHT = 1;
    int PAGEROTATION_BOTTOM = 2;
    int PAGEROTATION_LEFT = 3;

    /**
     * Layout codes start at 1, so 0 is not a layout. They are passed to changePageLayout and kept
     * in ReadingStatus.mLayout and DM_FileDescriptor.mLayout, both of which default to continuous
     * page.
     */
    int PAGELAYOUT_SINGLE = 1;
    int PAGELAYOUT_CONTINUOUS_PAGE = 2;
    int PAGELAYOUT_REFLOW = 3;
    int PAGELAYOUT_TWO = 4;
    int PAGELAYOUT_CONTINUOUS_TWO = 5;
    int PAGELAYOUT_SINGLE_PAGE = 6;

    int DAYNIGHT_MODE_DAY = 0;
    int DAYNIGHT_MODE_NIGHT = 1;

    int SCREEN_ORIENTATION_AUTO = 0;
    int SCREEN_ORIENTATION_PORTRAIT = 1;
    int SCREEN_ORIENTATION_LANDSCAPE = 2;

    interface IDocDisplayEventListener {
        void onDocumentDisplayed(DM_Document doc);

        void onDocumentInvisibled(DM_Document doc);
    }

    void registerDocDisplayEventListener(IDocDisplayEventListener listener);

    void unregisterDocDisplayEventListener(IDocDisplayEventListener listener);

    interface IDvTouchEventListener {
        void onUserInteraction(MotionEvent event);

        boolean onTouchEvent(MotionEvent event);

        boolean onSingleTap(MotionEvent event);
    }

    void registerTouchEventListener(IDvTouchEventListener listener);

    void unregisterTouchEventListener(IDvTouchEventListener listener);

    interface IDvDrawEventListener {
        void onDraw(IDV_DocViewer docViewer, Canvas canvas);

        /**
         * Overloaded so a listener can draw either on the whole viewer or on a single page view.
         */
        void onDraw(IDV_PageView pageView, Canvas canvas);
    }

    void registerDrawEventListener(IDvDrawEventListener listener);

    void unregisterDrawEventListener(IDvDrawEventListener listener);

    interface IDvPageEventListener {
        void onPageVisible(int index);

        void onPageInvisible(int index);

        /**
         * Listeners receive both the new index and the index it replaced.
         */
        void onCurrentPageChanged(int index, int prevIndex);
    }

    void registerPageEventListener(IDvPageEventListener listener);

    void unregisterPageEventListener(IDvPageEventListener listener);

    interface IDvJumpEventListener {
        void onJumped();
    }

    void registerJumpEventListener(IDvJumpEventListener listener);

    void unregisterJumpEventListener(IDvJumpEventListener listener);

    boolean isMaxZoomScale();

    boolean isMinZoomScale();

    void zoomoutPageForReflow();

    void zoominPageForReflow();

    DM_Document getDocument();

    void setDocument(DM_Document doc, ReadingStatus readingStatus);

    IDV_PageView getPageView(int index);

    IDV_PageView getPageViewAtPoint(Point point);

    int getCurrentPageIndex();

    /**
     * Each conversion has a point form and a rect form and returns a boolean; the index picks the
     * page whose coordinates take part.
     */
    boolean docToPageViewPoint(int index, PointF point);

    boolean docToPageViewRect(int index, RectF rectF);

    boolean docViewerToPageViewPoint(int index, PointF point);

    boolean docViewerToPageViewRect(int index, RectF rectF);

    boolean pageViewToDocPoint(int index, PointF point);

    boolean pageViewToDocRect(int index, RectF rectF);

    boolean pageViewToDocViewerPoint(int index, PointF point);

    boolean pageViewToDocViewerRect(int index, RectF rectF);

    void invalidate(Rect rect);

    void invalidateF(RectF rectF);

    void invalidateAllPageViews();

    void setTopOffset(int top);

    void setBottomOffset(int bottom);

    boolean canJumpToNextView();

    boolean canJumpToPreviousView();

    /**
     * This overload restores a saved ReadingStatus; the others target a page index and a point
     * given as docX and docY.
     */
    void jumpToPage(ReadingStatus status, boolean smoothScroll);

    void jumpToPage(int index, float docX, float docY, boolean smoothScroll);

    void jumpToPageWithDocPoint(int index, float docX, float docY, boolean smoothScroll);

    void jumpToNextView(boolean smoothScroll);

    void jumpToPreviousView(boolean smoothScroll);

    void jumpToNextPage(boolean smoothScroll);

    void jumpToPreviousPage(boolean smoothScroll);

    void slideToNextPage();

    void slideToPreviousPage();

    Bitmap getBitmapFromCanvas(Rect rect);

    ViewGroup getRootLayout();

    void changePageLayout(int pageLayout, boolean deferLayout);

    ReadingStatus getReadingStatus();

    /**
     * A snapshot of where and how a document is being read. Its fields are public, and the
     * defaults give page 0 at scale 1.0 in continuous layout, with no rotation and a customized
     * fit.
     */
    class ReadingStatus {
        public static final int FROM_NEW = 0;
        public static final int FROM_CLOUD = 3;

        public int mFrom = FROM_NEW;
        public int mRotation = PAGEROTATION_TOP;
        public int mLayout = PAGELAYOUT_CONTINUOUS_PAGE;
        public int mFitMode = PAGESCALE_CUSTOMIZE;
        public int mIndex = 0;
        public float mScale = 1.0f;
        public int mX = 0;
        public int mY = 0;
        public boolean mShowImage = true;
        public float mReflowScale = 1.0f;
        public int mPageWidth = 0;
        public int mPageHeight = 0;
        public float mDocPageWidth = 0.0f;
        public float mDocPageHeight = 0.0f;
        public int mScreenOrientation = SCREEN_ORIENTATION_AUTO;

        public ReadingStatus() {

        }

        /**
         * Copies every field one by one; a null src throws NullPointerException.
         */
        public ReadingStatus(ReadingStatus src) {
            this.mFrom = src.mFrom;
            this.mRotation = src.mRotation;
            this.mLayout = src.mLayout;
            this.mFitMode = src.mFitMode;
            this.mIndex = src.mIndex;
            this.mScale = src.mScale;
            this.mX = src.mX;
            this.mY = src.mY;
            this.mShowImage = src.mShowImage;
            this.mReflowScale = src.mReflowScale;
            this.mPageWidth = src.mPageWidth;
            this.mPageHeight = src.mPageHeight;
            this.mDocPageWidth = src.mDocPageWidth;
            this.mDocPageHeight = src.mDocPageHeight;
            this.mScreenOrientation = src.mScreenOrientation;
        }

        /**
         * When a page width is set, zoom is mPageWidth / mDocPageWidth, and mX and mY are divided
         * by scale and zoom; x is negated and y is added to the page height. Example: a width of
         * 600 over a doc width of 300 gives zoom 2. With mScale 1.5, mX -300, mY -900 and doc
         * height 800, docX is 300/1.5/2 = 100 and docY is 800 - 900/1.5/2 = 500. When mPageWidth
         * is 0, mX and mY come back unchanged.
         */
        public Point getDocPosition() {
            if (mPageWidth != 0) {
                float zoom = mPageWidth / mDocPageWidth;
                int docX = (int) (-mX / mScale / zoom);
                int docY = (int) (mDocPageHeight + mY / mScale / zoom);
                return new Point(docX, docY);
            }
            return new Point(mX, mY);
        }

        /**
         * Multiplies the view scale by the page zoom, e.g. 1.5 × (600/300) = 3.0; when mPageWidth
         * is 0 the result is mScale alone.
         */
        public float getDocScale() {
            if (mPageWidth != 0) {
                float zoom = mPageWidth / mDocPageWidth;
                return mScale * zoom;
            }
            return mScale;
        }

        @Override
        public String toString() {
            return "ReadingStatus{"
                    + ", mIndex=" + mIndex
                    + ", mScale=" + mScale
                    + ", mX=" + mX
                    + ", mY=" + mY
                    + ", mPageWidth=" + mPageWidth
                    + ", mPageHeight=" + mPageHeight
                    + '}';
        }
    }

    class Factory {
        public static IDV_DocViewer newInstance(IDisplay idp, Context context) {
            return new DV_DocViewer(idp, context);
        }
    }
}

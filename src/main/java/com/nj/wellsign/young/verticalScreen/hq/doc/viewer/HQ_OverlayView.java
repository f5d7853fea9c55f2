/*
 * Handwriting overlay over the document pages, backed by a fresh note book that starts on page 0
 * with the MOVE tool. Each touch goes first to the undo manager's handwriting listener. With the
 * fountain pen, a second finger stops ink input and sends events on to the page container, as does
 * PREVIEW form mode. Other touches go to normal handwriting handling. scroll keeps the book's
 * current page in step with the document page of the touched object.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.nj.wellsign.young.quill.Graphics;
import com.nj.wellsign.young.quill.HandWriterView;
import com.nj.wellsign.young.quill.Page;
import com.nj.wellsign.young.quill.jtar.data.Storage;
import com.nj.wellsign.young.quill.jtar.data.VerticalBook;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Object;
import com.nj.wellsign.young.wellsignsdk.Util.Constant;
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst;

import java.util.Date;

public class HQ_OverlayView extends HandWriterView {
    private int pageIndex = 0;
    private int deviceWidth;
    private int deviceHeight;
    private Context mContext;

    public HQ_OverlayView(Context context) {
        super(context);
        this.mContext = context;
        initBookInfo();
        setToolType(Graphics.Tool.MOVE);
    }

    /**
     * Each call replaces the book with a new one named from the current time in milliseconds plus
     * "_note", and routes its modifications to the undo manager.
     */
    public void initBookInfo() {
        Storage storage = new Storage(mContext);
        book = new VerticalBook(storage, new Date().getTime() + "_" + "note", mContext);
        book.setOnBookModifiedListener(getUndoMgr());
        book.setCurrentPage(book.getPage(0));
        setPage(book.getPage(0));
    }

    private boolean checkFountainPenDoubleFinger(MotionEvent motionEvent) {
        //check fountain pen and contact points
        boolean fountainPen = getToolType() == Graphics.Tool.FOUNTAINPEN;
        boolean doubleFinger = false;
        if (fountainPen) {
            doubleFinger = checkDoubleFinger(motionEvent);
        }
        return doubleFinger;
    }

    /**
     * doubleFinger is kept between events. DOWN clears it, starts input and returns false.
     * POINTER_DOWN sets it and stops input. A MOVE while it is set is forwarded directly. Any
     * other event while it is set, POINTER_DOWN included, first flags every book page to refresh
     * its bezier image and then is forwarded.
     */
    private boolean checkDoubleFinger(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            doubleFinger = false;
            startInput();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            doubleFinger = true;
            stopInput();
        } else if (action == MotionEvent.ACTION_MOVE && doubleFinger == true) {
            pageContainer.onTouchEvent(motionEvent);
            return true;
        }
        if (doubleFinger) {
            for (Page page : book.getPages()) {
                page.mShouldRefreshBezier2Image = true;
            }
            pageContainer.onTouchEvent(motionEvent);
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (getUndoMgr() == null)
            return true;
        getUndoMgr().getHandwringListerner().overlayViewTouch(event);
        if (checkFountainPenDoubleFinger(event)) {
            return true;
        }
        WSPublicConst.HqFormMOD hqFormMOD = Constant.readerPermission.getHqFormMOD();
        // The condition holds only when the mode is PREVIEW.
        if (hqFormMOD != WSPublicConst.HqFormMOD.NOSHOW && hqFormMOD == WSPublicConst.HqFormMOD.PREVIEW) {
            pageContainer.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A null view marks a page change. Mode 0 adopts the view's page index and view. Mode 2 marks
     * a change only when the index differs. Any other mode just clears the change flag.
     */
    public void setPageViewAndIndex(final DV_PageView pageView, final int mode) {
        if (pageView == null) {
            setChangePage(true);
        } else {
            setChangePage(false);
            if (mode == 0) {
                indexPage = pageView.mPageIndex;
                setPageView(pageView);
            } else if (indexPage != pageView.mPageIndex && mode == 2) {
                setChangePage(true);
            }
        }
    }

    public void setPageContainer(DV_PageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    public DV_PageContainer getPageContainer() {
        return pageContainer;
    }

    /**
     * Does nothing while the touched object stays on the same page index as before.
     */
    public void scroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, DM_Object object) {
        if (indexPage != object.getIndex()) {
            indexPage = object.getIndex();
            setPageView(object.getPageView());
            // If the book lacks this page, missing pages before indexPage are inserted and then
            // one page at indexPage, which becomes current.
            boolean isPageAdd = book.judgePageExit(indexPage);
            if (!isPageAdd) {
                for (int i = 0; i < indexPage; i++) {
                    if (!book.judgePageExit(i)) {
                        book.insertPage(book.getCurrentPage(), i);
                    }
                }
                book.setCurrentPage(book.insertPage(book.getCurrentPage(), indexPage));
                setPage(book.getPage(indexPage));
            } else {
                book.setCurrentPage(book.getPage(indexPage));
                setPage(book.getPage(indexPage));
            }
        }
    }
}

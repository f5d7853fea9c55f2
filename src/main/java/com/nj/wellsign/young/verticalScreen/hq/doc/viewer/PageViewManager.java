/*
 * Maps view positions to document pages and binds page views to them. The constructor adds one
 * entry per page. When ViewConfig.cachedSize is still null, it also stores there a page size with
 * the paper proportions, fitted to the screen. bindPageView reuses or creates a view and gives it
 * either the page's known size or a placeholder size.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

class PageViewManager {
    protected DV_DocViewer viewer;
    protected Context context;
    protected DV_PageContainer container;
    protected int layoutMode;
    protected DV_DocOpt opt;
    protected int pageCount;
    protected ArrayList entries;
    protected float paperWidth;
    protected float paperHeight;

    protected PageViewManager(Context context, DV_DocViewer viewer, DV_DocOpt opt, int layoutMode) {
        this.context = context;
        this.viewer = viewer;
        this.container = viewer.mContainer;
        this.opt = opt;
        this.layoutMode = layoutMode;
        this.paperWidth = 210f;
        this.paperHeight = 297f;
        this.entries = new ArrayList();

        if (ViewConfig.cachedSize == null) {
            Point s = this.viewer.getScreenSize();
            float scaleFitWidth = s.x / paperWidth;
            float scaleFitHeight = s.y / paperHeight;
            // Takes the larger of the upright fit and the rotated fit. For a 1080x1920 screen,
            // upright gives min(5.143, 6.465) = 5.143 and rotated gives min(3.636, 9.143) = 3.636.
            // So scale is 5.143 and the cached size is 1080x1527.
            float scale1 = Math.min(scaleFitWidth, scaleFitHeight);
            float scale2 = Math.min(s.x / paperHeight, s.y / paperWidth);
            float scale = Math.max(scale1, scale2);
            Point pageSize = new Point();
            pageSize.x = (int) (this.paperWidth * scale);
            pageSize.y = (int) (this.paperHeight * scale);
            ViewConfig.cachedSize = pageSize;
        }

        initEntries();
    }

    private DV_PageView createPageView(DV_PageContainer container, DV_Document document) {
        if (layoutMode == 3) {
            return new DV_SingleHorizontalPageView(viewer, opt, container, document);
        }
        return new PatchPageView(viewer, opt, container, document);
    }

    void initEntries() {
        pageCount = viewer.getDocument().getPageCount();
        for (int i = 0; i < pageCount; i++) {
            entries.add(new PageEntry((DV_Document) viewer.getDocument(), i));
        }
    }

    protected int getPageCount() {
        return pageCount;
    }

    protected int getPageNumber(int viewPosition) {
        // Negative positions map to page 0; positions past the last entry throw from ArrayList.
        if (viewPosition >= 0)
            return ((PageEntry) entries.get(viewPosition)).pageIndex;
        else {
            return 0;
        }
    }

    protected PageEntry getEntry(int position) {
        return (PageEntry) entries.get(position);
    }

    protected DV_PageView bindPageView(int position, DV_PageView previousView, DV_PageContainer container) {
        PageEntry e = (PageEntry) entries.get(position);
        DV_PageView newView = previousView;
        if (newView == null) {
            newView = createPageView(container, e.document);
        }
        newView.setViewIndex(position);
        DV_Document d = e.document;
        int pageIndex = e.pageIndex;
        // A non-null size gives the view the real page. Otherwise the view is blanked with a
        // placeholder size: the document's cached size in layout mode 1, or else the default paper
        // size.
        PointF cp = d.getPageSize(pageIndex, newView);
        if (cp != null) {
            newView.setPage(d, pageIndex, d.getPdfPageSize(pageIndex), cp);
        } else {
            if (layoutMode == 1) {
                cp = d.getCachedPageSize(pageIndex);
            }
            if (cp == null) {
                cp = new PointF(paperWidth, paperHeight);
            }
            newView.blank(d, pageIndex, cp);
        }

        return newView;
    }
}

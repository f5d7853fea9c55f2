/*
 * Contract for one page's view inside the viewer. It exposes its DM_Page, index, visibility, size
 * and display matrix. It converts points, rectangles and line thickness between document,
 * page-view and viewer coordinates, and repaints regions.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Event;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_Page;
import com.nj.wellsign.young.verticalScreen.hq.doc.model.DM_PointF;

public interface IDV_PageView {
    DM_Page getPage();

    int getPageIndex();

    boolean isVisible();

    int getWidth();

    int getHeight();

    Matrix getDisplayMatrix();

    boolean docToPageViewPoint(PointF point);

    boolean docToPageViewPoint(DM_PointF docPoint);

    boolean docToPageViewRect(RectF rectF);

    /**
     * Thickness conversions return the converted value instead of a boolean.
     */
    float docToPageViewThickness(float thickness);

    boolean docViewerToPageViewPoint(PointF point);

    boolean docViewerToPageViewRect(RectF rectF);

    boolean pageViewToDocPoint(PointF point);

    boolean pageViewToDocPoint(DM_PointF viewPoint);

    boolean pageViewToDocRect(RectF rectF);

    float pageViewToDocThickness(float thickness);

    boolean pageViewToDocViewerPoint(PointF point);

    boolean pageViewToDocViewerRect(RectF rectF);

    void invalidate(Rect rectPv);

    void invalidateF(RectF rectFPv);

    /**
     * Repaint variants for edits add defer and vibrate flags and a DM_Event.ICallback handler, in
     * both Rect and RectF forms.
     */
    void invalidateForModify(Rect rectPv, boolean defer, boolean vibrate, DM_Event.ICallback handler);

    void invalidateForModifyF(RectF rectFPv, boolean defer, boolean vibrate, DM_Event.ICallback handler);
}

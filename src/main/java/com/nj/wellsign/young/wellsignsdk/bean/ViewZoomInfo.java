/*
 * Holds a view's zoom state as a scale, a view rectangle and x/y offsets, all read and written
 * through plain getters and setters.
 */
package com.nj.wellsign.young.wellsignsdk.bean;

import android.graphics.RectF;

public class ViewZoomInfo {
    /**
     * Starts at 1.0, with both offsets at 0; viewRect stays null until setViewRect is called.
     */
    private float zoomScale = 1.0f;

    private RectF viewRect;

    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public RectF getViewRect() {
        return viewRect;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setViewRect(RectF viewRect) {
        this.viewRect = viewRect;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }
}

/*
 * Serializable float point that changes in place and can copy from Android Point and PointF.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.model;

import android.graphics.Point;
import android.graphics.PointF;

import java.io.Serializable;

public class DM_PointF implements Serializable{
	private static final long serialVersionUID = 1L;
	public float x;
    public float y;

    public DM_PointF() {
    }

    /**
     * Delegates to the static form, so the point itself is not changed.
     */
    public final float length() {
        return length(x, y);
    }

    public final void negate() {
        x = -x;
        y = -y;
    }

    public final void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }
    
    public final void set(float x2, float y2) {
        this.x = x2;
        this.y = y2;
    }

    public final void set(PointF p) {
        x = p.x;
        y = p.y;
    }

    public final void set(DM_PointF src) {
        x = src.x;
        y = src.y;
    }

    public DM_PointF(float x2, float y2) {
        x = x2;
        y = y2;
    }

    public DM_PointF(Point p) {
        x = p.x;
        y = p.y;
    }

    public DM_PointF(DM_PointF src) {
        x = src.x;
        y = src.y;
    }

    /**
     * Exact float comparison; it is an overload, not an override of Object.equals.
     */
    public final boolean equals(float x, float y) {
        return this.x == x && this.y == y;
    }
    
	/**
	 * Euclidean distance from the origin: (3, 4) gives sqrt(9 + 16) = 5.
	 */
	public static float length(float x, float y) {
    	return (float) Math.sqrt(x * x + y * y);
    }
}

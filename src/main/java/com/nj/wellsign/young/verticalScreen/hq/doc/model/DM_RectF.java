/*
 * Serializable float rectangle in a y-up convention, where top is the larger y and height is top
 * minus bottom. Overlap tests, clipping, union and inset work in that convention. contains swaps
 * top and bottom to borrow Android's RectF test, while toRectF and toRect copy the fields
 * unchanged.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.model;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class DM_RectF implements Serializable {
    private static final long serialVersionUID = 1L;
    public float             left, top, right, bottom;

    public DM_RectF() {
    }

    /**
     * A null source leaves all four edges at zero.
     */
    public DM_RectF(DM_RectF r) {
        if (r != null) {
            set(r.left, r.top, r.right, r.bottom);
        }
    }
    
    public DM_RectF(RectF r) {
        if (r != null) {
            set(r.left, r.top, r.right, r.bottom);
        }
    }

    public DM_RectF(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }
    
    /**
     * For left 0, top 10, right 5, bottom 2 this gives 8, and width gives 5.
     */
    public float height() {
        return top - bottom;
    }

    public float width() {
        return right - left;      
    }
    

    public boolean equals(DM_RectF r)
    {
        return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
    }
    
    /**
     * Positive values shrink the rectangle on every side: left rises by dx and right falls by dx,
     * bottom rises by dy and top falls by dy.
     */
    public void inset(float dx, float dy) {
        left += dx;
        bottom += dy;
        right -= dx;
        top -= dy;
    }
    
    public boolean contains(float x, float y) {
    	// Built as (left, bottom, right, top) so that Android's y-down test sees a non-empty
    	// rectangle. That test includes the left and bottom edges and excludes the right and top
    	// ones: with (0, 10, 5, 2), the point (0, 2) is inside and (5, 5) is not. An empty
    	// rectangle contains nothing.
    	RectF rectF = new RectF(left, bottom, right, top);
        return rectF.contains(x, y);
    }

    public boolean contains(float x, float y, float x2, float y2)
    {
        return contains(x, y) && contains(x2, y2);
    }
    
    /**
     * If this rectangle and r overlap, shrink this rectangle to their
     * intersection and return true, otherwise do nothing and return false.
     */
    public boolean intersect(RectF r)
    {
        // Overlap is strict on every side, so rectangles that only share an edge return false and
        // stay unchanged; r's top and bottom are read in the same y-up sense.
        if (left < r.right && r.left < right &&
                top > r.bottom && r.top > bottom) {
            // Each edge only moves inward: with this (0, 10, 5, 2) and r (3, 8, 9, 0) as left,
            // top, right, bottom, the result is (3, 8, 5, 2).
            if (left < r.left) left = r.left;
            if (bottom < r.bottom) bottom = r.bottom;
            if (right > r.right) right = r.right;
            if (top > r.top) top = r.top;
            return true;
        }
        return false;
    }

    public boolean intercts(RectF r)
    {
        // Same strict overlap test as intersect, but this rectangle is left untouched.
        return left < r.right && r.left < right && top > r.bottom && r.top > bottom;
    }
    
    /**
     * If this rectangle and r overlap, shrink this rectangle to their
     * intersection and return true, otherwise do nothing and return false.
     */
    public boolean intersect(DM_RectF r)
    {
        if (left < r.right && r.left < right &&
                top > r.bottom && r.top > bottom) {
            if (left < r.left) left = r.left;
            if (bottom < r.bottom) bottom = r.bottom;
            if (right > r.right) right = r.right;
            if (top > r.top) top = r.top;
            return true;
        }
        return false;
    }

    public boolean intercts(DM_RectF r)
    {
        return left < r.right && r.left < right && top > r.bottom && r.top > bottom;
    }
    
    public void set(DM_RectF src) {
        this.set(src.left, src.top, src.right, src.bottom);
    }
    
    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void union(DM_RectF r)
    {
        union(r.left, r.top, r.right, r.bottom);
    }
    
    public void union(float left, float top, float right, float bottom)
    {
        // An empty or inverted argument is ignored; when this rectangle is itself empty it takes
        // the argument's edges, otherwise each edge only grows outward.
        if (left < right && bottom < top) {
            if ((this.left < this.right) && (this.bottom < this.top)) {
                if (this.left > left) this.left = left;
                if (this.top < top) this.top = top;
                if (this.right < right) this.right = right;
                if (this.bottom > bottom) this.bottom = bottom;
            }
            else {
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
            }
        }
    }
    
    public RectF toRectF()
    {
        return new RectF(left, top, right, bottom);
    }

    public Rect toRect()
    {
        // The casts truncate toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }
}

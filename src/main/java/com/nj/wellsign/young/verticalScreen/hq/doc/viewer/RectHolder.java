/*
 * Wraps the given Rect, which is not copied, so that two holders are equal and hash alike when
 * their four edges match. This lets them act as hash keys.
 */
package com.nj.wellsign.young.verticalScreen.hq.doc.viewer;

import android.graphics.Rect;

class RectHolder {
    protected Rect rect;

    public RectHolder(Rect rect) {
        this.rect = rect;
    }

    public int getHeight() {
        return rect.height();
    }

    /**
     * Changing the edges changes hashCode, so a holder must not be changed while it is stored as a
     * hash key.
     */
    public void setRect(int left, int top, int right, int bottom) {
        rect.set(left, top, right, bottom);
    }

    public void copyFrom(Rect r) {
        rect.set(r);
    }

    public int getWidth() {
        return rect.width();
    }

    @Override
    public boolean equals(Object o) {
        RectHolder holder = (RectHolder) o;
        return rect.equals(holder.rect);
    }

    @Override
    public int hashCode() {
        int result = rect.left;
        result = 31 * result + rect.top;
        result = 31 * result + rect.right;
        result = 31 * result + rect.bottom;
        return result;
    }
}

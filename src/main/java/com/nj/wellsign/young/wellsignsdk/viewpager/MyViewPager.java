/*
 * Wraps a ViewPager so paging can be switched off or driven by vertical swipes. In vertical mode
 * each event is copied, its axes swapped so a vertical drag looks horizontal, passed to the
 * ViewPager, then recycled. With scrolling off, onTouchEvent consumes the touch while
 * onInterceptTouchEvent lets it reach children. An IllegalArgumentException from the ViewPager is
 * printed and the event reported as not handled.
 */
package com.nj.wellsign.young.wellsignsdk.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {


    private boolean scrollble = true;

    private boolean scrollVertical;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (scrollble) {
                if (scrollVertical) {
                    // MotionEvent.obtain makes a copy, so the caller's event keeps its own
                    // coordinates; the finally recycles the copy even if super throws.
                    MotionEvent swapped = this.swapTouchEvent(MotionEvent.obtain(ev));
                    try {
                        return super.onTouchEvent(swapped);
                    } finally {
                        swapped.recycle();
                    }
                } else {
                    return super.onTouchEvent(ev);
                }
            } else
                return true;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scrollble) {
                if (scrollVertical) {
                    MotionEvent swapped = this.swapTouchEvent(MotionEvent.obtain(ev));
                    try {
                        return super.onInterceptTouchEvent(swapped);
                    } finally {
                        swapped.recycle();
                    }
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            } else
                return false;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // New x is the old y scaled from height to width; new y is the old x scaled from width to
        // height, then multiplied by 0.3. Example: in a 1000×2000 view, a touch at (500, 1000)
        // becomes (500, 300).
        event.setLocation(event.getY() / height * width, (float) (event.getX() / width * height * 0.3));
        return event;
    }

    public void setScrollVertical(boolean scrollVertical) {
        this.scrollVertical = scrollVertical;
    }

    public boolean isScrollVertical() {
        return scrollVertical;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    /**
     * 当前状态是否可以左右滑动
     */
    public boolean isScrollble() {
        return scrollble;
    }
}

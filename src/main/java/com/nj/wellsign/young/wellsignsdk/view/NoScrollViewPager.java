/*
 * Adds a switch to a ViewPager that turns off paging by finger; paging from code, such as
 * setCurrentItem, still works.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled means the pager never steals a gesture, so touches go on
        // to its children as if it were a plain container.
        return !isCanScroll ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isCanScroll ? false : super.onTouchEvent(ev);
    }

    public void setScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}

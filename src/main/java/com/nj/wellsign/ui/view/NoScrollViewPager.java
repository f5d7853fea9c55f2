/*
 * ViewPager whose swiping can be switched off. While scrollEnabled is false, both touch hooks
 * return false without calling the parent, so the pager neither intercepts nor consumes touches
 * and child views receive them.
 */
package com.nj.wellsign.ui.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    //false表示  viewpager不能滑动
    private boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);//返回true表示viewpager已经处理过，不会再传给子视图
    }



    /**
     * Takes effect from the next touch event.
     */
    public void setScroll(boolean s) {
        scrollEnabled = s;
    }
}

/*
 * Popup window whose content can be made to ignore touches at runtime. Every constructor runs
 * initEvent, which installs a touch interceptor. Callers toggle updateTouchable, and the
 * interceptor reads that flag on each touch event.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

/**
 * 可以通过updateTouchable()方法控制是否拦截触屏事件
 *
 */
public class CustomTouchPopupWindow extends PopupWindow {

    // 此变量决定是否拦截触屏事件
    private boolean isTouchable = true;

    public CustomTouchPopupWindow(Context context) {
        super(context);
        initEvent();
    }

    public CustomTouchPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEvent();
    }

    public CustomTouchPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEvent();
    }

    /**
     * The window starts touchable and non-focusable. Its background is fully transparent
     * (0x00000000).
     */
    private void initEvent() {

        this.setTouchable(true);
        this.setFocusable(false);
        this.setOutsideTouchable(false);

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Returning true here consumes the event before it reaches the popup's content; returning
        // false lets normal dispatch continue. The tracker records the event in both cases.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TrackInstrument.trackViewOnTouch(v, event);

                if (!isTouchable)
                    return false;
                else
                    return true;
            }
        });
    }


    /**
     * Takes effect on the next touch event, because the interceptor reads the flag each time.
     */
    public void updateTouchable(boolean flag) {
        this.isTouchable = flag;
    }
}

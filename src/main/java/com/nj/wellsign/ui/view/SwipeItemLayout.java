/*
 * Forwards each of the three standard view constructors to EasySwipeMenuLayout unchanged and adds
 * no behaviour of its own, so it acts exactly like its parent.
 */
package com.nj.wellsign.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

public class SwipeItemLayout extends EasySwipeMenuLayout {
    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

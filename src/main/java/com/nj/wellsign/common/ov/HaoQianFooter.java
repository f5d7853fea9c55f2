/*
 * Customises the pull-to-refresh library's classic footer. Each custom constructor sets the text
 * shown once no more data can be loaded and the title size (12 dip unless a size is given), and
 * optionally its colour. It also sets the arrow and progress drawable size, which is zero unless a
 * height is passed.
 */
package com.nj.wellsign.common.ov;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class HaoQianFooter extends ClassicsFooter {
    public HaoQianFooter(Context context) {
        super(context);
        mTextNothing = "到底了";
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setDrawableSize(0);
    }

    /**
     * Changes both the stored no-more-data text and the title currently shown, so the change is
     * visible at once and is kept for later state changes.
     */
    public void update(String text) {
        mTextNothing = text;
        mTitleText.setText(text);
    }

    public HaoQianFooter(Context context, String text) {
        super(context);
        mTextNothing = text;
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setDrawableSize(0);
    }

    public HaoQianFooter(Context context, String text, int color) {
        super(context);
        mTextNothing = text;
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTitleText.setTextColor(color);
        setDrawableSize(0);
    }

    public HaoQianFooter(Context context, String text, int color, int size) {
        super(context);
        mTextNothing = text;
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        mTitleText.setTextColor(color);
        setDrawableSize(0);
    }

    public HaoQianFooter(Context context, String text, int color, int size, int height) {
        super(context);
        mTextNothing = text;
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        mTitleText.setTextColor(color);
        setDrawableSize(height);
    }


    /**
     * Used for XML inflation; keeps the library defaults and applies none of the customisations
     * above.
     */
    public HaoQianFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

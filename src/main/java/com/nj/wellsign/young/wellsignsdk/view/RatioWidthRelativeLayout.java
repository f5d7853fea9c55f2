/*
 * Makes a RelativeLayout's height follow its width: while ratio is nonzero, height is set to width
 * × ratio and forced exact; with ratio 0, the default, the parent's height spec is kept. The ratio
 * attribute is read only by the two-argument constructor; setRatio changes it later.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nj.wellsign.young.wellsignsdk.R;

/**
 * 根据宽度按比率调整高度
 */
public class RatioWidthRelativeLayout extends RelativeLayout {
    private float ratio;

    public RatioWidthRelativeLayout(Context context) {
        super(context);
    }

    public RatioWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        ratio = a.getFloat(R.styleable.RatioRelativeLayout_ratio, 0);
        a.recycle();
    }

    public RatioWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 720px with ratio 0.5 gives an exact height of 360px; the int cast
        // drops any fraction, and the width is taken from the spec whatever its mode.
        super.onMeasure(widthMeasureSpec, ratio != 0 ?
                MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY)
                : heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}

/*
 * Makes a RelativeLayout's width follow its height: while ratio is nonzero, width is set to height
 * × ratio and forced exact; with ratio 0, the default, the parent's width spec is kept. The ratio
 * attribute is read only by the two-argument constructor; setRatio changes it later.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nj.wellsign.young.wellsignsdk.R;

/**
 * 写字板底布 根据高度按比例设置宽度
 */
public class RatioHeightRelativeLayout extends RelativeLayout {
    private float ratio;

    public RatioHeightRelativeLayout(Context context) {
        super(context);
    }

    public RatioHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        ratio = a.getFloat(R.styleable.RatioRelativeLayout_ratio, 0);
        a.recycle();
    }

    public RatioHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a height of 400px with ratio 1.5 gives an exact width of 600px; the int cast
        // drops any fraction, and the height is taken from the spec whatever its mode.
        super.onMeasure(ratio != 0
                ? MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}

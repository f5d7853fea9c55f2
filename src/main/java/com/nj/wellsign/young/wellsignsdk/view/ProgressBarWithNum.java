/*
 * Draws a progress bar as a ring with the percentage in its center. The constructor reads size and
 * color attributes, falling back to defaults, and sets up one Paint that onDraw reuses for text,
 * track and arc by switching its style and color between them. onMeasure sizes the view to fit the
 * ring unless the parent gives an exact size. The padding getters each add 5dp, so measuring and
 * drawing both leave that margin.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.nj.wellsign.young.wellsignsdk.R;
import com.nj.wellsign.young.wellsignsdk.Util.DensityUtil;

/**
 * 自定义控件，初始化的时候设置几个属性，实现复用
 */
public class ProgressBarWithNum extends ProgressBar {
    /**
     * Ring radius in pixels; the ring is drawn in a box of 2 × radius, which onMeasure adds to the
     * stroke width and padding.
     */
    private float mRadius;
    private final float mTextSize;
    private final int mTextColor;
    private int mCommonColor;
    private int mProgressColor;
    private final int mPaintWidth;
    private Paint mPaint;

    public ProgressBarWithNum(Context context) {
        this(context, null);
    }

    public ProgressBarWithNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarWithNum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取自定义属性和默认值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.progressbarWithnumbler);
        mRadius = a.getDimension(R.styleable.progressbarWithnumbler_radius_size, DensityUtil.dip2px(context, 22));
        mTextSize = a.getDimension(R.styleable.progressbarWithnumbler_text_size, DensityUtil.dip2px(context, 14));
        mCommonColor = a.getColor(R.styleable.progressbarWithnumbler_common_color, Color.parseColor("#ffe8e8"));
        mProgressColor = a.getColor(R.styleable.progressbarWithnumbler_progress_color, Color.parseColor("#dd444b"));
        mTextColor = a.getColor(R.styleable.progressbarWithnumbler_text_color, Color.parseColor("#dd444b"));
        mPaintWidth = a.getDimensionPixelSize(R.styleable.progressbarWithnumbler_paint_width, DensityUtil.dip2px(context, 3));
        a.recycle();
        mPaint = new Paint();
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        if (measureModeHeight != MeasureSpec.EXACTLY) {
            // Example: radius 44px, stroke 6px and 10px of padding per side give 10 + 10 + 88 + 6
            // = 114px; width is worked out the same way.
            int heightSize = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2 + mPaintWidth);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        if (measureModeWidth != MeasureSpec.EXACTLY) {
            int widthSize = (int) (getPaddingLeft() + getPaddingRight() + mRadius * 2 + mPaintWidth);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Each padding getter adds 5dp to the padding set in layout; onMeasure and onDraw both read
     * these getters, so the measured size and the drawing offset agree.
     */
    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft() + DensityUtil.dip2px(getContext(), 5);
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + DensityUtil.dip2px(getContext(), 5);
    }

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop() + DensityUtil.dip2px(getContext(), 5);
    }

    @Override
    public int getPaddingBottom() {
        return super.getPaddingBottom() + DensityUtil.dip2px(getContext(), 5);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Integer percentage, truncated: progress 37 of max 40 gives 0.925 × 100 = 92.5, shown as
        // "92%".
        int progress = (int) (((float) getProgress() / getMax()) * 100);
        String text = progress + "%";
        float textLength = mPaint.measureText(text);
        // Midpoint of ascent, which is negative, and descent; subtracting it from mRadius puts the
        // text's vertical center on the ring's center.
        float Y = (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.save();
        // Moves the origin past the padding so the ring is drawn from 0 to 2 × radius; save and
        // restore undo the shift before the next draw.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mPaint.setColor(mTextColor);
        canvas.drawText(text, mRadius - textLength / 2, mRadius - Y, mPaint);
        // The shared Paint is switched to stroke for the circle and arc and set back to FILL at
        // the end, because the text at the start of the next onDraw is drawn with whatever style
        // was left.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mPaintWidth);
        mPaint.setColor(mCommonColor);
        mPaint.setStrokeWidth(mPaintWidth);
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        //画进度
        mPaint.setColor(mProgressColor);
        // Sweep in degrees, not truncated: progress 25 of max 100 gives 90°; the arc starts at 0°,
        // the 3 o'clock position, and runs clockwise.
        float sweep = (float) getProgress() * 1 / getMax() * 360;
        RectF rectF = new RectF(0, 0, mRadius * 2, mRadius * 2);
        canvas.drawArc(rectF, 0, sweep, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.restore();
    }
}

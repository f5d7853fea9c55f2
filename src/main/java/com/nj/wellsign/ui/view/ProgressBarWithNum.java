/*
 * Draws a progress bar as a ring with the percentage centred inside, replacing ProgressBar's own
 * drawing because onDraw never calls super. Ring radius, stroke width, colours and text size come
 * from XML attributes with dp-based defaults. The four padding getters each add 5dp, and onMeasure
 * and onDraw read padding through them, so the ring is inset by that extra margin on every side.
 * One Paint is reused for text and ring, switching between FILL and STROKE within each draw.
 */
package com.nj.wellsign.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.nj.wellsign.R;
import com.nj.wellsign.utils.DensityUtils;

public class ProgressBarWithNum extends ProgressBar {


    /**
     * Defaults are in dp. The constructor turns them into pixels, so after construction both
     * fields hold pixel values.
     */
    private float ringRadius = 22;
    private int strokeWidth = 3;

    private final float textSize;

    private final int textColor;

    private Paint paint;

    private int backgroundColor;
    private int progressColor;

    public ProgressBarWithNum(Context context) {
        this(context, null);
    }


    public ProgressBarWithNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarWithNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.progressbarWithnumbler);
        ringRadius = ta.getDimension(R.styleable.progressbarWithnumbler_ringRadius,
                DensityUtils.dpToPx(context, ringRadius));
        textSize = ta.getDimension(R.styleable.progressbarWithnumbler_numTextSize,
                DensityUtils.dpToPx(context, 14f));
        backgroundColor = ta.getColor(R.styleable.progressbarWithnumbler_ringBackgroundColor, Color.parseColor("#ffe8e8"));
        progressColor = ta.getColor(R.styleable.progressbarWithnumbler_ringProgressColor, Color.parseColor("#dd444b"));
        textColor = ta.getColor(R.styleable.progressbarWithnumbler_numTextColor, Color.parseColor("#dd444b"));
        strokeWidth = ta.getDimensionPixelSize(R.styleable.progressbarWithnumbler_ringStrokeWidth, DensityUtils.dpToPx(context, strokeWidth));
        ta.recycle();
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);//设置抗锯齿
    }



    @Override
    public int getPaddingBottom() {
        return super.getPaddingBottom() + DensityUtils.dpToPx(getContext(), 5);
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft() + DensityUtils.dpToPx(getContext(), 5);
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + DensityUtils.dpToPx(getContext(), 5);
    }

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop() + DensityUtils.dpToPx(getContext(), 5);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String text = getProgress() + "%";
        float tWidth = paint.measureText(text);//计算文本宽度

        // Half of descent plus ascent is negative, so subtracting it lowers the baseline and
        // centres the text vertically. For example, ascent -13 and descent 3 give -5, placing the
        // baseline 5px below the ring centre.
        float baseLineY = (paint.descent() + paint.ascent()) / 2;//获取文本baseLineY坐标

        canvas.save();//每次一都要save
        canvas.translate(getPaddingLeft(), getPaddingTop());//画布移动

        paint.setColor(textColor);
        canvas.drawText(text, ringRadius - tWidth / 2, ringRadius - baseLineY, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(ringRadius, ringRadius, ringRadius, paint);
        paint.setColor(progressColor);
        // Progress 25 of max 100 gives 90 degrees, drawn clockwise from the 3 o'clock position.
        // With max 0, the float division yields Infinity or NaN instead of throwing.
        float sweepAngle = getProgress() * 1f / getMax() * 360;//根据进度计算圆弧要画多少
        canvas.drawArc(new RectF(0, 0, ringRadius * 2, ringRadius * 2), 0, sweepAngle, false, paint);

        // Restores FILL so the text drawn first in the next frame is filled rather than stroked.
        paint.setStyle(Paint.Style.FILL);
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int width;
        int height;

        // An EXACTLY spec is passed through unchanged. Otherwise the size is padding plus diameter
        // plus one stroke width, forced to EXACTLY. For example, radius 44px, stroke 6px, zero
        // padding and 10px extra per side give 10+10+88+6 = 114px.
        if (heightMode == View.MeasureSpec.EXACTLY) {//精确值和MATCH_PARENT
            height = heightMeasureSpec;
        } else {
            height = (int) (getPaddingTop() + getPaddingBottom() + ringRadius * 2 + strokeWidth);

            height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthMeasureSpec;
        } else {
            width = (int) (getPaddingLeft() + getPaddingRight() + ringRadius * 2 + strokeWidth);

            width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(width, height);
    }
}

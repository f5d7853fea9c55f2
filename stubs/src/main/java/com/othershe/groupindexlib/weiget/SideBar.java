// Stands in for GroupIndexLib (com.othershe.groupindexlib, grouped index list): SideBar.
package com.othershe.groupindexlib.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A vertical strip of index letters; touching or sliding over it reports the letter under the finger. */
public class SideBar extends View {
    public interface indexChangeListener {
        void indexChanged(String tag);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> indexes = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"));
    private indexChangeListener listener;
    private int touched = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexChangeListener(indexChangeListener listener) {
        this.listener = listener;
    }

    /** The letters shown (by default A-Z and #). */
    public void setIndexes(List<String> indexes) {
        this.indexes = new ArrayList<>(indexes);
        requestLayout();
        invalidate();
    }

    /** A narrow strip: one letter wide, one line per letter high, within what the parent allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float line = metrics.descent - metrics.ascent;
        int width = (int) Math.ceil(line * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(line * indexes.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexes.isEmpty()) {
            return;
        }
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            float centerY = getPaddingTop() + cell * i + cell / 2f;
            paint.setFakeBoldText(i == touched);
            canvas.drawText(indexes.get(i), x, centerY - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height <= 0 || indexes.isEmpty()) {
                    return true;
                }
                int index = (int) ((event.getY() - getPaddingTop()) / height * indexes.size());
                index = Math.max(0, Math.min(indexes.size() - 1, index));
                if (index != touched) {
                    touched = index;
                    invalidate();
                    if (listener != null) {
                        listener.indexChanged(indexes.get(index));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

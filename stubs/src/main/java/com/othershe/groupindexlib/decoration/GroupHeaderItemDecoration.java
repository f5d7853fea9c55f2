// Stands in for GroupIndexLib (com.othershe.groupindexlib, grouped index list): GroupHeaderItemDecoration.
package com.othershe.groupindexlib.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a group header (the tag text on a band) above the first row of each group of a vertical list,
 * and keeps the current group's header stuck to the top. tags.get(i) is the tag of adapter position i;
 * sizes are in dp.
 */
public class GroupHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> tags = new ArrayList<>();
    private int groupHeaderHeight;
    private int groupHeaderLeftPadding;

    public GroupHeaderItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        groupHeaderHeight = dp(20);
        groupHeaderLeftPadding = dp(16);
        bandPaint.setColor(Color.parseColor("#F2F2F2"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    public GroupHeaderItemDecoration setTags(List<String> tags) {
        this.tags = tags == null ? new ArrayList<String>() : tags;
        return this;
    }

    public GroupHeaderItemDecoration setGroupHeaderHeight(int groupHeaderHeight) {
        this.groupHeaderHeight = dp(groupHeaderHeight);
        return this;
    }

    public GroupHeaderItemDecoration setGroupHeaderLeftPadding(int groupHeaderLeftPadding) {
        this.groupHeaderLeftPadding = dp(groupHeaderLeftPadding);
        return this;
    }

    public GroupHeaderItemDecoration setGroupHeaderTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        return this;
    }

    public GroupHeaderItemDecoration setGroupHeaderColor(int color) {
        bandPaint.setColor(color);
        return this;
    }

    private String tagAt(int position) {
        return position >= 0 && position < tags.size() ? tags.get(position) : null;
    }

    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? groupHeaderHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawHeader(c, parent, bottom - groupHeaderHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String tag = tagAt(position);
        if (tag == null) {
            return;
        }
        int top = 0;
        // The next group's header pushes the stuck one up as it arrives.
        if (startsGroup(position + 1) && first.getBottom() < groupHeaderHeight) {
            top = first.getBottom() - groupHeaderHeight;
        }
        drawHeader(c, parent, top, tag);
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String tag) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        c.drawRect(left, top, right, top + groupHeaderHeight, bandPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = top + groupHeaderHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        c.drawText(tag, left + groupHeaderLeftPadding, baseline, textPaint);
    }
}

/*
 * Caps the list's measured height. Every measure pass replaces the parent's height spec with an
 * at-most spec of 240 dp in pixels, so the list shrinks to its content below that and scrolls
 * above it.
 */
package com.nj.wellsign.young.wellsignsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The list of a form field's quick-input choices: a RecyclerView at most 240 dp high. */
public class FormQuickInputRecyclerView extends RecyclerView {

    private static final int MAX_HEIGHT_DP = 240;

    public FormQuickInputRecyclerView(Context context) {
        super(context);
    }

    public FormQuickInputRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormQuickInputRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 240 dp at density 2 gives 480 px; the cast truncates any fraction.
        int maxHeight = (int) (MAX_HEIGHT_DP * getResources().getDisplayMetrics().density);
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}

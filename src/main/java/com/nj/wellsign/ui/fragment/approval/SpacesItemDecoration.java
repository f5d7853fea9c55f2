/*
 * Item decoration that gives every row space pixels on the left, right and bottom, and also on top
 * for the first row only, so the gap between rows is one space.
 */
package com.nj.wellsign.ui.fragment.approval;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // Top margin only for the first item
        if (parent.getChildPosition(view) == 0)
            outRect.top = space;
    }
}

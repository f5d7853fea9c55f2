/*
 * Extension functions that configure a RecyclerView in a chained style: each one sets a layout
 * manager, an adapter or an item decoration and returns the same RecyclerView. Decorations from
 * gridDecorate, lineDecorate and itemDecoration stack with any already present. marginDecorate and
 * singleItemDecoration first remove every existing decoration, so calling either one after the
 * others discards what those added.
 */
package com.jallavio.framework.ktx

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun <T : RecyclerView.Adapter<*>> RecyclerView.adapter(adapter: T): RecyclerView {
    this.adapter = adapter
    return this
}

fun RecyclerView.grid(
    spanCount: Int,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
): RecyclerView {
    this.layoutManager = GridLayoutManager(context, spanCount, orientation, reverseLayout)
    return this
}

fun RecyclerView.gridDecorate(
    spanCount: Int,
    horizontalSpacing: Int,
    verticalSpacing: Int,
    includeEdge: Boolean
): RecyclerView {
    this.addItemDecoration(object : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // The column comes from the adapter position alone, which holds only while every item
            // spans one cell and spanCount matches the one given to grid.
            val column = position % spanCount
            if (includeEdge) {
                // For spanCount 3 and spacing 30, the columns get left/right offsets of 30/10,
                // 20/20 and 10/30. The outer edges and each inner gap (10+20, 20+10) are all 30.
                outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount
                outRect.right = (column + 1) * horizontalSpacing / spanCount
                // Only the first row gets top spacing, and every row gets bottom spacing, so no
                // vertical gap is doubled.
                if (position < spanCount) outRect.top = verticalSpacing
                outRect.bottom = verticalSpacing
            } else {
                // Without edges, for spanCount 3 and spacing 30, the columns get 0/20, 10/10 and
                // 20/0, and each inner gap is still 30.
                outRect.left = column * horizontalSpacing / spanCount
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
                // Rows after the first get top spacing only, leaving none above the first row or
                // below the last.
                if (position >= spanCount) outRect.top = verticalSpacing
            }
        }
    })
    return this
}

fun <T : RecyclerView.ItemDecoration> RecyclerView.itemDecoration(itemDecoration: T): RecyclerView {
    addItemDecoration(itemDecoration)
    return this
}

fun RecyclerView.lineDecorate(
    lineColor: Int = Color.parseColor("#E5E5E5"),
    lineWidth: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        0.5f,
        Resources.getSystem().displayMetrics
    ),
    marginStart: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        54f,
        Resources.getSystem().displayMetrics
    ),
    marginEnd: Float = 0f
): RecyclerView {
    this.addItemDecoration(object : RecyclerView.ItemDecoration() {
        // Drawing in onDrawOver puts the lines above the item views instead of behind them.
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val paint = Paint().apply {
                color = lineColor
                strokeWidth = lineWidth
                isAntiAlias = true
            }
            val childCount = parent.childCount
            // marginStart is measured from the RecyclerView's left edge, while the right end is
            // each child's right minus marginEnd.
            val left = marginStart
            // Stopping at childCount - 1 leaves the last attached child without a line; only
            // children currently laid out are visited.
            for (index in 0 until childCount - 1) {
                val child = parent.getChildAt(index)
                c.drawLine(
                    left,
                    child.bottom.toFloat(),
                    child.right - marginEnd,
                    child.bottom.toFloat(),
                    paint
                )
            }
        }
    })
    return this
}

/**
 * 外边距
 * */
fun RecyclerView.marginDecorate(
    includeEdge: Boolean = true,
    marginVertical: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        15f,
        Resources.getSystem().displayMetrics
    ).toInt(),
    marginStart: Int = 0,
    marginEnd: Int = 0
): RecyclerView {
    // Removing from the last index down keeps the remaining indices valid, and repeated calls
    // never stack margins.
    if (itemDecorationCount > 0) {
        for (i in itemDecorationCount - 1 downTo 0) {
            this.removeItemDecorationAt(i)
        }
    }
    this.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Read on every call. With no adapter this is 0, and then no item gets a bottom margin.
            val itemCount = parent.adapter?.itemCount ?: 0
            // With 15dp and three items, the bottoms are 15/15/0 and the tops are 15/15/15, the
            // first only if includeEdge. So gaps between neighbours are twice marginVertical.
            if (parent.getChildLayoutPosition(view) < itemCount - 1) {
                outRect.bottom = marginVertical
            }
            if (parent.getChildLayoutPosition(view) == 0) {
                if (includeEdge) outRect.top = marginVertical
            } else {
                outRect.top = marginVertical
            }
            // Side offsets are set only when positive; zero leaves the Rect's left or right as it
            // was.
            if (marginStart > 0) {
                outRect.left = marginStart
            }
            if (marginEnd > 0) {
                outRect.right = marginEnd
            }
        }

    })
    return this
}

fun <T : RecyclerView.ItemDecoration> RecyclerView.singleItemDecoration(itemDecoration: T): RecyclerView {
    // This is the same clear-then-add as marginDecorate, so the given decoration ends up the only
    // one.
    if (this.itemDecorationCount > 0) {
        for (i in itemDecorationCount - 1 downTo 0) {
            this.removeItemDecorationAt(i)
        }
    }
    addItemDecoration(itemDecoration)
    return this
}

fun RecyclerView.vertical(reverseLayout: Boolean = false): RecyclerView {
    this.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, reverseLayout)
    return this
}

/*
 * Turns ItemTouchHelper's drag events into calls on the adapter and, when the holder implements
 * ItemTouchHelperViewHolder, on the holder as well. A long press starts a drag and each step asks
 * the adapter whether the target may be passed before forwarding the move. Pick-up and release go
 * to onStartDrag and onStopDrag with the holder's binding position.
 */
package com.jallavio.framework.drag

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 长按拖拽排序（不支持侧滑）：把 ItemTouchHelper 的事件转给 [adapter] 和 ViewHolder
 */
class ItemTouchHelperCallback(private val adapter: IItemTouchHelperAdapterService) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    /**
     * Grids drag in four directions, lists up and down; items the adapter marks not draggable
     * do not move.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Zero movement flags mean the item cannot be picked up at all.
        if (!adapter.isDraggable(viewHolder.bindingAdapterPosition)) return 0
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        // Swipe flags are 0, matching the disabled swipe.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        // Refusing the move keeps items that cannot be dragged in place, so the dragged item
        // cannot pass over them.
        if (!adapter.isDraggable(target.bindingAdapterPosition)) return false
        adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // When a drag ends, ItemTouchHelper reports a null holder, so only the start of a drag is
        // handled here.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            (viewHolder as? ItemTouchHelperViewHolder)?.onItemSelected()
            adapter.onStartDrag(viewHolder.bindingAdapterPosition)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs after the drop, so the reported position is where the item ended up.
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemTouchHelperViewHolder)?.onItemClear()
        adapter.onStopDrag(viewHolder.bindingAdapterPosition)
    }
}

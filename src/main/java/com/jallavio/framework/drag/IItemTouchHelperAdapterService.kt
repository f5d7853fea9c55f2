package com.jallavio.framework.drag

/**
 * 支持拖拽排序的 Adapter，由 [ItemTouchHelperCallback] 调用
 */
interface IItemTouchHelperAdapterService {

    fun isDraggable(position: Int): Boolean

    /** The dragged item passes over [toPosition]; called once per step. */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /** The item at [position] is picked up. */
    fun onStartDrag(position: Int)

    /** The item is released at [position]. */
    fun onStopDrag(position: Int)
}

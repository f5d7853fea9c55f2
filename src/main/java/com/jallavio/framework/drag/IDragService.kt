package com.jallavio.framework.drag

/**
 * 拖拽排序的结果回调（由列表的宿主实现）
 */
interface IDragService {

    /** A drag has started. */
    fun onStartDrag()

    /** A drag ended: the item picked up at [fromPosition] was dropped at [toPosition]. */
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}

/*
 * Lets a dragged row change its look when it is picked up and when it is released.
 */
package com.jallavio.framework.drag

/**
 * ViewHolder 在被拖起与放下时的外观切换
 */
interface ItemTouchHelperViewHolder {

    fun onItemSelected()

    fun onItemClear()
}

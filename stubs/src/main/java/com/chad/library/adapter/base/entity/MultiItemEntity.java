// Stands in for BRVAH 2.x (BaseRecyclerViewAdapterHelper): MultiItemEntity.
package com.chad.library.adapter.base.entity;

/** A list item that tells its row type; BaseMultiItemQuickAdapter picks the row layout by it. */
public interface MultiItemEntity {
    int getItemType();
}

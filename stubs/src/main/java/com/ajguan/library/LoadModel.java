// Stands in for EasyRefreshLayout (com.ajguan.library): LoadModel.
package com.ajguan.library;

/** How an EasyRefreshLayout loads more: COMMON_MODEL / ADVANCE_MODEL call onLoadMore at the list's end, NONE never. */
public enum LoadModel {
    COMMON_MODEL,
    ADVANCE_MODEL,
    NONE
}

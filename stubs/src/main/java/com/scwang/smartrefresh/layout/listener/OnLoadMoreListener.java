// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): OnLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when loading the next page starts; the caller ends it with RefreshLayout.finishLoadMore. */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}

// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a pull-down refresh starts; the caller ends it with RefreshLayout.finishRefresh. */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}

// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): RefreshFooter.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view shown under the content while it is pulled up or loads the next page. */
public interface RefreshFooter {
    @NonNull
    View getView();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Shows (true) or leaves the "no more data" text; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}

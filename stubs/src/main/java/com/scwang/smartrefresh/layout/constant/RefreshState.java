// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): RefreshState.
package com.scwang.smartrefresh.layout.constant;

/** Where a SmartRefreshLayout's pull gesture and its refresh / load-more stand. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish;

    public boolean isOpening() {
        return this == Refreshing || this == Loading;
    }
}

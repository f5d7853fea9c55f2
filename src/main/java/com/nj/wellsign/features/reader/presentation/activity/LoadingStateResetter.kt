/*
 * Returns a copy of a loading state with isLoading set to false and every other field kept.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.core.state.LoadingState

/**
 * 关闭现有状态的加载标记，其余属性保持不变。
 */
object LoadingStateResetter : (LoadingState) -> LoadingState {
    override fun invoke(oldState: LoadingState): LoadingState {
        return oldState.copy(isLoading = false)
    }
}

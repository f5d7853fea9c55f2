/*
 * Turns each collected UserInfo into a boolean and hands it to the callback held in a Compose
 * State.
 */
package com.nj.wellsign.features.main

import androidx.compose.runtime.State
import com.nj.wellsign.features.settings.UserInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * UserInfo flow 的收集器，只把业务判断结果交给调用方决策。
 */
private class UserInfoCollector(
    private val state: State<(Boolean) -> Unit>
) : FlowCollector<UserInfo?> {
    override suspend fun emit(value: UserInfo?) {
        handleUserInfo(value)
    }

    suspend fun handleUserInfo(info: UserInfo?) {
        // The value is true only when defaultFileTeamId equals "-1", and a null info gives false.
        // State is read on every emit, so the latest callback is used.
        state.value(info?.defaultFileTeamId == "-1")
    }

}

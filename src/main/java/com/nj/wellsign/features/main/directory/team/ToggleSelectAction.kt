/*
 * Flips the selected flag of one member, by index, in a shared list state, as a callable row
 * action.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.runtime.MutableState
import com.nj.wellsign.features.main.directory.TeamUserInfo

class ToggleSelectAction(
    private val teamMemberList: MutableState<List<TeamUserInfo>>,
    private val index: Int
) : () -> Unit {
    /**
     * Assigns a fresh list so Compose sees the change; an out-of-range index leaves every item as
     * it is.
     */
    override fun invoke() {
        // 切换指定位置成员的选中状态
        teamMemberList.value = teamMemberList.value.mapIndexed { i, item ->
            if (i == index) item.copy(selected = !item.selected) else item
        }
    }
}

/*
 * Selects one row of a shared member list state and clears the selected flag on every other row.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.runtime.MutableState
import com.nj.wellsign.features.main.directory.TeamUserInfo

/**
 * 在 [teamMemberList] 中单选第 [index] 项
 */
internal class SingleSelectAction(
  private val teamMemberList: MutableState<List<TeamUserInfo>>,
  private val index: Int,
) : () -> Unit {
  override fun invoke() {
    // Assigning a new list triggers recomposition; an index outside the list leaves nothing
    // selected.
    teamMemberList.value = teamMemberList.value.mapIndexed { i, item ->
      item.copy(selected = i == index)
    }
  }
}

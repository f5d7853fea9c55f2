/*
 * Runs the given callback with a copy of one departed member carrying its team's id, packaged as a
 * reusable click action.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo

internal class DepartedMemberInfoAction(
    private val onShowDepartedMemberInfo: (TeamUserInfo) -> Unit,
    private val info: TeamUserInfo,
    private val teamInfo: TeamInfo,
) : () -> Unit {
    /**
     * Lets the object serve directly wherever a plain () -> Unit handler is expected.
     */
    override fun invoke() {
        showInfo()
    }

    fun showInfo() {
        onShowDepartedMemberInfo(
            info.copy(
                teamId = teamInfo.teamId,
            )
        )
    }
}

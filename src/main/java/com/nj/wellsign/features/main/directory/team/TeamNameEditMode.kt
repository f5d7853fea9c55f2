/*
 * Parcelable modes giving the title and action label for creating or renaming a team.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TeamNameEditMode(
    val title: String,
    val action: String,
) : Parcelable {
    @Parcelize
    data object CreateTeam : TeamNameEditMode("创建团队", "保存")

    @Parcelize
    data class RenameTeam(
        val teamId: String,
        val teamName: String,
    ) : TeamNameEditMode("修改团队名称", "保存")
}

/*
 * Models the two cases where an admin must pick a successor (giving up the admin role or leaving
 * the team), each with its own prompt and button text, and can be both parcelled and serialized.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class AdminTransferScenario(
    val prompt: String,
    val action: String
) : Parcelable {
    @Parcelize
    @Serializable
    data object ResigningAdmin: AdminTransferScenario(
        prompt = "当前需选择新的团队管理员后才能退出管理员",
        action = "确定"
    )

    @Parcelize
    @Serializable
    data object LeavingTeam: AdminTransferScenario(
        prompt = "当前需选择新的团队管理员后才能退出企业团队",
        action = "下一步"
    )

    /**
     * True only for the LeavingTeam object; isResignAdmin does the same for ResigningAdmin.
     */
    val isLeaveTeam get(): Boolean {
        return this is LeavingTeam
    }

    val isResignAdmin get(): Boolean {
        return this is ResigningAdmin
    }

}

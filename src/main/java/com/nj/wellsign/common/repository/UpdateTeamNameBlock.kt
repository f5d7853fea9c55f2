/*
 * Renames a team, sending both the old and the new name to the team API service; a non-zero code
 * throws with resp.msg or a fixed fallback hint.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 更新团队名称
 */
internal class UpdateTeamNameBlock(
    private val teamId: String,
    private val oldName: String,
    private val teamName: String,
) {
    suspend operator fun invoke() {
        val resp = ApiManger.teamApiService.updateTeamName(teamId, oldName, teamName)
        if (resp.code != 0) {
            val msg = resp.msg.ifEmpty { "出错了，请检查网络或团队名称是否已存在" }
            throw Throwable(msg)
        }
    }
}

/*
 * Dissolves a team by id; a non-zero code throws with resp.msg unchanged, with no fallback when it
 * is empty.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 解散团队
 */
internal class DissolveTeamBlock(
    private val teamId: String,
) {
    suspend operator fun invoke() {
        val resp = ApiManger.teamApiService.dissolveTeam(teamId)
        if (resp.code != 0) {
            throw Throwable(resp.msg)
        }
    }
}

/*
 * Creates a team from the given name and description through the team API service, returning the
 * created team when code is 0 and data is present, otherwise throwing.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.main.directory.team.CreatedTeam

/**
 * 创建团队
 */
internal class CreateTeamBlock(
    private val teamName: String,
    private val teamDesc: String,
) {
    suspend operator fun invoke(): CreatedTeam {
        val resp = ApiManger.teamApiService.createTeam(teamName, teamDesc)
        if (resp.code == 0 && resp.data != null) {
            return resp.data
        }
        // An empty server message falls back to a fixed hint about the network or a duplicate team
        // name.
        val msg = resp.msg.ifEmpty { "出错了，请检查网络或团队名称是否已存在" }
        throw Throwable(msg)
    }
}

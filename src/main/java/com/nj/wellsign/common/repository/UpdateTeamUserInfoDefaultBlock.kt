package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 更新团队成员信息（第二个参数为 1，第三个参数取默认值）
 */
internal class UpdateTeamUserInfoDefaultBlock(
    private val teamId: String,
    private val enabled: Boolean,
    private val remark: String,
) {
    suspend operator fun invoke() {
        // Type 1 carries the flag in stampConfirm and leaves adminStatus at the service default.
        val resp =
            ApiManger.teamApiService.updateTeamUserInfo(
                teamId = teamId,
                type = 1,
                stampConfirm = enabled,
                userIdList = remark,
            )
        if (resp.code != 0) {
            // The server msg is thrown unchanged.
            throw Throwable(resp.msg)
        }
    }
}

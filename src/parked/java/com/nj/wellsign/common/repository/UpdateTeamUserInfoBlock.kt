package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 更新团队成员信息（第二个参数为 0）
 */
internal class UpdateTeamUserInfoBlock(
    private val teamId: String,
    private val enabled: Boolean,
    private val remark: String,
) {
    /**
     * Returns true on success; failures throw rather than returning false or null.
     */
    suspend operator fun invoke(): Boolean? {
        // defaultBool 0 passes enabled directly and pins isyes to false.
        val resp =
            ApiManger.teamApiService.updateTeamUserInfo(
                teamId = teamId,
                defaultBool = 0,
                enabled = enabled,
                isyes = false,
                remark = remark,
            )
        if (resp.code == 0) {
            return true
        }
        throw Throwable(resp.msg)
    }
}

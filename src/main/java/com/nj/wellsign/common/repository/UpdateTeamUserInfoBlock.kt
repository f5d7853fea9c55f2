/*
 * Updates team member info with update type 0, where the enabled flag is sent as adminStatus;
 * success returns true and any non-zero code throws resp.msg.
 */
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
     * Declared nullable, yet it only returns true or throws.
     */
    suspend operator fun invoke(): Boolean? {
        // Type 0 passes enabled as adminStatus and pins stampConfirm to false.
        val resp =
            ApiManger.teamApiService.updateTeamUserInfo(
                teamId = teamId,
                type = 0,
                adminStatus = enabled,
                stampConfirm = false,
                userIdList = remark,
            )
        if (resp.code == 0) {
            return true
        }
        throw Throwable(resp.msg)
    }
}

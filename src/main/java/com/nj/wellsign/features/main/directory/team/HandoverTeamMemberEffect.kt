package com.nj.wellsign.features.main.directory.team

/**
 * 交接团队成员操作副作用
 */
sealed interface HandoverTeamMemberEffect {
    /**
     * 返回
     */
    data object Back : HandoverTeamMemberEffect
}

package com.nj.wellsign.features.main.directory.team

/**
 * 创建企业团队对象, 返回企业团队Id和是否为试用版.
 */
data class CreatedTeam(
    val teamId: String = "",
    val trialTeam: Boolean = false
)

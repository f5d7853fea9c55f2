/*
 * Screen state for contact info: the scenario, loaded user profile and team data, plus visibility
 * flags for the two delete confirmation dialogs.
 */
package com.nj.wellsign.features.main.directory.contact

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.TeamInfo

data class ContactInfoUiState(
    val scenario: ContactInfoScenario? = null,
    val profile: UserRelationshipProfile? = null, //用户数据。团队成员和好友成员
    val teamInfo: TeamInfo? = null, //群数据。
    val showDeleteContactDialog: Boolean = false, // 删除联系人弹窗显示状态
    val showDeleteTeamMemberDialog: Boolean = false, // 删除团队成员弹窗显示状态
) : BaseUiState

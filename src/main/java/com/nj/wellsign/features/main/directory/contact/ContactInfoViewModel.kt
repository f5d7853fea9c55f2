/*
 * Drives a contact detail screen. initContactInfoUiState loads the relationship profile and team
 * info for a ContactInfoScenario into the UI state. Every other action reads its user, team and
 * profile back out of that state, so init must run first or those actions throw on missing values.
 * The add, delete and remark actions call ContactsRepository, show a success toast and post to the
 * refresh_address_book bus key so address-book lists reload. The add and delete actions then wait
 * 300 ms and close ContactInfoActivity.
 */
package com.nj.wellsign.features.main.directory.contact

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.team.HandoverTeamMemberScenario
import com.nj.wellsign.features.main.directory.team.TeamInfoActivity
import com.nj.wellsign.features.main.directory.team.TeamNavKey
import javax.inject.Inject
import kotlinx.coroutines.delay

/**
 * Its event type is EmptyEvent, so results reach the UI only through state, toasts, the bus and
 * navigation.
 */
class ContactInfoViewModel @Inject constructor(
    private val repository: ContactsRepository
) : BaseViewModel<ContactInfoUiState, EmptyEvent>() {

    override fun getInitialState(): ContactInfoUiState = ContactInfoUiState()

    fun addContact() {
        launchSafely {
            val userId = uiState.value.scenario?.userId ?: throw IllegalArgumentException("userId is null")
            // The team id may be null here and is passed on as is, so the repository receives null
            // when the scenario has no team.
            val teamId = uiState.value.scenario?.teamId

            repository.addContact(userId, teamId)

            TipsToast.success.show("已添加为好友")

            LiveDataBus.with("refresh_address_book", Any::class.java)
                .setValue(Unit)

            delay(300)

            ActivityManager.finishActivity(ContactInfoActivity::class.java)
        }
    }

    fun addTeamMember() {
        launchSafely {
            val userId = uiState.value.scenario?.userId ?: throw IllegalArgumentException("userId is null")
            // Unlike addContact, the team comes from the loaded teamInfo rather than the scenario.
            // For a scenario that is not a team member, it is the current team identity resolved
            // during init.
            val teamId = uiState.value.teamInfo?.teamId ?: throw IllegalArgumentException("teamId is null")

            repository.addTeamMember(teamId, userId)

            TipsToast.success.show("已添加到团队")

            LiveDataBus.with("refresh_address_book", Any::class.java)
                .setValue(Unit)

            delay(300)

            ActivityManager.finishActivity(ContactInfoActivity::class.java)
        }
    }

    fun deleteContact() {
        launchSafely {
            val userId = uiState.value.scenario?.userId ?: throw IllegalArgumentException("userId is null")
            val teamId = uiState.value.scenario?.teamId
            repository.removeContact(userId, teamId)

            TipsToast.success.show("已删除好友")

            // 刷新好友列表
            LiveDataBus.with("refresh_address_book", Any::class.java)
                .setValue(Unit)

            delay(300)

            ActivityManager.finishActivity(ContactInfoActivity::class.java)
        }
    }

    fun deleteTeamMember() {
        launchSafely {
            val userId = uiState.value.scenario?.userId ?: throw IllegalArgumentException("userId is null")
            val teamId = uiState.value.teamInfo?.teamId ?: throw IllegalArgumentException("teamId is null")
            repository.removeTeamMember(teamId, userId)
            // The nickname comes from the profile loaded earlier, not from a fresh query after
            // removal.
            val nickname =
                uiState.value.profile?.teamUser?.nickNameCompat ?: throw IllegalArgumentException("nickname is null")
            TipsToast.success.show("已将${nickname}移出团队")

            // 刷新好友列表
            LiveDataBus.with("refresh_address_book", Any::class.java)
                .setValue(Unit)

            delay(300)

            ActivityManager.finishActivity(ContactInfoActivity::class.java)
        }
    }

    fun initContactInfoUiState(scenario: ContactInfoScenario?) {
        launchSafely {
            if (scenario == null) throw IllegalArgumentException("scenario is null")

            val userId = scenario.userId ?: throw IllegalArgumentException("userId is null")

            val profile = repository.getUserRelationshipProfile(
                userId = userId,
                teamId = scenario.teamId
            )

            // A TeamMember scenario queries its own team; any other scenario falls back to the
            // signed-in team identity, which may be absent. Example: a plain contact opened with
            // no team identity gives null, so teamInfo stays null and later addTeamMember or
            // deleteTeamMember calls throw.
            val queryTeamId = when (scenario) {
                is ContactInfoScenario.TeamMember -> scenario.teamId
                else -> IdentityManager.getTeamIdentityOrNull()?.identityId
            }

            // An empty id is treated like null, so no team request is made.
            val teamInfo = if (!queryTeamId.isNullOrEmpty()) {
                repository.getTeamInfo(queryTeamId)
            } else {
                null
            }

            // State is written once, after both requests have returned, so the screen receives
            // scenario, profile and teamInfo together.
            updateUiState {
                copy(
                    scenario = scenario,
                    profile = profile,
                    teamInfo = teamInfo
                )
            }
        }
    }

    fun onRemarkContact(remark: String) {
        launchSafely {
            val userId = uiState.value.scenario?.userId ?: throw IllegalArgumentException("userId is null")
            val originRemark = uiState.value.profile?.teamUser?.remark
            // An unchanged remark skips the request. If no profile is loaded, the original is null
            // and any remark goes through.
            if (remark == originRemark) return@launchSafely

            // 调用接口更新
            repository.remarkContact(
                userId = userId,
                remark = remark
            )
            TipsToast.success.show("修改成功")

            // 刷新好友列表
            LiveDataBus.with("refresh_address_book", Any::class.java)
                .setValue(Unit)

            // 重新查一下状态
            val teamId = uiState.value.scenario?.teamId
            // The profile is fetched again rather than patched locally, so the stored remark is
            // whatever the repository now reports.
            val newProfile = repository.getUserRelationshipProfile(userId, teamId)

            updateUiState {
                copy(
                    profile = newProfile
                )
            }
        }
    }

    fun showDeleteTeamMemberDialog() {
        launchSafely {
            val userId =
                uiState.value.scenario?.userId ?: throw IllegalArgumentException("userId is null")
            val teamId =
                uiState.value.teamInfo?.teamId ?: throw IllegalArgumentException("teamId is null")
            val userInfo = uiState.value.profile?.teamUser ?: throw IllegalArgumentException("handover user is null")
            // If the repository says a handover is needed, the handover flow opens with the member
            // copied under this team id and no dialog flag is set. Otherwise only the confirmation
            // dialog flag is raised.
            val isNeedHandover = repository.isNeedHandover(teamId, userId)
            if (isNeedHandover) {
                TeamInfoActivity.start(
                    TeamNavKey.HandoverTeamMember(
                        handoverMember = userInfo.copy(teamId = teamId),
                        scenario = HandoverTeamMemberScenario.MemberRemoval
                    )
                )
            } else {
                updateUiState { copy(showDeleteTeamMemberDialog = true) }
            }
        }
    }

    /**
     * 更新成员管理员状态
     * @return 是否更新成功
     */
    suspend fun updateTeamMemberAdminStatus(): Boolean {
        // Runs in the caller's coroutine instead of launchSafely and turns any exception into
        // false. Example: adminStatus true sends isAdmin false, shows the cancel message and
        // stores a profile copy with adminStatus false without reloading.
        return try {
            val currentState = uiState.value.profile ?: throw IllegalArgumentException("profile is null")
            val userId =
                uiState.value.scenario?.userId ?: throw IllegalArgumentException("userId is null")
            // The team id comes from the scenario here, not from teamInfo, so a scenario without a
            // team id ends in false.
            val teamId =
                uiState.value.scenario?.teamId ?: throw IllegalArgumentException("teamId is null")

            repository.updateMemberAdminStatus(
                teamId = teamId,
                userId = userId,
                isAdmin = !currentState.adminStatus,
            )

            val message = if (currentState.adminStatus) "取消成功" else "设置成功"
            TipsToast.success.show(message)

            val newProfile = currentState.copy(adminStatus = !currentState.adminStatus)
            updateUiState { copy(profile = newProfile) }

            LiveDataBus.with("refresh_address_book", Any::class.java)
                .setValue(Unit)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}

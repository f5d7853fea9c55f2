/*
 * Builds the state of the directory screen, a view model backed by ContactsRepository. Refreshing
 * loads dashboard contacts and suggested friends. When a team identity is active it also loads
 * team info and departments. All four requests run in parallel and are written into one
 * DirectoryUiState copy. Creating a department needs teamInfo from an earlier refresh, and
 * creating a team checks the repository first. A list extension turns contacts into header and
 * contact rows grouped by pinyin initial.
 */
package com.nj.wellsign.features.main.directory

import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.core.utils.ov.CharacterParseUtil
import com.nj.wellsign.features.main.directory.team.TeamNameEditActivity
import com.nj.wellsign.features.main.directory.team.TeamNameEditMode
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.async
import com.king.ultraswiperefresh.UltraSwipeRefreshState

class DirectoryViewModel @Inject constructor(
    private val contactsRepository: ContactsRepository,
) : BaseViewModel<DirectoryUiState, EmptyEvent>() {

    override fun getInitialState(): DirectoryUiState = DirectoryUiState()

    /**
     * 创建部门
     */
    fun onCreateDepartment(departmentName: String) {
        launchSafely {
            // Does nothing when no team has been loaded, so refreshContactsUiState must have set
            // teamInfo before this call has any effect.
            val teamInfo = uiState.value.teamInfo ?: return@launchSafely
            val teamId = teamInfo.teamId ?: return@launchSafely

            contactsRepository.createDepartment(teamId, departmentName)

            // Reloads the whole list from the repository rather than appending locally, so the
            // state matches what the repository returns.
            val list = contactsRepository.getDepartmentList(teamId)
            updateUiState { it.copy(departmentList = list) }
        }
    }

    /**
     * 创建新团队
     */
    fun onCreateNewTeam() {
        launchSafely {
            // 返回码为 1109 时只更新界面状态，不进入团队命名页
            if (contactsRepository.isCanCreateTeam().code == 1109) {
                updateUiState {
                    it.copy(showCreateTeamDeniedDialog = true)
                }
                // Thrown after the dialog flag is set, to end the coroutine so the else branch's
                // navigation never runs.
                throw CancellationException()
            } else {
                TeamNameEditActivity.start(TeamNameEditMode.CreateTeam)
            }
        }
    }

    /**
     * 获取联系界面的用户信息
     *
     * 获取联系界面的用户信息并更新UI
     *
     * @param refreshState 可选的刷新状态监听器，用于控制刷新动画
     */
    fun refreshContactsUiState(refreshState: UltraSwipeRefreshState? = null) {
        // onFinally resets the refresh animation whether loading succeeds or fails, so the
        // indicator cannot stay spinning.
        launchSafely(onFinally = { refreshState?.isRefreshing = false }) {
            // 开启刷新动画
            refreshState?.isRefreshing = true

            // 获取当前团队身份ID，用于后续团队与部门查询
            val identityId = IdentityManager.getTeamIdentityOrNull()?.identityId
            val dashboardDeferred = async {
                contactsRepository.getContactsDashboard()
            }
            val suggestedFriendsDeferred = async {
                contactsRepository.getSuggestedFriends()
            }
            val teamInfoDeferred = async {
                // Yields null when there is no identity id or the id equals the user's own id. For
                // example, identityId equal to getUserId() leaves both teamInfo and departmentList
                // null.
                if (identityId.isNullOrEmpty() || identityId == UserInfoManager.getUserId()) null else contactsRepository.getTeamInfo(
                    identityId
                )
            }
            val departmentListDeferred = async {
                if (identityId.isNullOrEmpty() || identityId == UserInfoManager.getUserId()) null else contactsRepository.getDepartmentList(
                    identityId
                )
            }
            // 等待团队和部门查询结果
            val teamInfo = teamInfoDeferred.await()
            val departmentList = departmentListDeferred.await()

            val friends = suggestedFriendsDeferred.await()
            val dashboard = dashboardDeferred.await()

            // One copy updates every field together, and departmentList overwrites any list set by
            // onCreateDepartment.
            updateUiState {
                it.copy(
                    suggestedFriends = friends.knowUserList,
                    contactList = dashboard.contactList,
                    teamInfo = teamInfo,
                    isPersonIdentity = IdentityManager.isPersonalIdentity(),
                    departmentList = departmentList,
                )
            }
        }
    }
}

/**
 * 好友按昵称拼音首字母分组（A-Z，其余归入 #），组内按拼音排序；每组最后一位不画分隔线。
 */
internal fun List<Contact>.toContactElements(): List<ContactElement> {
    val parser = CharacterParseUtil.getInstance()
    // Pairs each contact with its spelling and sorts by it. groupBy keeps encounter order, so each
    // group comes out already sorted.
    val spelled = map { it to parser.getSelling(it.nickNameCompat.orEmpty()) }.sortedBy { it.second }
    return buildList {
        // toSortedMap orders keys by Char value, and '#' sorts below 'A', so the '#' group is
        // listed first.
        spelled.groupBy { (_, spelling) ->
            val c = spelling.firstOrNull()?.uppercaseChar()
            // For example, spelling "zhang" gives 'Z', while a spelling that starts with a digit
            // or symbol, or has no characters, gives '#'.
            if (c != null && c in 'A'..'Z') c else '#'
        }.toSortedMap().forEach { (letter, group) ->
            add(ContactElement.ElementHeader(letter.toString()))
            // Only the last contact of each group gets hiddenDivider = true, so no line is drawn
            // above the next header.
            group.forEachIndexed { index, (contact, _) ->
                add(ContactElement.ElementContact(contact, hiddenDivider = index == group.size - 1))
            }
        }
    }
}

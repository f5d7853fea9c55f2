/*
 * Loads one department's members into UI state and runs add, remove, rename and dissolve actions
 * through the contacts repository. Each action runs inside launchSafely and takes the department
 * id from the current uiState, so initDepartmentUiState must run first; until then the default
 * Department()'s id is used. Member changes re-fetch the whole list instead of editing it locally.
 * Every action other than init posts Unit on the "refresh_address_book" bus so other screens
 * reload.
 */
package com.nj.wellsign.features.main.directory.team

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ContactsRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.features.main.directory.Department
import com.nj.wellsign.features.main.directory.TeamInfo
import javax.inject.Inject
import kotlinx.coroutines.delay

/**
 * 部门管理页 ViewModel
 */
class DepartmentViewModel @Inject constructor(
    private val contactsRepository: ContactsRepository
) : BaseViewModel<DepartmentUiState, DepartmentEvent>() {



    /**
     * 初始化部门信息
     * @param department 部门
     * @param teamInfo 团队信息
     */
    fun initDepartmentUiState(department: Department?, teamInfo: TeamInfo?) {
        launchSafely {
            // The null check runs inside the coroutine, so the exception goes to launchSafely's
            // handling instead of the caller, and the state is left unchanged.
            if (department == null || teamInfo == null) {
                throw IllegalArgumentException("出错了，部门或团队信息不能为空")
            }
            val departmentMemberInfo: DepartmentMemberInfo =
                contactsRepository.getDepartmentMemberList(departmentId = department.id)
            // Department, team and members are written in one copy, and only after the member
            // fetch succeeds.
            updateUiState {
                copy(
                    department = department,
                    teamInfo = teamInfo,
                    departmentMemberInfo = departmentMemberInfo,
                )
            }
        }
    }

    /**
     * 添加部门成员
     * @param member 部门成员
     */
    fun onAddDepartmentMember(member: DepartmentMember) {
        launchSafely {
            val departmentId: String = uiState.value.department.id
            contactsRepository.addDepartmentMember(
                departmentId = departmentId,
                addUserId = member.userId
            )

            // If addDepartmentMember throws, the re-fetch, state update and bus post below are
            // skipped.
            val departmentMemberInfo: DepartmentMemberInfo =
                contactsRepository.getDepartmentMemberList(departmentId = departmentId)
            updateUiState { copy(departmentMemberInfo = departmentMemberInfo) }
            // 通知刷新通讯录
            LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
        }
    }

    /**
     * 解散部门
     */
    fun onDissolveDepartment() {
        launchSafely {
            val department: Department = uiState.value.department
            contactsRepository.deleteDepartment(department.id)
            TipsToast.success.show("已解散部门")
            // 通知刷新通讯录
            LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
            // Navigation is sent only 300 ms after the toast and bus post.
            delay(300)
            sendNavigationEvent(DepartmentEvent.DepartmentDissolved)
        }
    }

    /**
     * 移除部门成员
     * @param member 部门成员
     */
    fun onRemoveDepartmentMember(member: DepartmentMember) {
        launchSafely {
            val departmentId: String = uiState.value.department.id
            contactsRepository.deleteDepartmentMember(
                departmentId = departmentId,
                removeUserId = member.userId
            )

            // The list is reloaded from the repository after the removal, so the UI shows the
            // server's result.
            val departmentMemberInfo: DepartmentMemberInfo =
                contactsRepository.getDepartmentMemberList(departmentId = departmentId)
            updateUiState { copy(departmentMemberInfo = departmentMemberInfo) }
            // 通知刷新通讯录
            LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
        }
    }

    /**
     * 重命名部门
     * @param newName 新的部门名称
     */
    fun onRenameDepartment(newName: String) {
        launchSafely {
            // The department is read once here. The copy below renames this snapshot after the
            // repository call succeeds.
            val department: Department = uiState.value.department
            contactsRepository.updateDepartmentName(department.id, newName)
            TipsToast.success.show("已重命名部门")
            
            // 通知刷新通讯录
            LiveDataBus.with("refresh_address_book", Any::class.java).value = Unit
            
            // 更新 UI 状态
            updateUiState {
                copy(
                    department = department.copy(name = newName)
                )
            }
        }
    }

    override fun getInitialState(): DepartmentUiState = DepartmentUiState()

}

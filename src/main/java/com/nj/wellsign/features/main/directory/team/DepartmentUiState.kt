package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.Department
import com.nj.wellsign.features.main.directory.TeamInfo

/**
 * 部门管理页 UI 状态
 */
data class DepartmentUiState(
    val department: Department = Department(), // 部门信息
    val teamInfo: TeamInfo = TeamInfo(),    // 团队信息
    val departmentMemberInfo: DepartmentMemberInfo = DepartmentMemberInfo(), // 部门成员信息
    
    // 弹窗控制
    val showDissolveDepartmentDialog: Boolean = false,
    val showRenameDepartmentDialog: Boolean = false
) : BaseUiState

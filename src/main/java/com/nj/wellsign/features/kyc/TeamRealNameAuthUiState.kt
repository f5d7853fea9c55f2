package com.nj.wellsign.features.kyc

import androidx.compose.foundation.text.input.TextFieldState
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.TeamInfo

/**
 * 团队实名认证UI状态
 */
data class TeamRealNameAuthUiState(
    // 团队信息
    val teamInfo: TeamInfo? = null,
    
    // 验证状态
    val verificationStatus: TeamVerificationStatus? = null,
    
    // 企业基本信息
    val companyNameTextState: TextFieldState = TextFieldState(),
    val credentialNumberTextState: TextFieldState = TextFieldState(),
    val legalPersonNameTextState: TextFieldState = TextFieldState(),

    // 个人信息
    val phoneTextState: TextFieldState = TextFieldState(UserInfoManager.getPhone().orEmpty()),

    // 企业信息分页
    val companyInfoPagination: CompanyInfoPagination = CompanyInfoPagination(),
    
    // 是否显示实名认证对话框
    val showRealNameAuthenticateDialog: Boolean = false,
) : BaseUiState

/*
 * Holds the immutable screen state for signer settings: receive type, grouped signers, carbon-copy
 * contacts, and flags for template mode and the WeChat signer-count window.
 */
package com.nj.wellsign.features.signflow.signer.settings

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.signflow.FlowReceiveType
import androidx.compose.foundation.text.input.TextFieldState

/**
 * Defaults start with one empty signer group, not zero groups. Each construction creates a new
 * TextFieldState, while copy() shares the existing mutable instance.
 */
data class SignFlowSignerSettingsUiState(
    val receiveType: FlowReceiveType = FlowReceiveType.ALL,
    val wechatSignerCountState: TextFieldState = TextFieldState(),
    val flowSignerList: List<List<Contact>> = listOf(emptyList()),
    val maxBoxNumber: Int? = null,
    val carbonCopyList: List<Contact> = emptyList(),
    val isForFlowTemplate: Boolean = false,
    val showWechatSignerCountWindow: Boolean = false,
) : BaseUiState

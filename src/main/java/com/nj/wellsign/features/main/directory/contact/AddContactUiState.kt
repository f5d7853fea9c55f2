/*
 * Holds the immutable state of the add-contact screens, which is replaced through copy when the
 * view model updates it.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.text.input.TextFieldState
import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.Contact

/**
 * Starts in the original search state, with an empty keyword and empty lists.
 */
data class AddContactUiState(
    val recentContactList: List<Contact> = emptyList(),
    val isOriginSearchState: Boolean = true, // 是否处于原始搜索状态
    val keywordTextFieldState: TextFieldState = TextFieldState(),
    val searchResultList: List<UserOrTeamDetail> = emptyList(),
    val phoneContactList: List<PhoneContact.Contact> = emptyList()
) : BaseUiState

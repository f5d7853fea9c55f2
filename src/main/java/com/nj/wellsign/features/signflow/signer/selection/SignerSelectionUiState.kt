/*
 * Holds the state for choosing signers: a selection config, dialog flags, contact lists, the
 * chosen signers and two text fields. Because copy() on this data class keeps the same
 * TextFieldState objects, selectedSignerCount is recomputed from their current text on every read.
 */
package com.nj.wellsign.features.signflow.signer.selection

import androidx.compose.foundation.text.input.TextFieldState
import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.ContactsTeam
import com.nj.wellsign.features.signflow.SignerSelectionConfig

data class SignerSelectionUiState(
    val selectionConfig: SignerSelectionConfig = SignerSelectionConfig(),
    val showExternalContactSignerInputDialog: Boolean = false,
    val isWechatSignerSelected: Boolean = false,
    val wechatSignerCountState: TextFieldState = TextFieldState(),
    val recentContactList: List<Contact> = emptyList(),
    val teamContactList: List<ContactsTeam> = emptyList(),
    val friendContactList: List<Contact> = emptyList(),
    val selectedSigners: List<Contact> = emptyList(),
    val showSignerIdentitySelectionDialog: List<Contact>? = null,
    val keywordTextState: TextFieldState = TextFieldState(),
) : BaseUiState {

    // Selected contacts plus the WeChat signer count (defaults to 1 if the input is not a number).
    val selectedSignerCount: Int
        get() = selectedSigners.size + if (isWechatSignerSelected) {
            // For example, 3 chosen signers with text "5" give 8, empty or "abc" text gives 4, and
            // "-2" parses and gives 1.
            wechatSignerCountState.text.toString().toIntOrNull() ?: 1
        } else {
            // When the WeChat signer is not selected it adds nothing, whatever the text says.
            0
        }
}

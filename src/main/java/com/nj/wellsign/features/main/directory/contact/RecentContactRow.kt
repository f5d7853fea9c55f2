/*
 * Wraps one contact together with its list position and the screen state, so that a LazyColumn
 * item can draw the contact and decide whether a divider follows it.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Renders one recent-contact row and its divider.
 */
class RecentContactRow(
    private val contact: Contact,
    private val index: Int,
    private val state: AddContactUiState,
) {
    /**
     * As a LazyItemScope extension, this can only be called inside a lazy item block, which is how
     * AddContactScreen invokes it through apply.
     */
    @Composable
    fun LazyItemScope.renderRecentContact() {
        RecentContactItem(contact) { openContactInfo(contact) }
        // A divider goes only between rows. For a list of 3, indices 0 and 1 get one and index 2
        // does not.
        if (index < state.recentContactList.size - 1) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
        }
    }

    /**
     * Opens the contact info screen in the Mix scenario, passing both the contact's userId and
     * teamId.
     */
    private fun openContactInfo(contact: Contact) {
        ContactInfoActivity.start(
            ContactInfoScenario.Mix(contact.userId, contact.teamId),
        )
    }
}

/*
 * Renders one contact row of a lazy list: the contact through ContactUserItem, then a thin divider
 * unless the element's hiddenDivider flag is set; invoke forwards to renderItem.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Theme

internal class ContactUserItemContent(private val element: ContactElement) {

    @Composable
    fun renderItem(item: LazyItemScope) {
        // Throws ClassCastException unless the element is an ElementContact.
        val contactElement = element as ContactElement.ElementContact
        ContactUserItem(contact = contactElement.contact)
        if (!contactElement.hiddenDivider) {
            // Inset 64dp from the start and 16dp from the end, half a dp thick.
            HorizontalDivider(modifier = Modifier.padding(start = 64.dp, end = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
        }
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}

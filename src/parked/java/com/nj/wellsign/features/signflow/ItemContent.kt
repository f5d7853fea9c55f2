/*
 * Renders the signer row at a given list index and binds a click on that row to the callback with
 * that row's contact.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nj.wellsign.features.main.directory.Contact

internal class ItemContent(
    private val items: List<Contact>,
    private val onSignerClick: (Contact) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index past the end of items throws.
        val contact = items[index]
        val onClick = { onSignerClick(contact) }
        DesignateFlowSignerItem(contact, onClick)
    }
}

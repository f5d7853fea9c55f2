/*
 * Renders a header element of the contact list as a ContactLabelItem label row; invoke forwards to
 * renderItem.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ContactLabelItemContent(private val element: ContactElement) {

    @Composable
    fun renderItem(item: LazyItemScope) {
        // The element must be an ElementHeader, or this cast throws ClassCastException.
        val headerElement = element as ContactElement.ElementHeader
        ContactLabelItem(label = headerElement.text)
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}

package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ContactLabelItemContent(private val element: ContactElement) :

    @Composable
    LazyItemScope.() -> Unit {

    @Composable
    fun renderItem(item: LazyItemScope) {
        // The element must be an ElementHeader. Any other subtype throws ClassCastException here.
        val headerElement = element as ContactElement.ElementHeader
        ContactLabelItem(label = headerElement.text)
    }

    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}

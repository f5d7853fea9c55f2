/*
 * Renders the friends header row, whose title shows how many contacts the given list holds; invoke
 * forwards to renderItem.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 我的好友标题条目内容
 */
internal class ContactsListHeaderItemContent(private val contacts: List<ContactElement>) {

    @Composable
    fun renderItem(item: LazyItemScope) {
        // Only ElementContact entries count, so headers are skipped: two headers and five contacts
        // give 5.
        val friendCount = contacts.count { it is ContactElement.ElementContact }
        ContactHeaderItem(title = "我的好友（${friendCount}）")
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}

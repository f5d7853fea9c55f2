/*
 * Holds the title and badge flag for one tab in the file switcher.
 */
package com.nj.wellsign.features.reader.presentation.component

data class SwitchFileTab(
    val title: String,
    val showBadge: Boolean,
)

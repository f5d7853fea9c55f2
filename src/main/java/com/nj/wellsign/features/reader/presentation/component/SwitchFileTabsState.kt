/*
 * Holds the tab list with the index of the selected tab.
 */
package com.nj.wellsign.features.reader.presentation.component

data class SwitchFileTabsState(
    val tabs: List<SwitchFileTab>,
    val currentTab: Int,
)

/*
 * Shows a Navigation 3 list entry and detail entry side by side as one scene. The row splits its
 * width 0.4 to 0.6, so a 1000 px wide window gives the list 400 px and the detail 600 px.
 */
package com.nj.wellsign.features.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.Scene
import androidx.compose.foundation.layout.fillMaxSize

class ListDetailScene<T : Any>(
    override val key: Any,
    override val previousEntries: List<NavEntry<T>>,
    val listEntry: NavEntry<T>,
    val detailEntry: NavEntry<T>,
) : Scene<T> {

    /**
     * Both panes belong to this scene, with the list first.
     */
    override val entries: List<NavEntry<T>> = listOf(listEntry, detailEntry)

    override val content: @Composable () -> Unit = {
        Row(Modifier.fillMaxSize()) {
            // What this row usege here,
            // list scroll area and detail display area is independent
            Column(Modifier.weight(0.4f)) {
                listEntry.Content()
            }
            Column(Modifier.weight(0.6f)) {
                detailEntry.Content()
            }
        }
    }
}

package com.nj.wellsign.features.login

import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.Scene
import androidx.navigation3.scene.SceneStrategy
import androidx.navigation3.scene.SceneStrategyScope
import androidx.window.core.layout.WindowSizeClass
import androidx.navigation3.runtime.metadata
import androidx.navigation3.runtime.NavMetadataKey
import androidx.navigation3.runtime.contains

/**
 * This strategy displays two panes side-by-side when the window is wide enough.
 * It requires that the last NavEntry be a detail pane and that an earlier entry be a list pane.
 * If the window is not wide enough, it will not create a scene, allowing an
 * alternative strategy to be used.
 */
class ListDetailSceneStrategy<T : Any>(
    val windowSizeClass: WindowSizeClass,
) : SceneStrategy<T> {

    override fun SceneStrategyScope<T>.calculateScene(entries: List<NavEntry<T>>): Scene<T>? {
        // Below 600dp width there is no scene; returning null lets another strategy handle the
        // entries.
        if (!windowSizeClass.isWidthAtLeastBreakpoint(600)) {
            return null
        }
        val lastEntry = entries.lastOrNull()
        // Only the last entry may be the detail pane, otherwise there is no split.
        val detailEntry = lastEntry?.takeIf { it.metadata.contains(DetailKey) }
        detailEntry ?: return null

        // findLast picks the list entry nearest the top of the stack.
        val listEntry = entries.findLast { it.metadata.contains(ListKey) }
        listEntry ?: return null

        // The key comes from the list entry, so swapping only the detail keeps the same scene key.
        val sceneKey = listEntry.contentKey

        return ListDetailScene(
            key = sceneKey,
            previousEntries = entries.dropLast(1),
            listEntry = listEntry,
            detailEntry = detailEntry
        )
    }

    companion object {
        /**
         * Metadata for the list entry, so calculateScene can find it.
         */
        fun listPane(): Map<String, Any> {
            return metadata { put(ListKey, true) }
        }

        fun detailPane(): Map<String, Any> {
            return metadata { put(DetailKey, true) }
        }
    }

    /** Metadata key marking an entry as the detail pane. */
    object DetailKey : NavMetadataKey<Boolean>

    /** Metadata key marking an entry as the list pane. */
    object ListKey : NavMetadataKey<Boolean>
}

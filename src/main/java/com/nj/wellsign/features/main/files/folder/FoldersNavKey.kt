/*
 * Navigation keys for the folders screen, marked serializable so they can be saved with navigation
 * state.
 */
package com.nj.wellsign.features.main.files.folder

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface FoldersNavKey : NavKey {
    @Serializable
    data object FoldersEntry : FoldersNavKey
}

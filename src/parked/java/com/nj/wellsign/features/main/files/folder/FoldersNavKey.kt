package com.nj.wellsign.features.main.files.folder

import b7.r_2
import kotlinx.serialization.Serializable

/**
 * Serializable so navigation can save and restore this key.
 */
@Serializable
sealed interface FoldersNavKey : r_2 {
    @Serializable
    data object FoldersEntry : FoldersNavKey
}

/*
 * Serializable navigation keys that open file search, either unscoped or limited to one FileType
 * with an optional teamUserId.
 */
package com.nj.wellsign.features.main.files

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface FileSearchNavKey : NavKey {
    @Serializable
    data object FileSearch : FileSearchNavKey

    @Serializable
    data class FileSearchByType(val type: FileType, val teamUserId: String?) :
        FileSearchNavKey
}

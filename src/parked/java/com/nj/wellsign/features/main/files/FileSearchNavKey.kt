package com.nj.wellsign.features.main.files

import b7.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface FileSearchNavKey : NavKey {
    @Serializable
    data object FileSearch : FileSearchNavKey

    @Serializable
    data class FileSearchByType(val type: FileType, val teamUserId: String?) :
        FileSearchNavKey
}

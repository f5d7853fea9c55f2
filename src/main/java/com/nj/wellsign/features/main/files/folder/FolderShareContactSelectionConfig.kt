/*
 * Holds the state for picking contacts to share a folder with; by default the current user, read
 * when the instance is built, is marked unavailable.
 */
package com.nj.wellsign.features.main.files.folder

import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.Contact

data class FolderShareContactSelectionConfig(
    var selectedContactList: List<Contact> = emptyList(),
    var originContactList: List<Contact> = emptyList(),
    var folderId: String = "",
    var unavailableList: List<Contact> = listOf(
        Contact(userId = UserInfoManager.getUserId() ?: ""),
    ),
)

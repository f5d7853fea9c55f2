package com.nj.wellsign.features.main.files.folder.ov

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.Contact

/**
 * 文件夹分享联系人选择界面状态
 */
data class FolderShareContactSelectionUiState(
    val contactList: List<Contact> = emptyList(),
    val selectedContactList: List<Contact> = emptyList()
) : BaseUiState

/*
 * Wraps one list row as either a ParseObject folder or an Attachment file.
 */
package com.nj.wellsign.features.main.files.folder

import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

sealed interface FolderEntry {

    data class Folder(val value: ParseObject) : FolderEntry

    data class File(val value: Attachment) : FolderEntry
}

/*
 * Declares share, migrate, rename and delete operations, each taking a nullable Parse folder
 * object.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.parse.ParseObject

interface IFolderOperateService {
    fun shareFolder(folder: ParseObject?)

    fun migrateFolder(folder: ParseObject?)

    fun renameFolder(folder: ParseObject?)

    fun deleteFolder(folder: ParseObject?)
}

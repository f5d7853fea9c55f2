/*
 * Renames a folder and saves it, then reloads folder data. The new name is rejected if it is the
 * same as the current name, or if a listed subfolder or getSameNameFolderList already uses it.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.thirdparty.parse.getParseRepository
import com.parse.ParseObject
import com.parse.coroutines.suspendSave

/*
重命名文件夹
 */
suspend fun renameFolder(newName: String?, folder: ParseObject?,model: FoldersViewModel) {
    // This check also returns when newName and the folder's name are both null.
    if (newName == folder?.getString("fileName")) return

    // 查子文件夹列表
    val existNameFolder = model.folderListLiveData.value?.firstOrNull {
        newName == it.getString("fileName")
    }

    if (existNameFolder != null) {
        TipsToast.errors.show("${newName}已被占用，请使用其它名称")
        return
    }

    // 查同名文件夹列表
    val existNameSiblingFolder = getParseRepository().getSameNameFolderList(newName.orEmpty()).orEmpty()

    if (existNameSiblingFolder.isNotEmpty()) {
        TipsToast.errors.show("${newName}已被占用，请使用其它名称")
        return
    }

    // A null newName that passes the checks leaves fileName unchanged, yet the folder is still
    // saved and success is shown.
    newName?.let { folder?.put("fileName", it) }
    folder?.suspendSave()

    TipsToast.infos.show("重命名成功")

    model.loadFolderData()
}

/*
 * Refetches the current folder as a Finished object, stores it in currentFolderLiveData and then
 * calls loadFolderData. A null or empty id shows an error toast and does neither.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.getParseRepository

suspend fun reloadCurrentFolder(
    currentFolderId: String?,
    model: FoldersViewModel
) {
    if (currentFolderId.isNullOrEmpty()) {
        TipsToast.errors.show("加载失败")
        return
    }

    // 更新当前文件夹引用
    model.currentFolderLiveData.value = getParseRepository().getByIdWithSessionToken(FileType.Finished, currentFolderId)

    // 加载子文件夹和附件
    model.loadFolderData()
}

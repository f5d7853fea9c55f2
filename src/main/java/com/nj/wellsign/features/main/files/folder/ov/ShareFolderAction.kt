/*
 * Works out which user ids were added to or removed from a folder's share list and sends both in
 * one request. On success it shows a toast and reloads the folder data; otherwise it throws the
 * server message.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.network.manager.ApiManger
import com.parse.ParseObject

/**
 * 按新旧共享用户差异更新文件夹共享
 */
suspend fun shareFolderAction(folder: ParseObject?, shareMap: Map<*, *>?, model: FoldersViewModel) {
    val isEdit = folder != null && folder.containsKey("shareFolder") && folder.getBoolean("shareFolder")
    val oldList = folder?.getMap<Any>("shareList")?.keys?.toList() ?: emptyList()
    val newList = shareMap?.keys?.map { it as String } ?: emptyList()
    // With old keys a,b and new keys b,c, the added ids are "c" and the removed ids are "a". Each
    // list is sent comma-joined.
    val addUserIds = newList.minus(oldList.toSet()).joinToString(",")
    val removeUserIds = oldList.minus(newList.toSet()).joinToString(",")

    // The folder and its objectId must be non-null here, or the !! throws.
    folder?.objectId!!.let {
        val result = ApiManger.fileApiService.shareFolder(it, addUserIds, removeUserIds)
        if (result.code == 0) {
            TipsToast.infos.show(if (isEdit) "修改成功" else "已共享")
            model.loadFolderData()
        } else {
            throw Throwable(result.msg)
        }
    }
}

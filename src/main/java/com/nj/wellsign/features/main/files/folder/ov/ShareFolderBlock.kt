/*
 * Grants read and write access on a folder to the users in a share map, using an ACL built for the
 * current user. The user ids are turned into object ids by a server call, parsed from JSON and
 * added to the ACL. Then the view model stores the ACL and share map, a toast is shown and the
 * data is reloaded.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.google.gson.reflect.TypeToken
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.parse.ParseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 为文件夹设置共享用户及读写权限
 */
suspend fun shareFolderBlock(folder: ParseObject?, shareMap: Map<String?, String?>?, model: FoldersViewModel) {
    folder ?: return
    val acl = parseRepository.buildAclForCurrentUser()
    val isEdit = folder.containsKey("shareFolder") && folder.getBoolean("shareFolder")

    // An empty map, or one holding only the current user, means unsharing. A folder that was never
    // shared needs no change.
    if (shareMap.isNullOrEmpty() || (shareMap.size == 1 && shareMap.containsKey(UserInfoManager.userId))) {
        if (!(folder.containsKey("shareFolder") && folder.getBoolean("shareFolder"))) {
            return
        }
        model.setupShareUserList(folder, acl, null)
        model.loadFolderData()
        TipsToast.infos.show(if (isEdit) "修改成功" else "已共享")
    } else {
        //获取共享用户的 OBID
        val userIds = shareMap.keys.joinToString(",") {
            it.toString()
        }
        val userObjectIdResult = withContext(Dispatchers.IO) {
            fetchUserObjectIdAction(userIds)
        }
        // A non-zero code or missing data stops the work before the ACL is touched.
        if (userObjectIdResult.code != 0 || userObjectIdResult.data == null) {
            throw Throwable(userObjectIdResult.msg)
        }
        val userObjectIds = userObjectIdResult.data.toString()
        var users: List<String>? = null
        kotlin.runCatching {
            users = gson(true).fromJson<List<String>>(
                userObjectIds,
                object : TypeToken<List<String?>?>() {}.type
            )
        }.onFailure {
            it.printStackTrace()
            throw it
        }
        // Data that fails to parse is printed and rethrown, and the folder, toast and reload are all
        // skipped.
        if(users==null) return
        for (objectId in users!!) {
            acl?.setReadAccess(objectId, true)
            acl?.setWriteAccess(objectId, true)
        }
        // The current user comes first with their nickname. If the same id is in shareMap, its
        // entry overwrites that one.
        val shareUserMap = mapOf(UserInfoManager.userId to UserInfoManager.nickName) + shareMap
        model.setupShareUserList(folder, acl, shareUserMap)
        TipsToast.infos.show(if (isEdit) "修改成功" else "已共享")
        model.loadFolderData()
    }
}

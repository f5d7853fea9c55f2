package com.nj.wellsign.features.main.files.folder.ov

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 获取共享用户的 objectId
 */
suspend fun fetchUserObjectIdAction(userIds: String) =
    ApiManger.userApiService.getUserObjectId(userIds)

/*
 * Caches each file's OSS address in the Parse local datastore and reads it back, keyed by the
 * current user id and a sequence id. Both methods run the same local query. The update path finds
 * or creates the matching object, sets its three fields and pins it, so a later lookup by that
 * sequence id returns the new address.
 */
package com.nj.wellsign.thirdparty.parse

import com.nj.wellsign.core.manager.UserInfoManager
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.coroutines.suspendFind
import com.parse.coroutines.suspendPin

/**
 * 本地数据管理器
 */

object LocalDataManager {

    // 根据 sequenceId 获取本地缓存对象
    suspend fun getLocalParseObject(sequenceId: String?): ParseObject? {
        if (sequenceId.isNullOrEmpty()) {
            return null
        }

        val query = ParseQuery.getQuery<ParseObject>(FILE_LOCAL)
            .fromLocalDatastore()
            .whereEqualTo(USER_ID, UserInfoManager.getUserId())
            .whereEqualTo(SEQUENCE_ID, sequenceId)

        val parseObjectList: List<ParseObject> = query.suspendFind()

        // If several pinned objects match, only the first in query order is returned, and no match
        // gives null.
        return parseObjectList.firstOrNull()
    }

    // 更新本地已知信息
    suspend fun updateLocalObject(sequenceId: String?, ossUrl: String?) {
        if (sequenceId.isNullOrEmpty() || ossUrl.isNullOrEmpty()) {
            return
        }

        val query = ParseQuery.getQuery<ParseObject>(FILE_LOCAL)
            .fromLocalDatastore()
            .whereEqualTo(USER_ID, UserInfoManager.getUserId())
            .whereEqualTo(SEQUENCE_ID, sequenceId)

        val parseObjectList: List<ParseObject> = query.suspendFind()

        // With no match a new object is created, so later updates for the same sequenceId reuse
        // that object.
        val parseObject = if (parseObjectList.isEmpty()) {
            ParseObject(FILE_LOCAL)
        } else {
            parseObjectList.first()
        }

        parseObject.put(USER_ID, UserInfoManager.getUserId())
        parseObject.put(SEQUENCE_ID, sequenceId)
        parseObject.put(OSS_URL, ossUrl)

        parseObject.suspendPin()
    }
}

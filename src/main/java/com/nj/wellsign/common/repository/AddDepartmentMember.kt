/*
 * Adds a user to a department through the team service; any nonzero response code throws.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun addDepartmentMember(departmentId:String,userId:String){
    val response = ApiManger.teamApiService.addDepartmentMember(departmentId, userId)
    if (response.code != 0) {
        // An empty server message is replaced with a fixed fallback text.
        throw Throwable(response.msg.ifEmpty { "出错了，请检查网络连接" })
    }
}

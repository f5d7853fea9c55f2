/*
 * Loads a team's departments and returns the nested departmentList rather than the whole payload,
 * throwing when the code is not 0 or the data is null.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.main.directory.DepartmentList

internal suspend fun getDepartmentList(teamId: String) = with(ApiManger.teamApiService) {
    val response: BaseResponse<DepartmentList> = getDepartmentList(teamId)
    if (response.code == 0 && response.data != null) {
        response.data.departmentList
    } else {
        // An empty server msg is replaced by a fixed fallback text, so the thrown message is never
        // empty.
        throw Throwable(response.msg.takeIf { it.isNotEmpty() } ?: "出错了，请检查网络连接")
    }
}

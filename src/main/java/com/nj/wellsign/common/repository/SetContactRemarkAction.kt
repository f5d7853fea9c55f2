/*
 * Sets a remark on a contact through the user API, throwing a Throwable with the response message
 * for any non-zero code.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 业务Action实现：处理当前功能的核心业务逻辑和数据处理
 **/
internal suspend fun setContactRemarkAction(contactId: String, remark: String) {
    val response = ApiManger.userApiService.setContactRemark(contactId, remark)
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}

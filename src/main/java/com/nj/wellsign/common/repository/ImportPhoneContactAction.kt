/*
 * Sends phone contacts to the user API and throws a Throwable with the response message when the
 * code is not 0.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 业务Action实现：处理当前功能的核心业务逻辑和数据处理
 **/
internal suspend fun importPhoneContactAction(phoneContacts: String) {
    val response = ApiManger.userApiService.importPhoneContact(phoneContacts)
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}

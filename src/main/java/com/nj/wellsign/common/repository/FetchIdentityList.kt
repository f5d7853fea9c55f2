/*
 * Fetches the identity list from the team service; a nonzero code or missing data throws, with a
 * fallback text for empty messages.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.directory.identityList

suspend fun fetchIdentityList(): List<AccountIdentity> {
    val response = ApiManger.teamApiService.getIdentityList()
    if (response.code != 0 || response.data == null) {
        throw Throwable(response.msg.ifEmpty { "出错了，请检查网络" })
    }
    return response.data.identityList
}

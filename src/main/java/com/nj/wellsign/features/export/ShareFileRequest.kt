/*
 * Sends the given parameter map unchanged to the shareFile2Haoqian API call.
 */
package com.nj.wellsign.features.export

import com.nj.wellsign.core.network.manager.ApiManger

class ShareFileRequest(
    private val map: HashMap<String, Any>,
) {
    suspend fun send() = ApiManger.userApiService.shareFile2Haoqian(map)
}

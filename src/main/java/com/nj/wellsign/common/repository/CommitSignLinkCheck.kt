package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * Returns the raw service result; response codes are not checked here.
 */
suspend fun commitSignLinkCheck(
    teamId: String,
    signLinkId: String,
    docId: String,
    apiType: Int,
) = ApiManger.fileApiService.commitSignLinkCheckByServer(
    teamId,
    signLinkId,
    docId,
    apiType,
)

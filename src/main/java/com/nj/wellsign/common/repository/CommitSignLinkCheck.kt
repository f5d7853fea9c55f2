/*
 * Forwards a sign-link check commit to the file service and returns the raw response without
 * checking its code.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun CommitSignLinkCheck(
    signLinkId: String,
    teamId: String?,
    fileInfo: String,
    tabType: Int,
) = ApiManger.fileApiService.commitSignLinkCheckByServer(
    signLinkId,
    teamId,
    fileInfo,
    tabType,
)

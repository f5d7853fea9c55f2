/*
 * Loads sign detail, choosing the endpoint by whether signLinkId is present. It throws the server
 * message on a non-zero code or null data, and otherwise returns the data.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

class SignDetailLoader(private val signLinkId: String?, private val detailId: String) {

  suspend operator fun invoke(): Any? {
    val response =
      when {
        // Without a signLinkId, the old endpoint is called with detailId only.
        signLinkId.isNullOrEmpty() -> ApiManger.fileApiService.requestSignDetailOld(detailId)
        else -> ApiManger.fileApiService.requestSignDetail(signLinkId = signLinkId, objectId = detailId)
      }

    // The responses from both endpoints pass through this single check.
    if (response.code != 0 || response.data == null) {
      throw Throwable(response.msg)
    }

    return response.data
  }
}

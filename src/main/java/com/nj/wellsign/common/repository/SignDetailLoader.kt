package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

class SignDetailLoader(private val label: String?, private val detailId: String) {

  suspend operator fun invoke(): Any? {
    val response =
      when {
        // Without a label, the old endpoint is called with detailId only.
        label.isNullOrEmpty() -> ApiManger.fileApiService.requestSignDetailOld(detailId)
        else -> ApiManger.fileApiService.requestSignDetail(signLinkId = label, objectId = detailId)
      }

    if (response.code != 0 || response.data == null) {
      throw Throwable(response.msg)
    }

    return response.data
  }
}

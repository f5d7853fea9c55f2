/*
 * Loads sign detail via requestSignDetail3 and fails only on a non-zero code, so null data is
 * passed back to the caller.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

class SignDetail3Loader(private val signLinkId: String) {

  /** 签署详情 - 3，data 可为空 */
  suspend operator fun invoke(): Any? {

    val response = ApiManger.fileApiService.requestSignDetail3(signLinkId)

    if (response.code != 0) {
      throw Throwable(
        response.msg
      )
    }

    return response.data
  }
}

/*
 * Loads sign-detail data for one signLinkId via getSignDetail10Data. It throws the server message
 * when the code is non-zero or the data is null.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

class SignDetail10Loader(private val signLinkId: String) {

  /** 获取签署详情数据 */
  suspend operator fun invoke(): Any? {

    val response = ApiManger.fileApiService.getSignDetail10Data(signLinkId)

    if (response.code != 0 || response.data == null) {
      throw Throwable(
        response.msg
      )
    }

    return response.data
  }
}

/*
 * Fetches one flow template's detail by templateId as a suspend call. It returns the response
 * data, or throws the server message when the code is non-zero or the data is null.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

class FlowTemplateDetailLoader(private val templateId: String) {

  /** 模板详情 */
  suspend operator fun invoke(): Any? {
    val response = ApiManger.flowApiService.getFlowTemplateDetailData(templateId)

    if (response.code != 0 || response.data == null) {
      throw Throwable(response.msg)
    }

    return response.data
  }
}

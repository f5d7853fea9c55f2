package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

class FlowTemplateListLoader(private val teamId: String?, private val page: Int, private val pageSize: Int) {

  /** 模板列表 - 用户 1 含分类的团队 2 */
  suspend operator fun invoke(): Any? {
    // With no teamId, the user's templates are requested (type 1); with a teamId, the team's (type
    // 2).
    val type = if (teamId.isNullOrEmpty()) 1 else 2

    val response =
      ApiManger.flowApiService.getFlowTemplateListData(
        type,
        page,
        pageSize,
        teamId
      )
    if (response.code != 0 || response.data == null) {
      throw Throwable(response.msg)
    }

    // Team results come grouped, so each group's template list is merged into one list.
    return when (type) {
      1 -> response.data.userSignLinkTemplateList
      else ->
        response.data
          .teamSignLinkTemplateList
          .map { it.signLinkTemplateList }
          .flatten()
    }
  }
}

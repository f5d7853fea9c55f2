/*
 * Mutable message record holding body, content lines, timestamp, id, status and link parameters,
 * all defaulted.
 */
package com.nj.wellsign.features.settings

data class SystemMessage(
    var body: String = "",
    var contentList: List<String> = emptyList(),
    var createDatetime: Long = 0,
    var id: String = "",
    var linkParamsMap: AppMessageLinkParams = AppMessageLinkParams(),
    var status: Int = 0,
    var title: String = "",
)

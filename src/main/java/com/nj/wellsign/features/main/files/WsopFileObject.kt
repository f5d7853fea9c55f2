/*
 * File entry with name, PDF URL and sequence id; strings start empty and realName is null until
 * set.
 */
package com.nj.wellsign.features.main.files

data class WsopFileObject(
    var fileName: String = "",
    var pdfUrl: String = "",
    var sequenceId: String = "",
    var realName: Boolean? = null // 是否实名
)

/*
 * Groups file ids, build numbers, two flags and bizType into one immutable request value.
 */
package com.nj.wellsign.sdko.components.pdfviewer

data class RemoteFileInfoRequest(
    val fileIdList: List<String>,
    val buildNoList: List<Int>,
    val originalFile: Boolean,
    val signTogether: Boolean,
    val bizType: Int
)

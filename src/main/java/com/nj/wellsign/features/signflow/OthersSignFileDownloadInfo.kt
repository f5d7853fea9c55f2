/*
 * Holds a download's file name, size and ossPath, with every field defaulting to empty or zero.
 */
package com.nj.wellsign.features.signflow

data class OthersSignFileDownloadInfo(
    val fileName: String = "",
    val fileSize: Long = 0L,
    val ossPath: String = ""
)

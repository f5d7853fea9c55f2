/*
 * Lists four file-list categories as serializable singletons, each carrying a backing class name,
 * a numeric tab type and a label.
 */
package com.nj.wellsign.features.main.files

import kotlinx.serialization.Serializable

@Serializable
sealed class FileType(val className: String,  val fileListTabType: Int, val tabText: String) {
    @Serializable
    data object DraftBox : FileType("fileList", 1, "草稿箱")

    @Serializable
    data object SelfSign : FileType("fileList", 3, "待我签")

    @Serializable
    data object OthersSign : FileType("fileList", 2, "待他人签")

    /**
     * Shares tab type 1 with DraftBox, so only className tells these two apart.
     */
    @Serializable
    data object Finished : FileType("filed", 1, "已完成")
}

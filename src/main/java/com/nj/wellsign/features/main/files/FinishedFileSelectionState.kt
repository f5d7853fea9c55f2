/*
 * Sealed row model for the finished-file selection list, which has label rows, selectable file
 * rows and selectable attachment rows.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

/**
 * 已完成文件列表页选择态使用的数据模型。
 */
sealed class FinishedFileSelectionState {

    data class SelectionLabel(
        val label: String
    ) : FinishedFileSelectionState()

    data class SelectionFile(
        val parseObject: ParseObject,
        val isSelected: Boolean = false
    ) : FinishedFileSelectionState()

    /**
     * Both flags default, so a new attachment row starts unselected with its divider shown.
     */
    data class SelectionAttachment(
        val attachment: Attachment,
        val isSelected: Boolean = false,
        val isDividerVisible: Boolean = true
    ) : FinishedFileSelectionState()
}

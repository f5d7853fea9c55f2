/*
 * Shows a confirmation dialog about rejecting the signing, only while visibility is true;
 * cancelling just dismisses, while confirming dismisses first and then calls onRejectSign.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.nj.wellsign.core.component.ConfirmationDialog

/**
 * 拒绝签署PDF弹窗
 */
@Composable
fun RejectSignDialog(
    visibility: Boolean,
    onDismissRequest: () -> Unit,
    onRejectSign: () -> Unit,
) {
    if (visibility) {
        // Keyed on both callbacks so the combined lambda is rebuilt whenever either one changes.
        val confirm = remember(onDismissRequest, onRejectSign) {
            {
                onDismissRequest()
                onRejectSign()
            }
        }

        ConfirmationDialog(
            titleText = "拒绝签署",
            contentText = "文件将不会保存。确定拒绝签署？",
            onNegativeClick = onDismissRequest,
            onPositiveClick = confirm,
        )
    }
}

/*
 * Shows a confirmation dialog, only while visible is true, before editing a finished object;
 * confirming closes it and then runs the edit callback, and cancelling only closes it.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun EditFinishedObjectDialog(
    visible : Boolean,
    onDismissRequest : () -> Unit,
    onEditFinishedObject : () -> Unit
){
    if (visible) {
        // Copies the shared default config and replaces only the body text style, left-aligning it
        // with 22 sp line height so the numbered lines read as a list.
        val config = ConfirmationDialogDefaults.config.copy(
            contentTextStyle = Theme.typography.fontSize17.copy(
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 22.sp
            )
        )

        // trimMargin strips each line's indentation up to the pipe, so the three numbered lines
        // start flush.
        ConfirmationDialog(
            titleText = "编辑签名",
            contentText = """本操作将：
            |1.在草稿箱生成一个副本文件
            |2.可对副本文件的签名进行二次编辑
            |3.副本文件编辑后首次导出免费""".trimMargin(),
            config = config,
            onNegativeClick = onDismissRequest,
            onPositiveClick = {
                onDismissRequest()
                onEditFinishedObject()
            }
        )
    }
}

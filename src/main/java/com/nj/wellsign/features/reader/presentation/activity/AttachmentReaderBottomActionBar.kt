/*
 * Draws the reader's bottom bar: a thin divider above a 72dp row that holds previous and next
 * attachment buttons and an export button, each drawn by BottomBarItem. What appears and what
 * responds comes only from AttachmentUiState. The navigation pair needs more than one attachment,
 * and export needs isDownloadVisible. Each enable flag picks the item's colors and decides whether
 * a tap reaches its callback. The caller owns the state and all three callbacks, and this code
 * never changes the state itself.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.state.AttachmentUiState
import com.nj.wellsign.features.ui.theme.Theme

private const val DISABLED_ALPHA = 0.4f

// ================= 样式 Token =================
// 底部操作栏常量
private val NAVIGATION_BUTTON_SIZE = ReaderDimens.buttonSize
private val NAVIGATION_BUTTON_SPACING = ReaderDimens.iconSize
private val DOWNLOAD_BUTTON_SIZE = ReaderDimens.headerHeight
private val DISABLED_COLOR = ReaderDimens.containerColor

/**
 * 底部操作栏。
 *
 * 支持上一附件 / 下一附件切换与【导出附件】下载。
 *
 * 当附件数量不超过 1 个时，自动隐藏上/下附件栏；
 * 当 [AttachmentUiState.isDownloadVisible] 为 `false` 时，隐藏导出附件按钮。
 *
 * 按钮状态响应：
 * - [AttachmentUiState.isPreviousEnable] — 上一附件是否可点击
 * - [AttachmentUiState.isNextEnable]     — 下一附件是否可点击
 * - [AttachmentUiState.isDownloadEnable] — 导出附件是否可点击
 *
 * @param uiState              当前阅读器 UI 状态。
 * @param onPreviousAttachment 上一附件点击回调。
 * @param onNextAttachment     下一附件点击回调。
 * @param onDownloadAttachment 导出附件点击回调。
 */
@Composable
fun AttachmentReaderBottomActionBar(
    uiState: AttachmentUiState,
    onPreviousAttachment: () -> Unit,
    onNextAttachment: () -> Unit,
    onDownloadAttachment: () -> Unit,
) {
    Column {
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Theme.color.line
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With zero or one attachment the navigation pair is left out entirely. Under
            // SpaceBetween the export button, if visible, is then the row's only child and sits at
            // the start edge. With three attachments and export visible, navigation sits on the
            // left and export on the right.
            if (uiState.attachmentList.size > 1) {
                Row(
                    modifier = Modifier.fillMaxHeight()
                        .padding(horizontal = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Previous and next are drawn even when disabled, so at the first or last
                    // attachment the row layout stays the same and only the color and tap response
                    // change.
                    BottomBarItem(
                        icon = painterResource(R.drawable.ic_arrow_v3),
                        text = "上一附件",
                        enabled = uiState.isPreviousEnable,
                        onClick = onPreviousAttachment
                    )
                    BottomBarItem(
                        icon = painterResource(R.drawable.ic_arrow_v2),
                        text = "下一附件",
                        enabled = uiState.isNextEnable,
                        onClick = onNextAttachment
                    )
                }
            }
            // Visibility and enablement are separate flags. A visible but disabled export button
            // is still drawn, greyed, and ignores taps.
            if (uiState.isDownloadVisible) {
                BottomBarItem(
                    icon = painterResource(R.drawable.ic_export),
                    text = "导出附件",
                    enabled = uiState.isDownloadEnable,
                    onClick = onDownloadAttachment
                )
            }
        }
    }
}

/**
 * 底部栏单个操作按钮。
 *
 * @param icon    按钮图标。
 * @param text    按钮文案。
 * @param enabled 是否可交互（false 时图标与文案使用注释文字颜色）。
 * @param onClick 点击回调。
 */
@Composable
private fun BottomBarItem(
    icon: Painter,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // fillMaxHeight stretches each item to the padded row height. SpaceBetween then puts the icon
    // at the top and the label at the bottom of that space.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .ofButton(variant = Theme.button.transparent.copy(shape = RoundedCornerShape(4.dp)), onClick = { if (enabled) onClick() })
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon and the label below use the same enabled rule, so they always switch color
        // together.
        val newIcon = if (enabled) Theme.color.basicText else Theme.color.annotationText
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = newIcon
        )

        val newColor = if (enabled) Theme.color.basicText else Theme.color.annotationText
        Text(
            text = text,
            color = newColor,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize14
        )
    }
}

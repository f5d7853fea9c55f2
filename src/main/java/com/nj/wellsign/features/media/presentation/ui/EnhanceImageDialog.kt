/*
 * Shows a modal confirmation dialog driven by the enhanceImageDialogState field of MediaUiState,
 * and turns the user's choice into MediaViewModel calls. EnhanceImageDialog reads that state and
 * keeps the checkbox value in local remembered state. It renders a card built from the private
 * title, description, checkbox row and button row composables. Both buttons save the checkbox
 * value under the "enhance_image" preference before acting. Cancel clears the dialog state, while
 * confirm and back-press dismissal only mark it hidden.
 */
package com.nj.wellsign.features.media.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.media.presentation.state.EnhanceImageDialogState
import com.nj.wellsign.features.media.presentation.state.MediaUiState
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 图片增强确认对话框。
 *
 * 该对话框的职责：
 * 1. 提示用户是否启用增强；
 * 2. 记录用户的“不再提醒”偏好；
 * 3. 根据用户选择直接生成图片或执行增强。
 */
@Composable
fun EnhanceImageDialog(
    uiState: MediaUiState,
    viewModel: MediaViewModel,
) {
    // A null dialog state means there is nothing to show, so the composable emits nothing.
    val state = uiState.enhanceImageDialogState ?: return
    // A hidden state keeps its cropProcessor and imageSource in uiState but renders nothing.
    if (state.isHidden) {
        return
    }
    // The checkbox starts unchecked whenever the dialog enters composition. The early returns
    // above drop this remembered value, so hiding and showing the dialog again resets it to false.
    val enhanced = remember { mutableStateOf(false) }
    // The context is read during composition because the cancel callback runs outside it and
    // generateImageFile takes a context.
    val context = LocalContext.current
    // With dismissOnClickOutside off, outside taps do nothing, and a dismiss request only marks
    // the state hidden. usePlatformDefaultWidth off lets the card's own width modifiers decide its
    // size.
    Dialog(
        onDismissRequest = {
            viewModel.updateUiState { it.copy(enhanceImageDialogState = state.copy(isHidden = true)) }
        },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        // The 44dp side padding is applied before the 352dp cap. On a 360dp-wide window the card
        // is 272dp wide. On a 600dp window, 512dp remains after padding and the card stops at
        // 352dp.
        Card(
            modifier = Modifier
                .padding(horizontal = 44.dp)
                .widthIn(max = 352.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            Column(
                modifier = Modifier.padding(top = 24.dp),
            ) {
                DialogTitle("智能高清")
                DialogDescription("欢迎体验智能高清功能，以提高图片清晰度，自动进行图片形状矫正。")
                // The toggle only changes local state. It reaches preferences only when a button
                // is pressed, so a back-press dismissal discards it.
                NotShowAgainRow(
                    checked = enhanced.value,
                    onClick = { enhanced.value = !enhanced.value },
                )
                ActionRow(
                    // 取消：写入“不再提醒”状态，直接生成图片并关闭对话框。
                    onCancel = {
                        writeSharedPreferences {
                            // The value stored is the raw checkbox state, true when "不再提醒" is
                            // ticked and false otherwise, and it is written whichever button is
                            // pressed.
                            putBoolean("enhance_image", enhanced.value)
                        }
                        viewModel.generateImageFile(context)
                        viewModel.updateUiState { it.copy(enhanceImageDialogState = null) }
                    },
                    // 体验：执行增强流程并关闭对话框。
                    onConfirm = {
                        writeSharedPreferences {
                            putBoolean("enhance_image", enhanced.value)
                        }
                        viewModel.onEnhanceCurrentImage(state.cropProcessor, state.imageSource)
                        viewModel.updateUiState { it.copy(enhanceImageDialogState = state.copy(isHidden = true)) }
                    }
                )
            }
        }
    }
}

/**
 * The whole row is the tap target, not just the icon. The icon swaps between two drawables by the
 * checked flag. Color.Unspecified leaves the drawable's own colors untinted.
 */
@Composable
private fun NotShowAgainRow(
    checked: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 18.dp)
            .ofButton(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(
                if (checked) {
                    R.drawable.ic_enhance_image_checked
                } else {
                    R.drawable.ic_enhance_image_uncheck
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.Unspecified,
        )
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = "不再提醒",
            color = Theme.color.secondaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Light,
        )
    }
}

/**
 * The description is centered across the card, with 24dp side insets and a 22sp line height.
 */
@Composable
private fun DialogDescription(text: String) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .padding(horizontal = 24.dp),
        text = text,
        color = Theme.color.basicText,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
        style = Theme.typography.fontSize14.copy(lineHeight = 22.sp),
    )
}

/**
 * The title has a fixed 28dp height and centered text.
 */
@Composable
private fun DialogTitle(
    text: String,
) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .height(28.dp),
        text = text,
        color = Theme.color.primaryText,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
    )
}

/**
 * The block is a fixed 56dp tall, including the 0.5dp top divider. Both buttons get weight 1f, so
 * they split the width left beside the vertical divider equally. fillMaxSize lets each whole half
 * act as the tap target.
 */
@Composable
private fun ActionRow(
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        Divider(
            thickness = 0.5.dp,
            color = Theme.color.line,
        )
        Row {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .ofButton(onClick = onCancel),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "取消",
                    color = Theme.color.secondaryText,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            // The 7dp vertical padding keeps the separator from touching the horizontal divider
            // above and the card edge below.
            VerticalDivider(
                modifier = Modifier.padding(vertical = 7.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .ofButton(onClick = onConfirm),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "体验",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize18,
                )
            }
        }
    }
}

/*
 * Shows a modal identity-confirmation dialog with a title, an explanation, an icon line and two
 * equal-width buttons. Whether it appears depends only on the view model's
 * showRealNameSignDeniedDialog flag. A back press and both buttons clear that flag through
 * updateUiState. The positive button also launches PersonRaTypeActivity after clearing the flag,
 * so the dialog is already gone when the user returns. The button labels come from a copy of the
 * shared confirmation config, and its text styles are used unchanged.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.painterResource
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.kyc.ov.PersonRaTypeActivity
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 实名签文件的签署人身份确认弹窗，点击"我是签署人"会跳转到PersonRaTypeActivity
 */
@Composable
fun RealNameSignDeniedDialog(uiState: ReaderUiState<ReaderFileState.SelfSign>, viewModel: SelfSignReaderViewModel) {
    // The early return means nothing is composed while the flag is false; the dialog appears on
    // the recomposition after the view model sets it to true.
    if (!uiState.showRealNameSignDeniedDialog) return

    // Only the two labels are overridden, so the title, content and button text styles keep the
    // shared defaults from getConfig().
    val config = ConfirmationDialogDefaults.getConfig().copy(
        negativeText = "我点错了", positiveText = "我是签署人"
    )

    // The back-press dismiss and both buttons share this helper, so every exit path clears the
    // same flag and touches no other state.
    fun onDismissRequest() {
        viewModel.updateUiState { copy(showRealNameSignDeniedDialog = false) }
    }

    // With dismissOnClickOutside set to false, a tap outside the card does nothing, while a back
    // press still calls onDismissRequest by default; usePlatformDefaultWidth set to false lets the
    // card's own width modifiers decide its size.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        // The padding comes before widthIn, so the 44dp margins sit outside the 352dp cap: on a
        // 360dp-wide window the card is 272dp wide, and from 440dp upward it stays at 352dp.
        Card(
            modifier = Modifier
                .padding(horizontal = 44.dp)
                .widthIn(max = 352.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // Only top padding is set because the button area sits flush against the card's bottom
            // edge; the 24dp spacing separates the title, content and buttons.
            Column(
                modifier = Modifier.padding(top = 24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 标题
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "身份确认", style = config.titleTextStyle)
                }

                // 内容
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "实名文件需确认签署人身份", style = config.contentTextStyle)

                    // 图标 + 文字
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Because contentDescription is null, accessibility services skip the icon
                        // and read only the text beside it.
                        Image(
                            painter = painterResource(id = R.mipmap.icon_files_check),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                        // This uses the same style as the body line above, only reduced to 14sp.
                        Text(text = "我是签署人，我承诺签名真实有效", style = config.contentTextStyle.copy(fontSize = 14.sp))
                    }
                }

                // 底部按钮
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                ) {
                    // The button area is a fixed 64dp high; the 0.5dp top divider takes part of
                    // it, and fillMaxHeight makes each button fill the rest.
                    HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
                    // 取消和确定按钮
                    Row {
                        // 取消按钮
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .ofButton(onClick = { onDismissRequest() }),
                            contentAlignment = Alignment.Center
                        ) {
                            // The negative button only clears the flag and starts nothing.
                            Text(text = config.negativeText, style = config.negativeTextStyle)
                        }

                        // The 11dp vertical padding keeps this divider short of the button row's
                        // top and bottom, and the two weight(1f) boxes split the remaining width
                        // equally around it.
                        VerticalDivider(
                            modifier = Modifier.padding(vertical = 11.dp),
                            thickness = 0.5.dp,
                            color = Theme.color.line
                        )

                        // 确定按钮
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .ofButton(onClick = {
                                    onDismissRequest()
                                    startActivityCompat(PersonRaTypeActivity::class.java)
                                }),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = config.positiveText, style = config.positiveTextStyle)
                        }
                    }
                }
            }
        }
    }
}

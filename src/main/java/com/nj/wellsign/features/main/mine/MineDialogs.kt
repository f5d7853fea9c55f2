/*
 * Defines the Compose dialogs for the mine screen; each one returns before drawing anything unless
 * its trigger value is set. The first two take a flag or a request plus callbacks, so the caller
 * owns their visibility. The other three read MineUiState and act through MineViewModel. Each of
 * those closes by copying a new state with its trigger cleared, or by reporting to onTakeActivity,
 * so the next recomposition hits the early return. The launch dialog only passes its request
 * upward and never sends it itself.
 */
package com.nj.wellsign.features.main.mine

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.blankj.utilcode.util.ClipboardUtils

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.application.Predefined
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat

/**
 * 微信未安装提示对话框
 */
@Composable
fun WechatNotInstalledDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit
) {
    // An early return means no dialog is composed at all. The caller must set visible to false in
    // onDismissRequest, or the dialog is drawn again on every recomposition.
    if (!visible) return

    // copy keeps every other default of the shared config and changes only the positive button
    // text.
    val config = ConfirmationDialogDefaults.getConfig().copy(positiveText = "确定")

    // Dismissal and the positive button both call the same callback, so hiding the dialog is
    // entirely up to the caller.
    ICDialog(
        titleText = "微信打开失败",
        contentText = "联系客服需要登录微信账号,请在设备上安装并登录微信或直接添加微信号(example_support)反馈问题",
        config = config,
        onDismissRequest = onDismissRequest,
        onPositiveClick = { onDismissRequest() }
    )
}

/**
 * 拉起微信确认弹框，确认时关闭弹框并回调 onLaunch
 */
@Composable
fun LaunchWechatDialog(
    req: WXOpenCustomerServiceChat.Req?,
    onDismissRequest: () -> Unit,
    onLaunch: (WXOpenCustomerServiceChat.Req) -> Unit
) {
    // A null request is the hidden state. Past this line req is non-null and is captured by the
    // click lambda, so onLaunch always receives a non-null Req.
    req ?: return

    val baseConfig = ConfirmationDialogDefaults.getConfig()
    val dialogConfig = baseConfig.copy(positiveText = "允许")

    // The positive click closes the dialog first and then forwards the request. The negative click
    // only closes it, so no request is passed on.
    ConfirmationDialog(
        titleText = "提示",
        contentText = "“云墨”想要打开“微信”，是否允许？",
        config = dialogConfig,
        onNegativeClick = onDismissRequest,
        onPositiveClick = {
            // 只通知上层，不在 Dialog 内发请求
            onDismissRequest()
            onLaunch(req)
        }
    )
}

/**
 * 网站端（电脑版）信息弹框
 */
@Composable
fun WebsiteClientDialog(
    uiState: MineUiState,
    viewModel: MineViewModel
) {
    if (!uiState.showWebsiteClientDialog) return
    val baseConfig = ConfirmationDialogDefaults.getConfig()
    // These arguments are positional, unlike the named copy calls above, so they bind to the
    // config's first two parameters in declaration order. Reordering those parameters would swap
    // the button labels.
    val config = baseConfig.copy("关闭", "复制网址")

    // Clearing the flag is the only way this dialog closes; the check at the top then skips it.
    val onDismiss: () -> Unit = {
        viewModel.updateUiState {
            copy(showWebsiteClientDialog = false)
        }
    }

    // The dialog closes before the URL constant is copied to the clipboard and a success toast is
    // shown. Nothing is opened or fetched.
    val onCopy: () -> Unit = {
        viewModel.updateUiState { copy(showWebsiteClientDialog = false) }
        ClipboardUtils.copyText(Predefined.Constant.OFFICIAL_WEBSITE_URL)
        TipsToast.success.show("已复制云墨电脑版网址，\n请用电脑浏览器打开。")
    }

    ConfirmationDialog(
        titleText = "云墨电脑版",
        contentText = "云墨电脑版（网址：my.yunmo.example）提供专业强大的文件签发功能。企业、专业团队推荐使用，无额外费用。",
        config = config,
        onNegativeClick = onDismiss,
        onPositiveClick = onCopy
    )
}

/**
 * 可用活动弹框
 */
@Composable
fun AvailableCampaignsDialog(
    uiState: MineUiState,
    viewModel: MineViewModel
) {
    // A null campaign holder and an empty item list both mean no dialog.
    val availableCampaigns = uiState.availableCampaigns ?: return
    if (availableCampaigns.items.isEmpty()) return
    // 只取第一个元素
    val campaign = availableCampaigns.items.firstOrNull() ?: return
    // The context is read here, during composition, because the image request below is built
    // inside the content lambda.
    val context = LocalContext.current

    // Back presses and outside taps cannot dismiss this dialog, and nothing here clears
    // availableCampaigns. Whether it goes away depends on what onTakeActivity does with the state.
    Dialog(
        onDismissRequest = {
            viewModel.onTakeActivity(campaign, 1)
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .ofButton {
                        // A tap anywhere on the full-screen box reports the campaign with 1.
                        viewModel.onTakeActivity(campaign, 1)
                    },
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_close_activity_window),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 9.dp, end = 14.dp)
                        .size(24.dp)
                        .align(Alignment.TopEnd)
                        .ofButton {
                            // The close icon reports the same campaign with 2 instead of 1.
                            viewModel.onTakeActivity(campaign, 2)
                        }
                )
                // Coil loads campaign.imgUrl with a crossfade and stretches it to the whole dialog
                // area.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(campaign.imgUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    )

}

/**
 * 强制升级弹框
 */
@Composable
fun ForceUpgradeDialog(
    uiState: MineUiState,
    viewModel: MineViewModel
) {
    // The non-null version value both shows the dialog and supplies the note text and the install
    // URL used below.
    val version = uiState.showForceUpgradeDialog ?: return
    val context = LocalContext.current

    // With back and outside dismissal turned off, this callback is unlikely to fire. If it does,
    // it clears the version so the dialog disappears.
    Dialog(
        onDismissRequest = {
            viewModel.updateUiState {
                copy(showForceUpgradeDialog = null)
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        content = {
            Column(
                modifier = Modifier
                    .width(300.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(14.dp)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title text is layered on top of the background image, pinned top-start with
                // fixed padding.
                Box {
                    Image(
                        painter = painterResource(R.mipmap.image_upgrade_window_background),
                        contentDescription = null,
                    )
                    Text(
                        text = "发现新版本",
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 43.dp, top = 26.dp),
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                        style = Theme.getTypography().fontSize20,
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 24.dp,
                            end = 24.dp,
                            bottom = 24.dp
                        )
                ) {
                    Text(
                        text = "更新内容：",
                        modifier = Modifier,
                        color = Theme.getColor().primaryText,
                        fontWeight = FontWeight.Medium,
                        style = Theme.getTypography().fontSize16,
                    )
                    // A minimum height of 76dp keeps the notes area from collapsing when the note
                    // is short. Longer notes make the column taller, because there is no scrolling
                    // here.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp)
                        .heightIn(min = 76.dp)) {
                        Text(
                            text = version.note,
                            modifier = Modifier,
                            color = Color(0xFF666666),
                            fontWeight = FontWeight.Light,
                            style = Theme.getTypography().fontSize14,
                        )
                    }
                }
                // 立即升级按钮
                val variant = Theme.getButton().primary.copy(RoundedCornerShape(20.dp))
                // Tapping opens the install URL in whatever activity handles ACTION_VIEW. The
                // dialog state is not cleared, so the dialog remains when the user returns.
                Box(
                    modifier = Modifier
                        .size(200.dp, 41.dp)
                        .ofButton(variant) {
                            val intent = Intent()
                            intent.data = Uri.parse(version.installUrl)
                            intent.action = Intent.ACTION_VIEW
                            context.startActivity(intent)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "立即升级",
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                        style = Theme.getTypography().fontSize16,
                    )
                }
                // Adds space below the button, inside the white rounded card.
                Spacer(
                    modifier = Modifier.height(20.dp),
                )
            }
        },
    )

}

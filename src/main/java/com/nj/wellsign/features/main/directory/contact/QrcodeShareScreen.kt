/*
 * Shows a screen for sharing a "haoqian" number as a QR code, for an identity, contact or team
 * scenario taken from the UI state. QrcodeContent turns each number into a bitmap and draws it on
 * a bordered card. The card is wrapped in a capturable modifier bound to a CaptureController. For
 * an identity that also has a team code, a tab row and a two-page pager switch between the team
 * code on page 0 and the personal code on page 1. The three buttons read the pager's current page
 * to choose which code to share to WeChat, capture and save to the gallery, or copy through the
 * view model.
 */
package com.nj.wellsign.features.main.directory.contact

import android.content.res.Resources
import android.util.TypedValue
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.SlideTabRow
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.zxing.ZxingQrCodeUtils

import dev.shreyaspatil.capturable.capturable
import dev.shreyaspatil.capturable.controller.CaptureController
import dev.shreyaspatil.capturable.controller.rememberCaptureController

/**
 * Nothing is drawn below the top bar while uiState.scenario is null. The top bar title depends
 * only on whether the scenario is a TeamQrcode, so an identity scenario with a team tab still gets
 * the personal title.
 */
@Composable
fun QrcodeShareScreen(
    uiState: QrcodeShareUiState,
    viewModel: QrcodeShareViewModel,
    goBack: () -> Unit = {},
) {
    // One controller is handed to every QrcodeContent except the team page of the pager, which
    // has its own, so saving captures the framed code of the page being shown.
    val captureController = rememberCaptureController()
    // Only page 0 of the pager binds this controller, so it is used only when a pager exists and
    // page 0 is current.
    val teamCaptureController = rememberCaptureController()
    // This scope launches the capture-and-save coroutine. It is tied to this composable's
    // lifetime, so leaving the screen cancels a pending save.
    val scope = rememberCoroutineScope()
    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        topBar = {
            SimpleTopbar(
                title = if (uiState.scenario is QrcodeScenario.TeamQrcode) "团队好签号" else "好签号",
                onBack = goBack
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.White,
        content = { paddingValues ->
            uiState.scenario?.let { scenario ->
                val activity = LocalActivity.current
                val context = LocalContext.current
                // This scope is used only to animate the pager when a tab is tapped.
                val cScope = rememberCoroutineScope()
                // A pager state exists only for an identity scenario that has a team code. Every
                // button treats a null pagerState as meaning one code is on screen, namely the
                // personal or scenario code.
                val pagerState = if (scenario is QrcodeScenario.IdentityQrcode && scenario.teamIdentityQrcode != null) rememberPagerState { 2 } else null
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(Theme.color.background),
                ) {
                    Column(
                        modifier = Modifier.background(Color.White),
                    ) {
                        // The when covers all three scenario subtypes. Adding a subtype needs a
                        // branch here and in the share button's when.
                        when (scenario) {
                            is QrcodeScenario.IdentityQrcode -> {
                                if (scenario.teamIdentityQrcode == null) {
                                    QrcodeContent(
                                        qrcode = scenario.personIdentityQrcode,
                                        captureController = captureController,
                                    )
                                } else {
                                    // The tab order must match the pager pages and the button
                                    // mapping: index 0 is the team code and index 1 is the
                                    // personal code. Reordering the tabs alone would share or save
                                    // the wrong code.
                                    val tabs = remember { listOf("团队好签号", "个人好签号") }
                                    // This is always true here, because pagerState was built under
                                    // the same condition; the check smart-casts it to non-null.
                                    if (pagerState != null) {
                                        SlideTabRow(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .height(78.dp)
                                                .background(Color.White)
                                                .padding(horizontal = 24.dp, vertical = 12.dp)
                                                .clip(RoundedCornerShape(8.dp)),
                                            tabs = tabs,
                                            selectedTabIndex = pagerState.currentPage,
                                            onTabSelection = { x -> cScope.launch { pagerState.animateScrollToPage(x) } }
                                        )
                                        // The page count comes from rememberPagerState { 2 }, so
                                        // only pages 0 and 1 reach the when below.
                                        HorizontalPager(
                                            state = pagerState
                                        ) { page ->
                                            when (page) {
                                                0 -> {
                                                    // teamIdentityQrcode is known to be non-null in this
                                                    // else branch, which is why it can be passed
                                                    // directly.
                                                    QrcodeContent(
                                                        qrcode = scenario.teamIdentityQrcode,
                                                        captureController = teamCaptureController,
                                                    )
                                                }

                                                1 -> {
                                                    QrcodeContent(
                                                        qrcode = scenario.personIdentityQrcode,
                                                        captureController = captureController
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            is QrcodeScenario.ContactQrcode -> {
                                QrcodeContent(
                                    qrcode = scenario.qrcode,
                                    captureController = captureController
                                )
                            }

                            is QrcodeScenario.TeamQrcode -> {
                                QrcodeContent(
                                    qrcode = scenario.qrcode,
                                    captureController = captureController
                                )
                            }
                        }
                    }
                    // The weighted spacer takes all leftover height, which pushes the three
                    // buttons to the bottom of the screen.
                    Spacer(modifier = Modifier.weight(1f))

                    Box(
                        modifier = Modifier
                            .padding(horizontal = 60.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .ofButton(Theme.button.primary) {
                                // This repeats the pager mapping. For example, if currentPage is 0
                                // the team code is shared; if it is 1, or there is no pager, the
                                // personal code is shared.
                                val cur = when (scenario) {
                                    is QrcodeScenario.IdentityQrcode -> {
                                        if (pagerState != null && pagerState.currentPage == 0) scenario.teamIdentityQrcode
                                        else scenario.personIdentityQrcode
                                    }

                                    is QrcodeScenario.ContactQrcode -> scenario.qrcode
                                    is QrcodeScenario.TeamQrcode -> scenario.qrcode
                                }
                                // cur is nullable because teamIdentityQrcode is nullable, so
                                // nothing is shared when it resolves to null.
                                cur?.let { viewModel.shareQrcodeToWechat(context, it) }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "分享到微信",
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold,
                            style = Theme.typography.fontSize18,
                        )
                    }

                    Spacer(modifier = Modifier.height(height = 12.dp))

                    Box(
                        modifier = Modifier
                            .padding(horizontal = 60.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .ofButton(Theme.button.secondary) {
                                // 保存二维码图片到相册
                                shareQrcode(
                                    scope,
                                    if (pagerState != null && pagerState.currentPage == 0) teamCaptureController else captureController,
                                    viewModel
                                )
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "保存到相册",
                            color = Theme.color.primary,
                            fontWeight = FontWeight.SemiBold,
                            style = Theme.typography.fontSize18,
                        )
                    }
                    Spacer(modifier = Modifier.height(height = 12.dp))

                    Box(
                        modifier = Modifier
                            .padding(horizontal = 60.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .ofButton(Theme.button.secondary) {
                                // The page index is passed raw, and 0 is sent when there is no
                                // pager. For single-code scenarios the view model therefore
                                // receives 0 even though the personal or scenario code is shown.
                                viewModel.copyQrcodeToClipboard(
                                    scenario,
                                    pagerState?.currentPage ?: 0
                                )
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "复制好签号",
                            color = Theme.color.primary,
                            fontWeight = FontWeight.SemiBold,
                            style = Theme.typography.fontSize18,
                        )
                    }
                    Spacer(modifier = Modifier.height(height = 16.dp))
                }
            }
        }
    )
}

@Composable
private fun QrcodeContent(qrcode: HaoqianQrcode, captureController: CaptureController) {
    // The number keys the remembered bitmap below, so the QR code is regenerated only when the
    // number changes, not on every recomposition.
    val haoqianNo = qrcode.haoqianNo

    val qrCodeBitmap = remember(haoqianNo) {
        // 256 dp is converted to pixels with the system display density, so a density of 3.0 gives
        // a 768 × 768 px bitmap. The Image below is also 256 dp, so it is drawn at about native
        // size.
        ZxingQrCodeUtils.generateQrCode(
            qrcode.haoqianNo,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 256F, Resources.getSystem().displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 256F, Resources.getSystem().displayMetrics
            ).toInt()
        )
    }

    // Modifier order sets the capture area. The outer paddings come before capturable and are left
    // out of the saved image. The border and the inner 24/16 dp padding come after it and are
    // included.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 12.dp)
            .padding(horizontal = 32.dp)
            .capturable(captureController)
            .border(
                width = 1.dp,
                color = Theme.color.border,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(top = 24.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = CenterHorizontally,
    ) {
        // Only the bordered frame is shown when no QR code bitmap could be generated
        val imageBitmap = qrCodeBitmap?.asImageBitmap() ?: return
        Image(modifier = Modifier.size(256.dp), bitmap = imageBitmap, contentDescription = "好签号二维码")
        Spacer(modifier = Modifier.height(height = 24.dp))
        // A Team code shows an icon and the team name, and a User code shows the user name with an
        // optional team suffix. Any other subtype shows neither, only the image and the prompt.
        if (qrcode is HaoqianQrcode.Team) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_identity_type_team),
                    contentDescription = "团队图标",
                    modifier = Modifier.size(20.dp),
                    tint = Theme.color.basicText,
                )
                Text(
                    qrcode.teamName,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFFFF6500),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (qrcode is HaoqianQrcode.User) {
            val text = buildAnnotatedString {
                append(qrcode.userName)
                // A null or empty team name skips the suffix. For example, userName "A" with
                // teamName "B" renders "A@B", where "@B" is 16 sp orange and "A" keeps the Text's
                // 18 sp black.
                if (!qrcode.teamName.isNullOrEmpty()) withStyle(
                    SpanStyle(
                        fontSize = 16.sp,
                        color = Color(0xFFFF6500)
                    )
                ) {
                    append("@${qrcode.teamName}")
                }
            }
            Text(
                text = text,
                fontSize = 18.sp,
                color = Color.Black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(modifier = Modifier.height(height = 16.dp))
        // The prompt is shown under every code type.
        Text(
            text = qrcode.prompt,
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14,
        )
    }
}

/**
 * This captures the framed code through the given controller and passes the Android bitmap to
 * saveQrcodeToGallery.
 */
private fun shareQrcode(
    scope: CoroutineScope,
    captureController: CaptureController,
    viewModel: QrcodeShareViewModel
) {
    scope.launch {
        // captureAsync returns a Deferred at once. Awaiting it inside the try means a failed
        // capture or save both end in the error toast, not a crash.
        val imageBitmap = captureController.captureAsync()
        try {
            imageBitmap.await().asAndroidBitmap()
                .let { viewModel.saveQrcodeToGallery(it) }
        } catch (e: Throwable) {
            // The exception message is appended after a line break; when the message is null, the
            // text "null" is shown.
            TipsToast.errors.show("出错了，生成图片失败\n${e.message}")
        }
    }
}

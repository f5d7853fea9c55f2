/*
 * Shows a screen for picking how a team completes real-name verification, with two tabs:
 * authorization by the legal representative and corporate remittance. A local tab index and a
 * pager state move together. Tapping a tab sets both, and the index also picks which buttons the
 * bottom bar shows. The content pages and the bottom bar all read verificationStatus from
 * TeamRealNameAuthUiState. The QR code, the link and the remittance details come from that status
 * or from fixed text. Support actions either send navigation events to TeamRealNameAuthViewModel
 * or open an in-app web page.
 */
package com.nj.wellsign.features.kyc

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.SlideTabRow
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.settings.ov.H5PageActivity
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.zxing.ZxingQrCodeUtils
import kotlinx.coroutines.launch

/**
 * Entry composable for the screen. The caller supplies the state and the view model, and onBack is
 * shared by the system back gesture and the top bar's back arrow.
 */
@Composable
fun TeamRealNameAuthContentScreen(
    uiState: TeamRealNameAuthUiState,
    viewModel: TeamRealNameAuthViewModel,
    onBack: () -> Unit = {},
) {
    // Intercepts the system back press so it runs the same onBack as the top bar, instead of the
    // default activity back behaviour.
    BackHandler { onBack() }
    // Tab titles, in pager order. Index 0 is the legal-person page and index 1 is the remittance
    // page, matching the when branches in the pager below.
    val tabs = listOf("法人授权","对公打款")
    // Drives only the bottom bar's button set. The tab highlight reads pagerState.currentPage
    // instead, so the two must be updated together.
    var selectedTab by remember { mutableIntStateOf(0) }
    // initialPage is read only when the state is first created, so later changes to selectedTab
    // move the pager only through animateScrollToPage.
    val pagerState = rememberPagerState(initialPage = selectedTab, pageCount = { tabs.size })
    // Needed because animateScrollToPage is a suspend function and cannot be called from the tab
    // click callback directly.
    val scope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            SimpleTopbar(
                title = "选择认证方式",
                onBack = onBack)
        },
        bottomBar = {
            TeanRealNameAuthBottomBar(uiState, viewModel, selectedTab)
        },
        containerColor = Color.Transparent,
        contentColor = Color.White,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(Theme.color.background),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The row is clipped to an 8dp rounded shape after its padding is applied, so the
            // rounding affects the inner tab area and not the white background.
            SlideTabRow(
                tabs = tabs,
                selectedTabIndex = pagerState.currentPage,
                onTabSelection = {
                    selectedTab = it
                    scope.launch {
                        // Animates to the tapped page. Until the animation settles, currentPage
                        // may still report the old page while the bottom bar already shows the new
                        // tab's buttons.
                        pagerState.animateScrollToPage(it)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(78.dp)
                    .background(Color.White)
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .clip(RoundedCornerShape(8.dp)),
            )
            // Swiping is disabled so the page can only change through the tab row. This keeps
            // selectedTab and the visible page in step.
            HorizontalPager(state = pagerState, userScrollEnabled = false) { page ->
                when (page) {
                    0 -> LegalPersonAuthorizationContent(uiState, viewModel)
                    1 -> CorporateRemittanceContent(uiState, viewModel)
                }
            }
        }
    }
}

/**
 * Bottom action bar. tabIndex 0 gives two equal-width buttons for the QR code and the link, and
 * any other index gives one full-width button that copies the payee account text.
 */
@Composable
private fun TeanRealNameAuthBottomBar(
    state: TeamRealNameAuthUiState,
    model: TeamRealNameAuthViewModel,
    tabIndex: Int,
) {
    // Converts the on-screen QR size to pixels so the saved image matches the displayed one. For
    // example, at density 3.0, 175dp gives 525px.
    val pixelSize = with(LocalDensity.current) { 175.dp.toPx().toInt() }
    Row(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(72.dp)
            .drawWithContent {
                // 绘制原内容
                drawContent()

                // 在顶部绘制分割线
                val dividerWidth = 1.dp.toPx()
                // Drawn after drawContent so the 1dp line sits on top of the row's content. The
                // padding modifier comes later in the chain, so size.width is the full row width
                // and the line spans edge to edge.
                drawLine(
                    color = Palette.lineColor,
                    start = Offset(0f, 0f), // 从左上角开始
                    end = Offset(size.width, 0f), // 到右上角结束
                    strokeWidth = dividerWidth
                )
            }
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // 两个等宽按钮
        if (tabIndex == 0) {
            // weight(1f) on both boxes splits the width left after the 24dp gap equally between
            // the two buttons.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .ofButton(
                        variant = Theme.button.secondary,
                        onClick = {
                            val url = state.verificationStatus?.url
                            if (url != null) {
                                // Generates a fresh bitmap at click time from the current URL.
                                // This is separate from the cached bitmap that
                                // LegalPersonAuthorizationContent displays.
                                val bitmap = ZxingQrCodeUtils.generateQrCode(url, pixelSize, pixelSize)
                                // Writes the bitmap to the device gallery as PNG. A null result
                                // means the save failed.
                                val saved = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                                // The success toast appears only when the save returned a result.
                                // A failed save gives no feedback.
                                if (saved != null) {
                                    TipsToast.success.show("已下载二维码")
                                }
                            }

                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text("下载二维码",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize20)
            }

            // Copies the verification link to the clipboard and confirms with a toast.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .ofButton(
                        variant = Theme.button.primary,
                        onClick = {
                            val url = state.verificationStatus?.url ?: ""
                            ClipboardUtils.copyText(url)
                            TipsToast.success.show("已复制链接")
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "复制链接",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize20,
                )
            }
        } else {
            // fillMaxSize lets this single button take the whole padded bar instead of sharing it
            // by weight.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .ofButton(
                        variant = Theme.button.primary,
                        onClick = {
                            ClipboardUtils.copyText(
                                """
                            账户名称：示例企业
                            开户银行：示例银行示例支行
                            账号：100000000000001
                            地址：示例省示例市示例路1号
                            行号：100000000001
                        """.trimIndent()
                            )
                            TipsToast.success.show("已复制收款方账户信息")
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text("复制收款方账户信息",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize20)
            }
        }
    }
}

/**
 * Remittance tab: instructions with the company name and amount highlighted, a fixed payee account
 * card, and support actions pinned to the bottom.
 */
@Composable       // 团队认证——对公打款——操作指南
private fun CorporateRemittanceContent(
    state: TeamRealNameAuthUiState,
    model: TeamRealNameAuthViewModel,
) {
    // May be null before the status has loaded. The values below are built from it with safe
    // calls.
    val detail = state.verificationStatus
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(34.dp))
        Text(
            "贵司向示例公司汇款以完成认证",
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Normal,
            lineHeight = 27.sp,
            style = Theme.typography.fontSize19,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Converted to strings here so they can be appended into the highlighted spans below.
        val amount = detail?.seedMoney.toString()
        val conpanyName = detail?.companyName.toString()
        Text(
            text = buildAnnotatedString {
                append("● 须使用 ")
                // Only the inserted company name and amount get the primary colour and semibold
                // weight. The surrounding sentence keeps the Text's base style.
                withStyle(style = SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.SemiBold)) { append(conpanyName) }
                append(" 的对公账户汇款\n")
                append("● 汇款金额为 ")
                withStyle(style = SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.SemiBold)) { append(amount) }
                append(" 元，汇款填写用途/备注/摘要栏写：实名认证专用\n")
                append("● 若7个工作日内未完成打款，或汇款方账号名称和企业信息不符时团队实名认证不予通过")
            },
            color = Color.Black,
            fontWeight = FontWeight.Normal,
            lineHeight = 28.sp,
            style = Theme.typography.fontSize17,
            modifier = Modifier.padding(horizontal = 16.dp))
        Spacer(modifier = Modifier.height(26.dp))
        // Background is applied before the border and the inner padding, so the white fill and the
        // 1dp outline share the same rounded bounds, and the text sits 12dp/16dp inside them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
                .border(1.dp, Theme.color.border, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 16.dp),
        ) {
            // trimIndent strips the shared leading indentation. The non-breaking spaces pad the
            // two-character labels so their colons line up with the four-character labels above.
            Text(
                text = """
                    实名认证收款方账户信息：
                    账号名称： 示例企业
                    开户银行： 示例银行示例支行
                    账${'\u00a0'} ${'\u00a0'} 号：100000000000001
                    行${'\u00a0'} ${'\u00a0'} 号：100000000001
                """.trimIndent(),
                color = Theme.color.basicText,
                fontWeight = FontWeight.Normal,
                lineHeight = 30.sp,
                style = Theme.typography.fontSize16,
            )
        }
        // Takes all leftover height so the support row is pushed to the bottom of the page.
        Spacer(modifier = Modifier.weight(1f))
        SupportActionsRow(model = model)
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Two centred text buttons split by a short divider. Both remittance and legal-person pages reuse
 * this row.
 */
@Composable
private fun SupportActionsRow(model: TeamRealNameAuthViewModel) {
    // 底部联系客服、查看审核结果
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
    ) {
        // Does not dial here. It hands a DialCustomerService event to the view model, which owns
        // the navigation handling.
        Text(
            text = "拨打客服电话",
            modifier = Modifier.ofButton(
                onClick = { model.sendNavigationEvent(TeamRealNameAuthEvent.DialCustomerService) },
            ),
            color = Color(0xFF007AFF),
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17,
        )
        VerticalDivider(
            modifier = Modifier.height(20.dp),
            thickness = 1.dp,
            color = Color(0xFFE2E7F0),
        )
        // Opens the in-app web page activity, passing the page address and title as intent extras.
        Text(
            text = "如何查看审核结果",
            modifier = Modifier.ofButton(
                onClick = {
                    startActivityCompat(H5PageActivity::class.java) {
                        // The extra keys h5_page_url and h5_page_title must match the keys
                        // H5PageActivity reads.
                        it.putExtra("h5_page_url", "https://help.example/c-qi-ye-shi-ming-ren-zheng/")
                        it.putExtra("h5_page_title", "如何查看团队认证审核结果")
                    }
                },
            ),
            color = Color(0xFF007AFF),
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17,
        )
    }
}

/**
 * Legal-person tab: shows the authorization QR code, with a loading spinner until the status URL
 * exists, plus instructions and the support row.
 */
@Composable
private fun LegalPersonAuthorizationContent(
    state: TeamRealNameAuthUiState,
    model: TeamRealNameAuthViewModel,
) {
    // Same 175dp-to-pixel conversion as the bottom bar, so the displayed and saved codes have the
    // same dimensions.
    val pixelSize = with(LocalDensity.current) { 175.dp.toPx().toInt() }
    val url = state.verificationStatus?.url
    // Keyed on url, so the QR bitmap is regenerated only when the URL changes and not on every
    // recomposition. A null URL gives a null bitmap.
    val qrBitmap = remember(url) {
        url?.let { ZxingQrCodeUtils.generateQrCode(it, pixelSize, pixelSize) }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier
                .size(175.dp)
                .background(Color.White)
                .padding(4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A null bitmap means no URL yet, so a spinner is shown in place of the code.
            if (qrBitmap == null) {
                CircularProgressIndicator(
                    modifier = Modifier.size(40.dp),
                    color = Theme.color.primary,
                )
            } else {
                Image(
                    bitmap = qrBitmap.asImageBitmap(),
                    contentDescription = "法人授权二维码",
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }

        Spacer(modifier = Modifier.height(26.dp))
        Text(
            "将二维码图片或链接发送给法人完成授权，\n法人完成授权后团队实名认证将自动通过。",
            modifier = Modifier.padding(horizontal = 24.dp),
            color = Color.Black,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 30.sp,
            style = Theme.typography.fontSize17,
        )
        // Fixed gap under the text. Together with the weighted spacer above the QR box, it places
        // the content in the upper part of the page, with the support row at the bottom.
        Spacer(modifier = Modifier.height(212.dp))
        SupportActionsRow(model = model)
        Spacer(modifier = Modifier.height(24.dp))
    }
}

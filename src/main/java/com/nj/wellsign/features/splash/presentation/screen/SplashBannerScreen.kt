/*
 * Shows a five-page swipeable onboarding carousel in which every page has a title, a two-line
 * description, a square image, page dots and a bottom button. The pager state owns which page is
 * current. Each page's button either animates the pager one page forward or, on the last page,
 * calls the caller's onNext. SplashPageContent keeps no state: it takes its page index and the
 * page count and works out the dot highlight and the button label from them. All vertical spacing
 * uses layout weights, so the proportions scale with the screen height.
 */
package com.nj.wellsign.features.splash.presentation.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.CircleShape
import kotlinx.coroutines.launch
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/** 轮播 + 底部按钮 */
@Composable
fun SplashBannerScreen(onNext: () -> Unit = {}) {
    // The order of this list is the page order. Its size gives the pager's page count, the number
    // of dots and the last index that ends the carousel, so adding or removing an entry changes
    // all three together.
    val pages = listOf(
        BannerPageData(
            title = "终端 • 全部支持",
            description = "全才型: APP、电脑、微信都能签\n大大屏: 适配平板和电脑，企业专享",
            imageRes = R.mipmap.img_splash_banner_01
        ),
        BannerPageData(
            title = "文件 • 实时同步",
            description = "云同步: 各端文件自动同步\n云存储: 云端文件长久保存",
            imageRes = R.mipmap.img_splash_banner_02
        ),
        BannerPageData(
            title = "企业 • 办公签字",
            description = "文件模版: 各行业商用模版免费使用\n体验好: 原笔迹手写签字最真实",
            imageRes = R.mipmap.img_splash_banner_03
        ),
        BannerPageData(
            title = "团队 • 协作审批",
            description = "超智能：自定义流程、审批自动流转\n快速签署：多份文件批量签发",
            imageRes = R.mipmap.img_splash_banner_04
        ),
        BannerPageData(
            title = "合同 • 法律保障",
            description = "签署有效：实名签署不可抵赖\n权威保障：合作权威CA机构",
            imageRes = R.mipmap.img_splash_banner_05
        )
    )

    // The page count is read through a lambda, so it always matches pages.size, which is 5 here.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    // animateScrollToPage is a suspend function and the button callback is not, so the scroll has
    // to be launched in a scope tied to this composable.
    val scope = rememberCoroutineScope()

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) { page ->
        SplashPageContent(
            data = pages[page],
            index = page,
            count = pages.size,
            onNext = {
                if (pagerState.currentPage < pages.lastIndex) {
                    // The target comes from pagerState.currentPage, not from the page lambda
                    // parameter. For example, a press while page 1 is current scrolls to page 2.
                    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                } else {
                    // This runs only when currentPage equals lastIndex, which is 4 with five
                    // pages. It is the only path that leaves the carousel.
                    onNext()
                }
            }
        )
    }
}

/**
 * Renders one page. Exactly one dot is highlighted only when index lies in 0 until count, and the
 * button label switches on index == count - 1, matching the lastIndex check in the caller.
 */
@Composable
fun SplashPageContent(
    data: BannerPageData,
    index: Int,
    count: Int,
    onNext: () -> Unit
) {
    // The weights add up to 909, so each block gets its weight divided by 909 of the height. For
    // example, the image area gets 400/909, about 44 percent.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.weight(125f))
        Box(
            modifier = Modifier.weight(45f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                data.title,
                color = Color(0xFFE54852),
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.6.sp,
                textAlign = TextAlign.Center,
                lineHeight = 45.sp
            )
        }
        Box(
            modifier = Modifier.weight(76f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                data.description,
                color = Theme.color.basicText,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.02.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                style = Theme.typography.fontSize17
            )
        }
        Box(
            modifier = Modifier
                .weight(400f),
            contentAlignment = Alignment.TopCenter
        ) {
            // fillMaxHeight followed by aspectRatio(1f) makes the image a square whose side equals
            // the box height. TopCenter keeps it against the top edge if the box is wider than it
            // is tall.
            Image(
                painter = painterResource(data.imageRes),
                contentDescription = null,
                modifier = Modifier.fillMaxHeight().aspectRatio(1f),
                contentScale = ContentScale.Fit
            )
        }
        Spacer(Modifier.weight(52f))
        Box(
            modifier = Modifier.weight(32f),
            contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One 12 dp dot is drawn per page, and only the dot whose i equals this page's
                // index gets the accent color. For example, with index 2 the third dot is red.
                repeat(count) { i ->
                    val color = if (index == i) Color(0xFFED3F48) else Theme.color.line
                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .clip(CircleShape)
                            .background(color)
                    )
                }
            }
        }
        Spacer(Modifier.weight(16f))
        Box(
            modifier = Modifier
                .weight(72f),
            contentAlignment = Alignment.Center
        ) {
            // With count 5, only index 4 gets the finishing label. This matches the branch in
            // SplashBannerScreen where pressing the button calls onNext instead of scrolling.
            val btnText = if (index == count - 1) "开始使用" else "下一个"
            Box(
                modifier = Modifier
                    .size(300.dp, 56.dp)
                    .ofButton(variant = Theme.button.primary, onClick = onNext),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    btnText,
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 4.sp,
                    style = Theme.typography.fontSize20
                )
            }
        }
        // This bottom spacer takes 91 of the 909 weight units, which keeps the button block clear
        // of the bottom edge.
        Spacer(Modifier.weight(91f))
    }
}

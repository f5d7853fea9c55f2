/*
 * Draws a full-screen promotional page: a remote background image cropped to fill the screen, with
 * a bottom bar holding one pill-shaped button. Tapping the button shows a success toast, waits 300
 * ms and closes TeamNameEditActivity, all from a coroutine tied to this composition.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.ofButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun TeamTrialScreen(
) {
    // ImageRequest.Builder needs the context to build the image load request.
    val context = LocalContext.current
    // The scope follows this composable's lifetime, so the click coroutine is cancelled if the
    // screen leaves composition before the delay ends.
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // ContentScale.Crop fills the screen while keeping the image's aspect ratio and cuts off
        // whatever overflows.
        Image(
                    painter = rememberAsyncImagePainter(
                        model = ImageRequest.Builder(context)
                            .data("https://assets.example/wxopen/static/act.team.bg.20260429.jpg")
                            .crossfade(true)
                            .build(),
                    ),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
        // Modifier order matters here. The outer shadow clips the full-width bar to rounded top
        // corners and paints its solid background. The padding then insets everything after it,
        // and height(56) applies inside that padding, so the bar is 29 + 56 + 29 = 114 dp tall.
        // The second shadow and the gradient cover only the 56 dp inner area, and a 28 dp radius,
        // half that height, makes both ends fully round. Because ofButton comes after the padding,
        // only that inner pill responds to taps.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp
                    )
                )
                .fillMaxWidth()
                .background(Color(0xFFD11413))
                .padding(horizontal = 46.dp, vertical = 29.dp)
                .height(56.dp)
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(28.dp)
                )
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFE88075),
                            Color(0xFFE87D6F),
                            Color(0xFFE88075)
                        ),
                        tileMode = TileMode.Clamp
                    ),
                    shape = RoundedCornerShape(28.dp)
                )
                .ofButton(onClick = {
                    scope.launch {
                        // The 7-day and 7-pack figures live only in this toast text, and nothing
                        // on this screen grants or checks them.
                        TipsToast.success.show("已领取 7天 会员， \n7份 签署流量包。")
                        delay(300)
                        // This is the same call the view model makes after creating a non-trial
                        // team.
                        ActivityManager.finishActivity(TeamNameEditActivity::class.java)
                    }
                }),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "领取新团队礼包",
                color = Color(0xFFFFF9DF),
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default
            )
        }
    }
}

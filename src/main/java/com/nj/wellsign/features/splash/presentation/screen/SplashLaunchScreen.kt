package com.nj.wellsign.features.splash.presentation.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.features.splash.presentation.viewmodel.SplashViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 启动页屏幕
 *
 * 显示应用启动画面，包括 Logo 和版权信息
 */
@Composable
fun SplashLaunchScreen(viewModel: SplashViewModel) {
    //以 Unit 为 key，这个 LaunchedEffect 块在整个 Composable 生命周期里只会执行一次
    LaunchedEffect(Unit) {
        // An Activity recreated by a configuration change composes this screen again, so splash is
        // called a second time on the same retained view model.
        viewModel.splash()
    }

    // ===================== 布局 =====================

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // The two weighted spacers split the height left over after the row in a 0.564 to 0.436
        // ratio. For example, with a 900dp column and a 48dp row, 852dp is free: about 480.5dp
        // goes above the row and 371.5dp below it. Only the ratio matters, so changing one weight
        // shifts the row.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //占位
            Spacer(
                modifier = Modifier
                    .weight(0.564f)
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Logo
                Image(
                    painter = painterResource(R.drawable.ic_launcher),
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(6.dp)),
                    contentScale = ContentScale.Crop
                )

                // 间距
                Spacer(modifier = Modifier.width(10.dp))

                // 应用名称
                Text(
                    text = "Example App",
                    color = Color.Black,
                    fontSize = 35.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Serif,
                    letterSpacing = 4.sp,
                    lineHeight = 35.sp
                )
            }
            //占位
            Spacer(
                modifier = Modifier
                    .weight(0.436f)
            )
        }

        // 版权信息
        Text(
            text = "©️2015～2026 Example Co.",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            color = Theme.color.annotationText,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            style = Theme.typography.fontSize14
        )
    }
}

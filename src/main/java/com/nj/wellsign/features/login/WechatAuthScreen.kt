/*
 * Shows a login screen where WeChat authorization starts only after the user ticks the
 * legal-agreement checkbox. Two local flags drive it: `agreed` is toggled by the checkbox, and
 * `showAgreementHint` is set when the button is tapped without agreement. That hint flag keys a
 * `LaunchedEffect`, which shakes the agreement row and then clears the flag. Only an agreed tap
 * calls `model.onWechatAuth()`; the QR-code dialog gets the same state and model.
 */
package com.nj.wellsign.features.login

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import kotlin.math.roundToInt

@Composable
fun WechatAuthScreen(
    state: LoginUiState,
    model: LoginViewModel,
    onBackNavigation: () -> Unit
) {
    // Both flags live only in this composition; neither is passed to or read from the view model.
    var agreed by remember { mutableStateOf(false) }
    var showAgreementHint by remember { mutableStateOf(false) }

    // Composed outside the `Scaffold`, so it gets the same `state` and `model` as the screen but
    // is not placed inside the column layout.
    LoginQrcodeDialog(state = state, model = model)

    Scaffold(
        topBar = { SimpleTopbar(title = "通过微信登录", onBack = onBackNavigation) },
        containerColor = Color.White,
        contentColor = Color.Black
    ) {
        Column(
            modifier = Modifier.padding(it).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().height(62.dp)
                    .background(color = Color(0x1A0091FF))
                    .padding(horizontal = 15.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "由于长时间未使用已自动登出，\n" + "请使用最近一次的登录方式重新登录。",
                    color = Color(0xD9000000),
                    fontSize = 12.sp,
                    lineHeight = 20.sp
                )
            }
            Spacer(modifier = Modifier.height(62.dp))
            Icon(
                painter = painterResource(R.mipmap.ic_launcher),
                contentDescription = null,
                modifier = Modifier.size(64.dp)
                    .clip(RoundedCornerShape(8.dp)),
                tint = Color.Unspecified
            )
            Spacer(modifier = Modifier.height(119.dp))
            // The y offset moves this group down 14.dp when drawn without changing the space the
            // layout reserves for it.
            Column(
                modifier = Modifier.fillMaxWidth().offset(y = 14.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A tap without agreement only raises the hint, and no auth call is made; the
                // checkbox must be ticked first.
                LoginButtonOfWechat(
                    onClick = {
                        if (!agreed) showAgreementHint = true
                        else model.onWechatAuth()
                    }
                )
                // The offset is in pixels, because it is applied through the `IntOffset` lambda
                // below, and it is remembered so it survives recomposition.
                val offsetX = remember { Animatable(0f) }
                // Shake the agreement row horizontally when the user tries to log in without agreeing
                LaunchedEffect(showAgreementHint) {
                    if (!showAgreementHint) return@LaunchedEffect
                    // Starting from centre keeps each shake symmetric.
                    offsetX.snapTo(0f)
                    val times = 5
                    val offsetValue = 10f
                    val duration = 100
                    // Five cycles of two 100 ms tweens, swinging between +10 and -10 px, plus the
                    // 100 ms return take 1100 ms in all.
                    repeat(times) {
                        offsetX.animateTo(
                            targetValue = offsetValue,
                            animationSpec = tween(duration, easing = LinearEasing)
                        )
                        offsetX.animateTo(
                            targetValue = -offsetValue,
                            animationSpec = tween(duration, easing = LinearEasing)
                        )
                    }
                    offsetX.animateTo(
                        targetValue = 0f,
                        animationSpec = tween(duration, easing = LinearEasing)
                    )
                    // Clearing the flag lets the next unagreed tap change the key and restart the
                    // shake. Taps made during a shake set the flag to true again, which does not
                    // change the key, so the shake is not restarted.
                    showAgreementHint = false
                }
                // The value is rounded to whole pixels, so 9.6 becomes 10. Because it is read
                // inside the offset lambda, the row moves without the column being laid out again.
                Box(
                    modifier = Modifier.offset { IntOffset(offsetX.value.roundToInt(), 0) },
                    contentAlignment = Alignment.BottomCenter
                ) {
                    LegalAgreements(
                        checked = agreed,
                        onCheckboxClick = { agreed = !agreed }
                    )
                }
            }
        }
    }
}

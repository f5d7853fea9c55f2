package com.nj.wellsign.features.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Entry composable of the screen. The three callbacks are handed unchanged to the other-method
 * buttons, while WeChat auth goes straight to the view model.
 */
@Composable
fun LoginScreen(
    uiState: LoginUiState,
    viewModel: LoginViewModel,
    onPasswordAuth: () -> Unit,
    onSmsCodeAuth: () -> Unit,
    onEmailAuth: () -> Unit,
) {
    // Checkbox state kept with `remember`, so it starts false whenever the screen enters
    // composition. The checkbox, the WeChat button and the consent sheet all read or write it.
    var agreed by remember {
        mutableStateOf(false)
    }
    // The dialogs and the sheet are composed before the main Box and get the whole state and view
    // model, so their visibility is decided inside them from `uiState`.
    LegalAgreementsPromptDialog(uiState, viewModel)
    LoginQrcodeDialog(uiState, viewModel)
    // Sets `agreed` before calling auth, so a later WeChat tap skips the sheet and calls
    // `onWechatAuth` directly.
    LegalAgreementsConsentSheet(uiState, viewModel, remember(viewModel) {
        {
            agreed = true
            viewModel.onWechatAuth()
        }
    })

    // 主界面
    Box(
        Modifier.fillMaxSize().background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // The 125dp vertical padding with SpaceBetween pins the logo near the top and the
        // other-methods group near the bottom, leaving the WeChat block in between.
        Column(
            Modifier.fillMaxSize().padding(vertical = 125.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Logo()
            // The offset moves this block down 14dp on screen without changing the space
            // SpaceBetween hands out.
            Column(
                Modifier.fillMaxWidth().offset(y = 14.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The lambda is remembered per view model, yet it still sees the current `agreed`,
                // because the delegated local is captured through its state object.
                LoginButtonOfWechat(remember(viewModel) {
                    {
                        if (agreed) {
                            viewModel.onWechatAuth()
                        } else {
                            // Only raises the sheet flag on a copy of the state. Auth then waits
                            // for the sheet's confirm callback.
                            viewModel.updateUiState { copy(showLegalAgreementsConsentSheet = true) }
                        }
                    }
                })
                LegalAgreements(
                    checked = agreed,
                    onCheckboxClick = { agreed = !agreed },
                )
            }
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LoginLabelOfOthers()
                LoginButtonOfOthers(onSmsCodeAuth, onPasswordAuth, onEmailAuth)
            }
        }
        // Placed in the outer Box rather than the Column, so the Column's 125dp padding does not
        // move it.
        CopyRight()
    }
}

/**
 * 软件Logo
 */
@Composable
private fun Logo() {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 图标
        Icon(
            painterResource(R.mipmap.ic_launcher),
            contentDescription = null,
            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)),
            tint = Color.Unspecified,
        )
        // 标题
        Text(
            "好签",
            fontSize = 28.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Serif,
            color = Color.Black
        )
    }
}

/**
 * 微信授权登录按钮
 */
@Composable
fun LoginButtonOfWechat(
    onClick: () -> Unit,
) {
    // `clip` comes before `background`, so the green fill gets the 12dp rounded corners.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp)
            .widthIn(max = 343.dp)
            .height(56.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF07C160))
            .ofButton(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // `Color.Unspecified` keeps the drawable's own colours instead of tinting it.
        Icon(
            painter = painterResource(R.drawable.ic_wechat_v2),
            null,
            tint = Color.Unspecified,
            modifier = Modifier.size(28.dp)
        )
        Text(
            "微信授权登录",
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            color = Color.White
        )
    }
}

/**
 * 隔断
 */
@Composable
private fun LoginLabelOfOthers() {
    // Fixed at 18dp with a line height equal to the 13sp font, so the divider label takes a
    // steady, tight height.
    Box(
        Modifier.fillMaxWidth().height(18.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            "- 其他登录方式 -",
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            color = Theme.getColor().secondaryText,
            lineHeight = 13.sp
        )
    }
}

/**
 * 登录按钮区块
 */
@Composable
private fun LoginButtonOfOthers(
    onSmsCodeAuth: () -> Unit,
    onPasswordAuth: () -> Unit,
    onEmailAuth: () -> Unit,
) {
    // 88dp matches the fixed height of each LoginButton, so the row never grows past its items.
    Row(
        Modifier.height(88.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        LoginButton(
            painterResource(R.drawable.ic_phone_v1), "手机号登录", onSmsCodeAuth
        )
        LoginButton(
            painterResource(R.drawable.ic_locked_v1), "密码登录", onPasswordAuth
        )
        LoginButton(
            painterResource(R.drawable.ic_email_v1), "邮箱登录", onEmailAuth
        )
    }
}

/**
 * 登录按钮
 */
@Composable
private fun LoginButton(icon: Painter, text: String, onClick: () -> Unit) {
    // 88dp minus 8dp padding on each side leaves 72dp, which holds the 52dp icon box and the 14sp
    // label line.
    Column(
        Modifier.height(88.dp)
            .padding(8.dp)
            .ofButton(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 52dp box centres the 28dp icon, giving each button a larger icon area than the glyph
        // itself.
        Box(
            Modifier.size(52.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                icon,
                null,
                Modifier.size(28.dp),
                tint = Color.Unspecified
            )
        }
        Text(
            text,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            color = Theme.getColor().basicText,
            lineHeight = 14.sp
        )
    }
}

/**
 * Copyright
 */
@Composable
private fun BoxScope.CopyRight() {
    val secondaryText = Theme.getColor().secondaryText
    // `Modifier.align` is usable here only because the function extends BoxScope, which pins the
    // text to the bottom centre of the outer Box.
    Text(
        "©2015～2026 示例企业",
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        color = secondaryText,
        lineHeight = 12.sp,
        modifier = Modifier.align(Alignment.BottomCenter)
            .padding(bottom = 12.dp)
    )
}

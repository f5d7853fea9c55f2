/*
 * Shows the outcome of a team real-name verification, driven entirely by the passed-in
 * TeamRealNameAuthUiState. It first derives whether the team passed and which failure reason to
 * show, then picks the icon, the headline, the optional reason line and the button label from that
 * single flag. On a pass, the button opens the certificate screen for the team's identity and
 * closes TeamRealNameAuthActivity; on a failure, it hands control back to the caller through
 * onReAuth. The composable only reads uiState and keeps no state of its own.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallavio.framework.manager.ActivityManager
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 团队实名认证结果页面 - UI部分
 */
@Composable
fun TeamRealNameAuthResultScreen(
    uiState: TeamRealNameAuthUiState,
    onBack: () -> Unit = {},
    onReAuth: () -> Unit = {},
) {
    // The team counts as passed if either status field equals 4. A null verificationStatus makes
    // both comparisons false, so the failure layout is shown.
    val isVerified = uiState.verificationStatus?.verifyStatus == 4 ||
            uiState.verificationStatus?.realNameStatus == 4
    // ifEmpty { null } turns a blank string into null so the elvis chain falls through. For
    // example, rejectReason "" with failReason "expired" shows "expired"; if both are null or
    // empty, "未知错误" is shown.
    val rejectReason = uiState.verificationStatus?.rejectReason?.ifEmpty { null }
        ?: uiState.verificationStatus?.failReason?.ifEmpty { null }
        ?: "未知错误"

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "团队实名认证"),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 图标
            Image(
                painter = painterResource(
                    if (isVerified) R.drawable.ic_checkmark_v4 else R.drawable.ic_delete_v9
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 48.dp)
                    .size(90.dp)
            )
            
            // 标题状态
            Text(
                text = if (isVerified) "恭喜您，团队实名认证通过" else "抱歉，团队实名认证审核未通过",
                modifier = Modifier
                    .padding(top = 24.dp)
                    .padding(horizontal = 16.dp),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18
            )
            
            // 如果审核未通过，显示失败原因
            if (!isVerified) {
                // Reaches the screen only in the failure branch, so rejectReason is never rendered
                // for a passed team.
                Text(
                    text = rejectReason,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .padding(horizontal = 16.dp),
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize18
                )
            }
            
            // 底部按钮
            Box(
                modifier = Modifier
                    .padding(top = 72.dp)
                    .height(56.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 48.dp)
                    .ofButton(Theme.button.primary) {
                        // The click handler branches on the same isVerified value computed at
                        // composition, so its action always matches the label drawn below.
                        if (isVerified) {
                            // If teamInfo or its teamIdentity is null, the click does nothing at
                            // all: no certificate screen opens and the activity stays open.
                            uiState.teamInfo?.teamIdentity?.let { teamId ->
                                RealNameCertificateActivity.start(
                                    RealNameCertificateOwner.Team(teamId)
                                )
                                // Runs only inside the let, after the certificate screen has been
                                // started, so it is skipped together with the launch when there is
                                // no team identity.
                                ActivityManager.finishActivity(TeamRealNameAuthActivity::class.java)
                            }
                        } else {
                            // onReAuth defaults to a no-op, so the retry button does nothing
                            // unless the caller supplies a handler.
                            onReAuth()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // The label uses the same isVerified branch as the click handler: "查看实名证书" pairs
                // with opening the certificate, and "重新认证" pairs with onReAuth.
                Text(
                    text = if (isVerified) "查看实名证书" else "重新认证",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize20
                )
            }
        }
    }
}

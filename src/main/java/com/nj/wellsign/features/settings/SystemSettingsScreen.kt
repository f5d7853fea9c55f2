/*
 * Renders the system settings page by collecting SettingsViewModel's UI state and one-shot
 * effects, then handing a stateless content composable click callbacks that push SettingsNavKey
 * entries onto the back stack, send an intent, or flip local dialog state. Account write-off is a
 * round trip: the click sends RequestWriteOff, and the view model answers on its effect stream
 * with either a granted effect that pushes the WriteOff key or a denied effect whose message opens
 * a dialog. The deduction-prompt switch skips the view model and reads and writes a
 * shared-preferences flag directly. The default forwarding identity label comes from
 * state.userInfo matched against IdentityManager's identity list.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.core.component.CoreSwitch
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.login.LegalAgreements
import com.nj.wellsign.features.login.LegalAgreementsActivity
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun SystemSettingsScreen(
    backStack: NavBackStack<NavKey>,
    onBackNavigation: () -> Unit,
    model: SettingsViewModel = hiltViewModel(),
) {
    // With the default arguments, collectAsStateWithLifecycle collects only while the lifecycle is
    // at least STARTED.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    var showLogoutDialog by remember { mutableStateOf(false) }
    // A null value keeps the denial dialog hidden, and a non-null value is the message it shows.
    var writeOffDenied by remember { mutableStateOf<String?>(null) }

    // The Unit key starts this collector once when the screen enters composition and keeps it
    // running until the screen leaves. Effects other than the two write-off results are ignored
    // here.
    LaunchedEffect(Unit) {
        model.effect.collect {
            when (it) {
                is SettingsEffect.WriteOffDenied -> writeOffDenied = it.message
                // Only the granted result navigates, so the write-off page opens only after the
                // view model approves the request.
                SettingsEffect.WriteOffGranted -> backStack.add(SettingsNavKey.WriteOff)
                else -> {}
            }
        }
    }

    SystemSettingsContent(
        state = uiState,
        onAccountSecurityClick = { backStack.add(SettingsNavKey.Security) },
        onNotificationClick = { backStack.add(SettingsNavKey.NotificationSettings) },
        onReceiveFileClick = { backStack.add(SettingsNavKey.ReceiveFileIdentitySelection) },
        onWriteOffClick = { model.sendIntent(SettingsIntent.RequestWriteOff) },
        onLogoutClick = { showLogoutDialog = true },
        onBackClick = onBackNavigation,
    )

    // Dismissing the dialog resets the flag. Any confirm behaviour is handled inside LogoutDialog.
    LogoutDialog(showLogoutDialog) { showLogoutDialog = false }
    // Dismissing clears the message, which hides the dialog. The trailing lambda leaves the screen
    // through onBackNavigation.
    WriteOffDeniedDialog(writeOffDenied, { writeOffDenied = null }) { onBackNavigation() }
}

/**
 * Every parameter has a default, so the content can render with empty state and no-op callbacks.
 */
@Composable
private fun SystemSettingsContent(
    state: SettingsUiState = SettingsUiState(),
    onAccountSecurityClick: () -> Unit = {},
    onNotificationClick: () -> Unit = {},
    onReceiveFileClick: () -> Unit = {},
    onWriteOffClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
) {
    // The stored flag means "hide the deduction prompt", so the switch shows its inverse.
    val flowPackageSwitch = remember {
        // Because this sits inside remember, the preference is read once per composition. A change
        // made elsewhere shows only after the screen is recomposed from scratch.
        val sp = AppHelper.createSharedPreferences()
        val noShow = sp.getBoolean("not_show_consume_window_again", false)
        mutableStateOf(if (noShow) false else true)
    }

    val userInfo = state.userInfo
    // Only "-1" raises the badge. "0" shows the same placeholder label but no badge.
    val notSelectedIdentity = userInfo?.defaultFileTeamId == "-1"
    val defaultIdentity = when (userInfo?.defaultFileTeamId) {
        "-1" -> "未选择团队"
        "0" -> "未选择团队"
        else -> {
            // Any other id, including null when userInfo is absent, is looked up by identityId. If
            // nothing matches, orEmpty leaves the label blank.
            IdentityManager.getAllIdentity()
                .find { it.identityId == userInfo?.defaultFileTeamId }
                ?.identityName
                .orEmpty()
        }
    }

    val topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
        onNavigateBack = onBackClick,
        title = "系统设置",
    )
    ScaffoldScreen(topBar = topBar) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Column(Modifier.background(Color.White)) {
                SettingsOption(
                    title = "账号与安全",
                    onClick = onAccountSecurityClick,
                )
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
                SettingsOption(
                    title = "通知设置",
                    onClick = onNotificationClick,
                )
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
                SettingsOption(
                    title = "流量包扣费展示",
                    content = {
                        CoreSwitch(flowPackageSwitch.value) {
                            // The state is updated before the write so the switch flips
                            // immediately. The stored value is the negation: turning the switch on
                            // stores false.
                            flowPackageSwitch.value = it
                            writeSharedPreferences {
                                putBoolean("not_show_consume_window_again", !flowPackageSwitch.value)
                            }
                        }
                    },
                )
            }
            SettingsOption(
                title = "隐私政策",
                onClick = { LegalAgreementsActivity.start(LegalAgreements.PrivacyPolicy) },
            )
            SettingsOption(
                title = "转发个人账号的文件",
                showBadge = notSelectedIdentity,
                content = {
                    Text(
                        text = defaultIdentity,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize17,
                    )
                    SettingsOptionDefaults.TailArrow()
                },
                onClick = onReceiveFileClick,
            )
            SettingsOption(
                title = "注销账号",
                onClick = onWriteOffClick,
            )
            // This adds to the column's 16dp spacing, pushing the logout button further down.
            Spacer(Modifier.height(32.dp))
            // The padding is applied before the widthIn cap, so the button is the available width
            // minus 120dp, capped at 320dp. For example, a 360dp width gives 240dp and a 600dp
            // width gives 320dp.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 60.dp)
                    .widthIn(max = 320.dp)
                    .height(48.dp)
                    .ofButton(
                        variant = Theme.button.primary,
                        onClick = onLogoutClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "退出登录",
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize18,
                )
            }
        }
    }
}

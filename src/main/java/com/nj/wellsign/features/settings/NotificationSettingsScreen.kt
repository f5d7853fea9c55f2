/*
 * Shows two settings rows. The push notification row reads its status from the system and re-reads
 * it on every resume. The SMS reminder row reads its choice from the view model's userInfo. When
 * notifications are off, tapping the first row opens a dialog whose confirm action launches this
 * app's system notification settings. The reminder row opens a selection sheet, and the chosen
 * reminder is sent to the view model as SelectSmsReminder.
 */
package com.nj.wellsign.features.settings

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Push notifications (opens the system settings when they are off) and the SMS reminder of team
 * signings, stored through PUT client/userInfo.
 */
@Composable
fun NotificationSettingsScreen(backStack: NavBackStack<NavKey>, model: SettingsViewModel = hiltViewModel()) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // This is only the first reading. The resume effect below refreshes it, so coming back from
    // the system settings updates the label.
    var notificationsEnabled by remember { mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled()) }
    LifecycleResumeEffect(context) {
        notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        // Nothing needs undoing on pause; the effect exists only for its resume read.
        onPauseOrDispose { }
    }
    var showEnableDialog by remember { mutableStateOf(false) }
    var showReminderSheet by remember { mutableStateOf(false) }
    ScaffoldScreen(topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onNavigateBack = { backStack.removeLast() }, title = "通知设置")) {
        Column {
            // When notifications are already on, tapping this row does nothing.
            SettingsOption(title = "消息推送", content = {
                SettingsOptionDefaults.TailText(if (notificationsEnabled) "已开启" else "未开启")
                SettingsOptionDefaults.TailArrow()
            }, onClick = { if (!notificationsEnabled) showEnableDialog = true })
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            // A null userInfo or a null smsNotifyStatus is mapped as 0.
            SettingsOption(title = "团队内签署短信提醒", content = {
                SettingsOptionDefaults.TailText((state.userInfo?.smsNotifyStatus ?: 0).mapToSmsReminder().title)
                SettingsOptionDefaults.TailArrow()
            }, onClick = { showReminderSheet = true })
        }
    }
    NotificationEnabledDialog(showEnableDialog, { showEnableDialog = false }) {
        // FLAG_ACTIVITY_NEW_TASK allows the launch even when context is not an activity.
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
    // The sheet is closed before the selection is sent to the view model.
    SmsReminderSelectionSheet(showReminderSheet, { showReminderSheet = false }) {
        showReminderSheet = false
        model.sendIntent(SettingsIntent.SelectSmsReminder(it))
    }
}

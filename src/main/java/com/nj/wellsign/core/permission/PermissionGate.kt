/*
 * Gates Compose content behind a runtime permission set, composing either the granted content or
 * the denied content with callbacks to request again or open settings. PermissionGate resolves the
 * platform permission strings for the running SDK level, checks them once on entry, and then
 * updates a shared status from the request launcher's results. An effect keyed on that status can
 * auto-launch the request and show the settings dialog, each at most once while the state is
 * remembered. While a request is in flight, a top-aligned rationale popup is shown; both private
 * composables only draw when PermissionGate's flags are set.
 */
package com.nj.wellsign.core.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.core.app.ActivityCompat
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.compose.ui.text.font.FontWeight
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun PermissionGate(
    permission: AppPermission,
    contentGranted: @Composable () -> Unit,
    contentDenied: @Composable (
        status: PermissionStatus,
        onRequest: () -> Unit,
        onOpenSettings: () -> Unit
    ) -> Unit
) {
    val context = LocalContext.current
    // Without an Activity, the rationale check can't run, so denied content gets no-op callbacks
    // and the function returns before any state or launcher is created.
    val activity = context as? Activity ?: run {
        contentDenied(PermissionStatus.Denied, {}, {}); return
    }
    // This list may be empty; the entry check then reports Granted and the request callbacks do
    // nothing.
    val all = permission.platformStrings(Build.VERSION.SDK_INT)

    // Starts as Unknown until the entry effect runs; Unknown falls into the else branch below, so
    // denied content shows briefly and no auto-request fires.
    var status by remember { mutableStateOf(PermissionStatus.Unknown) }
    var showSettingsDialog by remember { mutableStateOf(false) }
    // autoRequested and dialogShown stop the auto-launch and settings dialog from repeating when
    // status returns to Denied or PermanentDenied later.
    var autoRequested by remember { mutableStateOf(false) }
    var dialogShown by remember { mutableStateOf(false) }
    var showRationale by remember { mutableStateOf(false) }


    // Example: results {CAMERA=true, RECORD_AUDIO=false} give denied={RECORD_AUDIO}; status is
    // PermanentDenied if no rationale is due for it, otherwise Denied.
    val updateStatus = remember(activity) {
        { results: Map<String, Boolean> ->
            val denied = results.filter { !it.value }.keys
            status = when {
                denied.isEmpty() -> PermissionStatus.Granted
                // No rationale to show for any denied permission means the user chose "don't ask again"
                denied.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                    PermissionStatus.PermanentDenied

                else -> PermissionStatus.Denied
            }
            // The launcher result means the system dialog has closed, so the rationale popup
            // raised with the launch is hidden here.
            showRationale = false
        }
    }

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        updateStatus(results)
    }

    LaunchedEffect(Unit) {
        // The entry check only yields Granted or Denied; PermanentDenied can only come from a
        // request result through updateStatus.
        status = if (all.isEmpty() || all.all {
                ContextCompat.checkSelfPermission(
                    context,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        ) PermissionStatus.Granted else PermissionStatus.Denied
    }

    val onRequest: () -> Unit = remember(launcher, all) {
        {
            if (all.isNotEmpty()) {
                launcher.launch(all)
                // Shows the rationale popup over the system dialog; updateStatus clears it when
                // results arrive.
                showRationale = true
            }
        }
    }
    val onSettings: () -> Unit = { showSettingsDialog = true }

    // Re-runs on every status change, so the auto-launch follows the entry check and the settings
    // dialog follows a PermanentDenied result.
    LaunchedEffect(status) {
        if (status == PermissionStatus.Denied
            && permission.config.autoLaunchOnEnter
            && all.isNotEmpty()
            && !autoRequested
        ) {
            autoRequested = true
            launcher.launch(all); showRationale = true
        }
        if (status == PermissionStatus.PermanentDenied
            && permission.config.showSettingsOnPermanentDenied
            && !dialogShown
        ) {
            dialogShown = true; showSettingsDialog = true
        }
    }

    @Suppress("AssignedValueIsNeverRead")
    when (status) {
        PermissionStatus.Granted -> contentGranted()
        else -> contentDenied(status, onRequest, onSettings)
    }
    // Both overlays are composed on every pass but return early while their flag is false.
    PermanentDeniedDialog(
        show = showSettingsDialog,
        config = permission.config,
        onDismiss = { showSettingsDialog = false }
    )
    PermissionRationale(show = showRationale, config = permission.config)
}

@Composable
private fun PermanentDeniedDialog(
    show: Boolean,
    config: PermissionRequestConfig,
    onDismiss: () -> Unit
) {
    if (!show) return
    val context = LocalContext.current
    val innerShape = RoundedCornerShape(12.dp)

    // Clears the dialog flag before handing off to AppSettingsNavigator, so the dialog is gone
    // when the user returns.
    val onOpenSettings = remember(onDismiss, context) { {
        onDismiss()
        AppSettingsNavigator.openAppSettings(context)
    } }

    // Cancel, back, and outside taps all go to onDismiss, which only resets the flag without
    // changing status.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onOpenSettings) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
        icon = null,
        title = {
            Text(
                text = config.permanentDeniedTitle,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize18
            )
        },
        text = {
            Text(
                text = config.permanentDeniedText,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize16
            )
        },
        shape = innerShape,
    )
}

@Composable
private fun PermissionRationale(show: Boolean, config: PermissionRequestConfig) {
    if (!show) return
    // Outside taps don't close the popup, so it stays until updateStatus clears showRationale;
    // dropping the platform default width lets fillMaxWidth span the window.
    Popup(
        alignment = Alignment.TopCenter,
        properties = PopupProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        val shape = RoundedCornerShape(12.dp)
        // Clipping before the background keeps the white fill inside the rounded corners; padding
        // is applied after it so the text is inset within the fill.
        val backgroundColor = Modifier.fillMaxWidth()
            .clip(shape)
            .background(Color.White)

        val padding = backgroundColor.padding(24.dp)
        Column(
            modifier = padding,
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = config.rationaleTitle,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20
            )
            Text(
                text = config.rationaleText,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18
            )
        }
    }
}

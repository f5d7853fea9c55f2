/*
 * Shows the user's profile rows from UserInfoViewModel's state and sends intents back to it to
 * refresh, change the avatar or show the number's QR code. A refresh is requested once when the
 * screen enters composition. The avatar row opens a bottom sheet. The chosen source starts a media
 * pick, and the picked media goes to the view model as UpdateAvatar. Nickname editing goes through
 * the back stack, not through the view model, and the phone and e-mail rows only display values.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import coil.compose.AsyncImage
import com.jallavio.framework.model.Permission
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Profile: avatar (taken by camera or picked from the gallery, then cropped and uploaded),
 * nickname, the account's number with its QR code, linked phone and e-mail.
 */
@Composable
fun UserInfoScreen(
    backStack: NavBackStack<NavKey>,
    onBack: () -> Unit,
    onRequestPermission: (Permission, () -> Unit) -> Unit,
    model: UserInfoViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so updates pause while the screen is below STARTED.
    // Every row below reads from this one snapshot.
    val state by model.uiState.collectAsStateWithLifecycle()
    // The sheet's visibility lives only in this composable, not in the view model. It uses
    // remember rather than a saved state, so it is lost on configuration change.
    var pickAvatar by remember { mutableStateOf(false) }
    // Keyed on Unit, so the refresh is sent once per entry into composition and never on
    // recomposition.
    LaunchedEffect(Unit) { model.sendIntent(UserInfoIntent.RefreshUserInfo) }
    // Clears pickAvatar before the picker opens, so the sheet is gone while the user picks. The
    // callback ignores its first argument and forwards only the media.
    val selectAvatar = { source: MediaSource ->
        pickAvatar = false
        MediaSelector.of(MediaSpec.SelectAvatar(source)) { _, media -> model.sendIntent(UserInfoIntent.UpdateAvatar(media)) }
    }
    // userInfo can be null before the first load. Each row then falls back to an empty string
    // through orEmpty, and the avatar image gets a null model.
    val info = state.userInfo
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onNavigateBack = onBack, title = "个人信息"),
        state = state.loadingState,
    ) {
        Column {
            // Only the avatar, nickname and number rows take clicks. Phone and e-mail are
            // display-only.
            SettingsOption(title = "头像", content = {
                AsyncImage(info?.headImageUrl, null, Modifier.size(40.dp).clip(CircleShape))
                SettingsOptionDefaults.TailArrow()
            }, onClick = { pickAvatar = true })
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            SettingsOption(title = "昵称", content = {
                SettingsOptionDefaults.TailText(info?.nickName.orEmpty())
                SettingsOptionDefaults.TailArrow()
            }, onClick = { backStack.add(UserInfoNavKey.NickNameEdit) })
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            // Tapping asks the view model to show the QR code rather than pushing a navigation
            // key.
            SettingsOption(title = "好签号", content = {
                SettingsOptionDefaults.TailText(info?.haoqianNo.orEmpty())
                SettingsOptionDefaults.TailArrow()
            }, onClick = { model.sendIntent(UserInfoIntent.ShowHaoqianNoQrcode) })
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            SettingsOption(title = "手机号", content = { SettingsOptionDefaults.TailText(info?.phone.orEmpty()) })
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            SettingsOption(title = "邮箱", content = { SettingsOptionDefaults.TailText(info?.email.orEmpty()) })
        }
    }
    // Placed after the scaffold and composed only while pickAvatar is true. The camera option
    // waits for the CAMERA permission callback before picking, and the gallery option asks for no
    // permission here.
    AvatarSourceSheet(
        visible = pickAvatar,
        onCamera = { onRequestPermission(Permission.CAMERA) { selectAvatar(MediaSource.Camera) } },
        onGallery = { selectAvatar(MediaSource.Gallery) },
        onDismissRequest = { pickAvatar = false },
    )
}

@Composable
private fun AvatarSourceSheet(visible: Boolean, onCamera: () -> Unit, onGallery: () -> Unit, onDismissRequest: () -> Unit) {
    // Returning early removes the sheet from composition entirely while it is hidden.
    if (!visible) return
    RoundedCornersBottomSheet(onDismissRequest = onDismissRequest, containerColor = Color.White, contentPadding = PaddingValues.Zero) {
        SettingsOption(title = "拍照", onClick = onCamera)
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SettingsOption(title = "从相册选择", onClick = onGallery)
        // A 16dp band in the background colour separates the cancel row from the two source
        // options.
        HorizontalDivider(thickness = 16.dp, color = Theme.color.background)
        // Cancel reuses onDismissRequest, so it behaves the same as dismissing the sheet.
        SettingsOption(title = "取消", onClick = onDismissRequest)
    }
}

/*
 * Shows a banner tip in the others-sign reader saying that signatures can be dragged to swap their
 * places. It appears only while uiState.isDragSignToSwapTipsVisible is true and no per-user
 * dismissal flag is saved in shared preferences. A tap anywhere on the banner saves that flag and
 * clears the visibility field, so the tip stays hidden for that user from then on.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun DragSignToSwapTips(
    uiState: ReaderUiState<ReaderFileState.OthersSign>,
    viewModel: OthersSignReaderViewModel
) {
    // This check comes first, so shared preferences are not read while the tip is hidden.
    if (!uiState.isDragSignToSwapTipsVisible) return

    // The key ends with the current user id, so each user on the device keeps a separate dismissal
    // flag.
    val key = "wait_reader_drag_sign_tip${UserInfoManager.getUserId()}"
    val preferences = AppHelper.createSharedPreferences()
    // The raw value is read through preferences.all. A missing key gives null, and the next line
    // treats null like false, so the tip shows.
    val hasKey = if (preferences.contains(key)) preferences.all[key] as Boolean? else null

    // The user already chose not to see this tip again
    if (hasKey ?: false) return

    val onClick = {
        writeSharedPreferences {
            // This must build exactly the same key as the one read above; if the two differ, the
            // dismissal would never be found.
            putBoolean("wait_reader_drag_sign_tip${UserInfoManager.getUserId()}", true)
        }
        viewModel.updateUiState { uiState ->
            uiState.copy(isDragSignToSwapTipsVisible = false)
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(Color(0xFFD0E4FF))
            .ofButton(onClick = onClick)
            .padding(horizontal = 10.dp)
    ) {
        Image(
            painter = painterResource(R.mipmap.icon_have_form_tip),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = "拖拽可互换签名位置",
            color = Color(0xFF1677FF),
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14
        )
        // The weighted spacer takes the free width and pushes the second text to the end of the
        // row.
        Spacer(Modifier.weight(1f))
        Text(
            text = "不再显示",
            color = Color(0xFF1677FF),
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14
        )
    }
}

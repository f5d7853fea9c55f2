/*
 * Shows a full-screen guide sheet about mini zoom over the reader while the ui state flag
 * showMiniZoomSheet is set, unless a stored boolean preference says the user chose "不再提示". The
 * flag in ReaderUiState and the preference key are the shared state, and the preference is read
 * again on every composition. Closing by dismiss request, by the close icon or by "不再提示" all copy
 * the state with the flag set to false through viewModel.updateUiState. Only "不再提示" also writes
 * true under the key, so only that choice hides the sheet for later openings.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.content.SharedPreferences
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 阅读器中的迷你缩放引导底部弹窗。
 *
 * 特性:
 *  - 用户点击 "不再提示" 后写入 sp 标记，之后不再弹出
 *
 * 入口参数:
 *  - uiState   : showMiniZoomSheet 为 true 时显示
 *  - viewModel : 通过 [ReaderViewModel] 直接读写 uiState
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T : ReaderFileState> MiniZoomSheet(
    uiState: ReaderUiState<T>,
    viewModel: ReaderViewModel<T>
) {
    // Returning here first means the preference is only read while the flag asks for the sheet.
    if (!uiState.showMiniZoomSheet) return

    // 读取是否已经「不再提示」, 与 writeSharedPreferences 写入的是同一个 key
    val sharedPreferences = AppHelper.createSharedPreferences()
    // A missing key gives null. Like false, null lets the sheet show, so only a stored true hides
    // it.
    val alreadyDismissed = if (sharedPreferences.contains(SP_NOT_SHOW_MINI_ZOOM_AGAIN)) {
        sharedPreferences.all[SP_NOT_SHOW_MINI_ZOOM_AGAIN] as Boolean?
    } else null

    // This return leaves showMiniZoomSheet true in uiState. The sheet is simply not drawn, and
    // nothing resets the flag.
    if (alreadyDismissed == true) return

    // The sheet opens fully expanded with no drag handle, a transparent container and zero insets,
    // so SheetContent supplies its own dark backdrop and system-bar padding.
    ModalBottomSheet(
        onDismissRequest = { viewModel.updateUiState { it.resetUiStateAfterSave() } },
        modifier = Modifier.fillMaxSize(),
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        sheetMaxWidth = Dp.Unspecified,
        shape = RectangleShape,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0) },
    ) {
        SheetContent(viewModel = viewModel)
    }
}

@Composable
private fun <T : ReaderFileState> SheetContent(viewModel: ReaderViewModel<T>,) {
    // The translucent black box spans the width. systemBarsPadding pushes the button row clear of
    // the status bar.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xCC000000))
            .systemBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .padding(top = 30.dp)
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .height(40.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This button saves the preference and closes, so the sheet stays hidden on later
            // openings.
            Text(
                text = "不再提示",
                modifier = Modifier.ofButton { onDontShowAgain(viewModel) },
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )

            // The close icon only closes for now, so the sheet shows again the next time the flag
            // is set.
            Icon(
                painter = painterResource(id = R.drawable.ic_delete_v7),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .ofButton { dismissMiniZoom(viewModel) },
                tint = Theme.color.line
            )
        }

        // Coil's async painter loads the drawable resource, which is centred in the 250dp box.
        Image(
            painter = rememberAsyncImagePainter(R.drawable.mini_zoom_anim),
            contentDescription = null,
            modifier = Modifier
                .size(250.dp)
                .align(Alignment.Center)
        )
    }
}

/**
 * The preference is written before the flag is cleared. Both steps run in the same click handler.
 */
private fun <T : ReaderFileState> onDontShowAgain(viewModel: ReaderViewModel<T>) {
    writeSharedPreferences { putNotShowAgain() }
    viewModel.updateUiState { it.resetUiStateAfterSave() }
}

/**
 * The key must match the one read in MiniZoomSheet, or the stored choice would never be seen.
 */
private fun SharedPreferences.Editor.putNotShowAgain() {
    putBoolean(SP_NOT_SHOW_MINI_ZOOM_AGAIN, true)
}

/**
 * resetUiStateForDismiss yields the same copy as resetUiStateAfterSave. The only difference
 * between the two paths is that this one writes no preference.
 */
private fun <T : ReaderFileState> dismissMiniZoom(viewModel: ReaderViewModel<T>) {
    viewModel.updateUiState { it.resetUiStateForDismiss() }
}

/**
 * 关闭 sheet 或点 "不再提示" 后整理 uiState, 仅将 showMiniZoomSheet 置为 false。
 */
private fun <T : ReaderFileState> ReaderUiState<T>.resetUiStateAfterSave(): ReaderUiState<T> = copy(
    showMiniZoomSheet = false,
)

/**
 * 点关闭图标时仅关闭 sheet, 不写 SP。
 */
private fun <T : ReaderFileState> ReaderUiState<T>.resetUiStateForDismiss(): ReaderUiState<T> = copy(
    showMiniZoomSheet = false,
)

/**
 * Renaming this key would orphan choices already saved under the old name, so the sheet would show
 * again.
 */
private const val SP_NOT_SHOW_MINI_ZOOM_AGAIN = "not_show_mini_zoom_again"

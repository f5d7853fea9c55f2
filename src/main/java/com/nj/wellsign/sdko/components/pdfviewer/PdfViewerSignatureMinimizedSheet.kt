/*
 * Shows a full-screen dimmed modal sheet with a centered animated image, a text button that stores
 * an opt-out flag and a close icon, but only while the caller's visible flag is true. The opt-out
 * flag is read from shared preferences on each composition. Once it is set, the sheet is not drawn
 * and the caller's dismiss callback runs instead. Every way of closing the sheet goes through
 * onDismissRequest, and only the text button also writes the flag.
 */
package com.nj.wellsign.sdko.components.pdfviewer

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
import androidx.compose.runtime.LaunchedEffect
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
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Shared preferences key for the Boolean opt-out flag; it is read when deciding whether to show
 * the sheet and written by the text button.
 */
private const val NEVER_SHOW_MINIMIZED_SHEET_AGAIN = "never_show_minimized_sheet_again"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignatureMinimizedSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit
) {
    // Returning here skips both the preference read and the sheet state, so a fresh sheet state is
    // remembered each time visible turns true.
    if (!visible) return

    // Read on every composition whether the user opted out of this hint
    val storeType = AppHelper.createSharedPreferences()
    // This is true only when the key exists and holds Boolean true; a missing key gives null,
    // which compares as false.
    val neverShowAgainAtStart =
        (if (storeType.contains(NEVER_SHOW_MINIMIZED_SHEET_AGAIN))
            storeType.all[NEVER_SHOW_MINIMIZED_SHEET_AGAIN] as Boolean?
        else null) == true
    // Keyed on the flag, so it runs once when the flag is true and lets the caller clear its
    // visible flag even though nothing is drawn.
    LaunchedEffect(neverShowAgainAtStart) {
        if (neverShowAgainAtStart) onDismissRequest()
    }
    if (neverShowAgainAtStart) {
        return
    }

    // With skipPartiallyExpanded the sheet opens straight to full height instead of stopping
    // halfway.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Zero insets, no drag handle, a rectangle shape and transparent colours let the content cover
    // the whole screen. Back, swipe or an outside tap only call onDismissRequest and never write
    // the flag.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.fillMaxSize(),
        sheetState = state,
        sheetMaxWidth = Dp.Unspecified,
        shape = RectangleShape,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
    ) {
        // The background comes before systemBarsPadding, so the dim layer fills the full screen
        // while the row and image stay clear of the system bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xCC000000))
                .systemBarsPadding()
        ) {
            // SpaceBetween puts the text button at the start and the close icon at the end of the
            // top bar.
            Row(
                modifier = Modifier
                    .padding(top = 30.dp)
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "不再提示",
                    modifier = Modifier
                        .ofButton {
                            // The flag is written before dismissing, so the next time visible
                            // becomes true the check returns early.
                            writeSharedPreferences {
                                putBoolean(NEVER_SHOW_MINIMIZED_SHEET_AGAIN, true)
                            }
                            onDismissRequest()
                        },
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )

                Icon(
                    painter = painterResource(R.drawable.ic_delete_v7),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .ofButton {
                            // Closes for now only; the hint appears again next time.
                            onDismissRequest()
                        },
                    tint = Theme.color.line
                )
            }

            // Loaded through Coil's async painter rather than painterResource.
            Image(
                painter = rememberAsyncImagePainter(R.drawable.mini_zoom_anim),
                contentDescription = null,
                modifier = Modifier
                    .size(250.dp)
                    .align(Alignment.Center)
            )
        }
    }
}

/*
 * Shows a modal loading dialog only while the loading state says so. The dialog is a rounded,
 * translucent dark card, and CardContent draws its body with the spinner settings passed straight
 * through. Closing it is up to the caller, because the default onDismissRequest does nothing.
 */
package com.nj.wellsign.core.component

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nj.wellsign.R
import com.nj.wellsign.core.state.LoadingState

@Composable
fun LoadingDialog(
    loadingState: LoadingState,
    onDismissRequest: () -> Unit = {},
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = false,
    showSpinner: Boolean = true,
    durationMillis: Int = 1800,
    easing: Easing = LinearEasing,
    @DrawableRes iconRes: Int = R.drawable.ic_loading_v1,
    spinnerSize: Dp = 40.dp,
    cornerRadius: Dp = 12.dp,
    minSize: Dp = 88.dp,
    testTag: String = "loading_dialog",
    contentDescription: String? = null,
) {

    // Nothing is composed when not loading. Setting isLoading to false removes the Dialog from
    // composition, and that closes it.
    if (!loadingState.isLoading) return

    // Back press is allowed by default, but with the default no-op callback it has no effect
    // unless the caller clears the loading state.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        // Matches the column's minimum, but the column's extra 32dp of padding makes the card at
        // least minSize plus 32dp.
        Card(
            modifier = Modifier.sizeIn(minWidth = minSize, minHeight = minSize),
            shape = RoundedCornerShape(cornerRadius),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xA6000000)
            )
        ) {
            // A null description falls back to a fixed default label. drawCard runs inside apply
            // because it needs both the instance and the Card's ColumnScope.
            CardContent(
                minSize = minSize,
                testTag = testTag,
                contentDescription = contentDescription ?: "加载中",
                showSpinner = showSpinner,
                durationMillis = durationMillis,
                easing = easing,
                iconRes = iconRes,
                spinnerSize = spinnerSize,
                message = loadingState.loadingMessage
            ).apply { drawCard() }
        }
    }
}

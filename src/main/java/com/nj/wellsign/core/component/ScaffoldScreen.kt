/*
 * Wraps screen content in a Material 3 Scaffold, with top and bottom bars supplied as objects, and
 * puts a modal loading dialog over it while a LoadingState reports loading. ScaffoldScreen hands
 * its state to LoadingDialog. LoadingDialog composes a Dialog only when the state is non-null and
 * loading, and puts showLoadingCard, with the state's message, inside a rounded semi-transparent
 * Card. The screen's content is placed in a column that takes the Scaffold's inner padding and the
 * theme background.
 */
package com.nj.wellsign.core.component

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.foundation.layout.systemBarsPadding

/**
 * Clicks outside are ignored by default, so only back press reaches onDismissRequest. Its default
 * does nothing, so the dialog stays until the caller's state stops reporting loading.
 */
@Composable
fun LoadingDialog(
    state: LoadingState?,
    onDismissRequest: () -> Unit = {},
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = false,
    rotating: Boolean = true,
    durationMillis: Int = 1800,
    easing: Easing = FastOutSlowInEasing,
    @DrawableRes iconRes: Int = R.drawable.ic_loading_v1,
    iconSize: Dp = 40.dp,
    cornerRadius: Dp = 12.dp,
    cardSize: Dp = 88.dp,
    tag: String = "loading_dialog",
    label: String? = null,
) {
    // Returning early composes no Dialog. When isLoading turns false, the dialog leaves
    // composition and closes.
    if (state == null || !state.isLoading) return
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        // The Card uses the same minimum size as the inner column, so its rounded background is at
        // least cardSize square.
        Card(
            modifier = Modifier.sizeIn(minWidth = cardSize, minHeight = cardSize),
            shape = RoundedCornerShape(cornerRadius),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xA6000000)  // semi-transparent black
            )
        ) {
            // A null label falls back to a fixed default string, which becomes the card's content
            // description. The message is passed through unchanged, and the card hides it when it
            // is null or blank.
            showLoadingCard(
                cardSize = cardSize,
                tag = tag,
                label = label ?: "加载中",
                rotating = rotating,
                durationMillis = durationMillis,
                easing = easing,
                iconRes = iconRes,
                iconSize = iconSize,
                message = state.message
            )
        }
    }
}

/**
 * The background modifier is applied before systemBarsPadding, so containerColor also paints the
 * area behind the system bars, while the Scaffold itself sits inside them.
 */
@Composable
fun ScaffoldScreen(
    modifier: Modifier = Modifier,
    topBar: ScaffoldTopBar = ScaffoldDefaults.TopBar.scaffoldTopBar(),
    bottomBar: ScaffoldBottomBar = ScaffoldDefaults.BottomBar.none(),
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    containerColor: Color = Color.White,
    contentColor: Color = Color.Transparent,
    contentWindowInsets: WindowInsets = androidx.compose.material3.ScaffoldDefaults.contentWindowInsets,
    state: LoadingState? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // With the default null state, this call composes nothing. The dialog opens in its own window,
    // so it covers the Scaffold even though it comes first here.
    LoadingDialog(state = state)
    Scaffold(
        modifier = modifier.background(color = containerColor).systemBarsPadding().fillMaxSize(),
        topBar = {
            topBar.TopBar()
        },
        bottomBar = {
            bottomBar.BottomBar()
        },
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        // containerColor paints the outer background; the two colors reach Scaffold the other way round
        containerColor = contentColor,
        contentColor = containerColor,
        contentWindowInsets = contentWindowInsets,
        content = {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(Theme.color.background)
            ) {
                // The content runs in ColumnScope and is inset by the Scaffold's padding for the
                // bars and insets. Its theme background covers the colors passed in across this
                // area.
                content()
            }
        }
    )
}

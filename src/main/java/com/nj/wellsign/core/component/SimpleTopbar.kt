package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A top bar with a back button and a centred title: the scaffold's default top bar on its own. */
@Composable
fun SimpleTopbar(
    title: String = "",
    onBack: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    Box(modifier) {
        ScaffoldDefaults.TopBar.scaffoldTopBar(onNavigateBack = onBack, title = title).TopBar()
    }
}

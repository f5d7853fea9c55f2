/*
 * Provides a fixed 16 dp vertical gap between items in a lazy list.
 */
package com.nj.wellsign.features.media.presentation.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Only the height is set, so the spacer takes up no width.
 */
@Composable
internal fun LazyItemScope.drawSpacer() = Spacer(Modifier.height(16.dp))

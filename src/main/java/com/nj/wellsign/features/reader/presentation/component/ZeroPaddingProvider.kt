/*
 * Supplies empty window insets so sheet content gets no automatic padding.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

internal val ZeroPaddingProvider: @Composable () -> WindowInsets = {
    WindowInsets(0)
}

/*
 * Provides a composable that draws nothing and takes no layout space.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable

internal object ReaderSwitchFileTabRowPlaceholder {
    @Composable
    fun renderPlaceholder() {
        //Ignore
    }
}

/*
 * Supplies a row-scoped trailing slot that shows only the settings arrow from
 * SettingsOptionDefaults.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object SettingsComponentsLambda {
    val Content: @Composable RowScope.() -> Unit = {
        SettingsOptionDefaults.TailArrow()
    }
}

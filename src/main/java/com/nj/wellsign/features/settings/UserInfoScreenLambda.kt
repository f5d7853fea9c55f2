/*
 * Holds one shared row-scoped composable lambda whose body is empty.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object UserInfoScreenLambda {
    // Intentionally renders nothing.
    val Content: @Composable RowScope.() -> Unit = {
    }
}

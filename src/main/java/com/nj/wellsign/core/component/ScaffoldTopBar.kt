/*
 * Contract for a type that renders its own composable top bar.
 */
package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable

interface ScaffoldTopBar {
    @Composable
    fun TopBar()
}

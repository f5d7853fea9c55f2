/*
 * Supplies the main screen's top bar, which renders nothing.
 */
package com.nj.wellsign.features.main

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ScaffoldTopBar

object MainTopBar : ScaffoldTopBar {
    @Composable
    override fun TopBar() {
    }

}

/*
 * Hilt entry-point activity that hosts the system message screen; back navigation closes the
 * activity through finish().
 */
package com.nj.wellsign.features.settings

import androidx.compose.runtime.Composable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SystemMessageActivity : Hilt_SystemMessageActivity() {
    @Composable
    override fun Content() {
        SystemMessageScreen(
            onBackNavigation = { finish() },
        )
    }
}

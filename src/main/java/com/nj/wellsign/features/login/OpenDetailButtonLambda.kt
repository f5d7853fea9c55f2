/*
 * Gives row-scoped composable content for a button label that shows fixed text.
 */
package com.nj.wellsign.features.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object OpenDetailButtonLambda {
    fun content(): @Composable (RowScope.() -> Unit) = {
        Text("Open detail")
    }
}

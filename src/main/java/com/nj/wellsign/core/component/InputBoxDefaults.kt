/*
 * Supplies fresh default config, style and action specs, plus a composition local that passes a
 * style down the UI tree.
 */
package com.nj.wellsign.core.component

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf

object InputBoxDefaults {
    /**
     * Readers outside any provider get a default InputBoxStyle.
     */
    val LocalStyle = compositionLocalOf { InputBoxStyle() }

    fun config(): InputBoxConfig = InputBoxConfig()

    fun style(): InputBoxStyle = InputBoxStyle()

    fun passwordToggle(): PasswordToggleSpec = PasswordToggleSpec()

    fun clearButton(): ClearButtonSpec = ClearButtonSpec()
}

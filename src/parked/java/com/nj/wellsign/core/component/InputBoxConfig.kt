package com.nj.wellsign.core.component

import a2.x3_2
import a2.y3_2
import a5.e1_2
import a5.s_2

/**
 * Every field has a default, so InputBoxConfig() alone gives an enabled, editable, single-line
 * Text input.
 */
data class InputBoxConfig(
    val enabled: Boolean = true,
    val readOnly: Boolean = false,
    val singleLine: Boolean = true,
    val maxLines: Int = 1,
    val visualTransformation: e1_2 = e1_2.a.c(),
    val keyboardOptions: y3_2 = y3_2(imeAction = s_2.b.b()),
    val keyboardActions: x3_2? = null,
    val clearFocusOnKeyboardDismiss: Boolean = false,
    val variant: Variant = Variant.Text
)

/*
 * Defines a field's input variant: plain text, or a password with visibility, mask character and
 * toggle settings.
 */
package com.nj.wellsign.core.component

sealed interface Variant {
    data object Text : Variant
    data class Password(
        val initiallyVisible: Boolean = false,
        val showToggleWhenEmpty: Boolean = false,
        val maskChar: Char = '•',
        val toggle: PasswordToggleSpec = PasswordToggleSpec()
    ) : Variant
}

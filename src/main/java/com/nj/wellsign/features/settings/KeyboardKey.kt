/*
 * Pairs a password keyboard key's type with its display label.
 */
package com.nj.wellsign.features.settings

internal data class KeyboardKey(
    val type: PasswordKeyType,
    val label: String
)

package com.nj.wellsign.features.settings

private data class KeyboardKey(
    val type: PasswordKeyType,
    val label: String
)

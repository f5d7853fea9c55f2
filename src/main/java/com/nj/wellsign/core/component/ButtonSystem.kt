/*
 * Groups the five button variants that the theme exposes.
 */
package com.nj.wellsign.core.component

data class ButtonSystem(
    val primary: ButtonVariant,
    val secondary: ButtonVariant,
    val transparent: ButtonVariant,
    val noneEffect: ButtonVariant,
    val white: ButtonVariant
)

/*
 * Holds the one entitlement the consume center screen shows; it stays null until loaded.
 */
package com.nj.wellsign.features.consume

data class ConsumeCenterUiState(
    val teamEntitlement: TeamEntitlement? = null
)

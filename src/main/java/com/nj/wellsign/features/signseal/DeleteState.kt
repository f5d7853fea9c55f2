/*
 * Holds one confirmation position, which defaults to Int.MAX_VALUE.
 */
package com.nj.wellsign.features.signseal

data class DeleteState(
    val confirmationPosition: Int = Int.MAX_VALUE
)

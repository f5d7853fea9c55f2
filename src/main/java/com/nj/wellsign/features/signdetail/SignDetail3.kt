/*
 * Mutable holder for a single integer, returnNumber, that starts at zero.
 */
package com.nj.wellsign.features.signdetail

data class SignDetail3(
    var returnNumber: Int = 0,
)

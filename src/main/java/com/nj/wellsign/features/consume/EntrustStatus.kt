/*
 * Wraps a single integer status, which defaults to zero when omitted.
 */
package com.nj.wellsign.features.consume

data class EntrustStatus(
    val status: Int = 0,
)

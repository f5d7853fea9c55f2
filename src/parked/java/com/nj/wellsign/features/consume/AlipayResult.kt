/*
 * Holds a result status, result text and memo, each nullable.
 */
package com.nj.wellsign.features.consume

data class AlipayResult(
    val resultStatus: String?,
    val result: String?,
    val memo: String?
)

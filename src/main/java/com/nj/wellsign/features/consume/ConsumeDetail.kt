/*
 * Holds a list of coin consumption users together with an overall element count.
 */
package com.nj.wellsign.features.consume

data class ConsumeDetail(
    var coinConsumeUserJsonList: List<CoinConsumeUser> = emptyList(),
    var totalElements: Int = 0,
)

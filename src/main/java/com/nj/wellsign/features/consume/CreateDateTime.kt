/*
 * Holds one date-time split into calendar and clock fields, with month and weekday also kept as
 * text.
 */
package com.nj.wellsign.features.consume

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when a key is absent.
 */
@Serializable
data class CreateDateTime(
    var chronology: Chronology = Chronology(),
    var dayOfMonth: Int = 0,
    var dayOfWeek: String = "",
    var dayOfYear: Int = 0,
    var hour: Int = 0,
    var minute: Int = 0,
    var month: String = "",
    var monthValue: Int = 0,
    var nano: Int = 0,
    var second: Int = 0,
    var year: Int = 0
)

/*
 * Fixed SMS reminder choices, each pairing a numeric type code with a display label.
 */
package com.nj.wellsign.features.settings

sealed class SmsReminder(
    val type: Int,
    val title: String,
) {
    data object NeverRemind : SmsReminder(0, "不提醒")

    data object RemindImmediate : SmsReminder(1, "立即提醒")

    data object RemindBeforeExpired : SmsReminder(2, "到期前1天提醒")
}

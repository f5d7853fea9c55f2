/*
 * Turns an integer code into an SMS reminder; unknown codes mean NeverRemind.
 */
package com.nj.wellsign.features.settings

fun Int.mapToSmsReminder(): SmsReminder {
    return when (this) {
        1 -> SmsReminder.RemindImmediate
        2 -> SmsReminder.RemindBeforeExpired
        else -> SmsReminder.NeverRemind
    }
}

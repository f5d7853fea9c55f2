/*
 * Maps integer signature codes to enum entries, and an unmatched code such as 0 or 4 falls back to
 * ImageOnly.
 */
package com.nj.wellsign.features.reader.domain.model

enum class FormSignatureType(
    val type: Int
) {
    ImageOnly(
        type = 1
    ),
    WithDateHyphen(
        type = 2
    ),
    WithDateYearMonthDay(
        type = 3
    );

    companion object {
        fun Int.mapToFormSignatureType(): FormSignatureType {
            return entries.find { it.type == this } ?: ImageOnly
        }
    }
}

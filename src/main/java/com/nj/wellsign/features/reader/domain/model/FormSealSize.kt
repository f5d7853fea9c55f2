/*
 * Maps a seal's numeric size to a named preset, with its own type code.
 */
package com.nj.wellsign.features.reader.domain.model

enum class FormSealSize(val value: Int, val type: Int) {
    Large(42, 1),
    Medium(40, 2),
    Small(18, 3),
    Custom(0, 4);

    companion object {
        /**
         * Returns the first entry whose value matches, so 40 gives Medium. An unmatched size such
         * as 30 gives Custom.
         */
        fun Int.mapToFormSealSize(): FormSealSize =
            entries.firstOrNull { it.value == this } ?: Custom
    }
}

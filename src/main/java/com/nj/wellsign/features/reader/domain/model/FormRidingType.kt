/*
 * Describes which pages a riding stamp covers, either all pages or a 1-based page range. It
 * converts to and from a 0-based "start,end" meta string.
 */
package com.nj.wellsign.features.reader.domain.model

import com.nj.wellsign.features.reader.PageRangeMapper

sealed class FormRidingType(val desc: String) {
    data object All : FormRidingType("全部页")
    data class Range(val start: Int, val end: Int) : FormRidingType("指定页码范围")

    companion object {
        /**
         * Null or empty text gives All. An invalid range gives pages 1..totalPage. A valid range
         * uses the first and last elements of the parsed 0-based set, shifted by one: {2,3,4}
         * gives Range(3,5).
         */
        fun String?.mapToFormRidingType(currentPage: Int, totalPage: Int) : FormRidingType {
            return if (this.isNullOrEmpty()) {
                All
            } else {
                val isValid = PageRangeMapper.isValidPageRange(this, totalPage)
                val range = if (!isValid) {
                    1..totalPage
                } else {
                    val set = PageRangeMapper.parsePageRange(this, currentPage, totalPage)
                    (set.first() + 1)..(set.last() + 1)
                }

                Range(range.first, range.last)
            }
        }

        /**
         * Reverses the shift. Range(3,5) gives "2,4", and All gives null, which maps back to All.
         */
        fun FormRidingType.mapToMeta(): String? = when(this) {
            is All -> null
            is Range -> "${start - 1},${end - 1}"
        }
    }
}

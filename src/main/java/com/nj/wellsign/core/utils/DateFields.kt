package com.nj.wellsign.core.utils

/**
 * 日期字段
 */
data class DateFields(
    val year: Int,
    val month: Int,
    val dayOfYear: Int,
)

package com.nj.wellsign.core.component

import com.jallavio.framework.ktx.after
import com.jallavio.framework.model.DateFormatPattern
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The time defaults are read when each instance is built, so by default no day before that one
 * is in range.
 */
data class AppDatePickerConfig(
    val dateFormatPattern: DateFormatPattern = DateFormatPattern.YEAR_MONTH_DAY_DASH,
    val locale: Locale = Locale.getDefault(),
    val defaultSelectedDateMillis: Long = System.currentTimeMillis(),
    val minDateMillis: Long = System.currentTimeMillis().let { it - it % TimeUnit.DAYS.toMillis(1) },
    val maxDateMillis: Long = Date().after(180).time,
    val enabled :Boolean =true,
    val isSelectableDate:((Long)->Boolean)? = null
)

/*
 * Date and time extensions for parsing and formatting with a DateFormatPattern, shifting a date by
 * days, and checking whether a time is past, today, or within three or seven days. A Long with
 * exactly ten digits is read as seconds and multiplied by 1000, and any other Long is read as
 * milliseconds, except in Long.withinToday, which uses the value as it is. Each call builds its
 * own SimpleDateFormat, so no formatter is shared between threads.
 */
@file:JvmName("DateTime")

package com.jallavio.framework.ktx

import android.annotation.SuppressLint
import com.jallavio.framework.model.DateFormatPattern
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.YEAR
import java.util.Date

inline fun Date.after(days: Int): Date = Calendar.getInstance().let {
    it.time = this
    // Calendar is lenient by default, so a day past the end of the month rolls into the next one:
    // the 30th plus 5 in a 31-day month becomes the 4th of the next month, and negative days go
    // back.
    it.set(DAY_OF_MONTH, it.get(DAY_OF_MONTH) + days)
    it.time
}

@SuppressLint("SimpleDateFormat")
inline fun String.date(pattern: DateFormatPattern): Date? {
    try {
        // An empty string gives null, and so does any parse failure, which also prints a stack
        // trace.
        if (isEmpty()) return null
        return SimpleDateFormat(pattern.pattern).parse(this)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

inline fun Long.daysFromNow(): Int {
    val c1: Calendar = Calendar.getInstance()
    c1.timeInMillis = if (this.toString().length == 10) this * 1000 else this
    val c2: Calendar = Calendar.getInstance()
    c2.time = Date()
    // Both times are moved to midnight and whole days between them are counted, across years too.
    // For example, day 40 against today's day 35 gives 5.
    for (c in arrayOf(c1, c2)) {
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0)
    }
    // Rounding instead of truncating makes a day that is one hour short or long, as at a
    // daylight-saving change, still count as one whole day.
    return Math.round((c1.timeInMillis - c2.timeInMillis) / 86_400_000.0).toInt()
}

@SuppressLint("SimpleDateFormat")
inline fun Date.format(pattern: DateFormatPattern): String? =
    SimpleDateFormat(pattern.pattern).format(this)

/**
 * 是否过期（是否比当前时间早）
 */
inline val Long.isExpired: Boolean
    get() = Date(if (this.toString().length == 10) this * 1000 else this).before(Date())

/**
 * 是否在三天内（包括今天）
 */
inline val Date.within3Days: Boolean
    get() {
        val now = Date()
        val calendarInstance: Calendar = Calendar.getInstance()
        calendarInstance.time = now
        val yearBase: Int = calendarInstance.get(YEAR)
        val yearStart: Int = calendarInstance.get(DAY_OF_YEAR)
        // Length of the current year, 365 or 366, used to carry a day number in the next year past
        // the end of this year.
        val yearLength: Int = calendarInstance.getActualMaximum(DAY_OF_YEAR)
        calendarInstance.time = this
        val yearCompare: Int = calendarInstance.get(YEAR)
        val yearEnd: Int = calendarInstance.get(DAY_OF_YEAR)
        // True from today through today+2. Dates early in the next calendar year also match.
        return (yearCompare == yearBase && yearStart <= yearEnd && yearEnd < yearStart + 3) ||
                (yearCompare == yearBase + 1 && yearEnd + yearLength < yearStart + 3)
    }

/**
 * 是否在七天内（包括今天）
 */
inline val Date.within7Days: Boolean
    get() {
        val now = Date()
        val calendarInstance: Calendar = Calendar.getInstance()
        calendarInstance.time = now
        val yearBase: Int = calendarInstance.get(YEAR)
        val yearStart: Int = calendarInstance.get(DAY_OF_YEAR)
        val yearLength: Int = calendarInstance.getActualMaximum(DAY_OF_YEAR)
        calendarInstance.time = this
        val yearCompare: Int = calendarInstance.get(YEAR)
        val yearEnd: Int = calendarInstance.get(DAY_OF_YEAR)
        // Example: today is day 363 of a 365-day year and the date is day 2 of the next year; 2 +
        // 365 = 367 is below 363 + 7 = 370, so it matches.
        return (yearCompare == yearBase && yearStart <= yearEnd && yearEnd < yearStart + 7) ||
                (yearCompare == yearBase + 1 && yearEnd + yearLength < yearStart + 7)
    }

/**
 * 是不是今天
 */
inline val Date.withinToday: Boolean
    get() {
        val c1: Calendar = Calendar.getInstance()
        val c2: Calendar = Calendar.getInstance()
        c1.timeInMillis = this.time
        // The same year and the same day of year mean the same calendar day in the default time
        // zone.
        return (c1.get(YEAR) == c2.get(YEAR)
                && c1.get(DAY_OF_YEAR) == c2.get(DAY_OF_YEAR))
    }

/**
 * 秒
 * @return String?
 */
@SuppressLint("SimpleDateFormat")
inline fun Long.format(pattern: DateFormatPattern): String? =
    SimpleDateFormat(pattern.pattern).format(Date(if (this.toString().length == 10) this * 1000 else this))

inline fun String.format(
    currentPattern: DateFormatPattern,
    nextPattern: DateFormatPattern
): String? {
    // Null when the text is empty or does not match currentPattern.
    val date: Date? = date(currentPattern)
    return date?.format(nextPattern)
}

/**
 * 是不是今天
 * @return Boolean
 */
inline val Long.withinToday: Boolean
    get() {
        val c1: Calendar = Calendar.getInstance()
        val c2: Calendar = Calendar.getInstance()
        c1.timeInMillis = this
        return (c1.get(YEAR) == c2.get(YEAR)
                && c1.get(DAY_OF_YEAR) == c2.get(DAY_OF_YEAR))
    }

/**
 * 是否在七天内（包括今天）
 */
inline val Long.within7Days: Boolean
    get() = Date(if (this.toString().length == 10) this * 1000 else this).within7Days

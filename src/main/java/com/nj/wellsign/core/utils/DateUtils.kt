/*
 * Date helpers, written as extension functions on Long, Date and Calendar and grouped in one
 * object, all working in the device's default time zone through Calendar. Most Long helpers read a
 * value under 10_000_000_000 as epoch seconds and anything larger as milliseconds. The Date
 * versions pass their millisecond time down to the Long versions. The day checks for today,
 * tomorrow, expired and the within-N-days ranges build on daysOffset, which counts whole calendar
 * days from today.
 */
package com.nj.wellsign.core.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    // 获取当前日期字段
    fun getCurrentDateFields(): DateFields = Date().getDateFields()

    fun currentDateFieldsYear(): Int = Date().getDateFieldsYear()

    fun currentDateFieldsMonth(): Int = Date().getDateFieldsMonth()

    fun currentDayOfYear(): Int = Date().getDayOfYear()

    // Long 扩展函数
    fun Long.getDateFields(): DateFields {
        // Example: 1_700_000_000 (seconds) becomes 1_700_000_000_000 ms, while a value already in
        // milliseconds is kept as it is.
        val timestamp = if (this < 10_000_000_000L) this * 1000 else this
        val calendar = Calendar.getInstance().apply {
            timeInMillis = timestamp
        }
        // Calendar months run 0–11, so one is added to give 1–12.
        return DateFields(
            year = calendar.get(Calendar.YEAR),
            month = calendar.get(Calendar.MONTH) + 1,
            dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        )
    }

    fun Long.getDateFieldsYear(): Int = getDateFields().year

    fun Long.getDateFieldsMonth(): Int = getDateFields().month

    fun Long.getDayOfYear(): Int = getDateFields().dayOfYear

    /**
     * Signed count of calendar days from today to the timestamp. Both sides are cut to local
     * midnight before they are subtracted and divided by 86_400_000. Example: tomorrow at 15:00
     * becomes tomorrow's midnight, which is 86_400_000 ms after today's midnight, giving 1. Any
     * time today gives 0 and yesterday gives -1.
     */
    fun Long.daysOffset(): Int {
        val target = Calendar.getInstance().apply {
            timeInMillis = if (this@daysOffset < 10_000_000_000L)
                this@daysOffset * 1000 else this@daysOffset
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val now = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return ((target.timeInMillis - now.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
    }

    fun Long.format(format: DateFormat): String {
        val adjustedTimestamp = if (this < 10_000_000_000L) this * 1000 else this
        val date = Date(adjustedTimestamp)
        // A new SimpleDateFormat is built on each call from the pattern held by format, in the
        // current default locale.
        return SimpleDateFormat(format.format, Locale.getDefault()).format(date)
    }

    /**
     * 判断时间戳是否是今天
     */
    fun Long.isToday(): Boolean {
        val today = Calendar.getInstance()
        val target = Calendar.getInstance().apply {
            timeInMillis = if (this@isToday < 10_000_000_000L)
                this@isToday * 1000
            else
                this@isToday
        }

        // Year and day of year must both match, so the same date in another year is not today.
        return today.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
    }

    // Date 扩展函数
    fun Date.getDateFields(): DateFields = time.getDateFields()

    fun Date.getDateFieldsYear(): Int = time.getDateFieldsYear()

    fun Date.getDateFieldsMonth(): Int = time.getDateFieldsMonth()

    fun Date.getDayOfYear(): Int = time.getDayOfYear()

    fun Date.daysOffset(): Int = time.daysOffset()

    fun Date.format(format: DateFormat): String {
        return SimpleDateFormat(format.format, Locale.getDefault()).format(this)
    }

    // 获取日期加减后的日期对象
    fun Date.getDateAfter(days: Int): Date {
        // Calendar.add carries into month and year: 31 December plus 1 gives 1 January of the next
        // year, and a negative count goes back.
        val calendar = Calendar.getInstance().apply {
            time = this@getDateAfter
            add(Calendar.DAY_OF_YEAR, days)
        }
        return calendar.time
    }

    fun getDateAfter(days: Int): Date {
        return Date().getDateAfter(days)
    }

    // String 转 Date 方法
    fun String.toDate(format: DateFormat): Date? {
        // Blank text returns null without parsing. A parse failure prints the stack trace and also
        // returns null, so callers only need a null check.
        if (isBlank()) return null
        return try {
            val dateFormat = SimpleDateFormat(format.format, Locale.getDefault())
            dateFormat.parse(this)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // 判断是否是明天
    fun Date.isTomorrow(): Boolean = time.isTomorrow()
    /**
     * True only when the offset is 1, so a time later today does not count.
     */
    fun Long.isTomorrow(): Boolean = daysOffset() == 1

    // 判断是否是过去
    fun Long.isExpired(): Boolean = daysOffset() < 0
    /**
     * Expired means an earlier calendar day: a time earlier today still has offset 0 and is not
     * expired.
     */
    fun Date.isExpired(): Boolean = time.isExpired()

    /**
     * The Long goes straight into Date here, without the seconds check, so it must already be
     * milliseconds.
     */
    fun Long.atEndOfDay(): Date = Date(this).atEndOfDay()

    fun Date.atEndOfDay(): Date {
        val calendar = Calendar.getInstance().apply {
            time = this@atEndOfDay
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }
        return calendar.time
    }

    fun Long.atStartOfDay(): Date = Date(this).atStartOfDay()

    fun Date.atStartOfDay(): Date {
        val calendar = Calendar.getInstance().apply {
            time = this@atStartOfDay
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.time
    }

    /**
     * Keeps the hour and minute and zeroes only the seconds and milliseconds.
     */
    fun Date.atStartOfMinute(): Date {

        val calendar = Calendar.getInstance().apply {
            this.time = this@atStartOfMinute
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        return calendar.time
    }


    fun Calendar.getWeekday(): String {
        // Returns a fixed label for each DAY_OF_WEEK constant and an empty string for any other
        // value.
        return when (get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> ""
        }
    }

    fun Date.isToday(): Boolean = time.isToday()

    fun Long.isWithinFutureDays(days: Int): Boolean {
        val offset = this.daysOffset()
        // Includes today: days = 3 accepts offsets 0 through 3, which is four calendar days.
        return offset >= 0 && offset <= days
    }

    fun Date.isWithinFutureDays(days: Int): Boolean = time.isWithinFutureDays(days)

    fun Long.isWithinNext3Days(): Boolean = isWithinFutureDays(3)

    fun Long.isWithinNext7Days(): Boolean = isWithinFutureDays(7)

    fun Long.isWithinNext30Days(): Boolean = isWithinFutureDays(30)

    fun Date.isWithinNext3Days(): Boolean = this.time.isWithinNext3Days()

    fun Date.isWithinNext7Days(): Boolean = this.time.isWithinNext7Days()

    fun Date.isWithinNext30Days(): Boolean = this.time.isWithinNext30Days()

    fun Long.isWithinPastDays(days: Int): Boolean {
        val offset = this.daysOffset()
        // Mirrors the future check: days = 7 accepts offsets -7 through 0, so today counts as both
        // past and future.
        return offset <= 0 && offset >= -days
    }

    fun Date.isWithinPastDays(days: Int): Boolean = time.isWithinPastDays(days)

    fun Long.isWithinPast3Days(): Boolean = isWithinPastDays(3)

    fun Long.isWithinPast7Days(): Boolean = isWithinPastDays(7)

    fun Long.isWithinPast30Days(): Boolean = isWithinPastDays(30)

    fun Date.isWithinPast3Days(): Boolean = time.isWithinPast3Days()

    fun Date.isWithinPast7Days(): Boolean = time.isWithinPast7Days()

    fun Date.isWithinPast30Days(): Boolean = time.isWithinPast30Days()
}

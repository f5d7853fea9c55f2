/*
 * Names date and time pattern strings, each read through pattern, so callers choose a format by
 * constant instead of writing the literal.
 */
package com.jallavio.framework.model

/**
 * In standard Java pattern letters, case matters: MM is month and mm is minutes, so MONTH_DAY
 * gives 03-15 while MINUTE_SECOND gives 07:42. YEAR_MONTH_DAY_SHORT includes hours and minutes,
 * while YEAR_MONTH_DAY_SHORT_DASH is the date-only form.
 */
enum class DateFormatPattern(val pattern: String) {
    /**
     * yyyy年MM月dd日
     */
    YEAR_MONTH_DAY("yyyy年MM月dd日"),

    /**
     * yyyy/MM/dd
     */
    YEAR_MONTH_DAY_SLASH("yyyy/MM/dd"),

    /**
     * yyyy-MM-dd
     */
    YEAR_MONTH_DAY_DASH("yyyy-MM-dd"),

    /**
     *  yyyy年MM月dd日 HH:mm:ss
     */
    FULL_DATE_TIME("yyyy年MM月dd日 HH:mm:ss"),

    /**
     *  yyyy/MM/dd HH:mm:ss
     */
    FULL_DATE_TIME_SLASH("yyyy/MM/dd HH:mm:ss"),

    /**
     *  yyyy-MM-dd HH:mm:ss
     */
    FULL_DATE_TIME_DASH("yyyy-MM-dd HH:mm:ss"),

    /**
     *  HH:mm:ss
     */
    TIME_ONLY("HH:mm:ss"),

    /**
     *  mm:ss
     */
    MINUTE_SECOND("mm:ss"),

    /**
     *  HH:mm
     */
    HOURS_MINUTES("HH:mm"),

    /**
     *  MM-dd
     */
    MONTH_DAY("MM-dd"),

    /**
     *  yyyy
     */
    YEAR_ONLY("yyyy"),

    /**
     *  yyyy-MM-dd HH:mm
     */
    DATE_TIME("yyyy-MM-dd HH:mm"),

    /**
     *  yy-MM-dd HH:mm
     */
    YEAR_MONTH_DAY_SHORT("yy-MM-dd HH:mm"),

    /**
     *  yy-MM-dd
     */
    YEAR_MONTH_DAY_SHORT_DASH("yy-MM-dd"),

    /**
     *  yyyyMMdd HH:mm:ss
     */
    DATE_TIME_COMPACT("yyyyMMdd HH:mm:ss"),

    /**
     *  yyyy-MM-dd HH.mm.ss
     */
    DATE_TIME_DOT("yyyy-MM-dd HH.mm.ss"),

    /**
     *  MM
     */
    MONTH_ONLY("MM"),

    /**
     *  dd
     */
    DAY_ONLY("dd"),

    /**
     *  yyyyMMdd
     */
    DATE_COMPACT("yyyyMMdd")
}

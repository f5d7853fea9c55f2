/*
 * DateFormat pairs each named date or time layout with its pattern string, built from letters such
 * as yyyy, MM, dd, HH, mm and ss. Fixed layouts are singleton data objects. Custom wraps any
 * pattern the caller passes. Code can either match on the sealed type or just read format.
 */
package com.nj.wellsign.core.utils

/**
 * 日期格式
 */
sealed class DateFormat(open val format: String) {
    // 常用格式
    data object StandardDate : DateFormat("yyyy-MM-dd")           // 2025-08-18
    /**
     * The "yy" part keeps only the last two year digits, so 2025 prints as 25.
     */
    data object ShortDate : DateFormat("yy-MM-dd")                // 25-08-18
    /**
     * With no separators every field is zero-padded, so 2025-08-18 becomes the eight digits
     * 20250818.
     */
    data object CompactDate : DateFormat("yyyyMMdd")              // 20250818
    data object SlashedDate : DateFormat("yyyy/MM/dd")            // 2025/08/18
    
    // 日期时间格式
    data object StandardDateTime : DateFormat("yyyy-MM-dd HH:mm:ss")  // 2025-08-18 14:30:25
    data object ShortDateTime : DateFormat("yyyy-MM-dd HH:mm")        // 2025-08-18 14:30
    data object CompactDateTime : DateFormat("yyyyMMdd HH:mm:ss")     // 20250818 14:30:25
    data object SlashedDateTime : DateFormat("yyyy/MM/dd HH:mm:ss")   // 2025/08/18 14:30:25
    
    // 时间格式
    data object StandardTime : DateFormat("HH:mm:ss")             // 14:30:25
    data object ShortTime : DateFormat("HH:mm")                   // 14:30
    
    // 中文格式
    data object ChineseDate : DateFormat("yyyy年MM月dd日")          // 2025年08月18日
    data object ChineseDateTime : DateFormat("yyyy年MM月dd日 HH:mm:ss") // 2025年08月18日 14:30:25
    
    // 短日期格式（不含年）
    data object MonthDayOnly : DateFormat("MM-dd")                // 08-18
    data object MonthOnly : DateFormat("MM")                      // 08
    data object DayOnly : DateFormat("dd")                        // 18

    data object YearOnly : DateFormat("yyyy")
    
    // 其他格式
    data object MinuteSecondOnly : DateFormat("mm:ss")            // 30:25
    data object ShortDateWithTime : DateFormat("yy-MM-dd HH:mm")  // 25-08-18 14:30
    
    // 点分格式
    data object DottedDateTime : DateFormat("yyyy-MM-dd HH.mm.ss")    // 2025-08-18 14.30.25
    
    // 自定义格式
    data class Custom(override val format: String) : DateFormat(format)
}

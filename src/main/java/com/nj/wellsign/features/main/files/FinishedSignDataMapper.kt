/*
 * Sorts finished-sign Parse records into labelled time buckets: today, past 7 days, past 30 days,
 * earlier months of this year, then earlier years. Each bucket is filled twice, as a card holding
 * the records and as a list holding their attachments flattened together. Every bucket runs its
 * own filter over the full input, so a record's bucket depends only on the DateUtils checks
 * applied to its createdAt.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.core.utils.DateUtils.getDateFieldsMonth
import com.nj.wellsign.core.utils.DateUtils.getDateFieldsYear
import com.nj.wellsign.core.utils.DateUtils.isToday
import com.nj.wellsign.core.utils.DateUtils.isWithinPast30Days
import com.nj.wellsign.core.utils.DateUtils.isWithinPast7Days
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.parse.ParseObject

object FinishedSignDataMapper {
    /**
     * Any value other than 1 to 11, including 0 or 13, falls through to the twelfth-month name.
     */
    private fun formatMonthToChinese(month: Int): String {
        return when (month) {
            1 -> """一月"""
            2 -> """二月"""
            3 -> """三月"""
            4 -> """四月"""
            5 -> """五月"""
            6 -> """六月"""
            7 -> """七月"""
            8 -> """八月"""
            9 -> """九月"""
            10 -> """十月"""
            11 -> """十一月"""
            else -> """十二月"""
        }
    }

    fun mapToFinishedSignData(fileList: List<ParseObject>?): FinishedSignWrapper {
        val out = FinishedSignWrapper()
        // A null or empty input yields a wrapper whose cards and lists are both the empty
        // defaults.
        if (fileList.isNullOrEmpty()) return out

        // Every non-empty bucket adds one card and one list under the same label, so the two stay
        // index-aligned.
        val cards = mutableListOf<SignCard>()
        val lists = mutableListOf<SignList>()

        // 今天
        val todayFiles = fileList.filter { it.createdAt.isToday() }
        if (todayFiles.isNotEmpty()) {
            cards.add(SignCard("今天", todayFiles.toList()))
            // mapNotNull drops records whose getAttachments returns null, so a list can be empty
            // while its card is not.
            lists.add(
                SignList("今天", todayFiles.mapNotNull { it.getAttachments() }.flatten().toMutableList())
            )
        }

        // 过去 7 天（不含今天）
        val past7Files = fileList.filter {
            // The isToday check keeps records already shown under today out of this bucket.
            val c = it.createdAt
            c.isWithinPast7Days() && !c.isToday()
        }
        if (past7Files.isNotEmpty()) {
            cards.add(SignCard("过去7天", past7Files.toList()))
            lists.add(
                SignList("过去7天", past7Files.mapNotNull { it.getAttachments() }.flatten().toMutableList())
            )
        }

        // 过去 30 天（不含 7 天内）
        val past30Files = fileList.filter {
            val c = it.createdAt
            c.isWithinPast30Days() && !c.isWithinPast7Days()
        }
        if (past30Files.isNotEmpty()) {
            cards.add(SignCard("过去30天", past30Files.toList()))
            lists.add(
                SignList("过去30天", past30Files.mapNotNull { it.getAttachments() }.flatten().toMutableList())
            )
        }

        // 今年内（30 天之前）按月分组
        val currentYear = DateUtils.currentDateFieldsYear()
        // Reverse-sorted month keys put later months first, so months 5, 2 and 4 come out as 5, 4,
        // 2.
        val byMonthThisYear = fileList
            .filter {
                val c = it.createdAt
                c.getDateFieldsYear() == currentYear && !c.isWithinPast30Days()
            }
            .groupBy { it.createdAt.getDateFieldsMonth() }
            .toSortedMap(reverseOrder())
        byMonthThisYear.forEach { (month, monthFiles) ->
            if (monthFiles.isNotEmpty()) {
                val monthName = formatMonthToChinese(month)
                cards.add(SignCard(monthName, monthFiles.toList()))
                lists.add(
                    SignList(monthName, monthFiles.mapNotNull { it.getAttachments() }.flatten().toMutableList())
                )
            }
        }

        // 往年（30 天之前）按年分组
        val byYearOlder = fileList
            .filter { it.createdAt.getDateFieldsYear() < currentYear && !it.createdAt.isWithinPast30Days() }
            .groupBy { it.createdAt.getDateFieldsYear() }
            .toSortedMap(reverseOrder())

        // Older years also exclude the past 30 days, so a record from late last year that is still
        // within 30 days stays in the recent buckets instead.
        byYearOlder.forEach { (year, yearFiles) ->
            cards.add(SignCard(year.toString(), yearFiles.toList()))
            lists.add(
                SignList(year.toString(), yearFiles.mapNotNull { it.getAttachments() }.flatten().toMutableList())
            )
        }

        out.cards = cards
        out.lists = lists
        return out
    }
}

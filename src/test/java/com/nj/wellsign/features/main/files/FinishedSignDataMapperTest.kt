/*
 * Tests how FinishedSignDataMapper groups finished files into date buckets. The buckets are today,
 * the past 7 days and the past 30 days, then one per month of the current year, then one per
 * earlier year. ParseObjects are built by reflection with a chosen createdAt date and named
 * attachments. Expected labels come from the calendar at run time, so the tests hold on any day.
 * Each bucket shows up in both lists and cards under the same title, and no input gives no
 * buckets.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.attachments
import com.parse.ParseObject
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FinishedSignDataMapperTest {

    /**
     * Whole days are subtracted on the local calendar, and the current time of day is kept.
     */
    private fun daysAgo(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time

    // createdAt comes from the server state, which Parse keeps package-private.
    private fun finished(created: Date, vararg names: String): ParseObject {
        // The State builder is found by its class name and made accessible. Its createdAt setter
        // and build() are then called the same way, and the resulting state replaces the new
        // object's own state.
        val builder = Class.forName("com.parse.ParseObject\$State\$Builder").getConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance("filed")
        builder.javaClass.getMethod("createdAt", Date::class.java).apply { isAccessible = true }.invoke(builder, created)
        val state = builder.javaClass.getMethod("build").apply { isAccessible = true }.invoke(builder)
        return ParseObject("filed").apply {
            ParseObject::class.java.getDeclaredField("state").apply { isAccessible = true }.set(this, state)
            // Each name becomes one Attachment, set through the attachments extension.
            attachments = names.map { Attachment(fileName = it) }
        }
    }

    @Test
    fun finishedFilesFallIntoOneBucketEachWithTheirAttachments() {
        val sixtyDaysAgo = daysAgo(60)
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        // The year of the date 60 days back decides its label. If it is still this year, the label
        // is a month name; otherwise it is the year number. For example, a run in February puts
        // that date in December of last year, so its label is last year's number.
        val sixtyDaysAgoYear = Calendar.getInstance().apply { time = sixtyDaysAgo }.get(Calendar.YEAR)
        val wrapper = FinishedSignDataMapper.mapToFinishedSignData(
            listOf(
                finished(Date(), "a", "b"),
                finished(daysAgo(3), "c"),
                finished(daysAgo(7), "d"),
                finished(daysAgo(20), "e"),
                finished(sixtyDaysAgo, "f"),
                finished(daysAgo(800), "g"),
            )
        )

        val olderLabel = if (sixtyDaysAgoYear == thisYear) {
            listOf("一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月")[
                Calendar.getInstance().apply { time = sixtyDaysAgo }.get(Calendar.MONTH)]
        } else {
            sixtyDaysAgoYear.toString()
        }
        // 800 days is more than two years, so this date always gets a year label and never a month
        // name.
        val twoYearsAgo = Calendar.getInstance().apply { time = daysAgo(800) }.get(Calendar.YEAR).toString()
        // Day 7 lands in the 7-day bucket together with day 3, and day 20 lands in the 30-day
        // bucket.
        val recent = listOf("今天" to listOf("a", "b"), "过去7天" to listOf("c", "d"), "过去30天" to listOf("e"))
        // Months of this year come before the earlier years, newest first as the buckets above.
        val older = listOf(olderLabel to listOf("f"), twoYearsAgo to listOf("g"))
        val expected = recent + older

        assertEquals(expected.map { it.first }, wrapper.lists.map { it.title })
        assertEquals(wrapper.lists.map { it.title }, wrapper.cards.map { it.title })
        // Names are sorted within each bucket, so only membership is checked and not the order
        // inside a bucket.
        assertEquals(expected.map { it.second }, wrapper.lists.map { list -> list.attachments.map { it.fileName!! }.sorted() })
    }

    @Test
    fun olderMonthsAndYearsAreListedNewestFirst() {
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        val months = listOf("一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月")
        // Dates 45 and 110 days back become month or year labels depending on the run date. Dates
        // 800 and 1200 days back are always earlier years, and always different ones, since they
        // lie 400 days apart.
        val dates = listOf(daysAgo(45), daysAgo(110), daysAgo(800), daysAgo(1200))
        val labels = dates.map { date ->
            val c = Calendar.getInstance().apply { time = date }
            if (c.get(Calendar.YEAR) == thisYear) months[c.get(Calendar.MONTH)] else c.get(Calendar.YEAR).toString()
        }
        // The dates are passed oldest first, so a match shows the mapper orders the buckets itself
        // rather than keeping the input order.
        val wrapper = FinishedSignDataMapper.mapToFinishedSignData(dates.reversed().map { finished(it, "x") })
        // distinct() is needed because dates 45 and 110 days back share one year label when both
        // fall in last year.
        assertEquals(labels.distinct(), wrapper.lists.map { it.title })
    }

    @Test
    fun noFilesGiveNoBuckets() {
        // A null list gives neither cards nor lists.
        val wrapper = FinishedSignDataMapper.mapToFinishedSignData(null)
        assertTrue(wrapper.cards.isEmpty() && wrapper.lists.isEmpty())
    }
}

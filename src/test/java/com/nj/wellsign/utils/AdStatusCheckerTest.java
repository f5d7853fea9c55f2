/*
 * Checks AdStatusChecker.getStatus with dates built relative to today. An ad starting tomorrow
 * waits, and one inside its window shows. One whose end has passed is expired, as is one closed as
 * many times as show_times allows.
 */
package com.nj.wellsign.utils;

import static org.junit.Assert.assertEquals;

import com.nj.wellsign.model.aliyun.AdMessage;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A stored ad waits for its start, shows in its window, and is dropped past its end or after its closes. */
public class AdStatusCheckerTest {
    /**
     * Formats today plus offsetDays as yyyy-MM-dd, e.g. -1 gives yesterday; 86,400,000 ms is one
     * day, kept long so the product cannot overflow int.
     */
    private static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + offsetDays * 86_400_000L));
    }

    private static AdMessage ad(String startDate, String endDate, String showTimes, int closed) {
        AdMessage ad = new AdMessage();
        ad.start_date = startDate;
        ad.end_date = endDate;
        ad.show_times = showTimes;
        ad.colsedCount = closed;
        return ad;
    }

    @Test
    public void statusFollowsTheWindowAndTheCloses() {
        assertEquals(AdStatusChecker.WAITING, AdStatusChecker.getStatus(ad(day(1), day(5), "3", 0)));
        assertEquals(AdStatusChecker.SHOWING, AdStatusChecker.getStatus(ad(day(-1), day(5), "3", 2)));
        // An end date of today still shows, and an empty show_times with no closes does not stop
        // it.
        assertEquals(AdStatusChecker.SHOWING, AdStatusChecker.getStatus(ad(day(-1), day(0), "", 0)));
        assertEquals(AdStatusChecker.EXPIRED, AdStatusChecker.getStatus(ad(day(-5), day(-1), "3", 0)));
        // Three closes against show_times 3 expire the ad even inside its window, while two,
        // above, still show.
        assertEquals(AdStatusChecker.EXPIRED, AdStatusChecker.getStatus(ad(day(-1), day(5), "3", 3)));
    }
}

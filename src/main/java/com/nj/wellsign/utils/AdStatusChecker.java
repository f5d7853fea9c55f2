package com.nj.wellsign.utils;

import com.nj.wellsign.model.aliyun.AdMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Where a stored ad stands now: {@link #WAITING}, {@link #SHOWING} or {@link #EXPIRED}. */
public class AdStatusChecker {
    /** Not yet: its start (start_date start_time) is still to come; it stays stored. */
    public static final int WAITING = 0;
    /** To show now. */
    public static final int SHOWING = 1;
    /** Past its end (end_date end_time), or closed as many times as show_times allows: to be dropped. */
    public static final int EXPIRED = 2;

    public static int getStatus(AdMessage ad) {
        long now = System.currentTimeMillis();
        Date end = parse(ad.end_date, ad.end_time, "23:59:59");
        if (end != null && now > end.getTime()) {
            return EXPIRED;
        }
        if (ad.show_times != null && ad.show_times.trim().matches("\\d+")
                && ad.colsedCount >= Integer.parseInt(ad.show_times.trim())) {
            return EXPIRED;
        }
        Date start = parse(ad.start_date, ad.start_time, "00:00:00");
        if (start != null && now < start.getTime()) {
            return WAITING;
        }
        return SHOWING;
    }

    /** A date "yyyy-MM-dd" with a time "HH:mm:ss" or "HH:mm" (the given default when empty); null when unreadable. */
    private static Date parse(String date, String time, String defaultTime) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        String text = date.trim() + " " + (time == null || time.trim().isEmpty() ? defaultTime : time.trim());
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
                // the next pattern
            }
        }
        return null;
    }
}

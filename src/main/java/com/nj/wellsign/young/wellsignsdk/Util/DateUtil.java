/*
 * Converts epoch milliseconds and Date values to text in a set of fixed patterns, parses text back
 * into Date, and does small calendar calculations based on the current time. The fixed patterns
 * reuse shared static SimpleDateFormat instances, while methods that take a pattern argument build
 * a new formatter on each call. The parsing helpers return null or false on bad input instead of
 * throwing, whereas the custom formatters let their exceptions through.
 */
package com.nj.wellsign.young.wellsignsdk.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static final SimpleDateFormat DATE_FORMAT_DATETIME = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    private static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
            "yyyy-MM-dd");
    
    private static final SimpleDateFormat DATE_FORMAT_DATE2 = new SimpleDateFormat(
            "yyyy/MM/dd");

    public static final SimpleDateFormat DATE_FORMAT_DATE3 = new SimpleDateFormat(
            "MM-dd-yyyy HH:mm");


    private static final SimpleDateFormat DATE_FORMAT_TIME = new SimpleDateFormat(
            "HH:mm:ss");

    public static final SimpleDateFormat DATE_FORMAT_TIME2 = new SimpleDateFormat(
            "HHmmss");


    private static final SimpleDateFormat DATE_FORMAT_FILE_NAME = new SimpleDateFormat(
            "yyyy-MM-dd HH.mm.ss");

    public static final SimpleDateFormat DATE_TIME_STAMP1 = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm:ss");

    public static final SimpleDateFormat DATE_TIME_STAMP2 = new SimpleDateFormat(
            "yyyy年MM月dd日");

    public static final SimpleDateFormat DATE_TIME_STAMP3 = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss");

    public static final SimpleDateFormat DATE_TIME_STAMP4 = new SimpleDateFormat(
            "yyyy/MM/dd");

    // 返回文件名时间格式
    public static String formatFileNameTime(long time) {
        // Uses dots instead of colons in the time part, so 14:05:09 becomes 14.05.09 and the
        // result can be used in a file name where colons are not allowed.
        return DATE_FORMAT_FILE_NAME.format(new Date(time));
    }

    // 返回日期格式
    public static String formatDataTime(long time) {
        return DATE_FORMAT_DATETIME.format(new Date(time));
    }


    // 返回日期格式
    public static String formatDate(long time) {
        return DATE_FORMAT_DATE.format(new Date(time));
    }


    /**
     * 返回时间格式
     *
     * @param timeStr 毫秒时间戳字符串
     * @param fm      输出格式
     */
    public static String formatDateCustom(String timeStr, String fm) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fm);
        // Long.parseLong throws NumberFormatException for text that is not a plain integer, and an
        // invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException;
        // neither exception is caught.
        return simpleDateFormat.format(new Date(Long.parseLong(timeStr)));
    }

    /**
     * 返回时间格式
     *
     * @param fm   格式
     */
    public static String formatDateCustom(Date date, String fm) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fm);
        return simpleDateFormat.format(date);
    }

    // 返回时间格式
    public static String formatTime(long time) {
        return DATE_FORMAT_TIME.format(new Date(time));
    }

    /**
     * 获得当前日期
     */
    public static String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // DateFormat.format(Object) accepts the Long from currentTimeMillis as milliseconds;
        // because the pattern has no separators, the result is eight digits.
        return format.format(System.currentTimeMillis());
    }

    /**
     * 获得当前时间
     */
    public static String getDateTime() {
        return DATE_FORMAT_DATETIME.format(System.currentTimeMillis());
    }

    /**
     * 获得当前时间(自定义时间格式)
     *
     * @param fm 格式
     */
    public static String getDateTime(String fm) {
        SimpleDateFormat format = new SimpleDateFormat(
                fm);
        return format.format(System.currentTimeMillis());
    }

    /**
     * 获得当前时间
     */
    public static String getTime() {
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(System.currentTimeMillis());
        int hour = cd.get(Calendar.HOUR_OF_DAY);
        int min = cd.get(Calendar.MINUTE);
        int sec = cd.get(Calendar.SECOND);
        // Fields are joined without zero padding, so 09:05:03 comes out as 9:5:3, unlike the
        // padded output of formatTime.
        return hour + ":" + min + ":" + sec;
    }

    /**
     * 将星期日当作第7天，星期一~六为1~6
     */
    public static int getDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        int week = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers the days from Sunday 1 to Saturday 7; Sunday is moved to 7 and the
        // other days shift down by one, so Monday (2) becomes 1 and Saturday (7) becomes 6.
        if (week == Calendar.SUNDAY) {
            week = 7;
        } else {
            --week;
        }
        return week;
    }

    /**
     * 得到自定义后的日期
     * @param dayDate 当前日期
     * @param add 将被添加的天数
     * @return 添加数天后的日期
     */
    public static Date getDateAfter(Date dayDate, int add) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dayDate);
        // The default Calendar is lenient, so a day past the end of the month rolls over: day 30
        // plus 5 in a 31-day month gives day 4 of the next month, and a negative add moves
        // backwards. The Date passed in is left unchanged.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + add);
        dayDate = calendar.getTime();
        return dayDate;
    }

    /**
     * 日期是当前月的第几个星期
     */
    public static int getWeekOfMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar counts weeks from 1, so subtracting 1 makes the first week of the month 0.
        return cal.get(Calendar.WEEK_OF_MONTH) - 1;
    }

    /**
     * 将字符串转为时间
     */
    public static Date string2Date(String dateString, String pattern) {

        SimpleDateFormat formatter = new SimpleDateFormat();
        // The pattern is applied before the input check, so an invalid pattern throws
        // IllegalArgumentException even when dateString is null.
        formatter.applyPattern(pattern);
        // Null input and strings shorter than six characters return null without any parse
        // attempt; longer text that fails to parse also returns null.
        if (dateString==null||dateString.length()<6)
            return null;
        else try {
            return formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 相减
     *
     * @return 毫秒数
     */
    public static long subtractDate(Date timesS, Date timesE) {
        // Positive when timesE is later than timesS and negative when it is earlier; two dates one
        // minute apart give 60000.
        return timesE.getTime() - timesS.getTime();
    }

    /**
     * 比较时间
     * @return timesS 是否早于 timesE
     */
    private static boolean compareDateByGetTime(Date timesS, Date timesE) {
        return timesS.getTime() < timesE.getTime();
    }

    /**
     * 跟当前时间比较
     */
    public static boolean compareNowDate(String timesS) {
        try {
            // Parsing as yyyy/MM/dd gives midnight at the start of that day in the default time
            // zone, so today's date already counts as earlier than now and returns true; text that
            // does not parse returns false.
            return compareDateByGetTime(DateUtil.DATE_FORMAT_DATE2.parse(timesS), new Date());
        } catch (ParseException e1) {
            e1.printStackTrace();
            return false;
        }
    }

}

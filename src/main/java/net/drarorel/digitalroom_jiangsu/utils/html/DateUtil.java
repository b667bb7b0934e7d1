/*
 * Formats and parses dates in two fixed patterns and does month arithmetic on them with
 * java.util.Calendar. Every method creates its own SimpleDateFormat, so no formatter instance is
 * shared between threads. All incoming date strings go through the private parse, which accepts
 * only the "yyyy-MM-dd" form.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：日期为 "yyyy-MM-dd"，时间为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtil {
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getDateTimeFromMillis(long millis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    public static String getDateFromMillis(long millis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    public static String getToday() {
        return getDateFromMillis(System.currentTimeMillis());
    }

    /**
     * 两个月前的今天
     */
    public static String getLastLastMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar keeps the current time of day, but only the date part is formatted.
        calendar.add(Calendar.MONTH, -2);
        return getDateFromMillis(calendar.getTimeInMillis());
    }

    /**
     * date 往前三个月的日期
     */
    public static String getThreeMonthAgo(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date));
        // Calendar clamps to the last valid day of the month, e.g. "2024-05-31" becomes
        // "2024-02-29".
        calendar.add(Calendar.MONTH, -3);
        return getDateFromMillis(calendar.getTimeInMillis());
    }

    /**
     * date1 是否晚于 date2（同一天不算）
     */
    public static boolean isDateOneBigger(String date1, String date2) {
        // Both sides parse to midnight, so equal dates give false.
        return parse(date1).after(parse(date2));
    }

    private static Date parse(String date) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            // A malformed date becomes an unchecked exception whose message is the offending
            // input.
            throw new IllegalArgumentException(date, e);
        }
    }
}

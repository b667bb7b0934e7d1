/*
 * Describes one instant as a Chinese calendar date. ICU's ChineseCalendar supplies the cycle year,
 * month, leap flag and day, while the stem-branch month and day and the solar terms are computed
 * from the Gregorian date in the default time zone. All fields are set once in the constructor,
 * and the getters only read them. cyclical maps an index to a stem-branch pair for the year, month
 * and day getters, and termDay turns a term index into its UTC day of month for getTermString and
 * getCyclicaMonth.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 农历：农历日期（系统的中国历法）、干支、生肖和当天的节气
 */
public class Lunar {
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    // 各节气距小寒的分钟数
    private static final int[] TERM_MINUTES = {0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551, 218072, 240693,
            263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795, 462224, 483532, 504758};
    // 1900-01-06 02:05 UTC，1900 年小寒
    private static final long TERM_BASE = -2208549300000L;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final int mYearCycle;
    private final int mMonth;
    private final boolean mLeapMonth;
    private final int mDay;
    private final int mSolarYear;
    private final int mSolarMonth;
    private final int mSolarDay;
    private final long mDays;

    public Lunar(long millis) {
        ChineseCalendar chinese = new ChineseCalendar(new Date(millis));
        // ChineseCalendar's YEAR counts 1 to 60 within the cycle, so subtracting 1 gives the
        // 0-based index that cyclical and ANIMALS expect.
        mYearCycle = chinese.get(ChineseCalendar.YEAR) - 1;
        mMonth = chinese.get(ChineseCalendar.MONTH);
        mLeapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        mDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        Calendar solar = Calendar.getInstance();
        solar.setTimeInMillis(millis);
        mSolarYear = solar.get(Calendar.YEAR);
        mSolarMonth = solar.get(Calendar.MONTH);
        mSolarDay = solar.get(Calendar.DAY_OF_MONTH);
        // This is midnight UTC of the local date, so the division below yields whole days with no
        // zone or daylight-saving offset.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(mSolarYear, mSolarMonth, mSolarDay);
        // 1900-01-01 以来的天数
        mDays = (utc.getTimeInMillis() + 2208988800000L) / DAY_MILLIS;
    }

    private static String cyclical(long index) {
        // The stem repeats every 10 and the branch every 12; e.g. index 0 gives 甲子 and index 13
        // gives 丁丑.
        int i = (int) (index % 60);
        return GAN[i % 10] + ZHI[i % 12];
    }

    /**
     * 某年第 n 个节气（0 为小寒）所在的公历日
     */
    private static int termDay(int year, int n) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // A fixed per-year millisecond step times the years since 1900 is added to the base and to
        // the term's minute offset, and only the UTC day of month is kept.
        utc.setTimeInMillis((long) (31556925974.7 * (year - 1900)) + TERM_MINUTES[n] * 60000L + TERM_BASE);
        return utc.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 如 "甲辰年腊月初八"，前三个字为干支年
     */
    public String getLunarDateString() {
        // Days 10, 20 and 30 have their own names; any other day is a tens prefix plus a digit,
        // e.g. 8 gives 初八 and 21 gives 廿一.
        String day = mDay == 10 ? "初十" : mDay == 20 ? "二十" : mDay == 30 ? "三十"
                : DAY_TENS[mDay / 10] + DIGITS[(mDay - 1) % 10];
        // MONTHS is indexed by ChineseCalendar's 0-based MONTH, and the leap flag puts 闰 before
        // the month name.
        return getCyclicaYear() + "年" + (mLeapMonth ? "闰" : "") + MONTHS[mMonth] + "月" + day;
    }

    /**
     * 当天的节气，不是节气时为 ""
     */
    public String getTermString() {
        // Each solar month holds two terms in TERMS order, so month m checks indices 2m and 2m+1;
        // e.g. March (m=2) checks 惊蛰 and 春分.
        for (int n = mSolarMonth * 2; n <= mSolarMonth * 2 + 1; n++) {
            if (termDay(mSolarYear, n) == mSolarDay) {
                return TERMS[n];
            }
        }
        return "";
    }

    public String getCyclicaYear() {
        return cyclical(mYearCycle);
    }

    /**
     * 干支月以每月的"节"（小寒、立春……）为界
     */
    public String getCyclicaMonth() {
        // For January 1900 before 小寒 the index is 12, giving 丙子; on or after 小寒 it becomes 13,
        // giving 丁丑.
        int index = (mSolarYear - 1900) * 12 + mSolarMonth + 12;
        if (mSolarDay >= termDay(mSolarYear, mSolarMonth * 2)) {
            index++;
        }
        return cyclical(index);
    }

    /**
     * 1900-01-01 为甲戌日
     */
    public String getCyclicaDay() {
        // Offset 10 makes day 0 land on 甲戌, which is GAN[0] with ZHI[10].
        return cyclical(mDays + 10);
    }

    public String getAnimalString() {
        // mYearCycle runs from 0 to 59, so %12 picks the zodiac animal.
        return ANIMALS[mYearCycle % 12];
    }
}

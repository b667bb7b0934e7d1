/*
 * Checks the lunar calendar helper on fixed days: the lunar date text, the zodiac animal, the
 * solar term (empty on a day without one) and the cyclical month and day names.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather screen's lunar line on known days. */
@RunWith(RobolectricTestRunner.class)
public class LunarTest {
    private static Lunar on(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, and month - 1 is needed because Calendar months
        // count from 0, so on(2024, 2, 10) is 10 February at noon.
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return new Lunar(calendar.getTimeInMillis());
    }

    @Test
    public void newYearsDayOfTheDragon() {
        Lunar lunar = on(2024, 2, 10);
        assertEquals("甲辰年正月初一", lunar.getLunarDateString());
        assertEquals("龙", lunar.getAnimalString());
        assertEquals("丙寅", lunar.getCyclicaMonth());
        assertEquals("", lunar.getTermString());
    }

    @Test
    public void termsAndCyclicalDays() {
        assertEquals("立春", on(2024, 2, 4).getTermString());
        assertEquals("冬至", on(2023, 12, 22).getTermString());
        // The cyclical month changes at the start-of-spring term, not at the lunar new year: 3
        // February 2024 is still 乙丑, while 10 February is 丙寅.
        assertEquals("乙丑", on(2024, 2, 3).getCyclicaMonth());
        assertEquals("戊午", on(2000, 1, 1).getCyclicaDay());
        assertEquals("己卯年冬月廿五", on(2000, 1, 1).getLunarDateString());
    }
}

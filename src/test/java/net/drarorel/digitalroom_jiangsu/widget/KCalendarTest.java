/*
 * Checks the month grid of the sign-in calendar. Row 0 holds the weekday names starting on Sunday,
 * and rows 1 to 6 hold the day cells, with blanks before the first day and after the last. Marks
 * added by date string must show only in their own month and come back when paging returns to it.
 * The date-change listener fires on paging but not on showCalendar.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in calendar's month grid: first weekday, length of the month, marks, paging. */
@RunWith(RobolectricTestRunner.class)
public class KCalendarTest {
    private KCalendar calendar;
    /**
     * Holds the last year and month the listener reported, as "year-month" with an unpadded month;
     * it stays null until the first paging call.
     */
    private String changed;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calendar = new KCalendar(activity, null);
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                changed = year + "-" + month;
            }
        });
    }

    /** Day cell i of the six weeks, Sunday first. */
    private TextView cell(int i) {
        // Row i / 7 + 1 skips the weekday header, so cell 32 is row 5, column 4, which is day 29
        // of February 2024.
        return (TextView) ((ViewGroup) calendar.getChildAt(i / 7 + 1)).getChildAt(i % 7);
    }

    private boolean marked(int i) {
        // Any other background, including a ColorDrawable of color 0, counts as unmarked.
        return cell(i).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) cell(i).getBackground()).getColor() != 0;
    }

    @Test
    public void monthStartsOnItsWeekdayAndHasItsDays() {
        calendar.showCalendar(2024, 2);
        assertEquals("日", ((TextView) ((ViewGroup) calendar.getChildAt(0)).getChildAt(0)).getText().toString());
        // 2024-02-01 is a Thursday; February 2024 has 29 days
        assertEquals("", cell(3).getText().toString());
        assertEquals("1", cell(4).getText().toString());
        assertEquals("29", cell(32).getText().toString());
        assertEquals("", cell(33).getText().toString());
        assertEquals(2024, calendar.getCalendarYear());
        assertEquals(2, calendar.getCalendarMonth());
        assertNull("showing a month is not a change by the user", changed);
    }

    @Test
    public void marksStayOnTheirDaysAcrossPaging() {
        calendar.showCalendar(2024, 1);
        // 2024-01-01 is a Monday: day d is cell d
        calendar.addMarks(Arrays.asList("2024-01-05", "2024-1-10 08:30:00"), 0);
        assertEquals(true, marked(5));
        assertEquals(true, marked(10));
        assertEquals(false, marked(6));

        calendar.lastMonth();
        assertEquals("2023-12", changed);
        // December 2023 must not show January's marks on the same cell numbers.
        assertEquals(false, marked(5));
        assertEquals(false, marked(10));

        calendar.nextMonth();
        calendar.nextMonth();
        // Two steps forward from December 2023 reach February 2024.
        assertEquals("2024-2", changed);
        calendar.lastMonth();
        assertEquals("2024-1", changed);
        assertEquals(true, marked(5));
        assertEquals(true, marked(10));
    }
}

/*
 * The constructor builds seven rows of seven TextViews: the first row holds weekday headers and
 * the other 42 cells go into mCells. It then shows the current month. showCalendar lays a month
 * over those cells and paints each day from two maps keyed by normalized date, with mDayBgs taking
 * precedence over mMarks. addMarks and setCalendarDayBgColor only add entries and redraw;
 * lastMonth and nextMonth wrap the year and notify the listener.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of weekdays (Sunday first) over six weeks of day cells. Dates are
 * "yyyy-MM-dd"; marked days (e.g. signed-in days) and days given a background keep them when the
 * user pages to another month and back. Months are 1 to 12.
 */
public class KCalendar extends LinearLayout {

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /** 标记日的底色（addMarks 的 id 为 0 时） */
    private static final int MARK_COLOR = Color.parseColor("#A5D6A7");

    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Six rows of seven cells, the most a month can span: a 31-day month starting on Saturday puts
     * its 31st in cell 36, which is in the sixth row.
     */
    private final TextView[] mCells = new TextView[42];
    /**
     * Values are drawable ids, or 0 for MARK_COLOR. Keys are "yyyy-MM-dd" strings from toDay, so
     * every spelling of a day lands on the same key.
     */
    private final Map<String, Integer> mMarks = new HashMap<>();
    private final Map<String, Integer> mDayBgs = new HashMap<>();
    private int mYear;
    private int mMonth;
    private OnCalendarDateChangedListener mListener;

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = (int) (36 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 7; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(row == 0 ? Color.parseColor("#888888") : Color.parseColor("#333333"));
                if (row == 0) {
                    cell.setText(WEEK[col]);
                } else {
                    mCells[(row - 1) * 7 + col] = cell;
                }
                // A width of 0 with weight 1 splits each row into seven equal columns.
                line.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Calendar today = Calendar.getInstance();
        // Calendar months are 0-based while this view uses 1 to 12, hence the +1.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    public int getCalendarYear() {
        return mYear;
    }

    public int getCalendarMonth() {
        return mMonth;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        mListener = listener;
    }

    public void showCalendar(int year, int month) {
        mYear = year;
        mMonth = month;
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so only the date fields set below count.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // This is the 1st's offset within the week. For a month starting on Wednesday, DAY_OF_WEEK
        // is 4 and SUNDAY is 1, so first is 3 and day 1 lands in cell 3; cells 0 to 2 stay blank.
        int first = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mCells.length; i++) {
            TextView cell = mCells[i];
            int day = i - first + 1;
            // Cells are reused across months, so the old background is cleared before any new one
            // is applied.
            cell.setBackgroundColor(Color.TRANSPARENT);
            if (day < 1 || day > days) {
                cell.setText("");
                continue;
            }
            cell.setText(String.valueOf(day));
            calendar.set(Calendar.DAY_OF_MONTH, day);
            String date = mFormat.format(calendar.getTime());
            // containsKey, rather than a null result from get, decides the lookup, so a day
            // background always wins over a mark.
            Integer bg = mDayBgs.containsKey(date) ? mDayBgs.get(date) : mMarks.get(date);
            if (bg != null) {
                if (bg == 0) {
                    cell.setBackgroundColor(MARK_COLOR);
                } else {
                    cell.setBackgroundResource(bg);
                }
            }
        }
    }

    public void lastMonth() {
        if (mMonth == 1) {
            showCalendar(mYear - 1, 12);
        } else {
            showCalendar(mYear, mMonth - 1);
        }
        // The listener hears the new year and month after the cells have been redrawn.
        dateChanged();
    }

    public void nextMonth() {
        if (mMonth == 12) {
            showCalendar(mYear + 1, 1);
        } else {
            showCalendar(mYear, mMonth + 1);
        }
        dateChanged();
    }

    private void dateChanged() {
        if (mListener != null) {
            mListener.onCalendarDateChanged(mYear, mMonth);
        }
    }

    /** Marks these days with the drawable id, or with the mark colour when id is 0. */
    public void addMarks(List<String> dates, int id) {
        for (String date : dates) {
            // A later call for the same day replaces the earlier id.
            mMarks.put(toDay(date), id);
        }
        showCalendar(mYear, mMonth);
    }

    public void setCalendarDayBgColor(String date, int resId) {
        mDayBgs.put(toDay(date), resId);
        showCalendar(mYear, mMonth);
    }

    /** "2019-4-5" and "2019-04-05 08:30:00" both name the day "2019-04-05". */
    private String toDay(String date) {
        try {
            return mFormat.format(mFormat.parse(date));
        } catch (ParseException e) {
            // An unparseable string is stored as given. It can never equal a formatted day, so it
            // marks nothing.
            return date;
        }
    }
}

/*
 * Tests the date-difference screen behind the second Tools row. A shared helper opens the screen
 * and picks both dates through its spinners, using the spinner helpers of DateConvertActivityTest.
 * The tests then compare the whole result list as text.
 */
package com.dalbetor.calendar.activity;

import android.widget.ListView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.dalbetor.calendar.activity.DateConvertActivityTest.choose;
import static com.dalbetor.calendar.activity.DateConvertActivityTest.select;
import static com.dalbetor.calendar.activity.DateConvertActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateCalcActivityTest {

    // Tools page, second row; sets the first and the last date as a user does, day first, so the
    // last date's day must stay while its month length changes.
    static DateCalcActivity count(int firstDay, String firstYear, String firstMonth,
                                  int lastDay, String lastYear, String lastMonth) {
        // AsyncTasks run at once on the calling thread, so work the screens start that way has
        // finished before the spinners are searched.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Pages.start();
        ((ListView) Pages.show(main, 108).getView()).performItemClick(null, 1, 1);
        DateCalcActivity calc = Pages.started(main, DateCalcActivity.class);
        // Spinner positions start at 0, so day d is position d - 1.
        select(calc, R.id.spinDayFirst, firstDay - 1);
        choose(calc, R.id.spinYearFirst, firstYear);
        choose(calc, R.id.spinMonthFirst, firstMonth);
        select(calc, R.id.spinDayLast, lastDay - 1);
        choose(calc, R.id.spinYearLast, lastYear);
        // Going through February first changes the length of the month list under the chosen day,
        // so the test also covers the day being kept.
        choose(calc, R.id.spinMonthLast, "February");
        choose(calc, R.id.spinMonthLast, lastMonth);
        return calc;
    }

    @Test
    public void countsYearsMonthsAndDays() {
        DateCalcActivity calc = count(1, "2024", "January", 15, "2026", "March");
        // From 1 Jan 2024 to 15 Mar 2026: 366 + 365 days reach 1 Jan 2026, then 31 + 28 + 14 more
        // gives 804. From January 2024 to March 2026 is 26 months.
        assertEquals("Difference\nYears=2\nMonths=26\nDays=804\nTotal=2 Years 2 Months 14 Days\n", text(calc));
    }

    // No order check: an end date before the start counts no month and negative days.
    @Test
    public void endBeforeStartGivesNegativeDays() {
        DateCalcActivity calc = count(15, "2025", "March", 1, "2024", "January");
        // From 15 Mar 2025 back to 1 Jan 2024 is 366 + 31 + 28 + 14 = 439 days, shown as -439.
        assertEquals("Difference\nYears=0\nMonths=0\nDays=-439\nTotal=0 Years 0 Months -439 Days\n", text(calc));
    }
}

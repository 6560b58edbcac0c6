/*
 * Drives the month grid page, shown with id 101, through AppSettings: the stored calendar type,
 * month and year choose the month laid out. The header and day cells are inflated straight from
 * the adapters, and their text, tags and colours are checked. Tapping a cell opens a day dialog
 * whose list sections depend on the daily settings and the country, and its two buttons start
 * AgendaActivity and NoteActivity. Settings are written before Pages.start so the new activity
 * reads them.
 */
package com.dalbetor.calendar.ui;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.AgendaActivity;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.activity.NoteActivity;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.type.Country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * The expected text colours for holidays and Sundays, for Fridays and for other days, given as
     * full ARGB ints because getCurrentTextColor returns them that way.
     */
    private static final int RED = 0xFFD32F2F;
    private static final int GREEN = 0xFF388E3C;
    private static final int PLAIN = 0xFF212121;

    // C1: each calendar type lays its month out from Sunday, with its own day-name header.
    @Test
    public void gridShowsTheStoredMonthInEachCalendarType() {
        // type, month, year, header of Sunday, blank cells, label of day 1, its Gregorian date
        Object[][] months = {
                {0, 8, 1945, "Sun", 3, "1", "1945-08-01"},
                // 1 Ramadan 1445 was Monday 11 March 2024
                {1, 9, 1445, "Sun", 1, "\u0661", "2024-03-11"},
                // 17 August 1945 was 9 Pasa 1876, so 1 Pasa was Thursday 9 August
                {2, 9, 1876, "Ahd", 4, "1", "1945-08-09"},
                // 1 Kartika 1948 was Friday 4 November 2011, 1 Kasa 1934 Thursday 22 December 2011
                {3, 1, 1948, "Min", 5, "1(s)", "2011-11-04"},
                {4, 1, 1934, "Min", 4, "1", "2011-12-22"}};
        // Each row starts its own activity, because the settings are written before the page is
        // built.
        for (Object[] month : months) {
            AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
            settings.setCalendarType((Integer) month[0]);
            settings.setSelectedMonth((Integer) month[1]);
            settings.setSelectedYear((Integer) month[2]);
            View page = Pages.show(Pages.start(), 101).getView();
            GridView header = page.findViewById(R.id.grdLabelDay);
            assertEquals(7, header.getCount());
            assertEquals(month[3], Pages.text(cell(header, 0)));
            GridView grid = page.findViewById(R.id.grdCalendar);
            int blanks = (Integer) month[4];
            // Position blanks - 1 is the last empty leading cell, with empty text and not enabled.
            // The grid starts on Sunday, so a month whose first day is Wednesday has 3 blanks.
            assertEquals("", Pages.text(cell(grid, blanks - 1)));
            assertFalse(grid.getAdapter().isEnabled(blanks - 1));
            View first = cell(grid, blanks);
            assertEquals(month[5], ((TextView) first.findViewById(R.id.tvwGridDay)).getText().toString());
            // The cell carries its Gregorian date as yyyy-MM-dd in the tag under key
            // tag_date_masehi.
            assertEquals(month[6], first.getTag(R.string.tag_date_masehi));
            if ((Integer) month[0] == 2) {
                // 9 Pasa, a Friday, is Independence Day: red as a holiday, not green
                assertEquals(RED, color(cell(grid, blanks + 8)));
                // Holiday rows use the shown calendar's day number, here 9, not the Gregorian 17.
                assertEquals(List.of("9 Independence Day"), Pages.rows(page.findViewById(R.id.lvwHolidayInfo)));
            }
        }
    }

    // C1: the Gregorian grid colours holidays and Sundays red, Fridays green, and lists the
    // month's holidays under it; a month without holidays lists none.
    @Test
    public void gregorianGridColoursDaysAndListsHolidays() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setSelectedMonth(8);
        settings.setSelectedYear(1945);
        View page = Pages.show(Pages.start(), 101).getView();
        GridView header = page.findViewById(R.id.grdLabelDay);
        // Header column 0 is Sunday, in red, and column 5 is Friday, in green.
        assertEquals(RED, ((TextView) cell(header, 0).findViewById(R.id.tvwGridCell)).getCurrentTextColor());
        assertEquals(GREEN, ((TextView) cell(header, 5).findViewById(R.id.tvwGridCell)).getCurrentTextColor());
        GridView grid = page.findViewById(R.id.grdCalendar);
        // The grid holds 3 leading blanks and 31 days, with no trailing cells.
        assertEquals(3 + 31, grid.getCount());
        // Day d is at position 3 + d - 1, so the 17th is at 19.
        View independence = cell(grid, 3 + 16);
        assertTrue(Pages.text(independence).startsWith("17 "));
        assertEquals(RED, color(independence));
        // Day 10 is a Friday (green), day 12 a Sunday (red) and day 11 a Saturday (plain).
        assertEquals(GREEN, color(cell(grid, 3 + 9)));
        assertEquals(RED, color(cell(grid, 3 + 11)));
        assertEquals(PLAIN, color(cell(grid, 3 + 10)));
        assertEquals(List.of("17 Independence Day"), Pages.rows(page.findViewById(R.id.lvwHolidayInfo)));

        // March 2024 has no holiday; its small numbers are Hijri days: 11 March was 1 Ramadan 1445
        settings.setSelectedMonth(3);
        settings.setSelectedYear(2024);
        page = Pages.show(Pages.start(), 101).getView();
        assertEquals(List.of(), Pages.rows(page.findViewById(R.id.lvwHolidayInfo)));
        // This month starts on a Friday, which gives 5 blanks; position 5 + 10 is day 11, showing
        // the Gregorian day and then the Hijri day.
        assertEquals("11 1", Pages.text(cell((GridView) page.findViewById(R.id.grdCalendar), 5 + 10)));
    }

    // C4: a tapped day shows the sections the daily settings enable; the buttons start a new
    // agenda item for that day and a new note.
    @Test
    public void tappedDayShowsItsDailyDialog() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setSelectedMonth(4);
        settings.setSelectedYear(2024);
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.APRIL, 10, 9, 30, 0);
        HolidayDatabase database = new HolidayDatabase(RuntimeEnvironment.getApplication());
        // The item starts at 09:30, so the dialog lists it as "09:30 Mudik".
        database.insertAgenda(start.getTimeInMillis() / 1000, start.getTimeInMillis() / 1000,
                start.getTimeInMillis() / 1000 + 3600, "Mudik", 0, 0);
        database.close();
        MainActivity activity = Pages.start();
        GridView grid = Pages.show(activity, 101).getView().findViewById(R.id.grdCalendar);
        // 10 April 2024, a Wednesday, was 1 Shawwal 1445 (Eid al-Fitr)
        ListView daily = tap(grid, 1 + 9);
        // The month starts on a Monday, so there is 1 blank and position 1 + 9 is day 10. Headers
        // are the rows of view type 0, in list order.
        assertEquals(List.of("Holidays", "Prayer times", "Gregorian", "Hijri", "Agenda", "Javanese", "Sundanese",
                "Tahlilan"), headers(daily));
        List<String> rows = Pages.rows(daily);
        assertTrue(rows.toString(), rows.containsAll(List.of("10 Eid al-Fitr", "11 Eid al-Fitr, second day",
                "Date 10 April 2024", "Date 1 Shawwal 1445", "09:30 Mudik", "Chinese zodiac Dragon Wood")));

        // btnAlert starts AgendaActivity for the tapped date with time "0", and closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlert).performClick();
        Intent agenda = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgendaActivity.class.getName(), agenda.getComponent().getClassName());
        assertEquals("2024-04-10", agenda.getStringExtra("date"));
        assertEquals("0", agenda.getStringExtra("time"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Sections switched off in the settings, and those only Indonesia has, are left out.
        settings.setDailyPraytime(0);
        settings.setDailyAgenda(0);
        settings.setCountryType(Country.MALAYSIA);
        // The same grid is tapped again without a new activity, so the dialog reads the daily and
        // country settings each time it opens.
        assertEquals(List.of("Holidays", "Gregorian", "Hijri"), headers(tap(grid, 1 + 9)));
        // btnReceipt starts NoteActivity for a text note with an empty path.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReceipt).performClick();
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("text", note.getStringExtra("type"));
        assertEquals("", note.getStringExtra("path"));
    }

    // C5: the tahlilan dates of 17 August 1945 (Jumat Legi, 9 Pasa 1876), each with the evening
    // before it and its weekday and pasaran.
    @Test
    public void tappedDayShowsItsTahlilanDates() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setSelectedMonth(8);
        settings.setSelectedYear(1945);
        GridView grid = Pages.show(Pages.start(), 101).getView().findViewById(R.id.grdCalendar);
        // Day 17 is at 3 + 16. The tahlilan block is the last 25 rows: one header, then three rows
        // for each of eight dates (1 + 8 × 3 = 25).
        List<String> rows = Pages.rows(tap(grid, 3 + 16));
        assertTrue(rows.containsAll(List.of("Date 9 Pasa 1876", "Pasaran Legi")));
        assertEquals(List.of("Tahlilan",
                "Geblag (day of death) 17 August 1945", "9 Pasa 1876", "Jumat Legi",
                "Nelung dina (3rd day) 18 August 1945", "11 Pasa 1876", "Malam Ahad Pon",
                "Mitung dina (7th day) 22 August 1945", "15 Pasa 1876", "Malam Kamis Pahing",
                "Matang puluh (40th day) 24 September 1945", "18 Sawal 1876", "Malam Selasa Kliwon",
                "Nyatus (100th day) 23 November 1945", "19 Besar 1876", "Malam Sabtu Kliwon",
                "Mendhak pisan (1st year) 4 August 1946", "7 Pasa 1877", "Malam Senin Wage",
                "Mendhak pindho (2nd year) 24 July 1947", "7 Pasa 1878", "Malam Jumat Pon",
                "Nyewu (1000th day) 11 May 1948", "4 Rejeb 1879", "Malam Rabu Kliwon"),
                rows.subList(rows.size() - 25, rows.size()));
    }

    // Taps a day of the grid and returns the list of the day dialog it opens
    private static ListView tap(GridView grid, int position) {
        // Clicks with a freshly inflated cell as the view; the dialog must be showing after
        // idling.
        grid.performItemClick(cell(grid, position), position, position);
        Pages.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.lvwDailyInfo);
    }

    private static List<String> headers(ListView list) {
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Type 0 marks a section header; any other type is a row inside a section.
            if (list.getAdapter().getItemViewType(i) == 0) {
                headers.add(Pages.text(list.getAdapter().getView(i, null, list)));
            }
        }
        return headers;
    }

    private static View cell(GridView grid, int position) {
        // Inflates with no convertView, so the view reflects the adapter's state at call time
        // rather than what is on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static int color(View cell) {
        return ((TextView) cell.findViewById(R.id.tvwGridDay)).getCurrentTextColor();
    }
}

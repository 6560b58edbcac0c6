/*
 * Checks the holiday page, shown with id 102, for the year 2024, which is stored before the
 * activity starts. Each month card lists its holidays as "day title" rows, and tapping a weekend
 * holiday opens a date dialog that moves it to the chosen day. Pages.monthCard takes a month index
 * counted from 0, so 7 is the August card and 3 is April.
 */
package com.dalbetor.calendar.ui;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HolidayFragmentTest {

    private MainActivity activity;

    @Before
    public void startIn2024() {
        new AppSettings(RuntimeEnvironment.getApplication()).setSelectedYear(2024);
        activity = Pages.start();
    }

    // The rows of a month card as the user reads them, one "day title" line each.
    static String rows(View card) {
        // Keeps the date text as it is and trims only the title. A card with no rows gives the
        // empty string.
        ViewGroup rows = card.findViewById(R.id.linHolidayEvents);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            text.append(((TextView) row.findViewById(R.id.lblHolidayDateItem)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.lblHolidayInfoItem)).getText().toString().trim())
                    .append('\n');
        }
        return text.toString();
    }

    // H1: Indonesia's 2024 holidays, month by month: fixed days on their date, Hijri days on the
    // Gregorian date of their Hijri day (1 Syawal 1445 = 10 April), a month without any is empty.
    @Test
    public void listsTheYearsHolidaysByMonth() {
        Fragment page = Pages.show(activity, 102);
        View august = Pages.monthCard(page, 7);
        assertEquals("August", ((TextView) august.findViewById(R.id.tvwHolidayMonth)).getText().toString());
        assertEquals("17 Independence Day\n", rows(august));
        assertEquals("10 Eid al-Fitr\n11 Eid al-Fitr, second day\n", rows(Pages.monthCard(page, 3)));
        assertEquals("", rows(Pages.monthCard(page, 2)));
    }

    // H2: a weekday holiday (Monday 1 January) opens nothing; Saturday 17 August opens the date
    // dialog on its date, and OK on 19 August moves it there.
    @Test
    public void movesAWeekendHolidayToTheChosenDate() {
        Fragment page = Pages.show(activity, 102);
        ((ViewGroup) Pages.monthCard(page, 0).findViewById(R.id.linHolidayEvents)).getChildAt(0).performClick();
        // Nothing has opened, so no dialog exists yet in this test.
        assertNull(ShadowDialog.getLatestDialog());

        ((ViewGroup) Pages.monthCard(page, 7).findViewById(R.id.linHolidayEvents)).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.findViewById(R.id.dtpDate);
        assertEquals(17, picker.getDayOfMonth());
        // updateDate also counts months from 0, so this picks the 19th of August.
        picker.updateDate(2024, 7, 19);
        // The OK button is found in the dialog's window by its tag rather than by its text.
        dialog.getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
        Pages.idle();

        // The row is read from Pages.current(activity); it shows the new day, with the title
        // prefixed by "Moved holiday:".
        assertEquals("19 Moved holiday: Independence Day\n", rows(Pages.monthCard(Pages.current(activity), 7)));
    }
}

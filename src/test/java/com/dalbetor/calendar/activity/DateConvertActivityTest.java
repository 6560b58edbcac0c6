/*
 * Tests the date converter behind the first Tools row. It also holds the spinner and result
 * helpers that the other Tools tests import. select() sets a spinner position and lets what
 * follows run. choose() finds that position by label. text() flattens the result list, so each
 * test can assert on plain text.
 */
package com.dalbetor.calendar.activity;

import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.model.YearItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Map;

import core.calendar.engine.type.Country;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateConvertActivityTest {

    // Tools page, first row, as a user opens it; the converter's year loading runs at once.
    static DateConvertActivity open() {
        // AsyncTasks run on the calling thread, so the year lists are loaded by the time open()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Pages.start();
        ((ListView) Pages.show(main, 108).getView()).performItemClick(null, 0, 0);
        return Pages.started(main, DateConvertActivity.class);
    }

    // The day stays 11 while February (29 days) becomes March (31 days).
    @Test
    public void convertsChosenGregorianDate() {
        DateConvertActivity convert = open();
        // Position 10 is day 11. Year and month are picked after the day, so the day has to
        // survive the month change.
        select(convert, R.id.spinDay, 10);
        choose(convert, R.id.spinYear, "2024");
        choose(convert, R.id.spinMonth, "February");
        choose(convert, R.id.spinMonth, "March");
        String result = text(convert);
        assertTrue(result, result.contains("Date=11 March 2024\nDay=Monday"));
        assertTrue(result, result.contains("Hijri\nDate=1 Ramadan 1445\nFirst day of Ramadan"));
        assertTrue(result, result.contains("Javanese\n") && result.contains("Sundanese\n"));
    }

    // A Hijri date in the from calendar gives its Gregorian day; outside Indonesia there are no
    // Javanese and Sundanese sections.
    @Test
    public void convertsHijriDateOutsideIndonesia() {
        // The country is saved before open() starts MainActivity, so the converter reads
        // Philippines.
        new AppSettings(RuntimeEnvironment.getApplication()).setCountryType(Country.PHILIPPINES);
        DateConvertActivity convert = open();
        // Switching the from calendar to Hijri changes the year and month lists, so the day, year
        // and month are picked after it.
        choose(convert, R.id.spinFrom, "Hijri");
        select(convert, R.id.spinDay, 0);
        choose(convert, R.id.spinYear, "1445");
        choose(convert, R.id.spinMonth, "Ramadan");
        String result = text(convert);
        assertTrue(result, result.contains("Date=11 March 2024") && result.contains("Date=1 Ramadan 1445"));
        assertFalse(result, result.contains("Javanese") || result.contains("Sundanese"));
    }

    static void select(android.app.Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        Pages.idle();
    }

    static void choose(android.app.Activity activity, int spinnerId, String label) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every item of these spinners is taken to be a YearItem, including days, months,
            // types and names. Labels match without regard to case, and the first match wins.
            if (((YearItem) spinner.getItemAtPosition(i)).getLabel().equalsIgnoreCase(label)) {
                select(activity, spinnerId, i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    // The result list as text: section captions, and rows as title=caption.
    static String text(android.app.Activity activity) {
        Adapter rows = ((ListView) activity.findViewById(R.id.lvwDateResult)).getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            // A Map row prints as TITLE=CAPTION, so a row with both entries empty prints "=". Any
            // other row, such as a section caption, prints by toString(). Every row ends in a
            // newline.
            text.append(row instanceof Map ? ((Map) row).get("TITLE") + "=" + ((Map) row).get("CAPTION") : row)
                    .append('\n');
        }
        return text.toString();
    }
}

/*
 * Tests the holiday finder behind the third Tools row. Choosing a year, a holiday type and a
 * holiday name lists that holiday's dates. A choice that yields no date or no holiday leaves the
 * previous result on screen.
 */
package com.dalbetor.calendar.activity;

import android.widget.ListView;
import android.widget.Spinner;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.type.Country;

import static com.dalbetor.calendar.activity.DateConvertActivityTest.choose;
import static com.dalbetor.calendar.activity.DateConvertActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FindHolidayActivityTest {

    // Tools page, third row.
    static FindHolidayActivity open() {
        // AsyncTasks run on the calling thread, so each choice's lookup has finished before the
        // result list is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Pages.start();
        ((ListView) Pages.show(main, 108).getView()).performItemClick(null, 2, 2);
        return Pages.started(main, FindHolidayActivity.class);
    }

    @Test
    public void findsDatesOfChosenHoliday() {
        FindHolidayActivity find = open();
        choose(find, R.id.spinYear, "2024");
        choose(find, R.id.spinType, "Islamic");
        choose(find, R.id.spinName, "Eid al-Fitr");
        // The last row "=" is a map row whose title and caption are both empty.
        assertEquals("Eid al-Fitr\nDate=10 April 2024\nDay=Wednesday\n=\n", text(find));
    }

    // A year in which the holiday has no date (the user took New Year's Day 2025 away), and a type
    // with no holiday to choose (China has no Islamic ones), both leave the last dates shown.
    @Test
    public void keepsLastDatesWithoutDateOrHoliday() {
        // The country and the deleted holiday are set before open(), so the finder works on
        // China's list without that date.
        new AppSettings(RuntimeEnvironment.getApplication()).setCountryType(Country.CHINA);
        HolidayDatabase database = new HolidayDatabase(RuntimeEnvironment.getApplication());
        database.deleteHoliday("2025-01-01", 4, Country.CHINA.getCode(), 0);
        database.close();
        FindHolidayActivity find = open();
        // With only the year chosen, the type and name the finder opens with already give New
        // Year's Day.
        choose(find, R.id.spinYear, "2024");
        String newYear = "New Year's Day\nDate=1 January 2024\nDay=Monday\n=\n";
        assertEquals(newYear, text(find));
        choose(find, R.id.spinYear, "2025");
        assertEquals(newYear, text(find));
        choose(find, R.id.spinType, "Islamic");
        // China's list has no Islamic holidays, so the name spinner is empty. The later year
        // change then has no name to look up, and the 2024 result stays.
        assertEquals(0, ((Spinner) find.findViewById(R.id.spinName)).getCount());
        choose(find, R.id.spinYear, "2026");
        assertEquals(newYear, text(find));
    }
}

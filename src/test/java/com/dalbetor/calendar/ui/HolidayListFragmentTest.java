/*
 * Checks the important-days page, drawer id 103, under Robolectric. Each test stores settings,
 * shows the page and reads one month card as a single string from HolidayFragmentTest.rows, one
 * "day name" line per entry, so an empty string is a month with no entries. The last test checks
 * that the drawer offers no entry with that id when the country is Malaysia.
 */
package com.dalbetor.calendar.ui;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.model.DrawerMenuItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.type.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HolidayListFragmentTest {

    // H3: Indonesia's important days month by month: Kartini Day on 21 April, none in August.
    @Test
    public void listsTheImportantDaysByMonth() {
        Fragment page = Pages.show(Pages.start(), 103);
        // Cards are counted from zero: card 3 is April and card 7 is August, as the test comment
        // says.
        assertEquals("21 Kartini Day\n", HolidayFragmentTest.rows(Pages.monthCard(page, 3)));
        assertEquals("", HolidayFragmentTest.rows(Pages.monthCard(page, 7)));
    }

    // In the Hijri calendar the months are Hijri months and the days Hijri days (years 1445, 1444).
    @Test
    public void listsHijriImportantDaysInHijriMonths() {
        // Settings are stored before Pages.show so the page reads them while it builds. The change
        // to 1444 below therefore needs the page shown again.
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setCalendarType(1);
        settings.setSelectedYear(1445);
        Fragment page = Pages.show(Pages.start(), 103);
        // With the Hijri calendar, card 8 counted from zero is the ninth Hijri month, which holds
        // the Ramadan entries.
        assertEquals("1 First day of Ramadan\n17 Nuzul al-Qur'an\n", HolidayFragmentTest.rows(Pages.monthCard(page, 8)));
        // 1444 began on 30 July 2022, so its last days fall in a thirteenth Gregorian month, July 2023
        settings.setSelectedYear(1444);
        page = Pages.show(Pages.start(), 103);
        // endsWith checks only the closing rows, the 12th to the 15th, so other entries earlier in
        // that card do not affect the result.
        assertTrue(HolidayFragmentTest.rows(Pages.monthCard(page, 11)).endsWith(
                "12 Second day of Tashriq\n13 Last day of Tashriq\n14 Ayyam al-Bidh fasting\n15 Ayyam al-Bidh fasting\n"));
    }

    // The Important page is Indonesia's only.
    @Test
    public void otherCountriesHaveNoImportantPage() {
        // The country is stored before Pages.start so the drawer is built for Malaysia.
        new AppSettings(RuntimeEnvironment.getApplication()).setCountryType(Country.MALAYSIA);
        ListView drawer = Pages.start().findViewById(R.id.lvwDrawerMenu);
        // Every drawer row is checked, so the test fails if menu id 103 appears at any position.
        for (int i = 0; i < drawer.getCount(); i++) {
            assertNotEquals(103, ((DrawerMenuItem) drawer.getItemAtPosition(i)).getMenuId());
        }
    }
}

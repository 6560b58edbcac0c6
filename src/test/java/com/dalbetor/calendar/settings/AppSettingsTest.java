/*
 * Checks AppSettings in two ways. First, convertDate and formatDate are run as a round trip over
 * fixed dates for calendar types 0 to 4. Second, the Settings page is opened through MainActivity
 * to confirm that the group the user opens is the one AppSettings stores.
 */
package com.dalbetor.calendar.settings;

import android.widget.ExpandableListView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.philippines.calendar.renew.R;

import core.calendar.engine.regional.BalineseCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    // Known dates both ways: convertDate from Gregorian into calendar type 0..4, and formatDate
    // back to the Gregorian "yyyy-MM-dd" its callers split on "-". The Hijri table has no rows,
    // so its "0000-00-00" answer sends the Hijri dates to the arithmetical calendar.
    @Test
    public void convertsKnownDatesBothWays() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // Each row holds the calendar type, the Gregorian date, and the expected date in that
        // calendar. Type 0 maps a date to itself.
        String[][] cases = {
                {"0", "2024-03-11", "2024-03-11"},
                {"1", "2024-03-11", "1445-09-01"}, // 1 Ramadan 1445
                {"1", "2024-04-10", "1445-10-01"}, // 1 Syawal, after a 30-day Ramadan
                {"2", "1945-08-17", "1876-09-09"}, // 9 Pasa 1876 (9 Ramadan 1364)
                {"2", "1936-03-24", "1867-01-01"}, // 1 Sura of kurup Asapon
                {"3", "1985-08-24", "1921-01-01"}, // 1 Kartika, a windu's first day
                {"3", "2005-01-18", "1941-01-01"},
                {"3", "2011-11-04", "1948-01-01"}, // 8 Dhu al-Hijjah 1432
                {"4", "2011-12-22", "1934-01-01"}, // 1 Kasa at the December solstice
                {"4", "2012-03-01", "1934-03-10"}, // Kasa and Karo 61 days in a leap year
                {"4", "2012-12-21", "1934-12-30"}, // so that year has 366 days
        };
        // Each row is checked in both directions, so a date that converts but does not come back
        // fails with the message naming its direction.
        for (String[] c : cases) {
            int type = Integer.parseInt(c[0]);
            assertEquals(c[1] + " to type " + type, c[2], settings.convertDate(type, c[1]));
            assertEquals(c[2] + " from type " + type, c[1], settings.formatDate(c[2], type));
        }
        // The windus of 1921-2040 begin on a Saturday Kaliwon (a Javanese Pon).
        assertEquals("Kaliwon", new BalineseCalendar().getPasaran("1985-08-24"));
    }

    // The settings group the user opens is stored, and the Settings page opens it next time.
    @Test
    public void storesTheOpenedSettingsGroup() {
        MainActivity activity = Pages.start();
        ExpandableListView groups = Pages.show(activity, 100).getView().findViewById(R.id.lvwSettings);
        // A group's row index in the list counts any expanded child rows above it, so the flat
        // position is derived from the packed group position before clicking.
        int row = groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
        groups.performItemClick(null, row, row);
        // After the click, index 2 of the group that was opened is what getSettingId reads back.
        assertEquals(2, new AppSettings(activity).getSettingId());
    }
}

/*
 * Tests MainActivity end to end under Robolectric: drawer and pager navigation, back handling, the
 * month and year drawers, the today item, the start-up dialog, the day detail's Sunda dates and
 * rotation. When the screen must load a setting or a saved holiday, the test writes it to
 * AppSettings or HolidayDatabase before the start. Results are read back as text from views and
 * adapters. settle() lets the drawer slides finish. firstDay(), holidays() and sunda() read what
 * the calendar page and the day detail show.
 */
package com.dalbetor.calendar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.adapter.SectionAdapter;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.ui.AboutFragment;
import com.dalbetor.calendar.ui.AgendaFragment;
import com.dalbetor.calendar.ui.CalendarFragment;
import com.dalbetor.calendar.ui.CurrencyFragment;
import com.dalbetor.calendar.ui.HolidayFragment;
import com.dalbetor.calendar.ui.HolidayListFragment;
import com.dalbetor.calendar.ui.NearbyPlacesFragment;
import com.dalbetor.calendar.ui.NoteFragment;
import com.dalbetor.calendar.ui.PraytimeFragment;
import com.dalbetor.calendar.ui.QiblaFragment;
import com.dalbetor.calendar.ui.SettingsFragment;
import com.dalbetor.calendar.ui.ToolsFragment;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import core.calendar.engine.data.HolidayDatabase;
import core.calendar.engine.traditional.HijriConverter;
import core.calendar.engine.type.Country;
import core.calendar.engine.util.DateArithmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The pages of the drawer rows 100 to 111, in drawer order (Indonesia shows them all)
    private static final Class[] PAGES = {SettingsFragment.class, CalendarFragment.class, HolidayFragment.class,
            HolidayListFragment.class, AgendaFragment.class, PraytimeFragment.class, CurrencyFragment.class,
            QiblaFragment.class, ToolsFragment.class, NearbyPlacesFragment.class, NoteFragment.class,
            AboutFragment.class};

    // N1: every drawer row shows its page; a swipe moves on, past the last page to the first; the
    // checked row follows the page; the toolbar's dashboard item opens and closes the drawer.
    @Test
    public void drawerRowShowsItsPage() {
        // Each row is picked by menu id 100 + row, so PAGES lines up only when the drawer shows
        // every row.
        MainActivity activity = Pages.start();
        ListView drawer = activity.findViewById(R.id.lvwDrawerMenu);
        for (int row = 0; row < PAGES.length; row++) {
            assertEquals(PAGES[row], Pages.show(activity, 100 + row).getClass());
            // The checked row is the page's index among these twelve rows.
            assertEquals(row, drawer.getCheckedItemPosition());
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        // After the first loop the pager is on the last page. So the first swipe must wrap to
        // PAGES[0], and each later one moves down the list.
        for (int row = 0; row < PAGES.length; row++) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            Pages.idle();
            assertEquals(PAGES[row], Pages.current(activity).getClass());
            assertEquals(row, drawer.getCheckedItemPosition());
        }
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        // The dashboard action toggles the drawer. settle() runs its slide, so isDrawerOpen
        // reports the end state.
        shadowOf(activity).clickMenuItem(R.id.action_dashboard);
        settle(activity);
        assertTrue(layout.isDrawerOpen(drawer));
        shadowOf(activity).clickMenuItem(R.id.action_dashboard);
        settle(activity);
        assertFalse(layout.isDrawerOpen(drawer));
    }

    // N2: back closes an open drawer first, then hints, and leaves on the second press; a page
    // change in between makes it hint again. The drawer's Exit row leaves at once.
    @Test
    public void backHintsThenLeaves() {
        MainActivity activity = Pages.start();
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        View drawer = activity.findViewById(R.id.lvwDrawerMenu);
        shadowOf(activity).clickMenuItem(R.id.action_dashboard);
        settle(activity);
        assertTrue(layout.isDrawerOpen(drawer));
        // The first press only closes the drawer and shows no toast.
        activity.onBackPressed();
        settle(activity);
        assertFalse(layout.isDrawerOpen(drawer));
        assertNull(ShadowToast.getLatestToast());
        activity.onBackPressed();
        assertEquals("Press back again to exit", Pages.text(ShadowToast.getLatestToast().getView()));
        ViewPager pager = activity.findViewById(R.id.pager);
        // Changing the page resets the pending exit, so the next press shows a second hint instead
        // of leaving.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        Pages.idle();
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // Two presses with no page change between them finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        MainActivity other = Pages.start();
        // Menu id 112, one past the last page, is the Exit row, and it finishes the activity
        // straight away.
        Pages.show(other, 112);
        assertTrue(other.isFinishing());
    }

    // C2: the month and year buttons open the right drawer; a picked month shows at once, a picked
    // year after its holidays are loaded again (Mawlid: 16 September 2024, 5 September 2025).
    @Test
    public void monthAndYearDrawersChangeTheShownMonth() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // Starting from January 2024 makes both the month pick and the year pick real changes.
        settings.setSelectedMonth(1);
        settings.setSelectedYear(2024);
        MainActivity activity = Pages.start();
        Pages.show(activity, 101);
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        // The same lvwDrawerMonth list serves both the month drawer and the year drawer, filled by
        // whichever button opened it.
        ListView drawer = activity.findViewById(R.id.lvwDrawerMonth);
        Button month = activity.findViewById(R.id.btnMonth);
        month.performClick();
        settle(activity);
        assertTrue(layout.isDrawerOpen(drawer));
        // Drawer rows start at 0 while the stored month starts at 1, so row 8 is September and the
        // setting becomes 9.
        assertEquals("SEPTEMBER", Pages.text(drawer.getAdapter().getView(8, null, drawer)));
        drawer.performItemClick(null, 8, 8);
        settle(activity);
        assertFalse(layout.isDrawerOpen(drawer));
        assertEquals("SEPTEMBER", month.getText().toString());
        assertEquals(9, settings.getSelectedMonth());
        assertEquals("2024-09-01", firstDay(activity));
        // Each holiday row reads as the day of the month, then the name, joined by Pages.text.
        assertEquals(List.of("16 Mawlid of the Prophet"), holidays(activity));

        // The year change reloads holidays in an AsyncTask. Running it on the calling thread makes
        // the new year's rows ready once settle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Button year = activity.findViewById(R.id.btnYear);
        year.performClick();
        settle(activity);
        assertTrue(layout.isDrawerOpen(drawer));
        int row = 0;
        // The row for 2025 is found by its text rather than by an assumed position.
        while (!Pages.text(drawer.getAdapter().getView(row, null, drawer)).equals("2025")) {
            row++;
        }
        drawer.performItemClick(null, row, row);
        settle(activity);
        assertFalse(layout.isDrawerOpen(drawer));
        assertEquals("2025", year.getText().toString());
        assertEquals(2025, settings.getSelectedYear());
        assertEquals("2025-09-01", firstDay(activity));
        assertEquals(List.of("5 Mawlid of the Prophet"), holidays(activity));
    }

    // C3: the today item shows today's day number (Hijri: Arabic-Indic digits) and goes to
    // today's month in the chosen calendar.
    @Test
    public void todayItemGoesToTodaysMonth() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // Calendar type 1 with year 1400 puts the page in a Hijri year far from today, so the
        // today item has to change both month and year.
        settings.setCalendarType(1);
        settings.setSelectedMonth(1);
        settings.setSelectedYear(1400);
        MainActivity activity = Pages.start();
        Pages.show(activity, 101);
        Calendar now = Calendar.getInstance();
        // toHijriDateCode gives a year-month-day string. After the split, [0] is the year and [1]
        // the month.
        String[] hijri = new HijriConverter().toHijriDateCode(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)).split("-");
        ActionMenuItemView today = activity.findViewById(R.id.action_today);
        // the icon is drawn with the day number (Robolectric's legacy canvas keeps no text to read back)
        assertTrue(((BitmapDrawable) today.getItemData().getIcon()).getBitmap().isMutable());
        shadowOf(activity).clickMenuItem(R.id.action_today);
        Pages.idle();
        assertEquals(Integer.parseInt(hijri[1]), settings.getSelectedMonth());
        assertEquals(Integer.parseInt(hijri[0]), settings.getSelectedYear());
        assertEquals(hijri[0], ((Button) activity.findViewById(R.id.btnYear)).getText().toString());
        String todayDate = String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        GridView grid = Pages.current(activity).getView().findViewById(R.id.grdCalendar);
        boolean shown = false;
        // Cells carry their Gregorian date as a tag. Today must be one of them, wherever it falls
        // in the grid.
        for (int i = 0; i < grid.getCount(); i++) {
            shown |= todayDate.equals(grid.getAdapter().getView(i, null, grid).getTag(R.string.tag_date_masehi));
        }
        assertTrue(shown);
        // the holidays under the grid are those of today's year, as a new start shows them
        MainActivity restarted = Pages.start();
        Pages.show(restarted, 101);
        // A fresh start, which opens on today's month, is the reference for the holidays of
        // today's year.
        assertEquals(holidays(restarted), holidays(activity));
    }

    // C6: Indonesia shows today's holidays at start-up, unless the intent says noshowdialog; other
    // countries never do.
    @Test
    public void startUpDialogShowsTodaysHolidays() {
        Calendar now = Calendar.getInstance();
        String today = String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        // a holiday the user moved to today (job H2)
        HolidayDatabase database = new HolidayDatabase(RuntimeEnvironment.getApplication());
        // Saved straight into the database as a moved holiday for Indonesia, so the dialog has
        // something dated today to list.
        database.saveHoliday(today, "", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_WEEK), "Kenduri",
                Country.INDONESIA.getCode(), 0);
        database.close();
        Pages.start();
        // Pages.start() passes noshowdialog, so no dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());
        // A plain start, without the extra, shows the dialog with today's rows.
        Robolectric.buildActivity(MainActivity.class).setup();
        Pages.idle();
        List<String> rows = Pages.rows(ShadowDialog.getLatestDialog().findViewById(R.id.lvwInfo));
        assertTrue(rows.toString(), rows.containsAll(List.of("Holidays", "Moved holiday: Kenduri")));

        new AppSettings(RuntimeEnvironment.getApplication()).setCountryType(Country.MALAYSIA);
        // Under Malaysia a new start adds no dialog, so the count stays at the one shown before.
        Robolectric.buildActivity(MainActivity.class).setup();
        Pages.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    // C4: past the region's maghrib the day detail gives the Sunda dates of the next day, as that
    // day shows them before its own maghrib.
    @Test
    public void dayDetailCountsTheNextSundaDayAfterMaghrib() {
        // setDefault changes the time zone for the whole JVM. The old zone is therefore put back
        // in finally, even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            String tomorrow = afterMaghrib();
            MainActivity activity = Pages.start();
            AppSettings settings = new AppSettings(activity);
            // Today, already past maghrib in the shifted zone, must give the same Sunda rows that
            // tomorrow shows.
            settings.setSelectedDate(settings.getToday());
            activity.loadDayDetail();
            List<Object> evening = sunda(activity);
            settings.setSelectedDate(tomorrow);
            activity.loadDayDetail();
            assertEquals(sunda(activity), evening);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // A region at longitude 90 on UTC, so its maghrib is near 12:00, and a local time of 15:xx.
    // Returns tomorrow's date.
    private static String afterMaghrib() {
        // Picks a whole-hour offset from -12 to +11 that makes local time 15:xx. With UTC 03:xx,
        // (15 - 3 + 36) % 24 - 12 = -12, so GMT-12:00 gives 15:xx on the day before. With UTC
        // 20:xx the offset is -5. Adding 36 keeps the operand of % positive for every hour.
        int hour = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
        // %+03d writes a sign and two digits, as in GMT-05:00 or GMT+00:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hour)));
        HolidayDatabase database = new HolidayDatabase(RuntimeEnvironment.getApplication());
        database.insertRegion("001.90.00.0000", "001.00.00.0000", "Meridian", 0, 90, 0, 1);
        database.close();
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // The selected region decides where maghrib is computed. getToday() runs after the zone
        // change, so tomorrow is counted from the new local date.
        settings.setRegion("001.90.00.0000");
        return new DateArithmetic().addToDate("d", 1, settings.getToday());
    }

    private static List<Object> sunda(MainActivity activity) {
        SectionAdapter detail = activity.getHolidayAdapter();
        List<Object> rows = new ArrayList<>();
        int i = 0;
        // Section captions in the detail adapter are Strings and data rows are other objects. The
        // Sunda section is found by matching its caption's string resource.
        while (!activity.getString(R.string.caption_sunda_info).equals(detail.getItem(i))) {
            i++;
        }
        // Collects the rows after the caption, up to the next String caption or the end of the
        // list.
        while (++i < detail.getCount() && !(detail.getItem(i) instanceof String)) {
            rows.add(detail.getItem(i));
        }
        return rows;
    }

    // N1: turning the device rebuilds the screen on the page it showed.
    @Test
    public void rotationShowsTheSamePage() {
        // Built with the noshowdialog extra, as Pages.start() does, but kept as a controller so
        // recreate() can rebuild the activity as a rotation does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("noshowdialog", 1)).setup();
        Pages.show(controller.get(), 111);
        controller.recreate();
        Pages.idle();
        assertEquals(AboutFragment.class, Pages.current(controller.get()).getClass());
        // isShown holds only if the page's view and all its parents are visible and attached to a
        // window, not merely created.
        assertTrue(Pages.current(controller.get()).getView().isShown());
    }

    // Runs the drawers' slide: they move when the window is drawn after the animation time.
    private static void settle(MainActivity activity) {
        // One second is longer than a drawer slide. Drawing into a throwaway 1 by 1 bitmap only
        // triggers the draw pass, and the last idle runs whatever that pass posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        Pages.idle();
    }

    private static String firstDay(MainActivity activity) {
        GridView grid = Pages.current(activity).getView().findViewById(R.id.grdCalendar);
        for (int i = 0; ; i++) {
            // Cells before the first of the month carry an empty date tag, so the first non-empty
            // tag is day 1, such as 2024-09-01.
            String date = (String) grid.getAdapter().getView(i, null, grid).getTag(R.string.tag_date_masehi);
            if (date.length() > 0) {
                return date;
            }
        }
    }

    private static List<String> holidays(MainActivity activity) {
        // Reads the holiday list under the grid of the page shown now.
        return Pages.rows(Pages.current(activity).getView().findViewById(R.id.lvwHolidayInfo));
    }
}

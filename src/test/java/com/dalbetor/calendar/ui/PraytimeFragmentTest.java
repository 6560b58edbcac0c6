/*
 * Tests the prayer-times page, drawer id 105, for June 2025. setUp stores the region, year and
 * month, runs AsyncTask work inline and then shows the page. Location changes go through popup
 * menus on the location button (GPS, city list and address), followed by dialogs confirmed through
 * the OK tag. A local stub server on port 8089 answers the place lookups. Each test checks the
 * stored settings, the place name shown and the first day's six times.
 */
package com.dalbetor.calendar.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.model.PrayerItem;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PraytimeFragmentTest {

    /**
     * JUnit creates a new instance for each test, so these are rebuilt per test and setUp writes
     * the region, year and month afresh.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(app);
    private HttpServer server;
    private View page;

    @Before
    public void setUp() {
        settings.setRegion("001.31.71.0000");
        settings.setSelectedYear(2025);
        settings.setSelectedMonth(6);
        // Work started by menu and ok runs on the calling thread, so lookups have finished when
        // those helpers return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The page is shown after the settings are stored, so it builds June 2025 for the stored
        // region.
        page = Pages.show(Pages.start(), 105).getView();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    // The times of a day of June 2025: Imsak, Shubuh, Dhuhur, Ashar, Maghrib and Isya.
    private String day(int day) {
        GridView grid = page.findViewById(R.id.grdPraytime);
        StringBuilder times = new StringBuilder();
        for (int column = 1; column < 7; column++) {
            // Each day takes seven cells, and cell 0 of a day is skipped. For example, day 30,
            // column 1 is cell 29 * 7 + 1 = 204 of the 210 cells.
            times.append(((PrayerItem) grid.getAdapter().getItem((day - 1) * 7 + column)).getValue()).append(' ');
        }
        // trim removes the space appended after the last time.
        return times.toString().trim();
    }

    private String location() {
        return ((TextView) page.findViewById(R.id.txtLocation)).getText().toString();
    }

    private void menu(int button, int item) {
        page.findViewById(button).performClick();
        // The item runs as if it were chosen from the latest popup, and Pages.idle then lets the
        // result reach the page.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        Pages.idle();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void ok() {
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
        Pages.idle();
    }

    private static String alert() {
        // The cast fails if the latest dialog is not an AlertDialog, so this works only right
        // after an alert is shown.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void showsMonthTimesOfStoredRegion() {
        assertEquals("Jakarta", location());
        // There are seven label cells, matching the seven cells of each day row in grdPraytime.
        assertEquals(7, ((GridView) page.findViewById(R.id.grdLabelPray)).getAdapter().getCount());
        // There are thirty days in June.
        assertEquals(30 * 7, ((GridView) page.findViewById(R.id.grdPraytime)).getAdapter().getCount());
        assertEquals("04:26:00 04:36:00 11:55:00 15:14:00 17:46:00 19:00:00", day(1));
        assertEquals("04:31:00 04:41:00 12:01:00 15:20:00 17:51:00 19:06:00", day(30));
    }

    @Test
    public void gpsFixNamesPlaceAndStoresRegion() throws Exception {
        // The path is relative to the working directory the tests run in.
        server = StandInServer.start(8089, new File("stubs/server/data"));
        // GPS is enabled with a position that the lookup names Manila.
        Pages.gps(true, 14.59951, 120.98421);
        menu(R.id.btnLocation, R.id.action_pray_gps);
        assertEquals("Manila", ((EditText) dialogView(R.id.txtRegionName)).getText().toString());
        // The latitude 14.59951 is shown with four decimals as "14.5995".
        assertEquals("14.5995", ((EditText) dialogView(R.id.txtLatitude)).getText().toString());
        ((Spinner) dialogView(R.id.spinTimezone)).setSelection(24);
        ok();
        assertEquals("137.40.00.0000", settings.getRegion());
        assertEquals(8.0, settings.getRegionTimezone(), 0);
        assertEquals("Manila", location());
        assertEquals("03:49:00 03:59:00 11:58:00 15:18:00 18:24:00 19:43:00", day(1));
    }

    @Test
    public void gpsChecks() {
        // The position 0, 0 must bring up no new dialog, so the latest dialog stays the one
        // captured here.
        Dialog before = ShadowDialog.getLatestDialog();
        Pages.gps(true, 0, 0);
        menu(R.id.btnLocation, R.id.action_pray_gps);
        assertSame(before, ShadowDialog.getLatestDialog());
        Pages.gps(true, 14.6, 121.0);
        // With no active network the connect alert appears even though GPS is on and has a
        // position.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(R.id.btnLocation, R.id.action_pray_gps);
        assertEquals(app.getString(R.string.label_alert_connect), alert());
        // With GPS off the GPS alert appears.
        Pages.gps(false, 14.6, 121.0);
        menu(R.id.btnLocation, R.id.action_pray_gps);
        assertEquals(app.getString(R.string.label_alert_gps), alert());
        // None of the three refused attempts changed the stored region.
        assertEquals("001.31.71.0000", settings.getRegion());
    }

    @Test
    public void cityPickedFromList() {
        // OK without a pick keeps the stored region.
        menu(R.id.btnLocation, R.id.action_pray_city);
        ok();
        assertEquals("001.31.71.0000", settings.getRegion());
        menu(R.id.btnLocation, R.id.action_pray_city);
        ListView list = (ListView) dialogView(R.id.lvwLocation);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built to read its region tag, because the city is matched by the tag
            // R.string.tag_region_id and not by position.
            View row = list.getAdapter().getView(i, null, list);
            if ("001.35.78.0000".equals(row.getTag(R.string.tag_region_id))) {
                list.performItemClick(row, i, i);
            }
        }
        ok();
        assertEquals("001.35.78.0000", settings.getRegion());
        assertEquals("Surabaya", location());
        assertEquals("04:04:00 04:14:00 11:31:00 14:50:00 17:21:00 18:34:00", day(1));
    }

    @Test
    public void addressFindsPlace() throws Exception {
        server = StandInServer.start(8089, new File("stubs/server/data"));
        menu(R.id.btnLocation, R.id.action_pray_address);
        ((EditText) dialogView(R.id.editSearch)).setText("cebu");
        // The first OK looks up "cebu" and opens a second dialog filled with the found place. That
        // dialog's OK stores the region.
        ok();
        assertEquals("10.3157", ((EditText) dialogView(R.id.txtLatitude)).getText().toString());
        ok();
        assertEquals("072.20.00.0000", settings.getRegion());
        assertEquals("Cebu City", location());
        // An address the lookup does not know opens the dialog with the "unknown" place.
        menu(R.id.btnLocation, R.id.action_pray_address);
        ((EditText) dialogView(R.id.editSearch)).setText("atlantis");
        ok();
        assertEquals(app.getString(R.string.caption_unknow), ((EditText) dialogView(R.id.txtRegionName)).getText().toString());
    }

    @Test
    public void anglesStoredAndChangeTimes() {
        menu(R.id.btnExtension, R.id.action_pray_angle);
        ((Spinner) dialogView(R.id.spinShubuh)).setSelection(18);
        ok();
        assertEquals(18.0, settings.getShubuhOffset(), 0);
        assertEquals("04:34:00 04:44:00 11:55:00 15:14:00 17:46:00 19:00:00", day(1));
    }

    @Test
    public void minutesStoredAndChangeTimes() {
        menu(R.id.btnExtension, R.id.action_pray_add);
        ((Spinner) dialogView(R.id.spinDhuhr)).setSelection(32);
        ok();
        assertEquals(2, settings.getDhuhurAdjustment());
        assertEquals("04:26:00 04:36:00 11:57:00 15:14:00 17:46:00 19:00:00", day(1));
    }
}

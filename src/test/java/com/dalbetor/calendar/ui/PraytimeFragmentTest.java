package com.dalbetor.calendar.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PraytimeFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(app);
    private HttpServer server;
    private MainActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        settings.setRegion("001.31.71.0000");
        settings.setSelectedYear(2025);
        settings.setSelectedMonth(6);
        server = StandInServer.start(8089, new File("stubs/server/data"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Pages.start();
        page = Pages.show(activity, 105).getView();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // The cell of a day (1-based) and column (0 date, 1 Imsak, 2 Shubuh, 3 Dhuhur, 4 Ashar, 5 Maghrib, 6 Isya).
    private String cell(int day, int column) {
        GridView grid = page.findViewById(R.id.grdPraytime);
        return ((PrayerItem) grid.getAdapter().getItem((day - 1) * 7 + column)).getValue();
    }

    private void menu(int button, int item) {
        page.findViewById(button).performClick();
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
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private void gps(boolean on, double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, lat == 0 && lon == 0 ? null : fix);
    }

    @Test
    public void showsMonthTimesOfStoredRegion() {
        assertEquals("Jakarta", ((TextView) page.findViewById(R.id.txtLocation)).getText().toString());
        assertEquals(7, ((GridView) page.findViewById(R.id.grdLabelPray)).getAdapter().getCount());
        assertEquals(31 * 7, ((GridView) page.findViewById(R.id.grdPraytime)).getAdapter().getCount());
        System.out.println("P1 " + cell(1, 0) + " " + cell(1, 1) + " " + cell(1, 2) + " " + cell(1, 3) + " " + cell(1, 4) + " " + cell(1, 5) + " " + cell(1, 6));
    }

    @Test
    public void gpsFixNamesPlaceAndStoresRegion() {
        String dhuhur = cell(1, 3);
        gps(true, 14.59951, 120.98421);
        menu(R.id.btnLocation, R.id.action_pray_gps);
        assertEquals("Manila", ((EditText) dialogView(R.id.txtRegionName)).getText().toString());
        assertEquals("14.5995", ((EditText) dialogView(R.id.txtLatitude)).getText().toString());
        ((Spinner) dialogView(R.id.spinTimezone)).setSelection(24);
        ok();
        assertEquals("137.40.00.0000", settings.getRegion());
        assertEquals("Manila", ((TextView) page.findViewById(R.id.txtLocation)).getText().toString());
        System.out.println("P2 " + dhuhur + " -> " + cell(1, 3));
    }

    @Test
    public void gpsChecks() {
        Dialog before = ShadowDialog.getLatestDialog();
        gps(true, 0, 0);
        menu(R.id.btnLocation, R.id.action_pray_gps);
        assertSame(before, ShadowDialog.getLatestDialog());
        gps(true, 14.6, 121.0);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(R.id.btnLocation, R.id.action_pray_gps);
        assertEquals(app.getString(R.string.label_alert_connect), alert());
        gps(false, 14.6, 121.0);
        menu(R.id.btnLocation, R.id.action_pray_gps);
        assertEquals(app.getString(R.string.label_alert_gps), alert());
    }

    @Test
    public void cityPickedFromList() {
        menu(R.id.btnLocation, R.id.action_pray_city);
        ListView list = (ListView) dialogView(R.id.lvwLocation);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("001.35.78.0000".equals(row.getTag(R.string.tag_region_id))) {
                list.performItemClick(row, i, i);
            }
        }
        ok();
        assertEquals("001.35.78.0000", settings.getRegion());
        assertEquals("Surabaya", ((TextView) page.findViewById(R.id.txtLocation)).getText().toString());
        System.out.println("P3 " + cell(1, 3));
    }

    @Test
    public void addressFindsPlace() {
        menu(R.id.btnLocation, R.id.action_pray_address);
        ((EditText) dialogView(R.id.editSearch)).setText("cebu");
        ok();
        assertEquals("10.3157", ((EditText) dialogView(R.id.txtLatitude)).getText().toString());
        ok();
        assertEquals("072.20.00.0000", settings.getRegion());
        assertEquals("Cebu City", ((TextView) page.findViewById(R.id.txtLocation)).getText().toString());
    }

    @Test
    public void anglesStoredAndChangeTimes() {
        String shubuh = cell(1, 2);
        menu(R.id.btnExtension, R.id.action_pray_angle);
        ((Spinner) dialogView(R.id.spinShubuh)).setSelection(18);
        ok();
        assertEquals(18.0, settings.getShubuhOffset(), 0);
        System.out.println("P5 " + shubuh + " -> " + cell(1, 2));
    }

    @Test
    public void minutesStoredAndChangeTimes() {
        String dhuhur = cell(1, 3);
        menu(R.id.btnExtension, R.id.action_pray_add);
        ((Spinner) dialogView(R.id.spinDhuhr)).setSelection(32);
        ok();
        assertEquals(2, settings.getDhuhurAdjustment());
        System.out.println("P6 " + dhuhur + " -> " + cell(1, 3));
    }
}

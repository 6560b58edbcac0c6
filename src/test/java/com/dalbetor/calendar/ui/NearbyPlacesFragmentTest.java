/*
 * Drives the nearby-places map page, drawer id 109, against a local HTTP server whose root holds
 * places.tsv. Each row of that file holds a name, address, latitude, longitude and type, separated
 * by tabs. setUp writes the file, starts the server and launches the activity, and showMap sets
 * the shadowed location providers before the page is shown. search opens the search dialog, picks
 * a place type by spinner position, confirms and idles; titles then reads the marker titles back
 * in the map's order. The device marker comes first, followed by the places the search found.
 */
package com.dalbetor.calendar.ui;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesFragmentTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards. The folder is also the
     * server's root.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;
    private MainActivity activity;
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        // AsyncTask bodies run on the calling thread, so a search's background work has finished
        // before search returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // About 130 m, 1.8 km and 150 m from the device position below.
        Files.write(data.newFile("places.tsv").toPath(), Arrays.asList(
                "Near Church\tJl. Satu\t-6.2100\t106.8456\tchurch",
                "Far Church\tJl. Dua\t-6.2250\t106.8456\tchurch",
                "Near Mosque\tJl. Tiga\t-6.2090\t106.8470\tmosque"));
        // The server starts before the activity, so it can answer the first search.
        server = StandInServer.start(8089, data.getRoot());
        activity = Pages.start();
    }

    @After
    public void tearDown() {
        // The null check is needed because searchMarksPlacesOfTheTypeWithinRadius stops the server
        // itself and clears the field, which keeps the server from being stopped twice.
        if (server != null) {
            server.stop(0);
        }
    }

    private GoogleMap showMap(boolean located) {
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // GPS is on in both cases; only the fix differs.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With the network provider off, a fix can come only from GPS.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (located) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(-6.2088);
            fix.setLongitude(106.8456);
            // This fix, -6.2088 and 106.8456, is the point the distances in setUp are measured
            // from.
            locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        page = Pages.show(activity, 109);
        // The map is found as the child fragment R.id.frag_map of the page, so the page must be
        // shown before the map is read.
        return ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.frag_map)).getMap();
    }

    private List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // The titles keep the map's marker order, so the assertions also check that the device
        // marker is first.
        for (MarkerOptions marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private void search(int typePosition) {
        page.getView().findViewById(R.id.btnSearchMap).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinPlace)).setSelection(typePosition);
        // The OK button is found by its tag DialogOption.BUTTON_OK, not by an id.
        dialog.getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
        Pages.idle();
    }

    @Test
    public void mapCentresOnDeviceLocationAndMarksIt() {
        GoogleMap map = showMap(true);
        // A tolerance of 1e-9 requires the camera to sit exactly on the fix.
        assertEquals(-6.2088, map.getCameraPosition().latitude, 1e-9);
        assertEquals(106.8456, map.getCameraPosition().longitude, 1e-9);
        assertEquals(14f, map.getZoom(), 0f);
        assertEquals(Arrays.asList("Your location"), titles(map));
        // The snippet repeats the fix as "latitude, longitude" with the digits as given.
        assertEquals("-6.2088, 106.8456", map.getMarkers().get(0).getSnippet());
    }

    @Test
    public void withoutFixMapCentresOnRegion() {
        // With no fix, the stored region decides both the camera centre and the marker position.
        new AppSettings(activity).setRegion("001.12.71.0000"); // Medan
        GoogleMap map = showMap(false);
        assertEquals(3.5952, map.getCameraPosition().latitude, 1e-9);
        assertEquals(98.6722, map.getMarkers().get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void searchMarksPlacesOfTheTypeWithinRadius() {
        GoogleMap map = showMap(true);
        // The default 1000 m keeps Near Church at about 130 m and drops Far Church at about 1.8
        // km. Near Mosque is within range but has the wrong type.
        search(1); // Church, default radius 1000 m
        assertEquals(Arrays.asList("Your location", "Near Church"), titles(map));
        assertEquals("Jl. Satu", map.getMarkers().get(1).getSnippet());
        // After a successful search, the camera moves to the found place at -6.2100.
        assertEquals(-6.2100, map.getCameraPosition().latitude, 1e-9);

        server.stop(0); // a failed search leaves only the own marker
        // Clearing the field keeps tearDown from stopping the server again.
        server = null;
        search(1);
        assertEquals(Arrays.asList("Your location"), titles(map));
    }

    @Test
    public void radiusSetsTheNextSearchRadius() {
        GoogleMap map = showMap(true);
        page.getView().findViewById(R.id.btnRadius).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekRadius)).setProgress(20);
        dialog.getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
        assertEquals("2000", new AppSettings(activity).getRadius());
        search(1);
        // At 2000 m, Far Church at about 1.8 km is now inside the radius and is listed after Near
        // Church.
        assertEquals(Arrays.asList("Your location", "Near Church", "Far Church"), titles(map));
    }
}

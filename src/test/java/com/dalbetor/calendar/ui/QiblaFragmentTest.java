/*
 * Tests the qibla page, drawer id 107, with Jakarta as the stored region. The play button
 * registers a listener on an orientation sensor, and the stop button removes it. Events fed
 * through the shadow sensor manager then update the heading and the difference from the qibla
 * bearing. The settings button first checks the GPS position and the network, then opens a dialog
 * for place and magnetic declination that a stub server on port 8089 fills through a lookup.
 */
package com.dalbetor.calendar.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.activity.MainActivity;
import com.dalbetor.calendar.settings.AppSettings;
import com.dalbetor.calendar.settings.DialogOption;
import com.dalbetor.philippines.calendar.renew.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QiblaFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(app);
    private MainActivity activity;
    private View page;

    @Before
    public void setUp() {
        settings.setRegion("001.31.71.0000");
        // The activity is kept because the sensor manager is taken from it.
        activity = Pages.start();
        page = Pages.show(activity, 107).getView();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void turn(ShadowSensorManager sensors, Sensor sensor, float heading) {
        // values[0] carries the heading. The event reaches every registered listener, and
        // Pages.idle lets the texts update.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{heading, 0, 0}).build());
        Pages.idle();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String alert() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void compassFollowsOrientationSensor() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // Without an orientation sensor nothing is followed.
        page.findViewById(R.id.btnPlay).performClick();
        // With no orientation sensor, play registers no listener.
        assertTrue(sensors.getListeners().isEmpty());
        // Stop is pressed so that play can be pressed again once a sensor exists.
        page.findViewById(R.id.btnStop).performClick();

        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
        page.findViewById(R.id.btnPlay).performClick();
        assertEquals(app.getString(R.string.caption_distance) + " Jakarta: 7920.127KM", text(R.id.tvDistance));
        assertEquals(app.getString(R.string.caption_qibla) + ": 294.28", text(R.id.tvDegree));
        // Within half a degree of the bearing the match shows; beyond it the correction.
        turn(sensors, orientation, 294.0f);
        // 294.0 is 0.28 from the bearing 294.28, which is within half a degree.
        assertEquals(app.getString(R.string.caption_correct), text(R.id.tvPass));
        turn(sensors, orientation, 293.6f);
        // 294.28 - 293.6 = 0.68, shown with one decimal as "0.7".
        assertEquals("0.7", text(R.id.tvPass));
        turn(sensors, orientation, 274.0f);
        // 294.28 - 274.0 = 20.28, shown as "20.3".
        assertEquals("20.3", text(R.id.tvPass));
        assertTrue(text(R.id.tvHeading).contains("274.0"));

        page.findViewById(R.id.btnStop).performClick();
        // Stop removes the listener and brings the play button back.
        assertTrue(sensors.getListeners().isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnPlay).getVisibility());
    }

    @Test
    public void settingsSetLocationAndDeclination() throws Exception {
        HttpServer server = StandInServer.start(8089, new File("stubs/server/data"));
        // AsyncTask work runs inline, and the server is stopped in finally after the first lookup.
        // The reopening later in this test therefore finds no place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            Pages.gps(true, 14.59951, 120.98421);
            page.findViewById(R.id.btnSettings).performClick();
            Pages.idle();
        } finally {
            server.stop(0);
        }
        assertEquals("Manila", ((EditText) dialogView(R.id.txtRegionName)).getText().toString());
        // The minute field already holds 52 after the lookup, before anything is typed.
        assertEquals("52", ((EditText) dialogView(R.id.txtDeclination2)).getText().toString());
        // Typed coordinates, and a declination of 1 degree 30 minutes west.
        ((EditText) dialogView(R.id.txtLatitude)).setText("10.3157");
        ((EditText) dialogView(R.id.txtLongitude)).setText("123.8854");
        ((EditText) dialogView(R.id.txtDeclination1)).setText("1");
        ((EditText) dialogView(R.id.txtDeclination2)).setText("30");
        ((Spinner) dialogView(R.id.spinPlusMinus)).setSelection(1);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
        Pages.idle();
        assertEquals("137.40.00.0000", settings.getRegion());
        // -(1 + 30/60) = -1.5.
        assertEquals("-1.5", settings.getQiblaDeclination());
        assertEquals(app.getString(R.string.caption_distance) + " Manila: 8982.509KM", text(R.id.tvDistance));
        assertEquals(app.getString(R.string.caption_qibla) + ": 291.78", text(R.id.tvDegree));
        // Reopened with no place found (server stopped): an empty minute field counts as 0.
        page.findViewById(R.id.btnSettings).performClick();
        Pages.idle();
        ((EditText) dialogView(R.id.txtDeclination2)).setText("");
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogOption.BUTTON_OK).performClick();
        // With the minute field empty, the value is -(1 + 0/60) = -1.0.
        assertEquals("-1.0", settings.getQiblaDeclination());
    }

    @Test
    public void settingsChecks() {
        // These are the same three refusals as on the prayer page: a 0, 0 position shows no
        // dialog, no network shows the connect alert and GPS off shows the GPS alert.
        Dialog before = ShadowDialog.getLatestDialog();
        Pages.gps(true, 0, 0);
        page.findViewById(R.id.btnSettings).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        Pages.gps(true, 14.6, 121.0);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.findViewById(R.id.btnSettings).performClick();
        assertEquals(app.getString(R.string.label_alert_connect), alert());
        Pages.gps(false, 14.6, 121.0);
        page.findViewById(R.id.btnSettings).performClick();
        assertEquals(app.getString(R.string.label_alert_gps), alert());
    }
}

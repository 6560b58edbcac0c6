package com.dalbetor.calendar.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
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

import org.junit.After;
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
import static org.junit.Assert.assertFalse;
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
        activity = Pages.start();
        page = Pages.show(activity, 107).getView();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void turn(ShadowSensorManager sensors, Sensor sensor, float heading) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{heading, 0, 0}).build());
        Pages.idle();
    }

    @Test
    public void compassFollowsOrientationSensor() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        page.findViewById(R.id.btnPlay).performClick();
        assertTrue(sensors.getListeners().isEmpty());
        page.findViewById(R.id.btnStop).performClick();

        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
        page.findViewById(R.id.btnPlay).performClick();
        System.out.println("Q1 " + text(R.id.tvDistance) + " / " + text(R.id.tvDegree));
        turn(sensors, orientation, 294.0f);
        System.out.println("Q1 " + text(R.id.tvHeading) + " / " + text(R.id.tvPass));
        turn(sensors, orientation, 274.0f);
        System.out.println("Q1 " + text(R.id.tvHeading) + " / " + text(R.id.tvPass));
        page.findViewById(R.id.btnStop).performClick();
        assertTrue(sensors.getListeners().isEmpty());
    }
}

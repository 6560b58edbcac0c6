/*
 * Relays each sensor reading to QiblaFragment.updateHeading on every change and ignores accuracy
 * changes.
 */
package com.dalbetor.calendar.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Passes each orientation reading to the compass. The first value of the orientation sensor is
 * the heading in degrees from magnetic north.
 */
class CompassSensorListener implements SensorEventListener {

	final QiblaFragment	fragment;

	CompassSensorListener(QiblaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only values[0] is passed on; the other axes are dropped.
		fragment.updateHeading(event.values[0]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

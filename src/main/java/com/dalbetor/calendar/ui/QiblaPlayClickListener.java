/*
 * Play button handler: it swaps play for stop, creates a new compass listener and takes the sensor
 * service from the activity. It then registers the sensor, refreshes the bearing and distance, and
 * shows both info containers.
 */
package com.dalbetor.calendar.ui;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.View;

class QiblaPlayClickListener implements View.OnClickListener {
	final QiblaFragment fragment;
	QiblaPlayClickListener(QiblaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// hide this 
		fragment.playButton.setVisibility(View.GONE);
		// show this 
		fragment.stopButton.setVisibility(View.VISIBLE);
		// add listener for the sensor 
		fragment.compassListener = new CompassSensorListener(fragment);
		// sensorManager must be set before registerSensor, which does nothing while it is null.
		fragment.sensorManager = (SensorManager) fragment.mainActivity.getSystemService(Context.SENSOR_SERVICE);
		fragment.registerSensor();
		fragment.updateQiblaDisplay();
		fragment.bottomContainer.setVisibility(View.VISIBLE);
		fragment.topContainer.setVisibility(View.VISIBLE);
	}

}

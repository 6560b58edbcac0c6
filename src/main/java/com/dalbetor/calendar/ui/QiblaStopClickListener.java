/*
 * Stop button handler: it swaps stop back to play and unregisters the compass listener. The info
 * containers stay visible and sensorManager stays set.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

class QiblaStopClickListener implements View.OnClickListener {
	final QiblaFragment fragment;
	QiblaStopClickListener(QiblaFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.stopButton.setVisibility(View.GONE);
		fragment.playButton.setVisibility(View.VISIBLE);
		if(fragment.sensorManager != null) { 
			fragment.sensorManager.unregisterListener(fragment.compassListener);
		}
	}
}

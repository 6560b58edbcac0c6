/*
 * Updates the radius label on every progress change, whether the user or code moved the bar. Touch
 * start and stop need no handling.
 */
package com.dalbetor.calendar.ui;

import android.widget.SeekBar;

/**
 * Shows the radius while the bar moves. Progress counts hundreds of metres, and the label keeps
 * the " meter" suffix that OK strips to recover the radius.
 */
class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {

	final NearbyPlacesFragment	fragment;

	RadiusSeekListener(NearbyPlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 5 shows "500 meter", and progress 0 shows "0 meter".
		fragment.radiusLabel.setText(String.valueOf(progress * 100) + " meter");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

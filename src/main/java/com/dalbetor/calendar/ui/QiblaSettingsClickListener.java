/*
 * Settings button handler that starts the GPS request, which leads to the location dialog.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

class QiblaSettingsClickListener implements View.OnClickListener {
	final QiblaFragment fragment;
	QiblaSettingsClickListener(QiblaFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.requestLocation();
	}

}

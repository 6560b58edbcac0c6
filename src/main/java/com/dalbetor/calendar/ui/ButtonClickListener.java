package com.dalbetor.calendar.ui;

import android.view.View;

/**
 * Every click, from whichever view, is forwarded to the fragment's showRadiusDialog.
 */
class ButtonClickListener implements View.OnClickListener {

	final NearbyPlacesFragment	fragment;

	ButtonClickListener(NearbyPlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.showRadiusDialog();
	}
}

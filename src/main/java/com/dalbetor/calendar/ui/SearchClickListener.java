/*
 * Opens the place category dialog on the fragment when the search button is tapped.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final NearbyPlacesFragment fragment;

	SearchClickListener(NearbyPlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.showPlaceDialog();
	}
}

/*
 * Forwards the button tap to AboutFragment.checkForUpdate and does nothing else.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

/**
 * Starts the check for a newer version.
 */
class CheckClickListener implements View.OnClickListener {

	final AboutFragment	fragment;

	CheckClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.checkForUpdate();
	}
}

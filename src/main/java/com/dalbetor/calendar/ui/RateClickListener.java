package com.dalbetor.calendar.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this package's store page, the same page the update dialog opens on OK.
 */
class RateClickListener implements View.OnClickListener {

	final AboutFragment	fragment;

	RateClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package name is appended unencoded after id=.
		intent.setData(Uri.parse("market://details?id=" + fragment.packageName));
		fragment.startActivity(intent);
	}
}

/*
 * Forwards a tap on the logo to AboutFragment.openBlog and does nothing else.
 */
package com.dalbetor.calendar.ui;

import android.view.View;

/**
 * The logo opens the blog page.
 */
class LogoClickListener implements View.OnClickListener {

	final AboutFragment	fragment;

	LogoClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openBlog();
	}
}

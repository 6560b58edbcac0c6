/*
 * Slides the main content sideways in step with whichever drawer is moving, and refreshes the
 * drawer state when the menu drawer opens or closes. The content layout is looked up once in the
 * constructor, so the activity's view must already contain linContent by then.
 */
package com.dalbetor.calendar.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.dalbetor.philippines.calendar.renew.R;

class MainDrawerToggle extends ActionBarDrawerToggle {

	final MainActivity	mainActivity;
	LinearLayout		contentLayout;
	private float		lastTranslationX	= 0;

	MainDrawerToggle(MainActivity mainActivity, Activity activity,
			DrawerLayout drawerLayout,
			int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		super(activity, drawerLayout, openDrawerContentDescRes,
				closeDrawerContentDescRes);

		this.mainActivity = mainActivity;
		contentLayout = (LinearLayout) this.mainActivity.self.findViewById(R.id.linContent);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onDrawerSlide(View drawerView,
			float slideOffset) {
		super.onDrawerSlide(drawerView, slideOffset);

		float moveFactor = 0;

		// The month panel pushes the content right and any other drawer pushes it left, by the
		// same fraction of that drawer's width: a width of 300 at offset 0.5 gives 150 or -150.
		if (mainActivity.drawerMonthPanel == drawerView) {
			moveFactor = mainActivity.drawerMonthPanel.getWidth() * slideOffset;
		} else {
			moveFactor = mainActivity.drawerMenuPanel.getWidth() * -slideOffset;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			contentLayout.setTranslationX(moveFactor);
		} else {
			// Platforms before Honeycomb lack setTranslationX, so a zero-length animation kept
			// with setFillAfter stands in, starting from the last stored offset so the content
			// does not jump back to 0.
			TranslateAnimation ta =
					new TranslateAnimation(lastTranslationX, moveFactor, 0, 0);
			ta.setDuration(0);
			ta.setFillAfter(true);
			contentLayout.startAnimation(ta);
			lastTranslationX = moveFactor;
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Only the menu panel triggers a state refresh and an indicator sync; the month panel is
		// ignored here.
		if (drawerView.equals(mainActivity.drawerMenuPanel)) {
			mainActivity.refreshDrawerState();
			mainActivity.drawerToggle.syncState();
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		if (drawerView.equals(mainActivity.drawerMenuPanel)) {
			mainActivity.refreshDrawerState();
			mainActivity.drawerToggle.syncState();
		}
	}
}

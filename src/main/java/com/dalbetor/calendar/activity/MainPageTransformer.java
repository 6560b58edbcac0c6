package com.dalbetor.calendar.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

class MainPageTransformer implements ViewPager.PageTransformer {

	final MainActivity	activity;

	MainPageTransformer(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();

		if (position < -1) {// [-Infinity,-1)
			// This page is way off-screen to the left.
			page.setAlpha(0);
			// Pages fully off-screen on either side show the progress indicator.
			activity.showProgress();
		} else if (position <= 1) {// [-1,1]
			// Modify the default slide transition to shrink the page as well
			float scaleFactor = Math.max(0.75F, 1 - Math.abs(position));
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;

			if (position < 0) {
				// Pages left and right of centre shift vertically in opposite directions.
				page.setTranslationY((vertMargin - horzMargin / 2));
			} else {
				page.setTranslationY((-vertMargin + horzMargin / 2));
			}

			// Scale the page down (between 0.75 and 1)
			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);

			// Fade the page relative to its size.
			page.setAlpha(0.75F +
					(scaleFactor - 0.75F)
							/ (1 - 0.75F)
							* (1 - 0.75F));
		} else {// (1,+Infinity]
			// This page is way off-screen to the right.
			page.setAlpha(0);
			activity.showProgress();
		}
	}
}

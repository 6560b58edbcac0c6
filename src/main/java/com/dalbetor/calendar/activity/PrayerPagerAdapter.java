/*
 * Feeds a pager with five pages, one AzanToneFragment per prayer, and titles each page with its
 * prayer caption upper-cased in the default locale, from Fajr at position 0 through Isha at 4.
 */
package com.dalbetor.calendar.activity;

import android.support.v4.app.Fragment;

import com.dalbetor.philippines.calendar.renew.R;

import java.util.Locale;

public class PrayerPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final PraytimeNotifActivity activity;
	
	public PrayerPagerAdapter(PraytimeNotifActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	/**
	 * Position 0 becomes section number 1, which the fragment turns back into sectionIndex 0, so
	 * page and section indices match.
	 */
	@Override
	public Fragment getItem(int position) {
		// getItem is called to instantiate the fragment for the given page.
		return AzanToneFragment.newInstance(position + 1);
	}

	@Override
	public int getCount() {
		// One page per daily prayer.
		return 5;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		
		Locale l = Locale.getDefault();
		
		String title = null;
		
		switch (position) {
		case 0:
			title =  activity.getString(R.string.caption_fajr).toUpperCase(l);
			
			return title;
		case 1:
			title =  activity.getString(R.string.caption_dhuhr).toUpperCase(l);
			return title;
		case 2:
			title =  activity.getString(R.string.caption_asr).toUpperCase(l);
			return title;
		case 3:
			title =  activity.getString(R.string.caption_maghrib).toUpperCase(l);
			return title;
		case 4:
			title =  activity.getString(R.string.caption_isha).toUpperCase(l);
			return title;
			
		}
		// Reached only for positions outside 0 to 4, where the title is still null.
		return title;
	}
}

/*
 * Writes the notification checkbox state for the owning fragment's section into the shared
 * settings as 1 when checked or 0 when not, then raises praytimeChanged.
 */
package com.dalbetor.calendar.activity;

import android.widget.CompoundButton;

class EnableNotifListener implements CompoundButton.OnCheckedChangeListener {
	
	final AzanToneFragment fragment;
	
	EnableNotifListener(AzanToneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		PraytimeNotifActivity.settings.setNotifEnabled(fragment.sectionIndex, 
				
				isChecked ? 1 : 0);
		
		PraytimeNotifActivity.praytimeChanged = true;
		
	}
	
}
